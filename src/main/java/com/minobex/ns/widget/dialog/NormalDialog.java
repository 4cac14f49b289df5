/*
 * Adds nothing to its parent dialog. It only gives SDK code a NormalDialog type in this package.
 */
package com.minobex.ns.widget.dialog;

import android.content.Context;

/**
 * SDK 的普通对话框：即 norvivel 的 NormalDialog（标题、内容、左右两个按钮）
 */
public class NormalDialog extends com.norvivel.core.widget.flyco.dialog.widget.NormalDialog {

    public NormalDialog(Context context) {
        super(context);
    }
}
