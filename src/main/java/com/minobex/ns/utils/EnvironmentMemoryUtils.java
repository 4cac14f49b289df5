/*
 * Reports the free bytes of the storage that a path lives on.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间
 */
public class EnvironmentMemoryUtils {

    /**
     * path 所在存储的可用字节数（目录还不存在时取其最近的已有上级）
     */
    public static long getAvailableInternalMemorySize(Context context, String path) {
        File file = new File(path);
        // Walks up to the first existing ancestor, e.g. /a/b/c when only /a exists, because StatFs
        // needs an existing path.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        // Reached only when no ancestor exists, as with a relative path; falls back to the app's
        // files directory.
        if (file == null) {
            file = context.getFilesDir();
        }
        return new StatFs(file.getAbsolutePath()).getAvailableBytes();
    }
}
