package com.norvivel.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * Method Compatible Tools<br>
 * <p/>
 * 方法兼容类工具
 * 
 */
public class MethodsCompat {

	/**
	 * [Compatible method] OverridePendingTransition<br>
	 * <p/>
	 * 兼容方法 OverridePendingTransition
	 * 
	 * @param ctx
	 * @param id_in
	 * @param id_out
	 */
	public static void overridePendingTransition(Activity ctx, int id_in, int id_out) {
		// Forwards directly to Activity.overridePendingTransition with no version check.
		ctx.overridePendingTransition(id_in, id_out);
	}

	/**
	 * [Compatible method]
	 * MediaStore.Images.Thumbnails.getThumbnail<br>
	 * <p/>
	 * 兼容方法 MediaStore.Images.Thumbnails.getThumbnail
	 * 
	 * @param cr
	 * @param originalId
	 * @param kind
	 * @param options
	 * @return
	 */
	public static Bitmap getThumbnail(ContentResolver cr, long originalId, int kind, BitmapFactory.Options options) {
		// Returns null when no thumbnail can be produced for the given image id.
		return MediaStore.Images.Thumbnails.getThumbnail(cr, originalId, kind, options);
	}

	/**
	 * [Compatible method] Context.getExternalCacheDir()<br>
	 * <p/>
	 * 兼容方法 Context.getExternalCacheDir()
	 * 
	 * @param context
	 * @return
	 */
	public static File getExternalCacheDir(Context context) {
		// Returns null when shared external storage is unavailable, so callers need a fallback
		// directory.
		return context.getExternalCacheDir();
	}

	/**
	 * [Compatible method] Activity.recreate<br>
	 * <p/>
	 * 兼容方法 Activity.recreate
	 * 
	 * @param act
	 */
	public static void recreate(Activity act) {
		// Below API 11 this does nothing and the activity is not recreated.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			act.recreate();
		}
	}

	/**
	 * [Compatible method] View.setLayerType<br>
	 * <p/>
	 * 兼容方法 View.setLayerType
	 * 
	 * @param v
	 * @param type
	 * @param paint
	 */
	@SuppressLint("NewApi")
	public static void setLayerType(View v, int type, Paint paint) {
		// The version check is why the NewApi lint warning is suppressed; older releases ignore
		// the layer type.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			v.setLayerType(type, paint);
		}
	}

	/**
	 * [Compatible method] Window.setUiOptions(ui_options) <br>
	 * <p/>
	 * 兼容方法 Window.setUiOptions(ui_options)
	 * 
	 * @param w
	 * @param ui_options
	 */
	@SuppressLint("NewApi")
	public static void setUiOptions(Window w, int ui_options) {
		// Before API 14 the options are dropped silently.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			w.setUiOptions(ui_options);
		}
	}
}
