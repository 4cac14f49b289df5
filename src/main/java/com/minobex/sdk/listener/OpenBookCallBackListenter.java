/*
 * Find-and-open result; both callbacks carry a code and message.
 */
package com.minobex.sdk.listener;

/**
 * 查找并打开教材的结果（200 成功，其他为错误码）
 */
public interface OpenBookCallBackListenter {

    void onSuccess(String code, String message);

    void onFailure(String code, String message);
}
