/*
 * Loads a resource id into an ImageView with Glide, either as an animated GIF or as a plain image,
 * and does nothing when the context is null.
 */
package com.dorlavio.evaluation.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadAsGif(Context context, int id, ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).asGif().load(id).into(imageView);
    }

    public static void loadIcon(Context context, int id, ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(id).into(imageView);
    }
}
