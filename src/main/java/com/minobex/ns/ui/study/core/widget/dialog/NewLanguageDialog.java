/*
 * Shows a grammar note in a dialog: the grammar string passed to the constructor is rendered as
 * HTML into the text view, and the close icon dismisses the dialog.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minobex.sdkns.R;

/**
 * @decription: grammarText弹框
 * @packageName: com.minobex.ns.ui.study.core.widget.dialog
 */
public class NewLanguageDialog extends Dialog {

    private Context mContext;
    TextView tvText;//text
    TextView tvDesc;//描述
    ImageView ivClose;//关闭按钮
    private String bookId,pageNo,res,grammar;

    public NewLanguageDialog(Context mContext, String bookId, String pageNo, String res, String grammar) {
        super(mContext);
        this.mContext = mContext;
        this.bookId = bookId;
        this.pageNo = pageNo;
        this.res = res;
        this.grammar = grammar;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_language,null);
        setContentView(view);

        //语法知识点文本
        this.tvText = (TextView) view.findViewById(R.id.text);

        //描述
        this.tvDesc = (TextView) view.findViewById(R.id.description);

        //关闭按钮
        this.ivClose = (ImageView) view.findViewById(R.id.close);

        // The grammar string is interpreted as HTML, so tags in it are formatted rather than shown
        // literally.
        tvText.setText(Html.fromHtml(grammar));

        //监听关闭按钮的点击事件
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
