/*
 * Builds a row of equal-width title TextViews from a ViewPager's adapter and draws an underline
 * beneath the selected one. setupWithViewPager rebuilds the tabs and child views, makes each
 * title's click select its page, and registers one page-change listener that updates selected and
 * redraws. The tabs list and the child views are filled together in the same order, so index i in
 * each refers to the same title.
 */
package com.dorlavio.core.foxitpep.view.mytablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横排标签：每页一个标题，点击切换页面，选中页下方画指示线（宽度为标签宽的 indicatorWidthPercent）
 */
public class TabLayout extends LinearLayout {
    public final List<Tab> tabs = new ArrayList<>();
    /**
     * Share of the tab's width the centred indicator covers: 1 fills the tab, 0.5 spans its middle
     * half.
     */
    public float indicatorWidthPercent = 1f;
    /**
     * Index of the tab that gets the indicator, kept in step with the pager by the page-change
     * listener.
     */
    public int selected;
    public final Paint indicatorPaint = new Paint();
    /**
     * Remembered so that a second setup call can detach the listener from the previous pager
     * before adding a new one.
     */
    private ViewPager listenedPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and this flag lets the indicator be drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setIndicatorWidthPercent(float percent) {
        indicatorWidthPercent = percent;
        invalidate();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        // A pager without an adapter yields no tabs.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(viewPager.getAdapter().getPageTitle(i));
            final int position = i;
            // A click only moves the pager; selected then changes through onPageSelected.
            textView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 splits the row evenly among the titles.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(new Tab(textView));
        }
        // Read from the pager so the indicator is placed correctly before any page change fires.
        selected = viewPager.getCurrentItem();
        if (listenedPager != null && pageChangeListener != null) {
            listenedPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        };
        listenedPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing while selected is past the built tabs, as when no tabs have been built
        // yet.
        if (selected < getChildCount()) {
            TextView tab = tabs.get(selected).textView;
            float width = tab.getWidth() * indicatorWidthPercent;
            // Centres the indicator: a 200px tab at 0.5 gives width 100 and left = tab left + 50.
            float left = tab.getLeft() + (tab.getWidth() - width) / 2;
            // The indicator is a 6px-high bar along the layout's bottom edge.
            canvas.drawRect(left, getHeight() - 6, left + width, getHeight(), indicatorPaint);
        }
    }
}
