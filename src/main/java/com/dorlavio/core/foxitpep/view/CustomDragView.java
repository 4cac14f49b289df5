/*
 * Hosts a draggable player panel, which is the first child; onFinishInflate takes that child and
 * makes this layout its touch listener. On each move, the panel is shifted by the raw pointer
 * delta and clamped to the screen size read from the display metrics. setLocation then applies the
 * result as the left and top margins of new RelativeLayout params. updateViewLayout reads the
 * screen size again and puts the panel back at bottom centre, 80 dp above the bottom.
 * updateLocation adjusts the stored margins against this layout's measured size.
 */
package com.dorlavio.core.foxitpep.view;

import app.util.Logger2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomDragView extends RelativeLayout implements View.OnTouchListener {
    //控制点击和拖拽事件

    public int lastX;
    /**
     * Raw screen coordinates of the last handled touch point; each MOVE measures its delta from
     * them and then overwrites them.
     */
    public int lastY;

    public View audioView;
    public int screenWidth;
    public int screenHeight;
    /**
     * The panel's cached size, which stays 0 until it is read from the view and is reused once it
     * is positive.
     */
    public int childWidth = 0;
    public int childHeight = 0;

    public CustomDragView(Context context) {
        this(context, null);
    }

    public CustomDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetLocation(Context context) {
        // Copies only the panel's width and height, so earlier margins and rules are dropped and
        // the previous drag position is discarded.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(audioView.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = ScreenUtils.dip2px(context, 80);
        audioView.setLayoutParams(params);

        requestLayout();


    }

    /**
     * 设置播放器显示位置
     *
     * @param left
     * @param top
     */
    private void setLocation(Context context, int left, int top) {

        // The size is read lazily because it is 0 before the first layout pass.
        if (childWidth <= 0 || childHeight <= 0) {
            childWidth = audioView.getWidth();
            childHeight = audioView.getHeight();
            Logger2.logDebug(CustomDragView.class, "childWidth : " + childWidth + ", childHeight : " + childHeight);
        }
        int width = childWidth;
        int height = childHeight;

        // While the size is still unknown, a fixed 380 × 70 dp box is used for the new params.
        if (childWidth <= 0 || height <= 0) {
            // 尺寸未知时使用默认大小
            width = ScreenUtils.dip2px(context, 380);
            height = ScreenUtils.dip2px(context, 70);
        }

        // 播放器底部不能被移出
        if ((getMeasuredHeight() - top) <= height) {
            // Keeps the bottom edge inside this layout: with a measured height of 1000 and a panel
            // height of 200, a top of 850 becomes 800.
            top = getMeasuredHeight() - height;
        }

        // The new params carry only margins, so the bottom and centre rules set by resetLocation
        // stop applying after a drag.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        //跟布局上的左边和顶边的距离
        params.leftMargin = left;
        params.topMargin = top;
        audioView.setLayoutParams(params);
        requestLayout();

    }


    private void updateLocation(Context context) {

        if (audioView == null)
            return;

        if (childWidth <= 0 || childHeight <= 0) {
            childWidth = audioView.getWidth();
            childHeight = audioView.getHeight();
            Logger2.logDebug(CustomDragView.class, "childWidth : " + childWidth + ", childHeight : " + childHeight);
        }
        int width = childWidth;
        int height = childHeight;

        if (childWidth <= 0 && childHeight <= 0) {
            // 尺寸未知时使用默认大小
            width = ScreenUtils.dip2px(context, 380);
            height = ScreenUtils.dip2px(context, 70);
        }

        int left;
        int top;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioView.getLayoutParams();

        top = layoutParams.topMargin;
        left = layoutParams.leftMargin;

        Logger2.logDebug(CustomDragView.class, "origin topMargin = " + top
                + ", origin leftMargin = " + left);
        // When both margins are zero or negative, there is no placed position to adjust and
        // nothing changes.
        if (left <= 0 && top <= 0) {
            return;
        }
        int parentHeight = getHeight();
        int parentWidth = getWidth();

        Logger2.logDebug(CustomDragView.class, "CustomDragView getHeight() is " + parentHeight
                + ", getWidth() is " + parentWidth);


        // 顶部位置超出范围时修正
        if (parentWidth > 0 && (top + childHeight) > parentWidth) {
            top = parentWidth - childHeight - ScreenUtils.dip2px(context, 30);
            Logger2.logDebug(CustomDragView.class, "modify topMargin = " + top);
        }
        // 左侧位置超出范围时修正
        if (parentHeight > 0 && (left + childWidth) > parentHeight) {
            left = parentHeight - childWidth;
        }

        //播放器底部不能被移出
        if ((getMeasuredHeight() - top) <= height) {
            top = getMeasuredHeight() - height;
        }

        Logger2.logDebug(CustomDragView.class, "modify AudioView" +
                " width = " + width + ", height = " + height);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        //跟布局上的左边和顶边的距离
        params.leftMargin = left;
        params.topMargin = top;
        audioView.setLayoutParams(params);

        requestLayout();
    }

    //生命周期 在所有控件创建好之后(相当于onCreate)

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 想要实现触摸事件  1.屏幕宽高  2.控制父布局的宽高
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The drag in onTouch is bounded by these screen pixels, not by this layout's size.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 第一个子控件为播放器布局
        audioView = getChildAt(0);
        // A first child must exist; the listener goes on the panel itself, not on this layout.
        audioView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取到手指处的X坐标 （代表相对与屏幕左边 横向的距离）
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY(); //Y坐标
                break;
            case MotionEvent.ACTION_MOVE:

                // Raw coordinates are used because the panel moves during the drag, which would
                // shift coordinates measured relative to the view.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;

                // 播放器水平方向不能完全被移出屏幕
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                } // 右侧不能超出屏幕
                // Example: with a screen width of 1080 and a panel width of 400, a proposed left
                // of 900 gives right 1300, so right becomes 1080 and left becomes 680.
                if (right > screenWidth) {

                    right = screenWidth;
                    left = right - v.getWidth();
                }

                //垂直方向上播放器不能完全被移出屏幕
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }  // 底部不能超出屏幕
                if (bottom > screenHeight) {

                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }

                setLocation(v.getContext(), left, top);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
        }
        // Returning true consumes every event, so the panel's own touch handling never sees them.
        return true;
    }

    /**
     * 重新获取屏幕尺寸并重置播放器位置
     *
     * @param context
     */
    public void updateViewLayout(Context context) {
        // onFinishInflate is called again here to refresh the screen size and re-attach the
        // listener to the first child.
        onFinishInflate();
        resetLocation(context);
    }

}
