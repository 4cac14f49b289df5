// Stand-in for PRDownloader's error value (not served).
package com.downloader;

public class Error {
    public final boolean isServerError;
    public final String message;

    public Error(boolean isServerError, String message) {
        this.isServerError = isServerError;
        this.message = message;
    }
}
