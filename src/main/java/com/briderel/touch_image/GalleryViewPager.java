/*
 * ViewPager that stops claiming touches while two or more fingers are down and a current image is
 * set, so a pinch reaches the image's scale detector instead of turning the page.
 */
package com.briderel.touch_image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页的 ViewPager. mCurrentView 是当前页的图片 (由 UrlPagerAdapter.setPrimaryItem 设置):
 * 双指缩放时不拦截触摸, 交给图片; 图片放大后能否拖动由 TouchImageView.canScrollHorizontally 决定.
 */
public class GalleryViewPager extends ViewPager {
	public TouchImageView mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While mCurrentView is still null, normal paging interception applies even to
		// multi-touch.
		if (mCurrentView != null && event.getPointerCount() > 1)
			return false;
		return super.onInterceptTouchEvent(event);
	}
}
