// Stand-in for com.leo618.zip (not served): unzips with java.util.zip and reports through the callback.
package com.leo618.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.Enumeration;

public class ZipManager {

    public static void unzip(String zipPath, String destDir, IZipCallback callback) {
        callback.onStart();
        try (ZipFile zip = new ZipFile(zipPath)) {
            int count = zip.size();
            int done = 0;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (java.io.InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
                callback.onProgress(++done * 100 / count);
            }
            callback.onFinish(true);
        } catch (Exception e) {
            callback.onFinish(false);
        }
    }
}
