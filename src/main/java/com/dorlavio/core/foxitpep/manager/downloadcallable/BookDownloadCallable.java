/*
 * Downloads one textbook's missing parts (the book PDF, an optional answer zip and each pending
 * section zip) and reports progress, completion or error to the download manager's handler. call()
 * runs bookSectionData, which registers queueTarget with the manager, filters the section list,
 * totals the bytes to fetch, queues every file with FileDownloader and starts the queue serially.
 * The shared listener queueTarget then updates progress from the size fields and reacts to each
 * finished task by its tag ("answer", "book" or "section#index"). When the last section finishes,
 * it updates the database, unregisters from the manager and schedules the js unpacking.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;
import app.util.ThreadPools;

import android.app.Application;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.MessageData;
import com.dorlavio.core.foxitpep.model.SignModel;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.ZipUtil;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * Description: 下载书籍,答案和js
 */

public class BookDownloadCallable implements Callable<Integer> {
    /**
     * These three codes become Message.what in sendMessage, so the manager's handler can tell
     * progress, completion and error apart; progress carries a percent, completion 100 and error
     * -1 as the schedule.
     */
    public final static int BOOK_DOWN_LOAD = 300;
    public final static int BOOK_DOWN_COMPLETE = 301;
    public final static int BOOK_DOWN_ERROR = 302;
    public String bookId;
    public Book book;
    // 需下载的书籍和章节总大小
    public long bookSectionSize;
    /**
     * Bytes of parts that were already marked done before this run; it is set once from
     * countBookSectionSucessSize.
     */
    public long bookSectionSizeSucess = 0;
    /**
     * Bytes of tasks finished during this run; completed adds each task's total, and progress adds
     * this to the running task's bytes.
     */
    public long temporaryBookSectionSize = 0;

    public boolean isBookDownload;
    public String dirPath;
    public List<Section> sectionsDb;
    /**
     * Position in the filtered sectionsDb of the next section to queue; it becomes the number
     * after '#' in the task tag, which completed uses to find the Section again.
     */
    public int sectionIndex = 0;

    public final long speedTime = 1000;
    /**
     * Minimum milliseconds between two progress messages; lastTime (below) holds the time of the
     * last one sent.
     */
    public int sleepTime = 1000;

    /**
     * lastTimeStamp and lastTotalRxBytes keep the previous sample for getSpeed, which overwrites
     * both on each call.
     */
    public long lastTimeStamp;
    public long lastTotalRxBytes;
    public long lastTime;
    public int count = 0;

    public BookDownloadCallable(String bookId) {
        this.bookId = bookId;
    }


