/*
 * Paints a grey mask over the view with a rectangular hole set by setLocation. Presses inside that
 * rectangle fall through to views beneath, and presses elsewhere become a click on this view.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HollowRectView extends View {

    public Paint backgroundPaint;
    public Paint clearPaint;
    public Path rectPath;
    public float centerX;
    public float centerY;
    public float circleRadius; // 圆的半径
    public RectF rectf;

    public HollowRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xFFDDDDDD); // 灰色背景
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 初始化路径
        rectPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 使用路径裁剪，只绘制路径内的部分
        canvas.clipPath(rectPath);
        // 绘制整个路径作为背景
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                float y = event.getY();
                // Edges are exclusive, so a press exactly on the rectangle's border counts as
                // outside and produces a click.
                if (x > rectf.left && x < rectf.right && y > rectf.top && y < rectf.bottom) {
                    return false;
                } else {
                    performClick();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setLocation(RectF rect) {
        rectf = rect;
        // Reads the current size, so this must run after layout; before that both values are 0 and
        // the outer rectangle is empty.
        int width = getWidth();
        int height = getHeight();
        // For an 800 by 600 view this gives centerX 200, centerY 150 and circleRadius 150.
        centerX = width / 4f;
        centerY = height / 4f;
        circleRadius = Math.min(width, height) / 4f; // 圆的半径为最小边的四分之一
        rectPath.reset();
        // 整个视图区域减去给定的矩形区域，形成镂空
        rectPath.addRect(0, 0, width, height, Path.Direction.CW);
        // The inner rectangle runs counter-clockwise against the clockwise outer one, so under the
        // default non-zero winding fill the two cancel and the inner area drops out of the path
        // that onDraw clips to.
        rectPath.addRect(rect, Path.Direction.CCW);
        invalidate();
    }

}
