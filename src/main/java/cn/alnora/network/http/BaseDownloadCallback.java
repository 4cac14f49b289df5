/*
 * Lifecycle callbacks for a DownloadTask, implemented by BaseDownloadProgressHandler; onProgress
 * receives the task's fraction and its total file size.
 */
package cn.alnora.network.http;

import cn.alnora.network.entity.DownloadTask;

public interface BaseDownloadCallback {
    /**
     * onStart
     */
    void onStart(DownloadTask task);

    /**
     * onBlockSuccess
     */
    void onBlockSuccess(DownloadTask task);

    /**
     * onSuccess
     */
    void onSuccess(DownloadTask task);

    /**
     * onProgress
     */
    void onProgress(DownloadTask task, float progress, long total);

    /**
     * onError
     */
    void onError(DownloadTask task);

}
