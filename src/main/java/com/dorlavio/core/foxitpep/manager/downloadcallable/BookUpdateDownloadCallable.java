/*
 * Updates a textbook that is already stored. It refreshes the book's answers, extra resources and
 * chapter records, asks the server which files changed, and queues the answer archive, the PDF and
 * the changed resources for serial download. call() runs insertPageAnswer, insertNqRes,
 * insertSections and bookSectionData in that order on the calling thread. bookSectionData loads
 * the book row, requests the update list, sets status 1 and queues tasks through
 * addDownBookAndRes, then starts the queue. The shared listener queueTarget adds up finished bytes
 * for progress and unzips the answer archive. On the last relevant task, it saves status 2 and the
 * new versions, removes the book from BookDownLoadManager and, when resources were queued,
 * schedules BookUnZipCallable and BookJsCallable.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;
import app.util.ThreadPools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.AnswerModel;
import com.dorlavio.core.foxitpep.model.BookDetailModel;
import com.dorlavio.core.foxitpep.model.BookUpdateModel;
import com.dorlavio.core.foxitpep.model.MessageData;
import com.dorlavio.core.foxitpep.model.ResListModel;
import com.dorlavio.core.foxitpep.model.SignModel;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * @Description : 教材更新
 */
public class BookUpdateDownloadCallable implements Callable<Integer> {

    public final long speedTime = 1000;    // 更新下载时间
    /**
     * Time of the last progress message; progress() compares it with sleepTime so that at most one
     * message goes out per interval.
     */
    public long lastTime;                                  // 上次毫秒数
    /**
     * lastTimeStamp and lastTotalRxBytes both start at 0, so the first getSpeed call divides by
     * the whole current epoch time and reports about 0 kb/s.
     */
    public long lastTimeStamp;                             // 更新下载时间
    public long lastTotalRxBytes;                          // 累计下载大小


