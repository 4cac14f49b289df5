/*
 * Holds one process-wide ImageLoader, created at class load and returned unchanged by getInstance.
 */
package com.syririx.xwidget.glides_widget;

/**
 * 全局图片加载器（默认 Glide 实现）
 */
public class XImage {

    private static ImageLoader sImageLoader = new ImageLoaderGlobal();

    public static ImageLoader getInstance() {
        return sImageLoader;
    }
}
