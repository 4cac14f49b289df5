/*
 * Presents a choice for one book: download the current module, download the whole book, or cancel.
 * Both download choices first check the network: with no connection they show a toast, on a mobile
 * connection they ask for confirmation through showWifiDialog, and otherwise they start at once. A
 * module download opens the progress dialog through DialogUtils, and a whole-book download opens
 * the batch download page with the book id and study type. setUiBeforShow reads the view fields
 * that onCreateView binds, so it depends on onCreateView having run first.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

public class DownLoadDialog extends BaseDialog<DownLoadDialog> {
    /**
     * The book and study type are handed unchanged to whichever download path the user picks.
     */
    private BookInfo mBookInfo;
    private StudyTypeEnum mStudyTypeEnum;
    TextView tvBookTitle;
    TextView tvModule;
    LinearLayout llModule;
    LinearLayout llAll;
    LinearLayout llCancel;
    LinearLayout llRoot;

    public DownLoadDialog(Context context, BookInfo bookInfo, StudyTypeEnum studyTypeEnum) {
        super(context);
        mBookInfo = bookInfo;
        mStudyTypeEnum = studyTypeEnum;
    }

    @Override
    public View onCreateView() {
        // The width scale is set before the layout is inflated, so the dialog takes its width from
        // the shared DialogUtils constant.
        widthScale(DialogUtils.dialog_width_scale);
        View view = View.inflate(mContext, R.layout.dialog_down_load, null);
        tvBookTitle = (TextView) view.findViewById(R.id.tv_book_title);
        tvModule = (TextView) view.findViewById(R.id.tv_module);
        llModule = (LinearLayout) view.findViewById(R.id.ll_module);
        llAll = (LinearLayout) view.findViewById(R.id.ll_all);
        llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        llRoot = (LinearLayout) view.findViewById(R.id.root);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        tvBookTitle.setText(mBookInfo.getBookName());
        // The module label is the module name followed by the "下载" suffix.
        tvModule.setText(mBookInfo.getModuleName() + "下载");
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch falls through to dismiss, including the no-network toast. The Wi-Fi
                // confirmation is a separate AlertDialog, so it stays on screen after this sheet
                // closes.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                } else if (NetworkUtils.isMobileType(mContext)) {
                    showWifiDialog(true);
                } else {
                    DialogUtils.showDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum, null);
                }
                dismiss();
            }
        });
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                } else if (NetworkUtils.isMobileType(mContext)) {
                    showWifiDialog(false);
                } else {
                    Bundle bundle = new Bundle();
                    // These are the same keys and page that showWifiDialog uses, so the direct
                    // route and the confirmed mobile-data route pass identical arguments.
                    bundle.putString("bookid", mBookInfo.getBookId());
                    bundle.putSerializable("studyTypeEnum", mStudyTypeEnum);
                    UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
                }
                dismiss();
            }
        });
    }

    /**
     * isModule selects what the positive button replays: true opens the module progress dialog,
     * false opens the whole-book batch page. The negative button and a cancel only dismiss the
     * alert, so nothing is downloaded.
     */
    public void showWifiDialog(boolean isModule) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            if (isModule) {
                DialogUtils.showDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("bookid", mBookInfo.getBookId());
                bundle.putSerializable("studyTypeEnum", mStudyTypeEnum);
                UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> dialog.dismiss());

        builder.setOnCancelListener(dialogInterface -> dialogInterface.dismiss());
        AlertDialog alertDialog = builder.create();
        // The layout params are changed after show(), which widens the alert to the full width of
        // the default display.
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();// 设置宽度
        alertDialog.getWindow().setAttributes(layoutParams);
    }

}
