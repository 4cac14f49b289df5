/*
 * Contract for putting an image from a source given as Object into an ImageView, with plain,
 * circle and round variants, some of which take plHolder or an option object.
 */
package com.syririx.xwidget.glides_widget;

import android.widget.ImageView;

/**
 * 图片加载接口
 */
public interface ImageLoader {

    void load(ImageView imageView, Object url);

    void load(ImageView imageView, Object url, int plHolder);

    void load(ImageView imageView, Object url, Object option);

    void load(ImageView imageView, Object url, int plHolder, Object option);

    void loadWithCircle(ImageView imageView, Object url);

    void loadWithCircle(ImageView imageView, Object url, int plHolder);

    void loadRound(ImageView imageView, Object url, int plHolder);
}
