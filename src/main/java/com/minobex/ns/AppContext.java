/*
 * Keeps a single AppContext bound to the host Application, together with the logged-in user id.
 * init re-runs the base initialisation and replaces the instance only when it gets a different
 * Application, so repeated calls with the same one change nothing. isLogin, getLoginUid and
 * setLoginUid share the loginUid field.
 */
package com.minobex.ns;

import android.app.Application;
import android.content.Context;

import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;

/**
 * 点读 SDK 的全局上下文：宿主的 Application、应用级属性（BaseAppContext 的存储）、登录用户
 */
public class AppContext extends BaseAppContext {

    private static AppContext instance;

    private String loginUid = "";

    /**
     * 由 UniNseSDK.init 以宿主的 Application 调用（同一 Application 再调用时不变）
     */
    public static void init(Application app) {
        if (application != app) {
            BaseAppContext.init(app);
        }
        // getInstance returns null until the first init. A new Application gives a fresh instance,
        // and with it an empty login id.
        if (instance == null || instance.getBaseContext() != app) {
            instance = new AppContext();
            instance.attachBaseContext(app);
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context context() {
        return _context;
    }

    @Override
    public Context getApplicationContext() {
        return _context;
    }

    public void showToast(String message) {
        showToastShort(message);
    }

    public boolean isLogin() {
        return StringUtils.isNotEmpty(loginUid);
    }

    public String getLoginUid() {
        return loginUid;
    }

    public void setLoginUid(String loginUid) {
        // Null is stored as empty, so isLogin is false for both a null and an empty id.
        this.loginUid = loginUid == null ? "" : loginUid;
    }

    /**
     * 记录某个缓存键的最后刷新时间
     */
    public void putToLastRefreshTime(String key, String value) {
        set("last_refresh_" + key, value);
    }
}
