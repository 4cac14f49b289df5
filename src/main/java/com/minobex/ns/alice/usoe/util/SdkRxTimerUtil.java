/*
 * Runs delayed or repeating callbacks on the Android main thread using RxJava. One lazily created
 * instance keeps the current subscription in mDisposable. timer, interval and countDown each
 * cancel that subscription before subscribing, so at most one schedule runs at a time, and
 * starting a new one silently drops the old one. onSubscribe stores each new subscription, and
 * completion disposes it through cancel. Every caller shares this one slot, so one caller's cancel
 * also stops another caller's timer.
 */
package com.minobex.ns.alice.usoe.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Rx倒计时工具类
 */
public class SdkRxTimerUtil {

    /**
     * 计数接口
     */
    public interface IRxNext {
        void doNext(long number);
    }

    private Disposable mDisposable;

    /**
     * 获取单例
     */
    public static SdkRxTimerUtil getInstance() {
        return SimpleClass.SDK_INSTANCE;
    }

    /**
     * 内部类实现单例模式
     * 延迟加载
     */
    private static class SimpleClass {
        /**
         * The holder class is loaded on the first getInstance call, and JVM class initialization
         * guarantees that the instance is created exactly once.
         */
        private static final SdkRxTimerUtil SDK_INSTANCE = new SdkRxTimerUtil();
    }

    private SdkRxTimerUtil() {

    }

    /**
     * 延迟任务
     */
    public void timer(long millisecond, final IRxNext next) {
        // Observable.timer emits a single 0 after the delay and then completes, and onComplete
        // clears the stored subscription.
        cancel();
        Observable.timer(millisecond, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs during subscribe, before any tick, so cancel can always
                        // reach the running schedule.
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancel();

                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }
                });
    }

    /**
     * 每隔milliseconds毫秒后执行next操作
     */
    public void interval(long millisecond, final IRxNext next) {
        cancel();
        // interval emits 0, 1, 2 and so on, one value per period with the first after one full
        // period, and never completes on its own; it runs until cancel is called.
        Observable.interval(millisecond, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 倒计时
     * @param millisecond 每次间隔时长
     * @param countTime 次数
     * @param next 每次回调
     */
    public void countDown(long millisecond, long countTime, final IRxNext next) {
        cancel();
        // take limits the number of ticks. Example: countDown(20000, 1, next) emits 0 at 20 s and
        // then completes; countDown(1000, 3, next) emits 0, 1, 2 at 1, 2 and 3 s. The number
        // passed on is the tick index counting up, not the count remaining.
        Observable.interval(millisecond, TimeUnit.MILLISECONDS)
                .take(countTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onComplete() {
                        cancel();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 取消订阅
     */
    public void cancel() {
        // Repeated calls are harmless: an already disposed or null subscription is left alone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
