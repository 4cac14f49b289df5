/*
 * Loads images through Universal Image Loader with one shared option set. It either displays an
 * image straight into an ImageView or saves it synchronously as a JPEG file and reports the
 * outcome to a Handler.
 */
package com.briderel.ebook;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.briderel.R;
import com.briderel.app.Application_hnszjc;

import java.io.File;
import java.io.FileOutputStream;

public class LoadImage {

	public static void getImage(ImageView ImageView, String url)
	{
		ImageLoader.getInstance().displayImage(url, ImageView, options);
	}

	/**
	 * Static fields are set up when the class loads, so these options exist before either method
	 * runs, even though they are declared after getImage.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ebook_load_bg_ss) // resource or drawable
			.showImageForEmptyUri(R.drawable.ebook_downloadfailure) // resource or drawable
			.showImageOnFail(R.drawable.ebook_downloadfailure) // resource or drawable
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();

	public static void saveBitmap(String url, Handler mHandler){
		int result = 0;
		// loadImageSync blocks the calling thread until the image is fetched and decoded; a null
		// result skips the write and reports 0.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, options);// 根据URL获取Bitmap
		if (bitmap != null)
		{
			// The file name is the URL text after its last slash; for example, a URL ending in
			// /pics/a.png is saved as a.png, but the bytes are written as JPEG.
			File file = new File(Application_hnszjc.getInstance().getDownFileStorePath("/image/"), url.substring(url.lastIndexOf("/") + 1));
			if (file.exists())
				file.delete();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e0) {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e1) {

					}
				}
				result = 0;
				mHandler.sendEmptyMessage(result);
				return;
			}
			try {
				bitmap.recycle();
			} catch (Exception e) {

			}
			result = 1;
		}
		// The message what is 1 only after a successful write, and 0 when loading fails.
		mHandler.sendEmptyMessage(result);
	}

}
