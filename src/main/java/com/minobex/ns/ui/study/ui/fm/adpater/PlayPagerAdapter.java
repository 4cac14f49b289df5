/*
 * Shows a fixed list of ready-made views as ViewPager pages. Each page's key object is the view
 * itself: it is added to the container when the page is created and removed when it is destroyed.
 */
package com.minobex.ns.ui.study.ui.fm.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * FM 播放页的分页：封面页与歌词页，各页为现成的 View
 */
public class PlayPagerAdapter extends PagerAdapter {

    private List<View> mViews;
    private Context mContext;

    public PlayPagerAdapter(List<View> views, Context context) {
        mViews = views;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object returned by instantiateItem is the view, so a reference comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // The view must have no parent at this point; Android's addView throws if it is still
        // attached elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
