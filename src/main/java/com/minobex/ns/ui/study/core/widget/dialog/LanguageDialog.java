/*
 * Shows a grammar note in a dialog by parsing a JSON string and rendering its text and description
 * fields as HTML in a single text view; a close icon dismisses it.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.sdkns.R;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

public class LanguageDialog extends BaseDialog<LanguageDialog> {

    TextView tvText;
    ImageView ivClose;
    TextView tvDesc;
    private String bookId;
    private String pageNo;
    private String res;
    private String grammar;

    public LanguageDialog(Context context, String bookId, String pageNo,String res, String grammar) {
        super(context);
        this.bookId = bookId;
        this.pageNo = pageNo;
        this.res = res;
        this.grammar = grammar;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.75f);
        View inflate = View.inflate(mContext, R.layout.dialog_language, null);
        tvText = (TextView) inflate.findViewById(R.id.text);
        tvDesc = (TextView) inflate.findViewById(R.id.description);
        ivClose = (ImageView) inflate.findViewById(R.id.close);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        // grammar must hold a JSON object with text and description keys; fastjson throws on
        // malformed input, and nothing here catches it.
        JSONObject jsonObject = JSON.parseObject(new String( grammar));
        String text = jsonObject.getString("text");
        // Uppercase paragraph tags become line-break tags, so "<P>Hi</P>" becomes "<br>Hi</br>"; a
        // lowercase <p> is left as it is.
        text = text.replace("<P","<br").replace("</P>","</br>");
        String description = jsonObject.getString("description");
        description = description.replace("<P","<br").replace("</P>","</br>");
        // Text and description are joined before parsing, so both appear in tvText one after the
        // other.
        tvText.setText(Html.fromHtml(text + description));
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



}
