/*
 * A RelativeLayout that outlines a list of rectangles in its own coordinates with a 5 px
 * anti-aliased stroke. show() replaces the list, and hide() or any touch that reaches this layout
 * clears it; each change calls invalidate() so that onDraw repaints from the list. onDraw runs
 * before the children are drawn, so the outlines appear beneath any child views.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class HightLightView extends RelativeLayout {
    public Paint mRectPaint;

    /**
     * Holds the caller's RectF objects rather than copies, so changing one after show() changes
     * its outline on the next redraw.
     */
    public ArrayList<RectF> list = new ArrayList<>();


    public HightLightView(Context context) {
        this(context, null);
    }

    public HightLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HightLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRectPaint = new Paint();//初始化画笔
        mRectPaint.setStrokeWidth(5);//设置线宽
        mRectPaint.setStyle(Paint.Style.STROKE);//设置空心
        mRectPaint.setAntiAlias(true);//抗锯齿
        int color = Color.parseColor("#ED7000");
        mRectPaint.setColor(color);//画笔颜色
        setWillNotDraw(false);// 布局默认不调用 onDraw
    }

    public void hide() {
        list.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                canvas.drawRect(list.get(i), mRectPaint);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The list is cleared before super handles the event, so the first touch that reaches this
        // layout removes the outlines whatever super returns.
        list.clear();
        invalidate();
        return super.onTouchEvent(event);
    }

    public void show(ArrayList<RectF> rectFS) {
        list.clear();
        list.addAll(rectFS);
        invalidate();
    }
}
