/*
 * Downloads and unpacks a queue of js tool packages, either those listed for one book or a list of
 * names passed in. call() fills jsNameLists, and downloadJs takes the head of the queue, derives
 * its URL, file name and target folder from that name and downloads it with PRDownloader. When a
 * download ends, a pool task unpacks the file, removes the head and calls downloadJs again, so the
 * packages are fetched one at a time. Progress and the end of the last package are reported
 * through an optional JsDownloadProgressListener.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.util.Logger2;
import app.util.ThreadPools;

import android.text.TextUtils;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.util.STTask;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Description: 下载、解压js工具包
 */

public class BookJsCallable implements Callable<Integer> {
    /**
     * Chosen per package in downloadJs; TYPE_NORMAL packages are unpacked by unJsZip, all others
     * by STTask.
     */
    public byte jsType = SubjectToolsManager.TYPE_NORMAL;
    /**
     * Package names added to the queue after the book's own list; the three-argument constructor
     * replaces this list.
     */
    public List<String> rely = new ArrayList<>();
    public List<String> bookIdList;
    public String bookId;
    public boolean isUpdate = false;
    /**
     * Static, so it is shared by all instances; progress sets it and it is cleared on error or
     * after the last package.
     */
    public static boolean IS_JS_UNZIP = false;
    public String jsPath;
    public LinkedList<String> jsNameLists;// 工具包队列
    /**
     * Queue length at the start, passed to onProgress next to the remaining count.
     */
    public int total = 0;

    public BookJsCallable(String bookId) {
        this.bookId = bookId;
    }

    public BookJsCallable(List<String> rely, List<String> bookIdList, boolean isUpdate) {
        this.rely = rely;
        this.bookIdList = bookIdList;
        this.isUpdate = isUpdate;
    }

    public JsDownloadProgressListener jsDownloadProgressListener = null;

    public interface JsDownloadProgressListener {
        void onProgress(long finishedCount, long totalCount, float percent, String speedStr);

        void onFinish();
    }

    public void setJsDownloadProgressListener(JsDownloadProgressListener jsDownloadProgressListener) {
        this.jsDownloadProgressListener = jsDownloadProgressListener;
    }

