/*
 * Image view that draws its drawable through a single Matrix. fitImage resets the matrix to
 * fit-and-center with saveScale 1, zoom and drag post scale and translate onto it, and
 * fixTranslation re-clamps it after each change. onTouchEvent feeds every event to the scale
 * detector, and to the gesture detector for taps, double taps and drags only while no pinch is
 * running. Long press has its own timing: ACTION_DOWN starts a Timer whose task posts to the UI
 * thread, and pointer-down, up, cancel, double tap or drag cancel it.
 */
package com.briderel.touch_image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 页面图片: 图片适应视图大小居中显示, 双指或双击缩放, 放大后可拖动;
 * 单击与长按通过 Onclick 回调. 长按由定时器判断, cancelTimer 取消尚未触发的长按.
 */
public class TouchImageView extends ImageView {

	public interface Onclick {
		void onClickListener();

		void onLongClickListener(View v);
	}

	static final float MAX_SCALE = 3f;
	static final float DOUBLE_TAP_SCALE = 2f;

	Matrix matrix = new Matrix();
	// 相对于适应大小的缩放倍数, 1 为未放大
	float saveScale = 1f;
	Onclick onclick;
	Timer timer;
	/**
	 * Set by the long-press callback and reset on each ACTION_DOWN, so a tap confirmed after a
	 * long press does not also fire onClickListener.
	 */
	boolean longPressed = false;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (!longPressed && onclick != null)
					onclick.onClickListener();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				cancelTimer();
				// Double tap toggles: any zoom above 1 returns to 1 (saveScale 2.5 gives factor
				// 0.4); otherwise it zooms to 2x around the tap.
				if (saveScale > 1f)
					zoom(1f / saveScale, e.getX(), e.getY());
				else
					zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				cancelTimer();
				// Only a zoomed image moves. GestureDetector reports distance as previous minus
				// current position, so negating it moves the image with the finger.
				if (saveScale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					fixTranslation();
				}
				return true;
			}
		});
		// The detector's long press is off because the own Timer handles it, and that timer can be
		// cancelled by pointer-down, double tap or drag.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnclick(Onclick onclick) {
		this.onclick = onclick;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// 图片按比例缩放到视图内并居中, 缩放倍数回到 1
	void fitImage() {
		Drawable d = getDrawable();
		// 父类构造时可能先调用 setImageDrawable, 此时 matrix 尚未创建
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// Uniform fit: a 1000x500 image in a 400x400 view gets min(0.4, 0.8)=0.4, is drawn
		// 400x200, then is offset by (0,100) to center it.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2, (getHeight() - scale * d.getIntrinsicHeight()) / 2);
		saveScale = 1f;
		setImageMatrix(matrix);
	}

	// 以 (px,py) 为中心缩放, 缩放倍数限制在 1..MAX_SCALE
	void zoom(float factor, float px, float py) {
		// Clamp the resulting scale, then recompute the factor actually applied: at saveScale 2.5
		// a pinch factor of 1.6 wants 4, clamps to 3, and so applies 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, saveScale * factor));
		factor = target / saveScale;
		saveScale = target;
		matrix.postScale(factor, factor, px, py);
		fixTranslation();
	}

	// 图片比视图小的方向居中, 比视图大的方向不留空白
	void fixTranslation() {
		RectF r = imageRect();
		if (r == null)
			return;
		float dx = 0, dy = 0;
		// Per axis, an image no larger than the view is centered; a larger one is only pulled back
		// when an edge has left a gap, e.g. width 800 in a 400 view with left at 50 shifts by -50.
		if (r.width() <= getWidth())
			dx = (getWidth() - r.width()) / 2 - r.left;
		else if (r.left > 0)
			dx = -r.left;
		else if (r.right < getWidth())
			dx = getWidth() - r.right;
		if (r.height() <= getHeight())
			dy = (getHeight() - r.height()) / 2 - r.top;
		else if (r.top > 0)
			dy = -r.top;
		else if (r.bottom < getHeight())
			dy = getHeight() - r.bottom;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	RectF imageRect() {
		Drawable d = getDrawable();
		if (d == null)
			return null;
		// Intrinsic bounds mapped through the matrix give the image's rectangle in view
		// coordinates.
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	public boolean isZoomed() {
		return saveScale > 1f;
	}

	// 放大后图片在该方向还有未显示的部分时, 由图片拖动, ViewPager 不翻页
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = imageRect();
		// ViewPager checks children with this before paging, so false when not zoomed lets it turn
		// the page. The 0.5 px slack ignores rounding leftovers once an edge is clamped to 0 or
		// the width.
		if (!isZoomed() || r == null)
			return false;
		if (direction < 0)
			return r.left < -0.5f;
		return r.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			longPressed = false;
			startTimer();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelTimer();
			break;
		}
		scaleDetector.onTouchEvent(event);
		// While a pinch runs, the gesture detector gets no events, so the pinch is not also read
		// as a drag or tap.
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		// Consuming every event keeps the following MOVE and UP events coming to this view.
		return true;
	}

	void startTimer() {
		// Cancelling first keeps a single long-press timer at a time.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread; post moves the flag write and the
				// callback onto the UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						longPressed = true;
						if (onclick != null)
							onclick.onLongClickListener(TouchImageView.this);
					}
				});
			}
		}, ViewConfiguration.getLongPressTimeout());
	}

	public void cancelTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and startTimer creates
			// a new one.
			timer.cancel();
			timer = null;
		}
	}
}
