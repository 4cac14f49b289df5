/*
 * Loading dialog built in its constructor: a centred icon above white text on a fixed background
 * colour. Chained setters change the icon, the text and how the dialog can be cancelled.
 */
package com.norvivel.core.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中提示框：图标加文字
 */
public class TopLoadingBuilder extends Dialog {

    private final ImageView mIcon;
    private final TextView mText;

    public TopLoadingBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        root.addView(mIcon);
        root.addView(mText);
        // Only the content view gets this colour; the window background is cleared below so
        // nothing else frames it.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public TopLoadingBuilder setIcon(int resId) {
        mIcon.setImageResource(resId);
        return this;
    }

    public TopLoadingBuilder setText(String text) {
        mText.setText(text);
        return this;
    }

    public TopLoadingBuilder setMessage(String text) {
        // Same as setText, for callers that use the dialog-style name.
        return setText(text);
    }

    /**
     * 点击框外是否关闭
     */
    public TopLoadingBuilder setOutsideTouchable(boolean touchable) {
        // On Dialog, turning on outside-touch cancel also makes the dialog cancelable, so calling
        // this with true after setBackTouchable(false) re-enables the back key.
        setCanceledOnTouchOutside(touchable);
        return this;
    }

    /**
     * 返回键是否关闭
     */
    public TopLoadingBuilder setBackTouchable(boolean touchable) {
        setCancelable(touchable);
        return this;
    }
}
