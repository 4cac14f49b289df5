/*
 * Keeps the Application passed to init in a static field for the rest of the library. init must
 * run before getAssets, which dereferences it.
 */
package com.syririx.xutilslib;

import android.app.Application;
import android.content.res.AssetManager;

/**
 * 工具库的全局上下文
 */
public class XUtilsLib {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static AssetManager getAssets() {
        return sApplication.getAssets();
    }
}
