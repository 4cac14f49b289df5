/*
 * Builds the networking objects once, when the module is constructed: a request interceptor, a
 * Gson, an RxCache directory, an OkHttpClient and a Retrofit. Their settings come from a
 * RepositoryConfigModule. init builds them in dependency order, because the client needs the
 * interceptor and Retrofit needs the finished client. The configuration interfaces declared here
 * let callers adjust the Gson, OkHttp and Retrofit builders before each object is built. The
 * getters then hand out the prebuilt objects.
 */
package cn.alnora.repository.di.module;

import android.app.Application;
import android.content.Context;

import cn.alnora.repository.http.GlobalHttpHandler;
import cn.alnora.repository.http.RequestInterceptor;
import cn.alnora.repository.utils.DataHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

public class ClientModule {

    private Application mApplication;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private Gson mGson;
    private RequestInterceptor mRequestInterceptor;
    private File mRxCacheDirectory;
    private RepositoryConfigModule mRepositoryConfigModule;
    /**
     * Used in seconds for both the connect timeout and the read timeout, giving 30 s each.
     */
    private static final int TIME_OUT = 30;
    private Retrofit.Builder mRetrofitBuilder;
    private OkHttpClient.Builder mOkHttpClientBuilder;

    public ClientModule(Application application, RepositoryConfigModule configModule) {
        this.mApplication = application;
        this.mRepositoryConfigModule = configModule;
        // Everything is built eagerly, so the config module must be able to answer all of its
        // provide calls at construction time.
        init();

    }

    private void init() {
        mRetrofitBuilder = new Retrofit.Builder();
        mOkHttpClientBuilder = new OkHttpClient.Builder();
        // Created first because initClient adds it as the client's first interceptor, and it gets
        // the same global HTTP handler that is later passed to initClient.
        mRequestInterceptor = initRequestInterceptor();
        mGson = initGson();
        mRxCacheDirectory = initRxCacheDirectory();
        List<OkhttpConfiguration> okhttpConfigurations = mRepositoryConfigModule
                .provideOkhttpConfiguration();
        // The client must exist before initRetrofit runs, since it becomes the transport of the
        // Retrofit instance.
        mOkHttpClient = initClient(okhttpConfigurations, mOkHttpClientBuilder,
                mRequestInterceptor, mRepositoryConfigModule.provideInterceptors(),
                mRepositoryConfigModule.provideGlobalHttpHandler());
        List<RetrofitConfiguration> retrofitConfigurations = mRepositoryConfigModule
                .provideRetrofitConfiguration();
        mRetrofit = initRetrofit(retrofitConfigurations, mRetrofitBuilder, mOkHttpClient,
                mRepositoryConfigModule.provideBaseUrl());
    }

    private RequestInterceptor initRequestInterceptor() {
        return new RequestInterceptor(mRepositoryConfigModule.provideGlobalHttpHandler(),
                mRepositoryConfigModule.providePrintHttpLogLevel());
    }

    private File initRxCacheDirectory() {
        // The cache directory is a subfolder named RxCache under the provided cache location, and
        // DataHelper.makeDirs returns the directory to keep.
        File file = new File(mRepositoryConfigModule.provideCacheFile(), "RxCache");
        return DataHelper.makeDirs(file);
    }


    private Gson initGson() {
        GsonBuilder builder = new GsonBuilder();
        GsonConfiguration configuration = mRepositoryConfigModule.provideGsonConfiguration();
        // With no Gson configuration, the builder's defaults are used unchanged.
        if (configuration != null) {
            configuration.configGson(mApplication, builder);
        }
        return builder.create();
    }


    private Retrofit initRetrofit(List<RetrofitConfiguration> retrofitConfigurations,
                                  Retrofit.Builder builder,
                                  OkHttpClient client, HttpUrl httpUrl) {

        // The base URL, client and RxJava2 call adapter are set first, so the configurations
        // applied afterwards can add to or override them.
        builder
                .baseUrl(httpUrl).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Configurations run in list order, so a later one can overwrite a setting made by an
        // earlier one on the same builder.
        if (retrofitConfigurations != null && retrofitConfigurations.size() > 0) {
            for (int i = 0; i < retrofitConfigurations.size(); i++) {
                retrofitConfigurations.get(i).configRetrofit(mApplication, builder);
            }
        }
        return builder.build();
    }

    private OkHttpClient initClient(List<OkhttpConfiguration> okhttpConfigurations,
                                    OkHttpClient.Builder builder,
                                    Interceptor intercept,
                                    List<Interceptor> interceptors,
                                    GlobalHttpHandler globalHttpHandler
    ) {
        Timber.e(" okHttp client init ");
        // The request interceptor is added first and the extra interceptors follow in list order.
        // OkHttp runs application interceptors in the order they were added, so the request
        // interceptor sees each call before the others.
        builder
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(intercept)
        ;
        if (interceptors != null) {
            for (int i = 0; i < interceptors.size(); i++) {
                builder.addInterceptor(interceptors.get(i));
            }
        }
        // The OkHttp configurations run after the defaults and interceptors, so they can change
        // timeouts or add more interceptors before the client is built.
        if (okhttpConfigurations != null && okhttpConfigurations.size() > 0) {
            for (int i = 0; i < okhttpConfigurations.size(); i++) {
                okhttpConfigurations.get(i).configOkhttp(mApplication, builder);
            }
        }
        return builder.build();
    }

    public Retrofit retrofit() {
        return mRetrofit;
    }

    public OkHttpClient client() {
        return mOkHttpClient;
    }

    private Retrofit.Builder provideRetrofitBuilder() {
        return mRetrofitBuilder;
    }

    private OkHttpClient.Builder provideClientBuilder() {
        return mOkHttpClientBuilder;
    }

    private Interceptor provideInterceptor() {
        return mRequestInterceptor;
    }

    public Gson provideGson() {
        return mGson;
    }

    public File provideRxCacheDirectory() {
        return mRxCacheDirectory;
    }

    /**
     * RepositoryManager uses this same interface to adjust the Retrofit builder per base URL.
     */
    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    public interface RxCacheConfiguration {
    }
}
