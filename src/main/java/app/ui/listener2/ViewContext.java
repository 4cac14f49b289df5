/*
 * Gives a gesture recognizer its activity and view, rewrites parameter maps, and offers release
 * for teardown.
 */
package app.ui.listener2;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * 接口：为手势识别器提供的控件上下文
 */
public interface ViewContext {

    Activity getActivity();

    View getView();

    /**
     * 转换参数
     *
     * @param params - 转换参数
     */
    Map<String, Object> transformParams(Map<String, Object> params);

    void release();
}
