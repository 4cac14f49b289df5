/*
 * Downloads zipped book resource packages with OkDownload into per-book folders under one storage
 * root, extracts them, and reports each stage through DlCallback. A single lazily created instance
 * holds the root folders, which are taken from the application context when the instance is built.
 * The public entry points that take a context first check the network, then wrap the caller's
 * DlCallback, some also writing the book's state through DBManager. They hand off to lower-level
 * methods that build and enqueue a DownloadTask and, on a COMPLETED ending, unzip the archive into
 * the folder named after the URL's second-to-last segment. Path helpers map URLs to local
 * locations, check whether extracted folders look populated, and delete or copy directory trees.
 */
package com.minobex.ns.ui.study.core.utils.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.minobex.ns.AppContext;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.UnzipUtil;
import com.minobex.ns.ui.study.core.widget.dialog.NewAppUnzipTask;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.EnvironmentMemoryUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdk.UniNseSDK;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.norvivel.core.utils.FileUtils;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public class DlManager {

    /**
     * The shared instance. Whichever getInstance overload runs first decides whether a context is
     * kept; later calls reuse this object unchanged.
     */
    private static DlManager dlManager;
    /**
     * Root folder for every download and extraction; each URL-based path helper prefixes it. It
     * stays null when the constructor finds no application context, and setDownLoadPath can
     * replace it at any time.
     */
    private String downLoadPath;
    /**
     * Absolute path of the app's external files directory, the source that downLoadPath is derived
     * from; null when AppContext was unavailable at construction.
     */
    public String cachepath;//缓存目录
    /**
     * The context handed to unzip tasks, held weakly so the long-lived singleton does not keep it
     * reachable. wr.get() returns null once it has been collected, or always when the no-argument
     * constructor was used.
     */
    private WeakReference<Context> wr;
    /**
     * Internal-storage folder for recorded audio; getVoiceRecordLocFilePath appends names to it.
     */
    private String voiceRecordPath;

    /**
     * These values go in the last argument of DlCallback.progress: 0 while bytes are transferred
     * and 1 while the archive is being extracted.
     */
    public static final int RS_STATE_DOWNLOAD = 0;  //下载中
    public static final int RS_STATE_UNZIP = 1;  //解压缩中

    /**
     * The context argument is only stored weakly; all paths come from AppContext instead. So when
     * AppContext or its application context is missing, every path field stays null.
     */
    private DlManager(Context context) {
        wr = new WeakReference<Context>(context);
        if (AppContext.getInstance() != null && AppContext.getInstance().getApplicationContext() != null) {
            cachepath = AppContext.getInstance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            // String.replace swaps every "files" in the path. For example,
            // .../Android/data/<package>/files becomes .../Android/data/<package>/minobex-nse, a
            // sibling of the app files directory.
            downLoadPath = cachepath.replace("files", "minobex-nse");
            // The record folder is the app's internal files directory followed by record.
            voiceRecordPath = AppContext.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "record";
        }
    }

    /**
     * Downloads url and extracts it with NewAppUnzipTask keyed by bookid. Unlike download(url,
     * cb), it never skips an already extracted package, and before() fires before any path work.
     * It returns the task that was already enqueued.
     */
    public DownloadTask downloadApp(String bookid, String url, final DlCallback dlCallback) {
        if (dlCallback != null) {
            dlCallback.before();
        }
        Log.e("xx12xx", "" + url);
        // For a URL ending in .../abc/pkg.zip, path is downLoadPath/abc, filepath is
        // downLoadPath/abc/pkg.zip and filename is pkg.zip. The archive and its extracted content
        // share the folder path.
        final String path = getDownLoadLocPath(url);
        String filepath = getDownLoadLocFilePath(url);
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        Log.e("xx12xx", "" + path);
        Log.e("xx12xx", "" + filepath);
        Log.e("xx12xx", "" + filename);
        // Progress callbacks come at most every 500 ms. setPassIfAlreadyCompleted(false) makes an
        // existing finished file download again instead of ending at once. A single connection is
        // used, at priority 10.
        DownloadTask task = new DownloadTask.Builder(url, path, filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        task.setRedirectLocation(url);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // The float division keeps fractions: 250 of 1000 bytes gives 0.25 * 100 = 25. A
                // long division would give 0 until the end. The stage argument is 20 here and 0
                // during extraction.
                int progress = (int) ((currentOffset / (float) totalLength) * 100);
                if (dlCallback != null) {
                    dlCallback.progress(progress + "", currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(final DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                Log.e("xxxsssxxx", "taskEnd" + cause);
                // An ERROR ending is reported with a new empty Throwable, so realCause does not
                // reach the caller. CANCELED and the other causes produce no callback from this
                // listener.
                if (null != cause && cause.equals(EndCause.ERROR)) {
                    if (dlCallback != null) {
                        dlCallback.error(new Throwable());
                    }
                }

                // A COMPLETED ending reports downloaded() first, then starts extraction into the
                // same folder as the archive.
                if (null != cause && cause.equals(EndCause.COMPLETED)) {
                    if (dlCallback != null) {
                        dlCallback.downloaded();
                    }
                    try {

                        // The unzip task gets the book id, the possibly null context from wr, the
                        // archive's absolute path and the target folder. Its progress is forwarded
                        // with stage 0 and RS_STATE_UNZIP.
                        NewAppUnzipTask unzipUtil = new NewAppUnzipTask(bookid, wr.get(), task.getFile().getAbsolutePath(), path, new UnzipTask.UnzipCallback() {

                            @Override
                            public void progress(String progress, int pro, int count) {
                                if (dlCallback != null) {
                                    dlCallback.progress(progress, pro, count, 0, RS_STATE_UNZIP);
                                }
                            }

                            @Override
                            public void error(String s) {
                                if (dlCallback != null) {
                                    dlCallback.error(new Exception(s));
                                }
                            }

                            @Override
                            public void success(long fileSize) {
                                if (dlCallback != null) {
                                    dlCallback.success(fileSize);
                                    // The archive is deleted only after a successful extraction,
                                    // and only when a callback was supplied.
                                    FileUtils.deleteFileWithPath(task.getFile().getAbsolutePath());
                                }

                            }
                        });
                        unzipUtil.execute();
                    } catch (Exception e) {
                        // An exception while creating or starting the unzip task is only logged;
                        // the callback hears nothing more after downloaded().
                        e.printStackTrace();
                        TLog.e(getClass().getName(), "解压失败");
                    }
                }
            }
        });
        return task;
    }

    /**
     * Returns null with no callbacks when there is no network. Otherwise it forwards every event
     * and persists the book's progress: UNZIPPED with file size on success, DOWNLOADED after the
     * transfer, and PAUSE on pause. The DOWNLOADED and PAUSE writes happen only when dlCallback is
     * non-null, while the UNZIPPED write always happens.
     */
    public DownloadTask downloadNewApp(final Context context, final BookInfo bookInfo, final DlCallback dlCallback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        DownloadTask task = downloadApp(bookInfo.getBookId(), bookInfo.getUrl(), new DlCallback() {

            @Override
            public void before() {
                if (dlCallback != null) {
                    dlCallback.before();
                }
            }

            @Override
            public void success(final long fileSize) {
                // The in-memory BookInfo is updated before the DAO call, so the row written
                // carries the new state and size.
                bookInfo.setState(BookModuleStateEnum.UNZIPPED.getCode());
                bookInfo.setFileSize(fileSize);
                DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
                if (dlCallback != null) {
                    dlCallback.success(fileSize);
                }
            }

            @Override
            public void error(Throwable error) {
                // Shows a short failure toast on the given context, then forwards a fresh
                // Throwable, so the original error message is not passed to the caller.
                Toast.makeText(context, "资源下载失败，请点击重试！", Toast.LENGTH_SHORT).show();
                if (dlCallback != null) {
                    dlCallback.error(new Throwable());
                }
            }

            @Override
            public void pause() {
                if (dlCallback != null) {
                    dlCallback.pause();
                    bookInfo.setState(BookModuleStateEnum.PAUSE.getCode());
                    DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.PAUSE);
                }
            }

            @Override
            public void downloading(int progress) {
                if (dlCallback != null) {
                    dlCallback.downloading(progress);
                }
            }

            @Override
            public void downloaded() {
                if (dlCallback != null) {
                    dlCallback.downloaded();
                    bookInfo.setState(BookModuleStateEnum.DOWNLOADED.getCode());
                    DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.DOWNLOADED);
                }
            }

            @Override
            public void progress(String progress, long pro, long count, int stage, int state) {
                if (dlCallback != null) {
                    dlCallback.progress(progress, pro, count, stage, state);
                }
            }
        });
        return task;
    }

    /**
     * Passes a null context, so wr holds null and every unzip task started by this instance
     * receives a null context.
     */
    private DlManager() {
        this(null);
    }

    /**
     * Only later path computations see the new root; files already downloaded under the old root
     * are not moved.
     */
    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
        Log.e("filepathxx",this.downLoadPath+"");
    }

    /**
     * The context matters only on the first call, when the instance is created. The method is
     * synchronized so that concurrent first calls still produce a single instance.
     */
    public static synchronized DlManager getInstance(Context context) {
        if (dlManager == null) {
            dlManager = new DlManager(context);
        }
        return dlManager;
    }

    /**
     * If this runs first, the instance is built without a context (see the private no-argument
     * constructor).
     */
    public static synchronized DlManager getInstance() {
        if (dlManager == null) {
            dlManager = new DlManager();

        }
        return dlManager;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    /**
     * For id b1 this checks downLoadPath/b1/click_read_res/b1ClickReadSort. It counts as
     * downloaded only if that path exists and lists 11 or more entries. listFiles() returns null
     * for a non-directory, which also yields false.
     */
    public boolean checkSortFileDownLoad(String str) {
        File file = new File(getDownLoadPath() + File.separator + str + File.separator + "click_read_res" + File.separator + str + "ClickReadSort");
        if (!file.exists()) {
            return false;
        }
        if (file.listFiles() == null || file.listFiles().length <= 10) {
            return false;
        }
        return true;
    }

    /**
     * Same test as checkSortFileDownLoad on a caller-given path: the path must exist and list more
     * than 10 entries.
     */
    public boolean checkFilePDownLoad(String str) {
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        if (file.listFiles() == null || file.listFiles().length <= 10) {
            return false;
        }
        return true;
    }

    /**
     * A looser variant: an existing directory with at least two entries counts as present.
     */
    public boolean checkFilePDownLoad2(String str) {
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        if (file.listFiles() == null || file.listFiles().length <= 1) {
            return false;
        }
        return true;
    }

    /**
     * Cuts the local archive path at its last '.', so .../abc/pkg.zip becomes .../abc/pkg. The
     * result is true when that folder lists at least two entries. A missing folder gives a null
     * listing and returns false.
     */
    public boolean checkFileDownLoad(String url) {
        String filepath = getDownLoadLocFilePath(url);
        filepath = filepath.substring(0, filepath.lastIndexOf("."));
        File file = new File(filepath);
        checkBookResNeedUpdate(url);
        if (file.listFiles() == null || file.listFiles().length <= 1) {
            return false;
        }

        return true;
    }

    /**
     * Takes a full folder path rather than a URL. The result is true only for a directory with two
     * or more entries.
     */
    public boolean checkNewKbFileDownLoad(String filepath) {

        File file = new File(filepath);
        if (file.listFiles() == null || file.listFiles().length <= 1) {
            return false;
        }

        return true;
    }

    /**
     * For .../abc/pkg.zip this asks NsData for the version flag of ("abc", "pkg"). A positive flag
     * means an update is needed, while null, zero or a negative flag means none. The URL needs at
     * least two '/'-separated segments for the indexing to work.
     */
    public boolean checkBookResNeedUpdate(String url) {
        String tuple[] = StringUtils.split(url, "/");
        Integer flag = NsData.getBookResVerFlag(tuple[tuple.length - 2], tuple[tuple.length - 1].replace(".zip", ""));
        if (flag != null && flag > 0) {
            return true;
        }
        return false;
    }

    /**
     * The path argument becomes the middle folder. For .../click_read_res/b1ClickReadSort.zip with
     * path b1, the result is downLoadPath/b1/click_read_res, the parent of the folder that
     * checkSortFileDownLoad inspects.
     */
    public String getSortDataDownLoadLocPath(String url, String path) {
        String tuple[] = StringUtils.split(url, "/");
        return downLoadPath + File.separator + path + File.separator + tuple[tuple.length - 2];
    }


    /**
     * 根据地址获取当前地址下载路径
     *
     * @param url
     * @return
     */
    public String getDownLoadLocPath(String url) {
        // URLs with fewer than two segments give an empty string instead of a folder. Otherwise
        // the folder is named after the second-to-last segment.
        String tuple[] = StringUtils.split(url, "/");
        if (tuple == null || tuple.length < 2) {
            return "";
        }
        return downLoadPath + File.separator + tuple[tuple.length - 2];
    }

    /**
     * Same folder shape as getDownLoadLocPath, with the book id used directly as the folder name.
     */
    public String getDownLoadLocPathByBookId(String bookId) {
        return downLoadPath + File.separator + bookId;
    }


    /**
     * Name q1 gives voiceRecordPath/q1.wav; the caller passes the name without its extension.
     */
    public String getVoiceRecordLocFilePath(String name) {
        return voiceRecordPath + File.separator + name + ".wav";
    }

    public String getVoiceRecordPath() {
        return voiceRecordPath;
    }

    /**
     * Produces downLoadPath/<second-to-last segment>/<last segment>, the same result as
     * getDownLoadLocFilePath for the same URL.
     */
    public String getSortDownLoadLocFilePath(String url, String path) {
        String filepath = getDownLoadLocPath(url) + File.separator + StringUtils.substringAfterLast(url, "/");
        return filepath;
    }

    /**
     * 根据地址获取当前地址文件下载路径
     *
     * @param url
     * @return
     */
    public String getDownLoadLocFilePath(String url) {
        // For .../abc/pkg.zip this returns downLoadPath/abc/pkg.zip, the file that the URL-based
        // download methods write to.
        String filepath = getDownLoadLocPath(url) + File.separator + StringUtils.substringAfterLast(url, "/");
        return filepath;
    }

    /**
     * 下载排序资源idx
     *
     * @param context
     * @param bookId
     * @param dlCallback
     * @return
     */
    public DownloadTask downloadSort(final Context context, final String bookId, final DlCallback dlCallback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        DownloadTask task = downloadforSort("https://cdn.edu-books.example/nse/sdk/books/click_read_res/" + bookId + "ClickReadSort.zip", bookId, new DlCallback() {
            @Override
            public void before() {
                if (dlCallback != null) {
                    dlCallback.before();
                }
            }

            @Override
            public void success(long fileSize) {
                if (dlCallback != null) {
                    Log.e("sdk_module", "downloadSort --> " + fileSize + "success解压缩完成");
                    dlCallback.success(fileSize);
                }

            }

            // Errors are forwarded first. When a context exists, they are also uploaded as an SDK
            // action log together with the error message.
            @Override
            public void error(Throwable error) {
                if (dlCallback != null) {
                    dlCallback.error(error);
                }
                if(context!=null) {
                    UniNseSDK.getInstance().uploadSdkActionLog(context, "排序接口出错", bookId, "", false, "排序接口出错：" + error.getMessage());
                }
            }

            @Override
            public void pause() {
                if (dlCallback != null) {
                    dlCallback.pause();
                }
            }

            @Override
            public void downloading(int progress) {
                if (dlCallback != null) {
                    dlCallback.downloading(progress);
                }
            }

            @Override
            public void downloaded() {
                if (dlCallback != null) {
                    dlCallback.downloaded();
                }
            }

            // Guards storage on every progress tick by comparing the free space at the download
            // root with six times count. For count 1,000,000, at least 6,000,000 must be free. If
            // not, a log is uploaded and every OkDownload task is cancelled. That leads this
            // download's taskEnd to report an error, and the progress tick is not forwarded.
            @Override
            public void progress(String progress, long pro, long count, int stage, int state) {
                DlManager dlManager = getInstance(context);
                String path = dlManager.getDownLoadPath();
                long memory = EnvironmentMemoryUtils.getAvailableInternalMemorySize(context,path);
                if(memory < (count * 6)){
                    if(context!=null) {
                        UniNseSDK.getInstance().uploadSdkActionLog(context, "存储空间不足", bookId, "", false, "存储空间不足");
                    }
                    OkDownload.with().downloadDispatcher().cancelAll();
                }else{
                    if (dlCallback != null) {
                        dlCallback.progress(progress, pro, count, stage, state);
                    }
                }
            }
        });
        return task;
    }

    /**
     * 下载资源包
     *
     * @param context
     * @param bookInfo
     * @param dlCallback
     */
    public DownloadTask download(final Context context, final BookInfo bookInfo, final DlCallback dlCallback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }
        // Download type 1 selects the FM URL; any other value uses the regular URL. download(url,
        // cb) can also return null when the package is already extracted, so a null result here
        // means either offline or nothing to do.
        DownloadTask task = download(
                bookInfo.getDownLoadType() == 1 ?
                        bookInfo.getFmUrl() :
                        bookInfo.getUrl(), new DlCallback() {

                    @Override
                    public void before() {
                        if (dlCallback != null) {
                            dlCallback.before();
                        }
                    }

                    @Override
                    public void success(final long fileSize) {
                        // On success, state UNZIPPED, status 4 and the file size are set on the
                        // in-memory object before the row is updated, and then the caller is told.
                        bookInfo.setState(BookModuleStateEnum.UNZIPPED.getCode());
                        bookInfo.setStatus(4);
                        bookInfo.setFileSize(fileSize);
                        DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
                        if (dlCallback != null) {
                            dlCallback.success(fileSize);
                        }
                    }

                    @Override
                    public void error(Throwable error) {
                        // A null error is dropped entirely, so neither the log upload nor the
                        // caller's error() runs.
                        if (error != null) {
                            String errorStr = error.getMessage();
                            try {
                                if(context!=null) {
                                    UniNseSDK.getInstance().uploadSdkActionLog(context, "资源下载失败", bookInfo.getBookId(), "", true, "资源下载失败:" + errorStr);
                                }
                            } catch (Exception e) {
                                // 日志上报失败不影响回调
                            }
                            if (dlCallback != null) {
                                dlCallback.error(error);
                            }
                        }
                    }

                    @Override
                    public void pause() {
                        if (dlCallback != null) {
                            // The caller is told about the pause before PAUSE is persisted;
                            // without a callback, nothing is written.
                            dlCallback.pause();
                            bookInfo.setState(BookModuleStateEnum.PAUSE.getCode());
                            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.PAUSE);
                        }
                    }

                    @Override
                    public void downloading(int progress) {
                        if (dlCallback != null) {
                            dlCallback.downloading(progress);
                        }
                    }

                    @Override
                    public void downloaded() {
                        // DOWNLOADED is persisted only when a callback exists, after forwarding
                        // downloaded() to it.
                        if (dlCallback != null) {
                            dlCallback.downloaded();
                            bookInfo.setState(BookModuleStateEnum.DOWNLOADED.getCode());
                            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.DOWNLOADED);
                        }
                    }

                    @Override
                    public void progress(String progress, long pro, long count, int stage, int state) {
                        if (dlCallback != null) {
                            dlCallback.progress(progress, pro, count, stage, state);
                        }
                    }


                });
        return task;
    }

    /**
     * 下载资源包
     *
     * @param url
     * @param dlCallback
     */
    public DownloadTask download(final String url, final DlCallback dlCallback) {
        TLog.log("下载地址：" + url);
        if (checkFileDownLoad(url) && !checkBookResNeedUpdate(url)) {//已经下载且无更新
            return null;
        }
        if (dlCallback != null) {
            dlCallback.before();
        }
        final String path = getDownLoadLocPath(url);
        String filepath = getDownLoadLocFilePath(url);
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        Log.e("filepathxx", path + ":111");
        Log.e("filepathxx", filename + ":222");
        // The same builder settings as downloadApp: 500 ms callback interval, re-download even if
        // a finished file exists, one connection, priority 10.
        DownloadTask task = new DownloadTask.Builder(url, path, filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        task.setRedirectLocation(url);
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                File file = task.getFile();
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // Percent of bytes transferred, computed with float division; 512 of 2048 bytes
                // gives 25.
                int progress = (int) ((currentOffset / (float) totalLength) * 100);
                if (dlCallback != null) {
                    dlCallback.progress(progress + "", currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(final DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                Log.e("xxppxx", "taskEnd");
                // ERROR is passed to the callback and COMPLETED starts extraction. CANCELED and
                // other causes produce no callback from this listener.
                if (null != cause && cause.equals(EndCause.ERROR) && dlCallback != null) {
                    dlCallback.error(realCause != null ? realCause : new Throwable(cause.name()));
                }
                if (null != cause && cause.equals(EndCause.COMPLETED)) {
                    if (dlCallback != null) {
                        dlCallback.downloaded();
                    }
                    try {
                        // UnzipTask extracts into path, the folder named after the URL's
                        // second-to-last segment, using the possibly null context from wr.
                        UnzipTask unzipUtil = new UnzipTask(wr.get(), task.getFile().getAbsolutePath(), path, new UnzipTask.UnzipCallback() {

                            @Override
                            public void progress(String progress, int pro, int count) {
                                if (dlCallback != null) {
                                    dlCallback.progress(progress, pro, count, 0, RS_STATE_UNZIP);
                                }
                            }

                            @Override
                            public void error(String s) {
                                if (dlCallback != null) {
                                    dlCallback.error(new Exception(s));
                                }
                            }

                            @Override
                            public void success(long fileSize) {
                                if (dlCallback != null) {
                                    // The downloaded zip is removed only once extraction reports
                                    // success and a callback is present; on extraction error it
                                    // stays on disk.
                                    dlCallback.success(fileSize);
                                    FileUtils.deleteFileWithPath(task.getFile().getAbsolutePath());
                                }

                            }
                        });
                        unzipUtil.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.e(getClass().getName(), "解压失败");
                    }
                }
            }
        });
        return task;
    }

    /**
     * Behaves like download(url, cb) but first tags the task with key i mapped to the archive file
     * name, readable through task.getTag(i). Its listener handles only COMPLETED endings, so an
     * ERROR ending produces no callback.
     */
    public DownloadTask download(int i, final String url, final DlCallback dlCallback) {
        TLog.log("下载地址：" + url);
        if (checkFileDownLoad(url) && !checkBookResNeedUpdate(url)) {//已经下载且无更新
            return null;
        }
        if (dlCallback != null) {
            dlCallback.before();
        }
        final String path = getDownLoadLocPath(url);
        String filepath = getDownLoadLocFilePath(url);
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        DownloadTask task = new DownloadTask.Builder(url, path, filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        // The tag is added before enqueue so that it is already present when any listener sees the
        // task.
        task.addTag(i, filename);
        task.setRedirectLocation(url);
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                int progress = (int) ((currentOffset / (float) totalLength) * 100);
                if (dlCallback != null) {
                    dlCallback.progress(progress + "", currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(final DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                Log.e("xxppxx", "taskEnd");
                // Non-COMPLETED endings, including ERROR and CANCELED, fall through silently here.
                if (null != cause && cause.equals(EndCause.COMPLETED)) {
                    if (dlCallback != null) {
                        dlCallback.downloaded();
                    }
                    try {

                        UnzipTask unzipUtil = new UnzipTask(wr.get(), task.getFile().getAbsolutePath(), path, new UnzipTask.UnzipCallback() {

                            @Override
                            public void progress(String progress, int pro, int count) {
                                if (dlCallback != null) {
                                    dlCallback.progress(progress, pro, count, 0, RS_STATE_UNZIP);
                                }
                            }

                            @Override
                            public void error(String s) {
                                if (dlCallback != null) {
                                    dlCallback.error(new Exception(s));
                                }
                            }

                            @Override
                            public void success(long fileSize) {
                                if (dlCallback != null) {
                                    dlCallback.success(fileSize);
                                    FileUtils.deleteFileWithPath(task.getFile().getAbsolutePath());
                                }

                            }
                        });
                        unzipUtil.execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.e(getClass().getName(), "解压失败");
                    }
                }
            }
        });
        return task;
    }

    /**
     * Starts a download with no already-present skip check. Callbacks come at most every 1000 ms,
     * and downloading(0) is sent when the task starts.
     */
    public DownloadTask downloadForPatchDown(final String url, final DlCallback dlCallback) {
        TLog.log("下载地址：" + url);
        checkFileDownLoad(url);
        if (dlCallback != null) {
            dlCallback.before();
        }
        final String path = getDownLoadLocPath(url);
        String filepath = getDownLoadLocFilePath(url);
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        Log.e("filepathxx", path + ":444");
        // setPassIfAlreadyCompleted(true) lets OkDownload end the task as COMPLETED without
        // transferring again when it already holds a finished copy, so extraction still runs.
        DownloadTask task = new DownloadTask.Builder(url, path, filename)
                .setMinIntervalMillisCallbackProcess(1000)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        task.setRedirectLocation(url);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                if (dlCallback != null) {
                    dlCallback.downloading(0);
                }
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

            }

            // Extraction starts in taskEnd once the download has completed; progress only
            // forwards the transfer percentage.
            @Override
            public void progress(final DownloadTask task, long currentOffset, long totalLength) {
                int progress = (int) ((currentOffset / (float) totalLength) * 100);
                Log.e("xddxx", "progress:" + progress);
                if (dlCallback != null) {
                    dlCallback.progress(progress + "", currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(final DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // On completion downloaded() fires and extraction starts.
                if (dlCallback != null && null != cause && cause.equals(EndCause.COMPLETED)) {
                    dlCallback.downloaded();
                    try {

                        UnzipTask unzipUtil = new UnzipTask(wr.get(), task.getFile().getAbsolutePath(), path, new UnzipTask.UnzipCallback() {

                            @Override
                            public void progress(String progress, int pro, int count) {
                                if (dlCallback != null) {
                                    dlCallback.progress(progress, pro, count, 0, RS_STATE_UNZIP);
                                }
                            }

                            @Override
                            public void error(String s) {
                                if (dlCallback != null) {
                                    dlCallback.error(new Exception(s));
                                }
                            }

                            @Override
                            public void success(long fileSize) {
                                if (dlCallback != null) {
                                    dlCallback.success(fileSize);
                                    FileUtils.deleteFileWithPath(task.getFile().getAbsolutePath());
                                }

                            }
                        });
                        unzipUtil.execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.e(getClass().getName(), "解压失败");
                    }
                }
            }
        });
        return task;
    }

    /**
     * 下载排序
     *
     * @param url
     * @param dlCallback
     */
    public DownloadTask downloadforSort(final String url, final String path, final DlCallback dlCallback) {
        TLog.log("下载地址：" + url);
        if (checkFileDownLoad(url) && !checkBookResNeedUpdate(url)) {//已经下载且无更新
            return null;
        }

        if (dlCallback != null) {
            dlCallback.before();
        }
        final String localPath = getSortDataDownLoadLocPath(url, path);
        TLog.log("sdk_module-->download sortdata:path " + getSortDownLoadLocFilePath(url, path) + ":::" + localPath);
        String filename = "ClickReadSort.zip";
        // This builder form takes the parent directory as a File and sets the file name
        // separately. The file therefore lands at localPath/ClickReadSort.zip whatever the URL's
        // last segment is.
        DownloadTask task = new DownloadTask.Builder(url, new File(localPath))
                .setFilename(filename)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .setPriority(10)
                .build();
        task.setRedirectLocation(url);
        task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener1() {

            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(final DownloadTask task, ResumeFailedCause cause) {
                Log.e("dddatas", "" + cause);
            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockIndex, long currentOffset, long totalLength) {
                Log.e("dddatas", "" + blockIndex);

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                Log.e("dddatas", "" + currentOffset);
                int progress = (int) ((currentOffset / (float) totalLength) * 100);
                if (dlCallback != null) {
                    dlCallback.progress(progress + "", currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }
            }

            // An ending other than COMPLETED is passed to the callback as an error. Otherwise
            // downloaded() and the synchronous extraction into localPath run. An extraction
            // exception is only logged and never passed to the callback.
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, final Exception realCause, Listener1Assist.Listener1Model model) {

                Log.e("dddatas", "" + realCause);
                if (null == cause || !cause.equals(EndCause.COMPLETED)) {
                    if (null != dlCallback) {
                        dlCallback.error(realCause != null ? realCause : new Throwable(String.valueOf(cause)));
                    }
                    return;
                }
                if (null != dlCallback) {
                    dlCallback.downloaded();
                }
                try {
                    // The archive path is read before extraction so that it can be deleted
                    // afterwards.
                    final String src = task.getFile().getAbsolutePath();

                    /*解压缩*/
                    UnzipUtil.decompressFile(localPath, src);
                    TLog.log("sdk_module-->download sortdata suc :path :" + task.getFilename());
                    // The archive is deleted only if decompressFile returned without throwing;
                    // otherwise it stays beside the partial output.
                    FileUtils.deleteFileWithPath(task.getFile().getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.e(getClass().getName(), "解压失败");
                }
            }
        });

        return task;
    }


    /**
     * Removes both the archive and its extracted folder for a URL. The folder path is the archive
     * path with ".zip" removed, so .../abc/pkg.zip clears .../abc/pkg.zip and .../abc/pkg.
     */
    public void delAllFileWithModule(String url) {
        String filepath = getDownLoadLocFilePath(url);
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
        String path = StringUtils.replace(filepath, ".zip", "");
        delFolder(path);
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator check avoids a doubled separator when the caller's path already ends
            // with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // Subdirectories are emptied before delFolder removes them, because File.delete fails
            // on a non-empty directory.
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径如：c:/fqf
     * @param newPath String 复制后路径如：f:/fqf/ff
     */
    public static void copyFile(String oldPath, String newPath) throws Exception {
        File file1 = new File(oldPath);
        File file2 = new File(newPath);
        if (file1.exists()) {
            if (!file2.exists()) {
                file2.mkdirs();
            }
            File[] file = file1.listFiles();
            FileInputStream input = null;
            BufferedInputStream inBuffer = null;
            FileOutputStream output = null;
            BufferedOutputStream outBuffer = null;
            for (File root : file) {
                if (root.isFile()) {
                    try {
                        input = new FileInputStream(root);                     //读入原文件
                        output = new FileOutputStream(file2 + File.separator + root.getName());
                        inBuffer = new BufferedInputStream(input);
                        outBuffer = new BufferedOutputStream(output);
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = inBuffer.read(b)) != -1) {
                            outBuffer.write(b, 0, len);
                            outBuffer.flush();
                        }
                    } catch (Exception e) {
                        // 复制失败的文件跳过
                    } finally {
                        // The streams are closed in finally so a failed copy does not leave file
                        // handles open. An exception from close() leaves copyFile.
                        if (outBuffer != null) outBuffer.close();
                        if (inBuffer != null) inBuffer.close();
                        if (output != null) output.close();
                        if (input != null) input.close();
                    }
                } else {
                    // A non-file entry is treated as a directory and copied under the same name
                    // inside newPath.
                    copyFile(root.getPath(), file2 + File.separator + root.getName());
                }
            }
        }
    }

    /**
     * Cancels every task in OkDownload's shared dispatcher, including tasks that were not started
     * through this class.
     */
    public void release() {
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * In this class the usual order is before(), repeated progress() with RS_STATE_DOWNLOAD,
     * downloaded(), then progress() with RS_STATE_UNZIP, followed by success() or error(). Not
     * every path reaches every step.
     */
    public static interface DlCallback {

        public void before();

        /**
         * During transfer, progress is an integer percent as text, pro and count are bytes, and
         * stage is 20. During extraction, the values come from the unzip task and stage is 0.
         * state holds RS_STATE_DOWNLOAD or RS_STATE_UNZIP.
         */
        public void progress(String progress, long pro, long count, int stage, int state);

        /**
         * 下载的方法
         *
         * @param fileSize
         */
        public void success(long fileSize);

        /**
         * 下载error
         *
         * @param error
         */
        public void error(Throwable error);

        /**
         * 下载暂停
         */
        public void pause();

        /**
         * 下载进行中
         */
        public void downloading(int progress);

        /**
         * 下载完成
         */
        public void downloaded();
    }
}
