/*
 * Keeps one shared instance, created on the first getInstance through the holder class. init
 * stores the application context of its argument rather than the argument itself.
 */
package com.minobex.ns.ui.study.ui.fm.utils;

import android.content.Context;

/**
 * FM 封面加载器，持有应用上下文；FM 页进入时 init
 */
public class CoverLoader {

    private Context context;

    private CoverLoader() {
    }

    private static class SingletonHolder {
        private static CoverLoader instance = new CoverLoader();
    }

    public static CoverLoader getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
