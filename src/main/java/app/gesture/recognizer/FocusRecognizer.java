/*
 * Reports focus changes from the activity's global focus events instead of from touches. start
 * registers on the decor view's tree observer and reset removes the registration. Each change is
 * passed to onFocus, which subclasses override to choose what to report.
 */
package app.gesture.recognizer;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import app.gesture.GestureDispatcher;

import java.util.HashMap;

/**
 * 焦点：控件获得焦点时上报
 */
public class FocusRecognizer extends Recognizer implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Set in start and cleared in reset; while it is non-null the observer callback still reports.
     */
    public GestureDispatcher dispatcher;

    public FocusRecognizer(String name) {
        super(name);
    }

    @Override
    public void start(GestureDispatcher dispatcher, Activity activity) {
        super.start(dispatcher, activity);
        this.dispatcher = dispatcher;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void reset() {
        if (activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
        dispatcher = null;
        super.reset();
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus events that arrive after reset are dropped, because dispatcher is null by then.
        if (dispatcher != null) {
            onFocus(oldFocus, newFocus);
        }
    }

    public void onFocus(View oldFocus, View newFocus) {
        // Reports the newly focused view with empty params; a null newFocus is dropped inside
        // report.
        report(dispatcher, newFocus, new HashMap<>());
    }

    @Override
    public boolean process(GestureDispatcher dispatcher) {
        // Touch processing never reports here, because focus arrives only through the observer
        // callback.
        return false;
    }
}
