/*
 * Shows a progress bar with a message and a pointer arrow that follows the progress. setProgress
 * clamps the value to 0..100 for the bar and fills one of two text views, chosen by whether the
 * value is below 50. It then posts a task that, once layout has run, moves the arrow to the
 * matching point along the bar.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 冒泡进度条
 */
public class ProgressBubbleView extends RelativeLayout {

    private ProgressBar mPb;
    private TextView mTv1;
    private TextView mTv2;
    private int mProgress;
    private ImageView mIvPk1;
    private ImageView mIvPk2;
    private ImageView mIvArrow;

    public ProgressBubbleView(Context context) {
        this(context, null);
    }

    public ProgressBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.view_progress_bubble, this);
        mIvPk1 = view.findViewById(R.id.pk1);
        mIvPk2 = view.findViewById(R.id.pk2);
        mPb = view.findViewById(R.id.pb);
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mTv1 = view.findViewById(R.id.tv1);
        mTv2 = view.findViewById(R.id.tv2);
    }

    public void setProgress(int progress, String title) {
        mProgress = progress;
        // Clamping keeps the bar in range: 130 becomes 100 and -5 becomes 0.
        if (progress > 100) {
            mProgress = 100;
        } else if (progress < 0) {
            mProgress = 0;
        }
        mPb.setProgress(mProgress);

        // The text view is chosen from the clamped value, while the message itself embeds the
        // progress argument as passed.
        if (mProgress < 50) {
            mTv1.setText(title + "已经超过" + progress + "%的同学！");
            mTv1.setVisibility(VISIBLE);
            mTv2.setVisibility(GONE);
        } else {
            mTv2.setText(title + "已经超过" +  progress + "%的同学！");
            mTv2.setVisibility(VISIBLE);
            mTv1.setVisibility(GONE);
        }

        // Posted so it runs after layout, when the bar's left and right edges and the arrow's
        // width hold measured values.
        post(new Runnable() {
            @Override
            public void run() {
                int startX = mPb.getLeft();
                int endX = mPb.getRight();
                int pkWidth = endX - startX;

                // 箭头位置限制在10%到90%之间
                int adjustProgress = mProgress;
                if (adjustProgress < 10) {
                    adjustProgress = 10;
                } else if (adjustProgress > 90) {
                    adjustProgress = 90;
                }

                LayoutParams arrowParams = (LayoutParams) mIvArrow.getLayoutParams();
                // The arrow's center is placed at the progress point. With a bar from 20 to 420
                // (width 400), progress 5 clamps to 10, giving 20 + 4 * 10 = 60. A 20-pixel-wide
                // arrow then gets a left margin of 60 - 10 = 50.
                arrowParams.leftMargin = (int) Math.ceil(startX + ((float) pkWidth / 100) * adjustProgress - mIvArrow.getWidth() / 2);
                mIvArrow.setLayoutParams(arrowParams);
            }
        });
    }
}
