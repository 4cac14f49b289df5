/*
 * Passes analytics and logging calls on to every registered EventLogCallback. Callbacks are added
 * with init or addDelegate into a shared static HashSet. Each dispatch method forwards its
 * arguments unchanged to each delegate that Judge.isNotEmpty accepts, and release clears the set.
 * All static methods lock on the class, so dispatches from different threads run one at a time and
 * a slow delegate holds up the others.
 */
package com.syririx.xbase.mvp.utils;

import android.content.Context;
import android.os.Bundle;

import com.syririx.xbase.EventLogCallback;
import com.syririx.xbase.event.EventCallback;
import com.syririx.xutilslib.Judge;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatisticsEventManager {

    /**
     * Created by addDelegate and set to null by release. As a HashSet it keeps one entry when the
     * same callback is added twice, and it reaches delegates in no fixed order.
     */
    public static Set<EventLogCallback> delegates;

    /**
     * Calling it again adds another delegate instead of replacing the first one.
     */
    public static void init(EventLogCallback eventLogCallback){
        addDelegate(eventLogCallback);
    }

    public static void addDelegate(EventLogCallback eventLogCallback) {
        // Creating the set and adding to it lock on the class, as do release and every
        // dispatch method.
        synchronized (StatisticsEventManager.class){
            // A set is created only when Judge.isEmpty reports the field empty; otherwise the
            // existing entries are kept.
            if (Judge.isEmpty(delegates)){
                delegates = new HashSet<>();
            }
            delegates.add(eventLogCallback);
        }
    }

    public static synchronized void eventTrans(String eventId, Bundle bundle,EventCallback callback){
        if (Judge.isNotEmpty(delegates)){
            // The set itself is locked as well, on top of the class lock the method already holds.
            synchronized (delegates){
                // A delegate must not call addDelegate or release from inside a callback: the same
                // thread re-enters the lock, and changing the HashSet during iteration throws
                // ConcurrentModificationException.
                for (EventLogCallback delegate : delegates) {
                    if (Judge.isNotEmpty(delegate)){
                        delegate.onEventTransfer(eventId, bundle, callback);
                    }
                }
            }
        }
    }

    public static synchronized void onPageStart(String pageAlias){
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onPageStart(pageAlias);
                }
            }
        }
    }

    public static synchronized void onPageEnd(String pageAlias){
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onPageEnd(pageAlias);
                }
            }
        }
    }

    public static synchronized void onError(String msg,String tag) {
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onError(msg, tag);
                }
            }
        }
    }

    public static synchronized void onLog(String content,String tag) {
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onLog(content, tag);
                }
            }
        }
    }

    /**
     * Each onEvent overload forwards to the delegate method with the same parameter list.
     */
    public static synchronized void onEvent(Context context, String eventId,String label,String name) {

        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onEvent(context, eventId, label, name);
                }
            }
        }
    }

    public static synchronized void onEvent(Context mContext, String eventId, Map<String, String> map) {
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onEvent(mContext, eventId, map);
                }
            }
        }
    }

    public static synchronized void onEvent(Context mContext, String eventId, String label) {
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onEvent(mContext, eventId, label);
                }
            }
        }
    }

    public static synchronized void onEvent(Context mContext, String eventId) {
        if (Judge.isNotEmpty(delegates)){
            for (EventLogCallback delegate : delegates) {
                if (Judge.isNotEmpty(delegate)){
                    delegate.onEvent(mContext, eventId);
                }
            }
        }
    }

    /**
     * After this, delegates must be registered again with init or addDelegate before events reach
     * anyone.
     */
    public static synchronized void release() {
        if (Judge.isNotEmpty(delegates)){
            delegates.clear();
            delegates = null;
        }
    }
}
