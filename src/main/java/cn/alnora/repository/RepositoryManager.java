/*
 * Hands out Retrofit API services and cache services, building each one on first request and
 * caching it through caches from the injected Cache.Factory, which are created lazily on first
 * use. For every base URL it derives one Retrofit instance from the main Retrofit, applies any
 * configuration registered for that URL and then any configuration passed with the call, and
 * caches the instance. Services are cached per base URL and keyed by interface name. Registering
 * or unregistering a configuration per base URL changes how later Retrofit instances are built,
 * and unregistering also drops the cached instance and services for that URL.
 */
package cn.alnora.repository;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.alnora.repository.cache.Cache;
import cn.alnora.repository.cache.CacheType;
import cn.alnora.repository.di.module.ClientModule;
import cn.alnora.repository.di.module.DatabaseModule;
import cn.alnora.repository.utils.Preconditions;

import java.util.HashMap;

import retrofit2.Retrofit;

public class RepositoryManager implements IRepositoryManager {

    private Cache<String, Object> mCacheServiceCache;
    private Cache<String, Object> mRetrofitServiceCache;
    private Cache<String, Object> mRetrofitCache;
    private Cache<String, Object> mRoomDatabaseCache;
    private Cache.Factory mCacheFactory;
    private Retrofit mRetrofit;
    private Retrofit mRxCacheRetrofit;
    private Application mApplication;
    private HashMap<String, ClientModule.RetrofitConfiguration> mBaseUrlRetrofitConfiguration;
    private DatabaseModule.RoomConfiguration mRoomConfiguration;

    /**
     * This constructor leaves the per-URL configuration map null; registerRetrofitConfiguration
     * creates it when first called.
     */
    public RepositoryManager(Application application,
                             Retrofit retrofit,
                             Retrofit rxcacheRetrofit,
                             Cache.Factory cacheFactory,
                             DatabaseModule.RoomConfiguration roomConfiguration) {
        this.mApplication = application;
        this.mRxCacheRetrofit = rxcacheRetrofit;
        this.mRetrofit = retrofit;
        this.mCacheFactory = cacheFactory;
        this.mRoomConfiguration = roomConfiguration;

    }

    /**
     * The supplied map is kept by reference, so later register and unregister calls change it in
     * place.
     */
    public RepositoryManager(Application application,
                             Retrofit retrofit,
                             Retrofit rxcacheRetrofit,
                             Cache.Factory cacheFactory,
                             DatabaseModule.RoomConfiguration roomConfiguration,
                             HashMap<String, ClientModule.RetrofitConfiguration> baseUrlRetrofitConfiguration) {
        this.mApplication = application;
        this.mRetrofit = retrofit;
        this.mCacheFactory = cacheFactory;
        this.mRoomConfiguration = roomConfiguration;
        this.mBaseUrlRetrofitConfiguration = baseUrlRetrofitConfiguration;
        this.mRxCacheRetrofit = rxcacheRetrofit;
    }


    @Override
    public <T> T obtainRetrofitService(Class<T> service) {
        // Uses the main Retrofit's base URL string as the cache key, so these services still go
        // through a Retrofit derived with newBuilder and cached under that URL.
        return obtainRetrofitService(mRetrofit.baseUrl().toString(), null, service);
    }

    @Override
    public <T> T obtainRetrofitService(String baseUrl, Class<T> service) {
        return obtainRetrofitService(baseUrl, null, service);
    }

