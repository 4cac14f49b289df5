/*
 * Opens, writes and closes raw MP3 frame files through a RandomAccessFile.
 */
package cn.alnora.record.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * MP3 文件写入：MP3 帧直接顺序写入，无文件头
 */
public class MP3FileUtil {

    public static RandomAccessFile open(String localPath) throws IOException {
        // An existing file is deleted first, because "rw" mode would otherwise keep old bytes past
        // the new end. A missing parent directory is created.
        File file = new File(localPath);
        if (file.exists()) {
            file.delete();
        } else if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return new RandomAccessFile(file, "rw");
    }

    public static void write(RandomAccessFile rAccessFile, byte[] buffer, int offset, int size) throws IOException {
        // Sizes of zero or less are skipped, so empty encoder output writes nothing.
        if (size > 0) {
            rAccessFile.write(buffer, offset, size);
        }
    }

    public static void close(RandomAccessFile rAccessFile) {
        RecordFileUtils.closeAll(rAccessFile);
    }
}
