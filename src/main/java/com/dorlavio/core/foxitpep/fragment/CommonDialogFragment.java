/*
 * Shows a message with a left and a right button and reports the choice through OnSelectListener.
 * Constructor arguments are kept in fields, initView binds the views, and initData fills the text
 * and attaches the click handlers, so initView has to run first. A null button label leaves the
 * layout's own text in place, while an empty right label hides the right button and its divider.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;

public class CommonDialogFragment extends BaseDialogFragmentNoCloseAnimate {
    public TextView tvContent;
    public TextView tvConfirm;
    public TextView tvCancel;
    public RelativeLayout llBg;
    public String content;
    public String leftStr;
    public String rightStr;

    public OnSelectListener onSelectListener;
    public View line;

    /**
     * Only the message is set, so both buttons keep their layout labels and the right one stays
     * visible.
     */
    public CommonDialogFragment(String content) {
        this.content = content;
    }

    public CommonDialogFragment(String content, String leftStr, String rightStr) {
        this.content = content;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_dialog;
    }

    @Override
    public void initData() {
        tvContent.setText(content);
        if (leftStr != null) {
            tvConfirm.setText(leftStr);
        }
        if (rightStr != null) {
            tvCancel.setText(rightStr);

            // Example: new CommonDialogFragment(msg, "OK", "") shows a single button with no
            // divider line.
            if(rightStr.isEmpty()){
                tvCancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else{
                tvCancel.setText(rightStr);
                tvCancel.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the left button is throttled against rapid repeat taps.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Without a listener a tap does nothing and the dialog stays open. With one, the
                // callback runs before close().
                if (onSelectListener != null) {
                    onSelectListener.onLeftSelected();
                    close();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onRightSelected();
                    close();
                }
            }
        });

        // consumes clicks on the content so they don't reach the background
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the backdrop dismisses the dialog without calling either callback.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void initView() {
        tvContent = findViewById(R.id.tv_content_common);
        tvConfirm = findViewById(R.id.tv_confirm_common);
        tvCancel = findViewById(R.id.tv_cancel_common);
        llBg = findViewById(R.id.ll_bg);
        line=findViewById(R.id.line);
    }


    @Override
    public int getAnimateStart() {
        return 80;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onLeftSelected();

        void onRightSelected();
    }

}
