/*
 * Callbacks for the start, end and error of a recording; recordEnd returns a File.
 */
package com.zalvobex.evaluatesdk.media;

import java.io.File;

/**
 * 录音过程回调
 */
public interface RecordCallback {
    void recordStart();

    File recordEnd(String filePath, long recordTime);

    void recordError();
}
