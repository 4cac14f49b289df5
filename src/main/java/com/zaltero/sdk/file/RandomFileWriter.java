/*
 * Takes bytes from native writing code through FileWriterCallback and writes them to a file opened
 * in "rwd" mode. That mode makes each content write synchronous with the storage device, so flush
 * has no work to do and returns true. getSize reports the current file length, or 0 when no file
 * is open.
 */
package com.zaltero.sdk.file;

import com.zaltero.sdk.common.fxcrt.FileWriterCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFileWriter extends FileWriterCallback {

    public RandomFileWriter(String path) {
        try {
            file = new RandomAccessFile(path, "rwd");
        } catch (FileNotFoundException e) {
            // If opening fails, file stays null, writeBlock then returns false and getSize returns
            // 0.
            e.printStackTrace();
        }
    }

    @Override
    public int getSize() {
        int len = 0;
        if (file != null) {
            try {
                len = (int) file.length();

            } catch (IOException e) {
            }
        }
        return len;
    }

    @Override
    public boolean flush() {
        return true;
    }

    @Override
    public void release() {
        if (file != null) {
            try {
                file.close();
                file = null;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean writeBlock(byte[] buffer, int offset, long size) {
        if (file == null)
            return false;

        try {
            // Data is written at absolute position offset, always taken from the start of buffer.
            file.seek(offset);
            file.write(buffer, 0, (int) size);
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure is reported as false, not thrown, so the native caller decides how to
            // handle it.
            return false;
        }
        return true;
    }

    public RandomAccessFile file;

}
