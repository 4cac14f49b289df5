/*
 * Lets its content be pinch-zoomed between scale 1 and 2, and dragged while zoomed, by setting the
 * layout's own scale and translation from raw touch events. onTouchEvent keeps the gesture state
 * in fields. ACTION_DOWN stores the finger position, ACTION_POINTER_DOWN stores the finger
 * distance, and ACTION_MOVE pans or rescales relative to those values. onInterceptTouchEvent
 * blocks parent interception on every pass. The pan branch lifts that block when nothing is zoomed
 * or panned, or when the horizontal limit is hit.
 */
package com.minobex.ns.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class ZoomLayout extends RelativeLayout {

    /**
     * Gesture mode: 1 after ACTION_DOWN (pan), 2 after a second finger lands (pinch), and 0 after
     * any finger lifts, which stops both until the next ACTION_DOWN.
     */
    private int moveType;
    /**
     * Finger distance at the previous pinch step; each move divides the new distance by it to get
     * a step factor.
     */
    private float spacing;
    private float actionX;
    private float actionY;
    /**
     * Accumulated zoom; the pinch branch applies it to the view only while it lies within 1 to 2.
     */
    private float scale=1;
    /**
     * Pan offsets are kept here because the view's own translation is updated only while inside
     * the limit.
     */
    private float translationX;
    private float translationY;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Being clickable makes the inherited onTouchEvent consume ACTION_DOWN, so the later move
        // and pointer events of the gesture keep arriving here.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                moveType = 1;
                actionX = event.getRawX();
                actionY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moveType = 2;
                spacing = getSpacing(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                moveType = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveType == 1) {
                    // At scale 1 with no horizontal offset nothing pans, and the parent may
                    // intercept the gesture again.
                    if (scale == 1 && translationX == 0) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        translationX = translationX + event.getRawX() - actionX;
                        translationY = translationY + event.getRawY() - actionY;
                        // The limit is a fifth of the width, with integer division done first,
                        // times the scale. For example, width 503 at scale 1.5 gives 100 * 1.5 =
                        // 150. Only the horizontal offset is checked.
                        if (Math.abs(translationX) <= (getWidth() / 5) * scale) {
                            setTranslationX(translationX);
                            setTranslationY(translationY);
                        } else {
                            // Past the limit the stored offset is pinned to the nearest bound and
                            // the vertical offset is zeroed, but the view is not moved in this
                            // step, and the parent may take over.
                            if (translationX > 0) {
                                translationX = (getWidth()/5) * scale;
                            } else {
                                translationX = -(getWidth()/5) * scale;
                            }
                            translationY = 0f;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    actionX = event.getRawX();
                    actionY = event.getRawY();
                } else if (moveType == 2) {
                    float scale1 = getSpacing(event);
                    // The factor is relative to the previous step: distance 100 then 120 gives
                    // 1.2, so scale 1.0 becomes 1.2.
                    float scaleSize = scale1 / spacing;
                    spacing = scale1;
                    scale *= scaleSize;
                    if(scale >= 1 && scale <= 2){
                        // Near the unzoomed size any pan offset is cleared, so the content returns
                        // to centre.
                        if (scale <= 1.05f) {
                            translationX = 0f;
                            translationY = 0f;
                            setTranslationX(translationX);
                            setTranslationY(translationY);
                        }
                        setScaleX(scale);
                        setScaleY(scale);
                    } else if (scale >= 2) {
                        scale = 2.0f;
                    } else if (scale <= 2){
                        scale = 1.0f;
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Get the distance between the two fingers
     */
    private float getSpacing(MotionEvent event) {
        // Reads pointer indices 0 and 1, so it is only called once a second pointer is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }
}
