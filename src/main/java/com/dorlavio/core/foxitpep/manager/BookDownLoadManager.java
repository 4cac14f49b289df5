/*
 * Coordinates downloading, updating, status reporting and deletion of textbooks through one shared
 * instance obtained from getInstance. A download or update request first records an entry in
 * bookDownloadProgress. A pool thread then runs a verify callable on the single executor and, for
 * downloads only, a detail callable, blocking on each result before it submits the download or
 * update-download callable. While an entry exists, further requests for that book are ignored and
 * getBookStatus reports it as downloading. The handler fans progress messages out to per-book and
 * global listeners and writes the latest values back into that entry.
 */
package com.dorlavio.core.foxitpep.manager;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;
import app.util.ThreadPools;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookDetailCallable;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookDownloadCallable;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookUnZipCallable;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookUpdateDownloadCallable;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookVerifyCallable;
import com.dorlavio.core.foxitpep.model.BookUserList;
import com.dorlavio.core.foxitpep.model.CheckBook;
import com.dorlavio.core.foxitpep.model.CheckTbNewModel;
import com.dorlavio.core.foxitpep.model.MessageData;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.OldBookUtil;
import com.dorlavio.core.uibase.PEPToast;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 教材下载管理者
 */
public class BookDownLoadManager {

    /**
     * Result codes of getBookStatus; they are a separate scale from the numeric status stored on
     * Book rows and from the Message.what codes that the handler writes into BookProgress.status.
     */
    public static final int BOOK_STATUS_UN_DOWNLOAD = 0;  //教材还未下载
    public static final int BOOK_STATUS_DOWNLOAD = 1;  //教材还未下载完
    public static final int BOOK_STATUS_SUCESS = 2;  //教材下载完成（有可能小节进行了增量更新）
    public static final int BOOK_STATUS_UN_DOWNLOAD_ALL = 3;  //教材部分下载完成 （有可能小节进行了增量更新）
    public static final int BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL = 4;  //小节有一个下载失败

    /**
     * Per-book listeners keyed by bookId and then by a caller-supplied key, so registering again
     * under the same key replaces the earlier listener instead of adding a second one.
     */
    public HashMap<String, HashMap<String, OnDownloadListener>> onDownloadListenerHashMap = new HashMap<>();
    /**
     * Listeners told about every book; created lazily by setOnDownloadListener and null until
     * then, which the handler checks before iterating.
     */
    public ArrayList<BookDownLoadManager.OnDownloadListener> onDownloadListeners;
    /**
     * Serves as the set of books with a request in flight: an entry is put before any background
     * work starts, and it is removed on failure, by removeBookDownload or by pauseAllDownload.
     */
    public HashMap<String, BookProgress> bookDownloadProgress = new HashMap<>();
    /**
     * Single start listener; setOnStartListener replaces any previous one, and it is called on the
     * UI thread after the download callable has been submitted.
     */
    public OnStartListener onStartListener;

