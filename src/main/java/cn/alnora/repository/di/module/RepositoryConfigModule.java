/*
 * Collects the network options that each ConfigRepository adds through one Builder, then exposes
 * them through provide* getters to ClientModule and RepositoryManager. The built module keeps the
 * Builder's own lists, so items added to the Builder after build() still appear in it. The lists
 * keep call order, so after NetworkApplication's priority sort, options from higher-priority
 * components come first.
 */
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
    private List<Interceptor> mInterceptors;
    private File mCacheFile;
    private List<ClientModule.RetrofitConfiguration> mRetrofitConfigurations;
    private List<ClientModule.OkhttpConfiguration> mOkhttpConfigurations;
    private Cache.Factory mCacheFactory;

    private RepositoryConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mInterceptors = builder.interceptors;
        this.mCacheFile = builder.cacheFile;
        this.mRetrofitConfigurations = builder.retrofitConfigurations;
        this.mOkhttpConfigurations = builder.okhttpConfigurations;
        this.mCacheFactory = builder.cacheFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null if baseurl() was never called.
     */
    public HttpUrl provideBaseUrl() {
        return mApiUrl;
    }

    /**
     * 没有全局处理
     */
    public GlobalHttpHandler provideGlobalHttpHandler() {
        return null;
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

    /**
     * 用默认 Gson
     */
    public ClientModule.GsonConfiguration provideGsonConfiguration() {
        return null;
    }

    /**
     * 请求日志由 BaseLoggerInterceptor 打印
     */
    public RequestInterceptor.Level providePrintHttpLogLevel() {
        return RequestInterceptor.Level.NONE;
    }

    /**
     * Without a custom factory, each call returns a new factory that gives every CacheType its own
     * LruCache of 100 entries.
     */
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
        private List<Interceptor> interceptors = new ArrayList<>();
        private File cacheFile;
        private List<ClientModule.RetrofitConfiguration> retrofitConfigurations = new ArrayList<>();
        private List<ClientModule.OkhttpConfiguration> okhttpConfigurations = new ArrayList<>();
        private Cache.Factory cacheFactory;

        /**
         * Parses at once: HttpUrl.get throws IllegalArgumentException for a malformed URL, so a
         * bad value fails during configuration rather than at the first request.
         */
        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }


        /**
         * Interceptors are kept in call order. Whoever reads provideInterceptors() decides the
         * order in which they run.
         */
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



        /**
         * This replaces rather than adds, so the last ConfigRepository to call it wins. After the
         * priority sort, that is the lowest-priority one.
         */
        public Builder cacheFactory(Cache.Factory cacheFactory) {
            this.cacheFactory = cacheFactory;
            return this;
        }

        public RepositoryConfigModule build() {
            return new RepositoryConfigModule(this);
        }
    }
}
