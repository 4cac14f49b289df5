/*
 * Entry point that holds one global configuration and forwards speech evaluation to UniSoe. init
 * must run first: it creates the instance, stores the config in a static field, starts XLog
 * reporting and, when the config carries a UniSoeConfig, initializes UniSoe. Until then
 * getInstance returns null, and isInit and getUserInfo report the uninitialized state because they
 * test that static config.
 */
package com.alnora.unitest;

import android.app.Application;

import cn.alnora.soe.app.SOEComponent;

import com.alibaba.fastjson.JSON;
import com.common.xlog.XLog;
import com.alnora.unitest.config.UniSoeConfig;
import com.alnora.unitest.config.UniTestConfig;
import com.alnora.unitest.model.UniTestUserInfo;
import com.alnora.unitest.soe.UniSoe;
import com.alnora.unitest.utils.Judge;
import com.alnora.unitest.utils.LogUtils;

public class UniTest {

    private static volatile UniTest instance;

    private static UniTestConfig globalConfig;

    public static UniTest getInstance() {
        return instance;
    }

    /**
     * 语音评测功能
     *
     * @return 语音评测单例
     */
    public static UniSoe soe() {
        return UniSoe.getInstance();
    }

    /**
     * 全局初始化
     *
     * @param application 应用
     * @param config      配置文件
     */
    public static void init(Application application, UniTestConfig config) {
        // If Judge reports either argument empty, init returns before anything is set, so on a
        // first call getInstance stays null.
        if (Judge.isEmpty(application) || Judge.isEmpty(config)) {
            return;
        }
        // The lock is taken only when no instance exists; a later init keeps the instance but
        // replaces the config and re-runs logging and UniSoe setup.
        if (instance == null) {
            synchronized (UniTest.class) {
                instance = new UniTest();
            }
        }
        globalConfig = config;
        initLog(application, config);
        if (Judge.isNotEmpty(config.getSoeConfig())) {
            UniSoe.getInstance().init(application, config.getSoeConfig());
        }
    }

    private static void initLog(Application application, UniTestConfig config) {
        XLog.getInstance().init(application, "unitest", config.isDebug());
        // Log reports go to the speech component's log base URL with /common/logs appended.
        XLog.getInstance().setPushDomain(SOEComponent.getLogBaseUrl() + "/common/logs");
        XLog.getInstance().startReport(10 * 1000, 20);
    }

    public UniTestConfig getConfig() {
        return globalConfig;
    }

    /**
     * 判断组件是否已经初始化
     *
     * @return true 初始化 false 未初始化
     */
    public boolean isInit() {
        return globalConfig != null;
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 用户信息
     */
    public void updateUserInfo(UniTestUserInfo userInfo) {
        // The call is logged before the init check, so it appears even when nothing is stored.
        LogUtils.addLog("调用更新用户信息",JSON.toJSONString(userInfo));
        if (isInit()) {
            // A null userInfo is stored too, which clears the user fields later copied into
            // evaluation params.
            globalConfig.setUserInfo(userInfo);
            if (Judge.isNotEmpty(userInfo)){
                LogUtils.addLog("更新用户信息",JSON.toJSONString(userInfo));
            }
        }
    }

    public UniTestUserInfo getUserInfo(){
        if (isInit()){
            return globalConfig.getUserInfo();
        }
        return null;
    }

    /**
     * 重新配置组件config
     *
     * @param config config
     */
    public void updateTestConfig(UniTestConfig config) {
        // Writes the shared static field, so passing null makes isInit return false again.
        this.globalConfig = config;
    }

    /**
     * 重新配置语音评测config
     *
     * @param config config
     */
    public void updateSoeConfig(UniSoeConfig config) {
        // Only swaps the config that UniSoe reads; the speech component is not re-initialized
        // here.
        UniSoe.getInstance().updateConfig(config);
    }

    /**
     * 销毁
     */
    public void destroy() {
        soe().destroy();
    }
}
