/*
 * No-argument listener that NormalDialog calls when its left or right button is tapped.
 */
package com.norvivel.core.widget.flyco.dialog.listener;

/**
 * 对话框按钮点击
 */
public interface OnBtnClickL {
    void onBtnClick();
}
