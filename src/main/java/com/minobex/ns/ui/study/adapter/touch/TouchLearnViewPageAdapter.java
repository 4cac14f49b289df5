/*
 * Feeds a ViewPager with one TouchLearnFragment per PageParams entry, building each fragment's
 * argument Bundle from that page's parameters plus settings shared by all pages: book config, free
 * flag and module number, touch type and group name. The FragmentStatePagerAdapter base decides
 * when getItem runs and when off-screen fragments are saved and destroyed, so a fragment's
 * arguments are fixed when it is created.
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
import com.minobex.ns.ui.study.ui.touch.TouchLearnFragment;

import java.util.List;

public class TouchLearnViewPageAdapter extends FragmentStatePagerAdapter {
    private List<PageParams> datas;
    private RespBookConfig respBookConfig;
    private TouchTypeEnum touchTypeEnum;
    private ViewPager mViewPager;
    private boolean mFree = false;
    private  int mFreeModeuleNo;
    private String mGroupName;
    public TouchLearnViewPageAdapter(FragmentManager fm, ViewPager viewPager, List<PageParams> datas
                                     , RespBookConfig respBookConfig, boolean isFree, int freeModeuleNo, String groupName,TouchTypeEnum touchTypeEnum) {
        super(fm);
        this.datas=datas;
        this.respBookConfig=respBookConfig;
        this.touchTypeEnum=touchTypeEnum;
        this.mViewPager=viewPager;
        this.mFree = isFree;
        this.mFreeModeuleNo=freeModeuleNo;
        this.mGroupName=groupName;
    }


    @Override
    public int getCount() {
        // The page count comes straight from the list passed to the constructor, so the pager only
        // sees added or removed entries once it is told the data changed.
        return datas.size();
    }


    @Override
    public Fragment getItem(int position) {
        PageParams pageParams = datas.get(position);
        TouchLearnFragment touchLearnFragment = new TouchLearnFragment();
        Bundle bundle = new Bundle();
        // This writes the index into the shared PageParams object itself before serializing it, so
        // the entry in datas is changed too, and the fragment gets its position both inside that
        // object and as "bundle_page_pos".
        pageParams.setPos(position);
        bundle.putSerializable("bundle_res_obj", pageParams);
        bundle.putSerializable("bundle_book_config", respBookConfig);
        bundle.putInt("bundle_page_pos", position);
        bundle.putInt("bundle_page_free_no", mFreeModeuleNo);
        bundle.putBoolean("bundle_page_free", mFree);
        bundle.putSerializable("bundle_touch_type", touchTypeEnum);
        // The key is upper-case, unlike the other keys, and the fragment must read this exact
        // string.
        bundle.putString("BUNDLE_GROUP_NAME", mGroupName);
        touchLearnFragment.setArguments(bundle);
        return touchLearnFragment;
    }
    /**
     * Fragments that already exist keep the touch type they were built with; only fragments
     * created by later getItem calls receive the new value.
     */
    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Prints the position each time the base class destroys a page that has left the retained
        // range.
        System.out.println("position Destory" + position);
        super.destroyItem(container, position, object);
    }

}
