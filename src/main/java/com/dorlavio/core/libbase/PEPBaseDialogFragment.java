/*
 * Base dialog whose close(gravity) slides the content view off screen toward that side over 300 ms
 * and then dismisses. onClick is an empty default for subclasses.
 */
package com.dorlavio.core.libbase;

import android.view.Gravity;
import android.view.View;

import com.dorlavio.core.foxitpep.fragment.BaseDialogFragmentNoCloseAnimate;

/**
 * 带关闭动画的弹框：close(gravity) 先把内容滑出到 gravity 一侧再关闭
 */
public abstract class PEPBaseDialogFragment extends BaseDialogFragmentNoCloseAnimate implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    public void close(int gravity) {
        View v = contentView;
        // With no content view there is nothing to animate, so the dialog is dismissed at once.
        if (v == null) {
            dismiss();
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // LEFT moves by minus the screen width and RIGHT by plus; TOP and BOTTOM use the height.
        // Any other gravity leaves that axis at 0, so CENTER only waits out the 300 ms.
        float x = gravity == Gravity.LEFT ? -width : gravity == Gravity.RIGHT ? width : 0;
        float y = gravity == Gravity.TOP ? -height : gravity == Gravity.BOTTOM ? height : 0;
        // Dismisses with state loss allowed because the end action can run after the fragment
        // state has been saved.
        v.animate().translationX(x).translationY(y).setDuration(300).withEndAction(this::dismissAllowingStateLoss).start();
    }
}
