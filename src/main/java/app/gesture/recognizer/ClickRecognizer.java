/*
 * Detects a click when a new touch starts by checking the tracker's previous touch, then hands
 * that touch's view and press point to the dispatcher's listener.
 */
package app.gesture.recognizer;

import app.gesture.GestureDispatcher;
import app.ui.touch.MotionRecord;

import java.util.HashMap;

/**
 * 点击：新的按下到来时，上一次触摸没有拖动、正常抬起且有目标控件，就是一次点击
 */
public class ClickRecognizer extends Recognizer {

    public ClickRecognizer(String name) {
        super(name);
    }

    @Override
    public boolean process(GestureDispatcher dispatcher) {
        MotionRecord last = dispatcher.tracker.previousTouch;
        // Only a previous touch that did not move, has pressed set and hit a view counts as a
        // click; any other touch returns false without reporting.
        if (last == null || last.moved || !last.pressed || last.view == null) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("x", last.pivotX);
        params.put("y", last.pivotY);
        return report(dispatcher, last.view, params);
    }
}
