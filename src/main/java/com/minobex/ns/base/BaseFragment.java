package com.minobex.ns.base;

/**
 * SDK 的页面：返回键先交给页面处理（recycler 的 BaseFragment 实现它）
 */
public interface BaseFragment {

    boolean onBackPressed();
}
