/*
 * Keeps one shared single-thread executor so submitted tasks run one at a time in submission
 * order; executeOrderTask builds it on demand and closeThreadPool stops it and clears the field.
 */
package com.zalvobex.evaluatesdk.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppThreadPool {
	public static ExecutorService mSingleThreadPool = null;
	public static void closeThreadPool(){
		if(mSingleThreadPool != null && !mSingleThreadPool.isShutdown()){
			mSingleThreadPool.shutdownNow();
			mSingleThreadPool = null;
		}
	}
	public static void executeOrderTask(Runnable r){
		// A missing or shut-down executor is replaced, so tasks submitted after closeThreadPool
		// still run, on a fresh thread.
		if(mSingleThreadPool == null || mSingleThreadPool.isShutdown()){
			mSingleThreadPool = Executors.newSingleThreadExecutor();
		}
		mSingleThreadPool.execute(r);
	}
}
