/*
 * Creates a directory and any missing parents if absent, and returns the same File.
 */
package cn.alnora.repository.utils;

import java.io.File;

/**
 * 文件目录工具
 */
public class DataHelper {

    public static File makeDirs(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
