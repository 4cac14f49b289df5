/*
 * Lets callers show a loading indicator with a message through their host, and hide it again
 * later.
 */
package com.minobex.ns.widget.dialog;

import com.norvivel.core.widget.loading.TopLoadingBuilder;

/**
 * 能显示加载框的 Activity
 */
public interface DialogControl {

    TopLoadingBuilder showLoading(String msg);

    void hideLoading();
}
