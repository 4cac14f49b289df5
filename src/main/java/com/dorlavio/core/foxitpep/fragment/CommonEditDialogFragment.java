/*
 * Asks for a line of text under a message and passes it to OnSelectListener. initView binds the
 * views, including the input field, and initData sets the labels and attaches the handlers, so it
 * relies on initView having run. Confirming does not close the dialog; the listener decides when
 * to dismiss it.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.foxitpep.util.ToastPEP;

public class CommonEditDialogFragment extends BaseDialogFragmentNoCloseAnimate {
    public TextView tvContent;
    public TextView tvConfirm;
    public TextView tvCancel;
    public RelativeLayout llBg;
    public String content;
    public String leftStr;
    public String rightStr;
    public EditText etContent;

    public OnSelectListener onSelectListener;

    /**
     * With only a message, both buttons keep their layout labels.
     */
    public CommonEditDialogFragment(String content) {
        this.content = content;
    }

    public CommonEditDialogFragment(String content, String leftStr, String rightStr) {
        this.content = content;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_edit_dialog;
    }

    @Override
    public void initData() {
        tvContent.setText(content);
        if (leftStr != null) {
            tvConfirm.setText(leftStr);
        }
        if (rightStr != null) {
            tvCancel.setText(rightStr);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // This local value shadows the content field, so the trimmed input reaches the
                // listener, not the message. Example: "  abc " becomes "abc", while input of only
                // spaces counts as empty and shows a toast instead.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastPEP.show("内容不能为空");
                    return;
                }
                // The dialog stays open after a valid entry, so the caller must dismiss it. With
                // no listener the tap has no effect.
                if (onSelectListener != null) {
                    onSelectListener.onLeftSelected(content);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first and then notifies, and only when a listener is set;
                // otherwise the button does nothing.
                if (onSelectListener != null) {
                    dismiss();
                    onSelectListener.onRightSelected();
                }
            }
        });

        // Tapping the backdrop dismisses the dialog without any callback.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void initView() {
        tvContent = (TextView) findViewById(R.id.tv_content_common);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_common);
        tvCancel = (TextView) findViewById(R.id.tv_cancel_common);
        llBg = (RelativeLayout) findViewById(R.id.ll_bg);
        etContent = findViewById(R.id.et_content);
    }


    @Override
    public int getAnimateStart() {
        return 80;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onLeftSelected(String content);

        void onRightSelected();
    }

}
