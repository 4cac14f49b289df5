/*
 * Minimal key-value store; its Factory creates one store for each CacheType.
 */
package cn.alnora.repository.cache;

/**
 * 键值缓存
 */
public interface Cache<K, V> {

    interface Factory {
        Cache build(CacheType type);
    }

    V get(K key);

    V put(K key, V value);

    V remove(K key);
}
