/*
 * A PopupWindow that keeps a requested width and height and applies them in set(), together with
 * fixed touch, focus, background and soft-input settings, and adds helpers for placing the popup.
 * Callers construct it, call set() with the content view (or pass the content to a constructor),
 * then call a show method. The showAtUp methods measure the content view, so the content must be
 * set first.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.dorlavio.core.foxitpep.R;

public class FixNPopup extends PopupWindow {


    public FixNPopup() {
        super();
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so set() makes a default-constructed
        // popup fill its parent in both directions.
        this.mWidth = -1;
        this.mHeight = -1;
    }

    /**
     * Read only by set(); these fields are public, so callers may change them before calling
     * set().
     */
    public int mWidth;
    public int mHeight;

    /**
     * Returns this so that a show call can be chained after it.
     */
    public FixNPopup set(View contentView, Context context) {
        setTouchable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        setFocusable(true);
        setWidth(mWidth);
        setHeight(mHeight);
        setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.shape_bg_gray_popupwindow));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        // ACTION_OUTSIDE reaches this interceptor because outside touches were enabled above; that
        // event dismisses the popup and is consumed, and returning false lets every other event
        // reach the popup as usual.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        return this;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: a display 1920 px tall and an anchor whose visible bottom is at 300 px give
            // a height of 1620, so the popup reaches the bottom edge of the display.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public void showAtBottom(View mView) {
        showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        update();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 the popup is placed manually just below the anchor
        if (Build.VERSION.SDK_INT == 24) {//android-N
            int[] location = new int[]{0, 0};
            // In window coordinates, an anchor top of 200, a height of 80 and a yoff of 10 put the
            // popup's top at y = 290; xoff is used directly as x and is not added to the anchor's
            // x.
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.TOP);
        }
    }

    public void showAtUp(View mView, Context context) {
        // UNSPECIFIED lets the content report its natural height before it has been laid out in
        // the popup.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        getContentView().getMeasuredWidth();
        int measuredHeight = getContentView().getMeasuredHeight();

        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        // Places the popup's bottom at the anchor's top and then moves it down by the dip2px
        // offset; for example, an anchor top of 800, a content height of 300 and an offset of 42
        // give y = 542.
        showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] - measuredHeight + ScreenUtils.dip2px(context,21.0F));
        update();
    }


    public void showAtUp(View mView, Context context, int xoff, int yoff) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        getContentView().getMeasuredWidth();
        int measuredHeight = getContentView().getMeasuredHeight();

        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        // Works like the method above but uses Gravity.TOP and adds both offsets; an anchor at
        // (100, 800), content 300, offset 42, xoff 10 and yoff -5 give (110, 537).
        showAtLocation(mView, Gravity.TOP, location[0] + xoff, location[1] - measuredHeight + ScreenUtils.dip2px(context,21.0F) + yoff);
        update();
    }




    /**
     * Stores only the sizes; the content and the other settings come from a later set() call.
     */
    public FixNPopup(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public FixNPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        this.mWidth = width;
        this.mHeight = height;
    }

    public FixNPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.mWidth = width;
        this.mHeight = height;
    }
}
