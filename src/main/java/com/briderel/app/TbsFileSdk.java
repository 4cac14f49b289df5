/*
 * Helpers for opening a local file in another app. getFileExtension returns the text after the
 * last dot, or null when there is no dot. openFileReader_test sends an ACTION_VIEW intent typed by
 * FileUtilities.getMimeType.
 */
package com.briderel.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.uzuz.util.FileUtilities;

import java.io.File;

public class TbsFileSdk {
	static String TAG="com.tencent.tbs";

	public static void init(Context context){
	}

	public static boolean canOpenFileExt(String fileName){
		try{
			fileName.substring(fileName.lastIndexOf(".") + 1);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Example: report.v2.pdf gives pdf, archive. gives an empty string, and README gives null.
	 */
	public static String getFileExtension(String fileName) {
		if (fileName == null) {
			return null;
		}

		int lastDot = fileName.lastIndexOf('.');
		if (lastDot == -1) {
			return null;
		}
		return fileName.substring(lastDot + 1);
	}
	public static void openFileReader(Context context, String filePath) {
		String fileExt = getFileExtension(filePath);

		if (fileExt != null && fileExt.compareToIgnoreCase("pps") == 0) {
			fileExt = "ppt";
		}
		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		bundle.putString("fileExt", fileExt);
		bundle.putString("tempPath",context.getExternalFilesDir("tmp").getAbsolutePath());
	}
	public static void openFileReader(Context context, String filePath,String fileext) {
		String fileExt = fileext;

		if (fileExt.compareToIgnoreCase("pps") == 0) {
			fileExt = "ppt";
		}
		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		bundle.putString("fileExt", fileExt);
		bundle.putString("tempPath",context.getExternalFilesDir("tmp").getAbsolutePath());
	}

	public static void openFileReader_test(Context context, String file_Path) {
		File file = new File(file_Path);

		Intent install = new Intent(Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT >= 24) {
			// 参数2 应该和清单文件中的provider里面的authorities属性保持一致
			 Uri contentUri = FileProvider.getUriForFile(context, "com.hnszjc.provider", file);
			// 设置目标应用读取权限
			install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(contentUri, FileUtilities.getMimeType(file.getName()));

			
        }
        else{
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(file), FileUtilities.getMimeType(file.getName()));
        }

		// If no installed app handles the MIME type, startActivity throws
		// ActivityNotFoundException, and nothing here catches it.
		context.startActivity(install);
	}
}
