/*
 * Serializable base that carries an optional cache key, set by whoever stores the object.
 */
package com.norvivel.core.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public abstract class Entity implements Serializable {

    protected String cacheKey;

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
