package cn.alnora.upload.config;

import cn.alnora.upload.entity.UploadParam;

/**
 * @Description 上传抽象接口
 */
public interface IUpload {

    /**
     * 上传文件
     */
    public void uploadFile(UploadParam uploadParam, UploadCallback uploadCallback);
}
