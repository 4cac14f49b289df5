package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 横竖屏提示框: tells that turning the device switches between landscape and portrait. A tap
 * anywhere closes it.
 */
public class OritionSwitchDialog extends Dialog {

    public OritionSwitchDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(getContext());
        tip.setText("旋转设备可切换横屏和竖屏");
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(48, 48, 48, 48);
        tip.setOnClickListener(v -> dismiss());
        setContentView(tip);
        setCanceledOnTouchOutside(true);
    }
}
