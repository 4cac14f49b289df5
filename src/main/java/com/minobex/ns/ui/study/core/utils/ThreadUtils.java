package com.minobex.ns.ui.study.core.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * Threads-related methods
 */

public class ThreadUtils {


    /**
     * Do in ui thread.
     *
     * @param task the task to do
     */
    public static void doOnUIThread(UITask task) {
        // The task is emitted once and run on the main thread; this method returns immediately.
        // subscribe gets no error consumer, so an IOException from the task goes to RxJava's
        // global error handler.
        Observable.just(task)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UITask::doOnUI);
    }

    /**
     * UITask for RxJava
     */
    public interface UITask {

        /**
         * Do some ui task
         *
         * @throws IOException the io exception
         */
        void doOnUI() throws IOException;

    }

    /**
     * Do in a background (io) thread.
     *
     * @param task the task to do
     */
    public static void doOnThread(ThreadTask task) {
        // The task runs later on an io() scheduler thread, and the caller does not wait for it.
        Observable.just(task)
                .observeOn(Schedulers.io())
                .subscribe(ThreadTask::doOnThread);
    }

    /**
     * Task to be done in a background thread.
     *
     */
    public interface ThreadTask {

        /**
         * Do some thread task.
         */
        void doOnThread();
    }

}
