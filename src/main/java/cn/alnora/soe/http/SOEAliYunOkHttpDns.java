/*
 * Process-wide OkHttp DNS resolver that remembers system lookups per host name. preResolveHost
 * warms the cache for the SOE base URL host on an RxJava IO thread. Later lookups by OkHttp then
 * read the stored addresses without resolving again.
 */
package cn.alnora.soe.http;

import android.content.Context;

import cn.alnora.soe.app.SOEComponent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Dns;
import okhttp3.HttpUrl;

/**
 * 预解析并缓存 SOE 域名的 DNS
 */
public class SOEAliYunOkHttpDns implements Dns {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile SOEAliYunOkHttpDns mInstance;
    private final Map<String, List<InetAddress>> mCache = new ConcurrentHashMap<>();

    private SOEAliYunOkHttpDns(Context context) {
    }

    public static SOEAliYunOkHttpDns getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SOEAliYunOkHttpDns.class) {
                if (mInstance == null) {
                    mInstance = new SOEAliYunOkHttpDns(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 在 IO 线程预先解析当前 SOE 服务的域名
     */
    public void preResolveHost() {
        SOEComponent component = SOEComponent.getInstance();
        if (component == null) {
            return;
        }
        // An unparseable base URL ends pre-resolution without any effect.
        HttpUrl url = HttpUrl.parse(component.getBaseUrl());
        if (url == null) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            try {
                lookup(url.host());
            } catch (UnknownHostException e) {
                // A failed lookup is only printed; nothing is cached, so the next lookup retries.
                e.printStackTrace();
            }
        });
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Successful results stay in the map for the life of the instance. Two concurrent misses
        // may both resolve, and the later put wins.
        List<InetAddress> addresses = mCache.get(hostname);
        if (addresses == null) {
            addresses = Arrays.asList(InetAddress.getAllByName(hostname));
            mCache.put(hostname, addresses);
        }
        return addresses;
    }
}
