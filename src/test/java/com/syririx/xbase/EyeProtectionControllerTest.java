/*
 * Checks EyeProtectionController's repeating reminder and window tint. SPUtils must be initialised
 * first so saveClockTime(20) can be stored; startTimer then schedules an EyeProtectionTimerEvent
 * on the main looper, which this test counts once registered with EventBus. Robolectric's idleFor
 * moves the looper clock forward instead of waiting in real time. A separate call sets an
 * activity's window tint from a level.
 */
package com.syririx.xbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.syririx.xbase.event.EyeProtectionTimerEvent;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xbase.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Eye protection: the stored clock time drives a repeating reminder event until cancelled, and the
 * level sets the window's tint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EyeProtectionControllerTest {

    private int reminders;

    @Subscribe
    public void onReminder(EyeProtectionTimerEvent event) {
        reminders++;
    }

    @Test
    public void remindsEveryClockTimeAndTintsWindow() {
        SPUtils.initialize(RuntimeEnvironment.getApplication(), "newstandard");
        EyeProtectionController eye = EyeProtectionController.getInstance();
        eye.saveClockTime(20);
        EventBus.getDefault().register(this);
        eye.startTimer();
        // Nineteen minutes falls short of the 20-minute clock time, so nothing has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        assertEquals(0, reminders);
        // Forty-one minutes in total covers the 20- and 40-minute marks: two reminders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(22));
        assertEquals(2, reminders);
        // After cancelling, another hour passes without a reminder, so the count stays at 2.
        eye.cancleTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        EventBus.getDefault().unregister(this);
        assertEquals(2, reminders);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Level 200 sets the decor view's foreground to a ColorDrawable of argb(180, 10, 10, 0).
        eye.setProtectionLevel(activity.getWindow(), 200);
        ColorDrawable tint = (ColorDrawable) activity.getWindow().getDecorView().getForeground();
        assertEquals(Color.argb(180, 10, 10, 0), tint.getColor());
    }
}
