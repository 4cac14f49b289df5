/*
 * On any connection, whatever the network type, asks the manager singleton to check and upload
 * logs; a disconnect does nothing.
 */
package cn.alnora.data.http;

import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.utils.DataNetworkUtils;

public class DataNetworkStatusChangedListener  implements DataNetworkUtils.OnNetworkStatusChangedListener{

    @Override
    public void onConnected(DataNetworkUtils.NetworkType networkType) {
        LoganManager.getInstance().checkAndUploadLog();
    }

    @Override
    public void onDisconnected() {

    }
}
