/*
 * Process-wide singleton that loads images into ImageViews through Glide, tied to a Context or a
 * Fragment lifecycle, with an optional crop and rounded corners.
 */
package com.dorlavio.core.libimage;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载，交给 Glide
 */
public class PEPImageManager {
    public static PEPImageManager instance = new PEPImageManager();

    public static PEPImageManager getInstance() {
        return instance;
    }

    public void load(Context context, ImageView view, Object model) {
        Glide.with(context).load(model).into(view);
    }

    public void load(Fragment fragment, ImageView view, Object model) {
        // Tying the request to the fragment lets Glide pause and clear it with that fragment's
        // lifecycle.
        Glide.with(fragment).load(model).into(view);
    }

    public void loadRoundedCrop(Context context, ImageView view, Object model) {
        // 6dp in pixels: at density 3 the radius is 18px.
        int radius = (int) (6 * context.getResources().getDisplayMetrics().density);
        // CenterCrop runs first, so the corners are rounded on the cropped image.
        Glide.with(context).load(model).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }
}
