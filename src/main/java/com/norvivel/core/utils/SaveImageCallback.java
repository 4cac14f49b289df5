/*
 * No-argument callback that ImageUtils invokes after a save finishes or is skipped.
 */
package com.norvivel.core.utils;

/**
 * 图片保存完成回调
 */
public interface SaveImageCallback {
    void callback();
}
