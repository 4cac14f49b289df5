/*
 * Logout result: a bare success, or failure with a code and message.
 */
package com.minobex.sdk.listener;

/**
 * 退出登录结果
 */
public interface LogoutListener {

    void onSuccess();

    void onFailure(String code, String message);
}
