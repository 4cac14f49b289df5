/*
 * Lazily builds one shared OkHttp client with 30-second connect, write and read timeouts and a
 * header interceptor. A logging interceptor is added only when debug mode is on.
 */
package cn.alnora.data.http;

import cn.alnora.data.app.DataComponent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DataOkHttpClientUtils {

    /**
     * Must be volatile for the double-checked locking below, so that no thread sees a client that
     * is only partly built.
     */
    private volatile static OkHttpClient okHttpClient = null;

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DataOkHttpClientUtils.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS);
                    builder.addInterceptor(new DataHeaderInterceptor());
                    // Debug mode is read only when the client is first built, so changing it later
                    // does not add or remove the logger.
                    if (DataComponent.isDebug()){
                        builder.addInterceptor(new DataLoggerInterceptor(null, true));
                    }
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }
}
