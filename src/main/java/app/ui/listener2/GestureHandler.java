/*
 * Gesture handler contract: start with a dispatcher and activity, then process, check isActive,
 * and reset.
 */
package app.ui.listener2;

import android.app.Activity;

import app.gesture.GestureDispatcher;

public interface GestureHandler {

    boolean isActive();

    void reset();

    void start(GestureDispatcher dispatcher, Activity activity);

    boolean process(GestureDispatcher dispatcher);
}
