/*
 * Checked exception for upload failures that carries an integer error code alongside its message.
 */
package cn.alnora.upload.http;

/**
 * 上传错误，带错误码
 */
public class UploadException extends Exception {
    private int errorCode;

    public UploadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
