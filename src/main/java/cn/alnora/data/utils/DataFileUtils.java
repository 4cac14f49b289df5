/*
 * Splits file paths at their last dot and closes streams without throwing.
 */
package cn.alnora.data.utils;

import java.io.Closeable;
import java.io.IOException;

public class DataFileUtils {

    /**
     * "b.txt" gives "txt". A null, empty or dotless path, or one ending in a dot, is returned
     * unchanged.
     */
    public static String getExtensionName(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int dot = filePath.lastIndexOf('.');
            if (dot > -1 && dot < filePath.length() - 1) {
                return filePath.substring(dot + 1);
            }
        }
        return filePath;
    }

    /**
     * "b.txt" gives "b" and "b." gives "b". A dotless path is returned unchanged.
     */
    public static String getFileNameNoEx(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int dot = filePath.lastIndexOf('.');
            if (dot > -1 && dot < filePath.length()) {
                return filePath.substring(0, dot);
            }
        }
        return filePath;
    }

    /**
     * Null entries are skipped, and an IOException is printed so the remaining closeables still
     * close.
     */
    public static void closeAll(Closeable... closeables) {

        if (closeables == null) {
            return;
        }

        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
