/*
 * Routes one activity's touch events to a set of recognizers. The constructor hands the window's
 * decor view to a ViewGestureTracker, and applyConfig creates, updates or releases up to five
 * recognizers. dispatchTouchEvent records each down, move and up or cancel into the tracker's
 * MotionRecords, and on up or cancel it adds fling velocity and the innermost touched view, found
 * by reflection. It then starts the click and prevent-click recognizers on down and the gesture
 * recognizer on up or cancel, with the intercepting flag carrying each sequence from its down to
 * its end.
 */
package app.gesture;

import app.gesture.recognizer.ClickRecognizer;
import app.gesture.recognizer.FocusRecognizer;
import app.gesture.recognizer.GestureRecognizer;
import app.gesture.recognizer.InputRecognizer;
import app.gesture.recognizer.PreventClickRecognizer;
import app.gesture.recognizer.Recognizer;

import app.ui.listener2.GestureHandler;
import app.ui.listener2.TouchFilter;
import app.ui.touch.MotionRecord;
import app.ui.touch.ViewGestureTracker;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

public class GestureDispatcher {

    public GestureRecognizer gesture;
    public InputRecognizer input;
    public FocusRecognizer focus;
    public PreventClickRecognizer preventClick;
    public ClickRecognizer click;
    public ViewGestureTracker tracker;
    public Activity activity = null;
    public TouchFilter listener;
    /**
     * True from an ACTION_DOWN until the matching up or cancel; while it is false, every event
     * other than a down is ignored.
     */
    public boolean intercepting;

    public GestureDispatcher(Activity window, GestureConfig config) {
        activity = window;
        final ViewGroup container;
        // A decor view that is not a ViewGroup leaves the tracker without a container, and
        // touch-target lookup on up is then skipped.
        if (window.getWindow().getDecorView() instanceof ViewGroup) {
            container = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            container = null;
        }
        tracker = new ViewGestureTracker(container);
        applyConfig(config);
    }

    /**
     * A null config changes nothing. The prevent-click recognizer depends only on its own switch,
     * while the other four also need GestureConfig.globalEnabled; for example, with globalEnabled
     * false and clickEnabled true, click is released.
     */
    public void applyConfig(GestureConfig config) {
        if (config != null) {
            updateRecognizer(ClickRecognizer.class, (config.clickEnabled && GestureConfig.globalEnabled),
                    config.clickFlag);
            updateRecognizer(PreventClickRecognizer.class, config.preventClickEnabled,
                    config.preventClickFlag);
            updateRecognizer(InputRecognizer.class, (config.inputEnabled && GestureConfig.globalEnabled),
                    config.inputFlag);
            updateRecognizer(GestureRecognizer.class, (config.gestureEnabled && GestureConfig.globalEnabled),
                    config.gestureFlag);
            updateRecognizer(FocusRecognizer.class, (config.focusEnabled && GestureConfig.globalEnabled),
                    config.focusFlag);
        }
    }

    /**
     * Resets the recognizer and always returns null, so callers write field =
     * releaseRecognizer(field) to reset and clear the field in one step.
     */
    public final <T extends GestureHandler> T releaseRecognizer(GestureHandler gesture) {
        if (gesture != null) {
            gesture.reset();
        }
        return null;
    }

    public final boolean startRecognizer(GestureHandler gesture) {
        // Returns false without calling process when the recognizer is absent or inactive.
        return gesture != null && gesture.isActive() && gesture.process(this);
    }

    public final boolean initRecognizer(GestureHandler gesture) {
        // updateRecognizer ignores the returned active state.
        gesture.start(this, activity);
        return gesture.isActive();
    }

