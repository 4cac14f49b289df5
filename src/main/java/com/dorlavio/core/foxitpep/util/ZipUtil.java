/*
 * Extracts zip archives and copies streams; FileUtil.copyFile uses copy as well.
 */
package com.dorlavio.core.foxitpep.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 解压 zipPath 到 targetDir，deleteZip 为 true 时解压后删除压缩包
     */
    public static void unZip(String targetDir, String zipPath, boolean deleteZip) throws IOException {
        File dir = new File(targetDir);
        // The canonical form resolves ".." and links, so the containment check below compares real
        // paths.
        String dirPath = dir.getCanonicalPath();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String outPath = out.getCanonicalPath();
                // An entry such as "../x" resolves outside dirPath and stops extraction with an
                // exception; files already written stay, and the zip is not deleted.
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created because archives may list a file without listing its folder
                // first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // copy reads only up to the end of the current entry, because ZipInputStream
                    // returns -1 at each entry's end.
                    copy(zis, os);
                }
            }
        }
        // Reached only when every entry was extracted, since any exception leaves before this
        // point.
        if (deleteZip) {
            new File(zipPath).delete();
        }
    }

    /**
     * Copies until end of stream in 8 KB chunks; neither stream is closed here, which the caller
     * owns.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
