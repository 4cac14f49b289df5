/*
 * Tints a window with a translucent amber overlay whose strength follows a 0–80 protection level,
 * stores the eye-protection settings through SPUtils, and runs a repeating reminder. The singleton
 * owns one Handler. startTimer posts a runnable that publishes an EyeProtectionTimerEvent on the
 * default EventBus and then calls startTimer again, so the event repeats at the stored interval
 * until cancleTimer removes it.
 */
package com.syririx.xbase.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Window;

import com.syririx.xbase.event.EyeProtectionTimerEvent;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"ConstantConditions", "Convert2Lambda"})

public class EyeProtectionController {

    private static EyeProtectionController sInstance;
    private Handler mHandler;

    // new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
    // needs a Looper, and the timer runs on it.
    private EyeProtectionController() {
        mHandler = new Handler();
    }

    public static EyeProtectionController getInstance() {
        if (sInstance == null) {
            synchronized (EyeProtectionController.class) {
                if (sInstance == null) {
                    sInstance = new EyeProtectionController();
                }
            }
        }

        return sInstance;
    }

    // Sets the overlay as the decor view's foreground, which exists only from API 23; on older
    // versions this does nothing.
    public void setProtectionLevel(Window window, int protectionLevel) {
        int filterMaskColor = calculateFilterColor(protectionLevel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setForeground(new ColorDrawable(filterMaskColor));
        }
    }


    // Clamps the level to 0–80 and scales each channel linearly. The default of 25 gives percent
    // 0.3125 and argb(56, 140, 126, 41). A level of 80 gives argb(180, 10, 10, 0), and 0 gives
    // alpha 0, which makes the overlay invisible.
    private int calculateFilterColor(int protectionLevel) {

        // 0-80
        int realProtectionLevel;
        if (protectionLevel < 0) {
            realProtectionLevel = 0;
        } else if (protectionLevel > 80) {
            realProtectionLevel = 80;
        } else {
            realProtectionLevel = protectionLevel;
        }

        float percent = realProtectionLevel * 1.0f / 80;

        int a = (int) (180 * percent);
        int r = (int) (200 - 190 * percent);
        int g = (int) (180 - 170 * percent);
        int b = (int) (60 - 60 * percent);
        return Color.argb(a, r, g, b);
    }

    public static final String SP_KEY_EYES_PROTECTION_IS_ON = "protection_is_on";
    public static final String SP_KEY_EYES_CLOCK_IS_ON = "clock_is_on";
    public static final String SP_KEY_EYES_CLOCK_TIME = "clock_time";
    public static final String SP_KEY_EYES_PROTECTION_LEVEL = "protection_level";

    public boolean isEyeProtectOn() {
        return SPUtils.get(SP_KEY_EYES_PROTECTION_IS_ON, false);
    }

    public void saveEyeProtectOn(boolean eyeProtectOn) {
        SPUtils.save(SP_KEY_EYES_PROTECTION_IS_ON, eyeProtectOn);
    }

    public boolean isClockOn() {
        return SPUtils.get(SP_KEY_EYES_CLOCK_IS_ON, false);
    }

    public void saveClockOn(boolean clockOn) {
        SPUtils.save(SP_KEY_EYES_CLOCK_IS_ON, clockOn);
    }

    // Returns -1 when no interval has been saved.
    public int getClockTime() {
        return SPUtils.get(SP_KEY_EYES_CLOCK_TIME, -1);
    }

    public void saveClockTime(int clockTime) {
        SPUtils.save(SP_KEY_EYES_CLOCK_TIME, clockTime);
    }

    public int getProtectionLevel() {
        return SPUtils.get(SP_KEY_EYES_PROTECTION_LEVEL, 25);
    }

    public void saveProtectionLevel(int protectionLevel) {
        SPUtils.save(SP_KEY_EYES_PROTECTION_LEVEL, protectionLevel);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new EyeProtectionTimerEvent());

            startTimer(); // 循环 (Loop delay)
        }
    };

    // Cancels first, so at most one callback is pending at a time. The stored interval is in
    // minutes, so 20 becomes 1,200,000 ms.
    public void startTimer() {
        cancleTimer();
        mHandler.postDelayed(mRunnable, getClockTime() * 60 * 1000);
    }

    public void cancleTimer() {
        mHandler.removeCallbacks(mRunnable);
    }

}