    /**
     * Branches are tested in this order and the first one clazz is assignable to wins; a class
     * that matches none changes nothing. A recognizer is created only when its field is empty and
     * isOn is true, so an existing one is kept and just gets flag as its listen value.
     */
    public void updateRecognizer(Class<? extends GestureHandler> clazz, boolean isOn, boolean flag) {
        Recognizer recognizer = null;
        if (PreventClickRecognizer.class.isAssignableFrom(clazz)) {
            if (preventClick == null && isOn) {
                preventClick = new PreventClickRecognizer("prevent-click");
                initRecognizer(preventClick);
            }
            recognizer = preventClick;
        } else if (ClickRecognizer.class.isAssignableFrom(clazz)) {
            if (click == null && isOn) {
                click = new ClickRecognizer("click");
                initRecognizer(click);
            }
            recognizer = click;
        } else if (InputRecognizer.class.isAssignableFrom(clazz)) {
            if (input == null && isOn) {
                input = new InputRecognizer("input");
                initRecognizer(input);
            }
            recognizer = input;
        } else if (GestureRecognizer.class.isAssignableFrom(clazz)) {
            if (gesture == null && isOn) {
                gesture = new GestureRecognizer("gesture");
                // Creating the gesture recognizer turns on drag tracking, which dispatchTouchEvent
                // needs before it records moves and velocity; releasing the recognizer below turns
                // tracking off again.
                tracker.dragging = true;
                initRecognizer(gesture);
            }
            recognizer = gesture;
        } else if (FocusRecognizer.class.isAssignableFrom(clazz)) {
            if (focus == null && isOn) {
                focus = new FocusRecognizer("focus");
                initRecognizer(focus);
            }
            recognizer = focus;
        }
        if (recognizer != null) {
            if (isOn) {
                recognizer.listen = flag;
            } else {
                // When isOn is false, the recognizer is reset and its field cleared, so turning it
                // on later creates a fresh one.
                if (recognizer == focus) {
                    focus = releaseRecognizer(focus);
                }
                if (recognizer == input) {
                    input = releaseRecognizer(input);
                }
                if (recognizer == gesture) {
                    gesture = releaseRecognizer(gesture);
                    tracker.dragging = false;
                }
                if (recognizer == click) {
                    click = releaseRecognizer(click);
                }
                if (recognizer == preventClick) {
                    preventClick = releaseRecognizer(preventClick);
                }
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        // 仅在存在防误点识别器或全局开关打开时处理事件
        if (preventClick != null || GestureConfig.globalEnabled) {
            int action = event.getActionMasked();
            boolean isDown = (action == MotionEvent.ACTION_DOWN);
            // Outside a down-to-up sequence only ACTION_DOWN gets through, and every other event
            // returns false.
            if (!intercepting && !isDown) {
                return handled;
            }
            // 记录按下、移动、抬起时的触摸信息
            ViewGestureTracker tracker = this.tracker;
            if (action == MotionEvent.ACTION_MOVE) {
                // Until the first move beyond touchSlop, each move from the tracked pointer is
                // compared with the previous sampled position, because downX and downY are
                // replaced every time. For example, with touchSlop 8 a move from y 100 to 110
                // marks the touch as moved, while 100 to 106 to 112 does not.
                if (tracker.dragging) {
                    if (!tracker.currentTouch.moved) {
                        int actionIndex = event.getActionIndex();
                        if (actionIndex != -1 && tracker.currentTouch.pointerId == event.getPointerId(actionIndex)) {
                            float x = event.getX(actionIndex);
                            float y = event.getY(actionIndex);
                            if (Math.abs(y - tracker.downY) > tracker.touchSlop
                                    || Math.abs(x - tracker.downX) > tracker.touchSlop) {
                                tracker.currentTouch.moved = true;
                                tracker.velocityTracker = VelocityTracker.obtain();
                            }
                            tracker.downX = x;
                            tracker.downY = y;
                        }
                    }
                    // Once obtained when movement starts, the velocity tracker takes every later
                    // move event, including the one that crossed the slop.
                    VelocityTracker velocityTracker = tracker.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // Recycles the record from two touches back, keeps the last one as previousTouch,
                // and starts a new record whose down point seeds the slop check.
                MotionRecord previous = tracker.previousTouch;
                if (previous != null) {
                    previous.recycle();
                }
                tracker.previousTouch = tracker.currentTouch;
                MotionRecord record = MotionRecord.obtain(event);
                tracker.currentTouch = record;
                tracker.downX = record.downX;
                tracker.downY = record.downY;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                MotionRecord current = tracker.currentTouch;
                boolean canceled = action == MotionEvent.ACTION_CANCEL;
                int actionIndex = event.getActionIndex();
                if (actionIndex != -1) {
                    // Stores the lifting pointer's id in pointerIndex, along with wall-clock time
                    // and the lift position.
                    current.pointerIndex = event.getPointerId(actionIndex);
                    current.lastTime = System.currentTimeMillis();
                    current.pivotX = event.getX(actionIndex);
                    current.pivotY = event.getY(actionIndex);
                }
                // pressed is true for ACTION_UP and false for ACTION_CANCEL.
                current.pressed = !canceled;
                View target = null;
                if (tracker.velocityTracker != null) {
                    // Velocity is in pixels per second (1000 ms units), clamped to
                    // maxFlingVelocity; the tracker is then recycled and cleared so the next touch
                    // obtains a new one.
                    tracker.velocityTracker.computeCurrentVelocity(1000, tracker.maxFlingVelocity);
                    tracker.currentTouch.velocityX = tracker.velocityTracker.getXVelocity();
                    tracker.currentTouch.velocityY = tracker.velocityTracker.getYVelocity();
                    tracker.velocityTracker.recycle();
                    tracker.velocityTracker = null;
                }
                MotionRecord record = tracker.currentTouch;
                // 通过反射读取ViewGroup当前的触摸目标
                if (ViewGestureTracker.touchTargetField == null) {
                    try {
                        ViewGestureTracker.touchTargetField = Class.forName("android.view.ViewGroup")
                                .getDeclaredField("mFirstTouchTarget");
                        ViewGestureTracker.touchTargetField.setAccessible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (ViewGestureTracker.touchTargetField != null) {
                            ViewGestureTracker.touchTargetViewField = ViewGestureTracker.touchTargetField
                                    .getType().getDeclaredField("child");
                            ViewGestureTracker.touchTargetViewField.setAccessible(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (ViewGestureTracker.touchTargetField != null
                        && ViewGestureTracker.touchTargetViewField != null) {
                    ViewGroup root = tracker.container;
                    if (root != null) {
                        // Descends from the root through each ViewGroup's first touch target until
                        // a level has none, so record.view ends as the innermost touched view, or
                        // null.
                        target = tracker.findTouchTarget(root);
                        // 逐层找到最内层的触摸目标
                        while (true) {
                            View child;
                            if (target instanceof ViewGroup) {
                                child = tracker.findTouchTarget((ViewGroup) target);
                            } else {
                                child = null;
                            }
                            if (child == null) {
                                break;
                            }
                            target = child;
                        }
                    }
                }
                record.view = target;
            }
            if (isDown) {
                // Click is started before prevent-click, and only the prevent-click result becomes
                // the return value.
                intercepting = true;
                startRecognizer(this.click);
                handled = startRecognizer(this.preventClick);
            } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                intercepting = false;
                // Runs after the record has been given its velocity, pressed state and view for
                // this sequence; the input and focus recognizers are not started here.
                startRecognizer(this.gesture);
            }
        }
        return handled;
    }

}