    @Override
    public synchronized <T> T obtainRetrofitService(String baseUrl, ClientModule.RetrofitConfiguration configuration, Class<T> service) {
        if (mRetrofitServiceCache == null) {
            mRetrofitServiceCache = mCacheFactory.build(CacheType.RETROFIT_SERVICE_CACHE_TYPE);
        }
        if (mRetrofitCache == null) {
            mRetrofitCache = mCacheFactory.build(CacheType.CACHE_SERVICE_CACHE_TYPE);
        }
        // A factory that returns null makes the call fail here, before any lookup.
        if (mRetrofitServiceCache == null || mRetrofitCache == null) {
            throw new NullPointerException("Cannot return null from a Cache.Factory#build(int) method");
        }
        if (TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("baseUrl cannot be empty");
        }
        // Locks the service cache so that two threads asking for the same service do not both
        // create and store it.
        synchronized (mRetrofitServiceCache) {
            Object retrofitService = null;
            // services are cached per base url, keyed by interface name
            HashMap<String, Object> serviceMap = (HashMap<String, Object>) mRetrofitServiceCache.get(baseUrl);
            // On the first request for a base URL an empty map is stored, and no service lookup is
            // needed.
            if (serviceMap == null) {
                serviceMap = new HashMap<>();
                mRetrofitServiceCache.put(baseUrl, serviceMap);
            } else {
                retrofitService = serviceMap.get(service.getName());
            }
            if (retrofitService == null) {
                // One Retrofit instance per base URL is shared by every service interface
                // requested for that URL.
                Retrofit retrofit = (Retrofit) mRetrofitCache.get(baseUrl);
                if (retrofit == null) {
                    Retrofit.Builder newBuilder = mRetrofit.newBuilder();
                    newBuilder.baseUrl(baseUrl);
                    // The registered configuration runs before the per-call configuration, so the
                    // per-call one can override it. Both are applied only when the instance is
                    // first built. A later call with a different configuration reuses the cached
                    // Retrofit unchanged.
                    if (mBaseUrlRetrofitConfiguration != null && mBaseUrlRetrofitConfiguration.get(baseUrl) != null) {
                        mBaseUrlRetrofitConfiguration.get(baseUrl).configRetrofit(mApplication, newBuilder);
                    }
                    if (configuration != null) {
                        configuration.configRetrofit(mApplication, newBuilder);
                    }
                    retrofit = newBuilder.build();
                    mRetrofitCache.put(baseUrl, retrofit);
                }

                retrofitService = retrofit.create(service);
                serviceMap.put(service.getName(), retrofitService);
            }
            return (T) retrofitService;
        }
    }

    @Override
    public synchronized <T> T obtainCacheService(Class<T> cache) {
        if (mCacheServiceCache == null) {
            mCacheServiceCache = mCacheFactory.build(CacheType.CACHE_SERVICE_CACHE_TYPE);
        }
        // Fails fast if the factory produced no cache instead of failing later on get.
        Preconditions.checkNotNull(mCacheServiceCache,
                "Cannot return null from a Cache.Factory#build(int) method");
        synchronized (mCacheServiceCache) {
            // Cache services are keyed only by interface name, and all of them come from the
            // RxCache Retrofit, independent of any base URL.
            Object cacheService = mCacheServiceCache.get(cache.getName());
            if (cacheService == null) {
                cacheService = mRxCacheRetrofit.create(cache);
                mCacheServiceCache.put(cache.getName(), cacheService);
            }
            return (T) cacheService;
        }
    }

    @Override
    public synchronized void registerRetrofitConfiguration(String baseUrl, ClientModule.RetrofitConfiguration configuration) {
        // The map is created even when the arguments are then rejected.
        if (mBaseUrlRetrofitConfiguration == null) {
            mBaseUrlRetrofitConfiguration = new HashMap<>();
        }
        if (TextUtils.isEmpty(baseUrl) || configuration == null) {
            return;
        }
        // Replaces any earlier configuration for the same URL. A Retrofit already cached for that
        // URL is not rebuilt, so the new configuration affects only instances built later.
        mBaseUrlRetrofitConfiguration.put(baseUrl, configuration);
    }

    @Override
    public synchronized void unRegisterRetrofitConfiguration(String baseUrl) {
        if (mBaseUrlRetrofitConfiguration == null || TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // Removing the cached Retrofit and the service map forces the next obtainRetrofitService
        // call for this URL to rebuild both without the removed configuration.
        mBaseUrlRetrofitConfiguration.remove(baseUrl);
        if (mRetrofitCache != null) {
            mRetrofitCache.remove(baseUrl);
        }

        if (mRetrofitServiceCache != null) {
            mRetrofitServiceCache.remove(baseUrl);
        }
    }

    @Override
    public void clearAllCache() {

    }

    @Override
    public Context getContext() {
        // The application doubles as the context for callers.
        return mApplication;
    }

}
