/*
 * Sends an online-time record for the current user on a pool thread.
 */
package com.dorlavio.core.foxitpep.util;

import com.dorlavio.core.foxitpep.PepApp;

import app.util.ThreadPools;

/**
 * 记录登录用户的在线时刻（离开阅读页时）
 */
public class InsertRecordLoginUtil {

    public static void insertRecordLogin() {
        // The user id and time are read on the calling thread, so the record keeps these values
        // even if the task runs later.
        String userId = PepApp.getCurrentUserId();
        String time = DateUtils.getYmdhms(System.currentTimeMillis());
        ThreadPools.poolExecutor.execute(() -> SendActionUtil.sendOnlineTime(time, userId));
    }
}
