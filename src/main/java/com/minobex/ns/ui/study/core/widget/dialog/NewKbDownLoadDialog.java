/*
 * Shows a dialog that lets the user download one task of a book, download the whole book, or
 * cancel. onCreate inflates the shared download layout, labels it with the book name and task
 * name, and clears a stored SharedPreferences string. It then attaches one click handler to each
 * option. The task and whole-book handlers check the network first; on mobile data, showWifiDialog
 * asks for confirmation before doing the same action. The whole-book path copies the book's DB
 * records into UniNseSDK and then opens the BATCH_DOWNLOAD page.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.SimpleToast;

import java.util.List;

/**
 * The book and study type given to the constructor are read later by the click handlers and by
 * showWifiDialog.
 */
public class NewKbDownLoadDialog extends Dialog{

    Context mContext;
    private BookInfo mBookInfo;
    private StudyTypeEnum mStudyTypeEnum;
    LinearLayout llModule;
    LinearLayout llAll;
    LinearLayout llCancel;
    LinearLayout llRoot;
    TextView tvBookTitle;
    TextView tvModule;

    /**
     * The context is kept in mContext because the handlers use it for network checks, toasts,
     * preferences, page launches and the confirmation alert.
     */
    public NewKbDownLoadDialog(Context context, BookInfo info, StudyTypeEnum studyTypeEnum) {
        super(context);
        this.mBookInfo = info;
        this.mStudyTypeEnum = studyTypeEnum;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_down_load, null);
        setContentView(view);

        // The view fields are only assigned here, after setContentView, so they are null before
        // the dialog is first shown.
        tvBookTitle = view.findViewById(R.id.tv_book_title);
        tvModule = view.findViewById(R.id.tv_module);
        llModule = view.findViewById(R.id.ll_module);
        llAll = view.findViewById(R.id.ll_all);
        llCancel = view.findViewById(R.id.ll_cancel);
        llRoot = view.findViewById(R.id.root);

        // If either SDK flag is set, the whole-book row is hidden, so its handler below can never
        // fire.
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
            llAll.setVisibility(View.GONE);
        }


        tvBookTitle.setText(mBookInfo.getBookName());
        // The label uses the task name rather than the module name, with a fixed suffix appended.
        tvModule.setText(mBookInfo.getTaskName()+"下载");

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Clear the saved continue-reading module path
        SharedPreferencesUtils.setString(mContext, "kbcontinuereadmoduleanchorpath", "");

        // The preference was already cleared above when onCreate ran, before any option was
        // chosen, so even Cancel leaves it empty.
        llModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: with no connection, a toast is shown; on mobile data,
                // the confirmation alert opens; otherwise the KB download progress starts
                // directly.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                } else {
                    if (NetworkUtils.isMobileType(mContext)) {
                        showWifiDialog(true);
                    } else {
                        DialogUtils.showKBDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum, null);
                    }
                }
                // dismiss runs in every branch, so this dialog closes even after only a toast. The
                // separate confirmation alert stays open.
                dismiss();
            }
        });

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                } else {
                    if (NetworkUtils.isMobileType(mContext)) {
                        showWifiDialog(false);
                    } else {
                        try {
                            // A null DAO or an exception from the query skips setBookInfos, but
                            // the batch page still opens below.
                            if (DBManager.get().getBookInfoDao() != null) {
                                List<BookInfo> bookInfos =DBManager.get().getBookInfoDao().queryBookInfoByBookId(mBookInfo.getBookId());
                                UniNseSDK.getInstance().setBookInfos(bookInfos);
                            }
                        }  catch (Exception e) {

                        }
                        // The bundle passes the book id as a String under "bookid" and the study
                        // type as a Serializable under "studyTypeEnum".
                        Bundle bundle = new Bundle();
                        bundle.putString("bookid",mBookInfo.getBookId());
                        bundle.putSerializable("studyTypeEnum",mStudyTypeEnum);
                        UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
                    }
                }
                dismiss();
            }
        });


    }

    /**
     * Confirms a download over mobile data. If isDownLoadModule is true, the positive button
     * starts the KB task download. If false, it runs the same DB load and batch page launch as the
     * llAll handler.
     */
    public void showWifiDialog(boolean isDownLoadModule){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            if (isDownLoadModule) {
                DialogUtils.showKBDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum, null);
            } else {
                try {
                    if (DBManager.get().getBookInfoDao() != null) {
                        List<BookInfo> bookInfos =DBManager.get().getBookInfoDao().queryBookInfoByBookId(mBookInfo.getBookId());
                        UniNseSDK.getInstance().setBookInfos(bookInfos);
                    }
                }  catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("bookid",mBookInfo.getBookId());
                bundle.putSerializable("studyTypeEnum",mStudyTypeEnum);
                UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
            }
            dialog.dismiss();
        });
        // The negative button and the cancel listener only close the alert, so nothing is
        // downloaded.
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        // Once shown, the alert's layout width is set to the default display width and the params
        // are written back, stretching it across the screen.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(p);
    }
}
