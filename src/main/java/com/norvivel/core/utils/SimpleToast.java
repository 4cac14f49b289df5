package com.norvivel.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.norvivel.core.BaseAppContext;

public class SimpleToast {

    /**
     * One Toast serves every call, so a new message replaces the one on screen instead of queuing.
     */
    private static Toast mToast;
    private static int yOffset;// Toast距离屏幕下方的距离
    private static long nextTimeMillis = 0L;// 下一次可以显示Toast的时间

    /**
     * Initializes and returns the shared Toast instance.
     */
    public static Toast init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!!!");
        }
        // Only the first call creates the Toast and records its default y offset; later calls
        // reuse it and reset duration, gravity and margin.
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            yOffset = mToast.getYOffset();
        }

        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, yOffset);
        mToast.setMargin(0, 0);

        return mToast;
    }

    private SimpleToast(Context context) {
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(String text, int duration) {
        // The null context routes this through the shared application-context Toast.
        show(null, text, Gravity.BOTTOM, duration);
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(Context context, int text) {
        // context must not be null because it resolves the string resource.
        show(context, context.getResources().getString(text));
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(Context context, String text) {
        show(context, text, Gravity.BOTTOM);
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(Context context, String text, int gravity) {
        show(context, text, gravity, Toast.LENGTH_SHORT);
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(Context context, String text, int gravity, int duration) {
        long delta = System.currentTimeMillis();
        if (mToast == null) {
            // the shared Toast is always created from the application context
            BaseAppContext.getInstance();
            init(BaseAppContext.application.getApplicationContext());
        }
        mToast.setText(text);
        mToast.setDuration(duration);
        mToast.setGravity(gravity, 0, yOffset);

        // Long toasts last 3500 ms and short ones 2000 ms: a long toast shown at 10000 gives
        // 13500.
        nextTimeMillis = delta + (duration == Toast.LENGTH_LONG ? 3500 : 2000);
        mToast.show();
    }
}
