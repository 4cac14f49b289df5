/*
 * Hands out service interfaces through one static Retrofit: create passes each interface class to
 * that Retrofit, and the static instance, client and Holder.INSTANCE fields all refer to one
 * NetConfig object.
 */
package app.config;

import java.util.ArrayList;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

public class NetConfig {
    // 模块唯一的 Retrofit（PepApp.init 建立）；instance、client、InstanceHolder、Holder.INSTANCE 和各 RetrofitClient 都指向它
    public static Retrofit retrofit;
    public static NetConfig instance = new NetConfig(), client = instance;
    public ArrayList<Interceptor> interceptors = new ArrayList<>();
    public ArrayList<Interceptor> networkInterceptors = new ArrayList<>();

    public NetConfig() {
        new ArrayList<>();
    }

    /**
     * Needs retrofit to be assigned first; while it is null, this call throws
     * NullPointerException.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static class Holder {
        /**
         * Copies the reference in instance when Holder is first initialized; a later reassignment
         * of instance does not reach it.
         */
        public static NetConfig INSTANCE = instance;
    }

    public static class InstanceHolder extends NetConfig {
        public static NetConfig instance = new NetConfig();
    }
}
