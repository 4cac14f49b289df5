/*
 * Gives tests one shared LogServer, created on first use, and starts DataComponent with a Logan
 * config whose base URL and upload URL list both point at that server.
 */
package cn.alnora.data;

import android.app.Application;

import cn.alnora.data.app.DataComponent;
import cn.alnora.data.config.DataComponentConfig;
import cn.alnora.data.config.DataLoganConfig;

import java.util.ArrayList;

import speechserver.LogServer;

/**
 * DataComponent lives once per process: every test that starts it points its logs at one log
 * server replacement on this machine.
 */
public final class DataTestSupport {
    private static LogServer logServer;

    /**
     * Synchronized so that concurrent first calls create a single server. A construction failure
     * is rethrown unchecked, and the field stays null, so the next call tries again.
     */
    public static synchronized LogServer logServer() {
        if (logServer == null) {
            try {
                logServer = new LogServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return logServer;
    }

    public static DataLoganConfig initDataComponent(Application app) {
        DataLoganConfig config = DataLoganConfig.builder().setContext(app).setBaseUrl(logServer().baseUrl()).build();
        config.urls = new ArrayList<>();
        config.urls.add(logServer().baseUrl());
        DataComponent.init(app, new DataComponentConfig.Builder().setLoganConfig(config).build());
        return config;
    }
}
