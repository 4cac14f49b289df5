/*
 * Pairs one of the three error codes with a message; toString puts both on one line, which
 * SoundRecorder logs before notifying listeners.
 */
package com.zalvobex.evaluatesdk.media;

/**
 * 录音错误
 */
public class ErrorEvent {
    public static final int ERROR_START = 1;   // 录音机无法启动
    public static final int ERROR_FILE = 2;    // 录音文件无法创建
    public static final int ERROR_ENCODE = 3;  // MP3编码/写入失败

    public int code;
    public String message;

    public ErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorEvent{code=" + code + ", message=" + message + "}";
    }
}
