/*
 * Implements ImageLoader on top of Glide. Each method does nothing when Judge.isEmpty reports the
 * ImageView as empty. Otherwise it uses GIF decoding when the source's toString contains ".gif"
 * anywhere and loads into the view with a placeholder. The variants differ in the placeholder (the
 * built-in ic_placeholder or the caller's plHolder), in extra request options, in circle cropping
 * with the same image shown on error, or in rounded center-cropped corners.
 */
package com.syririx.xwidget.glides_widget;

import android.widget.ImageView;

import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderGlobal implements ImageLoader
{
    @Override
    public void load(ImageView imageView, Object url) {
        if (!Judge.isEmpty(imageView)) {
            // url is dereferenced through toString, so it must be non-null. Any string containing
            // ".gif", such as "a.gif?x=1", is treated as a GIF.
            if (url.toString().contains(".gif")) {
                Glide.with(imageView).asGif().load(url).placeholder(R.mipmap.ic_placeholder).into(imageView);
            } else {
                Glide.with(imageView).load(url).placeholder(R.mipmap.ic_placeholder).into(imageView);
            }
        }
    }

    @Override
    public void load(ImageView imageView, Object url, int plHolder) {
        if (!Judge.isEmpty(imageView)) {
            if (url.toString().contains(".gif")) {
                Glide.with(imageView).asGif().load(url).placeholder(plHolder).into(imageView);
            } else {
                Glide.with(imageView).load(url).placeholder(plHolder).into(imageView);
            }
        }
    }

    @Override
    public void load(ImageView imageView, Object url, Object option) {
        if (!Judge.isEmpty(imageView)) {
            if (url.toString().contains(".gif")) {
                // option is cast to Glide's BaseRequestOptions, for example a RequestOptions, so
                // any other type throws a ClassCastException.
                Glide.with(imageView).asGif().load(url).placeholder(R.mipmap.ic_placeholder).apply((BaseRequestOptions) option).into(imageView);
            } else {
                Glide.with(imageView).load(url).placeholder(R.mipmap.ic_placeholder).apply((BaseRequestOptions) option).into(imageView);
            }
        }
    }

    @Override
    public void load(ImageView imageView, Object url, int plHolder, Object option) {
        if (!Judge.isEmpty(imageView)) {
            if (url.toString().contains(".gif")) {
                Glide.with(imageView).asGif().load(url).placeholder(plHolder).apply((BaseRequestOptions) option).into(imageView);
            } else {
                Glide.with(imageView).load(url).placeholder(plHolder).apply((BaseRequestOptions) option).into(imageView);
            }
        }
    }

    @Override
    public void loadWithCircle(ImageView imageView, Object url) {
        if (!Judge.isEmpty(imageView)) {
            if (url.toString().contains(".gif")) {
                // ic_head serves as both the placeholder and the error image, so a failed load
                // still shows the default head.
                Glide.with(imageView).asGif().load(url).circleCrop().placeholder(R.mipmap.ic_head).error(R.mipmap.ic_head).into(imageView);
            } else {
                Glide.with(imageView).load(url).circleCrop().placeholder(R.mipmap.ic_head).error(R.mipmap.ic_head).into(imageView);
            }
        }
    }

    @Override
    public void loadWithCircle(ImageView imageView, Object url, int plHolder) {
        if (!Judge.isEmpty(imageView)) {
            if (url.toString().contains(".gif")) {
                Glide.with(imageView).asGif().load(url).circleCrop().placeholder(plHolder).error(plHolder).into(imageView);
            } else {
                Glide.with(imageView).load(url).circleCrop().placeholder(plHolder).error(plHolder).into(imageView);
            }
        }

    }

    @Override
    public void loadRound(ImageView imageView, Object url, int plHolder) {
        // plHolder is used here as the corner radius in pixels with a margin of 0, not as a
        // placeholder. The image is center-cropped first and then its corners are rounded; for
        // example, 16 gives 16px corners.
        RequestOptions options= new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation(plHolder, 0));
        if (!Judge.isEmpty(imageView)) {
            if (url.toString().contains(".gif")) {
                Glide.with(imageView).asGif().load(url).placeholder(R.mipmap.ic_placeholder).centerCrop().apply(options).into(imageView);

            } else {
                Glide.with(imageView).load(url).placeholder(R.mipmap.ic_placeholder).centerCrop().apply(options).into(imageView);

            }
        }
    }
}
