/*
 * Init result: success passes a user id, failure a code and description.
 */
package com.minobex.sdk.listener;

/**
 * SDK 初始化结果
 */
public interface InitListener {

    void onSuccess(String userId);

    void onFailure(String code, String description);
}
