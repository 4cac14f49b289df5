/*
 * Tracks periodical downloads in a process-wide singleton. It keeps one PeriodicalProgress per
 * periodical id, and per id a set of progress listeners keyed by caller tag. downLoadPeriodical
 * registers the id, then on the thread pool runs a detail step and, if that returns 1, queues the
 * download step. Progress arrives as Messages on the handler, which fans them out to the listeners
 * and copies them into the stored progress. The same map decides whether a periodical counts as
 * already downloading, so its entry has to be removed before the id can be queued again.
 */
package com.dorlavio.core.foxitpep.manager;

import app.util.Logger2;
import app.util.ThreadPools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.downloadcallable.PeriodicalDetailCallable;
import com.dorlavio.core.foxitpep.manager.downloadcallable.PeriodicalDownloadCallable;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.model.MessageData;
import com.dorlavio.core.uibase.PEPToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;

public class PeriodicalDownLoadManager {
    public ArrayList<OnDownloadListener> onDownloadListeners;
    //记录期刊的下载状态，key:periodicalId,value:下载进度，下载速度，下载状态
    public HashMap<String, PeriodicalProgress> periodicalDownloadProgress = new HashMap<>();
    /**
     * Outer key is the periodical id and inner key is the caller's tag, so each tag holds at most
     * one listener per id.
     */
    public HashMap<String, HashMap<String, OnDownloadListener>> onDownloadListenerHashMap = new HashMap<>();

    public static PeriodicalDownLoadManager getInstance() {
        return PeriodicalDownLoadManager.InnerObject.single;
    }
    /**
     * 向Map里存Book 是否下载监听
     *
     * @param key      存Book id
     * @param listener 是否下载监听
     */
    public void addBookDownload(String key, FileDownloadLargeFileListener listener) {
        // Starts a fresh entry at zero progress with status 300, and a later handler message
        // replaces progress, speed and status. An existing entry for the key is overwritten.
        PeriodicalDownLoadManager.PeriodicalProgress progress = new PeriodicalDownLoadManager.PeriodicalProgress();
        progress.fileDownloadListener = listener;
        progress.progress = 0;
        progress.speed = "";
        progress.status = 300;
        periodicalDownloadProgress.put(key, progress);
    }


    /**
     * Returns how many periodicals are tracked, not a percentage, and zero when none are.
     */
    public int getDownloadProgress(){
        if (null==periodicalDownloadProgress)
            return 0;
        return periodicalDownloadProgress.size();
    }

    /**
     * 向Map里存是否下载(进度)监听
     */
    public void addOnDownloadListener(String downloadId,OnDownloadListener onDownloadListener,String tag){
        // Empty ids and null listeners are ignored. A listener registered again with the same tag
        // replaces the earlier one for that id.
        if (!TextUtils.isEmpty(downloadId) && onDownloadListener != null) {
            HashMap<String, OnDownloadListener> listenerHashMap = onDownloadListenerHashMap.get(downloadId);
            if (listenerHashMap==null)
                listenerHashMap = new HashMap<>();
            listenerHashMap.put(tag,onDownloadListener);
            onDownloadListenerHashMap.put(downloadId,listenerHashMap);
        }
    }

    public PeriodicalDownLoadManager.PeriodicalProgress getPeriodicalProgress(String key) {
        return periodicalDownloadProgress.get(key);
    }

    /**
     * 暂停全部下载
     */
    public void pauseAllDownload() {
        // Pauses each tracked listener, then asks BookDownLoadManager to drop the same key. This
        // loop leaves the entries in this map in place.
        if (null != periodicalDownloadProgress && periodicalDownloadProgress.size() > 0) {
            Iterator mPeriodicalDownloadProgress = periodicalDownloadProgress.entrySet().iterator();
            while (mPeriodicalDownloadProgress.hasNext()) {
                Map.Entry progress = (Map.Entry) mPeriodicalDownloadProgress.next();
                String key = (String) progress.getKey();
                PeriodicalDownLoadManager.PeriodicalProgress periodicalProgress = (PeriodicalDownLoadManager.PeriodicalProgress) progress.getValue();
                if (null != periodicalProgress) {
                    FileDownloader.getImpl().pause(periodicalProgress.fileDownloadListener);
                    BookDownLoadManager.getInstance().removeBookDownload(key);
                }
            }
        }
    }

