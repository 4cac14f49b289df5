/*
 * Implemented to receive one log entry as strings: the message, its level and extra parameters.
 */
package com.minobex.ns.alice.usoe;

/**
 * 录音组件的日志上传回调
 */
public interface SdkUSoeUploadLogCallback {
    void uploadLog(String message, String level, String params);
}
