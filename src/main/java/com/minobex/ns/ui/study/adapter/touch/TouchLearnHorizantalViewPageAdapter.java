/*
 * Feeds a ViewPager with one TouchLearnFragment per PageParams entry, packing each page and the
 * shared book settings into the fragment's argument bundle. The constructor numbers every page
 * through dealData before any fragment exists. getCount equals the list size with no padding, and
 * in landscape each page takes half the pager width.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.ui.touch.TouchLearnFragment;

import java.util.List;

public class TouchLearnHorizantalViewPageAdapter extends FragmentStatePagerAdapter {

    private Context context; // 上下文实例
    private List<PageParams> datas;
    private TouchTypeEnum touchTypeEnum;
    private ViewPager mViewPager;
    private RespBookConfig respBookConfig;
    private int mFreeModeuleNo;
    private boolean mFree = false;

    private String mGroupName;

    public TouchLearnHorizantalViewPageAdapter(Context context, FragmentManager fm, ViewPager viewPager, List<PageParams> pageInfos, RespBookConfig respBookConfig, boolean isFree, int moduleNo, String mgroupName, TouchTypeEnum touchTypeEnum) {
        super(fm);
        this.context = context;
        this.datas = pageInfos;
        this.respBookConfig = respBookConfig;
        this.touchTypeEnum = touchTypeEnum;
        this.mViewPager = viewPager;
        this.mFree = isFree;
        this.mFreeModeuleNo = moduleNo;
        this.mGroupName = mgroupName;
        // Running dealData here sets each entry's realNo before getItem can serialize it.
        dealData(pageInfos);
    }


    @Override
    public float getPageWidth(int position) {
        // Landscape gives each page half the pager width; portrait, any other orientation, or an
        // exception falls back to the default width.
        try {
            Configuration configuration = context.getResources().getConfiguration();
            final int i = configuration.orientation;
            if (i == Configuration.ORIENTATION_LANDSCAPE) {
                return 0.5f;
            } else if (i == Configuration.ORIENTATION_PORTRAIT) {
                return super.getPageWidth(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.getPageWidth(position);
        }
        return super.getPageWidth(position);
    }

    /**
     * Sets each entry's realNo to its index as text, so the third page gets "2"; a null or empty
     * list is left alone.
     */
    public void dealData(List<PageParams> pageInfos) {
        if (pageInfos != null && pageInfos.size() > 0) {
            for (int i = 0; i < pageInfos.size(); i++) {
                pageInfos.get(i).setRealNo(i + "");
            }
        }
    }

    /**
     * 指定有多少个页可以滑动。
     */
    @Override
    public int getCount() {
        // Each position maps to exactly one list entry, so getItem can index datas directly.
        return datas.size();
    }


    @Override
    public Fragment getItem(int position) {
        PageParams params = datas.get(position);
        TouchLearnFragment fragment = new TouchLearnFragment();
        // The fragment gets the pager's context directly, in addition to its bundle.
        fragment.setmContext(mViewPager.getContext());
        Bundle bundle = new Bundle();
        // setPos changes the shared list entry before serialization, so the serialized page
        // carries its current position.
        params.setPos(position);
        bundle.putSerializable("bundle_res_obj", params);
        bundle.putSerializable("bundle_book_config", respBookConfig);
        bundle.putInt("bundle_page_pos", position);
        bundle.putInt("bundle_page_free_no", mFreeModeuleNo);
        bundle.putBoolean("bundle_page_free", mFree);
        bundle.putSerializable("bundle_touch_type", touchTypeEnum);
        bundle.putString("BUNDLE_GROUP_NAME", mGroupName);
        fragment.setArguments(bundle);
        // The position is also set on the fragment directly, apart from bundle_page_pos.
        fragment.setCurentPos(position);


        return fragment;
    }


    /**
     * Only fragments created after this call see the new type, because it is read in getItem.
     */
    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }

    /**
     * These overrides only delegate to FragmentStatePagerAdapter, which manages creating, saving
     * and removing the fragments.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {

        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }


}
