/*
 * Draws a radar chart with one axis per entry in the percentage list and an outline joining the
 * axis ends. Optional labels sit beyond the axis ends, and when enabled a filled polygon has its
 * corners at each percentage along its axis. Setters replace the lists and redraw, and onDraw
 * builds everything from the current size.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：每个维度一条轴，按百分比（0~100）连成多边形，轴端写维度名
 */
public class SimplePolygonView extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> mDimPercentages = new ArrayList<>();
    private List<String> mOutterTexts = new ArrayList<>();
    private boolean mPolygonShowDim;

    public SimplePolygonView(Context context) {
        this(context, null);
    }

    public SimplePolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#E7E7E7"));
        mDimPaint.setColor(Color.parseColor("#801E88E5"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDimPercentages(List<Float> dimPercentages) {
        // The list is kept as given, so later changes by the caller show on the next redraw. Null
        // becomes an empty list, which draws nothing.
        mDimPercentages = dimPercentages == null ? new ArrayList<Float>() : dimPercentages;
        invalidate();
    }

    public void setPolygonShowDim(boolean show) {
        mPolygonShowDim = show;
        invalidate();
    }

    public void setOutterTexts(List<String> texts) {
        mOutterTexts = texts == null ? new ArrayList<String>() : texts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mDimPercentages.size();
        // A polygon needs at least three axes; with fewer, nothing is drawn, not even labels.
        if (n < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Axes span 0.7 of the smaller half-size and labels go at 1.2 times that. For example,
        // 300×200 gives r = 70 and labels 84 from the centre.
        float r = Math.min(cx, cy) * 0.7f;
        Path outline = new Path();
        Path dim = new Path();
        for (int i = 0; i < n; i++) {
            // Axes are 360°/n apart, starting straight up, so n = 4 gives up, right, down and
            // left.
            double angle = 2 * Math.PI / n * i - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            // Percentages are not clamped, so 50 lands halfway along the axis and values over 100
            // reach past the outline.
            float p = mDimPercentages.get(i) / 100f;
            float dx = cx + (float) (r * p * Math.cos(angle));
            float dy = cy + (float) (r * p * Math.sin(angle));
            if (i == 0) {
                outline.moveTo(x, y);
                dim.moveTo(dx, dy);
            } else {
                outline.lineTo(x, y);
                dim.lineTo(dx, dy);
            }
            canvas.drawLine(cx, cy, x, y, mLinePaint);
            // Labels are optional per axis: missing ones are skipped and extra ones are ignored.
            if (i < mOutterTexts.size()) {
                canvas.drawText(mOutterTexts.get(i), cx + (float) (r * 1.2f * Math.cos(angle)),
                        cy + (float) (r * 1.2f * Math.sin(angle)), mTextPaint);
            }
        }
        outline.close();
        dim.close();
        canvas.drawPath(outline, mLinePaint);
        if (mPolygonShowDim) {
            canvas.drawPath(dim, mDimPaint);
        }
    }
}
