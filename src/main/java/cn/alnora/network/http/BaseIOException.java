/*
 * Business error as an IOException, so it can be thrown from converters and I/O paths that only
 * allow IOException. The one-argument form leaves the code at 0.
 */
package cn.alnora.network.http;

import java.io.IOException;

/**
 * 解析响应时的业务错误，带错误码
 */
public class BaseIOException extends IOException {
    private int errorCode;

    public BaseIOException(String message) {
        super(message);
    }

    public BaseIOException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
