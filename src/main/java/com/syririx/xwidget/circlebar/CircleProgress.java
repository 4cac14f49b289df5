/*
 * Draws a ring-shaped progress gauge: a fixed 220-degree background arc, a colored arc over it
 * whose sweep follows mProgress, and a thumb bitmap at the arc's end. The start method animates
 * mProgress from 0 to a target. Each animation frame triggers onDraw and is reported to the
 * optional listener. onDraw reads the view's current size, so the ring is centered in whatever
 * space it gets. All sizes and colors are fixed in code in initAttrs, and they must be set before
 * initVariable builds the paints from them.
 */
package com.syririx.xwidget.circlebar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.syririx.xwidget.R;
import com.syririx.xwidget.utils.XDensityUtils;

/**圆形进度条
 *
 */
public class CircleProgress extends View{
    private int mRingColor;
    private int mRingBgColor;
    private float mStrokeWidth;
    /**
     * Radius of the stroke's center line; adding half the stroke puts the ring's inner edge at
     * 71dp and its outer edge a full stroke width beyond.
     */
    private float mRingRadius;
    private Paint mRingPaint;
    private Paint mRingPaintBg;
    /**
     * Center of the thumb bitmap, recomputed on every draw from mProgress.
     */
    private Point mThumbPoint;
    private Paint mThumbPaint;

    private int mXCenter;
    private int mYCenter;

    private float mThumbHeight;
    private float mThumbWith;

    private Bitmap mThumbBitmap;

    /**
     * Written by the animator in start; onDraw maps 100 to the full 220-degree sweep and does not
     * clamp it.
     */
    private int mProgress;// 当前的进度

    /**
     * Only the first onDraw puts the thumb at the bottom of the ring; later draws compute it from
     * the angle.
     */
    private boolean mFirst = true;

    private OnPositionChangeListener mListener;

