/*
 * Resolves a Uri to a local file path, or null when no path can be found.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetPathFromUri {

    /**
     * 文件的本地路径：file 地址直接取路径，content 地址查媒体库的 _data 列，查不到为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources; providers that have no _data column, or
        // refuse the query, end in the catch and give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; the column may itself hold null.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
