/*
 * Reports soft keyboard height by watching global layout on the activity's decor view. It measures
 * how much of the root view lies below the visible window frame.
 */
package com.minobex.ns.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度的变化（窗口可见区域被键盘遮住的高度）
 */
public class Keyboard4Utils {

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    public static void registerKeyboardHeightListener(Activity activity, final KeyboardHeightListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout always reports, even a height of 0.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // E.g. root height 2000 and visible bottom 1200 gives 800. The result is clamped
                // at 0 when the visible frame reaches past the root.
                int height = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
                // Only changes are forwarded, since global layout fires for many layouts unrelated
                // to the keyboard.
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        });
    }
}
