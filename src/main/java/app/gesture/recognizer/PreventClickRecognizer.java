/*
 * Returns true for a press that comes less than interval after the previous touch's lift, so the
 * press can be intercepted.
 */
package app.gesture.recognizer;

import app.gesture.GestureDispatcher;
import app.ui.touch.MotionRecord;

/**
 * 防连点：距上次抬起不足 interval 毫秒的按下被拦截
 */
public class PreventClickRecognizer extends Recognizer {
    public long interval = 300;

    public PreventClickRecognizer(String name) {
        super(name);
    }

    @Override
    public boolean process(GestureDispatcher dispatcher) {
        MotionRecord last = dispatcher.tracker.previousTouch;
        MotionRecord current = dispatcher.tracker.currentTouch;
        // lastTime 0 means the previous touch has no lift recorded. With interval 300, lastTime
        // 1000 and eventTime 1250 differ by 250, so this press returns true.
        return last != null && current != null && last.lastTime > 0
                && current.eventTime - last.lastTime < interval;
    }
}
