/*
 * Provides shared static executors: a single-thread one that runs tasks one at a time in
 * submission order, and a fixed pool of 32 threads that execute uses.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    // 单线程执行器
    public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    // 多线程池
    public static ExecutorService poolExecutor = Executors.newFixedThreadPool(32);
    /**
     * Same object as poolExecutor, so work sent through either one shares the 32 threads.
     */
    public static ExecutorService executor = poolExecutor;

    /**
     * Tasks wait in the pool's queue once all 32 threads are busy.
     */
    public static void execute(Runnable runnable) {
        poolExecutor.execute(runnable);
    }
}
