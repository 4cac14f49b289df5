/*
 * Feeds a ViewPager one inflated card per scene page. Each card takes its background from the
 * page, and loads the role image with Glide only when a role address is present. Cards are added
 * to and removed from the container directly, and the view itself serves as the page key.
 */
package com.minobex.ns.ui.study.adapter.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.minobex.ns.model.study.scene.RespScenePage;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

/**
 * 场景对话的角色卡片：每页一张卡片，底色为 bgUrl 的图，角色图从 roleUrl 加载（“全部角色”页没有角色图）
 */
public class ScenePagerAdapter extends PagerAdapter {

    private List<RespScenePage> datas;
    private Context mContext;

    public ScenePagerAdapter(List<RespScenePage> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so an identity comparison is enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RespScenePage page = datas.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.us_list_cell_scene_page, container, false);
        // getBgUrl is used as a drawable resource id, not as an address.
        view.setBackgroundResource(page.getBgUrl());
        ImageView ivRole = view.findViewById(R.id.iv_role);
        // A blank role address leaves the image view empty instead of starting a Glide load.
        if (StringUtils.isNotBlank(page.getRoleUrl())) {
            Glide.with(mContext).load(page.getRoleUrl()).into(ivRole);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
