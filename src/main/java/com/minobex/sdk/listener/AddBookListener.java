/*
 * Reports whether adding a book succeeded, or failed with a code and message.
 */
package com.minobex.sdk.listener;

/**
 * 添加书籍结果
 */
public interface AddBookListener {

    void onSuccess();

    void onFailure(String code, String msg);
}
