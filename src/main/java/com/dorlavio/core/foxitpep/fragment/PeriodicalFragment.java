/*
 * Shows two pages in a tabbed pager: a "my periodicals" list and a periodical center, with one
 * action button on the right whose label and action follow the selected tab. On tab 0 the button
 * switches the list in and out of delete mode. On tab 1 it opens the center page's filter popup.
 * Phones and tablets get separate copies of the button, and only one of them is visible. Login
 * events from EventBus and the public autoRefresh both end in a refresh of the list page. initData
 * works on the views that initView binds and registers with EventBus; onDestroy undoes that
 * registration and clears the static instance.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.LoginEvent;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libbase.PEPBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的期刊例目Fragment
 */
public class PeriodicalFragment extends PEPBaseFragment {

    /**
     * Filled lazily by getInstance and set back to null in onDestroy, but only while it still
     * points at the instance being destroyed.
     */
    public static PeriodicalFragment periodicalFragment;
    public TabLayout tabLayoutBook;
    public ViewPager viewPagerBook;
    public MyPeriodicalFragment myPeriodicalFragment;
    public TabPageAdapter tabPageAdapter;
    /**
     * Two copies of the same action button: tvRightBtn for phones and tvRightBtnPad for tablets;
     * initData picks which one is visible.
     */
    public TextView tvRightBtn, tvRightBtnPad;
    public PeriodicalCenterFragment periodicalCenterFragment;

    /**
     * Creates the instance on first call and from then on returns the same one held in the
     * static field until that instance is destroyed.
     */
    public static PeriodicalFragment getInstance() {
        if (null == periodicalFragment) {
            periodicalFragment = new PeriodicalFragment();
        }
        return periodicalFragment;
    }


    @Override
    public void initView() {
        tabLayoutBook = (TabLayout) findViewById(R.id.tab_layout_book);
        viewPagerBook = (ViewPager) findViewById(R.id.view_pager_book);
        tvRightBtn = findViewById(R.id.tv_right_btn);
        tvRightBtnPad = findViewById(R.id.tv_right_btn_pad);
    }

