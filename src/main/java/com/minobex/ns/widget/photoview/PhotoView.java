/*
 * An image view that zooms by scaling the whole view between 1× and 3× during a pinch, and reports
 * confirmed single taps to a listener. Every touch event goes to both detectors. The scale
 * detector writes the shared scale field and applies it through setScaleX and setScaleY. The tap
 * detector turns a tap into ratios against the drawable's intrinsic size.
 */
package com.minobex.ns.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放（1 到 3 倍）的图片；单击时把点击位置交给 OnPhotoTapListener
 */
public class PhotoView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener onPhotoTapListener;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped after each step. Example: scale 2.5 × factor 1.4 = 3.5
                // becomes 3, and pinching in below 1 stays at 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 3f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable image = getDrawable();
                // 先给出点击处（视图坐标）与图片自身宽高之比：点读页的点读区以同样的单位命中；再给出屏幕上的位置（弹窗位置）。
                // 未设图时（如页面模块未下载）以视图宽高为比，点击照样交出
                boolean drawn = image != null && image.getIntrinsicWidth() > 0 && image.getIntrinsicHeight() > 0;
                if (onPhotoTapListener != null) {
                    // Math.max(1, …) keeps a zero width or height from causing a division by zero.
                    // Example: a tap at x=300 on an image 1200px wide gives 0.25.
                    onPhotoTapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, drawn ? image.getIntrinsicWidth() : getWidth()),
                            e.getY() / Math.max(1, drawn ? image.getIntrinsicHeight() : getHeight()), e.getRawX(), e.getRawY());
                }
                return onPhotoTapListener != null;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Unlike a pinch, this applies the given value without clamping it to the 1 to 3 range.
     */
    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean tapped = tapDetector.onTouchEvent(event);
        // The event is consumed while a pinch runs, when the tap detector handled it, or whenever
        // a tap listener is set. That last case keeps the gesture stream coming, so single taps
        // can be confirmed.
        return scaleDetector.isInProgress() || tapped || onPhotoTapListener != null || super.onTouchEvent(event);
    }
}
