package app.config;

import java.util.ArrayList;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

public class NetConfig {
    public Retrofit retrofit;
    public ArrayList<Interceptor> interceptors = new ArrayList<>();
    public ArrayList<Interceptor> networkInterceptors = new ArrayList<>();

    public NetConfig() {
        new ArrayList<>();
    }

    public static class InstanceHolder {
        public static NetConfig instance = new NetConfig();
    }
}
