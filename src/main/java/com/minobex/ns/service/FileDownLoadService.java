/*
 * Turns start and pause commands for a book module into download tasks, and reports their progress
 * as broadcasts that stay inside this app. onStartCommand reads the module and the status flag.
 * start then launches a download through DlManager, with a callback that forwards events to send.
 * The tasks map, keyed by the module's start page, lets a pause find and cancel the running task.
 * Success and error both remove the map entry, so a later start can launch the module again.
 */
package com.minobex.ns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdk.UniNseSDK;
import com.liulishuo.okdownload.DownloadTask;

import java.util.HashMap;

/**
 * 批量下载的服务：extra "bookinfo" 为模块，"status" 为 true 时下载并解压，false 时暂停。
 * 进度以广播 "com.minobex.nse.download" + 模块起始页发出：status 1 下载中（percent 为整数百分比，size、totalSize 为字节），
 * 2 已暂停或失败，4 已完成
 */
public class FileDownLoadService extends Service {
    public static final String ACTION_PREFIX = "com.minobex.nse.download";

    /**
     * Holds the running downloads, keyed by the module's start page. While a key is present, start
     * returns at once for that module, so a repeated start command does not create a second task.
     */
    private final HashMap<Integer, DownloadTask> tasks = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("bookinfo") != null) {
            BookInfo bookInfo = (BookInfo) intent.getSerializableExtra("bookinfo");
            if (intent.getBooleanExtra("status", false)) {
                start(bookInfo);
            } else {
                // Pausing a module that has no running task finds null here and still broadcasts
                // status 2, so the page leaves its downloading state either way.
                DownloadTask task = tasks.remove(bookInfo.getPageStartNo());
                if (task != null) {
                    task.cancel();
                }
                send(bookInfo, 2, null, 0, 0);
            }
        }
        // START_NOT_STICKY means a killed service is not recreated with a null intent, so
        // downloads lost that way need a new start command.
        return START_NOT_STICKY;
    }

    private void start(final BookInfo bookInfo) {
        if (tasks.containsKey(bookInfo.getPageStartNo())) {
            return;
        }
        DlSimpleCallback callback = new DlSimpleCallback() {
            @Override
            public void progress(String progress, long pro, long count, int stage, int state) {
                // 解压进度（state 1）的 progress 是文件名，只转发下载进度
                if (state == DlManager.RS_STATE_DOWNLOAD) {
                    send(bookInfo, 1, progress, pro, count);
                }
            }

            @Override
            public void success(long fileSize) {
                tasks.remove(bookInfo.getPageStartNo());
                send(bookInfo, 4, "100", fileSize, fileSize);
            }

            @Override
            public void error(Throwable error) {
                tasks.remove(bookInfo.getPageStartNo());
                send(bookInfo, 2, null, 0, 0);
            }
        };
        DlManager dlManager = DlManager.getInstance(this);
        // The SDK's new-book flag picks which DlManager download path builds the task.
        DownloadTask task = UniNseSDK.getInstance().isNewKbBook()
                ? dlManager.downloadNewApp(this, bookInfo, callback)
                : dlManager.download(this, bookInfo, callback);
        if (task != null) {
            tasks.put(bookInfo.getPageStartNo(), task);
        } else {
            // 已下载且无更新：与 NsData.downLoadTouchResObjZip 相同，直接算作完成
            send(bookInfo, 4, "100", bookInfo.getFileSize(), bookInfo.getFileSize());
        }
    }

    private void send(BookInfo bookInfo, int status, String percent, long size, long totalSize) {
        // The action carries the start page, so each module's receiver hears only its own events;
        // for example, start page 12 gives the action com.minobex.nse.download12.
        Intent intent = new Intent(ACTION_PREFIX + bookInfo.getPageStartNo());
        // Limiting the broadcast to this package keeps progress events from reaching other apps.
        intent.setPackage(getPackageName());
        intent.putExtra("status", status);
        intent.putExtra("percent", percent);
        intent.putExtra("size", size);
        intent.putExtra("totalSize", totalSize);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
