/*
 * Supplies bytes to native reading code through FileReaderCallback, either from a private copy of
 * a byte array or from a file opened read-only. getSize caps the visible length at limit.
 * readBlock checks each request against that capped size, then copies into the caller's buffer
 * starting at its index 0. release drops the array and closes the file.
 */
package com.zaltero.sdk.file;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferFileReader extends FileReaderCallback{

    public BufferFileReader(byte[] data, int limit){
        this.limit = limit;
        // The array is copied, so later changes by the caller do not affect what is read.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }

    public BufferFileReader(String strPath, int limit){
        this.limit = limit;
        try {
            this.file = new RandomAccessFile(strPath, "r");
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    public int getSize() {
        int size = 0;
        if (data != null)
            size = data.length;
        else if (file != null) {
            try {
                size = (int) file.length();
            } catch (IOException e) {
            }
        }
        // For example, a 10000-byte file with limit 4096 reports 4096, so no read can reach past
        // byte 4096.
        return Math.min(limit,size);
    }

    @Override
    public boolean readBlock(byte[] buffer, int offset, long size) {
        int fileLen = getSize();
        // With a size of 4096, offset 4000 and size 96 pass because 4096 is not above 4096; size
        // 97 fails.
        if (offset < 0 || offset >= fileLen || size <= 0 || size > fileLen || (offset + size) > fileLen)
            return false;

        if (data == null && file == null) {
            return false;
        } else if (data != null) {
            System.arraycopy(data, offset, buffer, 0, (int) size);
        } else if (file != null) {
            try {
                file.seek(offset);
                file.read(buffer, 0, (int) size);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void release() {
        data = null;
        if (file != null) {
            try {
                // file is nulled only after close succeeds, so getSize and readBlock stop using
                // the file.
                file.close();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int limit;
    public byte[] data;
    public RandomAccessFile file;
}
