/*
 * Keeps a context, an app type and a debug flag in static fields; each later call overwrites all
 * three.
 */
package com.minobex.ns.alice.xsoe;

import android.content.Context;

public class SdkXSoeInit {
    public static Context mContext;
    public static String appType;
    public static boolean sIsSoeDebug;

    public static void init(Context mContext, String appType, boolean sIsSoeDebug) {
        SdkXSoeInit.mContext = mContext;
        SdkXSoeInit.appType = appType;
        SdkXSoeInit.sIsSoeDebug = sIsSoeDebug;
    }

}
