/*
 * Keeps at most maxSize entries and evicts the one least recently read or written.
 */
package cn.alnora.repository.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序淘汰的定长缓存
 */
public class LruCache<K, V> implements Cache<K, V> {
    private final Map<K, V> mMap;

    public LruCache(final int maxSize) {
        // With access order (true), get() also moves an entry to the newest end; that change to
        // the map is why get() is synchronized too. With maxSize 2, the calls put a, put b, get a,
        // put c evict b. With maxSize 0, each put is evicted at once.
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized V get(K key) {
        return mMap.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    @Override
    public synchronized V remove(K key) {
        return mMap.remove(key);
    }
}
