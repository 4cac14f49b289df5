/*
 * Runs one upload to Qiniu storage as a chain of steps: validate the parameters, fetch a token
 * through the configured listener when none is supplied, copy the local path into the token,
 * compress images with Luban when asked, check the file, then put it and report through the
 * caller's callback. A volatile flag shared by cancel and the upload handlers lets a cancel stop
 * the transfer and turns its completion into error 99401.
 */
package cn.alnora.upload.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import cn.alnora.upload.config.IUpload;
import cn.alnora.upload.config.UploadCallback;
import cn.alnora.upload.config.UploadConfig;
import cn.alnora.upload.entity.UpToken;
import cn.alnora.upload.entity.UploadParam;
import cn.alnora.upload.http.UploadException;
import cn.alnora.upload.manager.QiniuUploadManager;
import cn.alnora.upload.manager.UploadHelper;
import cn.alnora.upload.util.UploadLog;
import cn.alnora.upload.util.luban.Luban;
import cn.alnora.upload.util.luban.OnCompressListener;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class QiNiuUpload implements IUpload {

    private static final String TAG = QiNiuUpload.class.getSimpleName();
    private Application application;
    /**
     * Reset to false at the start of each put, set by cancel, and read by both the SDK
     * cancellation signal and the completion handler; one flag covers whatever upload this
     * instance is running.
     */
    private volatile boolean isCancel;


    public QiNiuUpload(Application application) {
        this.application = application;
    }

    /**
     * 上传 文件 入口
     */
    @Override
    public void uploadFile(final UploadParam uploadParam, final UploadCallback uploadCallback) {

        // A null param, or one with neither a path nor a Uri, is rejected with 99402; the callback
        // itself must be non-null.
        if (uploadParam == null || (TextUtils.isEmpty(uploadParam.filePath) && uploadParam.fileUri == null)) {
            uploadCallback.onError(new UploadException(" param is null ", 99402));
            return;
        }

        // An empty platform defaults to "ucontent", written into the caller's own param object.
        if (TextUtils.isEmpty(uploadParam.platform)) {
            uploadParam.platform = "ucontent";
        }

        // 如果没有 token 信息 需要从服务端获取
        if (uploadParam.upToken == null) {
            //获取服务端返回的上传token信息
            getUploadToken(uploadParam, uploadCallback);
        } else {
            //转换上传文件
            convertUriFile(uploadParam, uploadCallback);
        }

    }

    /**
     * 获取 上传token
     */
    private void getUploadToken(final UploadParam param, final UploadCallback callback) {

        //配置信息
        UploadConfig mConfig = UploadHelper.getConfig();

        //检查初始化配置
        if (mConfig == null) {
            // getConfig returns null when UploadHelper was never initialized, so this reports
            // 99400 instead of failing later.
            callback.onError(new UploadException("Please initialize Upload first ", 99400));
            return;
        }

        //检查 token listener
        if (mConfig.tokenListener == null) {
            callback.onError(new UploadException(" Token Listener Cannot be empty ", 99403));
            return;
        }

        //请求 token
        mConfig.tokenListener.getToken(param, new UploadCallback() {

            @Override
            public void onSuccess(UpToken upToken) {
                UploadLog.d(TAG, " get up token " + upToken);
                // A listener that reports success with no token is turned into error 99403, the
                // same code used for a missing listener.
                if (upToken == null) {
                    callback.onError(new UploadException(" response is empty ", 99403));
                    return;
                }
                param.upToken = upToken;
                convertUriFile(param, callback);
            }

            @Override
            public void onError(UploadException error) {
                UploadLog.e(TAG, "  get token error " + error.getMessage());
                callback.onError(error);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * token 中没有文件路径时 使用参数中的文件路径与类型
     */
    private void convertUriFile(UploadParam param, UploadCallback callback) {
        // The param's path and type are taken only when the token names no file path, so a
        // server-supplied path wins. For example, a token with a null filePath and a param path
        // "/sdcard/a.jpg" ends up pointing at "/sdcard/a.jpg"; for a Uri-only param the token path
        // stays null and the Uri is used later.
        if (TextUtils.isEmpty(param.upToken.filePath)) {
            param.upToken.filePath = param.filePath;
            param.upToken.fileType = param.fileType;
        }
        upLoadAudioJointPath(param, callback);

    }


    private void upLoadAudioJointPath(UploadParam uploadParam, UploadCallback uploadCallback) {
        // Images go to compression only when isCompress is set; audio and all other types go
        // straight to the file check.
        if ("image".equals(uploadParam.fileType) && uploadParam.isCompress) {
            upLoadImageCompress(uploadParam, uploadCallback);
        } else if ("audio".equals(uploadParam.fileType)) {
            checkPlatformAndFile(uploadParam, uploadCallback);
        } else {
            checkPlatformAndFile(uploadParam, uploadCallback);
        }
    }


    private void checkPlatformAndFile(UploadParam param, UploadCallback callback) {
        // Only a plain path is checked; Uri-only uploads skip the existence test and keep the
        // token's size as it was. The size comes from the token's path when set, which after
        // compression is the compressed file, otherwise from the original, e.g. a 3 MB photo
        // compressed to 400 KB records 400 KB.
        if (param.filePath != null) {
            File file = new File(param.filePath);
            // This tests the param's original path, not the compressed output, and a missing or
            // empty file fails with 99404 before any network call.
            if (!file.exists() || file.length() <= 0) {
                callback.onError(new UploadException(" upload file is exists false ", 99404));
                return;
            }
            param.upToken.size = param.upToken.filePath != null ? new File(param.upToken.filePath).length() : file.length();
        }
        upload(param, callback);
    }

    /**
     * 图片压缩上传
     */
    private void upLoadImageCompress(final UploadParam param, final UploadCallback callback) {
        UploadLog.e(TAG, "  compress file path  " + param.filePath);

        // Luban reads from the Uri when one is given, otherwise from the path.
        Luban.Builder luban = Luban.with(application);
        if (param.fileUri != null) {
            luban.load(param.fileUri);
        } else {
            luban.load(new File(param.filePath));
        }
        OnCompressListener listener = new OnCompressListener() {
            @Override
            public void onStart() {
                UploadLog.e(TAG, "  luban compress  on start  ");
            }

            @Override
            public void onSuccess(File outFile) {
                UploadLog.e(TAG, "  luban compress  succeed   file size " + outFile.length() + "  file path" + outFile.getAbsolutePath());
                // An empty output keeps the earlier path, and a compression error also falls
                // through to the file check, so a compression failure never stops the upload.
                if (outFile.length() > 0) {
                    param.upToken.filePath = outFile.getAbsolutePath();
                }
                checkPlatformAndFile(param, callback);
            }

            @Override
            public void onError(Throwable e) {
                UploadLog.e(TAG, "  luban compress  fail  ");
                e.printStackTrace();
                checkPlatformAndFile(param, callback);
            }
        };
        luban.setCompressListener(listener).launch();
    }


    /**
     * 执行上传
     */
    private void upload(final UploadParam param, final UploadCallback callback) {
        // Each put starts uncancelled, so cancel affects only a transfer that has reached this
        // line.
        isCancel = false;

        UploadLog.e(TAG, " file path " + param.upToken.filePath + "  file key : " + param.upToken.fileKey);

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // After a cancel the caller gets onError with 99401.
                if (isCancel) {
                    UploadLog.e(TAG, " cancel :    key " + key + ",\r\n " + info + ",\r\n " + response);
                    callback.onError(new UploadException(" cancel ", 99401));
                    return;
                }
                if (info.isOK()) {
                    UploadLog.e(TAG, "  up  succeed:    key " + key + ",\r\n " + info + ",\r\n " + response);
                    callback.onSuccess(param.upToken);
                } else {
                    UploadLog.e(TAG, "  up  fail : " + key + ",\r\n " + info + ",\r\n " + response);
                    int errorCode;
                    String msg;
                    // Even without the flag, an SDK-reported cancellation maps to 99401; other
                    // failures pass the response status code and SDK error text through as the
                    // exception's code and message.
                    if (info.isCancelled()) {
                        errorCode = 99401;
                        msg = " cancel ";
                    } else {
                        errorCode = info.statusCode;
                        msg = info.error;
                    }
                    callback.onError(new UploadException(msg, errorCode));
                }
            }
        };

        // Progress arrives as a fraction and is truncated to whole percent, e.g. 0.457 becomes 45;
        // the cancellation signal simply polls the shared flag.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                UploadLog.d(TAG, " up key " + key + "  progress  " + percent);
                callback.onProgress((int) (percent * 100));
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                UploadLog.e(TAG, "is canceled : " + isCancel);
                return isCancel;
            }
        });

        // A path takes priority over a Uri, and the Uri form reads the content through the
        // application's content resolver; with neither, the upload fails with 99404.
        if (param.upToken.filePath != null) {
            QiniuUploadManager.getInstance().put(param.upToken.filePath, param.upToken.fileKey, param.upToken.upToken, upCompletionHandler, options);
        } else if (param.fileUri != null) {
            QiniuUploadManager.getInstance().put(param.fileUri, application.getContentResolver(), param.upToken.fileKey, param.upToken.upToken, upCompletionHandler, options);
        } else {
            callback.onError(new UploadException(" upload file is exists false path ", 99404));
        }
    }

    /**
     * 取消上传
     */
    public void cancel() {
        // Only sets the shared flag; the SDK stops when it next polls the signal, and the
        // completion handler then reports 99401.
        isCancel = true;
    }

}
