/*
 * Feeds a ViewPager with one AppTouchLearnFragment per PageParams entry. The constructor numbers
 * the entries in list order, and getItem packs the entry, its position and the shared book
 * configuration, free flag and number, touch type and group name into each fragment's argument
 * Bundle. FragmentStatePagerAdapter builds fragments lazily and may destroy and rebuild them, so
 * the fields are read again on every getItem call, and setTouchTypeEnum affects only pages built
 * after it.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.ui.touch.AppTouchLearnFragment;

import java.util.List;

public class AppTouchLearnViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's own list: it is renumbered in place and its size is the page count.
     */
    private List<PageParams> datas;
    private RespBookConfig respBookConfig;
    private TouchTypeEnum touchTypeEnum;

    private ViewPager mViewPager;
    private boolean mFree = false;
    private int mFreeModeuleNo;
    private String mGroupName;

    public AppTouchLearnViewPageAdapter(FragmentManager fm, ViewPager viewPager, List<PageParams> pageParamsList, RespBookConfig respBookConfig, boolean free, int freeModeuleNo, String groupName, TouchTypeEnum touchTypeUnit) {
        super(fm);
        this.datas = pageParamsList;
        this.respBookConfig = respBookConfig;
        this.touchTypeEnum = touchTypeUnit;
        this.mViewPager = viewPager;
        this.mFree = free;
        this.mFreeModeuleNo = freeModeuleNo;
        this.mGroupName = groupName;
        dealData(pageParamsList);
    }

    /**
     * Writes each entry's index into realNo as a decimal string, so the third entry gets "2". A
     * null or empty list is left untouched.
     */
    public void dealData(List<PageParams> pageParamsList) {
        if (pageParamsList != null && pageParamsList.size() > 0) {
            for (int i = 0; i < pageParamsList.size(); i++) {
                pageParamsList.get(i).setRealNo("" + i);
            }
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Fragment getItem(int position) {
        PageParams pageParams = datas.get(position);
        AppTouchLearnFragment appTouchLearnFragment = new AppTouchLearnFragment();
        // The context is handed to the fragment outside the Bundle, so it is not part of the saved
        // arguments.
        appTouchLearnFragment.setmContext(mViewPager.getContext());
        Bundle bundle = new Bundle();
        // The position is written onto the PageParams before it is serialized, so the page index
        // travels both inside the entry and under bundle_page_pos.
        pageParams.setPos(position);
        bundle.putSerializable("bundle_res_obj", pageParams);
        bundle.putSerializable("bundle_book_config", respBookConfig);
        bundle.putInt("bundle_page_pos", position);
        bundle.putInt("bundle_page_free_no", mFreeModeuleNo);
        bundle.putBoolean("bundle_page_free", mFree);
        bundle.putSerializable("bundle_touch_type", touchTypeEnum);
        bundle.putString("BUNDLE_GROUP_NAME", mGroupName);
        appTouchLearnFragment.setArguments(bundle);
        return appTouchLearnFragment;
    }

    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return  super.instantiateItem(container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs each discarded page index before the base class saves that fragment's state and
        // removes it.
        System.out.println("position Destory"+position);
        super.destroyItem(container, position, object);
    }
}
