/*
 * Callbacks from an input bar for its flag button and its send button.
 */
package com.minobex.ns.service.interf;

import android.text.Editable;

/**
 * 输入栏的按钮：标记与发送
 */
public interface OnSendClickListener {

    void onClickFlagButton();

    void onClickSendButton(Editable s);
}
