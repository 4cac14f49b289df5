/*
 * Uploads log records as JSON by trying each configured address in turn until one accepts. The
 * address that worked is moved to the front of the shared url list, so later uploads try it first.
 * The synchronous methods block and report success. The asynchronous ones run the same path on an
 * RxJava io thread and hand failed JSON to LoganManager so it is kept locally.
 */
package cn.alnora.data.mvvm.model;

import android.text.TextUtils;

import cn.alnora.data.config.DataLoganConfig;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.http.DataOkHttpUtils;
import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.utils.DataComponentLog;
import cn.alnora.data.utils.DataGsonUtils;
import cn.alnora.network.http.BaseDefaultObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoganModel {
    private final static String TAG = "LoganModel";

    /**
     * Its urls list is read and reordered on each upload. A null or empty list makes every upload
     * fail.
     */
    private DataLoganConfig loganConfig;

    public LoganModel(DataLoganConfig loganConfig) {
        this.loganConfig = loganConfig;
    }

    /**
     * Posts once to address plus "/common/logs" for a batch or "/common/log" for one record. Only
     * a 2xx response counts as success. Any exception is logged and yields false, which lets the
     * caller move on to the next address.
     */
    private boolean logJsonSync(String address, String logJson, boolean isMultiple) {
        boolean isSuccess = false;
        String result = null;
        try {
            Response response = DataOkHttpUtils
                    .builder()
                    .url(address + (isMultiple ? "/common/logs" : "/common/log"))
                    .addContent(logJson)
                    .post()
                    .sync();

            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // Reading the body with string() also closes it. On a non-2xx response the body is
                // closed in the branch below instead.
                result = responseBody == null ? "" : responseBody.string();
                isSuccess = true;
            } else if (response.body() != null) {
                response.body().close();
            }

            DataComponentLog.d(TAG, " address result : " + address + " msg : " + result);
        } catch (Exception e) {
            DataComponentLog.d(TAG, " address error : " + address + " msg : " + e.getMessage());
        }
        return isSuccess;
    }

    public boolean logJsonSync(List<DataLog> logList) {
        if (logList == null)
            return false;

        return logJsonSync(DataGsonUtils.toJson(logList), true);
    }

    public boolean logJsonSync(DataLog log) {
        if (log == null)
            return false;

        return logJsonSync(DataGsonUtils.toJson(log), false);
    }

    /**
     * With urls [A, B, C], where A fails and B succeeds, index becomes 1 and the list becomes [B,
     * A, C]. If every address fails, index stays 0, nothing moves and false is returned.
     */
    public boolean logJsonSync(String logJson, boolean isMultiple) {

        if (loganConfig.urls == null || loganConfig.urls.size() == 0)
            return false;

        boolean isSuccess = false;
        int index = 0;
        for (int i = 0, size = loganConfig.urls.size(); i < size; i++) {

            isSuccess = logJsonSync(getUrl(i, loganConfig.urls), logJson, isMultiple);
            if (isSuccess) {

                index = i;
                break;
            }
        }

        // move the working address to the front
        if (index > 0)
            sortUrl(index, loganConfig.urls);

        return isSuccess;
    }

    public void logJsonAsync(List<DataLog> logList) {
        if (logList == null)
            return;

        logJsonAsync(DataGsonUtils.toJson(logList), true);
    }

    public void logJsonAsync(DataLog log) {
        if (log == null)
            return;

        logJsonAsync(DataGsonUtils.toJson(log), false);
    }

    /**
     * Returns at once. On failure the JSON is written and flushed through LoganManager so it is
     * kept locally. On success LoganManager checks its local log count.
     */
    public void logJsonAsync(String logJson, boolean isMultiple) {

        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            DataComponentLog.d(TAG, " onLog async onNext : " + Thread.currentThread().getName());

            boolean isSuccess = logJsonSync(logJson, isMultiple);

            if (isSuccess) {

                LoganManager.getInstance().checkLocalLogNum();
                emitter.onNext("success");
            } else {

                LoganManager.getInstance().log(logJson); // if error write backup file

                LoganManager.getInstance().flush(); // if error save data

                emitter.onNext("error");
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<String>() {

                    @Override
                    protected void onSuccess(String t, int code) {

                        DataComponentLog.d(TAG, " onLog async result : " + t + " Thread : " + Thread.currentThread().getName());
                    }

                    @Override
                    protected void onError(String msg, int code, int errorCode) {

                        DataComponentLog.d(TAG, " onLog async error : " + msg + " code : " + code);
                    }
                });
    }

    /**
     * An empty result counts as success. Otherwise the JSON "status" field must equal 200, and
     * text that cannot be parsed gives false.
     */
    private boolean checkResult(String result) throws JSONException {
        if (TextUtils.isEmpty(result))
            return true;

        try {
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject.optInt("status") == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null for an index past the end. The loop in logJsonSync stays below the size it
     * read.
     */
    private synchronized String getUrl(int index, List<String> urls) {

        if (index >= urls.size()) {
            return null;
        }

        return urls.get(index);
    }


    /**
     * Moves the entry at position to the front. Position 0 or an out-of-range position leaves the
     * list unchanged.
     */
    private synchronized void sortUrl(int position, List<String> urls) {
        if (position == 0
                || position >= urls.size()) {
            return;
        }

        urls.add(0, urls.remove(position));
    }
}
