/*
 * Finds the current Application by reflection and uses it to broadcast a turn-to request carrying
 * book, unit, practice and stick extras, limited to this app's package. getInstance lazily creates
 * one shared instance under the class lock.
 */
package com.zalvobex.evaluatesdk.Utils;

import android.content.Context;
import android.content.Intent;

/**
 * 测评SDK管理：应用上下文，通知测评页跳转
 */
public class EvaluateSdkManager {
    public static final String ACTION_TURN_TO = "com.dorlavio.ckl.evaluatesdk.turnto";
    public static EvaluateSdkManager mInstance;

    public static synchronized EvaluateSdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new EvaluateSdkManager();
        }
        return mInstance;
    }

    /**
     * 当前进程的Application（SDK不要求宿主先初始化）
     */
    public static Context getAppContext() {
        try {
            // ActivityThread.currentApplication is a hidden framework method reached by
            // reflection; any failure is logged and yields null.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            TLog.log("getAppContext e=" + e);
            return null;
        }
    }

    /**
     * 让打开的测评页跳到指定的书、单元、练习
     */
    public void turnTo(String bookId, String unitId, String practiceId, String configStick) {
        Context context = getAppContext();
        Intent intent = new Intent(ACTION_TURN_TO);
        // setPackage limits delivery to receivers in this same app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("book_id", bookId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("practice_id", practiceId);
        intent.putExtra("config_stick", configStick);
        context.sendBroadcast(intent);
    }
}
