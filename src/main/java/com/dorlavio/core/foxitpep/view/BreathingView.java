/*
 * Draws a stroked rectangle along its own bounds as an overlay for the PDF annotation it holds.
 * Callers must call init before the view is drawn, because onDraw uses mPaint and only init
 * creates it. With filterAnnot true, init switches the colour and starts a two-second animator
 * that drives setAlphaValue through 0, 1, 0, fading the border in and out. When the animation
 * ends, the view hides itself and notifies the optional end listener.
 */
package com.dorlavio.core.foxitpep.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.R;

public class BreathingView extends View {

    /**
     * Opacity factor from 0 to 1; onDraw multiplies it by 255, so 0.5 gives a paint alpha of 127.
     */
    public float alphaValue = 1;
    public Paint mPaint;
    public boolean mAnimating = false;
    public Rect rect;
    public Annot annot;

    public ValueAnimator valueAnimator;
    public OnAnimatorEndListener onAnimatorEndListener;

    public String grpId = "";

    public Context context;



    public interface OnAnimatorEndListener {
        void onEnd();
    }

    public BreathingView(Context context, Annot mAnnot) {
        super(context);
        this.context = context;
        this.annot = mAnnot;

    }

    private void initAnimator() {
        // 通过 setAlphaValue 实现呼吸效果
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alphaValue", 0, 1, 0);
        objectAnimator.setDuration(2000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (onAnimatorEndListener != null) {
                    onAnimatorEndListener.onEnd();
                }
            }
        });
        objectAnimator.start();
    }

    public Annot getAnnot() {
        return annot;
    }

    public String getGrpId() {
        return grpId;
    }

    public void init(boolean filterAnnot) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.red_color));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        if (filterAnnot) {
            mPaint.setColor(ContextCompat.getColor(context, R.color.pep_breath_color));
            initAnimator();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAlpha((int) (255 * alphaValue));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

    }

    public void setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
        // invalidate makes each animation frame redraw the border with the new alpha.
        invalidate();
    }

    public void setGroupId(String grpId) {
        this.grpId = grpId;
    }

    public void setOnAnimatorEndListener(OnAnimatorEndListener onAnimatorEndListener) {
        this.onAnimatorEndListener = onAnimatorEndListener;
    }
}
