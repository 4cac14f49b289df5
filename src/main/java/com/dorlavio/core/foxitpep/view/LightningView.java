/*
 * Draws a translucent band that sweeps from left to right across the view over one second, then
 * calls the end listener. An ObjectAnimator sets sweep from 0 to 1 through setSweep, and onDraw
 * places the band from that fraction. init must be called, after the listener is set, to create
 * the paint and start the animation.
 */
package com.dorlavio.core.foxitpep.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.R;

/**
 * 闪电动画：一道亮光从注解区域左边扫到右边，扫完后通知移除
 */
public class LightningView extends View {

    public float sweep = 0;
    public Paint mPaint;
    /**
     * Kept so the owner can find which annotation this animation belongs to through getAnnot.
     */
    public Annot annot;
    public OnAnimatorEndListener onAnimatorEndListener;

    public interface OnAnimatorEndListener {
        void onEnd();
    }

    public LightningView(Context context, Annot annot) {
        super(context);
        this.annot = annot;
    }

    public Annot getAnnot() {
        return annot;
    }

    public void setOnAnimatorEndListener(OnAnimatorEndListener onAnimatorEndListener) {
        this.onAnimatorEndListener = onAnimatorEndListener;
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.yellow_color));
        // setColor also sets alpha from the colour, so setAlpha must come after it to take effect.
        mPaint.setAlpha(160);
        // The animator finds setSweep by the property name, so renaming that setter stops the
        // animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "sweep", 0, 1);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd runs after a cancel as well, so the listener also fires if the
                // animation is stopped early.
                if (onAnimatorEndListener != null) {
                    onAnimatorEndListener.onEnd();
                }
            }
        });
        animator.start();
    }

    public void setSweep(float sweep) {
        this.sweep = sweep;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until init has created the paint.
        if (mPaint == null) return;
        float band = getWidth() / 4f;
        // The band is a quarter of the width and runs from -band to the full width, so it enters
        // and leaves fully hidden. Example: width 400 gives band 100; at sweep 0.5, x = 500 × 0.5
        // − 100 = 150, so the band covers 150–250.
        float x = (getWidth() + band) * sweep - band;
        canvas.drawRect(x, 0, x + band, getHeight(), mPaint);
    }
}
