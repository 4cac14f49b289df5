/*
 * Records one audio answer for speech evaluation. start cancels any running session, then checks
 * or requests the microphone permission. It then has RecordManager write an mp3 into the
 * activity's cache directory and arms a one-shot timer that calls stop when the time limit runs
 * out. Results go to the caller's SdkXSoeEvaluationCallback, with errors posted to the UI thread,
 * and progress messages go to Logcat (when the config's debug flag is on) and to an optional
 * upload callback. The instance is created by init, and getInstance returns null before init or
 * after destroy.
 */
package com.minobex.ns.alice.usoe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import cn.alnora.permission.PermissionHelper;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;
import cn.alnora.soe.utils.SOESystemUtil;
import cn.alnora.soe.utils.SOEThreadUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PermissionUtils;
import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;
import com.minobex.ns.alice.xsoe.SdkXEvaluationParam;
import com.minobex.ns.alice.xsoe.SdkXSoeError;
import com.minobex.ns.alice.xsoe.SdkXSoeEvaluationCallback;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SdkUSoeComponent {
    // 录音时间
    public static final int DEF_RECORD_TIME_WORD = 20000;
    /**
     * Time limits in milliseconds, chosen by countDown: 20 s when quesType is 2, 90 s for every
     * other type.
     */
    public static final int DEF_RECORD_TIME_SENTENCE = 90000;
    // 录音权限
    private static String[] permissions30 = {Manifest.permission.RECORD_AUDIO};
    /**
     * Both arrays hold only RECORD_AUDIO, so the API 33+ branch and the older branch check and
     * request the same permission.
     */
    private static String[] permissions33 = {Manifest.permission.RECORD_AUDIO};

    // 配置回调接口
    private SdkUSoeComponentConfig mConfig = null;
    private SdkUSoeUploadLogCallback mLogCallback = null;

    // 是否正在录音评测
    private boolean isEvaluating = false;
    // 上下文
    private Application mContext;

    // 单例
    private static SdkUSoeComponent sInstance;

    private Disposable disposable;

    private SdkUSoeComponent(Application context) {
        mContext = context;
    }

    /**
     * Creates the instance once under a class lock, but replaces the config on every call, so
     * calling init again just updates the config.
     */
    public static SdkUSoeComponent init(Application application, SdkUSoeComponentConfig config) {
        // Returns null in any process other than the main one, so callers must handle a null
        // component.
        if (!SOESystemUtil.isInMainProcess(application)) return null;
        if (sInstance == null) {
            synchronized (SdkUSoeComponent.class) {
                if (sInstance == null) {
                    sInstance = new SdkUSoeComponent(application);
                }
            }
        }
        sInstance.updateUSoeConfig(config);
        return sInstance;
    }

    public static SdkUSoeComponent getInstance() {
        return sInstance;
    }

    public void updateUSoeConfig(SdkUSoeComponentConfig config) {
        mConfig = config;
    }

    public void setLogCallback(SdkUSoeUploadLogCallback callback) {
        mLogCallback = callback;
    }

    /**
     * 开始录音并做评测
     */
    public void start(Activity activity, SdkXEvaluationParam recordParam, SdkXSoeEvaluationCallback recordCallback) {
        // Drops any earlier recording and its timer first; cancel discards that audio rather than
        // finishing it, so only one session runs at a time.
        cancel();
        /**
         * 开始服务端测评
         */
        uploadLog("服务端测评-开始服务端测评", "error", null);

        startRecord(activity, recordParam, recordCallback);
    }

    /**
     * 结束录音
     */
    public void stop() {
        if (isEvaluating) {
            /**
             * 结束录音
             */
            uploadLog("服务端测评-结束录音", "error", null);

            isEvaluating = false;
        }
        // Unlike cancel, this asks RecordManager to stop and finish the recording rather than
        // cancel it.
        if (RecordManager.getInstance(mContext).isRecording(RecordType.AUDIO)) {
            RecordManager.getInstance(mContext).stopRecord(RecordType.AUDIO);
        }

        // The timer utility is a shared singleton, so this also clears the pending auto-stop; a
        // manual stop therefore does not trigger a second stop later.
        SdkRxTimerUtil.getInstance().cancel();
    }

    /**
     * 取消录音
     */
    public void cancel() {
        if (isEvaluating) {
            /**
             * 取消录音
             */
            uploadLog("服务端测评-取消录音", "error", null);

            isEvaluating = false;
        }
        if (RecordManager.getInstance(mContext).isRecording(RecordType.AUDIO)) {
            RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        }

        SdkRxTimerUtil.getInstance().cancel();

        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * onDestroy中调用
     */
    public void destroy() {
        // The instance is cleared before cancel runs, and log reads the instance, so cancel's
        // message no longer reaches Logcat but still goes to mLogCallback, which is not cleared
        // here.
        sInstance = null;
        mContext = null;
        mConfig = null;
        cancel();
    }

    /**
     * 请求权限，录音，并写文件
     */
    private void startRecord(Activity activity, SdkXEvaluationParam recordParam, SdkXSoeEvaluationCallback recordCallback) {
        // Without an activity nothing is recorded and error -13000 is reported; if the callback is
        // also null, nothing is reported at all.
        if (activity == null) {
            if (recordCallback != null) {
                callError(recordCallback, SdkXSoeError.error(-13000, "缺少必要参数"));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? PermissionHelper.isHasPermission(mContext, permissions33)
                : PermissionHelper.isHasPermission(mContext, permissions30)) {
            // If the permission is already granted, recording starts at once; otherwise
            // PermissionUtils asks the user, and recording starts only from onGranted.
            relStartRecord(activity, recordParam, recordCallback);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtils.permission(permissions33).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        relStartRecord(activity, recordParam, recordCallback);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Any denial, including a permanent one, is reported with code 999.
                        callError(recordCallback, SdkXSoeError.error(999, "用户取消麦克风权限"));
                    }
                }).request();
            } else {
                PermissionUtils.permission(permissions30).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        relStartRecord(activity, recordParam, recordCallback);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        callError(recordCallback, SdkXSoeError.error(999, "用户取消麦克风权限"));
                    }
                }).request();
            }
        }
    }

    private void relStartRecord(Activity activity, SdkXEvaluationParam param, SdkXSoeEvaluationCallback recordCallback) {
        RecordParam recordParam = new RecordParam();
        recordParam.recordType = RecordType.AUDIO;
        // The name comes from the current time in milliseconds, so each session writes a new file
        // in the cache directory.
        recordParam.fileName = System.currentTimeMillis() + ".mp3";
        recordParam.filePath = activity.getCacheDir().getAbsolutePath();

        RecordManager.getInstance(mContext).startRecord(recordParam, new OnRecordCallback() {
            @Override
            public void onStart() {
                // isEvaluating becomes true only when the recorder reports that it started, so a
                // stop or cancel before this point uploads no log message.
                isEvaluating = true;
                SdkUSoeComponent.log("record onStart");

                uploadLog("服务端测评-开始录音", "error", null);

                if (recordCallback != null) {
                    // An empty success only signals that recording has begun; it carries no
                    // evaluation result.
                    recordCallback.success("");
                }
            }

            @Override
            public void onSuccess(RecordParam record) {
                SdkUSoeComponent.log("record onSuccess record = " + JSON.toJSONString(record));
            }

            @Override
            public void onError(Exception e) {
                SdkXSoeError soeError = SdkXSoeError.error(-10000, "录音失败");

                uploadLog("服务端测评-录音失败:" + (e != null ? e.getMessage() : ""), "error", JSON.toJSONString(soeError));

                SdkUSoeComponent.log("record onError " + e);
                isEvaluating = false;
                // callError posts the error to the UI thread, so it can arrive after this method
                // returns.
                SdkUSoeComponent.callError(recordCallback, soeError);
            }

            @Override
            public void onProgress(int value, int max) {
                SdkUSoeComponent.log("record onProgress");
            }

            @Override
            public void data(byte[] data, int size, boolean isStop) {
                SdkUSoeComponent.log("record data");
            }
        });

        // The timer is armed right after the start request, without waiting for onStart; param is
        // dereferenced here, so it must not be null.
        countDown(param.quesType);
    }

    private static void callError(SdkXSoeEvaluationCallback recordCallback, SdkXSoeError e) {
        if (recordCallback == null) return;
        // Posts to the UI thread so the callback can touch views; a null callback is simply
        // ignored.
        SOEThreadUtils.runOnUiThread(() -> {
            recordCallback.error(e);
        });
    }

    /**
     * 开始倒计时
     */
    private void countDown(int type) {
        // Example: quesType 2 gives 20000 ms; any other value, such as 1, keeps 90000 ms.
        long millis = DEF_RECORD_TIME_SENTENCE;
        if (type == 2) {
            millis = DEF_RECORD_TIME_WORD;
        }
        // With a count of 1, the timer fires once after millis and then calls stop on the current
        // instance.
        SdkRxTimerUtil.getInstance().countDown(millis, 1, tick -> getInstance().stop());
    }

    private void uploadLog(String message, String level, String params) {
        log(message);
        // log skips a null message, so the null params of most calls print nothing.
        log(params);
        if (mLogCallback != null) {
            mLogCallback.uploadLog(message, level, params);
        }
    }

    private static void log(String message) {
        SdkUSoeComponent instance = SdkUSoeComponent.getInstance();
        // Writes to Logcat only when an instance exists, its config is set and isDebug is true.
        if (instance != null && instance.mConfig != null && instance.mConfig.isDebug() && message != null) {
            Log.d(SdkUSoeComponent.class.getSimpleName(), message);
        }
    }
}
