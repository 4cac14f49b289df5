/*
 * Shows an exercise result: it inflates a layout into itself holding a CircleProgress and text
 * views for the percentage and time. setProgress starts the ring's animation. The ring's listener
 * then updates the percentage text and its color on each frame, so the number counts up together
 * with the arc.
 */
package com.syririx.xwidget.circlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xwidget.R;

/**
 * 练习结果
 */
public class ExerciseResultView extends RelativeLayout {
    private TextView mTvPercent;
    private TextView mTvPercent1;
    private CircleProgress mCp;
    private TextView mTvTime;

    public ExerciseResultView(Context context) {
        this(context,null);
    }

    public ExerciseResultView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ExerciseResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_exercise_view, this);
        mTvPercent = (TextView) view.findViewById(R.id.tv_percent);
        mTvPercent1 = (TextView) view.findViewById(R.id.tv_percent1);
        mCp = (CircleProgress) view.findViewById(R.id.cp);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        // Runs on every animation frame with the same color thresholds as the ring, so text and
        // arc change color together.
        mCp.setListener(new CircleProgress.OnPositionChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                if (progress < 60) {
                    mTvPercent.setTextColor(Color.parseColor("#ff7267"));
                    mTvPercent1.setTextColor(Color.parseColor("#ff7267"));
                } else if (progress < 80) {
                    mTvPercent.setTextColor(Color.parseColor("#7263ff"));
                    mTvPercent1.setTextColor(Color.parseColor("#7263ff"));
                } else {
                    mTvPercent.setTextColor(Color.parseColor("#67cf84"));
                    mTvPercent1.setTextColor(Color.parseColor("#67cf84"));
                }
                // Only mTvPercent shows the number; mTvPercent1 only follows the color.
                mTvPercent.setText(progress + "");
            }
        });
    }

    public void setProgress(int progress) {
        // The text is not set here; it follows through the listener as the animation runs from 0
        // to progress.
        mCp.start(progress);
    }

    public void setTime(String time) {
        mTvTime.setText(time);
    }
}