    /**
     * 添加链接到任务池
     *
     * @param url
     * @param dirPath  zip文件路径
     * @param fileName zip文件名
     * @param tag      id
     */
    private void addDownBookAndSection(String url, String dirPath, String fileName, String tag) {
        Logger2.logDebug(BookDownloadCallable.class, "BookDownloadCallable downLoadBook url ===>>> " + url);
        Logger2.logDebug(BookDownloadCallable.class, "BookDownloadCallable downLoadBook dirPath ===>>> " + dirPath + fileName);
        Logger2.logDebug(BookDownloadCallable.class, "BookDownloadCallable resetInit run!");

        // A signed URL is re-signed first: everything from the character just before
        // "access_token" is cut and signType=1 becomes signType=0, e.g.
        // "a?x=1&signType=1&access_token=t" becomes "a?x=1&signType=0", which is sent
        // synchronously to getSign.
        if (url.contains("signType") && url.contains("access_token")) {
            String substring = url.substring(0, url.indexOf("access_token") - 1);
            substring = substring.replace("signType=1", "signType=0");
            TextbookApi textbookApi = NetConfig.instance.retrofit.create(TextbookApi.class);
            Response<SignModel> response = null;
            try {
                response = textbookApi.getSign(substring).execute();
                if (response.isSuccessful()) {
                    SignModel body = response.body();
                    // Only a successful response with a non-null body and this one result code
                    // gives a usable RESULT_URL; the return after enqueue keeps the error message
                    // below from also being sent.
                    if (null != body && 110 == body._APP_RESULT_OPT_CODE) {
                        url = response.body().RESULT_URL;
                        FileDownloader.getImpl().create(url)
                                .setTag(tag)
                                .setPath(dirPath + "/" + fileName)
                                .setListener(queueTarget)
                                .asInQueueTask()
                                .enqueue();
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached on an unsuccessful response, an empty body, any other result code or an
            // IOException; this file is then not queued at all.
            sendMessage(-1, "", BOOK_DOWN_ERROR);
        } else {
            // Unsigned URLs are queued as they are; the tag comes back through task.getTag() in
            // queueTarget.
            FileDownloader.getImpl().create(url)
                    .setTag(tag)
                    .setPath(dirPath + "/" + fileName)
                    .setListener(queueTarget)
                    .asInQueueTask()
                    .enqueue();
        }
    }

    /**
     * 书籍(包括答案)下载
     */
    private void bookDataDownload() {
        Logger2.logDebug(BookDownloadCallable.class, "BookDownloadCallable downLoad Book");
        //书籍下载
        String dirPath = getRootPath() + "/resource/pub_cloud/53/";
        String fileName = bookId + ".pdf";
        String url = getBookUrl("/pub_cloud/53/" + bookId + "/" + fileName);
        //答案下载
        if (needDownloadAnswer()) {
            String dirPathAnswer = getRootPath() + "/resource/pub_cloud/41/";
            String fileNameAnswer = bookId + ".zip";
            String urlAnswer = getBookUrl("/pub_cloud/41/" + bookId + "/" + fileNameAnswer);
            addDownBookAndSection(urlAnswer, dirPathAnswer, fileNameAnswer, "answer");
        }
        addDownBookAndSection(url, dirPath, fileName, "book");
    }


    /**
     * 下载章节数据
     */
    private void bookSectionData() {
        Logger2.logDebug(BookDownloadCallable.class, "BookDownloadCallable bookSectionData");
        // The listener is registered with the manager first, on the UI thread that reads the map.
        // Each completion path removes it again through removeBookDownload.
        NetworkUtils.runOnUiThread(() -> getBookDownManagerInstance().addBookDownload(bookId, queueTarget));
        // The section list is read from the database only if it is still null, so a second call
        // reuses the list already filtered below.
        if (null == sectionsDb) {
            sectionsDb = getBookDataBase().getSectionDao().getSections(bookId);
        }

        // Keeps only sections with status 1 that have bytes to fetch: a status-1 section with
        // zipSize 0 is saved as status 2 and dropped, and any other status is dropped; the order
        // of what remains fixes the tag indexes.
        for (Iterator<Section> iterator = sectionsDb.iterator(); iterator.hasNext(); ) {
            Section section = iterator.next();
            if (0 == section.zipSize && 1 == section.status) {
                section.status = 2;
                getBookDataBase().getSectionDao().updateSection(section);
                iterator.remove();
            } else if (1 != section.status) {
                iterator.remove();
            }
        }

        // The book must be loaded before the two counts below, because both read the book field.
        book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        isBookDownload = null != book && (1 == book.status || 0 == book.status);
        // bookSectionSize is the denominator of the progress percent; if it is 0, the division in
        // progress is done in double and the int cast does not throw.
        bookSectionSize = countBookSectionSize();
        bookSectionSizeSucess = countBookSectionSucessSize();
        if (isBookDownload) {
            // 书籍 答案 下载
            bookDataDownload();
        }

        // When neither the book nor any section is pending, the js unpacking runs at once and
        // completion is reported without starting the downloader.
        if (!isBookDownload && sectionsDb.size() == 0) {
            //所有下载任务完成 无需下载 书籍、答案和章节
            unZipJs(bookId);
            sendMessage(100, "", BOOK_DOWN_COMPLETE);
            NetworkUtils.runOnUiThread(() -> getBookDownManagerInstance().removeBookDownload(bookId));
            return;
        }
        // 章节 下载
        sectionDataDownload();

        // Starts every task queued with queueTarget; true asks FileDownloader to run them one
        // after another, in the order queued: answer, book, then sections.
        FileDownloader.getImpl().start(queueTarget, true);
    }

    /**
     * Sums zipSize over all of this book's sections whose statusDownload is set, plus bookSize
     * when the book is still to fetch; e.g. sections of 3000 and 2000 bytes and a 5000-byte book
     * with status 1 give 10000.
     */
    private long countBookSectionSize() {
        List<Section> list = getBookDataBase().getSectionDao().getSections(bookId);
        long size = 0;
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).statusDownload) {
                    size += list.get(i).zipSize;
                }
            }
        }
        if (null != book && (1 == book.status || 0 == book.status)) {
            size += book.bookSize;
        }

