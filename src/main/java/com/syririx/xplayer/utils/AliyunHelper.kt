/*
 * Builds Aliyun player settings. getDefaultConfig writes timeout, retry and buffer values into the
 * PlayerConfig it is given and returns that same instance. getDefaultCacheConfig creates a new,
 * enabled CacheConfig with fixed duration and size limits.
 */
package com.syririx.xplayer.utils

import android.content.Context
import android.text.TextUtils
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig

object AliyunHelper {

    @JvmStatic
    fun getDefaultConfig(config: PlayerConfig): PlayerConfig {
        config.mNetworkTimeout = 5000
        //直播重试次数，可根据业务需求修改默认值
        config.mNetworkRetryCount = 2
        config.mMaxDelayTime = 5000
        // 设置最大缓冲时长50s
        config.mMaxBufferDuration = 50000
        // 设置高缓冲时长3s
        config.mHighBufferDuration = 3000
        // 设置开始缓冲时长500ms
        config.mStartBufferDuration = 500
        return config
    }

    @JvmStatic
    fun getDefaultCacheConfig(cachePatch: String?,context: Context?): CacheConfig {
        val config = CacheConfig()
        config.mEnable = true
        config.mMaxDurationS = 500
        // An empty or null path falls back to the context's cache directory; with a null context,
        // the given path is used as it is, even when empty.
        if (TextUtils.isEmpty(cachePatch) && context != null){
            config.mDir = context.cacheDir.absolutePath
        }else{
            config.mDir = cachePatch
        }
        config.mMaxSizeMB = 200
        return config
    }

}
