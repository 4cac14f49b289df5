/*
 * Writes a downloaded response body to disk and reports its lifecycle through the task's progress
 * handler. Subscribing registers the disposable and posts a start message; onNext streams the body
 * into a temp file named with the _temp suffix, updates the task's size, speed and progress, then
 * renames the temp file to the final name and posts success. A failure while streaming or
 * renaming, or an upstream error, stores the Throwable on the task and posts a fail message
 * instead.
 */
package cn.alnora.network.http;

import android.util.Log;

import cn.alnora.network.entity.DownloadTask;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载
 */
public abstract class BaseDownloadDefaultObserver implements Observer<ResponseBody> {

    public static final String TAG = "BaseDownloadDefaultObserver";

    public static final String DOWNLOAD_FILE_TEMP_SUFFIX = "_temp";

    private DownloadTask downloadTask;

    public BaseDownloadDefaultObserver(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (downloadTask.compositeDisposable != null) {
            downloadTask.compositeDisposable.add(d);
        }
        if (downloadTask.progressHandler != null) {
            downloadTask.progressHandler.sendMessage(BaseDownloadProgressHandler.DOWNLOAD_START, downloadTask);
        }
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Reads in 2048-byte chunks; contentLength is stored as fileSize and is the divisor
            // for each progress value.
            byte[] bytes = new byte[2048];
            long speed = 1;
            long downloadSize = 0;
            float downloadProgress = 0.0F;
            float lastProgress = 0.0F;

            long contentLength = responseBody.contentLength();
            inputStream = responseBody.byteStream();

            File rootDir = new File(downloadTask.destFileDir);
            if (!rootDir.exists()) rootDir.mkdirs();
            // Writing to a temp name means a partial file never sits under the final name; only a
            // completed stream is renamed.
            File tempFile = new File(rootDir, downloadTask.destFileName + DOWNLOAD_FILE_TEMP_SUFFIX);

            downloadTask.fileSize = contentLength;

            outputStream = new FileOutputStream(tempFile);
            long startTimeMil = System.currentTimeMillis();
            int readByteCount;
            while ((readByteCount = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, readByteCount);
                downloadSize += readByteCount;
                downloadProgress = 1.0f * downloadSize / contentLength;

                // Elapsed time is floored to whole seconds and raised to 1 when under a second, so
                // the speed division never divides by zero.
                long downloadRealSpendTime = (System.currentTimeMillis() - startTimeMil) / 1000;
                if (downloadRealSpendTime == 0) downloadRealSpendTime = 1;

                speed = downloadSize / downloadRealSpendTime;
                // only report when the progress has changed since the last chunk
                if (downloadProgress > 0 && downloadProgress != lastProgress) {
                    // The task object itself is posted, not a copy, so the main-thread handler
                    // reads whatever values the task holds when the message is delivered.
                    downloadTask.speed = speed;
                    downloadTask.progress = downloadProgress;
                    downloadTask.currentSize = downloadSize;

                    if (downloadTask.progressHandler != null)
                        downloadTask.progressHandler.sendMessage(BaseDownloadProgressHandler.DOWNLOAD_PROGRESS, downloadTask);
                }
                lastProgress = downloadProgress;
            }
            outputStream.flush();

            /**
             * download ad file from temp file rename to real file name.
             */
            File destFile = new File(rootDir, downloadTask.destFileName);
            if (tempFile.renameTo(destFile)) {
                Log.d(TAG, " download ad rename succeed : " + destFile.getAbsolutePath());
                if (downloadTask.progressHandler != null) {
                    // onBlockSuccess runs directly on the thread running onNext, before the
                    // success message is posted to the main thread.
                    downloadTask.progressHandler.onBlockSuccess(downloadTask);
                    downloadTask.progressHandler.sendMessage(BaseDownloadProgressHandler.DOWNLOAD_SUCCESS, downloadTask);
                }

            } else {
                // Thrown inside the try so the catch below records it and posts a fail message
                // like any stream error.
                throw new BaseException(" download ad temp file rename fail : " + tempFile.getAbsolutePath(), 20011);
            }


        } catch (Exception e) {
            downloadTask.errorMsg = e;
            if (downloadTask.progressHandler != null)
                downloadTask.progressHandler.sendMessage(BaseDownloadProgressHandler.DOWNLOAD_FAIL, downloadTask);
        } finally {
            // Closes both streams whether the download succeeded or failed; a close error is only
            // printed.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        downloadTask.errorMsg = e;
        if (downloadTask.progressHandler != null)
            downloadTask.progressHandler.sendMessage(BaseDownloadProgressHandler.DOWNLOAD_FAIL, downloadTask);
    }

    @Override
    public void onComplete() {

    }

}
