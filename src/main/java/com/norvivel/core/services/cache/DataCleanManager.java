/*
 * Empties a directory by recursing into subfolders before deleting each entry, leaving the given
 * directory itself in place.
 */
package com.norvivel.core.services.cache;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

    /**
     * 删除目录下的全部文件和子目录，目录本身保留
     */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null for a missing path or a plain file, so nothing is deleted then.
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
