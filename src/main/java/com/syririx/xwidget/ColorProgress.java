/*
 * Rounded bar that fills the share of its width set by setCurProgressPercent, clamped to 0–100.
 * The animated setter drives that same method on each frame, and release cancels any running
 * animation.
 */
package com.syririx.xwidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：灰底上画出当前百分比（0~100），可带动画
 */
public class ColorProgress extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCurPercent;
    private ValueAnimator mAnimator;

    public ColorProgress(Context context) {
        this(context, null);
    }

    public ColorProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.parseColor("#E7E7E7"));
        mProgressPaint.setColor(Color.parseColor("#FEBB00"));
    }

    public void setCurProgressPercent(float percent) {
        // Out-of-range input is clamped: 130 becomes 100 and -5 becomes 0.
        mCurPercent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public void setCurProgressPercentWithAnim(float percent) {
        // Cancels any running animation first. The new one always starts from 0, not from the
        // current value, and runs for 500 ms.
        release();
        mAnimator = ValueAnimator.ofFloat(0f, percent);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(animation -> setCurProgressPercent((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    public float getCurProgressPercent() {
        return mCurPercent;
    }

    /** 停止动画 */
    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the radius gives both shapes round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // The fill width is width × percent / 100, so 200 px at 30 gives 60 px.
        mRect.set(0, 0, getWidth() * mCurPercent / 100f, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
