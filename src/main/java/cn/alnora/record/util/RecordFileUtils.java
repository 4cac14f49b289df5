/*
 * Resolves app storage directories, builds the recording directory path, finds MIME types and file
 * name parts, and closes streams while swallowing IO errors. External app-specific directories are
 * tried when shared storage is mounted or not removable. If those are unavailable, the internal
 * ones are used, and an empty path is returned when both are null.
 */
package cn.alnora.record.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class RecordFileUtils {

    private static final String TAG = "RecordFileUtils";

    //录音文件在手机本地的默认目录
    private static final String  DEFAULT_RECORD_DIR = "record";

    /**
     * 根据后缀名获取MimeType
     *
     * @param url 文件路径
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            // type stays null when the map has no entry for the extension.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 缓存根目录加路径分隔符
     */
    public static String getDiskCacheRecord(Context context){
        return getDiskCacheRootDir(context)+ File.separator;
    }

    public static String getDiskCacheRootDir(Context context) {
        File file = null;
        // The external cache is tried first. If it returns null, the internal cache directory is
        // used.
        if (existsSdcard()) {
            file = context.getExternalCacheDir();
        }
        if (file == null) {
            file = context.getCacheDir();
        }
        return file == null ? "" : file.getAbsolutePath();
    }


    /**
     * 获取文件存储目录，优先使用外部存储的应用目录，否则为内部存储：data/user/0/包名/files
     */
    public static String getDiskFileDir(Context context) {
        File file = null;
        if (existsSdcard()) {
            file = context.getExternalFilesDir(null);
        }
        if (file == null) {
            file = context.getFilesDir();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * 获取应用内部存储的 files 目录
     */
    public static String getLocalResourcesDir(Context context) {
        // Unlike getDiskFileDir, this always uses internal storage and has no fallback.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取手机本地录音文件目录：文件存储目录/recordDir，recordDir 为空时使用默认目录
     */
    public static String getRecordFileDir(Context context, String recordDir) {
        if (TextUtils.isEmpty(recordDir)) {
            recordDir = DEFAULT_RECORD_DIR;
        }
        // Example: a null recordDir gives the files directory followed by /record. The directory
        // is not created here.
        return getDiskFileDir(context) + File.separator + recordDir;
    }

    public static Boolean existsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }

    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int i = filename.lastIndexOf('.');

            // Requires a dot that is not the last character, so "a.b.mp3" gives "mp3", while
            // "song" and "song." come back unchanged.
            if ((i > -1) && (i < (filename.length() - 1))) {
                return filename.substring(i + 1);
            }
        }
        return filename;
    }

    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // dot < length always holds, so any dot cuts the name: "a.b.mp3" gives "a.b" and
            // "song." gives "song".
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public static void deleteFile(File file) {
        // file must not be null, and the result of delete is not checked.
        file.delete();
    }


    /**
     * Returns the MIME type of a file.
     */
    public static String getFileMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            // The wildcard type covers empty paths and unknown extensions. A name with no
            // extension is looked up by its full name.
            return "*/*";
        }
        File file = new File(filePath);
        String extension = RecordFileUtils.getExtensionName(file.getName());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension(extension);
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        return "*/*";
    }


    /**
     * io相关操作
     */

    public static void closeAll(Closeable... closeables) {
        // Each closeable is closed in its own try, so one IOException does not stop the rest. Null
        // entries are skipped.
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                try {
                    if (closeable != null) {
                        closeable.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
