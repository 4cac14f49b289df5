package cn.alnora.upload.config;

import cn.alnora.upload.entity.UploadParam;

/**
 * @Description 文件上传 token 获取 监听器
 */
public interface UploadTokenListener {

    /**
     * 获取上传token
     */
    public void getToken(UploadParam uploadParam, UploadCallback callback);
}
