/*
 * Pager adapter base with one page per address string. getCount follows the resource list and each
 * page view is its own key object. destroyItem cancels the page's pending long-press timer, drops
 * it from ivImageViews and detaches it from the container.
 */
package com.briderel.touch_image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个地址一页. 子类在 instantiateItem 中创建页面并加入 ivImageViews; 移出的页面在这里移除.
 */
public class BasePagerAdapter extends PagerAdapter {
	protected final Context mContext;
	protected final List<String> mResources;
	/**
	 * Live pages: subclasses add pages here in instantiateItem, and destroyItem removes them.
	 */
	protected final List<UrlTouchImageView> ivImageViews = new ArrayList<UrlTouchImageView>();

	public BasePagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds only while instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof UrlTouchImageView) {
			((UrlTouchImageView) object).getImageView().cancelTimer();
			ivImageViews.remove(object);
		}
		container.removeView((View) object);
	}
}
