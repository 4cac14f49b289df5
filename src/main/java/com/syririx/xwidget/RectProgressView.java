/*
 * Draws a rounded-rectangle outline around an image and animates it filling in as a progress
 * border. onSizeChanged builds the outline path for the new size, measures its length and starts a
 * three-second linear animation. On each frame, onDraw copies the leading stretch of the path,
 * scaled by both the animation value and the percent from setPercent, and strokes it in the
 * default color. After setGrayColor, onDraw instead strokes the whole outline in gray.
 */
package com.syririx.xwidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.syririx.xwidget.utils.XDensityUtils;

public class RectProgressView extends AppCompatImageView {
    private int DEFAULT_COLOR, GRAY_COLOR;
    private CornerPathEffect mPathEffect;
    private Paint mPathPaint;
    private Path mRectPath, mDstPath;
    private PathMeasure mPathMeasure;
    /**
     * Fraction of the outline to fill, where 1 traces the whole perimeter; it starts at 0, so
     * nothing is drawn in the default color until setPercent is called.
     */
    private float mPercent;
    /**
     * Animation progress from 0 to 1, updated by the animator started in onSizeChanged.
     */
    private float mAnimValue;
    private float mLength;
    private int mPaintColor;
    private int mRadius;
    private int mLineWidth;
    private int mHalfLineWidth;

    public RectProgressView(Context context) {
        this(context, null);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DEFAULT_COLOR = ContextCompat.getColor(getContext(), R.color.color_FEBB00);
        GRAY_COLOR = ContextCompat.getColor(getContext(), R.color.color_E7E7E7);
        mLineWidth = XDensityUtils.dp2px(4);
        mRadius = XDensityUtils.dp2px(12);
        mPaintColor = DEFAULT_COLOR;

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // The stroke is centered on the path, so insetting the path by half the line width keeps
        // the whole stroke inside the view bounds.
        mHalfLineWidth = mLineWidth / 2;

        mRectPath = new Path();
        mDstPath = new Path();
        mPathEffect = new CornerPathEffect(mRadius);
        mPathMeasure = new PathMeasure();
        mPathPaint = new Paint();
        mPathPaint.setAntiAlias(true);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(mLineWidth);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);

        setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_white));
        // Padding by half the stroke keeps the image drawable inside the outline.
        setPadding(mHalfLineWidth, mHalfLineWidth, mHalfLineWidth, mHalfLineWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectPath.reset();
        // The path starts low on the left edge and runs clockwise: up the left side, around the
        // top-left arc, across the top, down the right side, then across the bottom back to the
        // bottom-left arc. That makes the filled segment grow clockwise from the lower left.
        mRectPath.moveTo(mHalfLineWidth, h - mRadius);
        mRectPath.lineTo(mHalfLineWidth, mRadius);
        mRectPath.arcTo(new RectF(mHalfLineWidth, mHalfLineWidth, mRadius * 2, mRadius * 2), -180, 90, false);
        mRectPath.lineTo(w - mRadius, mHalfLineWidth);
        mRectPath.arcTo(new RectF(w - mRadius * 2, mHalfLineWidth, w - mHalfLineWidth, mRadius * 2), -90, 90, false);
        mRectPath.lineTo(w - mHalfLineWidth, h - mRadius);
        mRectPath.arcTo(new RectF(w - mRadius * 2, h - mRadius * 2, w - mHalfLineWidth, h - mHalfLineWidth), 0, 90, false);
        mRectPath.lineTo(mRadius, h - mHalfLineWidth);
        mRectPath.arcTo(new RectF(mHalfLineWidth, h - mRadius * 2, mRadius * 2, h - mHalfLineWidth), 90, 90, false);

        // The path is measured without forcing it closed, so the length covers only the traced
        // perimeter.
        mPathMeasure.setPath(mRectPath, false);
        mLength = mPathMeasure.getLength();

        // Each size change creates and starts a new fill animation from 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            mAnimValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDstPath.reset();
        mPathPaint.setColor(mPaintColor);
        mPathPaint.setPathEffect(mPathEffect);
        // With a length of 1000, a percent of 0.6 and an animation value of 0.5, the drawn stretch
        // runs from 0 to 300 and grows to 600 when the animation completes.
        if (mPaintColor == DEFAULT_COLOR) {
            float stop = mLength * mAnimValue * mPercent;
            // startWithMoveTo true makes the copied segment begin with its own move, so it does
            // not connect to anything earlier in mDstPath, which was reset above.
            mPathMeasure.getSegment(0, stop, mDstPath, true);
            canvas.drawPath(mDstPath, mPathPaint);
        } else {
            canvas.drawPath(mRectPath, mPathPaint);
        }
    }

    public void setPercent(float percent) {
        mPercent = percent;
        // Setting a percent also switches back to the default color, so onDraw leaves gray mode.
        mPaintColor = DEFAULT_COLOR;
        invalidate();
    }

    public void setGrayColor() {
        // Switches onDraw to stroking the full outline in gray.
        mPercent = 1;
        mPaintColor = GRAY_COLOR;
        invalidate();
    }
}
