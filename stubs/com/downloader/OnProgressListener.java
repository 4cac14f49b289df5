// Stand-in for PRDownloader's progress listener (not served).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
