/*
 * Shows a note editor whose input is capped at 300 characters, with a live "count/300" label
 * rendered from an HTML font string. The OK button keeps the dialog open and shows a toast while
 * the text is empty, and otherwise dismisses it. Touching outside does not close it.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

public class NewBQEditDialog extends Dialog {

    private Context mContext;
    private EditText editText;
    private TextView countTv;
    private TextView okTv;
    /**
     * cancelable and cancelListener go straight to Dialog and govern back-key cancelling.
     */
    public NewBQEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(mContext, R.layout.dialog_touch_bq, null);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        editText = inflate.findViewById(R.id.editText);
        // LengthFilter truncates typed or pasted text beyond 300 characters; the "/300" in the
        // counter is typed in separately and must match this limit.
        InputFilter[] filters ={new InputFilter.LengthFilter(300)};
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, "hello" renders as "5 /300", with the count in one color and the
                // limit in another.
                String sld = "<font color=#7263FF>" + editable.toString().length() + "</font>"
                        + " <font color=#ff1f1f1f>" + "/300" + "</font>";
                // The two-argument fromHtml exists only from API 24; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(sld, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(sld));
                }
            }
        });
        // countTv is found after the watcher is registered; this works because afterTextChanged
        // fires only when the text changes later, after onCreate has finished.
        countTv = inflate.findViewById(R.id.edit_count);
        okTv = inflate.findViewById(R.id.tv_bq_ok);
        okTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String bakContent = editText.getText().toString();
                // Empty input only shows a toast and returns, so the dialog stays open.
                if (StringUtils.isEmpty(bakContent)) {
                    Toast.makeText(mContext, "请输入便签内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();

            }
        });
    }
}
