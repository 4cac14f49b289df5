/*
 * Draws a round progress indicator: a semi-transparent filled circle, a white ring, a coloured arc
 * that grows clockwise from the top, and centred text. onLayout sizes the circle from the view's
 * bounds and onDraw paints from those values, so drawing relies on layout having run. The setters
 * keep progress between 0 and the maximum and redraw. The text shows either a caller-supplied
 * label or a whole-number percentage. Progress and maximum survive a save and restore of instance
 * state through SavedState; the label does not.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorlavio.core.foxitpep.R;

public class ProgressView extends View {
    /**
     * Circle radius in pixels, recomputed in onLayout.
     */
    public float radius;
    /**
     * Share of the smaller view side used as the circle's diameter.
     */
    public float mBgRatio;
    public int mProgress;
    /**
     * Divisor for both the arc sweep and the percentage; setMax rejects values of zero or below.
     */
    public int mMax;
    /**
     * When empty or null, onDraw shows the percentage instead.
     */
    public String mText;

    public Paint mBgPaint;
    public Paint mCirclePaint;
    public Paint mTextPaint;
    public Paint mProgressPaint;

    /**
     * Bounds of the progress arc, kept equal to the circle's bounding square by onLayout.
     */
    public RectF mTempRectF;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = 0;
        mMax = 100;
        mTempRectF = new RectF();
        mBgRatio = 0.85f;
        init(context);
    }

    private void init(Context context) {
        int circleColor = Color.WHITE;
        int progressColor = ContextCompat.getColor(context, R.color.pep_book_btn_bg);

        // White with alpha 0x90, so the content behind the circle shows through.
        int bgColor = Color.parseColor("#90ffffff");
        // Ring and arc share this width so the arc covers the ring exactly.
        float progressBgWidth = dip2px(4);

        float textSize = dip2px(12);

        mBgPaint = new Paint();
        mBgPaint.setColor(bgColor);
        mBgPaint.setAntiAlias(true);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(progressBgWidth);
        mCirclePaint.setStyle(Paint.Style.STROKE);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(progressColor);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(progressBgWidth);

        mTextPaint = new Paint();
        mTextPaint.setColor(progressColor);
        mTextPaint.setTextSize(textSize);
        // Centre alignment lets onDraw pass the view's horizontal centre as the x position.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; 4 dp at density 2.0 gives 8.5,
        // then 8.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mBgPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mCirclePaint);
        // Starts at -90 degrees, the top, and sweeps clockwise by integer division; progress 30 of
        // 100 gives 108 degrees.
        canvas.drawArc(mTempRectF, -90, mProgress * 360 / mMax, false, mProgressPaint);
        if (!TextUtils.isEmpty(mText)) {
            // Puts the text's vertical middle at the view's centre; with height 100, font top -13
            // and bottom 4, the baseline is (100 - 4 - 13) / 2 + 13 = 54.
            int y = (getHeight() - mTextPaint.getFontMetricsInt().bottom + mTextPaint.getFontMetricsInt().top) / 2 - mTextPaint.getFontMetricsInt().top;
            canvas.drawText(mText, getWidth() / 2, y, mTextPaint);
        } else {
            int y = (getHeight() - mTextPaint.getFontMetricsInt().bottom + mTextPaint.getFontMetricsInt().top) / 2 - mTextPaint.getFontMetricsInt().top;
            // Integer percentage, truncated; progress 1 of 3 shows 33%.
            canvas.drawText(mProgress * 100 / mMax + "%", getWidth() / 2, y, mTextPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the smaller side so the circle fits; a 200 by 100 view gives 100 * 0.85 / 2 = 42.5.
        radius = Math.min(getWidth(), getHeight()) * mBgRatio / 2;
        mTempRectF.set(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State saved by a parent class, or with saving off, carries no progress fields, so it
        // goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mMax = ss.mMax;
        mProgress = ss.mProgress;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // With saving off, only the superclass state is returned and progress is lost on restore.
        if (isSaveEnabled()) {
            SavedState ss = new SavedState(superState);
            ss.mMax = mMax;
            ss.mProgress = mProgress;
            return ss;
        }
        return superState;
    }

    public static class SavedState extends BaseSavedState {
        public int mProgress;
        public int mMax;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: progress first, then
         * maximum.
         */
        private SavedState(Parcel in) {
            super(in);
            mProgress = in.readInt();
            mMax = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mProgress);
            out.writeInt(mMax);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void setMax(int max) {
        // Both rules keep onDraw from dividing by zero and from drawing more than a full turn.
        if (max <= 0 || max < mProgress)
            throw new IllegalArgumentException(String.format("Max (%d) must be > 0 and >= %d", max, mProgress));
        mMax = max;
        invalidate();
    }

    public void setPbSpeed(int progress, String text) {
        // Out-of-range values are ignored silently, leaving the previous progress and text.
        if (progress <= mMax && progress >= 0) {
            mText = text;
            mProgress = progress;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (progress <= mMax && progress >= 0) {
            // Clearing the label makes onDraw show the percentage.
            mText = null;
            mProgress = progress;
            invalidate();
        }
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setText(int resId) {
        // Resets the arc to empty while the resource string is shown.
        mProgress = 0;
        mText = getContext().getString(resId);
        invalidate();
    }
}
