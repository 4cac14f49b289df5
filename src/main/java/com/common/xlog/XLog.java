/*
 * A singleton logging client that writes JSON log records into two DataReporter queues under the
 * app cache directory and uploads them in batches by HTTP POST. Records whose level is "error" go
 * to one queue and all others go to the second. The required call order is init, then startReport
 * to configure and start both queues, then addParam for each record, and stopReport to release
 * them. Each queue calls ReportImp.upload with a batch; that method posts the batch and tells the
 * reporter by uuid whether it succeeded. Outcomes go to the optional XLogCallback. The normal
 * queue uploads only after setAllowReport(true), while the error queue always uploads.
 */
package com.common.xlog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iget.datareporter.DataReporter;
import com.iget.datareporter.IReport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XLog {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile XLog mInstance;
    private String mAppKey;
    private boolean mIsDebug;
    private String mPushDomain;
    private DataReporter mDataReporter;
    private DataReporter mErrorDataReporter;
    private XLogCallback mCallback;
    /**
     * Read live by the normal queue's controller on each upload. While it is false, every batch is
     * reported back as failed without any network call.
     */
    private boolean mAllowReport = false;
    public Context mApplication;

    private XLog() {
    }

    public static XLog getInstance() {
        if (mInstance == null) {
            synchronized (XLog.class) {
                if (mInstance == null) {
                    mInstance = new XLog();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化日志工具
     * @param app                   application
     * @param xLogAppKey            应用标识，为空时使用项目包名
     * @param debugType             是否输出日志信息
     */
    public void init(Application app, String xLogAppKey, boolean debugType) {
        mApplication = app;
        if (Judge.isEmpty(app)) {
            throw new NullPointerException("app is null!");
        }
        mAppKey = xLogAppKey;
        mIsDebug = debugType;
        if (Judge.isEmpty(xLogAppKey)) {
            // An empty key falls back to the package name, which then also names both queue paths.
            mAppKey = app.getPackageName();
        }
        // The controllers look up the reporter through getInstance() at upload time. canReport
        // reads mAllowReport on each call, so setAllowReport affects the next batch.
        IReport importantDataReportImp = new ReportImp(new ILogUploadController() {
            @Override
            public DataReporter getDataReporter() {
                return getInstance().getDataReporter();
            }

            @Override
            public boolean canReport() {
                return mAllowReport;
            }
        });
        IReport errorDataReporterImp = new ReportImp(new ILogUploadController() {
            @Override
            public DataReporter getDataReporter() {
                return getInstance().getErrorDataReporter();
            }

            @Override
            public boolean canReport() {
                return true;
            }
        });
        try {
            // Each reporter gets a random id and its own cache path; the error queue appends
            // "error" so the two queues keep separate storage. If creation throws, the message
            // goes to the callback and at least one reporter stays null, which checkInit later
            // reports.
            mDataReporter = DataReporter.makeDataReporter(UUID.randomUUID().toString(),
                    mApplication.getCacheDir().getPath() + File.pathSeparator + mAppKey,
                    mAppKey, importantDataReportImp
            );
            mErrorDataReporter = DataReporter.makeDataReporter(UUID.randomUUID().toString(),
                    mApplication.getCacheDir().getPath() + File.pathSeparator + mAppKey + "error",
                    mAppKey, errorDataReporterImp
            );
        } catch (Exception e) {
            callbackError(e.getMessage());
        }
    }

    private DataReporter getDataReporter() {
        // requireNonNull throws a NullPointerException with this message when init did not create
        // the reporter.
        return Objects.requireNonNull(mDataReporter, "Please call method startReport first!");
    }

    private DataReporter getErrorDataReporter() {
        return Objects.requireNonNull(mErrorDataReporter, "Please call method startReport first!");
    }

    private boolean checkInit() {
        if (mDataReporter == null || mErrorDataReporter == null) {
            callbackError("Please call method startReport first!");
            return false;
        }
        return true;
    }

    public String getPushDomain() {
        if (Judge.isEmpty(mPushDomain)) {
            // The built-in default address is used whenever no address, or an empty one, has been
            // set through setPushDomain.
            mPushDomain = "https://log-service.example/common/logs";
        }
        return mPushDomain;
    }

    /**
     * 自定义上报地址，优先于默认的地址
     * @param pushDomain 上报地址
     */
    public void setPushDomain(String pushDomain) {
        mPushDomain = pushDomain;
    }

    /**
     * 设置回调接口
     * @param callback 回调接口
     */
    public void setCallback(XLogCallback callback) {
        mCallback = callback;
    }

    /**
     * 是否允许主动上报数据。
     *
     * @param allowReport true:允许上报 false:不能上报
     */
    public void setAllowReport(boolean allowReport) {
        mAllowReport = allowReport;
    }

    /**
     *  开始上报日志任务
     * @param period            上报周期
     * @param count             达到count条触发上报
     */
    public void startReport(int period, int count) {
        // Both reporters get identical settings: the count threshold, the interval period, a file
        // maximum of 20*1024 = 20480, a retry interval of 5 and an expired time of 0. init must
        // have created the reporters first.
        mDataReporter.setReportCount(count);
        mDataReporter.setExpiredTime(0);
        mDataReporter.setReportingInterval(period);
        mDataReporter.setFileMaxSize(20*1024);
        mDataReporter.setRetryInterval(5);
        mDataReporter.start();
        mErrorDataReporter.setReportCount(count);
        mErrorDataReporter.setExpiredTime(0);
        mErrorDataReporter.setReportingInterval(period);
        mErrorDataReporter.setFileMaxSize(20*1024);
        mErrorDataReporter.setRetryInterval(5);
        mErrorDataReporter.start();
    }

    /**
     * 向日志队列中添加日志内容，error级别的日志进入错误日志队列。
     * @param param   日志内容
     */
    public void addParam(XLogParam param) {
        if (Judge.isEmpty(param)) {
            // A null record is replaced by a default one that judgeEmpty has already filled in.
            param = XLogParam.getDefaultParam();
        }
        if (Judge.isEmpty(param.getAppKey())) {
            param.setAppKey(mAppKey);
        }
        if (Judge.isEmpty(param.getCategory())) {
            // For example, with debugType true in init, a record without a category is tagged
            // "DEBUG".
            String defCategory = mIsDebug ? "DEBUG" : "RELEASE";
            param.setCategory(defCategory);
        }
        if (Judge.isNotEmpty(param.getMsgMap())) {
            // A non-empty msgMap is serialized into msg and replaces any msg set directly.
            param.setMsg(JSON.toJSONString(param.getMsgMap()));
        }
        String data = JSON.toJSONString(param).replaceAll("\\\"", "\"");
        // The match is exact and case-sensitive: "ERROR" or a null level goes to the normal queue.
        if (TextUtils.equals("error", param.getLevel())) {
            mErrorDataReporter.push(data.getBytes());
        } else {
            mDataReporter.push(data.getBytes());
        }
    }

    public void cleanData() {
    }

    /**
     * 停止上报数据
     */
    public void stopReport() {
        // If either reporter is missing, an error goes to the callback and neither reporter is
        // released.
        if (checkInit()) {
            DataReporter.releaseDataReporter(mDataReporter);
            DataReporter.releaseDataReporter(mErrorDataReporter);
        }
    }

    private void callbackError(String msg) {
        if (mCallback != null) {
            mCallback.error(msg);
        }
    }

    private void callbackData(String msg) {
        if (mCallback != null) {
            mCallback.data(msg);
        }
    }

    /**
     * The controller lets one ReportImp class serve both queues, with its own reporter and its own
     * gate for each.
     */
    private interface ILogUploadController {
        DataReporter getDataReporter();
        boolean canReport();
    }

    public class ReportImp implements IReport {
        private ILogUploadController mController;

        public ReportImp(ILogUploadController controller) {
            mController = controller;
        }

        @Override
        public void upload(long uuid, byte[][] datas) {
            MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
            List<String> info = new ArrayList<>();
            // Each record is decoded as a String. List.toString joins them as "[a, b]", so two
            // records {"x":1} and {"y":2} become the body [{"x":1}, {"y":2}].
            for (int i = 0; i < datas.length; i++) {
                info.add(new String(datas[i]));
            }
            if (mIsDebug) {
                Log.d("XLog", "upload: "+info);
            }
            if (!mController.canReport()) {
                // A disallowed batch is marked failed at once by its uuid, and no request is sent.
                mController.getDataReporter().uploadFailed(uuid);
                return;
            }
            String api = getPushDomain();
            Request request = new Request.Builder()
                    .url(api)
                    .post(RequestBody.create(mediaType, info.toString()))
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient();
            // enqueue runs the call asynchronously, so upload returns before the outcome is
            // reported to the reporter.
            okHttpClient.newCall(request).enqueue(new Callback(){

                @Override
                public void onFailure(Call call, IOException e) {
                    callbackError(e.getMessage());
                    mController.getDataReporter().uploadFailed(uuid);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // On a 2xx status, the callback receives the batch text and the reporter
                    // records success. Otherwise the callback gets the status code, the response
                    // body and the batch, and the reporter records failure.
                    if(response.isSuccessful()){
                        callbackData(info.toString());
                        mController.getDataReporter().uploadSucess(uuid);
                        response.close();
                    }else{
                        callbackError(response.code()
                                + response.body().string()
                                + "\ndata:"+ info);
                        mController.getDataReporter().uploadFailed(uuid);
                    }
                }
            });
        }

    }



}
