/*
 * Feeds a ViewPager with one NewTouchLearnFragment per book page, passing each page and the shared
 * book settings in the fragment's argument bundle. On tablets getCount pads an odd page count to
 * an even one, and getItem builds an empty page for the padded slot. In landscape getPageWidth
 * gives each page half the pager width, so two pages sit side by side. Even positions are marked
 * not left and odd positions left through setLeft.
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

import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.ui.touch.NewTouchLearnFragment;
import com.minobex.ns.utils.XAPPdeviceUtil;

import java.util.List;

public class NewTouchLearnViewPageAdapter extends FragmentStatePagerAdapter {

        private Context mContext; // 上下文实例
        private List<NewBookPages> datas;
        private TouchTypeEnum touchTypeEnum;
        private ViewPager mViewPager;
        private RespBookConfig respBookConfig;
        private int mFreeModeuleNo;
        /**
         * The free flag and module number are copied unchanged into every fragment's bundle.
         */
        private boolean mFree = false;
        private String mGroupName;

        private String mBookname;

    /**
     * @param context      上下文
     * @param fm           fragmentManager
     * @param viewPager    viewpager
     * @param pageInfos    加载数据
     * @param respBookConfig 配置类
     */
    public NewTouchLearnViewPageAdapter(Context context, FragmentManager fm, ViewPager viewPager, List<NewBookPages> pageInfos, RespBookConfig respBookConfig, boolean isFree, int moduleNo, String mgroupName, TouchTypeEnum touchTypeEnum, String bookName) {
        super(fm);
        mContext = context;
        // The list is kept by reference, so later changes to it reach getCount and getItem.
        this.datas = pageInfos;
        this.respBookConfig = respBookConfig;
        this.touchTypeEnum = touchTypeEnum;
        this.mViewPager = viewPager;
        this.mFree = isFree;
        this.mFreeModeuleNo = moduleNo;
        this.mGroupName = mgroupName;
        this.mBookname = bookName;

    }


    @Override
    public float getPageWidth(int position) {
        // Landscape gives each page half the pager width; portrait, any other orientation, or an
        // exception while reading the configuration uses the default width.
        try {
            Configuration configuration = mContext.getResources().getConfiguration();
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
     * 指定有多少个页可以滑动；平板上补齐为偶数页。
     */
    @Override
    public int getCount() {
        // For example, 7 pages become 8 on a tablet, so the last two-page spread is complete; 8
        // stay 8, and non-tablets always get the list size.
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (datas.size() % 2 == 0) {
                return datas.size();
            } else {
                return datas.size() + 1;
            }

        }


        return datas.size();
    }


    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        NewBookPages params;
        // A position past the list can only be the tablet padding slot, which gets a new empty
        // NewBookPages at pos 0.
        if (position < datas.size()) {
            params = datas.get(position);
            // setPos changes the shared list entry itself before it is serialized into the bundle.
            params.setPos(position);
        } else {
            params = new NewBookPages();
            params.setPos(0);
        }

        NewTouchLearnFragment fragment = new NewTouchLearnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_res_obj", params);
        bundle.putSerializable("bundle_book_config", respBookConfig);
        bundle.putInt("bundle_page_pos", position);
        bundle.putInt("bundle_page_free_no", mFreeModeuleNo);
        bundle.putBoolean("bundle_page_free", mFree);
        bundle.putSerializable("bundle_touch_type", touchTypeEnum);
        bundle.putString("BUNDLE_GROUP_NAME", mGroupName);
        bundle.putString("BUNDLE_BOOK_NAME", mBookname);
        fragment.setArguments(bundle);
        // Even positions get setLeft(false) and odd ones setLeft(true); for example, position 3 is
        // marked left.
        if (position % 2 == 0) {
            fragment.setLeft(false);
        } else {
            fragment.setLeft(true);
        }


        return fragment;
    }

    /**
     * Only fragments created after this call see the new type, since getItem reads it when
     * building each bundle.
     */
    public void setTouchTypeEnum(TouchTypeEnum touchTypeEnum) {
        this.touchTypeEnum = touchTypeEnum;
    }

    /**
     * This and the next two overrides only delegate to FragmentStatePagerAdapter, which creates,
     * saves and removes the fragments.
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
