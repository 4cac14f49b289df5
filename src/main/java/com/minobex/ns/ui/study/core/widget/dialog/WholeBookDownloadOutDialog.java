/*
 * Confirms ending downloads and leaving the screen. OK cancels every task in the OkDownload
 * dispatcher and finishes the hosting activity, while Cancel only closes the dialog. The context
 * given to the constructor must be an Activity, because the OK handler casts it to one.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

public class WholeBookDownloadOutDialog<T> extends BaseDialog<PayTIpDialog<T>> {
    TextView tvBookTitle, tvOk, tvCancel;
    LinearLayout llRoot;
    private Context context;
    private StudyTypeEnum studyTypeEnum;

    public WholeBookDownloadOutDialog(Context context, StudyTypeEnum studyTypeEnum) {
        super(context);
        this.studyTypeEnum = studyTypeEnum;
        this.context = context;
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView() {
        // Uses the same shared width scale from DialogUtils as the other download dialog.
        widthScale(DialogUtils.dialog_width_scale);
        View inflate = View.inflate(mContext, R.layout.dialog_wholebook_download_out, null);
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
                // Downloads are cancelled before the activity finishes, and the dialog is
                // dismissed last.
                OkDownload.with().downloadDispatcher().cancelAll();
                ((Activity)context).finish();
                dismiss();
            }
        });
    }


}
