/*
 * Hook through which a module adds its own network options to the shared builder.
 */
package cn.alnora.repository;

import android.content.Context;

import cn.alnora.repository.di.module.RepositoryConfigModule;

/**
 * 组件的网络配置，priority 越大越先应用
 */
public interface ConfigRepository {
    void applyOptions(Context context, RepositoryConfigModule.Builder builder);

    int priority();
}
