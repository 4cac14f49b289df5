/*
 * Builds, shows and returns the imported NormalDialog, not the subclass in this package, in one
 * call. alert and confirm both go through dialog with fixed button labels.
 */
package com.minobex.ns.widget.dialog;

import android.content.Context;

import com.norvivel.core.widget.flyco.dialog.listener.OnBtnClickL;
import com.norvivel.core.widget.flyco.dialog.widget.NormalDialog;

/**
 * SDK 的提示框：提示、确认（取消、确定）、自定义标题与按钮的对话框
 */
public class NsDialogHelp {

    public static NormalDialog alert(Context context, String content) {
        // alert still shows both buttons. Its confirm callback does nothing, so either button just
        // closes the dialog.
        return dialog(context, null, content, "确定", "取消", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
            }
        });
    }

    public static NormalDialog confirm(Context context, String content, OnBtnClickL ok) {
        return dialog(context, null, content, "确定", "取消", ok);
    }

    /**
     * 右边为确定按钮（okText），左边为取消按钮；点确定时先关闭再回调 ok
     */
    public static NormalDialog dialog(Context context, String title, String content, String okText, String cancelText, final OnBtnClickL ok) {
        final NormalDialog dialog = new NormalDialog(context);
        // With a null title the title row is hidden, and the title text is set only when one is
        // given.
        dialog.isTitleShow(title != null);
        if (title != null) {
            dialog.title(title);
        }
        // btnText takes the left label first, so cancelText goes on the left and okText on the
        // right. The first listener below belongs to the left button.
        dialog.content(content).btnText(cancelText, okText);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The dialog is dismissed before ok runs, so the callback can open another dialog
                // without this one still on screen. ok must not be null.
                dialog.dismiss();
                ok.onBtnClick();
            }
        });
        dialog.show();
        return dialog;
    }
}