    public void downloadJs() {
        // An empty or null queue ends the chain of downloads.
        if (jsNameLists == null || jsNameLists.size() == 0) {
            return;
        }
        // The head name selects the source: cart tools map to one fixed cartTool.zip,
        // VoiceToolApp.zip to a per-book zip, GGB.tool to GGB.zip, and any other name is fetched
        // under pub_cloud/20 with its own name.
        if (jsNameLists.getFirst().equalsIgnoreCase("charactercarttool.zip") || jsNameLists.getFirst().equalsIgnoreCase("carttool.zip")) {
            jsType = SubjectToolsManager.TYPE_HANZI;
            url = getToolUrl("10001", "/pub_cloud/110/1003/applyZip/cartTool.zip");
            downloadFileName = "cartTool.zip";
            path = getRootPath() + "/resource/pub_cloud/110/download/";
        } else if ("VoiceToolApp.zip".equalsIgnoreCase(jsNameLists.getFirst())) {
            if (bookIdList != null) {
                // The book id is taken from bookIdList at the index of the current queue size
                // minus one; e.g. with 3 names left it reads bookIdList.get(2).
                bookId = bookIdList.get(jsNameLists.size() - 1);
            }
            jsType = SubjectToolsManager.TYPE_VOICE_EVA;
            url = getToolUrl("10001", "/pub_cloud/110/1004/applyZip/" + bookId + ".zip");
            downloadFileName = bookId + ".zip";
            path = getRootPath() + "/resource/pub_cloud/110/download/";
        } else if (jsNameLists.getFirst().equalsIgnoreCase("GGB.tool")) {
            jsType = SubjectToolsManager.TYPE_VOICE_EVA;
            url = getToolUrl("10000", "/pub_cloud/110/1001/applyZip/GGB.tool");
            path = getRootPath() + "/resource/pub_cloud/110/download/";
            // GGB.tool is saved as GGB.zip, so it passes the ".zip" test below and, being not
            // TYPE_NORMAL, goes to unSTZip.
            downloadFileName = "GGB.zip";
        } else {
            jsType = SubjectToolsManager.TYPE_NORMAL;
            url = getToolUrl("10000", "/pub_cloud/20/" + jsNameLists.get(0));
            downloadFileName = jsNameLists.get(0);
            path = getRootPath() + "/resource/pub_cloud/20/";
        }
        File downloadFile = new File(path + downloadFileName);
        new File(path);
        // Nothing is downloaded unless isUpdate is set; call() sets it whenever bookId is present.
        if (isUpdate) {
            DownloadRequest request = PRDownloader.download(url, path, downloadFileName)
                    .build();
            request.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    if (jsDownloadProgressListener != null) {
                        // The percent is floored; e.g. 512 of 2048 bytes gives 25.0, reported with
                        // the remaining count and total.
                        float percent = ((float) progress.currentBytes / progress.totalBytes) * 100;
                        float pf = (float) Math.floor(percent);
                        jsDownloadProgressListener.onProgress(jsNameLists.size(), total, pf, "");
                    }

                    if (IS_JS_UNZIP) {
                        return;
                    }
                    IS_JS_UNZIP = true;
                }
            }).start(new OnDownloadListener() {

                @Override
                public void onDownloadComplete() {
                    // Unpacking and the next download run on the pool rather than on the
                    // downloader's callback thread.
                    ThreadPools.poolExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // 下载完成后解压
                            if (downloadFileName.contains(".zip")) {
                                if (jsType == SubjectToolsManager.TYPE_NORMAL) {
                                    unJsZip(downloadFile);
                                } else {
                                    unSTZip(downloadFile);
                                }
                            }
                            if (jsDownloadProgressListener != null) {
                                // Only the last package in the queue triggers onFinish.
                                if (jsNameLists.size() == 1) {
                                    jsDownloadProgressListener.onFinish();
                                }
                            }
                            if (jsNameLists.size() > 1) {
                            } else {
                                IS_JS_UNZIP = false;
                                if (!jsUnzipFailed) {
                                    // After the last package, a MMKV flag keyed by bookId plus
                                    // JS_VERSION is set to true unless a unJsZip failure was
                                    // recorded.
                                    MMKV.defaultMMKV().encode(bookId + SubjectToolsManager.JS_VERSION, true);
                                }
                            }
                            // The head is removed only after it is handled, and downloadJs then
                            // starts the next package.
                            jsNameLists.removeFirst();
                            downloadJs();
                        }
                    });

                }

                @Override
                public void onError(com.downloader.Error error) {
                    ThreadPools.poolExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download skips the package: it clears the flag, reports
                            // finish if it was the last one and moves on.
                            IS_JS_UNZIP = false;
                            if (jsDownloadProgressListener != null && jsNameLists.size() == 1) {
                                jsDownloadProgressListener.onFinish();
                            }
                            jsNameLists.removeFirst();
                            downloadJs();
                        }
                    });

                }
            });
        }
    }


    public void unJsZip(final File jsZip) {
        try {
            // Unpacks into SubjectToolsManager.getJsPath(); a failed result or an exception sets
            // jsUnzipFailed.
            ZipManager.unzip(jsZip.getAbsolutePath(), SubjectToolsManager.getJsPath(), new IZipCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int percentDone) {

                }

                @Override
                public void onFinish(boolean success) {
                    if (!success) {
                        jsUnzipFailed = true;
                    }
                    Logger2.logInfo("unZip", (success ? "success:" : "failed:") + jsZip.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            jsUnzipFailed = true;
            e.printStackTrace();
        }
    }

    public void unSTZip(final File jsZip) {
        // Hands the file and its type to an STTask on the pool; its outcome does not touch
        // jsUnzipFailed.
        ThreadPools.poolExecutor.execute(new STTask(jsZip, jsType));
    }

    //获取hosts地址
    public String getToolUrl(String port, String path) {
        return HostsConfig.getHostThread(port, path);
    }

    public String url = "";
    public String path = "";
    public String downloadFileName;
    public String filePath = "";
    /**
     * volatile because unzip callbacks may set it on another thread than the one that reads it.
     */
    private volatile boolean jsUnzipFailed = false;


    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    public File getFilesDir() {
        return PepApp.getApplication().getFilesDir();
    }

    public File getExternalFilesDir() {
        return PepApp.getApplication().getExternalFilesDir(null);
    }

    public String getRootPath() {
        return PepApp.getRootPath();
    }

    @Override
    public Integer call() {

        jsPath = "";
        // Each call starts a fresh queue, so calling it again restarts from the full list.
        jsNameLists = new LinkedList<>();
        if (bookId != null) {
            isUpdate = true;
            // The book's package names come as one comma-separated string; e.g. "a.zip,b.zip" adds
            // two entries.
            String rely = getBookDataBase().getBookDao().getBooksReplyJs(bookId);
            if (!TextUtils.isEmpty(rely)) {
                String[] jsArray = rely.split(",");
                if (jsArray.length > 0) {
                    jsNameLists.addAll(Arrays.asList(jsArray));
                }
            }
        }
        // Passed-in names go after the book's names, so the book's packages are fetched first.
        if (rely.size() > 0) {
            jsNameLists.addAll(rely);
        }

        total = jsNameLists.size();
        downloadJs();
        return 0;
    }

}
