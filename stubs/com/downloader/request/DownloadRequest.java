// Stand-in for PRDownloader's request (not served): fetches the URL with OkHttp on a background thread into dirPath/fileName; callbacks come on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    static final OkHttpClient client = new OkHttpClient();
    static final AtomicInteger ids = new AtomicInteger();
    final String url;
    final String dirPath;
    final String fileName;
    OnProgressListener onProgressListener;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(dirPath, fileName);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    main.post(() -> listener.onError(new Error(true, "HTTP " + response.code())));
                    return;
                }
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                // Writes the target file directly; PRDownloader writes a temporary file, renames
                // it when done and can resume partial downloads.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (onProgressListener != null) {
                            Progress progress = new Progress(done, total);
                            main.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (Exception e) {
                main.post(() -> listener.onError(new Error(false, String.valueOf(e))));
            }
        }).start();
        // A running counter; PRDownloader derives the id from url, folder and file name, so
        // repeats share one id.
        return ids.incrementAndGet();
    }
}
