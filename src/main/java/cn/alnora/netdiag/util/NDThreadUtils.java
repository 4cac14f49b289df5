/*
 * One shared cached thread pool: it creates threads as tasks arrive, with no upper bound, and
 * reuses idle ones.
 */
package cn.alnora.netdiag.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 诊断用 IO 线程池
 */
public class NDThreadUtils {
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool();

    public static ExecutorService getIoPool() {
        return IO_POOL;
    }

    public static void executeByIo(Runnable runnable) {
        IO_POOL.execute(runnable);
    }
}
