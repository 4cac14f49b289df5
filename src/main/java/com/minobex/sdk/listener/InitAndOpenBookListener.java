/*
 * Host-facing result of init-and-open: success or failure, each with a code and message.
 */
package com.minobex.sdk.listener;

/**
 * 宿主调用的初始化、打开教材结果
 */
public interface InitAndOpenBookListener {

    void onFailure(String code, String message);

    void onSuccess(String code, String message);
}
