/*
 * Exposes the shared executor from ThreadPools under this name; both fields refer to the same pool
 * object.
 */
package com.dorlavio.core.libcommon;

import app.util.ThreadPools;

import java.util.concurrent.ExecutorService;

/**
 * 与 app.util.ThreadPools 相同的线程池
 */
public class ThreadTool {
    public static ExecutorService executorServiceFixed = ThreadPools.poolExecutor;
}
