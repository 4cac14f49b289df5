/*
 * A left-side dialog that shows a tab pager of resource lists and lets the user drag a resource
 * onto viewPepZaltero as an annotation. initData sets pageCount to 1 or 2 depending on whether a
 * subscribe fragment was supplied, creates myResourceFragment, then builds the adapter and tabs
 * from that count. When the resource fragment reports a drag, the list container is hidden and the
 * GraticuleView overlay is shown. Dropping on the overlay adds the annotation at the drop point
 * and closes the dialog, and cancelling just closes it. Activity results are forwarded to the
 * resource fragment.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.view.GraticuleView;
import com.dorlavio.core.foxitpep.view.PEPZalteroView;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

/**
 * Left-side panel with a "我的资源" tab and, only when a subscribe fragment is passed in, a "我的订阅"
 * tab. Dragging a resource swaps the list for a drag overlay that places an annotation on
 * viewPepZaltero.
 */
public class MyResourceAndSubscribeDialogFragment extends PEPBaseDialogFragment {
    /**
     * Passed unchanged to the MyResourceFragment created in getResourceFragment.
     */
    public final String bookId;
    public final PEPZalteroView viewPepZaltero;
    public final int currentPage;
    /**
     * Stays null when the three-argument constructor is used, and that null is what limits the
     * pager to one tab.
     */
    public Fragment mySubscribeFragment;
    public MyResourceFragment myResourceFragment;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public GraticuleView gvDragView;
    public RelativeLayout rlBg;
    /**
     * Read by TabPageAdapter.getCount and by the tab setup loop, so it must be set before the
     * adapter is attached.
     */
    public int pageCount = 1;
    public TextView tvBack;
    public TabPageAdapter tabPageAdapter;
    public LinearLayout contentRes;

    /**
     * Passing a non-null mySubscribeFragment gives two tabs, with it shown at position 1.
     */
    public MyResourceAndSubscribeDialogFragment(PEPZalteroView viewPepZaltero, String bookId, int currentPage, Fragment mySubscribeFragment) {
        this.viewPepZaltero = viewPepZaltero;
        this.bookId = bookId;
        this.currentPage = currentPage;
        this.mySubscribeFragment = mySubscribeFragment;
    }

    public MyResourceAndSubscribeDialogFragment(PEPZalteroView viewPepZaltero, String bookId, int currentPage) {
        this.viewPepZaltero = viewPepZaltero;
        this.bookId = bookId;
        this.currentPage = currentPage;
    }

    @Override
    public boolean isAnimateTouch() {
        return false;
    }

    @Override
    public int getLayoutId() {
        if (PepApp.isPrimaryStudent()) {
            return R.layout.fragment_myres_subscribe_list_pupil;//小学
        } else {
            return R.layout.fragment_myres_subscribe_list;
        }
    }

    @Override
    public void initView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        contentRes = (LinearLayout) findViewById(R.id.content_res);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager_res);
        gvDragView = (GraticuleView) findViewById(R.id.gv_drag_view);
        tvBack = (TextView) findViewById(R.id.tv_back);
    }

    public void updatePageCount() {
    }

    @Override
    public void initData() {
        // With only one tab, only the indicator colour is set: green for primary students and
        // white otherwise.
        if (mySubscribeFragment == null) {
            pageCount = 1;
            if (PepApp.isPrimaryStudent() && getContext() != null) {//小学
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_pupil));
            } else {
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));
            }
        } else {
            pageCount = 2;
        }
        updatePageCount();

        // Must run before the adapter is built and before setOnDragListener below, since both use
        // myResourceFragment.
        getResourceFragment();

        tabPageAdapter = new TabPageAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(tabPageAdapter);

        // A limit of 2 covers every page the pager can have, so neither tab's fragment is
        // destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) exists for each i
        // below pageCount.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pageCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabPageAdapter.getCustomView(i));
            // Only the first tab's title starts selected, matching the pager's initial page 0.
            if (i == 0) {
                TextView tabTittle = tab.getCustomView().findViewById(R.id.tv_tab_tittle);
                tabTittle.setSelected(true);
            }
        }


        // Gives the overlay the view that the dragged resource will be dropped onto.
        gvDragView.setView(viewPepZaltero);

        gvDragView.setOnMyDragListener(new GraticuleView.OnMyDragListener() {
            @Override
            public void onCancel() {
                gvDragView.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onDrag(PointF point, String linkUrl) {
                gvDragView.setVisibility(View.GONE);
                viewPepZaltero.addDragAnnot(point, linkUrl);
                dismiss();
            }

        });

        myResourceFragment.setOnDragListener(new MyResourceFragment.OnDragListener() {
            @Override
            public void onDrag() {
                // The overlay replaces the resource list on screen for the duration of the drag.
                gvDragView.setVisibility(View.VISIBLE);
                contentRes.setVisibility(View.GONE);
            }
        });

        rlBg.setOnClickListener(v -> {
            // Closes toward the left, the same side getAnimateStart reports.
            close(Gravity.LEFT);
        });
        tvBack.setOnClickListener(v -> {
            dismiss();
        });

    }

    /**
     * Creates a new instance on each call, so calling it again replaces the fragment that already
     * has the drag listener.
     */
    public void getResourceFragment() {
        myResourceFragment = new MyResourceFragment(viewPepZaltero, bookId, currentPage);
    }

    /**
     * Position 1 is used only when pageCount is 2. Any other position falls back to the resource
     * fragment.
     */
    public Fragment getFragment(int position) {
        switch (position) {
            case 0:
                return myResourceFragment;
            case 1:
                return mySubscribeFragment;
            default:
                return myResourceFragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result reaches the resource fragment first and only then the base class.
        if (myResourceFragment != null) {
            myResourceFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getAnimateStart() {
        return Gravity.LEFT;
    }

    /**
     * An inner class that reads pageCount, getFragment and the resources of the enclosing dialog.
     */
    public class TabPageAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public TabPageAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Inflates a fresh tab view on each call. Position 0 shows "我的资源", in white for primary
         * students; position 1 shows "我的订阅". Any other position keeps the layout's own text.
         */
        public View getCustomView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tablayout_res, null);
            TextView tvTitle = view.findViewById(R.id.tv_tab_tittle);
            switch (position) {
                case 0:
                    if (PepApp.isPrimaryStudent()) {
                        tvTitle.setTextColor(getResources().getColor(R.color.white));
                    }
                    tvTitle.setText("我的资源");
                    break;
                case 1:
                    tvTitle.setText("我的订阅");
                    break;
            }
            return view;
        }
    }
}
