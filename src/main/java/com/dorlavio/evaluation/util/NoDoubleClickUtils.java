/*
 * Treats a click as a repeat if it comes within 600 ms of the previous check, using one static
 * timestamp that every caller shares.
 */
package com.dorlavio.evaluation.util;

/**
 * 点击屏蔽工具类
 */
public class NoDoubleClickUtils {

    public static final int SPACE_TIME = 600;
    public static long lastClickTime;

    public static boolean isDoubleClick(){
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastClickTime) <= SPACE_TIME){
            flag = true;
        }
        // The timestamp updates even when a click is rejected, so steady rapid tapping stays
        // blocked.
        lastClickTime = currentTime;
        return flag;
    }
}
