/*
 * Names the cache purposes that a Cache.Factory is asked to build for.
 */
package cn.alnora.repository.cache;

/**
 * 缓存种类
 */
public enum CacheType {
    RETROFIT_SERVICE_CACHE_TYPE,
    CACHE_SERVICE_CACHE_TYPE,
    EXTRAS_CACHE_TYPE,
    ACTIVITY_CACHE_TYPE,
    FRAGMENT_CACHE_TYPE
}
