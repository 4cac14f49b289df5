/*
 * Stores course resources on external storage, downloads them with OkDownload, and unpacks zip
 * archives, reporting each stage to a DlCallback. One shared instance holds the base download
 * folder and the voice-record folder; the path helpers build local paths from the last two
 * segments of a URL. Most download methods first skip the work when the unpacked folder already
 * has content and no update flag is set. Each then calls before(), enqueues a task, and forwards
 * progress, downloaded(), success() or error() from the listener. Static helpers delete folder
 * trees and copy directory trees.
 */
package com.minobex.ns.ui.study.core.utils.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.minobex.ns.AppContext;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.utils.UnzipUtil;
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

/**
 * 下载文件管理器
 */
public class NewDlManager {

    /**
     * The one shared instance, created lazily by whichever getInstance overload runs first under
     * the class lock; once it exists, a later context argument is ignored.
     */
    private static NewDlManager dlManager;
    /**
     * Base folder that every path helper builds on; it stays null if the application context was
     * missing at construction, unless setDownLoadPath sets it.
     */
    private String downLoadPath;
    private String voiceRecordPath;
    /**
     * Absolute path of the app's external files directory, set only in the constructor and used to
     * derive downLoadPath.
     */
    public String cachepath;

    /**
     * Held weakly so the manager does not keep a Context alive; get() is handed to the unzip tasks
     * and yields null when the instance was built through the no-argument getInstance.
     */
    private WeakReference<Context> contextRef;

    /**
     * Delegates with a null context, so contextRef then wraps null for the whole life of the
     * singleton.
     */
    private NewDlManager() {
        this(null);
    }

    private NewDlManager(Context context) {
        contextRef = new WeakReference<>(context);

        // Both path fields are filled only when the application context is available; otherwise
        // they stay null.
        if (AppContext.getInstance() != null && AppContext.getInstance().getApplicationContext()!=null) {
            cachepath =AppContext.getInstance().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            // String.replace swaps every occurrence of "files", so a path ending in "/files"
            // becomes the same path ending in "/nse-file", a sibling of the external files
            // directory.
            this.downLoadPath = cachepath.replace("files", "nse-file");
            // The record folder is the app's internal files directory followed by record.
            this.voiceRecordPath = AppContext.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "record";
        }
    }

    /**
     * Replaces the derived base folder; every later path lookup and download uses the new value.
     */
    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    /**
     * The context only matters on the call that creates the instance; it is kept through
     * contextRef for the unzip tasks.
     */
    public synchronized static NewDlManager getInstance(Context context) {
        if (dlManager == null) {

            dlManager = new NewDlManager(context);
        }
        return dlManager;
    }

