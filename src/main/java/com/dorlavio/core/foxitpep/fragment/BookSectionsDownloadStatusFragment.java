/*
 * Shows a book's transfer status as a dialog with three tabs, each a BookSectionDownloadFrag built
 * from the current user, the book id in the arguments and a tab index from 0 to 2. initView sizes
 * the panel, builds the pages and wires the close controls. Tab titles carry counts that arrive as
 * MyResourcesSizeEvent posts on the EventBus. The counts are kept in nums, and the titles are
 * rewritten only after all three indexes have reported. Registration happens in getLayoutId and is
 * undone in onDestroy.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.util.Logger2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.uiextensions.utils.AppDisplay;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.MyResourcesSizeEvent;
import com.dorlavio.core.foxitpep.util.Helper;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.foxitpep.view.mytablayout.Tab;
import com.dorlavio.core.foxitpep.view.mytablayout.TabLayout;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍下载状态
 */
public class BookSectionsDownloadStatusFragment extends PEPBaseDialogFragment {
    public static final String PARAM_BOOK_ID = "bookId";
    public String bookId;
    public ContentPagerAdapter contentPagerAdapter;

    public List<BookSectionDownloadFrag> tabFragments = new ArrayList<>();
    /**
     * Format strings for the tabs in index order: uploading, downloading, completed. Each %d takes
     * the matching entry of nums.
     */
    public String[] tabIndicatorTitles = {"正在上传(%d)", "正在下载(%d)", "已完成(%d)"};
    /**
     * A value of -1 marks a count not yet reported. onMyResourceSizeEevnt waits until no entry is
     * negative before it touches the titles.
     */
    public int[] nums = {-1, -1, -1};
    public TabLayout tabLayout;

    @Override
    public int getLayoutId() {
        // The isRegistered check keeps a repeat call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return R.layout.fragment_sections_down_status;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        LinearLayout viewContent = (LinearLayout) Helper.$(contentView, R.id.content);
        if (getActivity() != null) {
            // The cast assumes the content view sits in a RelativeLayout. Example: a raw width of
            // 1080 gives 864 on a phone (4/5), while a tablet width of 2048 gives 1024 (half).
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewContent.getLayoutParams();
            int screenWidth = AppDisplay.Instance(getContext()).getRawScreenWidth();
            if (ScreenUtils.isTabletDevice(getActivity().getApplicationContext())) {
                lp.width = screenWidth / 2;
            } else {
                lp.width = screenWidth * 4 / 5;
            }
            viewContent.setLayoutParams(lp);
        }

        tabLayout = Helper.$(contentView, R.id.tab_layout);
        tabLayout.setIndicatorWidthPercent(0.5f);

        String currentUserId = getCurrentUserId();
        // bookId must be set before getItemInstance runs, because each page is created with the
        // field's current value. If the arguments lack the key it becomes "", and if there are no
        // arguments it stays null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            bookId = bundle.getString(PARAM_BOOK_ID, "");
        }

        Logger2.logDebug(BookSectionsDownloadStatusFragment.class, "currentUserId : " + currentUserId + ", bookId : "+bookId);

        // Pages are built only when the list is empty, so a second initView reuses the existing
        // three instead of appending duplicates.
        if (null== tabFragments || tabFragments.size() == 0) {
            BookSectionDownloadFrag frag0 = getItemInstance(currentUserId, 0);
            BookSectionDownloadFrag frag1 = getItemInstance(currentUserId, 1);
            BookSectionDownloadFrag frag2 = getItemInstance(currentUserId, 2);

            tabFragments.add(frag0);
            tabFragments.add(frag1);
            tabFragments.add(frag2);
        }

        contentPagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = Helper.$(contentView, R.id.view_pager);
        viewPager.setAdapter(contentPagerAdapter);
        // A limit of 2 with three pages keeps every page alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);

        // The outside area and the back key both go through close(5), while tv_back calls
        // dismiss() directly.
        Helper.$(contentView, R.id.rl_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close(5);
            }
        });

        Helper.$(contentView, R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Dialog dialog = getDialog();
        if(dialog != null) {
            Logger2.logDebug(BookSectionsDownloadStatusFragment.class, "dialog is not null.");
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, so the dialog's own cancel does not
                    // run. Other keys fall through with false.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Logger2.logDebug(BookSectionsDownloadStatusFragment.class, "OnKeyListener() BACK..");
                        close(5);
                        return true;
                    }
                    return false;
                }
            });

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

    }

    @Override
    public boolean isAnimateTouch() {
        return false;
    }

    @Override
    public int getAnimateStart() {
        return 5;
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    public BookSectionDownloadFrag getItemInstance(String currentUserId, int index) {
        return BookSectionDownloadFrag.getInstance(currentUserId, bookId, index);
    }

    public class ContentPagerAdapter extends FragmentPagerAdapter {
        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0..2 would overrun the three-entry arrays, so they get an empty
            // title. Example: position 2 with nums[2] = 7 formats the third string with 7.
            if (position < 0 || position >= 3) {
                return "";
            } else {
                return String.format(tabIndicatorTitles[position], nums[position]);
            }

        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMyResourceSizeEevnt(MyResourcesSizeEvent event) {
        Logger2.logDebug(BookSectionsDownloadStatusFragment.class, event.toString());
        // An index outside 0..2 is not stored but still leads to the refresh check below.
        int index = event.index;
        if (index >= 0 && index <= 2) {
            nums[index] = event.size;
        }

        // tab titles are refreshed only once every count has been reported
        boolean canRefresh = true;
        for (int num : nums) {
            if (num < 0) {
                canRefresh = false;
                break;
            }
        }

        // Example: after events for indexes 0 and 2, nums is {3, -1, 5} and nothing changes. Once
        // index 1 reports 0, all three titles are set, and every later event rewrites all three.
        if (canRefresh) {
            for (int i = 0; i < nums.length; i++) {
                if (null != tabLayout && null != tabLayout) {
                    Tab tab = tabLayout.getTabAt(i);
                    if (null != tab) {
                        tab.setText(contentPagerAdapter.getPageTitle(i));
                    }
                }
            }
        }
    }

}
