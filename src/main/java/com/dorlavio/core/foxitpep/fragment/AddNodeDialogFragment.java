/*
 * A bottom-anchored dialog for entering note text in a rich-text web editor, with its layout
 * chosen by whether the user is a primary student. setData stores the starting HTML in the
 * fragment arguments, and initData later loads it into the editor and wires the buttons. On
 * confirm, the editor's HTML is rejected if it is effectively blank; otherwise the dialog is
 * dismissed and the HTML is handed to the registered listener. setData and
 * setOnAddNodeTextListener should be called before the dialog is shown.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.foxitpep.util.ToastPEP;
import com.dorlavio.core.foxitpep.view.RichEditorWebView;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;

public class AddNodeDialogFragment extends PEPBaseDialogFragment {

    public Button tvDismiss;
    public RichEditorWebView rewView;
    public Button tvConfrom;
    public TextView tvTittle;
    public RelativeLayout rlDismiss;
    public LinearLayout llBg;
    public OnAddNodeTextListener onAddNodeTextListener;

    /**
     * Receives the editor's raw HTML markup, not plain text.
     */
    public interface OnAddNodeTextListener {
        void onClick(String text);
    }

    @Override
    public int getLayoutId() {
        if (PepApp.isPrimaryStudent()) {
            return R.layout.dialog_note_dialog_edit_pupil;//小学

        } else {
            return R.layout.dialog_note_dialog_edit;
        }
    }

    @Override
    public void initView() {
        // ADJUST_RESIZE shrinks the dialog window when the soft keyboard opens, so the editor and
        // buttons stay visible above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rlDismiss = (RelativeLayout) findViewById(R.id.rl_dismiss);
        tvTittle = (TextView) findViewById(R.id.tv_tittle);
        rewView = (RichEditorWebView) findViewById(R.id.rew_view);
        tvDismiss = (Button) findViewById(R.id.tv_dismiss);
        tvConfrom = (Button) findViewById(R.id.tv_confrom);
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
    }

    @Override
    public void initData() {
        String text = "";
        // With no arguments, or no "content" entry, the editor starts empty rather than being
        // given null.
        if (getArguments() != null) {
            text = getArguments().getString("content");
        }
        rewView.setHtml(text != null ? text : "");

        rlDismiss.setOnClickListener(v -> close(Gravity.BOTTOM));

        tvDismiss.setOnClickListener(v -> close(Gravity.BOTTOM));

        tvConfrom.setOnClickListener(v -> {
            // Besides the double-click guard, the button is made unclickable so further taps do
            // nothing while this one is handled. It is made clickable again only on the
            // empty-input path, because the valid path closes the dialog.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                tvConfrom.setClickable(false);
                // Only "&nbsp;" and "<br>" are stripped. "&nbsp;<br> " counts as empty, but
                // "<div></div>" does not.
                String html = rewView.getHtml();
                //去掉空格和换行后判断是否为空
                if (TextUtils.isEmpty(html.replace("&nbsp;", "").replace("<br>", "").trim())) {
                    ToastPEP.show("请输入内容");
                    tvConfrom.setClickable(true);
                    return;
                }
                // The dialog is dismissed before the listener runs, so the callback sees a dialog
                // that is already closing.
                dismiss();
                if (onAddNodeTextListener != null) {
                    onAddNodeTextListener.onClick(html);
                }
            }
        });
        // An empty click listener makes llBg clickable, so taps on the panel are consumed here and
        // not passed to a parent's listener.
        llBg.setOnClickListener(v -> {
        });
    }

    /**
     * Uses the same "content" key that initData reads.
     */
    public void setData(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        this.setArguments(bundle);
    }

    public void setOnAddNodeTextListener(OnAddNodeTextListener onAddNodeTextListener) {
        this.onAddNodeTextListener = onAddNodeTextListener;
    }

    @Override
    public int getAnimateStart() {
        // Matches the Gravity.BOTTOM used by both close calls in initData.
        return Gravity.BOTTOM;
    }

}
