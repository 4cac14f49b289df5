/*
 * Draws a spinner of 12 rounded bars around the view's center, re-rendering every 100 ms while
 * attached. onMeasure fixes a square size and the bar dimensions, and onDraw paints the bars and
 * advances pos, the index of the lightest bar. The attach and detach callbacks toggle
 * isViewFinishing, which stops or allows the redraw loop.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IOSLoadingView extends View {

    private static final String TAG = "IOSLoadingView";
    private int width;
    private int height;
    private RectF rect;
    private int heightRect;
    private int widthRect;
    private Paint rectPaint;
    private int pos = 0;
    /**
     * Lightest to darkest; index 5 is the color of every bar outside the fading trail.
     */
    private String[] color = {"#bbbbbb", "#aaaaaa", "#999999", "#888888", "#777777", "#666666"};
    int times;
    private boolean isViewFinishing = false;

    public IOSLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public IOSLoadingView(Context context) {
        this(context, null);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpeMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpeMode = MeasureSpec.getMode(heightMeasureSpec);
        // With wrap_content either way the side is 200 px; otherwise it is the smaller given size.
        // Bars are side / 14 wide and four times that tall, so 200 gives 14 by 56.
        if ((widthSpeMode == MeasureSpec.AT_MOST)
                || (heightSpeMode == MeasureSpec.AT_MOST)) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = Math.min(width, height);
        }
        widthRect = width / 14;
        heightRect = widthRect * 4;
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar rectangle is built on the first draw, centered horizontally at the top edge.
        if (null == rect) {
            rect = new RectF((width - widthRect) / 2, 0, (width + widthRect)
                    / 2, heightRect);
        }
        // d = i - pos picks each bar's shade. Values 0 to 4 use color[d], so the trail brightens
        // from pos onward. Values from -11 to -8 wrap to color[d + 12]; with pos 10 and i 0, d is
        // -10, giving color[2]. All other values use color[5].
        for (int i = 0; i < 12; i++) {
            if (i - pos >= 5) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos < 5 && i - pos >= 0) {
                rectPaint.setColor(Color.parseColor(color[i - pos]));
            } else if (i - pos < 0 && i - pos >= -7) {
                rectPaint.setColor(Color.parseColor(color[5]));
            } else if (i - pos < -7 && i - pos >= -11) {
                rectPaint.setColor(Color.parseColor(color[i + 12 - pos]));
            }
            // RectF 上右下左的圆角
            canvas.drawRoundRect(rect, 10, 10, rectPaint);
            // Twelve 30-degree turns make a full 360, so the canvas ends in its starting
            // orientation.
            canvas.rotate(30, width / 2, width / 2);
        }
        // Advancing pos each frame moves the lightest bar one slot clockwise; it wraps from 11 to
        // 0.
        pos++;
        if (pos > 11) {
            pos = 0;
        }
        // Once detached the loop stops scheduling frames; onAttachedToWindow clears the flag so
        // drawing can resume.
        if (isViewFinishing) return;
        postInvalidateDelayed(100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isViewFinishing = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isViewFinishing = false;
    }
}