        return size;
    }

    /**
     * Same sum, but counting only sections with status 2 and the book only with status 2, both
     * with statusDownload set; these bytes count as already done in progress.
     */
    private long countBookSectionSucessSize() {
        List<Section> list = getBookDataBase().getSectionDao().getSections(bookId);
        long size = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).status == 2 && list.get(i).statusDownload) {
                    size += list.get(i).zipSize;
                }
            }
        }
        if (null != book && 2 == book.status && book.statusDownload) {
            size += book.bookSize;
        }
        return size;
    }

    // 速度
    private String getSpeed(final long totalBytes) {

        String result = "";
        final long nowTimeStamp = System.currentTimeMillis();
        // The byte delta times 1000 over the millisecond delta, divided by 1000 again, is bytes
        // per millisecond, shown as kb/s; e.g. 500000 bytes in 1000 ms gives 500 kb/s.
        final long speed = 1000 * (totalBytes - lastTotalRxBytes) / (nowTimeStamp - lastTimeStamp) / 1000;
        // Above 1000 the value is divided by 1024 and shown with two decimals; e.g. 2048 becomes
        // "2.00 mb/s".
        if (speed > 1000) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            float m = speed / 1024f;
            result = decimalFormat.format(m) + " mb/s";
        } else {
            result = speed + " kb/s";
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalBytes;
        return result;
    }

    // 是否需要下载答案
    private boolean needDownloadAnswer() {
        List<Answer> listAnswers = PepApp.getBookDataBase().getAnswerDao().getAnswersByBookId(bookId);
        boolean hasAnswer = false;
        if (listAnswers != null && listAnswers.size() > 0) {
            for (int i = 0; i < listAnswers.size(); i++) {
                String url = listAnswers.get(i).answerImg;
                if (url != null && !url.isEmpty()) {
                    hasAnswer = true;
                    break;
                }
            }
        }
        return hasAnswer;
    }

    // 全部章节加入下载队列
    private void sectionDataDownload() {
        Logger2.logDebug(BookDownloadCallable.class, "BookDownloadCallable downLoad sectionDataDownload");
        // Ends the recursion once every filtered section is queued.
        if (sectionIndex >= sectionsDb.size()) {
            return;
        }
        Section sec = sectionsDb.get(sectionIndex);
        dirPath = getRootPath() + "/resource/pub_cloud/30/" + bookId;
        String fileName = sec.id + ".zip";
        String url = getBookUrl("/pub_cloud/30/" + bookId + "/" + fileName);
        Logger2.logDebug(BookDownloadCallable.class, "section name : " + sec.name + " --->>> url : " + url);
        // Queues the section under the tag "section#" plus its index, then recurses with the next
        // index, so the call depth grows with the number of sections.
        addDownBookAndSection(url, dirPath, fileName, "section" + "#" + sectionIndex);
        sectionIndex++;
        sectionDataDownload();
    }

    private void sendMessage(int schedule, String updateCount, int status) {
        // Wraps the book id, the schedule (percent, 100 or -1) and the speed text in a MessageData
        // and posts it to the manager's handler.
        Message message = Message.obtain();
        message.what = status;
        final MessageData messageData = new MessageData(bookId, schedule, updateCount);
        message.obj = messageData;
        getBookDownManagerInstance().handler.sendMessage(message);
    }

    //获取Hosts中的地址
    public String getBookUrl(String urlPath) {
        return HostsConfig.getHostThread("10000", urlPath);
    }

    public File getDirPath() {
        return getApplication().getFilesDir();
    }

    public Application getApplication() {
        return PepApp.getApplication();
    }

    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    public String getRootPath() {
        return PepApp.getRootPath();
    }

    public BookDownLoadManager getBookDownManagerInstance() {
        return BookDownLoadManager.getInstance();
    }

    @Override
    public Integer call() {
        bookSectionData();
        return 0;
    }

    public void unZipJs(String bookId) {
        // The unzip job is submitted before the js job to the same executor.
        ThreadPools.singleExecutor.submit(new BookUnZipCallable(bookId));
        ThreadPools.singleExecutor.submit(new BookJsCallable(bookId));
    }

    /**
     * The single listener for every task of this book; it is also handed to the manager in
     * bookSectionData.
     */
    public final FileDownloadLargeFileListener queueTarget = new FileDownloadLargeFileListener() {
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // Overall bytes are the finished parts plus the running task, e.g. 2000 done before,
            // 3000 done this run and 1000 of the current task over a 10000 total give 60.
            long downloadingBytes = temporaryBookSectionSize + bookSectionSizeSucess + soFarBytes;
            int progress = (int) (((double) downloadingBytes / (double) bookSectionSize) * 100);

            long currentTime = System.currentTimeMillis();
            // Sends a progress message only if more than sleepTime ms have passed since the last
            // one, so getSpeed samples roughly once per second.
            if (currentTime - lastTime > sleepTime) {

                lastTime = currentTime;
                String speed = getSpeed(downloadingBytes);
                sendMessage(progress, speed, BOOK_DOWN_LOAD);
                Logger2.logDebug("PEPDownload", "progress->" + progress + " speedStr->" + speed);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Adds the finished task's total bytes so later progress values include it.
            temporaryBookSectionSize += task.getLargeFileTotalBytes();
            // answer
            if ("answer".equals(task.getTag())) {
                // The answer zip is unpacked off the listener thread into the resource directory,
                // only if the file exists; unzip errors are only printed.
                ThreadPools.poolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final String bookValue = getRootPath() + "/resource";
                        final String answerFile = getRootPath() + "/resource/pub_cloud/41/" + bookId + ".zip";

                        if (new File(answerFile).exists()) {
                            try {
                                ZipUtil.unZip(bookValue, answerFile, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            if ("book".equals(task.getTag())) {
                Logger2.logDebug(BookDownloadCallable.class, "downLoad sucess!");
                // With no pending sections the book is the final task, so it reports completion
                // and marks the book done here.
                if (sectionsDb.size() == 0) {
                    sendMessage(100, "", BOOK_DOWN_COMPLETE);
                    book.status = 2;
                    getBookDataBase().getBookDao().updateBook(book);
                    getBookDownManagerInstance().removeBookDownload(bookId);
                }
            }

            // Every tag in use is a String; only section tags contain "section", and the part
            // after '#' is the index into sectionsDb.
            String tag = (String) task.getTag();
            if (tag.contains("section")) {
                String[] split = tag.split("#");
                Section sec = sectionsDb.get(Integer.parseInt(split[1]));
                sec.status = 2;
                getBookDataBase().getSectionDao().updateSection(sec);
                Logger2.logDebug(BookDownloadCallable.class, "downLoad sucess Section:" + sec.name);
                UmsAgent.onEvent("jx200062", sec.id);

                // True when the section with the highest index finishes; it then marks the book
                // done, reports 100 and unregisters from the manager.
                if (Integer.parseInt(split[1]) >= sectionsDb.size() - 1) {
                    if (null != book) {
                        book.status = 2;
                        book.statusDownload = false;
                        getBookDataBase().getBookDao().updateBook(book);
                    }
                    sendMessage(100, "", BOOK_DOWN_COMPLETE);
                    getBookDownManagerInstance().removeBookDownload(bookId);

                    //完成下载后重置所有章节的下载标记
                    List<Section> sections = getBookDataBase().getSectionDao().getSections(bookId);
                    for (int i = 0; i < sections.size(); i++) {
                        sections.get(i).statusDownload = false;
                    }
                    Section[] sectionTemp = sections.toArray(new Section[0]);
                    try {
                        getBookDataBase().getSectionDao().updateSection(sectionTemp);
                    } catch (SQLiteFullException e) {
                        e.printStackTrace();
                        PEPToast.show(getApplication(), "磁盘已满，下载失败");
                        return;
                    }

                    // A Handler without a Looper argument uses the calling thread's Looper; it
                    // runs unZipJs on the pool one second later.
                    Handler mHandler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            ThreadPools.poolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    unZipJs(bookId);
                                }
                            });
                            return false;
                        }
                    });
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            Logger2.logDebug("PEPDownload", "paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Logger2.logError("PEPDownload error", task.toString());
            // Shows an out-of-space toast for that exception and a general failure toast
            // otherwise; either way -1 is sent with BOOK_DOWN_ERROR.
            if (e instanceof FileDownloadOutOfSpaceException) {
                PEPToast.show(getApplication(), "您的设备空间不足，无法下载");
            } else {
                PEPToast.show(getApplication(), "下载失败");
            }
            sendMessage(-1, "", BOOK_DOWN_ERROR);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            Logger2.logDebug("PEPDownload", "warn");
        }
    };
}
