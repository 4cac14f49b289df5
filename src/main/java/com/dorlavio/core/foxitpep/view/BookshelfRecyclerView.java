/*
 * Paints a repeating shelf-board bitmap behind the list rows before the children are drawn, so the
 * items appear to sit on shelves. Row pitch comes from the first child's top and height, or from a
 * fixed 200 dp when there are no children. The board image is decoded once, scaled to the view
 * width and a height of width / 20, and cached in background.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;

/**
 * 书架背景
 */
public class BookshelfRecyclerView extends RecyclerView {

    /**
     * Filled lazily in dispatchDraw and then reused; it is only decoded and scaled while it is
     * null, so a later change of width does not rescale it.
     */
    public Bitmap background;
    public Context context;

    public BookshelfRecyclerView(Context context) {
        super(context);
    }

    public BookshelfRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        background = null;
    }

    public BookshelfRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        /*
         * 背景要在 super.dispatchDraw （canvas）之前绘制
         * */
        int top, height;

        if (getChildCount() > 0) {
            // 使用第一个子控件的位置和高度作为行高
            View child = getChildAt(0);
            top = child.getTop();
            height = child.getHeight();

        } else {
            // 没有子View时，使用默认行高
            top = 0;
            height = ScreenUtils.dip2px(getContext(), 200);
        }

        // 控件的宽度
        int width = getWidth();
        // 控件的高度
        int parentHeight = getHeight();
        // 中间图片的高度（大概）
        int centerHeight = width / 20;

        if (background == null) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center);
            // The board height is width / 20, so a width of 1080 px gives a 1080 × 54 board.
            background = Bitmap.createScaledBitmap(background, width, centerHeight, true);
        }

        // top代表每一行的顶部
        // render 是每一行底部减去 centerHeight 的位置
        int render = height - centerHeight + top;

        // 根据 控件的高度 将可能的区域都画出来
        while (top < parentHeight) {
            // Each board sits at the bottom of a row: top 0, row height 300 and board height 54
            // put boards at y = 246, 546, 846 and so on, until top reaches the view height.
            canvas.drawBitmap(background, 0, render, null);
            render += height;
            top += height;
        }

        // 注意： 要执行super才有item控件
        super.dispatchDraw(canvas);
    }
}
