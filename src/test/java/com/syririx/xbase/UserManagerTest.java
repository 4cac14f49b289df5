/*
 * Exercises the UserManager singleton against preferences set up through SPUtils. It goes from a
 * logged-out state through saving SSO, user-centre and user records, a grade change, a logout, and
 * a user update given as JSON. The test class itself subscribes to EventBus only around the second
 * logout, so onEvent collects just the event types that logout posts. Because the manager is a
 * singleton over stored preferences, the test logs out first to start from a known empty state.
 */
package com.syririx.xbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syririx.xbase.common.SSOBean;
import com.syririx.xbase.common.UserCenterBean;
import com.syririx.xbase.common.UserInfo;
import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.event.XEvent;
import com.syririx.xbase.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Login state comes from the stored SSO, member and user records; logout clears them and tells
 * listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    /**
     * Filled by onEvent, and only while this instance is registered with the default EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(XEvent event) {
        events.add(event.getType());
    }

    @Test
    public void loginStateAndLogout() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are initialised before the manager is touched; the browser tests use the
        // same file name.
        SPUtils.initialize(app, "newstandard");
        UserManager users = UserManager.getInstance();
        users.logout();
        assertFalse(users.isLogin());
        assertEquals("未登录", users.getUserInfoJson());

        SSOBean sso = new SSOBean();
        sso.setOpenid("o-1");
        sso.setGrantingTicket("TGT-1");
        users.saveSSOInfo(sso);
        UserCenterBean center = new UserCenterBean();
        center.setAccessToken("token-1");
        users.saveUserCenter(center);
        UserInfo user = new UserInfo();
        user.setStudentName("小红");
        user.setGrade(4);
        // The SSO, user-centre and user records are all stored before isLogin is checked; the test
        // does not show which of them isLogin needs.
        users.login(user);
        assertTrue(users.isLogin());
        assertEquals("token-1", users.getAccessToken());
        assertTrue(users.getUserInfoJson().contains("小红"));
        // Only the first argument is checked afterwards: getGradeInfo returns 5, replacing the
        // grade of 4 set before login.
        users.updateGrade(5, 2);
        assertEquals(5, users.getGradeInfo());

        // Registering only around this logout keeps the first logout's events out of the list;
        // exactly two event types are expected, in the order they were posted.
        EventBus.getDefault().register(this);
        users.logout();
        EventBus.getDefault().unregister(this);
        assertFalse(users.isLogin());
        // After logout the stored user entry reads back as an empty string, while getUserInfoJson
        // returned the fixed "未登录" text for the same logged-out state.
        assertEquals("", SPUtils.get("USER_USERINFO"));
        assertEquals(List.of("TYPE_LOGOUT", "login_out"), events);

        // a user stored as JSON, as the host's callback stores it, comes back with its id and region
        users.onSaveOrUpdateUserInfo("{\"id\":7,\"regionCode\":\"430100\",\"studentName\":\"小明\"}");
        assertEquals(7, users.getUser().getId());
        assertEquals("430100", users.getUser().getRegionCode());
    }
}
