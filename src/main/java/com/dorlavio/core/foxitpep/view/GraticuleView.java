/*
 * A drop target that draws a 50 px grid over the page while a resource is dragged. A drop reports
 * the first clip item's text and the drop point, translated into the coordinates of the page
 * view's pdfViewCtrl. A drag that ends without a successful drop, or a finished tap, reports a
 * cancel. setView must be called before a drop for the translation to use the page view's
 * position.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拖放资源时盖在页面上的网格层：放下处换算成页面视图的坐标，连同资源地址交给监听；
 * 没放到网格上或点一下则取消
 */
public class GraticuleView extends View {

    public PEPZalteroView view;
    public OnMyDragListener onMyDragListener;
    public Paint paint = new Paint();

    public interface OnMyDragListener {
        void onCancel();

        void onDrag(PointF point, String linkUrl);
    }

    public GraticuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#661E88E5"));
        paint.setStrokeWidth(1);
    }

    public void setView(PEPZalteroView view) {
        this.view = view;
    }

    public void setOnMyDragListener(OnMyDragListener onMyDragListener) {
        this.onMyDragListener = onMyDragListener;
    }

    /**
     * Returning true for every action, including DRAG_STARTED, is what makes the system keep
     * sending this view the later drag events.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ClipData clip = event.getClipData();
                // The text of the first item is used; an item whose getText is null gives the
                // string "null", and an empty or missing clip gives "".
                String linkUrl = clip != null && clip.getItemCount() > 0 ? String.valueOf(clip.getItemAt(0).getText()) : "";
                if (onMyDragListener != null) onMyDragListener.onDrag(toViewPoint(event.getX(), event.getY()), linkUrl);
                // Returning true marks the drop as handled, so DRAG_ENDED's getResult is true and
                // no cancel follows.
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // getResult is false when the drop landed outside any view that accepted it.
                if (!event.getResult() && onMyDragListener != null) onMyDragListener.onCancel();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches are consumed so they never reach the page below; lifting a finger counts as
        // a cancel.
        if (event.getAction() == MotionEvent.ACTION_UP && onMyDragListener != null) {
            onMyDragListener.onCancel();
        }
        return true;
    }

    /**
     * 网格层上的点换成页面视图里的点（PEPZalteroView 本身不在界面上，页面画在它的 pdfViewCtrl 里）
     */
    public PointF toViewPoint(float x, float y) {
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(self);
        if (view != null) view.pdfViewCtrl.getLocationOnScreen(target);
        // Adds this view's screen offset and subtracts the page view's offset. Example: this view
        // at (0,100), pdfViewCtrl at (0,160), drop at (30,200) gives (30,140); with no view set,
        // the result is in screen coordinates.
        return new PointF(x + self[0] - target[0], y + self[1] - target[1]);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The step is in pixels, so the grid's physical size depends on screen density.
        int step = 50;
        for (int x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (int y = 0; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
