/*
 * Draws a horizontal progress bar with its percentage printed in the middle, in black 12sp text
 * that scales with the user's font setting.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间显示百分比
 */
public class STNumberProgressBar extends ProgressBar {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public STNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting half of ascent plus descent centres the glyphs vertically. With ascent -11
        // and descent 3, y = height/2 + 4.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Integer division truncates: progress 37 of max 100 shows "37%", and progress 37 of max
        // 200 gives 3700/200 = 18, so "18%".
        canvas.drawText(getProgress() * 100 / getMax() + "%", getWidth() / 2f, y, textPaint);
    }
}