    /**
     * Built when the singleton is created, so it uses the Looper of the thread that first creates
     * the instance. All its callbacks and posted runnables run there.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int msgId = message.what;
            // Senders must put a MessageData in obj and the status code in what, and bookId
            // carries the periodical id.
            MessageData messageData = (MessageData) message.obj;
            HashMap<String, OnDownloadListener> listenerHashMap = onDownloadListenerHashMap.get(messageData.bookId);
            if (listenerHashMap!=null){
                // Listeners are notified before the stored progress is updated. A message for an
                // id with no progress entry still reaches that id's listeners.
                for (Map.Entry<String, OnDownloadListener> stringOnDownloadListenerEntry : listenerHashMap.entrySet()) {
                    stringOnDownloadListenerEntry.getValue().onProgressStatus(messageData.bookId,messageData.progress,messageData.speedStr,msgId);
                }
            }
            PeriodicalDownLoadManager.PeriodicalProgress progress = periodicalDownloadProgress.get(messageData.bookId);
            if (null != progress) {
                progress.progress = messageData.progress;
                progress.speed = messageData.speedStr;
                progress.status = msgId;
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    });

    public void downLoadPeriodical(final CenterPeriodicalModel centerPeriodicalModel, boolean isReDownload) throws Exception {
        final String periodicalId = centerPeriodicalModel.id;
        // An entry in the progress map means the periodical is already queued or downloading. If
        // the same id is passed twice, the second call shows this toast and returns.
        boolean isContain = null != getInstance().getPeriodicalProgress(periodicalId);
        if (isContain) {
            PEPToast.show(PepApp.getApplication(), "下载中,不可重复加入");
            return;
        }

        Book mBook = PepApp.getBookDataBase().getBookDao().getBook(PepApp.getCurrentUserId(), periodicalId);
        // A stored book with status 2 blocks a new download unless isReDownload is set.
        if (null != mBook && mBook.status == 2 && !isReDownload) {
            PEPToast.show(PepApp.getApplication(), "当前教材已存在,请删除后从新下载");
            return;
        }
        // The entry is added before the background work starts, so a quick second call is refused
        // by the check above.
        PeriodicalDownLoadManager.getInstance().addBookDownload(periodicalId, null);
        PEPToast.show(PepApp.getApplication(), "已加入到下载队列");
        ThreadPools.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pool thread blocks while the detail step runs on the single executor.
                    // Any result other than 1 is treated as failure, and the entry is removed so
                    // the periodical can be queued again.
                    Future<?> detailFuture = ThreadPools.singleExecutor.submit(new PeriodicalDetailCallable(centerPeriodicalModel));
                    int detailCode = ((Integer) detailFuture.get()).intValue();
                    if (detailCode != 1) {
                        Logger2.logError(BookDownLoadManager.class, "downLoadBook detail error!");
                        PEPToast.show(PepApp.getApplication(), "期刊下载失败");
                        postRemoveBookDownload(periodicalId);
                        return;
                    }
                    // The download step is submitted without waiting, so this runnable ends here
                    // and the entry is left in place for later progress messages.
                    ThreadPools.singleExecutor.submit(new PeriodicalDownloadCallable(centerPeriodicalModel));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failed or interrupted wait on the detail step,
                    // also frees the entry.
                    postRemoveBookDownload(periodicalId);
                }
            }
        });
    }

    /**
     * The removal is posted to the handler so that the map changes on the handler's thread rather
     * than on the pool thread that hit the failure.
     */
    private void postRemoveBookDownload(final String periodicalId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeBookDownload(periodicalId);
            }
        });
    }

    /**
     * 暂停当前教材期刊下载
     */
    public void removeBookDownload(String currentBook) {
        // Pauses the entry's listener when an entry exists, then removes the key in any case,
        // which lets downLoadPeriodical accept the id again.
        PeriodicalProgress progress = getInstance().getPeriodicalProgress(currentBook);
        if (null != progress) {
            FileDownloader.getImpl().pause(progress.fileDownloadListener);
        }
        periodicalDownloadProgress.remove(currentBook);
    }

    /**
     * status holds the last message code (300 at registration), and progress is written from
     * MessageData.progress.
     */
    public class PeriodicalProgress {
        public int progress;
        public int status;
        public String speed;
        public FileDownloadListener fileDownloadListener;
    }

    /**
     * 期刊下载进度、速度监听
     */
    public interface OnDownloadListener {
        /**
         * sofarBytes receives MessageData.progress, and msgId receives the Message's what code.
         */
        void onProgressStatus(String periodicalId,long sofarBytes,String speed, int msgId);
    }

    // 单例，通过 getInstance() 获取
    private PeriodicalDownLoadManager() {
    }

    /**
     * Holder class: the single instance is created when this class is first initialised, which
     * getInstance triggers on its first call.
     */
    public static class InnerObject {
        public static PeriodicalDownLoadManager single = new PeriodicalDownLoadManager();
    }
}
