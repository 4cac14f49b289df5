/*
 * Static helpers to delete a path recursively, test existence, read a file's size, and format a
 * byte count with binary units.
 */
package com.norvivel.core.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除文件或目录（连同其内容）
     */
    public static boolean deleteFileWithPath(String filePath) {
        // An empty path returns false without touching the file system.
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        // Children go first because a directory must be empty before File.delete can remove it;
        // only the top-level result is returned.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean checkFilePathExists(String path) {
        return new File(path).exists();
    }

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.exists() ? file.length() : 0;
    }

    /**
     * 文件大小的可读形式：B、KB、MB、GB
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Units step by 1024; e.g. 1536 gives 1.50KB, while 512 gives 512B unformatted.
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
