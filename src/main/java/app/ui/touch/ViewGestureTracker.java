/*
 * Holds touch state for one container: slop and fling limits from its ViewConfiguration, the
 * current and previous MotionRecord, a VelocityTracker and drag flags. findTouchTarget finds the
 * container's current touch target by reading two reflective fields.
 */
package app.ui.touch;

import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * 视图手势追踪器
 */
public class ViewGestureTracker {

    /**
     * Both fields must be set and made accessible before findTouchTarget runs; while either is
     * null, the lookup throws inside the try and returns null.
     */
    public static Field touchTargetField;
    public static Field touchTargetViewField;

    public float touchSlop;
    public int maxFlingVelocity;

    public MotionRecord currentTouch;
    public MotionRecord previousTouch;
    public VelocityTracker velocityTracker;

    public ViewGroup container;

    public float downX;
    public float downY;
    public boolean dragging = false;

    public ViewGestureTracker(ViewGroup container) {

        this.container = container;

        // With a null container, touchSlop and maxFlingVelocity stay 0.
        if (container != null) {
            ViewConfiguration configuration = ViewConfiguration.get(container.getContext());
            touchSlop = configuration.getScaledTouchSlop();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }
    }

    public final View findTouchTarget(ViewGroup container) {

        View view = null;

        // Any reflection failure is printed and yields null, as do an empty touch target and a
        // value that is not a View.
        try {
            Object oTouchTarget = touchTargetField.get(container);

            if (oTouchTarget != null) {
                Object oTouchView = touchTargetViewField.get(oTouchTarget);
                if (oTouchView instanceof View) {
                    view = (View) oTouchView;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }
}
