/*
 * Open-book result: success names the module opened as an ActionTypeEnum, failure gives a code.
 */
package com.minobex.sdk.listener;

import com.minobex.sdk.model.ActionTypeEnum;

/**
 * 打开教材结果
 */
public interface OpenBookListener {

    void onSuccess(String code, ActionTypeEnum actionTypeEnum);

    void onFailure(String code, String description);
}
