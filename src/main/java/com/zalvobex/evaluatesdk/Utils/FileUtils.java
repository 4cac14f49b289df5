/*
 * Picks the cache directory for recordings and copies bundled model data from assets into
 * app-private storage. copyData copies only when the target directory is missing, so an earlier
 * successful copy is reused. copyFilesFassets recurses over asset directories. On failure it
 * removes what it created, so the next copyData call tries again.
 */
package com.zalvobex.evaluatesdk.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音目录，assets中识别模型数据的复制
 */
public class FileUtils {
    public static final String MODEL_ASSET_PATH = "tool.voice" + File.separator + "data";

    /**
     * 录音文件的根目录
     */
    public static String getCacheRootDir(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把assets中的识别模型数据复制到应用目录，返回模型目录（assets中没有模型时目录不存在）
     */
    public static String copyData(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "data";
        if (!new File(path).exists()) {
            copyFilesFassets(context, MODEL_ASSET_PATH, path);
        }
        return path;
    }

    /**
     * 复制assets中的文件或目录；复制失败时删除已复制的部分，下次可重新复制
     */
    public static boolean copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            // An asset path that lists entries is treated as a directory; an empty list makes the
            // path be opened as a single file.
            if (fileNames != null && fileNames.length > 0) {
                new File(newPath).mkdirs();
                for (String fileName : fileNames) {
                    if (!copyFilesFassets(context, oldPath + File.separator + fileName,
                            newPath + File.separator + fileName)) {
                        // A failed child removes this whole directory level before returning
                        // false, and each enclosing level does the same.
                        deleteDir(new File(newPath));
                        return false;
                    }
                }
            } else {
                InputStream is = context.getAssets().open(oldPath);
                OutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            return true;
        } catch (Exception e) {
            TLog.log("copyFilesFassets " + oldPath + " e=" + e);
            // Removes a partly written file at this path.
            new File(newPath).delete();
            return false;
        }
    }

    /**
     * Depth first: children are deleted before their directory, because File.delete only removes
     * empty directories.
     */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
