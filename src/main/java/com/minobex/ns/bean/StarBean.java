/*
 * Immutable star for a score display; light is fixed once by the constructor.
 */
package com.minobex.ns.bean;

import java.io.Serializable;

/**
 * 跟读得分的一颗星（只按个数显示）；light 为是否点亮
 */
public class StarBean implements Serializable {
    private final boolean light;

    public StarBean(boolean light) {
        this.light = light;
    }
}
