/*
 * String-keyed LRU cache with a fixed capacity of 100 entries.
 */
package cn.alnora.repository.cache;

import android.content.Context;

/**
 * 页面级缓存（Activity/Fragment）
 */
public class IntelligentCache<V> extends LruCache<String, V> {
    private static final int DEFAULT_SIZE = 100;

    public IntelligentCache(Context context) {
        super(DEFAULT_SIZE);
    }
}
