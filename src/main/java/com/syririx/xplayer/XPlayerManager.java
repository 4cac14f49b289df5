/*
 * Holds process-wide player settings in static fields: the application context, the engine class
 * returned by getMediaEngineCls, and a flag for log output. Every init overload passes through to
 * the three-argument form, which stores the application context and falls back to XMediaAliyun
 * when no engine class is given. Before any init call, getContext and getMediaEngineCls return
 * null and logging is on by default.
 */
package com.syririx.xplayer;

import android.content.Context;

import com.syririx.xplayer.engines.XMediaAliyun;
import com.syririx.xplayer.interfaces.XMediaInterface;

public class XPlayerManager {
    /**
     * Defaults to true, so logs are shown even before init runs.
     */
    private static boolean mIsShowLog = true;
    private static Context mContext;
    private static Class mDefaultEngineCls;

    /**
     * 初始化XPlayer (Application onCreate方法中的调用)
     * 默认使用阿里云播放器内核
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * 初始化XPlayer (Application onCreate方法中的调用)
     *
     * @param context 上下文
     */
    public static void init(Context context, Class<? extends XMediaInterface> engineCls) {
        init(context, engineCls, true);
    }


    public static void init(Context context, boolean isShowLog) {
        init(context, null, isShowLog);
    }

    /**
     * 初始化XPlayer (Application onCreate方法中的调用)
     *
     * @param context 上下文
     * @param isShowLog 是否打印一些日志
     */
    public static void init(Context context, Class<? extends XMediaInterface> engineCls, boolean isShowLog) {
        // Keeping the application context means this static field does not hold on to the caller's
        // Activity; a null context throws here.
        mContext = context.getApplicationContext();
        // A later init call overwrites all three fields.
        if (engineCls == null) {
            mDefaultEngineCls = XMediaAliyun.class;
        } else {
            mDefaultEngineCls = engineCls;
        }
        mIsShowLog = isShowLog;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 内核实现类
     *
     * @return 内核实现
     */
    public static Class<? extends XMediaInterface> getMediaEngineCls() {
        return mDefaultEngineCls;
    }

    /**
     * 设置播放器打印
     */
    public static void setIsShowLog(boolean isShowLog) {
        XPlayerManager.mIsShowLog = isShowLog;
    }

    /**
     * 是否显示打印
     */
    public static boolean getIsShowLog() {
        return mIsShowLog;
    }

}
