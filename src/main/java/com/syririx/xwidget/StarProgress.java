/*
 * Shows a progress bar with five star images over it, all inflated from one layout. Callers pass a
 * percentage from 0 to 100. Each call first dims every star, then passes the value to the bar,
 * with or without animation. It then lights each star whose threshold the value reaches. The bar
 * is released when the view leaves the window.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StarProgress extends FrameLayout {
    private View starView;
    private ColorProgress mCp;
    private ImageView mIV1;
    private ImageView mIV2;
    private ImageView mIV3;
    private ImageView mIV4;
    private ImageView mIV5;

    public StarProgress(Context context) {
        this(context, null);
    }

    public StarProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // attachToRoot is true, so the layout's views become children of this frame, and starView
        // holds this frame rather than the layout's own root.
        starView = LayoutInflater.from(getContext()).inflate(R.layout.progress_star, this, true);
        mCp = (ColorProgress) starView.findViewById(R.id.cp);
        mIV1 = (ImageView) starView.findViewById(R.id.iv_star1);
        mIV2 = (ImageView) starView.findViewById(R.id.iv_star2);
        mIV3 = (ImageView) starView.findViewById(R.id.iv_star3);
        mIV4 = (ImageView) starView.findViewById(R.id.iv_star4);
        mIV5 = (ImageView) starView.findViewById(R.id.iv_star5);
    }

    /**
     * 设置进度
     *
     * @param currentPercent 0~100
     */
    public void setProgress(float currentPercent) {
        setProgressWithAnim(currentPercent, false);
    }

    /**
     * 设置动画
     *
     * @param currentPercent 0~100
     * @param bAnim          是否需要动画
     */
    public void setProgressWithAnim(float currentPercent, boolean bAnim) {
        // Dimming first lets a lower value turn stars back off. Without it, stars lit by an
        // earlier, higher call would stay lit.
        reset();
        if (bAnim) {
            mCp.setCurProgressPercentWithAnim(currentPercent);
        } else {
            mCp.setCurProgressPercent(currentPercent);
        }
        // The thresholds are 15, 30, 45, 60 and 80. For example, 50 lights three stars, 100 lights
        // all five, and any value under 15 lights none.
        if (currentPercent >= 15f) {
            mIV1.setBackgroundResource(R.mipmap.ic_star_progress);
        }
        if (currentPercent >= 30f) {
            mIV2.setBackgroundResource(R.mipmap.ic_star_progress);
        }
        if (currentPercent >= 45f) {
            mIV3.setBackgroundResource(R.mipmap.ic_star_progress);
        }
        if (currentPercent >= 60f) {
            mIV4.setBackgroundResource(R.mipmap.ic_star_progress);
        }
        if (currentPercent >= 80f) {
            mIV5.setBackgroundResource(R.mipmap.ic_star_progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the bar free what it holds once this view leaves the window.
        mCp.release();
    }

    /**
     * 初始化星星为未点亮状态
     */
    private void reset() {
        mIV1.setBackgroundResource(R.mipmap.ic_starun_progress);
        mIV2.setBackgroundResource(R.mipmap.ic_starun_progress);
        mIV3.setBackgroundResource(R.mipmap.ic_starun_progress);
        mIV4.setBackgroundResource(R.mipmap.ic_starun_progress);
        mIV5.setBackgroundResource(R.mipmap.ic_starun_progress);
    }

}
