/*
 * Sets up the network layer once per process. init() creates the singleton. onCreate() then
 * gathers this module's own ConfigRepository and any declared in the manifest, sorts them, and
 * lets each add options to one RepositoryConfigModule builder. From that builder it creates the
 * ClientModule and RepositoryManager that the getters return. Until onCreate() has run, both
 * getters return null.
 */
package cn.alnora.network.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.alnora.network.config.NetworkConfig;
import cn.alnora.network.config.NetworkRepositoryConfiguration;
import cn.alnora.repository.ConfigRepository;
import cn.alnora.repository.IRepositoryManager;
import cn.alnora.repository.RepositoryManager;
import cn.alnora.repository.di.module.ClientModule;
import cn.alnora.repository.di.module.RepositoryConfigModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网络组件入口：收集 ConfigRepository（本组件的与清单 meta-data 中 value 为 "ConfigRepository" 的类），
 * 按 priority 从高到低应用，建立 OkHttp/Retrofit 与 RepositoryManager
 */
public class NetworkApplication {

    private static final String CONFIG_REPOSITORY = "ConfigRepository";
    private static final String DEFAULT_BASE_URL = "http://localhost/";
    private static volatile NetworkApplication mInstance;

    private Application mApplication;
    private NetworkConfig mConfig;
    private IRepositoryManager mRepositoryManager;
    private ClientModule mClientModule;

    private NetworkApplication(Application application, NetworkConfig config) {
        this.mApplication = application;
        this.mConfig = config;
    }

    /**
     * Only the first call creates the instance. Later calls return it and ignore their arguments,
     * including a different config. A null config is allowed and leads to the default base URL.
     */
    public static synchronized NetworkApplication init(Application application, NetworkConfig config) {
        if (mInstance == null) {
            mInstance = new NetworkApplication(application, config);
        }
        return mInstance;
    }

    /**
     * Null until init() has been called.
     */
    public static NetworkApplication getInstance() {
        return mInstance;
    }

    public void onCreate(Context context) {
        List<ConfigRepository> configRepositories = new ArrayList<>();
        // This entry is added before the manifest entries. Collections.sort is stable, so it stays
        // ahead of any entry with the same priority.
        configRepositories.add(new NetworkRepositoryConfiguration());
        configRepositories.addAll(parseManifest(context));
        // 高优先级的先应用，其转换器先于低优先级的被 Retrofit 选中
        Collections.sort(configRepositories, (a, b) -> b.priority() - a.priority());
        RepositoryConfigModule.Builder builder = RepositoryConfigModule.builder()
                .baseurl(mConfig == null || mConfig.baseUrl == null ? DEFAULT_BASE_URL : mConfig.baseUrl)
                .cacheFile(context.getCacheDir());
        for (ConfigRepository configRepository : configRepositories) {
            configRepository.applyOptions(context, builder);
        }
        RepositoryConfigModule configModule = builder.build();
        mClientModule = new ClientModule(mApplication, configModule);
        mRepositoryManager = new RepositoryManager(mApplication, mClientModule.retrofit(), null,
                configModule.provideCacheFactory(), null);
    }

    /**
     * Each meta-data entry whose value is the string "ConfigRepository" names, by its key, a class
     * to create through its no-argument constructor. Any failure, such as a missing class or one
     * that is not a ConfigRepository, becomes an IllegalStateException that aborts onCreate().
     */
    private List<ConfigRepository> parseManifest(Context context) {
        List<ConfigRepository> list = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return list;
            }
            for (String key : metaData.keySet()) {
                if (CONFIG_REPOSITORY.equals(metaData.get(key))) {
                    list.add((ConfigRepository) Class.forName(key).newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load ConfigRepository", e);
        }
        return list;
    }

    public NetworkConfig getConfig() {
        return mConfig;
    }

    public IRepositoryManager getRepositoryManager() {
        return mRepositoryManager;
    }

    public ClientModule getClientModule() {
        return mClientModule;
    }
}
