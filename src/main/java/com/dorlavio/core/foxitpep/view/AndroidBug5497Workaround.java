/*
 * Resizes an Activity's content view when the visible window height changes. It takes the first
 * child of android.R.id.content and listens for global layouts. On each layout it sets the child's
 * height to the visible height when the keyboard seems open, or back to MATCH_PARENT otherwise.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时 adjustResize 不生效：按可见区域高度调整内容高度
 */
public class AndroidBug5497Workaround {
    public final View child;
    public final FrameLayout.LayoutParams params;
    public int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The object is kept alive by the layout listener it registers, so the result need not be
        // stored; call it after setContentView so the content child exists.
        new AndroidBug5497Workaround(activity);
    }

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    public void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // r.bottom is the lowest visible y in window coordinates, used as the usable height.
        int usableHeight = r.bottom;
        // Checking for a change skips redundant requestLayout calls, since each layout fires this
        // listener again.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            // 可见高度比整屏少四分之一以上，说明键盘弹出
            params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