    /**
     * If this call creates the instance, no context is kept, so unzip tasks later receive a null
     * context.
     */
    public synchronized static NewDlManager getInstance() {
        if (dlManager == null) {

            dlManager = new NewDlManager();
        }
        return dlManager;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    /**
     * The argument is used as a folder name, not parsed as a URL. For "b1" the path is
     * base/b1/click_read_res/b1ClickReadSort, and the result is true only if that directory holds
     * more than 10 entries.
     */
    public boolean checkSortFileDownLoad(String url) {
        String locPath = this.getDownLoadPath() + File.separator + url + File.separator + "click_read_res" + File.separator + url + "ClickReadSort";
        File file = new File(locPath);
        if (!file.exists()) {
            return false;
        } else if (file.listFiles() != null && file.listFiles().length > 10) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否已经下载.
     *
     * @param url  the url 资源文件下载地址
     * @return boolean 是否下载过
     */
    public boolean checkFileDownLoad(String url) {
        // Local archive path for the URL, for example base/42/7.zip for a URL ending in /42/7.zip.
        String locPath = this.getDownLoadLocFilePath(url);
        // Cuts the path at its last dot to get the unpacked folder, so base/42/7.zip becomes
        // base/42/7.
        File file = new File(locPath.substring(0, locPath.lastIndexOf(".")));
        checkBookResNeedUpdate(url);
        // Counts as downloaded only when the folder has at least two entries; a missing folder
        // gives a null listing and therefore false.
        if (file.listFiles() != null && file.listFiles().length > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断资源是否需要更新.
     *
     * @param url the url 资源文件下载地址
     * @return boolean 是否需要更新
     */
    public boolean checkBookResNeedUpdate(String url) {
        // Needs at least two URL segments. For a URL ending in /42/7.zip, bookId is "42" and the
        // version is "7" once ".zip" is removed.
        String[] ss = StringUtils.split(url, "/");
        String bookId = ss[ss.length - 2];
        String version = ss[ss.length - 1];
        version = version.replace(".zip", "");
        // A stored flag above zero means the resource needs an update; a null or non-positive flag
        // means it does not.
        Integer state = NsData.getBookResVerFlag(bookId, version);
        if (state != null && state > 0) return true;
        else return false;
    }

    // 获取下载路径.
    public String getSortDataDownLoadLocPath(String url, String bookId) {
        // The second-to-last URL segment becomes a sub-folder under the given id: for /42/7.zip
        // and id "s" the result is base/s/42.
        String[] ss = StringUtils.split(url, "/");
        String locPath = downLoadPath + File.separator + bookId + File.separator + ss[ss.length - 2];
        return locPath;
    }

    // 获取下载路径.
    public String getDownLoadLocPath(String url) {
        // Uses the second-to-last segment as the folder, so a URL ending in /42/7.zip maps to
        // base/42.
        String[] ss = StringUtils.split(url, "/");

        String locPath = downLoadPath + File.separator + ss[ss.length - 2];
        return locPath;
    }

    // 获取下载路径.
    public String getNewDownLoadLocPath(String url) {
        // Builds the same path as getDownLoadLocPath: base plus the second-to-last URL segment.
        String[] ss = StringUtils.split(url, "/");

        String locPath = downLoadPath + File.separator + ss[ss.length - 2];
        return locPath;
    }

    /**
     * Joins the given name directly under the base folder; download(url, bookid) passes the book
     * id here.
     */
    public String getNewDownLoadLocPath2(String ss) {
        String locPath = downLoadPath + File.separator + ss;
        return locPath;
    }

    /**
     * Returns base/<bookId> without touching the file system.
     */
    public String getDownLoadLocPathByBookId(String bookId) {
        return downLoadPath + File.separator + bookId;
    }

    /**
     * Gets voice record loc file path.
     *
     * @param recordeName the recorde name 录音文件存放文件名
     * @return the voice record loc file path 录音全路径
     */
    public String getVoiceRecordLocFilePath(String recordeName) {
        // Appends ".wav", so the name "r1" maps to <record folder>/r1.wav.
        return voiceRecordPath + File.separator + recordeName + ".wav";
    }

    /**
     * Gets voice record path.
     *
     * @return the voice record path 录音文件存放路径
     */
    public String getVoiceRecordPath() {
        return voiceRecordPath;
    }

    /**
     * Gets sort down load loc file path.
     *
     * @param url the url sort 点读跟读 资源下载路径
     * @return the sort down load loc file path sort资源下载全路径
     */
    public String getSortDownLoadLocFilePath(String url, String bookId) {

        // Builds the same result as getDownLoadLocFilePath: base, the second-to-last segment, then
        // the last segment, for example base/42/7.zip.
        String locfilepath = getDownLoadLocPath(url) + File.separator + StringUtils.substringAfterLast(url, "/");
        return locfilepath;
    }

    /**
     * Gets down load loc file path.
     *
     * @param url the url 下载地址
     * @return the down load loc file path 本地文件路径
     */
    public String getDownLoadLocFilePath(String url) {

        // Folder from getDownLoadLocPath plus the URL's last segment; for a URL ending in
        // /42/7.zip this gives base/42/7.zip.
        String locfilepath = getDownLoadLocPath(url) + File.separator + StringUtils.substringAfterLast(url, "/");
        return locfilepath;
    }

    /**
     * 使用OKDownload下载 ，自定义回调{@link DlCallback} <br>下载过程：准备下载-》下载-》下载完成
     *
     * @param url        the url文件资源
     * @param bookid     the bookid 文件标识
     * @param dlCallback the dl callback 下载回调函数
     * @return the down load task
     */
    public DownloadTask download(final String url, String bookid, final DlCallback dlCallback) {
        // Saves into a folder named by bookid and reports only before, progress and downloaded; it
        // never unzips and never calls success or error.
        TLog.log("下载地址：" + url);
        //判断资源是否已经下载过
        if (checkFileDownLoad(url) && !checkBookResNeedUpdate(url)) {
            // Callers get null instead of a task when the unpacked folder already has content and
            // no update flag is set.
            return null;
        }
        if (dlCallback != null) {
            dlCallback.before();
        }
        String locPath;
        String fileName = null;

        // With this false, OkDownload fetches the file again even if a completed copy is already
        // on disk.
        boolean passIfAlreadyCompleted = false;
        // The target folder is base/<bookid>, while checkFileDownLoad above looks under
        // base/<second-to-last URL segment>.
        locPath = getNewDownLoadLocPath2(bookid);
        String locfilepath = getDownLoadLocFilePath(url);
        // Keeps only the last path segment, for example "7.zip".
        fileName = locfilepath.substring(locfilepath.lastIndexOf("/") + 1);
        // Progress callbacks arrive at most every 500 ms, over a single connection at priority 10.
        DownloadTask task = new DownloadTask.Builder(url, locPath, fileName)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(passIfAlreadyCompleted)
                .setConnectionCount(1).setPriority(10)
                .build();
        // Sets the task's redirect location to the requested URL itself.
        task.setRedirectLocation(url);

        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {

                // The float cast keeps the division from truncating: 512 of 2048 bytes gives 0.25,
                // so progress is 25.
                int progress = (int) (((float) currentOffset / totalLength) * 100);
                Log.e("xxppxx", progress + ":1111");
                if (dlCallback != null) {
                    // Sends the percentage as text along with the raw byte counts, 20 as callRate,
                    // and the download state code.
                    dlCallback.progress(String.valueOf(progress), currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                                Listener1Assist.Listener1Model model) {

                // Only EndCause.COMPLETED is reported, as downloaded(); errors and cancellations
                // end without any callback.
                if (cause != null) {
                    if (cause.equals(EndCause.COMPLETED)) {
                        if (dlCallback != null) {
                            dlCallback.downloaded();
                        }
                    }
                }
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset,
                                  long totalLength) {

            }

        });
        return task;
    }

    public DownloadTask download(final String url, final DlCallback dlCallback) {
        // This overload has no already-downloaded check, so each call starts a fresh download.
        TLog.log("下载地址：" + url);
        if (dlCallback != null) {
            dlCallback.before();
        }
        String locPath;
        String fileName = null;

        boolean passIfAlreadyCompleted = false;
        // Target folder is base plus the URL's second-to-last segment, the same folder that
        // checkFileDownLoad inspects.
        locPath = getNewDownLoadLocPath(url);
        String locfilepath = getDownLoadLocFilePath(url);
        fileName = locfilepath.substring(locfilepath.lastIndexOf("/") + 1);
        DownloadTask task = new DownloadTask.Builder(url, locPath, fileName)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(passIfAlreadyCompleted)
                .setConnectionCount(1).setPriority(10)
                .build();
        task.setRedirectLocation(url);
        // 解压目录：去掉.zip后缀，并去掉路径中的"_all"
        String finalLocalPath = (locPath + File.separator + fileName.replace(".zip", "")).replace("_all", "");

        // finalLocalPath is captured by the listener. For locPath base/42 and file "7_all.zip" it
        // is base/42/7; the "_all" removal applies to the whole path, base folder included.
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                Log.e("ttehshuia", "taskStart");

            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
                Log.e("ttehshuia", "retry");

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
                Log.e("ttehshuia", "fetchStart");
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {

                // Same percentage as above: currentOffset over totalLength, scaled to 0–100 and
                // truncated to an int.
                int progress = (int) (((float) currentOffset / totalLength) * 100);
                Log.e("xxppxx", progress + ":22222");
                if (dlCallback != null) {
                    dlCallback.progress(String.valueOf(progress), currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                Log.e("xxppxx", "taskEnd");
                if (cause != null) {
                    // An ERROR end reports realCause, or a Throwable named after the cause when
                    // realCause is null; other non-completed causes report nothing.
                    if (cause.equals(EndCause.ERROR) && dlCallback != null) {
                        dlCallback.error(realCause != null ? realCause : new Throwable(cause.name()));
                    }
                    // On completion, downloaded() always comes first, then either the unzip
                    // callbacks or an immediate success.
                    if (cause.equals(EndCause.COMPLETED)) {
                        if (dlCallback != null) {
                            dlCallback.downloaded();
                        }
                        try {
                            // The test looks for ".zip" anywhere in the absolute path, not only at
                            // its end.
                            boolean isZip = task.getFile().getAbsolutePath().contains(".zip");
                            // NewUnZipTask extracts into finalLocalPath; its progress is forwarded
                            // with callRate 0 and the unzip state code so callers can tell the two
                            // phases apart.
                            if (isZip) {
                                //压缩文件
                                new NewUnZipTask(contextRef.get(), task.getFile().getAbsolutePath()
                                        , finalLocalPath, new UnzipTask.UnzipCallback() {
                                    @Override
                                    public void progress(String msg, int prog, int total) {
                                        Log.e("xxppxx", msg + ":33333");
                                        if (dlCallback != null) {
                                            dlCallback.progress(msg, prog, total, 0, RS_STATE_UNZIP);
                                        }
                                    }

                                    @Override
                                    public void error(String msg) {
                                        if (dlCallback != null) {
                                            dlCallback.error(new Exception(msg));

                                        }
                                    }

                                    @Override
                                    public void success(long fileSize) {
                                        // After success is reported, the downloaded archive is
                                        // deleted; this happens inside the null check, so with no
                                        // callback the archive stays on disk.
                                        if (dlCallback != null) {
                                            dlCallback.success(fileSize);
                                            String path = task.getFile().getAbsolutePath();
                                            Log.e("sdk_url", path);
                                            FileUtils.deleteFileWithPath(path);

                                        }
                                    }
                                }).execute();
                            } else {
                                // A file that is not a zip skips extraction, and 100 is passed as
                                // the size argument of success.
                                if (dlCallback != null) {
                                    dlCallback.success(100);
                                    Log.e("sdk_url", task.getFile().getAbsolutePath());
                                }
                            }
                        } catch (Exception e) {
                            // An exception thrown while starting the unzip is only logged; the
                            // callback hears nothing further after downloaded().
                            e.printStackTrace();
                            TLog.e(getClass().getName(), "解压失败");
                        }
                    }
                }
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                Log.e("ttehshuia", "connected");

            }
        });
        return task;
    }

    /**
     * State codes passed to progress() and downloading(): 0 while downloading, 1 while unzipping.
     */
    public static final int RS_STATE_DOWNLOAD = 0;
    public static final int RS_STATE_UNZIP = 1;

    /**
     * Download down load task.<br>
     * 使用OKDownload下载 ，自定义回调{@link DlCallback} <br>下载过程：准备下载-》下载-》开始解压-》下载成功
     *
     * @param url        资源文件下载地址
     * @param dlCallback 自定义回调接口
     * @return the down load task
     */
    public DownloadTask downloadForPatchDown(final String url, final DlCallback dlCallback) {
        // Like download(url, bookid), it skips the work when the resource is already unpacked and
        // needs no update, but it also extracts the archive after completion.
        TLog.log("下载地址：" + url);
        //判断资源是否已经下载过
        if (checkFileDownLoad(url) && !checkBookResNeedUpdate(url)) {
            return null;
        }
        if (dlCallback != null) {
            dlCallback.before();
        }
        String locPath;
        String fileName = null;
        // True lets a task whose file is already complete on disk finish without fetching again.
        boolean passIfAlreadyCompleted = true;
        locPath = getDownLoadLocPath(url);
        String locfilepath = getDownLoadLocFilePath(url);
        fileName = locfilepath.substring(locfilepath.lastIndexOf("/") + 1);

        // Unlike the other methods this one uses three connections, so the file may be fetched in
        // parallel blocks.
        DownloadTask task = new DownloadTask.Builder(url, locPath, fileName).setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(passIfAlreadyCompleted)
                .setConnectionCount(3).setPriority(10)
                .build();
        task.setRedirectLocation(url);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

                // Among the download methods, only this one calls downloading(), and only at task
                // start with the download state.
                if (dlCallback != null) {

                    dlCallback.downloading(RS_STATE_DOWNLOAD);
                }
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset,
                                  long totalLength) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {

                int progress = (int) (((float) currentOffset / totalLength) * 100);
                if (dlCallback != null) {
                    dlCallback.progress(String.valueOf(progress), currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                                Listener1Assist.Listener1Model model) {

                if (cause != null) {
                    if (cause.equals(EndCause.COMPLETED)) {
                        if (dlCallback != null) {
                            dlCallback.downloaded();
                        }


                        try {

                            // UnzipTask extracts straight into locPath, the book folder itself,
                            // rather than into a sub-folder named after the archive as
                            // download(url, cb) does.
                            new UnzipTask(contextRef.get(), task.getFile().getAbsolutePath()
                                    , locPath, new UnzipTask.UnzipCallback() {
                                @Override
                                public void progress(String msg, int prog, int total) {
                                    if (dlCallback != null) {

                                        dlCallback.progress(msg, prog, total, 0, RS_STATE_UNZIP);
                                    }
                                }

                                @Override
                                public void error(String msg) {
                                    if (dlCallback != null) {
                                        dlCallback.error(new Exception(msg));

                                    }
                                }

                                @Override
                                public void success(long fileSize) {
                                    if (dlCallback != null) {
                                        dlCallback.success(fileSize);
                                        // The archive is removed only after extraction reports
                                        // success.
                                        FileUtils.deleteFileWithPath(task.getFile().getAbsolutePath());

                                    }
                                }
                            }).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            TLog.e(getClass().getName(), "解压失败");
                        }


                    }
                }
            }
        });
        return task;

    }


    /**
     * 下载Sort.zip
     *
     * @param url
     * @param sortName
     * @param dlCallback
     * @return
     */
    public DownloadTask downloadforSort(String url, String sortName, final DlCallback dlCallback) {
        // The archive is always saved as ClickReadSort.zip under base/<sortName>/<second-to-last
        // URL segment>, and it is unpacked synchronously inside the end callback.
        TLog.log("下载地址：" + url);
        //判断资源是否已经下载过
        if (checkFileDownLoad(url) && !checkBookResNeedUpdate(url)) {
            return null;
        }
        if (dlCallback != null) {
            dlCallback.before();
        }
        final String locPath;
        // For a URL ending in /42/7.zip and sortName "s", locPath is base/s/42.
        locPath = getSortDataDownLoadLocPath(url, sortName);

        TLog.log("sdk_module-->download sortdata:path " + getSortDownLoadLocFilePath(url, sortName)+":::"+locPath);

        // The fixed file name replaces the URL's own last segment, so every sort download for the
        // same folder lands on the same file.
        DownloadTask task = new DownloadTask.Builder(url, new File(locPath)).setFilename("ClickReadSort.zip")
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1).setPriority(10)
                .build();
        task.setRedirectLocation(url);

        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
                Log.e("dddatas", cause + "");

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                super.fetchStart(task, blockIndex, contentLength);
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset,
                                  long totalLength) {
                Log.e("dddatas", blockCount + "");

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                Log.e("dddatas", currentOffset + "");

                int progress = (int) (((float) currentOffset / totalLength) * 100);
                if (dlCallback != null) {
                    dlCallback.progress(String.valueOf(progress), currentOffset, totalLength, 20, RS_STATE_DOWNLOAD);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                Log.e("dddatas", realCause + "");

                // Like the other download methods, only EndCause.COMPLETED goes on to
                // downloaded() and the unzip.
                if (cause != EndCause.COMPLETED) {
                    // Errors and cancellations return here silently; no error() callback is made.
                    return;
                }
                // Only downloaded() is reported on completion; success() is never called by this
                // method.
                if (dlCallback != null) {
                    dlCallback.downloaded();
                }
                try {
                    //压缩文件
                    String targetPath = task.getFile().getAbsolutePath();
                    // Extraction runs on the listener's thread rather than in a separate task,
                    // using the target folder and the saved archive path.
                    UnzipUtil.decompressFile(locPath, targetPath);
                    TLog.log("sdk_module-->download sortdata suc :path :" + task.getFilename());
                    // Deletes the archive after extraction returns without an exception.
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
     * 删除资源的下载文件及解压后的文件夹
     *
     * @param bookid 资源下载地址
     */
    public void delAllFileWithModule(String bookid) {
        // The argument is treated as a URL: for one ending in /42/7.zip the archive base/42/7.zip
        // is deleted and then the folder base/42/7.
        String locfilepath = getDownLoadLocFilePath(bookid);
        File file = new File(locfilepath);
        if (file.exists()) {
            file.delete();
        }
        //删除解压后的文件
        locfilepath = StringUtils.replace(locfilepath, ".zip", "");
        // StringUtils.replace removes every ".zip" occurrence in the path, not only the suffix.
        delFolder(locfilepath);
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static boolean delAllFile(String path) {
        // Returns true only when at least one sub-folder was found and removed; a folder holding
        // only files gives false even after its files are deleted.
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
            // Avoids a doubled separator when the given path already ends in one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            // Depth-first: a sub-folder is emptied by the recursive call before delFolder removes
            // the now-empty folder.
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
        // File.delete() fails on a non-empty folder, so the contents must go first; any exception
        // is printed and swallowed.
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
     * 复制文件
     *
     * @param sourcepath 源文件路径
     * @param newpatch   新文件路径,不包括文件名
     */
    public static void copyFile(String sourcepath, String newpatch) throws Exception {
        // The source must be a directory: its files are copied flat into newpatch and its
        // sub-folders are recreated by recursion.
        FileInputStream input = null;
        FileOutputStream output = null;
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        int index;
        byte[] bytes = new byte[1024];
        File file = new File(sourcepath);
        File newFile = new File(newpatch);
        if (file.exists()) {
            if (!newFile.exists()) {
                // Creates the destination folder, including missing parents, before any file is
                // written into it.
                newFile.mkdirs();
            }
            File[] files = file.listFiles();
            for (File file1 : files) {
                if (file1.isFile()) {
                    try {
                        input = new FileInputStream(file1);
                        // A file of the same name in the destination is overwritten.
                        output = new FileOutputStream(newFile + File.separator + file1.getName());
                        inBuff = new BufferedInputStream(input);
                        outBuff = new BufferedOutputStream(output);
                        // Copies in 1 KB chunks, flushing after each write.
                        while ((index = inBuff.read(bytes)) != -1) {
                            outBuff.write(bytes, 0, index);
                            outBuff.flush();
                        }
                    } catch (Exception e) {
                        // 单个文件复制失败时跳过
                    } finally {
                        // Streams are closed in the finally block, buffered wrappers first, and a
                        // close failure propagates to the caller.
                        if (outBuff != null) outBuff.close();
                        if (inBuff != null) inBuff.close();
                        if (output != null) output.close();
                        if (input != null) input.close();
                    }
                } else {
                    // Sub-folders recurse with a matching sub-path under the destination.
                    copyFile(file1.getPath(), newFile + File.separator + file1.getName());
                }
            }
        }
    }


    /**
     * 中断所有的下载任务.
     */
    public void release() {
        // Cancels every task in OkDownload's shared dispatcher, including tasks that were not
        // started through this manager.
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * The interface Dl callback.
     */
    public interface DlCallback {

        /**
         * Success.
         *
         * @param fileSize the file size
         */
        void success(long fileSize);

        /**
         * Before.
         */
        void before();

        /**
         * Downloading.
         *
         * @param state 状态：下载0，解压1，开始时 0
         */
        void downloading(int state);

        /**
         * Pause.
         */
        void pause();

        /**
         * Downloaded.
         */
        void downloaded();

        /**
         * Progress.
         *
         * @param msg      the msg 提示
         * @param current  the current
         * @param total    the total
         * @param callRate the call rate 回调时间
         * @param state    the state 状态：下载0，解压1
         */
        void progress(String msg, long current, long total, int callRate, int state);

        /**
         * Error.
         *
         * @param e the e
         */
        void error(Throwable e);



    }
}
