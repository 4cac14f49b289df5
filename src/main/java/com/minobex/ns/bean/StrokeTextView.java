/*
 * Text view that can draw an outline around its glyphs. onDraw first paints the text in stroke
 * style with the outline colour and width, then restores fill style and the original colours and
 * paints the text again on top, so only the edge of the stroke stays visible.
 */
package com.minobex.ns.bean;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    /**
     * Defaults to opaque white in ARGB, with a half-pixel outline width.
     */
    private int mStrokeColor = 0xffffffff;
    private float mStrokeWidth = 0.5f;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of zero or less skips the outline pass, leaving a single normal draw.
        if (mStrokeWidth > 0) {
            Paint paint = getPaint();
            // The original colour state list is kept so the fill pass uses the normal,
            // state-dependent colours again.
            ColorStateList textColor = getTextColors(); // 保存原来的颜色,后面还原使用

// 首先绘制边框
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            setTextColor(mStrokeColor);
            super.onDraw(canvas); // 绘制边框

// 还原画笔的风格
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);// 还原画笔原来字体的颜色
        }
        super.onDraw(canvas);
    }


    /**
     * Neither setter invalidates the view, so a change appears only on the next redraw.
     */
    public void setStrokeColor(int color ){
         mStrokeColor = color;
    }

    public void setStrokeWidth(float width ){
         mStrokeWidth = width;
    }





}