    @Override
    public void initData() {
        // Both buttons get click listeners below, so whichever copy is visible behaves the same.
        if (ScreenUtils.isTabletDevice(getActivity())) {
            tvRightBtn.setVisibility(View.GONE);
            tvRightBtnPad.setVisibility(View.VISIBLE);
        } else {
            tvRightBtn.setVisibility(View.VISIBLE);
            tvRightBtnPad.setVisibility(View.GONE);
        }
        // Paired with the unregister in onDestroy; until then LoginEvent posts reach logEvent.
        EventBus.getDefault().register(this);
        // Fresh pages act as the default when the child manager holds none, for example on a first
        // launch.
        myPeriodicalFragment = new MyPeriodicalFragment();
        periodicalCenterFragment = new PeriodicalCenterFragment();
        // Pages restored by the child fragment manager are the ones the pager shows, so use them.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof MyPeriodicalFragment) {
                myPeriodicalFragment = (MyPeriodicalFragment) fragment;
            } else if (fragment instanceof PeriodicalCenterFragment) {
                periodicalCenterFragment = (PeriodicalCenterFragment) fragment;
            }
        }
        //设置Adapter
        tabPageAdapter = new TabPageAdapter(getChildFragmentManager(), getActivity());
        viewPagerBook.setAdapter(tabPageAdapter);
        // A limit of 3 is more than the two pages, so once both pages are created the pager keeps
        // them alive while the user switches tabs.
        viewPagerBook.setOffscreenPageLimit(3);
        tabLayoutBook.setupWithViewPager(viewPagerBook);
        // The bound of 2 matches getCount. Each tab gets an inflated custom view. Tab 0's title is
        // marked selected by hand because the tab listener is added later and never runs for the
        // initial selection.
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayoutBook.getTabAt(i);
            tab.setCustomView(tabPageAdapter.getCustomView(i));
            if (0 == i) {
                TextView tvTittle = tab.getCustomView().findViewById(R.id.tv_tab_tittle);
                tvTittle.setSelected(true);
            }
        }

        tabLayoutBook.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Returning to tab 0 resets the label to "编辑" and refreshes the list; switching to
                // tab 1 changes the label to "筛选".
                if (0 == position) {
                    tvRightBtn.setText("编辑");
                    tvRightBtnPad.setText("编辑");
                    if (null != myPeriodicalFragment) {
                        myPeriodicalFragment.autoRefresh();
                    }
                } else if (1 == position) {
                    tvRightBtn.setText("筛选");
                    tvRightBtnPad.setText("筛选");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Leaving tab 0 ends delete mode, so the "编辑" label set on return matches the
                // list's state.
                if (0 == position) {
                    if (myPeriodicalFragment.isDelete()) {
                        myPeriodicalFragment.setAdapterState(false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always names the action the next click will take: "编辑" enters delete
                // mode and "取消" leaves it.
                int position = tabLayoutBook.getSelectedTabPosition();
                if (0 == position) {
                    if (myPeriodicalFragment.isDelete()) {
                        tvRightBtn.setText("编辑");
                        myPeriodicalFragment.setAdapterState(false);
                    } else {
                        tvRightBtn.setText("取消");
                        myPeriodicalFragment.setAdapterState(true);
                    }
                } else if (1 == position) {
                    /**
                     * 筛选
                     */
                    periodicalCenterFragment.showPop();
                }

            }
        });

        // This is the tablet copy of the phone listener above; it changes only its own label.
        tvRightBtnPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tabLayoutBook.getSelectedTabPosition();
                if (0 == position) {
                    if (myPeriodicalFragment.isDelete()) {
                        tvRightBtnPad.setText("编辑");
                        myPeriodicalFragment.setAdapterState(false);
                    } else {
                        tvRightBtnPad.setText("取消");
                        myPeriodicalFragment.setAdapterState(true);
                    }
                } else if (1 == position) {
                    /**
                     * 筛选
                     */
                    periodicalCenterFragment.showPop();
                }
            }
        });

        // Add-book moves the pager to page 1, and the pager-to-tab link then runs onTabSelected to
        // set the "筛选" label.
        myPeriodicalFragment.setOnItemClickListener(new MyPeriodicalFragment.OnItemClickListener() {
            @Override
            public void onAddBookClick() {
                viewPagerBook.setCurrentItem(1);
            }

            @Override
            public void onLongClick() {
                // The guard keeps a long press from leaving delete mode when the list is already
                // in it.
                if (!myPeriodicalFragment.isDelete()) {
                    tvRightBtn.setText("取消");
                    tvRightBtnPad.setText("取消");
                    myPeriodicalFragment.setAdapterState(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_szjc;
    }

    //自定义TapLayout显示View
    public class TabPageAdapter extends FragmentPagerAdapter {
        public Context context;

        public TabPageAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return myPeriodicalFragment;
                case 1:
                    return periodicalCenterFragment;
                default:
                    // Any position other than 1 falls back to the list page, though getCount only
                    // ever allows 0 and 1.
                    return myPeriodicalFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Each call inflates a new view without a parent; positions other than 0 and 1 keep the
         * title the layout gives them.
         */
        public View getCustomView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tablayout_res, null);
            TextView tvTittle = view.findViewById(R.id.tv_tab_tittle);
            switch (position) {
                case 0:
                    tvTittle.setText("我的期刊");
                    break;
                case 1:
                    tvTittle.setText("期刊中心");
                    break;
            }


            return view;
        }
    }

    /**
     * This runs on the main thread, so the list refresh can safely touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logEvent(LoginEvent loginEvent) {
        if (null != myPeriodicalFragment) {
            myPeriodicalFragment.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (periodicalFragment == this) {
            periodicalFragment = null;
        }
    }

    /**
     * Public entry for outside callers; it does nothing before initData has created the list page.
     */
    public void autoRefresh() {
        if (null != myPeriodicalFragment) {
            myPeriodicalFragment.autoRefresh();
        }
    }
}
