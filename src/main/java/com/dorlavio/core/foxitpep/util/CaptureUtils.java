/*
 * Launches the system camera, gallery picker and crop screen with startActivityForResult, and
 * prepares the Uris those screens write into. Destination Uris come from getUri. On Android 10 and
 * later it inserts a MediaStore image row under Pictures; on older releases it points at a file in
 * the app's external cache directory, exposed through FileProvider from API 24. openCamera and the
 * three-argument cropImageUri return that destination Uri, and the caller must keep it, because
 * results are written there and reported back only through the request codes in onActivityResult.
 * uriToFileApiQ then turns a returned file or content Uri into a File, copying content into the
 * app's internal cache.
 */
package com.dorlavio.core.foxitpep.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.dorlavio.core.uibase.PEPToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaptureUtils {
    /**
     * Suffix appended to the package name to form the FileProvider authority. The manifest must
     * declare a provider with that full authority; otherwise getUriForFile throws and the Uri
     * builders return null.
     */
    public static final String AUTHORITY = ".myfileprovider.pep";
    /**
     * 请求识别码
     */
    public static final int REQUESTCODE_PICK = 30001;        // 相册选择图片
    public static final int REQUESTCODE_CUTTING = 30002;     // 图片裁切
    public static final int PHOTO_REQUEST_TAKEPHOTO = 30003;         // 拍照
    public static final String TAG = "CaptureUtils";

    /***
     * 裁切输出的宽、高
     */
    public static final int output_X = 480;
    public static final int output_Y = 480;


    /**
     * 创建用于保存图片的文件
     * return uritempFile
     */
    @SuppressLint("ObsoleteSdkInt")
    public static Uri createImageCameraUriBelowAndroidQ(Activity activity , String imageFileName,String fileFolder){
        // Builds a Uri for a file named imageFileName that does not exist yet. It goes in the
        // external cache directory, or in fileFolder under it when fileFolder is non-empty; only
        // the folder is created, not the file. Any exception, including an absent cache directory,
        // is caught and turns into null.
        @SuppressLint("SdCardPath") Uri uritempFile = null;
        try {
            File dir =activity.getExternalCacheDir();
            //缓存文件夹不存在时返回null
            if (!dir.exists()) {
                return null;
            }
            //如果文件夹不为空 并且文件夹有层级结构需要检测文件夹是否已建
            if (fileFolder != null && !fileFolder.equals("")){
                File childFile = new File(dir + "/" + fileFolder);
                // mkdirs returns false when the folder already exists, so success is judged
                // afterwards by exists() rather than by its return value.
                childFile.mkdirs();
                if (!childFile.exists()) {
                    return null;
                }
                File file = new File(childFile, imageFileName);
                if (Build.VERSION.SDK_INT >= 24) {
                    uritempFile = FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY, file);
                } else {
                    uritempFile = Uri.fromFile(file);
                }
                return uritempFile;
            }//文件夹为空  直接保存在缓存文件夹中
            else {
                File file = new File(dir, imageFileName);
                if (Build.VERSION.SDK_INT >= 24) {
                    uritempFile = FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY, file);
                } else {
                    uritempFile = Uri.fromFile(file);
                }
                return uritempFile;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建用于保存图片的文件
     * Android 10以上
     */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public static Uri createImageUriAboveAndroidQ(Activity activity , String photoName,String fileFolder){
            // Inserts a new MediaStore image row named photoName and returns its content Uri; the
            // image bytes are written later by whoever receives the Uri. For example, fileFolder
            // "pep" places it under Pictures/pep, while null or empty uses Pictures. Each call
            // inserts another row, and any failure returns null.
            try {
                ContentValues contentValues = new ContentValues();
                ContentResolver resolver = activity.getContentResolver();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, photoName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
//                上方为默认值 以下为可自定义路径文件
                if (fileFolder != null && !fileFolder.equals("")) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + fileFolder);
                }else {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                }
                return   resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

    }





    /**
     * 调用系统相机剪切图片
    */
@SuppressLint("ObsoleteSdkInt")
    public static Uri cropImageUri(Activity activity, Uri uri, String desFileName){
        // Chooses where the cropped image goes, then starts a 1:1 crop at output_X by output_Y
        // (480 by 480) with request code REQUESTCODE_CUTTING. Above API 29 the target is a
        // MediaStore row in the pep folder via getUri; on API 29 and below it is a file Uri for
        // desFileName in the external cache root. The target Uri is returned even if the crop
        // screen fails to start, since the inner call only logs errors. Null means no target could
        // be made (after a toast) or an exception occurred.
        try {
            Uri desUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                desUri=getUri(activity,desFileName,"pep");
            }else {
                desUri=Uri.fromFile(new File(activity.getExternalCacheDir(),desFileName));
            }
            if (desUri == null) {
                PEPToast.show(activity, "创建失败");
                return null;
            }

            cropImageUri(activity, uri, desUri, 1, 1, output_X, output_Y, REQUESTCODE_CUTTING);
            return desUri;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据系统版本创建用于保存图片的uri
     */
    public static Uri getUri(Activity activity,String fileName,String fileFolder){
        // Picks the Uri builder by release, API 29 and later using a MediaStore insert and earlier
        // ones a cache-directory file. Both receive fileFolder, so "pep" becomes Pictures/pep or
        // <external cache>/pep.
        try {
            Uri cameraUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cameraUri=createImageUriAboveAndroidQ(activity,fileName,fileFolder);
            }else {
                cameraUri= createImageCameraUriBelowAndroidQ(activity,fileName,fileFolder);
            }
            return  cameraUri;
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * 开始拍照并保存到指定路径
     */
    public static Uri openCamera(Activity activity, String outFileName) {
        // Defaults to the pep folder and PHOTO_REQUEST_TAKEPHOTO.
        return openCamera(activity, outFileName, "pep", PHOTO_REQUEST_TAKEPHOTO);

    }


    /**
     * 拍照，并保存图片获取uri
     */
    public static Uri openCamera(Activity activity, String outFileName,String fileFolder, int REQUESTCODE_PHOTO) {
        // A camera app must exist and external storage must be mounted before the destination Uri
        // is built. Each failure is logged and returns null without starting the camera.
        try {
            Uri cameraUri;
            /*
             * 启动相机程序
             */
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //判断是否有相机
            if (cameraIntent.resolveActivity((activity.getPackageManager())) == null) {
                Log.d(TAG, "无相机");
                return null;
            }
            // A null or empty name becomes the current millisecond time plus .png, e.g.
            // 1234567890123.png.
            if (outFileName == null || outFileName.equals("")) {
                //根据时间戳（毫秒级）生成图片名
                outFileName = System.currentTimeMillis() + ".png";
            }
            //判断是否有存储卡或者有没有读写权限
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.d(TAG, "不存在存储卡或没有读写权限");
                return null;
            }
            cameraUri = getUri(activity, outFileName,fileFolder);
            if (cameraUri == null) {
                Log.d(TAG, "用于存放照片的uri创建失败");
                return null;
            }
            Log.d(TAG, "cameraUri：" + cameraUri);
            //表示相机的拍照照片保存的路径
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
           // The write grant lets the camera app write into a FileProvider or MediaStore Uri owned
           // by this app.
           cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(cameraIntent, REQUESTCODE_PHOTO);
            // Returned because the camera saves the full image to this Uri; the caller keeps it to
            // read the photo when REQUESTCODE_PHOTO comes back.
            return cameraUri;
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }


    /**
     * 利用系统自带的相机裁剪功能，裁剪图片
     *
     * @param activity 上下文
     */
    public static void cropImageUri(Activity activity, Uri sourceUri, Uri desUri, int ax, int ay, int outputX, int outputY, int requestCode) {
        // Starts a crop activity through the com.android.camera.action.CROP intent with the given
        // aspect ratio, output size and request code. The cropped JPEG is written to desUri
        // instead of being returned in the result intent. Errors are only logged, so the caller
        // gets no signal when no crop activity was started.
        try {
            Intent intent;
            intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android 11以上需要进行判断处理
                String path = sourceUri.getScheme();
                String lastPath = sourceUri.getPath();
                if ((lastPath != null && lastPath.endsWith(".jpg"))||path==null|| !ContentResolver.SCHEME_CONTENT.equals(path)) {
                    //相机拍照后生成的SCHEME_FILE 或者本来就是SCHEME_FILE
                } else {
                    ContentResolver resolver= activity.getContentResolver();
                    Cursor cursor = resolver.query(sourceUri, null, null, null, null);
                    try {
                        // If the query returns no rows, the original Uri is kept.
                        if (cursor.moveToFirst()) {
                            @SuppressLint("Range") String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                           sourceUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            intent.setDataAndType(sourceUri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", ax);
            intent.putExtra("aspectY", ay);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
            // With EXTRA_OUTPUT set, return-data false asks the crop screen to save to desUri
            // instead of putting a bitmap in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            activity.startActivityForResult(intent, requestCode);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 打开系统相册选取图片
     * Android 11以上需要兼容处理
     */
    public static void openPic(Activity activity) {
        // Opens an image picker with REQUESTCODE_PICK; the chosen image arrives as the data Uri of
        // the result intent. API 30 and later use ACTION_PICK on the MediaStore images collection;
        // earlier releases use ACTION_GET_CONTENT filtered to images, wrapped in an untitled
        // chooser.
        try {
            Intent pickIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                 pickIntent = new Intent(
                        Intent.ACTION_PICK,
                         MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );
            }else {
                pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                pickIntent = Intent.createChooser(pickIntent, null);
            }
            activity.startActivityForResult(pickIntent, REQUESTCODE_PICK);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 处理相册、相机、裁剪后的Uri
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static File uriToFileApiQ(Uri uri,Context context) {
        // Turns a result Uri into a File. A file Uri maps straight to its path, and a content Uri
        // is copied into the internal cache directory and the copy is returned. Any other scheme,
        // or a null Uri or scheme, gives null; after an exception, whatever file was assigned so
        // far is returned.
        File file = null;
        if (uri == null) {
            return null;
        }
        try {
            //android10以上转换
            if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                file = new File(uri.getPath());
            } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                //把文件复制到沙盒目录
                ContentResolver contentResolver = context.getContentResolver();
                //以时间戳加随机数命名，扩展名取自文件类型
                String displayName = System.currentTimeMillis() + Math.round((Math.random() + 1.0) * 1000.0) + "."
                        + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                // In the name just built, the millisecond time and a random whole number from 1000
                // to 2000 are both longs, so they are added rather than joined. For example, time
                // 5000 and 1500 give 6500, followed by the extension for the MIME type, such as
                // jpg for image/jpeg.
                InputStream is = contentResolver.openInputStream(uri);
                File cache = new File(context.getCacheDir().getAbsolutePath(), displayName);
                FileOutputStream fos = new FileOutputStream(cache);
                FileUtils.copy(is, fos);
                // file is assigned before the streams close, so an error while closing still
                // returns the copied file.
                file = cache;
                fos.close();
                is.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return file;
    }
}
