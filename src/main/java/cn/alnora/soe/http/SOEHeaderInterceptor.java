/*
 * Adds appKey, timestamp, nonce and an MD5 sign header to each SOE request. It uses the component
 * config's key and secret and the server-time clock from SOEConfigManager.
 */
package cn.alnora.soe.http;

import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.config.SOEComponentConfig;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.utils.SOEEncryptUtil;
import cn.alnora.soe.utils.SOEUUIDUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * SOE 请求签名：appKey、timestamp、nonce 与 sign = md5(appKey + timestamp + nonce + appSecret)
 */
public class SOEHeaderInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SOEComponent component = SOEComponent.getInstance();
        SOEComponentConfig config = component == null ? null : component.getConfig();
        // Without a component, config, key or secret, the request goes out unsigned instead of
        // failing.
        if (config == null || config.appKey == null || config.appSecret == null) {
            return chain.proceed(request);
        }
        String timestamp = String.valueOf(SOEConfigManager.getInstance().getServerTime(false));
        // A new nonce is taken for each request.
        String nonce = SOEUUIDUtil.getTempUUID();
        // header() replaces any existing value of the same name. For example, appKey "k",
        // timestamp "42" and nonce "n" hash the text "k42n" followed by the secret.
        return chain.proceed(request.newBuilder()
                .header("appKey", config.appKey)
                .header("timestamp", timestamp)
                .header("nonce", nonce)
                .header("sign", SOEEncryptUtil.md5(config.appKey + timestamp + nonce + config.appSecret))
                .build());
    }
}
