/*
 * Queues one periodical's PDF through FileDownloader, and its resource zip too when the model
 * reports a non-zero zip size. The shared listener's callbacks become progress, completion and
 * error messages posted to PeriodicalDownLoadManager's handler. downloadPdfAndRes registers
 * queueTarget with the manager, sums the expected byte total, enqueues the tasks and starts the
 * queue with that one listener. Progress adds the bytes of finished tasks to the current task's
 * bytes, measures them against that total and is sent at most once per sleepTime. On completion
 * the Book row moves to status 2 and the manager entry is removed; a finished zip also schedules
 * unzip and script work one second later.
 */
package com.dorlavio.core.foxitpep.manager.downloadcallable;

import app.util.ThreadPools;

import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.model.MessageData;
import com.dorlavio.core.foxitpep.util.NetworkUtils;

import java.text.DecimalFormat;
import java.util.concurrent.Callable;

public class PeriodicalDownloadCallable implements Callable<Integer> {

    /**
     * Values put in Message.what for the manager's handler: 300 for progress, 301 for completion
     * and 302 for failure.
     */
    public static final int BOOK_DOWN_LOAD = 300; //下载中
    public static final int BOOK_DOWN_COMPLETE = 301; //下载成功
    public static final int BOOK_DOWN_ERROR = 302; //下载失败

    public final long speedTime = 1000L;
    public String periodicalModelId;
    /**
     * Minimum gap in milliseconds between two progress messages.
     */
    public int sleepTime = 1000;
    /**
     * bookSectionSize is the expected byte total; lastTimeStamp and lastTotalRxBytes hold the
     * previous sample for getSpeed; lastTime is when the last progress message went out.
     */
    public long bookSectionSize, lastTimeStamp, lastTotalRxBytes, lastTime;
    public CenterPeriodicalModel centerPeriodicalModel;
    /**
     * Bytes of tasks that have already completed, added to the running task's soFarBytes so that
     * progress covers both files.
     */
    public long temporaryBookSectionSize = 0;

    public PeriodicalDownloadCallable(CenterPeriodicalModel centerPeriodicalModel) {
        this.centerPeriodicalModel = centerPeriodicalModel;
    }

    @Override
    public Integer call() throws Exception {
        downloadPdfAndRes();
        return 0;
    }

    /**
     * 下载教材和sections方法
     *
     * @param down_url      下载url
     * @param down_path     下载路径
     * @param down_filename 本地文件名
     * @param down_tag      标签
     */
    private void addDownBookAndSection(String down_url, String down_path, String down_filename, String down_tag) {
        String url = down_url;
        // The file is saved as <down_path>/<down_filename>; the tag lets completed() tell the PDF
        // ("book") from the zip ("res").
        String path = down_path + "/" + down_filename;
        // Tasks are only queued here, bound to queueTarget; nothing downloads until
        // FileDownloader.start is called with the same listener.
        FileDownloader.getImpl().create(url)
                .setTag(down_tag)
                .setPath(path)
                .setListener(queueTarget)
                .asInQueueTask()
                .enqueue();

    }

    /**
     * 添加pdf下载队列
     */
    private void addPdfDownLoad() {
        // The PDF lands directly in <root>/resource/pub_cloud/53/ as <id>.pdf, not in a folder per
        // id.
        String bookPath = PepApp.getRootPath() + "/resource/pub_cloud/53/";
        String fileName = periodicalModelId + ".pdf";
        String section = "/pub_cloud/100/53/" + periodicalModelId + "/" + fileName;
        String bookUrl = HostsConfig.getHostThread("10000", section);
        addDownBookAndSection(bookUrl, bookPath, fileName, "book");
    }

    /**
     * 添加res下载队列
     */
    private void addResDownLoad() {
        String fileName = periodicalModelId + ".zip";
        String textReadZipUrl = "/pub_cloud/100/21/" + periodicalModelId + "/" + fileName;
        String url = HostsConfig.getHostThread("10000", textReadZipUrl);
        // The zip is saved in a folder named after the id under pub_cloud/30.
        String path = PepApp.getRootPath() + "/resource/pub_cloud/30/" + periodicalModelId;
        addDownBookAndSection(url, path, fileName, "res");
    }

    /**
     * 统一开始下载pdf和res方法
     */
    private void downloadPdfAndRes() {
        // Must run first, since every path builder and every message reads periodicalModelId.
        periodicalModelId = centerPeriodicalModel.id;
        // The listener is registered with the manager, on the UI thread that reads the map, before
        // any task is queued, so it is in place before the first callback.
        NetworkUtils.runOnUiThread(() -> PeriodicalDownLoadManager.getInstance().addBookDownload(periodicalModelId, queueTarget));
        // Computed before anything is enqueued, so the first progress callback already divides by
        // the full total.
        bookSectionSize = countBookSectionSize();
        addPdfDownLoad();
        // A zero resZipSize means no zip task, and completed() then treats the finished PDF as the
        // end of the download.
        if (centerPeriodicalModel.resZipSize != 0) {
            addResDownLoad();
        }
        // The second argument, true, runs this listener's queued tasks one after another, so
        // temporaryBookSectionSize grows by one finished file at a time.
        FileDownloader.getImpl().start(queueTarget, true);
    }

