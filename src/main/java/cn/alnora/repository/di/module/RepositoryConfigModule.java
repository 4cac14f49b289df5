package cn.alnora.repository.di.module;

import cn.alnora.repository.cache.Cache;
import cn.alnora.repository.cache.CacheType;
import cn.alnora.repository.cache.LruCache;
import cn.alnora.repository.http.GlobalHttpHandler;
import cn.alnora.repository.http.RequestInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * 各组件 ConfigRepository 汇总出的网络配置
 */
public class RepositoryConfigModule {
    private HttpUrl mApiUrl;
    private GlobalHttpHandler mHandler;
    private List<Interceptor> mInterceptors;
    private File mCacheFile;
    private List<ClientModule.RetrofitConfiguration> mRetrofitConfigurations;
    private List<ClientModule.OkhttpConfiguration> mOkhttpConfigurations;
    private ClientModule.GsonConfiguration mGsonConfiguration;
    private RequestInterceptor.Level mPrintHttpLogLevel;
    private Cache.Factory mCacheFactory;

    private RepositoryConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mHandler = builder.handler;
        this.mInterceptors = builder.interceptors;
        this.mCacheFile = builder.cacheFile;
        this.mRetrofitConfigurations = builder.retrofitConfigurations;
        this.mOkhttpConfigurations = builder.okhttpConfigurations;
        this.mGsonConfiguration = builder.gsonConfiguration;
        this.mPrintHttpLogLevel = builder.printHttpLogLevel;
        this.mCacheFactory = builder.cacheFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public HttpUrl provideBaseUrl() {
        return mApiUrl;
    }

    public GlobalHttpHandler provideGlobalHttpHandler() {
        return mHandler;
    }

    public List<Interceptor> provideInterceptors() {
        return mInterceptors;
    }

    public File provideCacheFile() {
        return mCacheFile;
    }

    public List<ClientModule.RetrofitConfiguration> provideRetrofitConfiguration() {
        return mRetrofitConfigurations;
    }

    public List<ClientModule.OkhttpConfiguration> provideOkhttpConfiguration() {
        return mOkhttpConfigurations;
    }

    public ClientModule.GsonConfiguration provideGsonConfiguration() {
        return mGsonConfiguration;
    }

    public RequestInterceptor.Level providePrintHttpLogLevel() {
        return mPrintHttpLogLevel == null ? RequestInterceptor.Level.NONE : mPrintHttpLogLevel;
    }

    public Cache.Factory provideCacheFactory() {
        if (mCacheFactory == null) {
            return new Cache.Factory() {
                @Override
                public Cache build(CacheType type) {
                    return new LruCache(100);
                }
            };
        }
        return mCacheFactory;
    }

    public static final class Builder {
        private HttpUrl apiUrl;
        private GlobalHttpHandler handler;
        private List<Interceptor> interceptors = new ArrayList<>();
        private File cacheFile;
        private List<ClientModule.RetrofitConfiguration> retrofitConfigurations = new ArrayList<>();
        private List<ClientModule.OkhttpConfiguration> okhttpConfigurations = new ArrayList<>();
        private ClientModule.GsonConfiguration gsonConfiguration;
        private RequestInterceptor.Level printHttpLogLevel;
        private Cache.Factory cacheFactory;

        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder cacheFile(File cacheFile) {
            this.cacheFile = cacheFile;
            return this;
        }

        public Builder addRetrofitConfiguration(ClientModule.RetrofitConfiguration configuration) {
            this.retrofitConfigurations.add(configuration);
            return this;
        }

        public Builder addOkhttpConfiguration(ClientModule.OkhttpConfiguration configuration) {
            this.okhttpConfigurations.add(configuration);
            return this;
        }

        public Builder gsonConfiguration(ClientModule.GsonConfiguration configuration) {
            this.gsonConfiguration = configuration;
            return this;
        }

        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            this.printHttpLogLevel = level;
            return this;
        }

        public Builder cacheFactory(Cache.Factory cacheFactory) {
            this.cacheFactory = cacheFactory;
            return this;
        }

        public RepositoryConfigModule build() {
            return new RepositoryConfigModule(this);
        }
    }
}
