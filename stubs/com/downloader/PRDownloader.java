// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): the download calls the project makes, done with OkHttp.
package com.downloader;

import com.downloader.request.DownloadRequest;

/**
 * Offers no pause, resume or cancel, which PRDownloader provides by download id.
 */
public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static class DownloadRequestBuilder {
        final String url;
        final String dirPath;
        final String fileName;

        DownloadRequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
