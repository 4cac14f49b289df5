/*
 * Sends analytics events as JSON to a configured event endpoint. Both methods post to the same
 * path with the same app-key header. Each call is asynchronous and returns at once. The result
 * reaches only the debug log, so callers never learn whether delivery worked.
 */
package cn.alnora.data.mvvm.model;

import cn.alnora.data.config.DataByteConfig;
import cn.alnora.data.http.DataOkHttpUtils;
import cn.alnora.data.http.IDataCallBack;
import cn.alnora.data.utils.DataComponentLog;
import cn.alnora.data.utils.DataGsonUtils;

import java.util.List;

public class ByteDanceModel {

    private static final String TAG = "ByteDanceModel";
    /**
     * Supplies baseUrl, to which "/v2/event/json" is appended, and secretKey, which is sent as the
     * X-MCS-AppKey header on every request.
     */
    private DataByteConfig byteConfig;

    public ByteDanceModel(DataByteConfig byteConfig) {
        this.byteConfig = byteConfig;
    }

    /**
     * 单个事件
     *
     * @param eventJson 事件 Json
     */
    public void eventJson(String eventJson) {
        // The given string is posted as the body unchanged.
        DataOkHttpUtils
                .builder()
                .url(byteConfig.baseUrl + "/v2/event/json")
                .addHeader("X-MCS-AppKey", byteConfig.secretKey)
                .addContent(eventJson)
                .post()
                .async(new IDataCallBack() {

                    @Override
                    public void onSuccess(String result) {

                        DataComponentLog.d(TAG, " onEvent list success : ");
                    }

                    @Override
                    public void onError(int code, String msg) {

                        DataComponentLog.d(TAG, " onEvent list error : " + msg + " code : " + code);
                    }
                });
    }

    /**
     * 多个事件
     *
     * @param eventList 事件列表
     */
    public void eventList(List<String> eventList) {

        // A null list sends nothing, while an empty list still posts "[]".
        if (eventList == null)
            return;

        // Gson turns the list into a JSON array whose elements are JSON strings, so each event
        // string arrives quoted and escaped rather than embedded as an object.
        DataOkHttpUtils
                .builder()
                .url(byteConfig.baseUrl + "/v2/event/json")
                .addHeader("X-MCS-AppKey", byteConfig.secretKey)
                .addContent(DataGsonUtils.toJson(eventList))
                .post()
                .async(new IDataCallBack() {

                    @Override
                    public void onSuccess(String result) {

                        DataComponentLog.d(TAG, " onEvent list success : ");
                    }

                    @Override
                    public void onError(int code, String msg) {

                        DataComponentLog.d(TAG, " onEvent list error : " + msg + " code : " + code);
                    }
                });
    }
}
