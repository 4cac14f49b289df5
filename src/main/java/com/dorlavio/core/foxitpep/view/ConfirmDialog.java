/*
 * A two-button confirmation dialog. The setters only store texts, flags and listeners in fields,
 * and onCreate copies them onto the views, so they must be called before the dialog is first
 * shown. onCreate runs initView, which finds the views and applies the title and confirm-button
 * visibility, then initData, which copies the stored texts, then initEvent, which wires the
 * clicks. The click handlers only forward to the listeners; they do not close the dialog
 * themselves.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;

public class ConfirmDialog extends Dialog {

    public TextView tvTitle, tvMessage;
    public Button confirmButton, cancelButton;
    public LinearLayout llTitle, llMessage;
    public String titleInfo;
    public String messageInfo;
    public String confirmInfo;
    public String cancelInfo;
    public int icon;
    /**
     * Read only in initView, so changes made after onCreate are not applied to the views.
     */
    public boolean isShowTitle = true;
    public boolean isConfirmButton = true;

    public OnConfirmClickListener onConfirmClickListener;
    public OnCancelClickListener onCancelClickListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.MyBaseDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_pep);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        // The order matters: initView must fill the view fields before initData and initEvent use
        // them.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // A null text leaves the text that the layout already gives the view.
        if (titleInfo != null) {
            tvTitle.setText(titleInfo);
        }
        if (confirmInfo != null) {
            confirmButton.setText(confirmInfo);
        }
        if (cancelInfo != null) {
            cancelButton.setText(cancelInfo);
        }
        // The message row is made visible only for a non-empty message; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(messageInfo)) {
            llMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(messageInfo);
        }

    }

    private void initView() {
        confirmButton = (Button) findViewById(R.id.btn_commit);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        if (isShowTitle) {
            llTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (isConfirmButton) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown by the listener is caught and printed, so a failing
                // callback does not propagate out of the click handler.
                try {
                    if (onConfirmClickListener != null) {
                        onConfirmClickListener.onConfirmClick();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //设置取消按钮被点击后，向外界提供监听
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onCancelClick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and only stores the text, which reaches
     * tvTitle in initData.
     */
    public void setTitle(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public void setMessage(String msg) {
        this.messageInfo = msg;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * A null confirmInfo keeps the earlier button text, but the listener is always replaced, and
     * passing null clears it.
     */
    public void setOnConfirmClickListener(String confirmInfo, OnConfirmClickListener onConfirmClickListener) {
        if (confirmInfo != null) {
            this.confirmInfo = confirmInfo;
        }
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Same rule as for the confirm button: a null text keeps the earlier text, and the listener is
     * always replaced.
     */
    public void setCancelClickListener(String cancelInfo, OnCancelClickListener onCancelClickListener) {
        if (cancelInfo != null) {
            this.cancelInfo = cancelInfo;
        }
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setShowTitles(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    /**
     * 确定按钮点击接口
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * 取消按钮点击接口
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

}
