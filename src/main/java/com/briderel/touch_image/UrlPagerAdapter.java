/*
 * Builds one URL-backed touch image view per pager page, gives each the shared click callback and
 * tells the GalleryViewPager which inner image view is current; ondestroy cancels the timer of
 * each recorded view, so the owning activity calls it when destroyed.
 */
package com.briderel.touch_image;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {

    private TouchImageView.Onclick onclick;

    public UrlPagerAdapter(Context context, List<String> res, TouchImageView.Onclick onclick) {
        super(context, res);
        this.onclick = onclick;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView iv = new UrlTouchImageView(mContext);
        iv.setOnclick(onclick);
        iv.setUrl(mResources.get(position));
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(iv, 0);
        // Recorded so ondestroy can later reach this view's timer.
        ivImageViews.add(iv);
        return iv;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast below needs a GalleryViewPager container and a UrlTouchImageView page object,
        // as instantiateItem returns.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
    }
    
    public void ondestroy() {
    	for(UrlTouchImageView v : ivImageViews){
    		v.getImageView().cancelTimer();
    	}
    }
}
