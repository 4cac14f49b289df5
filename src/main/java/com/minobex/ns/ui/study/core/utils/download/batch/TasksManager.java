/*
 * Provides a single shared manager for batch downloads of BookInfo records in one task group.
 * onCreate binds the FileDownloader service if it is not yet connected, then loads the group's
 * rows from the database into modelList. setTaskData and addTaskData give each book a local path,
 * a task id derived from URL and path, and a task name, then persist them. A separate id-keyed map
 * holds live BaseDownloadTask objects so list rows can be attached to them as tags. The lookup
 * methods need init or onCreate to have run first, because modelList is null until then.
 */
package com.minobex.ns.ui.study.core.utils.download.batch;

import android.text.TextUtils;
import android.util.SparseArray;

import com.minobex.ns.AppContext;
import com.minobex.ns.ui.study.adapter.touch.BatchDownloadAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.BatchDownloadFragment;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class TasksManager {

    private FileDownloadConnectListener listener;
    /**
     * Keyed by task id; it holds only the tasks registered through addTaskForViewHolder.
     */
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
    /**
     * It is null until init runs, and each init replaces it entirely with the rows of the given
     * group.
     */
    private List<BookInfo> modelList;


    /**
     * The holder class is loaded on the first getImpl call, and class initialization creates the
     * single instance only once, even across threads.
     */
    private static final class HolderClass {
        private static final TasksManager INSTANCE = new TasksManager();
    }

    public static TasksManager getImpl() {
        return HolderClass.INSTANCE;
    }

    private TasksManager() {

    }

    /**
     * The connection listener is registered only when binding is needed, but init runs on every
     * call and reloads the list.
     */
    public void onCreate(final WeakReference<BatchDownloadFragment> activityWeakReference, String taskGroup) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerServiceConnectionListener(activityWeakReference);
        }

        init(taskGroup);
    }

    public void init(String taskGroup) {
        // 获取当前课本图书信息
        modelList = DBManager.get().getBookInfoDao().queryAllTask(taskGroup);

    }

    /**
     * Each book's id comes from FileDownloadUtils.generateId(url, path), so the same URL and path
     * always give the same id. The books are added to memory only if the database update reports
     * success, and addAll does not check for ids that are already present.
     */
    public void setTaskData(List<BookInfo> list) {

        for (int i = 0; i < list.size(); i++) {
            BookInfo bk = list.get(i);
            String path = createPath(bk.getUrl());
            int taskId = FileDownloadUtils.generateId(bk.getUrl(), path);
            bk.setTaskId(taskId);
            bk.setTaskName("task:" + taskId);
            bk.setLocalPath(path);
        }
        if (DBManager.get().getBookInfoDao().updateDownloadTask(list)) {
            this.modelList.addAll(list);
        }
    }

    /**
     * Unlike setTaskData, this does not add the book to modelList, and the database result is
     * ignored, so getById will not find the book until init reloads the group.
     */
    public void addTaskData(BookInfo bk) {
            String path = createPath(bk.getUrl());
            int taskId = FileDownloadUtils.generateId(bk.getUrl(), path);
            bk.setTaskId(taskId);
            bk.setTaskName("task:" + taskId);
            bk.setLocalPath(path);
            DBManager.get().getBookInfoDao().updateDownloadTask(bk);
    }

    public void addTaskForViewHolder(final BaseDownloadTask task) {
        // Registering a second task with the same id replaces the earlier one.
        taskSparseArray.put(task.getId(), task);
    }

    public void removeTaskForViewHolder(final int id) {
        taskSparseArray.remove(id);
    }

    /**
     * The holder is stored as the task's tag; ids that were never registered, or were removed or
     * cleared, are ignored.
     */
    public void updateViewHolder(final int id, final BatchDownloadAdapter.ItemViewHolder holder) {
        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            return;
        }

        task.setTag(holder);
    }

    public void releaseTask() {
        taskSparseArray.clear();
    }

    /**
     * Any previous listener is removed first, so at most one listener from this manager is
     * registered with the service.
     */
    private void registerServiceConnectionListener(final WeakReference<BatchDownloadFragment> activityWeakReference) {
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }

        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

            }

            @Override
            public void disconnected() {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }
            }
        };

        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    /**
     * Only the task map is cleared; modelList, the listener and the service binding are left as
     * they are.
     */
    public void onDestroy() {
        releaseTask();
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public BookInfo get(int position) {

        // Throws if position is outside the loaded list, or if init has not run.
        return modelList.get(position);
    }

    /**
     * A linear scan that returns the first book with a matching start page, or null.
     */
    public BookInfo getByStartPageNo(int startPageNo) {

        for (BookInfo b : modelList) {
            if (b.getPageStartNo() == startPageNo) {
                return b;
            }
        }
        return null;
    }

    /**
     * This is the same scan as above, but over the caller's list; the managed list is not used.
     */
    public BookInfo getByStartPageNo(List<BookInfo> modelList, int startPageNo) {

        for (BookInfo b : modelList) {
            if (b.getPageStartNo() == startPageNo) {
                return b;
            }
        }
        return null;
    }

    public BookInfo getById(int id) {
        for (BookInfo bookInfo : modelList) {
            if (bookInfo.getTaskId() == id) {
                return bookInfo;
            }
        }

        return null;
    }

    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        return modelList.size();
    }


    /**
     * Returns null for a null or empty URL; otherwise DlManager maps the URL to a local file path.
     */
    public String createPath(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return DlManager.getInstance(AppContext.getInstance().getApplicationContext()).getDownLoadLocFilePath(url);
    }

    /**
     * Only the completed status counts; paused, error and in-progress states all return false.
     */
    public boolean isDownloaded(final int status) {
        return status == FileDownloadStatus.completed;
    }

}
