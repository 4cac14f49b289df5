/*
 * Holds a result header made of a radar chart, a progress bubble and a star score, all taken from
 * one inflated layout. Each public setter forwards straight to the matching child view.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class ResultHeaderView extends RelativeLayout {
    private SimplePolygonView mSpv;
    private ProgressBubbleView mPbv;
    private StarScoreView mSsv;

    public ResultHeaderView(Context context) {
        this(context, null);
    }

    public ResultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.header_result_view, this);
        mSpv = view.findViewById(R.id.spv);
        mPbv = view.findViewById(R.id.pbv);
        // Inflating with this as root returns this, so searching this finds the same child as
        // searching view.
        mSsv = findViewById(R.id.ssv);
    }

    /**
     * 设置雷达图数据
     *
     * @param data  各维度的百分比数据
     * @param texts 数据对应的标题
     */
    public void setRadarChat(List<Float> data, List<String> texts) {
        mSpv.setDimPercentages(data);
        mSpv.setPolygonShowDim(true);
        mSpv.setOutterTexts(texts);
    }

    /**
     * 设置进度数据
     *
     * @param progress 表示进度，50等同50%
     * @param title    数据对应的标题
     */
    public void setProgress(int progress, String title) {
        mPbv.setProgress(progress, title);
    }

    /**
     * 设置星级数据
     *
     * @param star  星级
     * @param title 数据对应的标题
     */
    public void setScore(int star, String title) {
        mSsv.setScore(star, title);
    }
}
