/*
 * Contract for handing out Retrofit services and cache instances, optionally for a different base
 * URL with its own Retrofit configuration, plus access to a context.
 */
package cn.alnora.repository;

import android.content.Context;

import cn.alnora.repository.di.module.ClientModule;

/**
 * 按 baseUrl 管理 Retrofit 服务
 */
public interface IRepositoryManager {
    <T> T obtainRetrofitService(Class<T> service);

    <T> T obtainRetrofitService(String baseUrl, Class<T> service);

    <T> T obtainRetrofitService(String baseUrl, ClientModule.RetrofitConfiguration configuration, Class<T> service);

    <T> T obtainCacheService(Class<T> cache);

    void registerRetrofitConfiguration(String baseUrl, ClientModule.RetrofitConfiguration configuration);

    void unRegisterRetrofitConfiguration(String baseUrl);

    void clearAllCache();

    Context getContext();
}
