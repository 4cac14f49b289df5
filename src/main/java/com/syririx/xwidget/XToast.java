/*
 * Shows a short toast through XWidget's context, so XWidget.init must run first.
 */
package com.syririx.xwidget;

import android.widget.Toast;

/**
 * 提示
 */
public class XToast {

    public static void error(String msg) {
        Toast.makeText(XWidget.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
