/*
 * Page container holding one TouchImageView that matches the parent size. setOnclick passes the
 * listener through, and setUrl hands the image view and address to LoadImage.getImage to fill it.
 */
package com.briderel.touch_image;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briderel.ebook.LoadImage;

/**
 * 一页: 铺满的 TouchImageView, 图片由 LoadImage 按地址异步装载 (装载中、失败时显示占位图).
 */
public class UrlTouchImageView extends RelativeLayout {
	/**
	 * BasePagerAdapter reaches this through getImageView to cancel its long-press timer when the
	 * page is destroyed.
	 */
	protected TouchImageView mImageView;

	public UrlTouchImageView(Context context) {
		super(context);
		mImageView = new TouchImageView(context);
		addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	public void setOnclick(TouchImageView.Onclick onclick) {
		mImageView.setOnclick(onclick);
	}

	public void setUrl(String url) {
		LoadImage.getImage(mImageView, url);
	}
}
