/*
 * Shows a note in one of two panels, a read-only result panel or a 300-character editor, with
 * showResult choosing which one appears first. The edit button copies the displayed note into the
 * editor, swaps the panels and refreshes the "count/300" label, and the editor's watcher keeps
 * that label current while typing. Touching outside closes this dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.sdkns.R;

public class NewBQResultDialog extends Dialog {

    private Context mContext;
    private EditText editText;
    private TextView countTv;
    private TextView okTv;
    private boolean showResult=false;
    private TextView mDeleteTv;
    private RelativeLayout mEditRl;
    private RelativeLayout mResultRl;
    private TextView mEditTv ;
    private ImageView mCloseIv;
    private TextView mContentTv;
    private String content;

    /**
     * showResult true opens on the result panel; false opens directly on the editor.
     */
    public NewBQResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                             boolean showResult) {
        super(context, cancelable, cancelListener);
        mContext = context;
        this.showResult = showResult;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(mContext, R.layout.dialog_touch_bq_result, null);
        setContentView(inflate);
        // Unlike the edit-only note dialog, an outside touch closes this one.
        setCanceledOnTouchOutside(true);
        mContentTv = inflate.findViewById(R.id.tv_content);
        mEditRl = inflate.findViewById(R.id.rl_edit);
        mResultRl = inflate.findViewById(R.id.rl_bq_result);
        mCloseIv = inflate.findViewById(R.id.close_btn);
        mDeleteTv = inflate.findViewById(R.id.tv_delete);
        mEditTv = inflate.findViewById(R.id.tv_edit);
        mEditTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The note is read from the result TextView at click time, so whatever text it
                // shows then is what the editor receives.
                content = mContentTv.getText().toString();
                mEditRl.setVisibility(View.VISIBLE);
                mResultRl.setVisibility(View.GONE);
                // The counter is set from the full content here, but setText below passes through
                // the 300-character filter and fires the watcher, which rewrites it. For example,
                // 320 characters of content end up showing 300/300.
                String sld = "<font color=#7263FF>" + content.toString().length() + "</font>"
                        + " <font color=#ff1f1f1f>" + "/300" + "</font>";
                if (Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(sld, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(sld));
                }
                editText.setText(content);
            }
        });
        // Found after the edit listener is attached; the listener uses it only on a later click.
        editText = inflate.findViewById(R.id.editText);
        if (showResult) {
            mEditRl.setVisibility(View.GONE);
            mResultRl.setVisibility(View.VISIBLE);
        }else {
            mEditRl.setVisibility(View.VISIBLE);
            mResultRl.setVisibility(View.GONE);

        }
        // Same 300-character cap as the edit-only dialog; the counter text assumes this limit.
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
                String sld = "<font color=#7263FF>" + editable.toString().length() + "</font>"
                        + " <font color=#ff1f1f1f>" + "/300" + "</font>";
                if (Build.VERSION.SDK_INT >= 24) {
                    countTv.setText(Html.fromHtml(sld, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    countTv.setText(Html.fromHtml(sld));
                }
            }
        });
        // Looked up last; both the watcher and the edit click read it only after onCreate has
        // returned.
        countTv = inflate.findViewById(R.id.edit_count);
        okTv = inflate.findViewById(R.id.tv_bq_ok);

    }
}