    public interface OnPositionChangeListener {
        void onProgressChange(int progress);
    }


    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * The AttributeSet is not read; sizes are converted from dp and colors are constants.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        mStrokeWidth = XDensityUtils.dp2px(8);
        mRingColor = Color.parseColor("#ff8a00");
        mRingBgColor = Color.parseColor("#f7f7f7");
        mThumbHeight = XDensityUtils.dp2px(22);
        mThumbWith = XDensityUtils.dp2px(22);
        mRingRadius = XDensityUtils.dp2px(71) + mStrokeWidth / 2;
    }

    private void initVariable() {
        //环形进度条背景
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);
        mRingPaintBg.setStrokeCap(Paint.Cap.ROUND);// 设置线条为圆角

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);  //消除锯齿
        mRingPaint.setColor(mRingColor); //进度条颜色
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);// 设置线条为圆角

        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);  //消除锯齿

        mThumbPoint = new Point();
    }

    public void setListener(OnPositionChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed each draw so the ring follows size changes.
        mXCenter = getWidth() / 2; //获取圆心的x坐标
        mYCenter = getHeight() / 2; //获取圆心的y坐标

        //绘制参数
        float drawPercent = (float) mProgress / 100 * 220;
        // In radians plus an offset; with the sin/cos below, the thumb sits at the Android arc
        // angle of this value plus 90 degrees. Progress 0 gives about 161.6 degrees, near the arc
        // start of 160; progress 50 gives about 271.6, near the arc end of 160 + 110 = 270, the
        // top of the ring.
        double angle = drawPercent / 180 * Math.PI + 1.25;
        if (mFirst) {
            mThumbPoint.x = getWidth() / 2;
            mThumbPoint.y = mYCenter + (int) mRingRadius;
            mFirst = false;
        } else {
            mThumbPoint.x = (int) (mXCenter - mRingRadius * Math.sin(angle));
            mThumbPoint.y = (int) (mYCenter + mRingRadius * Math.cos(angle));
        }

        //绘制进度条背景
        RectF rect = new RectF();
        // Bounding square of the circle; right and bottom work out to center plus radius.
        rect.left = mXCenter - mRingRadius; //左上角x
        rect.top = mYCenter -  mRingRadius; //左上角y
        rect.right = mXCenter - mRingRadius + mRingRadius * 2; //右下角x
        rect.bottom = mYCenter - mRingRadius + mRingRadius * 2; //右下角y
        // Starts at 160 degrees clockwise from 3 o'clock and sweeps 220, ending at 20 degrees and
        // leaving a gap at the bottom.
        canvas.drawArc(rect, 160, 220, false, mRingPaintBg);

        //绘制进度条
        if (mProgress > 0) {
            // Picks one of three thumb bitmap and arc color pairs: below 60, 60 to 79, and 80 or
            // more; ExerciseResultView uses the same thresholds for its text.
            if (mProgress < 60) {
                Bitmap oldBmp = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_result_red)).getBitmap();
                mThumbBitmap = oldBmp;
                mRingPaint.setColor(Color.parseColor("#ff7267"));
            } else if (mProgress < 80) {
                Bitmap oldBmp = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_result_blue)).getBitmap();
                mThumbBitmap = oldBmp;
                mRingPaint.setColor(Color.parseColor("#7263ff"));
            } else {
                Bitmap oldBmp = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ic_result_green)).getBitmap();
                mThumbBitmap = oldBmp;
                mRingPaint.setColor(Color.parseColor("#67cf84"));
            }
            RectF rectF = new RectF();
            rectF.left = mXCenter - mRingRadius; //左上角x
            rectF.top = mYCenter -  mRingRadius; //左上角y
            rectF.right = mXCenter - mRingRadius + mRingRadius * 2; //右下角x
            rectF.bottom = mYCenter - mRingRadius + mRingRadius * 2; //右下角y
            // Shares the background's start angle so the colored arc grows clockwise over it.
            canvas.drawArc(rectF, 160, drawPercent, false, mRingPaint);

            //将图片进行缩放处理
            mThumbBitmap = zoomImg(mThumbBitmap, (int)mThumbWith, (int)mThumbHeight);
            // Shifting by half the thumb size makes mThumbPoint the bitmap's center.
            canvas.drawBitmap(mThumbBitmap, mThumbPoint.x - mThumbWith / 2, mThumbPoint.y - mThumbHeight / 2, mThumbPaint);//绘制缩放后的图片
        }
    }

    /**
     * 带动画效果的滑动
     *
     */
    public void start(int progress) {
        // Each call animates from 0, not from the current progress, over 2000 ms; every frame
        // stores the value, requests a redraw and reports it to the listener.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, progress);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(animation -> {
            mProgress = (int) animation.getAnimatedValue();
            // postInvalidate only schedules onDraw, so the new value shows on the next frame.
            postInvalidate();
            if (mListener != null) {
                mListener.onProgressChange(mProgress);
            }
        });
        valueAnimator.start();
    }


    /**
     * 按指定的大小、宽度和高度缩放图片
     *
     * @param bitmap
     *            要缩放的图片
     * @param w
     *            要缩放的宽度
     * @param h
     *            要缩放的高度
     * @return 新的图片
     */
    public Bitmap zoomImg(Bitmap bitmap, int w, int h) {
        // 获取这个图片的宽和高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = (float) w / width;
        // Width and height scale separately, so the result is exactly w by h and the aspect ratio
        // is lost; a 66x44 source scaled to 22x22 uses factors 1/3 and 1/2.
        float scaleHeight = (float) h / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Returns a new filtered bitmap; the input bitmap is not modified.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * 旋转绘制图片
     *
     * @param canvas
     * @param paint
     * @param bmp
     * @param degrees
     * @param cx
     * @param cy
     */
    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bmp,
                                  float degrees, float cx, float cy) {
        Matrix matrix = new Matrix();
        int offsetX = bmp.getWidth() / 2;
        int offsetY = bmp.getHeight() / 2;
        // Moves the bitmap's center to the origin and rotates about it. It then moves the center
        // to (cx + offsetX, cy + offsetY), where an unrotated copy with its top-left at (cx, cy)
        // would have its center.
        matrix.postTranslate(-offsetX, -offsetY);
        matrix.postRotate(degrees);
        matrix.postTranslate(cx + offsetX, cy + offsetY);
        canvas.drawBitmap(bmp, matrix, paint);
    }

}
