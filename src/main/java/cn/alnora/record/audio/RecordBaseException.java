/*
 * Checked exception for recording failures that pairs the message with a numeric error code.
 */
package cn.alnora.record.audio;

/**
 * 录音错误，带错误码
 */
public class RecordBaseException extends Exception {
    private int errorCode;

    public RecordBaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
