/*
 * Repeats the host's start-up calls in its order: XPlayerManager.init, SPUtils.initialize, then
 * XWidget.init. It then checks the state each call leaves: the player's context, engine class and
 * log flag; values kept by SPUtils and BaseAppContext; a string from the widget library's
 * resources; and the library's activity stack.
 */
package com.syririx.xbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.norvivel.core.AppManager;
import com.norvivel.core.BaseAppContext;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xplayer.XPlayerManager;
import com.syririx.xplayer.engines.XMediaAliyun;
import com.syririx.xwidget.XWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's start-up calls, in its order: each leaves its state set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibsStartupTest {

    @Test
    public void startupInitsPlayerStoreAndWidgets() {
        Application app = RuntimeEnvironment.getApplication();

        XPlayerManager.init(app, false);
        SPUtils.initialize(app, "newstandard");
        XWidget.init(app);

        assertSame(app, XPlayerManager.getContext());
        // With false passed to init, the engine class is XMediaAliyun and logging is off.
        assertEquals(XMediaAliyun.class, XPlayerManager.getMediaEngineCls());
        assertFalse(XPlayerManager.getIsShowLog());

        SPUtils.put("grade", 3);
        SPUtils.save("name", "小明");
        assertEquals(3, SPUtils.get("grade", 0));
        assertEquals("小明", SPUtils.get("name"));
        // A key never stored reads back as an empty string, not null.
        assertEquals("", SPUtils.get("missing"));

        assertEquals("网络不可用，请检查网络", XWidget.getString(com.syririx.xwidget.R.string.check_network));
        BaseAppContext.set("KEY_DEFAULT_SPEED", 2);
        // The stored 2 wins over the default 1 that is given.
        assertEquals(2, BaseAppContext.get("KEY_DEFAULT_SPEED", 1));

        // Screens opened after start-up are on the library's activity stack.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The newest screen is the last element of the stack.
        assertSame(screen, AppManager.getAppManager().getAllActivity().lastElement());
        // With no argument it finishes the top screen, the one just opened.
        AppManager.getAppManager().finishActivity();
        assertTrue(screen.isFinishing());
    }
}
