/*
 * Turns Android Uris into local Files or file names. For a content Uri it reads the display-name
 * column through the ContentResolver and copies the data into a temp file inside an "upload_cache"
 * folder under the app's external cache directory. A Uri with no scheme, or any other scheme, is
 * treated as a plain filesystem path. Temp and cache names are built from the current millis plus
 * a random 0–999 number. The file-naming helpers return null whenever that cache folder cannot be
 * obtained.
 */
package cn.alnora.upload.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadUriUtil {
    private static final String TAG = UploadUriUtil.class.getSimpleName();

    private static final String DEFAULT_DISK_CACHE_DIR = "upload_cache";

    /**
     * Returns null for a null Uri or path; on the content branch the result is the copied temp
     * file, or null when the cursor is empty or the copy fails.
     */
    public static File uriToFile(Context context, Uri uri) {
        File file = null;
        if (uri != null && uri.getPath() != null) {
            if (uri.getScheme() == null) {
                file = new File(uri.getPath());
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                try {
                    final ContentResolver contentResolver = context.getContentResolver();
                    Cursor cursor = contentResolver.query(uri, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            InputStream inputStream = contentResolver.openInputStream(uri);
                            // For a display name "photo.png" this gives "temp" + millis + random +
                            // "photo.png" + ".jpg" inside the cache folder.
                            File fileTemp = UploadUriUtil.getImageTempFile(context, displayName);

                            // When the copy fails, control leaves the try block and the method
                            // returns the still-null file.
                            if(writeFileFromIS(fileTemp, inputStream)) {
                                return fileTemp;
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file = new File(uri.getPath());
            }
        }
        return file;
    }

    /**
     * Uses the same scheme branching as uriToFile, but only reads the name without copying
     * anything; any exception leaves the result null.
     */
    public static String getUriFileName(Context context, Uri uri) {
        String fileName = null;
        if (uri != null && uri.getPath() != null) {
            if (uri.getScheme() == null) {
                fileName = new File(uri.getPath()).getName();
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                try {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    try {
                        if (cursor.moveToFirst()) {
                            fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                fileName = new File(uri.getPath()).getName();
            }
        }
        return fileName;
    }

    /**
     * Parses the string first, so a bare path such as "/sdcard/a.jpg" has no scheme and maps
     * straight to a File.
     */
    public static File uriToFile(Context context, String path) {
        return uriToFile(context, Uri.parse(path));
    }

    public static File getImageCacheFile(Context context) {
        if (getImageCacheDir(context) != null) {
            // The parts are joined with no separator, e.g. millis 1000 and random 42 give
            // "compress100042.jpg".
            return new File(getImageCacheDir(context) + "/compress"
                    + System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        }

        return null;
    }

    public static File getImageTempFile(Context context, String fileName) {

        if (getImageCacheDir(context) != null) {
            // getName strips any directory segments from the display name; a null name is appended
            // as the text "null".
            String baseName = fileName == null ? null : new File(fileName).getName();
            return new File(getImageCacheDir(context) + "/temp"
                    + System.currentTimeMillis() + (int) (Math.random() * 1000) + baseName + ".jpg");
        }

        return null;
    }

    public static File getImageCacheDir(Context context) {
        return getImageCacheDir(context, DEFAULT_DISK_CACHE_DIR);
    }

    public static File getImageCacheDir(Context context, String cacheDir) {
        // getExternalCacheDir can return null, e.g. when external storage is unavailable, and that
        // leads to the null return below.
        File cacheParentDir = context.getExternalCacheDir();
        if (cacheParentDir != null) {
            File cacheDirFile = new File(cacheParentDir, cacheDir);
            if (!cacheDirFile.exists()) {
                // The result of mkdirs is ignored; the following check decides success, so an
                // existing plain file with this name makes the method return null.
                cacheDirFile.mkdirs();
            }
            if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
                return cacheDirFile;
            }
            UploadLog.e(TAG, " File wasn't able to create a directory, or the result exists but not a directory");
        } else {
            UploadLog.e(TAG, "default disk cache dir is null");
        }
        return null;
    }

    /**
     * Returns true only after the whole stream is written and flushed, and closes the input stream
     * on every path, including the early null return.
     */
    private static boolean writeFileFromIS(File file, InputStream is) {
        if(is == null || file == null) {
            closeAll(is);
            return false;
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read signals end of stream with -1.
            while((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
            os.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes both streams whether or not the copy completed.
            closeAll(is, os);
        }

        return false;
    }

    /**
     * Skips null entries and only prints close failures, so one failing close does not stop the
     * rest from closing.
     */
    private static void closeAll(Closeable... closeables) {
        if(closeables == null) {
            return;
        }

        for(Closeable closeable : closeables) {
            if(closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
