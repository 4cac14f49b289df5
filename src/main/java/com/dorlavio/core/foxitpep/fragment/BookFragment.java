/*
 * Hosts a two-page ViewPager. Page 0 is the user's own book list (MyBookFragment) and page 1 is
 * the book center (BookCenterFragment). initData creates both children, wires their callbacks back
 * into the pager, and keeps logged-out users off page 0 by forcing page 1. The fragment registers
 * with EventBus in initView and unregisters in onDestroy; while registered, each LoginEvent
 * refreshes both child pages on the main thread. An open-book listener set on this fragment is
 * forwarded to the book list only if it was set before initData runs.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.LoginEvent;
import com.dorlavio.core.libbase.PEPBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookFragment extends PEPBaseFragment {
    public TabLayout tabLayoutBook;
    public ViewPager viewPagerBook;
    public TextView tvRightBtnPad;
    public RelativeLayout rlBookTittle;
    /**
     * 单例
     */
    public static BookFragment bookFragment;
    public TextView tvRightBtn;

    /**
     * 用于绑定页面
     */
    public TabPageAdapter tabPageAdapter;

    /**
     * 我的pdf
     */
    public MyBookFragment myBookFragment;

    /**
     * 电子教材库
     */
    public BookCenterFragment bookCenterFragment;

    /**
     * 获取类的实例
     */
    public static BookFragment getInstance() {
        // Lazy shared instance: the first call creates the fragment and every later call returns
        // that same object, so all callers share one set of child pages.
        if (null == bookFragment) {
            bookFragment = new BookFragment();
        }
        return bookFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_szjc;
    }

    @Override
    public void initView() {
        viewPagerBook = findViewById(R.id.view_pager_book);
        // Registered here and released in onDestroy, so logEvent receives LoginEvents for the
        // whole span between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Both children are created before the adapter is set, because getItem hands out these
        // exact instances.
        myBookFragment = new MyBookFragment();
        bookCenterFragment = new BookCenterFragment();

        tabPageAdapter = new TabPageAdapter(getChildFragmentManager(), getActivity());
        viewPagerBook.setAdapter(tabPageAdapter);
        // With only two pages, a limit of 3 keeps both children alive, so switching tabs does not
        // rebuild either page.
        viewPagerBook.setOffscreenPageLimit(3);
        // A logged-out user starts on the book center page.
        if (!PepApp.isLogin()){
            viewPagerBook.setCurrentItem(1);
        }
        viewPagerBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Swiping or tapping back to page 0 while logged out bounces straight to page 1, so
               // the own-book list is reachable only after login.
               if (position==0&&!PepApp.isLogin()){
                   viewPagerBook.setCurrentItem(1);
               }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myBookFragment.setOnAddBookListener(new MyBookFragment.OnAddBookListener() {
            @Override
            public void onAddBookClick() {
                viewPagerBook.setCurrentItem(1);
            }

            @Override
            public void onLongClick() {
                //监听长按图书，实现删除图书逻辑
                if (!myBookFragment.isDelete()) {
                    // This block runs only when delete mode is off, so a second long press changes
                    // nothing. Either right button may be null, and each is updated only if it is
                    // set.
                    if (tvRightBtn != null) {
                        tvRightBtn.setText("取消");
                    }
                    if (tvRightBtnPad != null) {
                        tvRightBtnPad.setText("取消");
                    }
                    myBookFragment.setAdapterState(true);
                }
            }
        });

        // The bridge to the outer listener is installed only if setOnOpenBookListener ran before
        // initData; a listener set later never reaches myBookFragment.
        if (onOpenBookListener != null) {
            myBookFragment.setOnOpenBookListener(new MyBookFragment.OnOpenBookListener() {
                @Override
                public void onOpenBook(String bookId) {
                    onOpenBookListener.onOpenBook(bookId);
                }
            });
        }

        bookCenterFragment.setOnClickListener(new BookCenterFragment.OnClickListener() {
            @Override
            public void onBackClick() {
                viewPagerBook.setCurrentItem(0);
            }
        });
    }

    /**
     * 我的图书页自动刷新接口
     */
    public void autoRefresh() {
        if (myBookFragment != null) {
            myBookFragment.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logEvent(LoginEvent loginEvent) {
        // Children are null-checked because events can arrive from registration in initView
        // onward, while the children exist only after initData.
        if (myBookFragment != null) {
            myBookFragment.autoRefresh();
        }

        if (bookCenterFragment != null) {
            bookCenterFragment.netFirstBookList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 获取viewPager 适配器
     */
    public class TabPageAdapter extends FragmentPagerAdapter {

        public TabPageAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 maps to the book center; position 0 and any other value fall back to the
            // book list.
            switch (position) {
                case 1:
                    return bookCenterFragment;
                case 0:
                default:
                    return myBookFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    //获取图书，显示特定图书
    public MyBookFragment.OnOpenBookListener onOpenBookListener;

    public void setOnOpenBookListener(MyBookFragment.OnOpenBookListener onOpenBookListener) {
        this.onOpenBookListener = onOpenBookListener;
    }
}