    /**
     * Runs on a pool thread and blocks at each step: the verify callable and then the detail
     * callable are submitted to the single executor and awaited with get(), so both run after
     * whatever that executor already queued. Verification must return 100 and the detail step 200;
     * any other value, or an exception from get(), removes the book's progress entry on the UI
     * thread so the book can be requested again. Listener callbacks and toasts are posted to the
     * UI thread rather than called from this worker.
     */
    private void verifyAndDownloadBook(OnBookLoadingListener onBookLoadingListener, String bookId, List<Section> sections, boolean isupdate ) {
        try {
            NetworkUtils.runOnUiThread(() -> {
                if (onBookLoadingListener != null) {
                    onBookLoadingListener.onShow();
                }
            });
            // Passes false where updateBook passes true to the same verify callable.
            Future<Integer> bookVerifyCallable = ThreadPools.singleExecutor.submit(new BookVerifyCallable(bookId, false));
            int ret = bookVerifyCallable.get();   //获取验证结果
            if (ret == 100) {
                //验证成功
                Future<Integer> bookDetailCallable = ThreadPools.singleExecutor.submit(new BookDetailCallable(bookId, sections, isupdate));
                int bookDetailRet = bookDetailCallable.get();   //获取下载教材预处理结果
                if (bookDetailRet != 200) {
                    Logger2.logError(BookDownLoadManager.class, "downLoadBook detail error!");
                    NetworkUtils.runOnUiThread(() -> {
                        PEPToast.show(PepApp.getApplication(), "获取教材详情失败");
                        if (onBookLoadingListener != null) {
                            onBookLoadingListener.onDismiss();
                        }
                    });
                    // Dropping the entry is what lets a later request for this book get past the
                    // in-flight check in downLoadBookSection.
                    NetworkUtils.runOnUiThread(() -> removeBookDownload(bookId));
                    return;
                }
                NetworkUtils.runOnUiThread(() -> {
                    if (onBookLoadingListener != null) {
                        onBookLoadingListener.onDismiss();
                    }
                });
                // The progress entry was added when the request was made. downLoadBookSection and
                // updateBook ignore new requests for this book until removeBookDownload or
                // pauseAllDownload drops the entry. The handler can then record status, progress
                // and speed for it.
                EventBus.getDefault().post("UPDATE_BOOK_LIST");
                // The returned Future is discarded, so this worker finishes as soon as the
                // download is queued, without waiting for it.
                ThreadPools.singleExecutor.submit(new BookDownloadCallable(bookId));
                NetworkUtils.runOnUiThread(() -> {
                    if(onStartListener != null){
                        onStartListener.onStart();
                    }
                });
            } else {
                Logger2.logError(BookDownLoadManager.class, "downLoadBook verify error!");
                // The entry is removed before the no-permission callbacks run; both are posted to
                // the UI thread in this order.
                NetworkUtils.runOnUiThread(() -> removeBookDownload(bookId));
                NetworkUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PEPToast.show(PepApp.getApplication(), "没有权限下载");
                        if (onBookLoadingListener != null) {
                            onBookLoadingListener.onNoPermission();
                            onBookLoadingListener.onDismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Covers interruption and exceptions raised inside either callable, which get()
            // rethrows wrapped; the entry is still removed so the book is not left reported as
            // downloading.
            e.printStackTrace();
            NetworkUtils.runOnUiThread(() -> removeBookDownload(bookId));
        }
    }

    /**
     * Asks the server to drop the current user's record for this book; the request is
     * fire-and-forget, and both the response and a failure are ignored.
     */
    private void deleteRecord(String bookId) {
        HashMap<String, Object> stringMap = new HashMap<>(3);
        stringMap.put("bid", bookId);
        NetConfig.retrofit.create(TextbookApi.class).removeBookUsers(stringMap).enqueue(new Callback<BookUserList>() {
            @Override
            public void onResponse(Call<BookUserList> call, Response<BookUserList> response) {
            }

            @Override
            public void onFailure(Call<BookUserList> call, Throwable t) {
            }
        });
    }

    /**
     * Holder class: the single instance is created when InnerObject is first initialized, which
     * the JVM does on first use and under its class-initialization lock.
     */
    public static class InnerObject {
        public static BookDownLoadManager single = new BookDownLoadManager();
    }

    public static BookDownLoadManager getInstance() {
        return BookDownLoadManager.InnerObject.single;
    }

    /**
     * 添加教材下载
     */
    public void addBookDownload(String bookId, FileDownloadLargeFileListener fileDownloadListener) {
        // Any existing entry for bookId is replaced, discarding its listener and progress;
        // downLoadBookSection and updateBook check for an entry before calling this.
        BookProgress bookProgress = new BookProgress();
        bookProgress.fileDownloadListener = fileDownloadListener;
        bookProgress.progress = 0;
        bookProgress.speed = "";
        // 300 is the starting status until the handler overwrites it with the what code of the
        // first message for this book.
        bookProgress.status = 300;
        bookDownloadProgress.put(bookId, bookProgress);
    }

    /**
     * 添加教材下载进度监听
     */
    public void addOnDownloadListener(String bookId, OnDownloadListener onDownloadListener, String mHashKey) {
        // Empty book ids and null listeners are ignored without notice.
        if (!TextUtils.isEmpty(bookId) && onDownloadListener != null) {
            HashMap<String, OnDownloadListener> onDownloadListenerHashMapValue = onDownloadListenerHashMap.get(bookId);
            if (onDownloadListenerHashMapValue == null) {
                onDownloadListenerHashMapValue = new HashMap<>();
            }
            // The same listener stored under two different keys is called twice per message.
            onDownloadListenerHashMapValue.put(mHashKey, onDownloadListener);
            onDownloadListenerHashMap.put(bookId, onDownloadListenerHashMapValue);
        }
    }

    /**
     * 检查是否需要更新
     */
    public void bookUpdateCheck(OnBookUpdateListener onBookUpdateListener) {
        // Builds the request from the current user's locally stored books, sending each book's id
        // with its textbook and resource version.
        List<Book> books = getBookDataBase().getBookDao().getBooks(getCurrentUserId(), false);
        List<CheckBook> checkBooks = new ArrayList<>();

        for (Book book : books) {
            CheckBook checkBook = new CheckBook(book.bookId, book.tbVersion, book.resVersion, null);
            checkBooks.add(checkBook);
        }

        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        // The whole list goes to the server as a single JSON string under tb_list.
        map.put("tb_list", gson.toJson(checkBooks));

        retrofit2.Call<CheckTbNewModel> call = NetConfig.retrofit.create(TextbookApi.class).checkTextbookRenew(map);
        call.enqueue(new Callback<CheckTbNewModel>() {
            @Override
            public void onResponse(Call<CheckTbNewModel> call, Response<CheckTbNewModel> response) {
                // Only the renew flag of a matching local book is changed for each returned entry;
                // ids with no local row for this user are skipped.
                if (response.body() != null) {
                    List<CheckTbNewModel.TbListBean> tbListBeans = response.body().tb_list;
                    if (tbListBeans != null) {
                        for (CheckTbNewModel.TbListBean tbListBean : tbListBeans) {
                            if (tbListBean != null) {
                                Book book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), tbListBean.tb_id);
                                if (book != null) {
                                    book.renew = tbListBean.renew;
                                    getBookDataBase().getBookDao().updateBook(book);
                                }
                            }
                        }
                    }
                }
                // onLoadDataSuccess is called even with a null body, and onFailure calls it as
                // well, so the listener learns only that the check has finished, not whether it
                // succeeded.
                if (onBookUpdateListener != null) {
                    onBookUpdateListener.onLoadDataSuccess();
                }
            }

            @Override
            public void onFailure(Call<CheckTbNewModel> call, Throwable t) {
                if (onBookUpdateListener != null) {
                    onBookUpdateListener.onLoadDataSuccess();
                }
            }
        });
    }

