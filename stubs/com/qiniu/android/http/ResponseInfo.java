// Stand-in for the Qiniu Android SDK's ResponseInfo (cloud storage SDK, not served).
package com.qiniu.android.http;

/**
 * Result of one upload: statusCode 200 is success, -2 cancelled, anything else an error.
 */
public final class ResponseInfo {
    public static final int CANCELLED = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
