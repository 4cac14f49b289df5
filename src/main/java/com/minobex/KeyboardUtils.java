/*
 * Thin static wrappers that hand hiding and showing of the soft keyboard to the utilcode library's
 * KeyboardUtils, either for a whole activity or for one view.
 */
package com.minobex;

import android.app.Activity;
import android.view.View;

/**
 * 软键盘的显示与隐藏，交给 utilcode 的 KeyboardUtils
 */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void showSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }
}
