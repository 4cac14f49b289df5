/*
 * Adds three headers to every outgoing data request: the component version, a fixed android OS
 * name and the OS release. header replaces any header of the same name already set.
 */
package cn.alnora.data.http;

import android.os.Build;

import cn.alnora.data.app.DataComponent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 数据上报请求头：组件版本与系统
 */
public class DataHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("dataVersion", DataComponent.getVersionName())
                .header("osName", "android")
                .header("osVersion", String.valueOf(Build.VERSION.RELEASE))
                .build());
    }
}
