package com.minobex.ns.ui.study.core.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

    private static final String MAC_IGNORE = "__MACOSX/";

    /**
     * 将zip文件解压到指定目录
     *
     * @param localpath 解压目标目录
     * @param zipUrl    zip文件路径
     */
    public static void decompressFile(String localpath, String zipUrl) {
        // A null or empty target directory returns at once, leaving the archive untouched.
        if(TextUtils.isEmpty(localpath)){
            return ;
        }

        try {
            File f = new File(zipUrl);
            if (!f.exists()) {
                f.mkdir();
            }
            File file = new File(localpath);
            if(!file.exists()){
                file.mkdir();
            }
            // Entries are walked with the ZipInputStream, but each entry's bytes are read from the
            // ZipFile by that entry.
            ZipFile zipFile = new ZipFile(f);
            ZipInputStream zipInputStream = new ZipInputStream(
                    new FileInputStream(f));
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                //屏蔽这个线上的数据多出了一个__MACOSX/  文件对读取的影响
                if (fileName != null && fileName.contains(MAC_IGNORE)) {
                    continue;
                }
                File temp = new File(localpath + File.separator + fileName);
                // Entries whose resolved path falls outside localpath, such as names containing
                // "../", are skipped without notice.
                if (!isInside(file, temp)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    File temp2 = new File(localpath + File.separator + fileName);
                    temp2.mkdirs();
                } else {
                    //保证父目录存在
                    if (null != temp && null != temp.getParentFile() && !temp.getParentFile().exists()) {
                        temp.getParentFile().mkdirs();
                    }
                    // Content is copied in 1 KB chunks.
                    byte[] bt = new byte[1024];
                    OutputStream os = new FileOutputStream(temp);
                    InputStream is = zipFile.getInputStream(zipEntry);
                    int len = -1;
                    while ((len = is.read(bt)) != -1) {
                        os.write(bt, 0, len);
                    }
                    os.close();
                    is.close();
                }
            }
            zipInputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator
     * suffix keeps "/a/out2/x" from counting as inside "/a/out", while "/a/out" itself and
     * "/a/out/x" count.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
