/*
 * A bottom-anchored dialog that collects text and hands the trimmed result to an
 * OnAddMarkListener. initView binds the layout's views, and initData sets the optional title and
 * wires the buttons. The confirm button dismisses the dialog before calling the listener, while
 * the background area and the cancel button only close it.
 */
package com.dorlavio.core.foxitpep.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.uibase.PEPToast;

public class InputTextDilaog extends PEPBaseDialogFragment {
    public OnAddMarkListener onAddMarkListener;
    /**
     * Shown as the title when non-empty; it is not put into the input field.
     */
    public String content;
    public RelativeLayout rlDismiss;
    public EditText etContent;
    public Button tvDismiss;
    public Button tvConfrom;
    public TextView tvTittle;

    public InputTextDilaog() {
    }

    public InputTextDilaog(String content) {
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public int getAnimateStart() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isAnimateKick() {
        return true;
    }

    @Override
    public boolean isAnimateTouch() {
        return true;
    }

    @Override
    public void initData() {
        // Reads tvTittle, so initView must already have bound the views.
        if (null != content && !content.isEmpty()) {
            tvTittle.setText(content);
        }
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        rlDismiss.setOnClickListener(v -> close(Gravity.BOTTOM));
        tvDismiss.setOnClickListener(v -> close(Gravity.BOTTOM));
        tvConfrom.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Disabling the button blocks repeat presses while this one is handled. It is
                // re-enabled only when the input is empty, since otherwise the dialog is
                // dismissed.
                tvConfrom.setClickable(false);
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    PEPToast.show(getContext(), "请输入内容");
                    tvConfrom.setClickable(true);
                    return;
                }
                dismiss();
                if (onAddMarkListener != null) {
                    onAddMarkListener.onClick(content);
                }
            }
        });

    }

    @Override
    public void initView() {
        // ADJUST_RESIZE shrinks the dialog window when the soft keyboard opens, so the input field
        // stays visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rlDismiss = (RelativeLayout) findViewById(R.id.rl_dismiss);
        etContent = (EditText) findViewById(R.id.et_content);
        tvDismiss = (Button) findViewById(R.id.tv_dismiss);
        tvConfrom = (Button) findViewById(R.id.tv_confrom);
        tvTittle = (TextView) findViewById(R.id.tv_tittle);
    }

    public void setOnAddMarkListener(OnAddMarkListener onAddMarkListener) {
        this.onAddMarkListener = onAddMarkListener;
    }

    public interface OnAddMarkListener {
        void onClick(String content);
    }

}
