/*
 * Reports a swipe for the tracker's current touch once it has moved. The report carries a four-way
 * direction, taken from the displacement since the press, and the tracked velocities.
 */
package app.gesture.recognizer;

import app.gesture.GestureDispatcher;
import app.ui.touch.MotionRecord;

import java.util.HashMap;

/**
 * 滑动：抬起时这次触摸拖动过，上报方向和速度
 */
public class GestureRecognizer extends Recognizer {

    public GestureRecognizer(String name) {
        super(name);
    }

    @Override
    public boolean process(GestureDispatcher dispatcher) {
        MotionRecord current = dispatcher.tracker.currentTouch;
        if (current == null || !current.moved) {
            return false;
        }
        float dx = current.pivotX - current.downX;
        float dy = current.pivotY - current.downY;
        HashMap<String, Object> params = new HashMap<>();
        // The larger axis wins and ties go horizontal: dx = -30 and dy = 20 give left, while dx =
        // 10 and dy = 40 give down.
        params.put("direction", Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? "right" : "left") : (dy > 0 ? "down" : "up"));
        params.put("velocityX", current.velocityX);
        params.put("velocityY", current.velocityY);
        // When the touch hit no view, the tracker's container is reported instead.
        return report(dispatcher, current.view != null ? current.view : dispatcher.tracker.container, params);
    }
}
