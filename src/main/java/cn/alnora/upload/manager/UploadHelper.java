/*
 * Static entry point for uploads: init stores one configuration and one QiNiuUpload, and upload,
 * cancel and getConfig all route through that single instance. init must run first; before that,
 * upload reports error 99400, while cancel and getConfig only log, and getConfig returns null.
 */
package cn.alnora.upload.manager;

import cn.alnora.upload.config.UploadCallback;
import cn.alnora.upload.config.UploadConfig;
import cn.alnora.upload.entity.UploadParam;
import cn.alnora.upload.http.UploadException;
import cn.alnora.upload.mvvm.viewmodel.QiNiuUpload;
import cn.alnora.upload.util.UploadLog;

public class UploadHelper {

    private static final String TAG = UploadHelper.class.getSimpleName();

    /**
     * 配置文件
     */
    private UploadConfig mConfig = null;

    /**
     * 文件流上传 默认 七牛
     */
    private QiNiuUpload mUpload;

    /**
     * 单例
     */
    private static volatile UploadHelper mInstance = null;

    /**
     * Logging is switched on or off from the config's debug flag; a null config fails here when
     * application is read.
     */
    private UploadHelper(UploadConfig builder) {
        this.mConfig = builder;
        this.mUpload = new QiNiuUpload(mConfig.application);
        //初始化 日志配置
        UploadLog.init();

        //配置 日志
        UploadLog.setIsEnabled(builder.debug);
    }

    /**
     * Only the first config is kept; later calls return the existing instance and ignore their
     * argument.
     */
    public static UploadHelper init(UploadConfig config) {
        if (mInstance == null) {
            synchronized (UploadHelper.class) {
                if (mInstance == null) {
                    mInstance = new UploadHelper(config);
                }
            }
        }
        return mInstance;
    }

    /**
     * The callback must be non-null, because both the uninitialized case and the uploader report
     * through it.
     */
    public static void upload(UploadParam param, UploadCallback uploadCallback) {
        if (mInstance == null) {
            uploadCallback.onError(new UploadException("Please initialize Upload first ", 99400));
            return;
        }
        mInstance.mUpload.uploadFile(param, uploadCallback);
    }

    /**
     * 取消上传
     */
    public static void cancel() {
        if (mInstance == null) {
            UploadLog.d(TAG, "Please initialize Upload first ");
            return;
        }
        mInstance.mUpload.cancel();
    }

    /**
     * 获取配置文件
     */
    public static UploadConfig getConfig() {
        if (mInstance == null) {
            UploadLog.d(TAG, "Please initialize Upload first ");
            return null;
        }
        return mInstance.mConfig;
    }

}
