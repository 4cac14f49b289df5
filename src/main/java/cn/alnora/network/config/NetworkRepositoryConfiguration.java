/*
 * Supplies this module's settings to the repository configuration builder: a cache factory that
 * picks a cache by type, an OkHttp hook that adds a logging interceptor only when the
 * application's config has debug set, and a Retrofit hook that registers BaseConverterFactory. The
 * application instance is fetched once when applyOptions runs and read later when the OkHttp hook
 * fires, so the debug check sees the config as it is at client build time.
 */
package cn.alnora.network.config;

import android.content.Context;

import cn.alnora.network.app.NetworkApplication;
import cn.alnora.network.http.BaseConverterFactory;
import cn.alnora.network.http.BaseLoggerInterceptor;
import cn.alnora.repository.ConfigRepository;
import cn.alnora.repository.cache.Cache;
import cn.alnora.repository.cache.CacheType;
import cn.alnora.repository.cache.IntelligentCache;
import cn.alnora.repository.cache.LruCache;
import cn.alnora.repository.di.module.ClientModule;
import cn.alnora.repository.di.module.RepositoryConfigModule;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetworkRepositoryConfiguration implements ConfigRepository {

    @Override
    public void applyOptions(Context context, RepositoryConfigModule.Builder builder) {
        final NetworkApplication networkApplication = NetworkApplication.getInstance();

        // Extras get an LRU cache sized 500, activity and fragment caches get an IntelligentCache
        // built on the context passed to applyOptions, and every other type gets an LRU cache
        // sized 100.
        builder.cacheFactory(new Cache.Factory() {
            @Override
            public Cache build(CacheType type) {
                switch (type) {
                    case EXTRAS_CACHE_TYPE:
                        return new LruCache(500);
                    case ACTIVITY_CACHE_TYPE:
                    case FRAGMENT_CACHE_TYPE:
                        return new IntelligentCache(context);
                    default:
                        return new LruCache(100);
                }
            }
        });

        builder.addOkhttpConfiguration(new ClientModule.OkhttpConfiguration() {
            @Override
            public void configOkhttp(Context context, OkHttpClient.Builder okhttpBuilder) {
                // Each link is null-checked, so a missing application or config simply skips the
                // interceptor instead of failing client setup.
                if (networkApplication != null && networkApplication.getConfig() != null && networkApplication.getConfig().debug) {
                    //手动控制添加 {@link BaseLoggerInterceptor}
                    okhttpBuilder.addInterceptor(new BaseLoggerInterceptor(null, true));
                }
            }
        });

        builder.addRetrofitConfiguration(new ClientModule.RetrofitConfiguration() {
            @Override
            public void configRetrofit(Context context, Retrofit.Builder builder) {
                builder.addConverterFactory(BaseConverterFactory.create());
            }
        });
    }

    @Override
    public int priority() {
        return 1;
    }
}
