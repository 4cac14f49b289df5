/*
 * Singleton that, after init, builds up to two data engines from DataComponentConfig and routes
 * events and logs to the engine chosen by a DataEngineType code. init creates the instance, which
 * sets up logging and shared-preference storage, then initEngine fills defaults into each
 * sub-config, creates its engine and publishes a new engine map. The static onEvent and onLog
 * calls log an error and return when init has not run or no engine exists for the code.
 */
package cn.alnora.data.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.alnora.data.annotation.DataEngineType;
import cn.alnora.data.config.DataComponentConfig;
import cn.alnora.data.engine.IDataEngine;
import cn.alnora.data.engine.impl.ByteDanceDataEngine;
import cn.alnora.data.engine.impl.LoganDataEngine;
import cn.alnora.data.entity.DataLog;
import cn.alnora.data.http.DataNetworkStatusChangedListener;
import cn.alnora.data.manager.LoganManager;
import cn.alnora.data.utils.DataComponentLog;
import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.data.utils.DataSharePCach;

import java.util.ArrayList;
import java.util.List;

public class DataComponent {
    private static final String TAG = "DataComponent";
    private static final String VERSION_NAME = "0.0.4";

    private static volatile DataComponent mInstance;
    /**
     * volatile so the map that initEngine replaces in one assignment is seen by callers on other
     * threads.
     */
    private volatile SparseArray<IDataEngine> mEngineMap = new SparseArray<>();
    private DataComponentConfig mComponentConfig;
    private Application mContext;

    private DataComponent(Application context, DataComponentConfig config) {
        mContext = context;
        mComponentConfig = config;

        DataComponentLog.init();
        DataComponentLog.setIsEnabled(config.debug);

        //数据loganSDK函数SP的初始化
        DataSharePCach.init(mContext);
    }

    /**
     * Double-checked locking: only the first call builds anything, and later calls return the same
     * instance, ignoring their config. mInstance is assigned before initEngine because initEngine
     * stores the map through mInstance.
     */
    public static DataComponent init(Application context, DataComponentConfig config) {
        if (mInstance == null) {
            synchronized (DataComponent.class) {
                if (mInstance == null) {
                    mInstance = new DataComponent(context, config);
                    initEngine(context, config);
                }
            }
        }
        return mInstance;
    }

    /**
     * Changes the caller's sub-config objects in place: a null context becomes the Application and
     * an empty baseUrl gets a default. A null sub-config means that engine is not created.
     */
    private static void initEngine(Application context, DataComponentConfig config) {
        SparseArray<IDataEngine> engineMap = new SparseArray<>();
        if (config.byteConfig != null) {
            if (config.byteConfig.context == null) {
                config.byteConfig.context = context;
            }
            if (TextUtils.isEmpty(config.byteConfig.baseUrl)) {
                config.byteConfig.baseUrl = "https://analytics.example";
            }
            engineMap.put(DataEngineType.BYTE_DANCE, new ByteDanceDataEngine(config.byteConfig));
        }

        if (config.loganConfig != null) {
            if (config.loganConfig.context == null) {
                config.loganConfig.context = context;
            }
            config.loganConfig.debug = config.debug;
            // initLogan runs before the base URL and URL list defaults below are filled in.
            LoganManager.getInstance().initLogan(config.loganConfig);

            if (TextUtils.isEmpty(config.loganConfig.baseUrl)) {
                config.loganConfig.baseUrl = "https://log.example";
            }

            // A null list becomes empty; an empty list then gets baseUrl plus one fixed address,
            // so two entries. A caller list with any entry is left unchanged.
            if (config.loganConfig.urls == null){
                config.loganConfig.urls = new ArrayList<>();
            }
            if (config.loganConfig.urls.size() == 0){
                config.loganConfig.urls.add(config.loganConfig.baseUrl);
                config.loganConfig.urls.add("https://203.0.113.12");
            }

            // Built after the defaults, so the engine sees the final baseUrl and urls.
            engineMap.put(DataEngineType.LOGAN, new LoganDataEngine(config.loganConfig));

            //检查是否需要上传日志，如果存在则把上传未成功的日志进行上传
            LoganManager.getInstance().checkAndUploadLog();

            //添加网络状态监听
            DataNetworkUtils.registerNetworkStatusChangedListener(new DataNetworkStatusChangedListener());
        }
        // Publishes the finished map in one assignment, replacing the empty map created with the
        // instance.
        mInstance.mEngineMap = engineMap;
    }

    /**
     * Example: type 1 with no loganConfig finds no entry, so the error is logged and the event is
     * dropped.
     */
    public static void onEvent(@DataEngineType int type, String event) {
        if (mInstance == null) {
            DataComponentLog.e(TAG, "Please initialize DataComponent first");
            return;
        }
        IDataEngine engine = mInstance.mEngineMap.get(type);
        if (engine == null) {
            DataComponentLog.e(TAG, " no match engine, engine type : " + type + " event : " + event);
            return;
        }
        engine.onEvent(event);
    }

    /**
     * Same lookup as the single-event form; the whole list goes to the engine in one call.
     */
    public static void onEvent(@DataEngineType int type, List<String> events) {
        if (mInstance == null) {
            DataComponentLog.e(TAG, "Please initialize DataComponent first");
            return;
        }
        IDataEngine engine = mInstance.mEngineMap.get(type);
        if (engine == null) {
            DataComponentLog.e(TAG, " no match engine, engine type : " + type + " events : " + events.size());
            return;
        }
        engine.onEvent(events);
    }

    /**
     * Same lookup and failure paths as onEvent, passing a DataLog instead of an event string.
     */
    public static void onLog(@DataEngineType int type, DataLog log) {
        if (mInstance == null) {
            DataComponentLog.e(TAG, "Please initialize DataComponent first");
            return;
        }
        IDataEngine engine = mInstance.mEngineMap.get(type);
        if (engine == null) {
            DataComponentLog.e(TAG, " no match engine, engine type : " + type + " log : " + log);
            return;
        }
        engine.onLog(log);
    }

    public static void onLog(@DataEngineType int type, List<DataLog> logs) {
        if (mInstance == null) {
            DataComponentLog.e(TAG, "Please initialize DataComponent first");
            return;
        }
        IDataEngine engine = mInstance.mEngineMap.get(type);
        if (engine == null) {
            DataComponentLog.e(TAG, " no match engine, engine type : " + type + " events : " + logs.size());
            return;
        }
        engine.onLog(logs);
    }

    /**
     * Reports false before init.
     */
    public static boolean isDebug() {
        if (mInstance == null || mInstance.mComponentConfig == null) {
            return false;
        }
        return mInstance.mComponentConfig.debug;
    }

    /**
     * Null before init, so callers must check.
     */
    public static Context getContext() {
        if (mInstance == null) {
            return null;
        }
        return mInstance.mContext;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
