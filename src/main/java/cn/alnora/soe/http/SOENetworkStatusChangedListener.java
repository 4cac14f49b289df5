/*
 * Refreshes the server time in SOEConfigManager whenever a network connection comes up;
 * disconnection is ignored.
 */
package cn.alnora.soe.http;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.soe.config.SOEConfigManager;

/**
 * 网络恢复时同步服务器时间
 */
public class SOENetworkStatusChangedListener implements DataNetworkUtils.OnNetworkStatusChangedListener {
    @Override
    public void onConnected(DataNetworkUtils.NetworkType networkType) {
        SOEConfigManager.getInstance().refreshServerTime();
    }

    @Override
    public void onDisconnected() {
    }
}
