/*
 * Runs background work on one shared cached thread pool, which reuses idle threads and adds new
 * ones as needed.
 */
package com.minobex.ns.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：在 SDK 的线程池里运行
 */
public class AppOperator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
