/*
 * Wraps SwitchButton with on and off setters and a one-method callback, so callers never handle
 * the SwitchButton listener type directly.
 */
package com.minobex.ns.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

/**
 * 开关：点击切换开与关，通知 OnToggleChanged。
 * 它也是一个 SwitchButton：布局 dialog_touch_read_setting_new 由 TouchReadSettingDialog（转为 SwitchButton）
 * 与 NewTouchReadSettingDialog（转为 ToggleButton）共用，两种转换都要成立。
 */
public class ToggleButton extends SwitchButton {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleOn() {
        setChecked(true);
    }

    public void setToggleOff() {
        setChecked(false);
    }

    public void setOnToggleChanged(final OnToggleChanged listener) {
        // A null listener clears the checked-change listener instead of wrapping null. Otherwise
        // each change of the checked state is passed to onToggle as the new boolean value.
        setOnCheckedChangeListener(listener == null ? null : new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                listener.onToggle(isChecked);
            }
        });
    }
}
