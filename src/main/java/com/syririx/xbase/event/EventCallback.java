/*
 * Single callback that receives a result Bundle once an event has been handled.
 */
package com.syririx.xbase.event;

import android.os.Bundle;

/**
 * 事件处理结果回调
 */
public interface EventCallback {
    void onResult(Bundle result);
}
