/*
 * Shows a dialog with two ViewPager pages, a section list at index 0 and bookmarks at index 1, for
 * the book whose id comes from the arguments. initData creates both child fragments, gives each
 * one a Bundle carrying the same bookId, and adds them in that order to fragments, which
 * MarkSectionAdatper serves. Their item clicks are forwarded to the one
 * OnMarkSectionItemClickListener set through setOnMarkSectionItemClickListener. Tapping a tab
 * header switches the page, and every page change moves the underline between line1 and line2.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.libbase.PEPBaseFragment;

import java.util.ArrayList;

public class MarkSectionListDialogFragment extends PEPBaseDialogFragment {

    public ViewPager viewPager;
    public View rlDismiss, line1, line2;
    public LinearLayout llSection, llMark;
    public TextView tvBack;
    public String bookId;

    /**
     * The order of this list fixes the page indices that the tab headers and underlines rely on.
     */
    public ArrayList<PEPBaseFragment> fragments = new ArrayList<>();
    public OnMarkSectionItemClickListener onMarkSectionItemClickListener;

    /**
     * Each child gets its own new Bundle, so bookId must be read before this is called.
     */
    private void setFragmentBundler(PEPBaseFragment fragment) {
        Bundle bundler = new Bundle();
        bundler.putString("bookId", bookId);
        fragment.setArguments(bundler);
    }

    /**
     * These return a new instance on each call; because they are public and not final, a subclass
     * can supply different fragments.
     */
    public BookMarkFragment getBookMarkFragment() {
        return new BookMarkFragment();
    }

    public BookSectionListFragment getBookSectionListFragment() {
        return new BookSectionListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mark_section_list;
    }

    @Override
    public void initData() {
        // bookId is read first because setFragmentBundler copies it into both children.
        this.bookId = getArguments().getString("bookId");


        BookSectionListFragment bookSectionListFragment = getBookSectionListFragment();
        BookMarkFragment bookMarkFragment = getBookMarkFragment();

        setFragmentBundler(bookSectionListFragment);
        setFragmentBundler(bookMarkFragment);
        // Adding sections first makes them page 0, which matches line1 and llSection; bookmarks
        // become page 1.
        fragments.add(bookSectionListFragment);
        fragments.add(bookMarkFragment);

        // The child fragment manager is used because the pages live inside this dialog fragment.
        viewPager.setAdapter(new MarkSectionAdatper(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Exactly one of the two underlines is visible for page 0 or page 1.
                line1.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                line2.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rlDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside closes with Gravity.LEFT, the same gravity that getAnimateStart
                // returns.
                MarkSectionListDialogFragment.this.close(Gravity.LEFT);

            }
        });

        bookSectionListFragment.setOnBookSectionListItemListener(new BookSectionListFragment.OnBookSectionListItemListener() {
            @Override
            public void onItem(Section item) {
                // The listener field is read when a click happens, and a section click is dropped
                // if no listener has been set.
                if (MarkSectionListDialogFragment.this.onMarkSectionItemClickListener != null) {
                    MarkSectionListDialogFragment.this.onMarkSectionItemClickListener.onSectionItem(item);
                }
            }
        });

        bookMarkFragment.setOnBookMarkListItemListener(new BookMarkFragment.OnBookMarkListItemListener() {
            @Override
            public void onItem(Mark item) {
                // Mark clicks are passed straight to the listener field as it is when the click
                // happens.
                MarkSectionListDialogFragment.this.onMarkSectionItemClickListener.onMarkItem(item);
            }
        });
        llSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        llMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back text uses dismiss() directly, rather than close(Gravity.LEFT) as the
                // outside tap does.
                MarkSectionListDialogFragment.this.dismiss();
            }
        });


    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rlDismiss = findViewById(R.id.rl_dismiss);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        llSection = (LinearLayout) findViewById(R.id.ll_section);
        llMark = (LinearLayout) findViewById(R.id.ll_mark);
        tvBack = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    public int getAnimateStart() {
        return Gravity.LEFT;
    }

    @Override
    public boolean isAnimateTouch() {
        return false;
    }

    /**
     * The adapter reads the outer fragments list when it is asked, so it reports two pages after
     * initData has run.
     */
    public class MarkSectionAdatper extends FragmentPagerAdapter {

        public MarkSectionAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    /**
     * This can be called before or after the dialog is set up, because the child click handlers
     * read the field only when a click happens.
     */
    public void setOnMarkSectionItemClickListener(OnMarkSectionItemClickListener onMarkSectionItemClickListener) {
        this.onMarkSectionItemClickListener = onMarkSectionItemClickListener;
    }

    public interface OnMarkSectionItemClickListener {
        void onMarkItem(Mark item);

        void onSectionItem(Section item);
    }


}