    /**
     * 设置下载通用监听
     */
    public final FileDownloadLargeFileListener queueTarget = new FileDownloadLargeFileListener() {
        @Override
        public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }

        @Override
        public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            long temporaryBookSize = temporaryBookSectionSize + soFarBytes;
            // Example: bookSize 800 and resZipSize 200 give a total of 1000. After the PDF
            // completes, 800 are carried; zip progress of 100 gives (800+100)/1000*100 = 90.
            int progress = (int) ((temporaryBookSize / (double) bookSectionSize) * 100);//获取进度
            long currentTime = System.currentTimeMillis();
            // Throttles messages to one per sleepTime; callbacks in between update nothing, so the
            // speed covers the whole gap.
            if (currentTime - lastTime > sleepTime) {
                lastTime = currentTime;
                String speed = getSpeed(temporaryBookSize);
                sendMessage(progress, speed, BOOK_DOWN_LOAD);
            }
        }

        @Override
        public void blockComplete(BaseDownloadTask task) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            // Adds the finished file's full size so that the next task's progress starts from it.
            temporaryBookSectionSize += task.getLargeFileTotalBytes();
            if ("book".equals(task.getTag())) {
                //判断book下载成功，如果无res包，则认为全部下载完成
                if (centerPeriodicalModel.resZipSize == 0) {
                    // Without a zip the PDF alone completes the periodical; with a zip, completion
                    // waits for the "res" task.
                    downloadComplete();
                }
            } else if ("res".equals(task.getTag())) {
                // In the serial queue the zip follows the PDF, so its completion marks the whole
                // periodical done.
                downloadComplete();
                //解压zip压缩包
                Handler unzipHander = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        ThreadPools.poolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                //解压zip包
                                ThreadPools.singleExecutor.submit(new BookUnZipCallable(periodicalModelId));
                                //js下载
                                ThreadPools.singleExecutor.submit(new BookJsCallable(periodicalModelId));
                            }
                        });
                        return false;
                    }
                });
                unzipHander.sendEmptyMessageDelayed(0, 1000);
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            // Any task error reports progress -1 with an empty speed string.
            sendMessage(-1, "", BOOK_DOWN_ERROR);
        }

        @Override
        public void warn(BaseDownloadTask task) {

        }

        @Override
        public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }


        @Override
        public void started(BaseDownloadTask task) {
            super.started(task);
        }
    };

    /**
     * 统计教材和res包的size
     */
    private long countBookSectionSize() {
        // The total comes from the sizes in the model, not from the server's reported lengths.
        return centerPeriodicalModel.bookSize + centerPeriodicalModel.resZipSize;
    }

    /**
     * 下载完成，修改本地数据库状态
     */
    private void downloadComplete() {
        // Looks up the row saved for the current user under this id and moves it from status 1, as
        // inserted by PeriodicalDetailCallable, to 2.
        Book book = PepApp.getBookDataBase().getBookDao().getBook(PepApp.getCurrentUserId(), periodicalModelId);
        book.status = 2;
        PepApp.getBookDataBase().getBookDao().updateBook(book);
        sendMessage(100, "", BOOK_DOWN_COMPLETE);
        // Removed after the final message, which ends the manager's registration of queueTarget.
        PeriodicalDownLoadManager.getInstance().removeBookDownload(periodicalModelId);
    }

    /**
     * 获取下载速度
     */
    private String getSpeed(long totalRxBytes) {
        long nowTimeStamp = System.currentTimeMillis();
        // Bytes since the last sample, times 1000 and divided by the elapsed milliseconds, give
        // bytes per second; the final /1000 gives the kb figure. For example, 512000 bytes over
        // 1000 ms gives 512 kb/s.
        long speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp)) / 1000;//毫秒转换
        String SpeedStr;
        String Unit = " kb/s";
        // Above 1000 the kb value is divided by 1024 and shown with two decimals; for example,
        // 2048 becomes "2.00 mb/s".
        if (speed > 1000) {
            float data = ((float) speed) / 1024.0f;
            SpeedStr = new DecimalFormat("0.00").format(data) + " mb/s";
        } else {
            SpeedStr = speed + Unit;
        }
        // Stores this sample so that the next call measures only the new interval.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalRxBytes;
        return SpeedStr;
    }

    /**
     * 发送更新消息
     */
    private void sendMessage(int progress, String s, int downloadStatus) {
        Message message = Message.obtain();
        message.what = downloadStatus;
        // obj carries the id, the progress and the speed text for the manager's handler.
        message.obj = new MessageData(periodicalModelId, progress, s);
        PeriodicalDownLoadManager.getInstance().handler.sendMessage(message);
    }
}
