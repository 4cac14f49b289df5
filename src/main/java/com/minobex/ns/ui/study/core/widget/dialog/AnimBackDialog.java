/*
 * Builds a dialog from the dialog_anim_back layout, sized by the shared DialogUtils width
 * fraction, and exposes its title, OK and cancel text views as public fields so callers can set
 * text and click handlers. Those view fields are assigned only inside onCreateView, so they stay
 * null until the base dialog has called it.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minobex.sdkns.R;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

public class AnimBackDialog<T> extends BaseDialog<AnimBackDialog<T>> {
    Context context;
    LinearLayout llRoot;


    public TextView tvBookTitle;
    public TextView tvOk;
    public TextView tvCancel;


    public AnimBackDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public View onCreateView() {
        // Reads the mutable static DialogUtils.dialog_width_scale, which is 0.55 unless something
        // has reassigned it.
        widthScale(DialogUtils.dialog_width_scale);
        View inflate = View.inflate(mContext, R.layout.dialog_anim_back, null);
        tvBookTitle = (TextView) inflate.findViewById(R.id.tv_title);

        tvOk = (TextView) inflate.findViewById(R.id.btn_ok);
        tvCancel = (TextView) inflate.findViewById(R.id.btn_cancel);


        llRoot = (LinearLayout) inflate.findViewById(R.id.root);

        return inflate;
    }


    @Override
    public void setUiBeforShow() {
    }


}
