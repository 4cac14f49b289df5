/*
 * Full-screen dialog that pages through images by path or URL, one zoomable PhotoView per page,
 * with a "current/total" label. The adapter reads urls directly and is not notified of later
 * changes, and the label is first set from urls when the view is created. The close button calls
 * onCloseListener if set and otherwise dismisses the dialog. Subclasses can hide that button
 * through isShowClose.
 */
package com.dorlavio.core.uibase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.view.photo.PhotoView;
import com.dorlavio.core.libimage.PEPImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片翻页查看（本地路径或网址），页码显示为“当前/总数”，关闭按钮关掉弹框
 */
public class PEPPhotoPageFragment extends DialogFragment {
    public ArrayList<String> urls = new ArrayList<>();
    public View.OnClickListener onCloseListener;
    public ViewPager viewPager;
    public TextView tvPageNum;

    public void addUrls(List<String> list) {
        urls.addAll(list);
    }

    /**
     * Replaces the list object itself, while addUrls appends to the current list.
     */
    public void setUrls(ArrayList<String> list) {
        urls = list;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        onCloseListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme in onCreate because setStyle has no effect once onCreateDialog
        // has run.
        setStyle(STYLE_NORMAL, R.style.CommonDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pep_fragment_photo_page, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        tvPageNum = view.findViewById(R.id.tv_page_num);
        View close = view.findViewById(R.id.iv_close);
        close.setVisibility(isShowClose() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            if (onCloseListener != null) {
                onCloseListener.onClick(v);
            } else {
                // Without a listener the close button dismisses the dialog; a listener takes over
                // that job.
                dismissAllowingStateLoss();
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its PhotoView, so the view and its key are the same
                // object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each created page starts its own Glide request, tied to the container's context.
                PEPImageManager.getInstance().load(container.getContext(), photoView, urls.get(position));
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes each page the pager drops from the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNum(position);
            }
        });
        // onPageSelected does not fire for the first page, so the label for index 0 is set here.
        showPageNum(0);
        return view;
    }

    private void showPageNum(int position) {
        // With 5 images at position 2 it shows "3/5"; with one image or none the label is empty.
        tvPageNum.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    public boolean isShowClose() {
        return true;
    }
}
