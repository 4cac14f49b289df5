/*
 * Image helpers that decode a byte array into a Bitmap and stream a URL straight into a file. An
 * overload can skip a file that already exists and then run a callback. Downloads block while the
 * stream is copied, so callers decide where they run.
 */
package com.norvivel.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片工具
 */
public class ImageUtils {

    public static Bitmap Bytes2Bimap(byte[] b) {
        // Null or empty input returns null without calling the decoder; decodeByteArray also
        // returns null when the bytes are not an image.
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * 把地址上的图片保存到 filePath（在调用者的线程上下载）
     */
    public static void saveImage(Context context, String url, String filePath) throws IOException {
        File file = new File(filePath);
        // Missing parent folders are created first; a bare filename has no parent and is resolved
        // against the working directory.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = new URL(url).openStream()) {
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        }
    }

    /**
     * 保存图片，完成后回调；overwrite 为 false 且文件已在时不再下载
     */
    public static void saveImage(Context context, String url, String filePath, boolean overwrite,
                                 SaveImageCallback callback) throws IOException {
        // With overwrite false, an existing file is kept and no request is made. The callback runs
        // in both cases, but not when the download throws.
        if (overwrite || !new File(filePath).exists()) {
            saveImage(context, url, filePath);
        }
        if (callback != null) {
            callback.callback();
        }
    }
}
