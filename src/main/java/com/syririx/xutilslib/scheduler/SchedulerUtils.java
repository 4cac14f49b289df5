/*
 * Hands out a new IOMainScheduler on each call to IOToMain.
 */
package com.syririx.xutilslib.scheduler;

/**
 * 线程调度
 */
public class SchedulerUtils {

    /**
     * IO 线程订阅，主线程观察
     */
    public static <T> IOMainScheduler<T> IOToMain() {
        return new IOMainScheduler<>();
    }
}
