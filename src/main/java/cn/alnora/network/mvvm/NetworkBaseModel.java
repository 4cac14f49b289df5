/*
 * Base for models. Its constructor fetches the shared RepositoryManager, so
 * NetworkApplication.init() must come first or construction throws NullPointerException. The
 * manager is non-null only after onCreate().
 */
package cn.alnora.network.mvvm;

import android.app.Application;

import cn.alnora.network.app.NetworkApplication;
import cn.alnora.repository.IRepositoryManager;

/**
 * Model 基类，持有 RepositoryManager
 */
public class NetworkBaseModel {
    protected Application mApplication;
    protected IRepositoryManager mRepositoryManager;

    public NetworkBaseModel(Application application) {
        this.mApplication = application;
        this.mRepositoryManager = NetworkApplication.getInstance().getRepositoryManager();
    }
}
