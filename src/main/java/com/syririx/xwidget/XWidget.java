/*
 * Keeps the Application in a static field and resolves colours and strings through it, so every
 * getter needs init to have run.
 */
package com.syririx.xwidget;

import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.norvivel.core.BaseAppContext;
import com.syririx.xutilslib.XUtilsLib;

/**
 * 控件库入口：Application 启动时 init，之后控件从这里取上下文、颜色和文字。
 * 同时初始化它所依赖的工具库与全局应用上下文
 */
public class XWidget {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        // Also initialises XUtilsLib and BaseAppContext with the same application, so apps that
        // call this need not initialise them separately.
        XUtilsLib.init(application);
        BaseAppContext.init(application);
    }

    public static Context getContext() {
        return sApplication;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(sApplication, colorRes);
    }

    public static String getString(int stringRes) {
        return sApplication.getString(stringRes);
    }
}
