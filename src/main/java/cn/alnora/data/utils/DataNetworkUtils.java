/*
 * Answers connectivity questions from the system ConnectivityManager, reached through
 * DataComponent's context. Each query returns a no-network value when that context is missing.
 * Registering adds the listener to a shared list and installs one process-wide system callback on
 * the first registration that finds a manager. That callback re-reads the active network type on
 * each capability change and notifies every listener.
 */
package cn.alnora.data.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import cn.alnora.data.app.DataComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态查询与变化监听
 */
public class DataNetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_ETHERNET,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onConnected(NetworkType networkType);

        void onDisconnected();
    }

    /**
     * Copy-on-write, so callbacks can iterate while another thread registers.
     */
    private static final List<OnNetworkStatusChangedListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the synchronized register method, so the system callback is installed only once.
     */
    private static boolean callbackRegistered;

    private static ConnectivityManager getManager() {
        Context context = DataComponent.getContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = getManager();
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        ConnectivityManager manager = getManager();
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager manager = getManager();
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No context, no active network or a network not yet connected all map to NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            // Other transports, such as VPN or Bluetooth, fall to NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static LinkProperties getLinkProperties() {
        ConnectivityManager manager = getManager();
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        // Null when there is no context or no active network.
        return network == null ? null : manager.getLinkProperties(network);
    }

    /**
     * 注册监听，网络连上与断开时回调
     */
    public static synchronized void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is kept even without a manager, but it hears nothing until a later
        // registration installs the callback; a listener added twice is notified twice.
        LISTENERS.add(listener);
        ConnectivityManager manager = getManager();
        if (callbackRegistered || manager == null) {
            return;
        }
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Uses the active network's type rather than the callback's network and fires on
                // every capability change, so listeners can see repeated onConnected calls for one
                // network.
                NetworkType type = getNetworkType();
                for (OnNetworkStatusChangedListener l : LISTENERS) {
                    l.onConnected(type);
                }
            }

            @Override
            public void onLost(Network network) {
                // Losing the default network notifies every listener, even if another network
                // takes over right after.
                for (OnNetworkStatusChangedListener l : LISTENERS) {
                    l.onDisconnected();
                }
            }
        });
        callbackRegistered = true;
    }
}
