/*
 * Reports download progress, then a success path or a failure code.
 */
package com.minobex.sdk.listener;

/**
 * 离线资源下载：进度、完成（解压后的目录）、失败
 */
public interface DownLoadListener {

    void onProgress(long current, long total);

    void onSuccess(String path);

    void onFailure(String code, String description);
}
