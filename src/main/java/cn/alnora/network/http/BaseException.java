/*
 * Checked exception that carries a numeric business error code along with its message.
 */
package cn.alnora.network.http;

/**
 * 业务错误，带错误码
 */
public class BaseException extends Exception {
    private int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
