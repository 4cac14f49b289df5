/*
 * Draws a hexagon outline in the background paint and traces part of the same outline in the
 * progress paint. onDraw rebuilds the path each time from the view size, stroke width and corner
 * radius. The traced length is the interpolated progress times the perimeter, starting at the top
 * vertex.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 六边形进度环：灰色底边，按进度（0~1）描出彩色边
 */
public class SexangleView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mProgressPath = new Path();
    private int mRadius;
    /**
     * Maps progress to the traced fraction. It is linear by default, so 0.5 traces half the
     * outline, and setting it has no effect until the next redraw.
     */
    private Interpolator mInterpolator = new LinearInterpolator();
    private float mProgress;

    public SexangleView(Context context) {
        this(context, null);
    }

    public SexangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.parseColor("#E7E7E7"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(Color.parseColor("#FEBB00"));
        setSexangleWidth(10);
    }

    /** 圆角半径（px） */
    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /** 边宽（px） */
    public void setSexangleWidth(int width) {
        mBgPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** 进度边的着色，null 为纯色 */
    public void setShader(Shader shader) {
        mProgressPaint.setShader(shader);
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** 进度 0~1 */
    public void setProgress(float progress) {
        // Progress is clamped, so 1.4 draws a full ring and -0.2 draws nothing.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting by the stroke width keeps the edge inside the view. For example, 200×160 with
        // width 10 gives r = 80 − 10 = 70.
        float r = Math.min(cx, cy) - mBgPaint.getStrokeWidth();
        mPath.reset();
        for (int i = 0; i < 6; i++) {
            // Vertex i sits at 60°·i − 90°, so vertex 0 is straight above the centre and the rest
            // follow clockwise on screen, where y grows downward.
            double angle = Math.PI / 3 * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
        mBgPaint.setPathEffect(mRadius > 0 ? new android.graphics.CornerPathEffect(mRadius) : null);
        // Both paints share the corner effect so the coloured edge follows the same rounded
        // corners.
        mProgressPaint.setPathEffect(mBgPaint.getPathEffect());
        canvas.drawPath(mPath, mBgPaint);
        PathMeasure measure = new PathMeasure(mPath, true);
        mProgressPath.reset();
        // The segment starts at distance 0, the top vertex. It is measured on the sharp-cornered
        // path, because the corner effect applies only when drawing.
        measure.getSegment(0, measure.getLength() * mInterpolator.getInterpolation(mProgress), mProgressPath, true);
        canvas.drawPath(mProgressPath, mProgressPaint);
    }
}