    /***
     * 删除教材及相关数据
     */
    public void deleteBooks(String bookId) {
        // When isFunctionPermission returns true for this key the method does nothing; several
        // other methods use the same guard with their own key.
        if(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().deleteBooks")){
            return;
        }
        // Rows for the book, its marks and its resources are deleted on the calling thread, then
        // the first-open flag keyed by bookId plus user id is reset.
        getBookDataBase().getBookDao().deleteBook(getCurrentUserId(), bookId);
        getBookDataBase().getMarkDao().deleteMarkBooks(getCurrentUserId(), bookId);
        getBookDataBase().getResourceDao().deleteMyBookResource(getCurrentUserId(), bookId);
        MMKV.defaultMMKV().putBoolean("FIRST_" + bookId + getCurrentUserId(), false);
        // Re-reads the book after deleting it for this user; sections and files keyed only by
        // bookId, and the server record, are removed on a pool thread only when no row is found.
        Book book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        if (book == null) {
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //删除小节
                        getBookDataBase().getSectionDao().deleteSection(bookId);
                        //删除教材文件（包括音视频文件）
                        FileUtil.deleteBook(bookId);
                        //删除教材用户记录
                        deleteRecord(bookId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // OldBookUtil cleanup runs only once the application object exists.
        if(PepApp.getApplication() != null){
            OldBookUtil.getInstance().deleteBookWithAll(getCurrentUserId(), bookId);
        }
    }

    /**
     * 下载book
     */
    public void downLoadBook(String bookId, OnBookLoadingListener onBookLoadingListener) throws Exception {
        if(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().downLoadBook")){
            return;
        }
        // Whole-book download: a null section list and a false update flag are handed to the
        // four-argument overload.
        downLoadBookSection(bookId, null, false, onBookLoadingListener);
    }

    /**
     * 下载book所有小节
     */
    public void downLoadBookSection(String bookId) throws Exception {
        if(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().downLoadBookSection")){
            return;
        }
        // The true flag reaches BookDetailCallable as its third argument.
        downLoadBookSection(bookId, null, true, null);
    }

    /**
     * 下载小节
     */
    public void downLoadBookSection(String bookId, List<Section> sectionList, OnBookLoadingListener onBookLoadingListener) {
        downLoadBookSection(bookId, sectionList, false, onBookLoadingListener);
    }

    /***
     * 下载某个教材
     */
    public void downLoadBookSection(String bookId, List<Section> sectionList, boolean isDownLoadProgress, OnBookLoadingListener onBookLoadingListener) {
        // An existing entry means a request for this book is already in flight, so the call
        // returns without telling onBookLoadingListener.
        if (bookDownloadProgress.get(bookId) != null) {
            return;
        }
        if (!PepApp.isLogin()) {
            PEPToast.show(PepApp.getApplication(), "请先登录");
            return;
        }

        // The entry is put synchronously, before the background task starts, so a second call made
        // right after this one on the same thread stops at the check above.
        addBookDownload(bookId, null);
        ThreadPools.poolExecutor.execute(() -> verifyAndDownloadBook( onBookLoadingListener, bookId, sectionList, isDownLoadProgress));
    }

    /**
     * 设置所有教材更新进行通知
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        // Listeners accumulate; adding the same listener twice makes it fire twice per message.
        if (onDownloadListeners == null) {
            onDownloadListeners = new ArrayList<>();
        }
        onDownloadListeners.add(onDownloadListener);
    }

    /**
     * 设置开始下载监听
     */
    public void setOnStartListener(OnStartListener onStartListener){
        this.onStartListener = onStartListener;
    }

    /***
     * 移除教材下载
     */
    public void removeBookDownload(String bookId) {
        if(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().removeBookDownload")){
            return;
        }
        // Pauses the FileDownloader task tied to the entry's listener, then drops the entry so the
        // book can be requested again; an unknown id reaches only the remove.
        BookDownLoadManager.BookProgress progress = getBookProgress(bookId);
        if(progress != null){
            FileDownloader.getImpl().pause(progress.fileDownloadListener);
        }
        bookDownloadProgress.remove(bookId);
    }

    /**
     * 更新book
     */
    public void updateBook(String bookId, OnBookLoadingListener onBookLoadingListener) {
        if(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().updateBook")){
            return;
        }
        // Shares the in-flight check and map with downLoadBookSection, so a download and an update
        // cannot both be requested for one book while an entry exists.
        if (bookDownloadProgress.get(bookId) != null) {
            return;
        }
        if (!PepApp.isLogin()) {
            PEPToast.show(PepApp.getApplication(), "请先登录");
            return;
        }
        addBookDownload(bookId, null);
        ThreadPools.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkUtils.runOnUiThread(() -> {
                        if (onBookLoadingListener != null) {
                            onBookLoadingListener.onShow();
                        }
                    });

                    // Unlike a download, an update has no detail step and goes straight to
                    // BookUpdateDownloadCallable once verification returns 100.
                    Future<Integer> bookVerifyCallable = ThreadPools.singleExecutor.submit(new BookVerifyCallable(bookId, true));
                    int ret = bookVerifyCallable.get();   //获取验证结果
                    if (ret == 100) {
                        try {
                            NetworkUtils.runOnUiThread(() -> {
                                if (onBookLoadingListener != null) {
                                    onBookLoadingListener.onDismiss();
                                }
                            });
                            // Queued on the single executor behind any earlier work there; the
                            // Future is not kept.
                            ThreadPools.singleExecutor.submit(new BookUpdateDownloadCallable(bookId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger2.logError(BookDownLoadManager.class, "downLoadBook verify error!");
                        NetworkUtils.runOnUiThread(() -> removeBookDownload(bookId));
                        NetworkUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PEPToast.show(PepApp.getApplication(), "没有权限下载");
                                if (onBookLoadingListener != null) {
                                    onBookLoadingListener.onNoPermission();
                                    onBookLoadingListener.onDismiss();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Interruption or an exception rethrown by get() during verification removes
                    // the entry on the UI thread.
                    e.printStackTrace();
                    NetworkUtils.runOnUiThread(() -> removeBookDownload(bookId));
                }
            }
        });
    }

    /**
     * 获取教材下载进度
     */
    public BookDownLoadManager.BookProgress getBookProgress(String bookId) {
        return bookDownloadProgress.get(bookId);
    }

    /**
     * 判断教材状态看看是否是已经添加完成
     */
    public int getBookStatus(Activity activity, String bookId) {
        if(PepApp.isFunctionPermission("BookDownLoadManager.getInstance().getBookStatus")){
            // -1 is outside the 0 to 4 range of the BOOK_STATUS constants and marks the guarded
            // case.
            return -1;
        }
        // An in-flight entry takes precedence and yields BOOK_STATUS_DOWNLOAD; the database is
        // read only when no request is running.
        if (bookDownloadProgress.get(bookId) == null) {   //未进行下载
            Book book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
            if (book == null) {
                return BOOK_STATUS_UN_DOWNLOAD;
            } else if (book.status == 2) {
                List<Section> sectionList = getBookDataBase().getSectionDao().getSectionsStatusStart(bookId);
                if (book.status == 2 && sectionList.size() > 0) {  //部分下载
                    return BOOK_STATUS_UN_DOWNLOAD_ALL;
                }
                List<Section> sectionList1 = getBookDataBase().getSectionDao().getSectionsStatusPause(bookId);
                if (book.status == 2 && sectionList1.size() > 0) {  //部分下载
                    return BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL;
                }
                return BOOK_STATUS_SUCESS;
            } else if (book.status == 3) {
                // Stored status 3 maps to result 4.
                return BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL;
            } else if (book.status == 1) {
                return BOOK_STATUS_DOWNLOAD;
            }
            // Stored status values other than 1, 2 and 3 fall back to BOOK_STATUS_UN_DOWNLOAD.
            return BOOK_STATUS_UN_DOWNLOAD;
        }
        return BOOK_STATUS_DOWNLOAD;
    }

    /**
     * 根据单本教材判断是否已经解压成功，true：已经解压成功， false：还没有解压
     */
    public boolean getBookunZipStatus(String bookId) {
        // Any entry in the book's folder under pub_cloud/30 counts as pending work, so the book is
        // reported as not unzipped.
        String pendPath = PepApp.getRootPath() + "/resource/pub_cloud/30/" + bookId;
        File file = new File(pendPath);  //判断是否有pend
        File[] files = file.listFiles();
        if(files != null && files.length > 0){
            return false;
        }
        String oldPath = PepApp.getRootPath() + "/resource/pub_cloud/21/" + bookId;
        File oldPathFile = new File(oldPath);
        File[] oldfiles = oldPathFile.listFiles();
        boolean unZip = true;
        // listFiles returns null when the folder under pub_cloud/21 is missing or not a directory;
        // that case and an empty folder both count as unzipped.
        if(oldfiles == null){
            return true;
        }
        if(oldfiles.length == 0){
            return true;
        }
        // Only plain files are checked, and subdirectories are skipped; the first path ending in
        // .ppub, .images or .zip marks the book as not unzipped. Example: a folder holding only
        // subfolders and a .json file returns true.
        for (int i = 0; i < oldfiles.length; i++) {
            if (oldfiles[i].isFile()) {
                if (oldfiles[i].getAbsolutePath().endsWith(".ppub")) {
                    Logger2.logInfo(BookUnZipCallable.class,oldfiles[i].getAbsolutePath());
                    unZip = false;
                    break;
                }
                if(oldfiles[i].getAbsolutePath().endsWith(".images")){
                    unZip = false;
                    break;
                }
                if(oldfiles[i].getAbsolutePath().endsWith(".zip")){
                    unZip = false;
                    break;
                }
            }
        }
        if(unZip){
            return true;
        }
        return false;
    }

    /**
     * 得到数据库管理对象
     */
    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    /**
     * 得到当前用户的ID
     */
    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    /**
     * 下载中教材的数量
     */
    public int getDownloadProgresses() {
        // Counts every entry, which includes books still in the verify step as well as ones that
        // are downloading.
        if (bookDownloadProgress == null) {
            return 0;
        }
        return bookDownloadProgress.size();
    }

    /***
     * 暂停所有下载任务
     */
    public void pauseAllDownload() {
        if (bookDownloadProgress != null && bookDownloadProgress.size() > 0) {
            // The map itself is walked, not a copy. clear() runs after the loop, so the map is not
            // changed while it is being iterated.
            for (Map.Entry<String, BookProgress> entry : bookDownloadProgress.entrySet()) {
                String mapKey = entry.getKey();
                BookProgress bookProgress = entry.getValue();
                if(bookProgress != null){
                    // Each entry's FileDownloader task is paused before the map is cleared, so
                    // every book can be requested again afterwards.
                    FileDownloader.getImpl().pause(bookProgress.fileDownloadListener);
                }
            }
            bookDownloadProgress.clear();
        }
    }

    /**
     * status is the Message.what code that the handler received, not a BOOK_STATUS constant.
     */
    public interface OnDownloadListener {
        /**
         * 教材下载过程
         */
        void onProgressStatus(String bookId, long progress, String speed, int status);
    }

    /**
     * book下载监听
     */
    public interface OnBookLoadingListener {

        /***
         * 显示加载
         */
        void onShow();

        /**
         * 隐藏加载
         */
        void onDismiss();

        /**
         * 没有下载权限
         */
        void onNoPermission();

    }

    /***
     * 教材更新
     */
    public interface OnBookUpdateListener{
        /***
         * 数据加载成功
         */
        void onLoadDataSuccess();
    }
    /**
     * Mutable progress record per book, filled by addBookDownload, updated by the handler and read
     * through getBookProgress; as a non-static inner class each instance holds a reference to the
     * manager that created it.
     */
    public class BookProgress {
        public int progress;
        public String speed;
        public int status;
        public FileDownloadListener fileDownloadListener;

        @Override
        public String toString() {
            return "BookProgress{" +
                    "progress=" + progress +
                    ", speed='" + speed + '\'' +
                    ", status=" + status +
                    ", fileDownloadListener=" + fileDownloadListener +
                    '}';
        }
    }

    /**
     * Built with the no-Looper constructor, so it is bound to the Looper of the thread that
     * creates the manager. msg.obj must be a MessageData. Per-book listeners are called first and
     * then global ones; the stored entry is updated last, and only if the book is still in flight.
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int type = msg.what;
            MessageData messageData = (MessageData) msg.obj;
            HashMap<String, OnDownloadListener> onDownloadListenerHashMapValue = onDownloadListenerHashMap.get(messageData.bookId);
            if (onDownloadListenerHashMapValue != null) {
                for (Map.Entry<String, OnDownloadListener> entryItem : onDownloadListenerHashMapValue.entrySet()) {
                    OnDownloadListener onDownloadListener = entryItem.getValue();
                    onDownloadListener.onProgressStatus(messageData.bookId, messageData.progress, messageData.speedStr, type);
                }
            }
            if (onDownloadListeners != null) {
                for (OnDownloadListener onDownloadListener : onDownloadListeners) {
                    onDownloadListener.onProgressStatus(messageData.bookId, messageData.progress, messageData.speedStr, type);
                }
            }
            BookProgress bookProgress = bookDownloadProgress.get(messageData.bookId);
            if (bookProgress != null) {
                bookProgress.progress = messageData.progress;
                bookProgress.speed = messageData.speedStr;
                bookProgress.status = msg.what;
            }
            return false;
        }
    });

    public interface OnStartListener {
        void onStart();
    }

    public interface OnBookStausListener{
        void onStaus(int status);
    }

}
