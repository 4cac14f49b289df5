/*
 * Looks up a string resource through the RepositoryManager's context. It returns null until
 * NetworkApplication is initialised and onCreate() has built the ClientModule.
 */
package cn.alnora.network.util;

import cn.alnora.network.app.NetworkApplication;

/**
 * 取网络组件的字符串资源
 */
public class NetworkUIUtils {

    public static String getString(int resId) {
        NetworkApplication application = NetworkApplication.getInstance();
        if (application == null || application.getClientModule() == null) {
            return null;
        }
        return application.getRepositoryManager().getContext().getString(resId);
    }
}
