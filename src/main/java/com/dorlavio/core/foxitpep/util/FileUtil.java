/*
 * Static helpers for files: making folders, recursive delete, copying, splitting names at the last
 * dot, saving bitmaps as PNG and handing a document to another app. Every method works on paths
 * directly and keeps no state. Failures are mostly reported through the return value (false or 0)
 * after the stack trace is printed, not by throwing. deleteBook builds its paths under PepApp's
 * root path and relies on deleteFile's recursion to remove whole folders.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.adapter.util.AppUtils;

import com.dorlavio.core.foxitpep.PepApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    public static void createFolder(String path) {
        File file = new File(path);
        // Nothing is done when the path already exists, even if it is a regular file.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a regular file, so the recursion stops there and the file
        // itself is deleted below.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children go first because File.delete fails on a folder that is not empty.
        file.delete();
    }

    /**
     * 删除教材的PDF、章节压缩包、解压的章节和答案
     */
    public static void deleteBook(String bookId) {
        // Each book's data is spread over several numbered folders under this one; some hold a
        // file named after the book and some a folder, and deleteFile handles both.
        String cloud = PepApp.getRootPath() + "/resource/pub_cloud/";
        deleteFile(new File(cloud + "53/" + bookId + ".pdf"));
        deleteFile(new File(cloud + "53/" + bookId));
        deleteFile(new File(cloud + "30/" + bookId));
        deleteFile(new File(cloud + "21/" + bookId));
        deleteFile(new File(cloud + "41/" + bookId + ".zip"));
        deleteFile(new File(cloud + "40/" + bookId));
    }

    public static boolean copyFile(File source, File target) {
        // The parent folders are created first because FileOutputStream fails when the folder is
        // missing.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            ZipUtil.copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 扩展名，不带点；没有扩展名时为空
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // The dot must not be the last character: "a.pdf" gives "pdf", while "a.", "a" and null
        // all give "".
        return dot > -1 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    public static String getFileNameNoEx(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Only the last dot counts: "a.b.pdf" gives "a.b"; a name with no dot, or null, comes back
        // unchanged.
        return dot > -1 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * 格式化文件大小，如 1536 为 "1.5K"
     */
    public static String getFileSize(long size) {
        return AppUtils.formatFileSize(size);
    }

    /**
     * 保存为PNG，返回文件大小
     */
    public static long saveBitmap(Bitmap bitmap, String dir, String name) {
        createFolder(dir);
        return saveBitmap(bitmap, new File(dir, name).getAbsolutePath());
    }

    public static long saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // The size is read after the stream is closed by the try block, so it covers every written
        // byte; 0 means the write failed.
        return file.length();
    }

    /**
     * 把文档交给能打开它的应用（按扩展名定类型），经本应用的 FileProvider 授权读取
     */
    public static Intent getWordFileIntent(Context context, String path) {
        File file = new File(path);
        // The authority must match a FileProvider declared by this app, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".myfileprovider.pep", file);
        // The extension is lowercased before the lookup, so "A.DOCX" and "a.docx" give the same
        // type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(file.getName()).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context start the viewer; the grant lets the receiving app
        // read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return intent;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Base64.DEFAULT inserts line breaks into long output, unlike the NO_WRAP encoding used in
        // GGBTools.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
