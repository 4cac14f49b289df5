package cn.alnora.upload.config;

import cn.alnora.upload.entity.UpToken;
import cn.alnora.upload.http.UploadException;

/**
 * @Description 上传 回调接口
 */
public interface UploadCallback {

    /**
     *@Description  上传文件成功
     *@param upToken  上传token 信息
     */
    public void onSuccess(UpToken upToken);

    /**
     *@Description  上传失败
     */
    public void onError(UploadException error);

    /**
     *@Description  上传进度
     */
    public void onProgress(int progress);
}
