/*
 * Starts the system gallery picker or the camera for an activity result, and builds content URIs
 * from the authority suffix inherited from CaptureUtils.
 */
package com.dorlavio.core.libcommon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dorlavio.core.foxitpep.util.CaptureUtils;

import java.io.File;

/**
 * 相册选图和拍照，与 CaptureUtils 用同一个 FileProvider
 */
public class CaptureUtil extends CaptureUtils {

    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data URI given in the constructor, so the intent carries only the
        // image MIME type.
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getUri(Activity activity, File file) {
        // The authority is the package name plus AUTHORITY, and a FileProvider with that authority
        // has to be declared in the manifest.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY, file);
    }

    public static void takePicture(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app store the photo at the given URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
