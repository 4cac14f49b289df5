/*
 * Shows the download progress of one book or module and drives its DownloadTask, which it gets
 * from DlManager. onCreate fills in the title for the study type, starts the first task at once,
 * and turns the ok button into a pause/resume toggle whose state is the button's own text: "暂停"
 * while running and "继续" while paused. Cancel stops the task and deletes the files for the book's
 * url. Callbacks from createDownLoadTask update the views through ThreadUtils.doOnUIThread, and
 * success dismisses the dialog and notifies the OnDailogListener. For FM, cancel and clearData
 * also finish the hosting context, so that context must be an Activity.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.utils.download.FormatUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import java.io.IOException;

public class DownLoadProgressDialog<T> extends Dialog {

    TextView tvBookTitle;
    TextView tvStatus;
    TextView tvModule;
    ProgressBar progressBar;
    RelativeLayout rlText;
    TextView tvChange;
    TextView tvTotal;
    TextView tvOk;

    TextView tvCancel;
    private int download;
    private boolean downloadComplete;

    Context mContext;
    /**
     * Holds the most recent task only. Each pause or cancel acts on this reference, and every
     * resume replaces it.
     */
    DownloadTask baseDownloadTask;

    private OnDailogListener onDailogListener;
    private BookInfo mBookInfo;
    private StudyTypeEnum studyTypeEnum;

    public DownLoadProgressDialog(Context context, BookInfo bookInfo, StudyTypeEnum studyTypeEnum, OnDailogListener onDailogListener) {
        super(context);
        mContext = context;
        mBookInfo = bookInfo;
        this.studyTypeEnum = studyTypeEnum;
        this.onDailogListener = onDailogListener;
    }

    public TextView getTvOk() {
        return tvOk;
    }

    public void setTvOk(TextView tvOk) {
        this.tvOk = tvOk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_down_load_procress, null);
        setContentView(view);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        tvBookTitle = (TextView) view.findViewById(R.id.tv_book_title);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvModule = (TextView) view.findViewById(R.id.tv_module);
        progressBar = (ProgressBar) view.findViewById(R.id.task_pb);
        rlText = (RelativeLayout) view.findViewById(R.id.rl_text);
        tvChange = (TextView) view.findViewById(R.id.tv_change);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvOk = (TextView) view.findViewById(R.id.btn_ok);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);

        // studyTypeEnum must not be null, because a switch on a null enum throws
        // NullPointerException. FM hides the module line, the named module types show the module
        // name, and the default branch makes the module view visible without setting its text.
        switch (studyTypeEnum) {
            case FM:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.GONE);
                break;
            case SCENE:
            case ORAL:
            case ANI:
            case TEST:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.VISIBLE);
                tvModule.setText(mBookInfo.getModuleName());
                break;
            case POINT:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.VISIBLE);
                tvModule.setText(mBookInfo.getModuleName());
                tvModule.setVisibility(View.VISIBLE);
                break;
            default:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.VISIBLE);
                break;
        }
        // The download starts as soon as the dialog is created, with no network check at this
        // point. The label is then set to "暂停" so that the toggle starts in the running state.
        baseDownloadTask = createDownLoadTask();
        tvOk.setText("暂停");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在下载时暂停
                if (StringUtils.equals(tvOk.getText(), "暂停")) {
                    // Pausing cancels the task. Resuming builds a new task through
                    // createDownLoadTask rather than restarting this one.
                    if (baseDownloadTask != null) {
                        baseDownloadTask.cancel();
                    }
                    tvOk.setText("继续");
                } else {

                    // 非wifi 网络情况
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        SimpleToast.show(mContext, R.string.tip_no_internet);
                    } else if (NetworkUtils.isMobileType(mContext)) {
                        showWifiDialog();
                    } else {
                        baseDownloadTask = createDownLoadTask();
                        tvOk.setText("暂停");
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is cancelled before its files are deleted, and the files are looked up
                // by the book's url.
                if (baseDownloadTask != null) {
                    baseDownloadTask.cancel();
                }
                DlManager.getInstance(mContext).delAllFileWithModule(mBookInfo.getUrl());

                switch (studyTypeEnum) {
                    case FM:
                        ((Activity) mContext).finish();
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        });

    }


    /**
     * Cancels every task in the OkDownload dispatcher, not just this dialog's, then deletes this
     * book's files and finishes the Activity for FM. It does not dismiss the dialog itself.
     */
    public void clearData() {
        OkDownload.with().downloadDispatcher().cancelAll();
        DlManager.getInstance(mContext).delAllFileWithModule(mBookInfo.getUrl());
        switch (studyTypeEnum) {
            case FM:
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only while the label reads "暂停", so calling it on a paused dialog does nothing. It
     * relies on tvOk, which onCreate binds.
     */
    public void pausedown() {
        // 正在下载时暂停
        if (StringUtils.equals(tvOk.getText(), "暂停")) {
            tvOk.setText("继续");
            if (baseDownloadTask != null) {
                baseDownloadTask.cancel();
            }
        }
    }

    /**
     * Each call starts a new download through DlManager.download and returns its task. The
     * callbacks close over this dialog and update its views and flags.
     */
    private DownloadTask createDownLoadTask() {
        return DlManager.getInstance(mContext)
                .download(mContext, mBookInfo, new DlSimpleCallback() {

                    @Override
                    public void before() {

                    }

                    @Override
                    public void success(long size) {
                        // The dialog is dismissed before the listener runs, and the listener
                        // receives this dialog instance.
                        downloadComplete = true;
                        dismiss();
                        if (onDailogListener != null) {
                            onDailogListener.callback(DownLoadProgressDialog.this);
                        }
                    }

                    @Override
                    public void error(Throwable e) {
                        // An error resets the label to "继续" and shows the buttons again, so the
                        // next tap goes through the resume branch and retries.
                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                if (tvOk != null) {
                                    tvOk.setText("继续");
                                    tvOk.setVisibility(View.VISIBLE);
                                    tvCancel.setVisibility(View.VISIBLE);
                                }
                                TLog.log(e.getMessage());
                            }
                        });


                    }

                    @Override
                    public void progress(String filename, final long soFarBytes, final long totalBytes, int progress, final int state) {

                        ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                            @Override
                            public void doOnUI() throws IOException {
                                // The float division keeps fractions. For example, with 512 bytes
                                // of 2048 received, 512 / 2048f * 100 = 25, whereas plain long
                                // division would give 0. If both sizes are 0 the result is NaN,
                                // which the int cast turns into 0.
                                int currentProgress = (int) (soFarBytes / (float) totalBytes * 100);
                                Log.e("xxppxx", currentProgress + ":" + "22222");
                                // 状态 0 为下载中，其余为解压中
                                if (state == 0) {
                                    tvOk.setVisibility(View.VISIBLE);
                                    rlText.setVisibility(View.VISIBLE);
                                    tvStatus.setText("正在下载");
                                    tvChange.setText(FormatUtils.size2String(soFarBytes));
                                    tvTotal.setText(FormatUtils.size2String(totalBytes));
                                    progressBar.setProgress(currentProgress);
                                } else {
                                    // While the state is not 0, both buttons are hidden, so the
                                    // user can neither pause nor cancel. Only the error callback
                                    // shows the buttons again.
                                    tvOk.setVisibility(View.GONE);
                                    tvCancel.setVisibility(View.GONE);
                                    rlText.setVisibility(View.GONE);
                                    tvStatus.setText("正在解压");
                                    progressBar.setProgress(currentProgress);
                                }
                            }
                        });


                    }

                });
    }

    /**
     * The positive button restarts the download and sets the label back to "暂停". The negative
     * button and a cancel leave the dialog paused with "继续".
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm),
                (dialog, which) -> {

                    baseDownloadTask = createDownLoadTask();
                    if (tvOk != null) {
                        tvOk.setText("暂停");
                    }

                    dialog.dismiss();
                });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel),
                (dialog, which) -> dialog.dismiss());
        builder.setOnCancelListener(dialogInterface -> dialogInterface.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The alert is widened after show() to the full width of the default display.
        layoutParams.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();// 设置宽度
        alertDialog.getWindow().setAttributes(layoutParams);
    }
}
