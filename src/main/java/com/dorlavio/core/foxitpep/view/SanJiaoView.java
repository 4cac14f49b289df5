/*
 * Draws a small pointer whose two sides are quadratic curves meeting at an apex, pointing up
 * (direction 0) or down (direction 1), filled with one color and edged with a 1dp stroke in a
 * second color. The XML constructor reads color, size and direction from styled attributes.
 * onMeasure fixes the view at that width and height, and onDraw rebuilds both paths from these
 * fields on each draw.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dorlavio.core.foxitpep.R;

public class SanJiaoView extends View {


    public final int TOP = 0;
    public final int BOTTOM = 1;

    public Paint mPaint = new Paint();
    public Paint mPaint1 = new Paint();

    public int color = 0xffffffff;
    public int color1 = 0xffa6a6a6;

    public int width = 60;
    public int height = 40;

    public int direction = TOP;

    public SanJiaoView(Context context) {
        super(context);
    }

    public SanJiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanJiaoView, 0, 0);
        color = a.getColor(R.styleable.SanJiaoView_sjv_color, color);
        // getDimension returns pixels, so when the attribute is absent the defaults 60 and 40 are
        // used as pixel values as they stand.
        width = (int) a.getDimension(R.styleable.SanJiaoView_sjv_resolutionWidth, width);
        height = (int) a.getDimension(R.styleable.SanJiaoView_sjv_resolutionHeight, height);
        direction = a.getInt(R.styleable.SanJiaoView_sjv_direction, direction);
        a.recycle();
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 2.75 gives
        // 3.25, so 3.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(color);
        mPaint1.setColor(color1);
        mPaint.setAntiAlias(true);
        mPaint1.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(dp2px(1));
        Path path = new Path();
        Path path1 = new Path();
        switch (direction) {
            case TOP:
                // Runs from the bottom-left corner up to the apex at top center and back down to
                // the bottom-right, so width 60 and height 40 put the apex at (30, 0); both
                // control points sit on the base, which bends the sides inward.
                path.moveTo(0, height);
                path.quadTo(width / 2, height, width / 2, 0);
                path.quadTo(width / 2, height, width, height);
                // The outline ends 1dp above the base and is never closed, so the stroke draws
                // only the two curved sides and no base line.
                path1.moveTo(0, height - dp2px(1));
                path1.quadTo(width / 2, height, width / 2, 0);
                path1.quadTo(width / 2, height, width, height - dp2px(1));
                break;
            case BOTTOM:
                path.moveTo(0, 0);
                path.quadTo(width / 2, 0, width / 2, height);
                path.quadTo(width / 2, 0, width, 0);
                path1.moveTo(0, dp2px(1));
                path1.quadTo(width / 2, 0, width / 2, height);
                path1.quadTo(width / 2, 0, width, dp2px(1));
                break;
        }
        // Any direction other than 0 or 1 leaves both paths empty and nothing is drawn; the fill
        // goes first so the outline paints over its edges.
        canvas.drawPath(path, mPaint);
        canvas.drawPath(path1, mPaint1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's measure specs asked for with the fixed width and height
        // fields.
        setMeasuredDimension(width, height);
    }
}
