/*
 * Shows a dialog that lets the user download one module of a book, download the whole book, or
 * cancel. onCreate inflates the layout, fills in the titles and attaches a click handler to each
 * option. The module and whole-book handlers check the network first. On a mobile connection they
 * hand off to showWifiDialog, which runs the same action only after the user confirms. The
 * whole-book path loads the book's stored records from DBManager into UniNseSDK and then opens the
 * BATCH_DOWNLOAD page with the book id and study type.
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
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.SimpleToast;

import java.util.List;

/**
 * The book and study type given to the constructor are read later by the click handlers and by
 * showWifiDialog, so they must be set before the dialog is shown.
 */
public class NewDownLoadDialog extends Dialog{
    Context context;
    private BookInfo mBookInfo;
    private StudyTypeEnum mStudyTypeEnum;
    LinearLayout llModule;
    LinearLayout llAll;
    LinearLayout llCancel;
    LinearLayout llRoot;
    TextView tvBookTitle;
    TextView tvModule;

    /**
     * The context is kept in its own field because the handlers use it for network checks, toasts,
     * launching pages and building the confirmation alert.
     */
    public NewDownLoadDialog(Context context, BookInfo info, StudyTypeEnum studyTypeEnum) {
        super(context);
        this.context = context;
        this.mBookInfo = info;
        this.mStudyTypeEnum = studyTypeEnum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_down_load, null);
        setContentView(view);
        // The view fields stay null until onCreate has run, so nothing outside onCreate's handlers
        // should touch them before the dialog is shown.
        tvBookTitle = view.findViewById(R.id.tv_book_title);
        tvModule = view.findViewById(R.id.tv_module);
        llModule = view.findViewById(R.id.ll_module);
        llAll = view.findViewById(R.id.ll_all);
        llCancel = view.findViewById(R.id.ll_cancel);
        llRoot = view.findViewById(R.id.root);

        // When either SDK flag is set, the whole-book row is hidden, so its handler below is
        // attached but cannot be clicked.
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
            llAll.setVisibility(View.GONE);
        }

        tvBookTitle.setText(mBookInfo.getBookName());
        // The module label is the module name with a fixed suffix appended.
        tvModule.setText(mBookInfo.getModuleName()+"下载");

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        llModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: with no connection, only a toast is shown; on mobile
                // data, the confirmation alert opens; otherwise the module download progress
                // starts at once.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    SimpleToast.show(context, R.string.tip_no_internet);
                } else {
                    if (NetworkUtils.isMobileType(context)) {
                        showWifiDialog(true);
                    } else {
                        DialogUtils.showDownLoadProgress(context, mBookInfo, mStudyTypeEnum, null);
                    }
                }
                // dismiss runs in every branch, so this dialog closes even when only the
                // no-network toast was shown. The confirmation alert is a separate AlertDialog, so
                // it stays open.
                dismiss();
            }
        });

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(context)) {
                    SimpleToast.show(context, R.string.tip_no_internet);
                } else {

                    if (NetworkUtils.isMobileType(context)) {
                        showWifiDialog(false);
                    } else {
                        try {
                            // If the DAO is null or the query throws, setBookInfos is skipped and
                            // the batch download page still opens.
                            if (DBManager.get().getBookInfoDao() != null) {
                                List<BookInfo> bookInfos =DBManager.get().getBookInfoDao().queryBookInfoByBookId(mBookInfo.getBookId());
                                UniNseSDK.getInstance().setBookInfos(bookInfos);
                            }
                        }  catch (Exception e) {

                        }
                        // The bundle carries the book id as a String under "bookid" and the study
                        // type as a Serializable under "studyTypeEnum".
                        Bundle bundle = new Bundle();
                        bundle.putString("bookid",mBookInfo.getBookId());
                        bundle.putSerializable("studyTypeEnum",mStudyTypeEnum);
                        UIHelper.showSimpleNoActonBar(context, SimpleBackPage.BATCH_DOWNLOAD, bundle);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Asks the user to confirm before downloading over mobile data. If isDownLoadModule is true,
     * the positive button starts the module download. If false, it repeats the whole-book steps of
     * the llAll handler.
     */
    public void showWifiDialog(boolean isDownLoadModule){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(context.getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            if (isDownLoadModule) {
                DialogUtils.showDownLoadProgress(context, mBookInfo, mStudyTypeEnum, null);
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
                UIHelper.showSimpleNoActonBar(context, SimpleBackPage.BATCH_DOWNLOAD, bundle);
            }
            dialog.dismiss();
        });
        // The negative button and the cancel listener only close the alert, so no download starts.
        builder.setNegativeButton(context.getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        // After show, the alert window's layout width is set to the default display's width and
        // the params are written back, so the alert spans the screen.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(p);
    }
}
