/*
 * Paints a white mask over the view with an oval hole and sorts presses by that hole. setLocation
 * rebuilds circlePath and redraws; onDraw fills everything outside the path, and onTouchEvent
 * reuses the same path so that the hole passes touches through.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HollowCircleView extends View {

    public Paint backgroundPaint;
    public Path circlePath;

    public HollowCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 初始化路径
        circlePath = new Path();
    }

    /**
     * Tests a point by turning the path into a Region clipped to the path's bounds, truncated to
     * ints; bounds (10.7, 20.3, 110.9, 120.5) give a clip of (10, 20, 110, 120). An empty path, as
     * before setLocation runs, gives an empty region, so every point counts as outside.
     */
    private boolean isPointInsidePath(Path path, float x, float y) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains((int) x, (int) y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 使用路径裁剪，只绘制路径之外的部分
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        // 绘制整个背景
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Returning false on a press inside the oval leaves the whole gesture to views
            // underneath; outside, the press becomes a click on this view.
            if (isPointInsidePath(circlePath, x, y)) {
                return false;
            } else {
                performClick();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setLocation(RectF rect) {
        circlePath.reset();
        // 将矩形区域定义为一个椭圆，实现圆形中间的镂空效果
        circlePath.addOval(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CCW);
        invalidate();
    }

}
