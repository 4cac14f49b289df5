/*
 * Timer callback that holds its owner only through a weak reference, so it never keeps the owner
 * alive. doNext forwards each tick to next only while the owner is still reachable.
 */
package com.syririx.xutilslib;

import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;

import java.lang.ref.WeakReference;

/**
 * 计时回调只弱持有其所有者：所有者已被回收时不再回调
 */
public abstract class WeakRefRxTimer implements SdkRxTimerUtil.IRxNext {

    private final WeakReference<Object> mOwner;

    public WeakRefRxTimer(Object owner) {
        mOwner = new WeakReference<>(owner);
    }

    public abstract void next(long number);

    @Override
    public void doNext(long number) {
        if (mOwner.get() != null) {
            next(number);
        }
    }
}
