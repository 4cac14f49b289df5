/*
 * Fetches the server clock through a blocking Retrofit call and falls back to the device clock.
 */
package com.dorlavio.core.foxitpep.util;

import com.dorlavio.core.foxitpep.model.ServerTimeModel;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import retrofit2.Response;

/**
 * 服务器时间（毫秒）；同步请求，在后台线程调用。取不到时用本机时间
 */
public class GetServiceTimeUtil {

    public static String getSerciceTime() {
        try {
            // execute() blocks until the response arrives, which is why callers must be off the
            // main thread.
            Response<ServerTimeModel> response = NetConfig.retrofit.create(TextbookApi.class).getServerTime().execute();
            // A non-positive time is treated the same as a failed request.
            if (response.isSuccessful() && response.body() != null && response.body().time > 0) {
                return String.valueOf(response.body().time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(System.currentTimeMillis());
    }
}