    public final static int BOOK_DOWN_LOAD = 300;           // 正在下载
    public final static int BOOK_DOWN_COMPLETE = 301;       // 下载成功
    public final static int BOOK_DOWN_ERROR = 302;          // 下载失败
    public String bookId;                                  // 教材Id
    /**
     * Denominator for the progress percent: the server's book size (or the stored bookSize when
     * that is 0) plus the summed fileSize of every listed resource.
     */
    public long bookResourceSize = 0;                      // 教材资源的总大小
    /**
     * Sum of the total bytes of finished tasks, added in completed(); progress() adds the running
     * task's soFarBytes to it.
     */
    public long temporaryBookSectionSize = 0;              // 目前下载好的大小
    public int sleepTime = 1000;
    /**
     * Set when the book has no successfully downloaded sections; no resources are then counted or
     * queued, and the book task alone completes the update.
     */
    public boolean isOnlyBook = false;
    public List<Section> sectionsDb;
    public String dirPath;
    public int sectionIndex = 0;
    /**
     * Result of renewTextbook; it stays null when that request throws IOException, and
     * bookSectionData then stops.
     */
    public Response<BookUpdateModel> bookUpdateModelResponse;
    public BookUpdateModel bookUpdateModel;
    /**
     * Row loaded in bookSectionData; the listener later writes the status and versions into it and
     * saves it.
     */
    public Book book;
    // Tag of the last resource task actually put in the queue; null when none was queued.
    private volatile String lastResourceTag;
    /* 初始化 listener 专门用来接收图书下载消息 */
    public final FileDownloadLargeFileListener queueTarget = new FileDownloadLargeFileListener() {
        @Override
        public void blockComplete(BaseDownloadTask task) {
        }

        @Override
        public void completed(BaseDownloadTask task) {
            // Each finished task's size is added before the tag checks, so the next task's
            // progress starts from the new sum.
            temporaryBookSectionSize += task.getLargeFileTotalBytes();
            if ("answer".equals(task.getTag())) {
                // The answer archive is unpacked on ThreadPools.poolExecutor, not inside the
                // callback.
                ThreadPools.poolExecutor.execute(() -> unzipResource());
            }

            if ("book".equals(task.getTag())) {
                Logger2.logDebug(BookUpdateDownloadCallable.class, "downLoad sucess!");
                // The book task finishes the update only when there is nothing left to wait for:
                // isOnlyBook is set, res_list is null or empty, or no resource task was queued
                // (every path was skipped, or signing failed). Otherwise it falls through, its tag
                // does not match below, and the last resource finishes the update.
                if (isOnlyBook || bookUpdateModel.res_list == null || bookUpdateModel.res_list.size() == 0 || lastResourceTag == null) {
                    sendMessage(100, "", BOOK_DOWN_COMPLETE);
                    book.status = 2;
                    book.tbVersion = bookUpdateModel.tb_map.tb_version;
                    book.resVersion = bookUpdateModel.tb_map.res_version;
                    book.exRely = bookUpdateModel.tb_map.ex_rely;
                    book.renew = false;
                    PepApp.getBookDataBase().getBookDao().updateBook(book);
                    // Ends the manager's tracking of this book; the return skips the resource
                    // check below.
                    BookDownLoadManager.getInstance().removeBookDownload(bookId);
                    return;
                }
            }

            /* 资源下载完成 */
            String tag = (String) task.getTag();
            // The tag "resource#3" yields index 3. The queue runs serially, so the last resource
            // task that was queued is the last resource to finish.
            if (tag.contains("resource") && tag.equals(lastResourceTag)) {

                // Same bookkeeping as the book-only branch, except that the database write comes
                // before the completion message.
                book.status = 2;
                book.tbVersion = bookUpdateModel.tb_map.tb_version;
                book.resVersion = bookUpdateModel.tb_map.res_version;
                book.exRely = bookUpdateModel.tb_map.ex_rely;
                book.renew = false;

                PepApp.getBookDataBase().getBookDao().updateBook(book);
                sendMessage(100, "", BOOK_DOWN_COMPLETE);
                BookDownLoadManager.getInstance().removeBookDownload(bookId);

                // The Handler takes the Looper of the thread running this callback and fires once
                // after 1000 ms, so the unzip and JS jobs are handed over only after the row is
                // saved.
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        ThreadPools.poolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Submitted in this order, so the BookUnZipCallable job is queued
                                // ahead of BookJsCallable.
                                ThreadPools.singleExecutor.submit(new BookUnZipCallable(bookId));
                                ThreadPools.singleExecutor.submit(new BookJsCallable(bookId));
                            }
                        });
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 1000);
            }


        }

        // Extracts pub_cloud/41/<bookId>.zip into the resource root; a missing file is skipped,
        // and extraction errors are only printed.
        private void unzipResource() {
            String dirPath = PepApp.getRootPath() + "/resource";
            String unzipPath = PepApp.getRootPath() + "/resource/pub_cloud/41/" + bookId + ".zip";
            File file = new File(unzipPath);
            if (file.exists()) {
                try {
                    ZipUtil.unZip(dirPath, unzipPath, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        public void started(BaseDownloadTask task) {
            super.started(task);
        }

        @Override
        public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // The percent covers the whole update, not only the current file. For example,
            // 2,000,000 finished bytes plus 500,000 from the running task over a total of
            // 5,000,000 gives (int)(2,500,000 / 5,000,000 * 100) = 50.
            long totalBook = soFarBytes + temporaryBookSectionSize;
            int percent = (int) ((double) totalBook / bookResourceSize * 100);
            long currentTimeMillis = System.currentTimeMillis();
            // Updates that arrive within sleepTime (1000 ms) of the last message are dropped, not
            // queued.
            boolean can = (currentTimeMillis - lastTime) > sleepTime;
            if (can) {
                lastTime = currentTimeMillis;
                String netSpeed = getSpeed(totalBook);
                sendMessage(percent, netSpeed, BOOK_DOWN_LOAD);
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            // Any failed task posts BOOK_DOWN_ERROR with percent -1; neither the book row nor the
            // manager entry is changed here.
            sendMessage(-1, "", BOOK_DOWN_ERROR);
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }
    };

    public BookUpdateDownloadCallable(String bookId) {
        this.bookId = bookId;
    }

    /**
     * 获取网络传输速度
     *
     * @return 网络传输速度
     */
    private String getSpeed(long total) {
        final long now = System.currentTimeMillis();
        //毫秒ms
        long diffTime = now - lastTimeStamp;
        long diffBytes = total - lastTotalRxBytes;
        // Bytes per second over the time since the previous sample. For example, 600,000 bytes
        // over 500 ms gives 1,200,000, so bps is 1200; that is above 1000, so the text is
        // 1200/1024 formatted as "1.17 mb/s". 400,000 bytes over 1000 ms gives bps 400 and "400
        // kb/s".
        long speed = diffBytes * 1000 / diffTime;
        long bps = speed / 1000;
        String netSpeed;
        if (bps > 1000) {
            DecimalFormat format = new DecimalFormat("0.00");
            String spec = format.format(bps / 1024f);
            netSpeed = spec + " mb/s";
        } else {
            netSpeed = bps + " kb/s";
        }
        // The sample is replaced on each call, so the next call measures only the new interval.
        lastTimeStamp = now;
        lastTotalRxBytes = total;
        return netSpeed;
    }


    /**
     * 获取本地下载的记录
     */
    private void getUpdateBookResData() {
        // Builds a comma-separated list of the ids of sections stored with success status, for
        // example "12,15,20"; an empty list sets isOnlyBook.
        List<Section> sectionsDb = PepApp.getBookDataBase().getSectionDao().getSectionsStatusSucess(book.bookId);
        StringBuilder sectionStr = new StringBuilder();
        for (int i = 0; i < sectionsDb.size(); i++) {
            if (sectionStr.length() > 0) {
                sectionStr.append(",");
            }
            sectionStr.append(sectionsDb.get(i).id);
        }
        if (sectionStr.toString().isEmpty()) {
            isOnlyBook = true;
        }
        HashMap<String, String> content = new HashMap<>();
        content.put("tb_id", book.bookId);
        content.put("chapter_ids", sectionStr.toString());
        // Both versions are sent minus one; for example, a stored tbVersion of 5 goes out as "4".
        content.put("tb_version", String.valueOf(book.tbVersion - 1));
        content.put("res_version", String.valueOf(book.resVersion - 1));
        try {
            // Synchronous request on the calling thread; on IOException the error is printed and
            // the response field stays null.
            bookUpdateModelResponse = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class).renewTextbook(content).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源下载
     */
    private void resDataDownload(BookUpdateModel bookUpdateModel) {
        // Each resource path becomes a .ppub path: "/a/b/index.html" becomes "/a/b.ppub", and
        // "/a/c.html" becomes "/a/c.ppub".
        for (int j = 0; j < bookUpdateModel.res_list.size(); j++) {
            String resourcePath = bookUpdateModel.res_list.get(j).filePath;
            if (resourcePath.contains("/index.html")) {
                resourcePath = resourcePath.replace("/index.html", ".ppub");
            }
            if (resourcePath.endsWith(".html")) {
                resourcePath = resourcePath.replace(".html", ".ppub");
            }
            String dirUrl = HostsConfig.getHostThread("10000", resourcePath);
            String userName = "resource";
            // The leading slash is removed only after the URL is built, so the local path is
            // relative to getAppFilePath().
            if (resourcePath.indexOf("/") == 0) {
                resourcePath = resourcePath.substring(1);
            }
            // Paths that resolve outside the app file folder, for example through "../", get no
            // task and no lastResourceTag update.
            if (!isInsideDir(PepApp.getAppFilePath(), resourcePath)) {
                Logger2.logDebug("BookUpdateDownloadCallable", "skip resource path " + resourcePath);
                continue;
            }
            Logger2.logDebug("BookUpdateDownloadCallable", dirUrl);
            Logger2.logDebug("BookUpdateDownloadCallable", PepApp.getAppFilePath() + resourcePath);
            File fileSecond = new File(PepApp.getAppFilePath() + resourcePath);
            // An existing copy is deleted so the download writes a fresh file.
            if (fileSecond.exists() && fileSecond.isFile()) {
                fileSecond.delete();
            }
            // The tag is "resource#" plus the list index j, so skipped entries leave gaps in the
            // numbering.
            addDownBookAndRes(dirUrl,
                    PepApp.getAppFilePath(),
                    resourcePath,
                    userName + "#" + j);
        }

    }


    /**
     * Both paths are resolved with getCanonicalPath, which collapses ".." and symbolic links, and
     * the target must start with the base plus a separator. With base /data/app, /data/app/x
     * passes, while /data/app2/x and /data/app itself fail. An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String relativePath) {
        try {
            String base = new File(baseDir + "/").getCanonicalPath();
            String target = new File(baseDir + "/" + relativePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 教材总计
     */
    private void bookSectionData() {

        // The listener is registered with the manager on the UI thread before any database or
        // network work.
        Logger2.logDebug(BookUpdateDownloadCallable.class, "BookDownloadCallable bookSectionData");
        /* 把下载任务保存到任务中并启动下载任务 */
        NetworkUtils.runOnUiThread(() -> BookDownLoadManager.getInstance().addBookDownload(bookId, queueTarget));
        //1. 查询是否存在由此数据
        book = PepApp.getBookDataBase().getBookDao().getBook(PepApp.getCurrentUserId(), bookId);
        //2.获取教材章节
        getUpdateBookResData();
        //3.章节更新
        if (bookUpdateModelResponse == null || bookUpdateModelResponse.body() == null || bookUpdateModelResponse.body()._APP_RESULT_OPT_CODE != 110) {
            // Reached when the update request threw, returned no body, or returned a result code
            // other than 110; the listener registered above is removed again and nothing is
            // queued.
            NetworkUtils.runOnUiThread(() -> BookDownLoadManager.getInstance().removeBookDownload(bookId));
            return;
        }
        bookUpdateModel = bookUpdateModelResponse.body();
        //4.设置下载中状态
        book.status = 1;
        PepApp.getBookDataBase().getBookDao().updateBook(book);
        //5.更新教材文件
        bookDataDownload();
        /* 获取资源大小 */
        try {
            // A second detail request, used only for the book size; if it fails or yields 0, the
            // stored book.bookSize is used.
            Response<BookDetailModel> bookDetailModelResponse = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class).getTextbookById(bookId).execute();
            BookDetailModel bookDetailModel = bookDetailModelResponse.body();
            if (bookDetailModel != null && bookDetailModel.textbook != null) {
                bookResourceSize = bookDetailModel.textbook.bookSize;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bookResourceSize == 0) {
            bookResourceSize = book.bookSize;
        }
        long sectionSize = 0;
        // Resource sizes are added and resources queued only when the book has successfully
        // downloaded sections.
        if (!isOnlyBook) {
            BookUpdateModel bookUpdateModel = this.bookUpdateModel;
            List<Resource> resources = bookUpdateModel.res_list;
            if (bookUpdateModel != null && resources != null && resources.size() > 0) {
                for (int y = 0; y < resources.size(); y++) {
                    // Each fileSize string is parsed with Long.parseLong and added to the total.
                    sectionSize += Long.parseLong(resources.get(y).fileSize);
                }
            }
            bookResourceSize += sectionSize;
            resDataDownload(bookUpdateModel);
        }
        // Starts every task queued for this listener as a serial queue (second argument true);
        // until this call, queued tasks only wait.
        FileDownloader.getImpl().start(queueTarget, true);
    }


    /**
     * 添加到队列中
     *
     * @param dirUrl   url
     * @param dirPath  路径
     * @param fileName 文件名称
     */
    private void addDownBookAndRes(String dirUrl, String dirPath, String fileName, String userName) {
        Logger2.logDebug(BookUpdateDownloadCallable.class, "BookDownloadCallable downLoadBook url ===>>> " + dirUrl);
        Logger2.logDebug(BookUpdateDownloadCallable.class, "BookDownloadCallable downLoadBook dirPath ===>>> " + dirPath + fileName);
        Logger2.logDebug(BookUpdateDownloadCallable.class, "BookDownloadCallable " + "resetInit" + " run!");
        // For signed URLs, everything from the character before "access_token" onward is cut off
        // and signType=1 becomes 0. Example: "...?signType=1&access_token=x" becomes
        // "...?signType=0". The server's RESULT_URL is downloaded instead. If signing fails,
        // nothing is queued and an error is reported.
        if (dirUrl.contains("signType") && dirUrl.contains("access_token")) {
            String tempUrl = dirUrl.substring(0, dirUrl.indexOf("access_token") - 1);
            tempUrl = tempUrl.replace("signType=1", "signType=0");
            try {
                TextbookApi textbookApiDownLoad = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
                Response<SignModel> response2 = textbookApiDownLoad.getSign(tempUrl).execute();
                if (response2.isSuccessful() && response2.body() != null && 110 == response2.body()._APP_RESULT_OPT_CODE) {
                    String downloadImgUrl = response2.body().RESULT_URL;
                    // The task is queued against the shared listener but runs only once
                    // bookSectionData calls start.
                    FileDownloader.getImpl().create(downloadImgUrl).setTag(userName).setPath(dirPath + "/" + fileName).setListener(queueTarget).asInQueueTask().enqueue();
                    if (userName.startsWith("resource")) lastResourceTag = userName;
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            sendMessage(-1, "", BOOK_DOWN_ERROR);
        } else {
            // URLs without a signature are queued exactly as given.
            FileDownloader.getImpl().create(dirUrl).setTag(userName).setPath(dirPath + "/" + fileName).setListener(queueTarget).asInQueueTask().enqueue();
            if (userName.startsWith("resource")) lastResourceTag = userName;
        }
    }

    /**
     * Deletes the old PDF, then queues the answer archive first and the PDF second; resources are
     * queued later in bookSectionData. With the serial queue the PDF therefore completes before
     * any resource, so completed() waits for the last resource.
     */
    private void bookDataDownload() {
        Logger2.logDebug(BookUpdateDownloadCallable.class, "BookDownloadCallable downLoad Book");
        String filePath = PepApp.getRootPath() + "/resource/pub_cloud/53/";
        String fileName = bookId + ".pdf";
        //书籍的PDF
        String url = HostsConfig.getHostThread("10000", "/pub_cloud/53/" + bookId + "/" + fileName);
        //删除原来的PDF文件
        File filePdf = new File(filePath + fileName);
        if (filePdf.exists()) {
            filePdf.delete();
        }
        String filePathZip = PepApp.getRootPath() + "/resource/pub_cloud/41/";
        String fileNameZip = bookId + ".zip";
        String bookZip = HostsConfig.getHostThread("10000", "/pub_cloud/41/" + bookId + "/" + fileNameZip);
        addDownBookAndRes(bookZip, filePathZip, fileNameZip, "answer");
        addDownBookAndRes(url, filePath, fileName, "book");
    }

    /**
     * Replaces the stored answers only when the server returns a non-empty list; an empty, null or
     * failed reply leaves the old rows in place.
     */
    private void insertPageAnswer(String bookId) {
        HashMap<String, Object> content = new HashMap<>();
        content.put("tb_id", bookId);
        try {
            TextbookApi textbookApi = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
            Response<AnswerModel> response = textbookApi.getExaminationList(content).execute();
            AnswerModel answerModel = response.body();
            List<Answer> answerList = answerModel == null ? null : answerModel.dataList;
            if (answerList != null && answerList.size() > 0) {
                PepApp.getBookDataBase().getAnswerDao().deleteAnswer(bookId);
                Answer[] answers = new Answer[answerList.size()];
                answerList.toArray(answers);
                PepApp.getBookDataBase().getAnswerDao().insertAnswer(answers);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored NQ_RES resources with the server list, filling an empty resourceId from
     * mResId and clearing userId. An empty list keeps the old rows, and a null body or any other
     * exception is caught and printed.
     */
    private void insertNqRes(String bookId) {
        try {
            TextbookApi textbookApi = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
            Response<ResListModel> response = textbookApi.getTextbookResources(bookId).execute();
            if (response.isSuccessful()) {
                List<Resource> nqResList = response.body().resList;
                Log.e("TAG", "call: " + nqResList.size());
                ResourceDao resourceDao = PepApp.getBookDataBase().getResourceDao();
                if (nqResList.size() > 0) {
                    resourceDao.deleteNqResource(bookId, Resource.ResourceType.NQ_RES, "");
                    for (int i = 0; i < nqResList.size(); i++) {
                        Resource bean = nqResList.get(i);
                        if (TextUtils.isEmpty(bean.resourceId)) {
                            bean.resourceId = bean.mResId;
                        }
                        bean.resourceType = Resource.ResourceType.NQ_RES;
                        bean.userId = "";
                        resourceDao.insertResource(bean);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始更新
    @Override
    public Integer call() {
        // Reset on each run because getUpdateBookResData can only set it to true.
        isOnlyBook = false;
        //开始获取
        insertPageAnswer(bookId);
        insertNqRes(bookId);
        // insertSections rewrites the chapter rows before bookSectionData reads their success
        // status.
        insertSections();
        bookSectionData();
        // The result is a constant 0; progress and outcome are reported only through handler
        // messages.
        return 0;
    }


    /**
     * Updates the book row's modify time and cover, then rewrites the chapter list from the server
     * while keeping each stored chapter's status and statusDownload, matched by id.
     */
    private void insertSections() {
        try {
            TextbookApi textbookApi = NetConfig.InstanceHolder.instance.retrofit.create(TextbookApi.class);
            Response<BookDetailModel> boolValueDataResponse = textbookApi.getTextbookById(bookId).execute();
            if (boolValueDataResponse != null && boolValueDataResponse.isSuccessful()) {
                BookDetailModel bookDetailModel = boolValueDataResponse.body();
                // A failure on the book row, such as no stored row, is printed, and the chapter
                // step still runs.
                try {
                    Book book = bookDetailModel.textbook;
                    Book bookDb = PepApp.getBookDataBase().getBookDao().getBook(PepApp.getCurrentUserId(), bookId);
                    bookDb.sModifyTime = book.sModifyTime;
                    bookDb.coverImage = bookDetailModel.preview;
                    PepApp.getBookDataBase().getBookDao().updateBook(bookDb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<Section> sections = bookDetailModel.chapterList;
                if (sections != null && sections.size() > 0) {
                    List<Section> sectionsDb = PepApp.getBookDataBase().getSectionDao().getSections(bookId);
                    if (sectionsDb != null && sectionsDb.size() > 0) {
                        // Compares every new chapter with every stored one, for example 20 × 20 =
                        // 400 id checks; chapters without a stored match keep the status that came
                        // from the server.
                        for (int i = 0; i < sections.size(); i++) {
                            for (int j = 0; j < sectionsDb.size(); j++) {
                                Section sectionNewTemp = sections.get(i);
                                Section sectionDbTemp = sectionsDb.get(j);
                                if (sectionNewTemp.id.equals(sectionDbTemp.id)) {
                                    sectionNewTemp.status = sectionDbTemp.status;
                                    sectionNewTemp.statusDownload = sectionDbTemp.statusDownload;
                                }
                            }
                        }
                    }
                    Section[] sectionArr = new Section[sections.size()];
                    sections.toArray(sectionArr);
                    PepApp.getBookDataBase().getSectionDao().insertSections(sectionArr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the version in BookUnZipCallable, this posts only to BookDownLoadManager's handler.
     */
    private void sendMessage(int percent, String netSpeed, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = new MessageData(bookId, percent, netSpeed);
        BookDownLoadManager.getInstance().handler.sendMessage(msg);
    }
}
