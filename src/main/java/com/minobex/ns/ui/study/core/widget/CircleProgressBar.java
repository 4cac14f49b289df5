/*
 * Draws a circular download or countdown indicator whose look onDraw picks from two fields, status
 * and progress. setStatus and setProgress store the value and invalidate, so callers may set the
 * two in either order on the UI thread. Finish and Error replace everything with a filled disc and
 * a white tick or exclamation mark. The other states draw the ring, add a progress arc in every
 * state except Waiting, and add a mark only for Waiting, Loading and Pause.
 */
package com.minobex.ns.ui.study.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：一圈底色，按进度（0~100）画弧，中间的记号表示状态
 * （未开始只画记号；下载中、暂停、解压中画进度弧和记号；完成、出错为实心圆；OnlyLoading 只画进度弧，用于录音倒计时）。
 */
public class CircleProgressBar extends View {

    public enum Status {
        Waiting, Loading, Pause, UnZip, Finish, Error, OnlyLoading
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();

    /**
     * Progress is a percent, meant to run from 0 to 100, and is not clamped. The arc's sweep is
     * 360 * progress / 100 degrees.
     */
    private int progress;
    private Status status = Status.Waiting;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is 3 dp converted to pixels, for example 9 px at density 3.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeWidth(stroke);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the ring stays inside the view; for example, a 48x40
        // view at density 2 gives r = 20 - 6 = 14.
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // A view too small for the stroke draws nothing at all.
        if (r <= 0) {
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Terminal states return early, so no ring, arc or state mark is drawn under the disc.
        if (status == Status.Finish || status == Status.Error) {
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(Color.parseColor(status == Status.Finish ? "#2E9E4F" : "#D93025"));
            canvas.drawCircle(cx, cy, r, markPaint);
            // markPaint is shared by all states, so its style and color are set again on each use;
            // a previous draw may have left it filled or coloured.
            markPaint.setColor(Color.WHITE);
            markPaint.setStyle(Paint.Style.STROKE);
            if (status == Status.Finish) {
                path.reset();
                path.moveTo(cx - r * 0.45f, cy);
                path.lineTo(cx - r * 0.1f, cy + r * 0.35f);
                path.lineTo(cx + r * 0.45f, cy - r * 0.3f);
                canvas.drawPath(path, markPaint);
            } else {
                canvas.drawLine(cx, cy - r * 0.5f, cx, cy + r * 0.15f, markPaint);
                canvas.drawPoint(cx, cy + r * 0.45f, markPaint);
            }
            return;
        }
        canvas.drawCircle(cx, cy, r, ringPaint);
        if (status != Status.Waiting) {
            progressPaint.setColor(Color.parseColor(status == Status.UnZip ? "#7B4FD6" : "#FF8A00"));
            // The arc starts at the top (-90 degrees) and sweeps clockwise, so progress 25 gives
            // 90 degrees. 360f makes the product a float, so nothing is truncated.
            canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        }
        markPaint.setColor(Color.parseColor("#555555"));
        // Marks are scaled to 40% of the radius, so they fit inside the ring at any size.
        float m = r * 0.4f;
        switch (status) {
            case Waiting:
                // 向下的箭头：未开始
                markPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cx, cy - m, cx, cy + m, markPaint);
                canvas.drawLine(cx - m * 0.6f, cy + m * 0.4f, cx, cy + m, markPaint);
                canvas.drawLine(cx + m * 0.6f, cy + m * 0.4f, cx, cy + m, markPaint);
                break;
            case Loading:
                // 两道竖线：下载中，点一下暂停
                markPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(cx - m * 0.4f, cy - m * 0.7f, cx - m * 0.4f, cy + m * 0.7f, markPaint);
                canvas.drawLine(cx + m * 0.4f, cy - m * 0.7f, cx + m * 0.4f, cy + m * 0.7f, markPaint);
                break;
            case Pause:
                // 三角：已暂停，点一下继续
                markPaint.setStyle(Paint.Style.FILL);
                path.reset();
                path.moveTo(cx - m * 0.5f, cy - m * 0.7f);
                path.lineTo(cx + m * 0.7f, cy);
                path.lineTo(cx - m * 0.5f, cy + m * 0.7f);
                path.close();
                canvas.drawPath(path, markPaint);
                break;
            // UnZip and OnlyLoading reach this branch and draw no mark, only the ring and the arc.
            default:
                break;
        }
    }
}
