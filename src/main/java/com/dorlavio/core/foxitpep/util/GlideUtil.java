/*
 * Image loading: one method goes through PEPImageManager and two use Glide directly, with
 * different scaling.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlavio.core.libimage.PEPImageManager;

/**
 * 图片加载：学科图片按原比例居中裁切，大图按原图加载
 */
public class GlideUtil {
    /**
     * Created eagerly, so getInstance never returns null unless a caller assigns this public
     * field.
     */
    public static GlideUtil instance = new GlideUtil();

    public static GlideUtil getInstance() {
        return instance;
    }

    public void load(Context context, ImageView view, String url) {
        PEPImageManager.getInstance().load(context, view, url);
    }

    public void loadSubjectImage(Context context, ImageView view, String url) {
        // centerCrop fills the whole view and cuts off whatever overflows.
        Glide.with(context).load(url).centerCrop().into(view);
    }

    public static void loadPhoto(Context context, String url, ImageView view) {
        // fitCenter scales the whole image to fit inside the view, so nothing is cut off.
        Glide.with(context).load(url).fitCenter().into(view);
    }
}
