/*
 * Collects a plain-text network report: app and device details, the network type, the time to
 * resolve the domain, and the TCP connect time to port 80 for each resolved address. The report
 * goes to onSuccess. If resolution fails, the partial report plus the error goes to onError with
 * code -1. It does blocking network I/O, so run() must not be called on Android's main thread.
 */
package cn.alnora.netdiag.netease;

import android.content.Context;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.netdiag.http.ICallBack;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络诊断：应用与设备信息、网络类型、域名解析与各地址的 TCP 连接耗时，结果以文本交给回调
 */
public class NDDiagnoService implements Runnable {
    /**
     * Connect limit per address, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    private final String versionCode;
    private final String appName;
    private final String version;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final ICallBack<String> callBack;

    public NDDiagnoService(Context context, String versionCode, String appName, String version,
                           String uid, String deviceId, String domain,
                           String carrierName, String isoCountryCode, String mobileCountryCode,
                           String mobileNetCode, ICallBack<String> callBack) {
        this.versionCode = versionCode;
        this.appName = appName;
        this.version = version;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        StringBuilder log = new StringBuilder();
        log.append("应用名称:").append(appName).append('\n')
                .append("应用版本:").append(version).append('(').append(versionCode).append(")\n")
                .append("用户id:").append(uid).append('\n')
                .append("设备id:").append(deviceId).append('\n')
                .append("网络类型:").append(DataNetworkUtils.getNetworkType()).append('\n')
                .append("诊断域名:").append(domain).append('\n');
        try {
            long start = System.currentTimeMillis();
            // The timing covers only this lookup. A failure here skips all connect checks.
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            log.append("DNS解析耗时:").append(System.currentTimeMillis() - start).append("ms\n");
            for (InetAddress address : addresses) {
                log.append(address.getHostAddress()).append(" 连接:").append(connect(address)).append('\n');
            }
            callBack.onSuccess(log.toString());
        } catch (Exception e) {
            log.append("DNS解析失败:").append(e.getMessage());
            callBack.onError(-1, log.toString());
        }
    }

    /**
     * A failed or timed-out connect is written into that address's line instead of ending the
     * report, so one dead address still leaves the others measured. On success it returns the
     * elapsed time, for example "42ms".
     */
    private String connect(InetAddress address) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, 80), CONNECT_TIMEOUT);
            return (System.currentTimeMillis() - start) + "ms";
        } catch (Exception e) {
            return "失败 " + e.getMessage();
        }
    }
}
