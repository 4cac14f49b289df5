package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;

/**
 * Called by the download dialogs and DialogUtils' confirm dialog when their work is done or a
 * button is tapped. The dialog passed on may be the one that called, a new one or null.
 */
public interface OnDailogListener {

    void callback(Dialog dialog);
}
