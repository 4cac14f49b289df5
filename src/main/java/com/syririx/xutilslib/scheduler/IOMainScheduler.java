/*
 * Fixes the pair to RxJava's IO pool for subscribing and the Android main thread for observing
 * results.
 */
package com.syririx.xutilslib.scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程调度设置类，在IO线程订阅，在main线程观察
 */

public class IOMainScheduler<T>  extends BaseScheduler<T>{
    protected IOMainScheduler() {
        super(Schedulers.io(), AndroidSchedulers.mainThread());
    }
}
