/*
 * Lazily creates one shared Qiniu UploadManager configured for HTTPS uploads and returns that same
 * manager to every caller.
 */
package cn.alnora.upload.manager;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 七牛文件上传管理
 */
public class QiniuUploadManager {

    private static volatile UploadManager qiniuUpload = null;

    private QiniuUploadManager() {

    }

    /**
     * Double-checked locking on the volatile field lets concurrent first callers end up with a
     * single manager.
     */
    public static UploadManager getInstance() {
        if (qiniuUpload == null) {
            synchronized (QiniuUploadManager.class) {
                if (qiniuUpload == null) {

                    Configuration config = new Configuration.Builder()
                            .useHttps(true)       // 是否使用https上传域名
                            .build();
                    qiniuUpload = new UploadManager(config);
                }
            }
        }
        return qiniuUpload;
    }


}
