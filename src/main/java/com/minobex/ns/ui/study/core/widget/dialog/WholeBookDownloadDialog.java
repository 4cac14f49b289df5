/*
 * Asks whether to download a whole book and, on confirm, opens the batch download page for that
 * book. onCreateView inflates the content, sizes its width and binds the buttons. setUiBeforShow
 * attaches the click handlers to those bound views, so it needs onCreateView to have run first.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdkns.R;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

public class WholeBookDownloadDialog<T> extends BaseDialog<PayTIpDialog<T>> {
    TextView tvBookTitle, tvOk, tvCancel;
    LinearLayout llRoot;
    private BookInfo mBookInfo;
    private StudyTypeEnum studyTypeEnum;

    public WholeBookDownloadDialog(Context context, BookInfo bookInfo, StudyTypeEnum type) {
        super(context);
        this.mBookInfo = bookInfo;
        this.studyTypeEnum = type;
    }

    @Override
    public View onCreateView() {
        // Applies the shared width scale from DialogUtils, the same factor the other download
        // dialog uses.
        widthScale(DialogUtils.dialog_width_scale);
        View inflate = View.inflate(mContext, R.layout.dialog_wholebook_download, null);
        tvBookTitle = (TextView) inflate.findViewById(R.id.tv_title);
        tvOk = (TextView) inflate.findViewById(R.id.btn_ok);
        tvCancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        llRoot = (LinearLayout) inflate.findViewById(R.id.root);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the book id and study type to the batch download page, then closes the
                // dialog. mBookInfo must not be null by the time OK is tapped, since its id is
                // read here.
                Bundle param = new Bundle();
                param.putString("bookid", mBookInfo.getBookId());
                param.putSerializable("studyTypeEnum", studyTypeEnum);
                UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, param);
                dismiss();
            }
        });
    }


}
