/*
 * Shows a dialog that cannot be cancelled by touch or back, and starts downloading a book's
 * package through DlManager as soon as its UI is set up. It reports byte progress and then an
 * extraction phase, and lets the user pause, resume or close. The pause/resume button's label
 * doubles as the run state: "暂停下载" (pause download) means a task is running and "继续下载" (continue
 * download) means it is stopped. The click handler, pausedown and the error callback all read or
 * write that label. Each resume swaps in a fresh task from createDownLoadTask after a network
 * check, and on success the dialog dismisses itself and hands itself to the OnDailogListener.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

import java.io.IOException;

public class New2AppDownLoadProgressDialog extends BaseDialog {

    /**
     * Book to download: it supplies the title, is passed to DlManager, and its URL keys file
     * deletion in clearData.
     */
    private BookInfo mBookInfo;

    /**
     * Study type; in clearData only FM also finishes the hosting screen.
     */
    private StudyTypeEnum studyTypeEnum;

    private int download=0;
    /**
     * Set to true in the success callback just before the dialog dismisses.
     */
    private boolean downloadComplete;

    /**
     * Current download task, replaced on every start or resume and cancelled by pause, close and
     * cancel. A cancelled task stays referenced, so a later resume creates a new task rather than
     * restarting this one.
     */
    private DownloadTask baseDownloadTask;

    /**
     * Receives this dialog once the download succeeds; it may be null, which the success callback
     * checks.
     */
    private OnDailogListener onDailogListener;

    RelativeLayout rlText;
    TextView tvChange;
    TextView tvTotal;

    ProgressBar progressBar;

    TextView tvStatus;
    TextView tvBookTitle;
    TextView tvOk;
    TextView tvCancel;

    /**
     * Only stores its arguments; views and the download are set up later by onCreateView and
     * setUiBeforShow.
     */
    public New2AppDownLoadProgressDialog(Context context, BookInfo bookInfo, StudyTypeEnum studyTypeEnum, OnDailogListener onDailogListener) {
        super(context);
        mBookInfo=bookInfo;
        this.studyTypeEnum=studyTypeEnum;
        this.onDailogListener = onDailogListener;
    }

    /**
     * Exposes the pause/resume button; because its label is the run state, changing its text
     * changes what the click handler and pausedown do.
     */
    public TextView getTvOk() {
        return tvOk;
    }

    public void setTvOk(TextView tvOk) {
        this.tvOk = tvOk;
    }

    private ImageView mIvClose;

    @Override
    public View onCreateView() {
        widthScale(DialogUtils.dialog_width_scale);
        // Neither outside touches nor back dismiss the dialog, so the download can only be stopped
        // through the close, cancel or pause controls.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Inflates the layout and caches every view the later callbacks touch; setUiBeforShow and
        // the progress callbacks depend on these fields being set first.
        View inflate = View.inflate(mContext, R.layout.newapp_dialog_down_load_procress_pad, null);
        mIvClose = inflate.findViewById(R.id.iv_close);
        tvBookTitle = inflate.findViewById(R.id.tv_book_title);
        tvStatus = inflate.findViewById(R.id.tv_status);
        progressBar = inflate.findViewById(R.id.task_pb);
        rlText = inflate.findViewById(R.id.rl_text);
        tvChange = inflate.findViewById(R.id.tv_change);
        tvTotal = inflate.findViewById(R.id.tv_total);
        tvOk = inflate.findViewById(R.id.btn_ok);
        tvCancel = inflate.findViewById(R.id.btn_cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        // Every branch sets the same book name, so the study type does not change the title here.
        switch(studyTypeEnum) {
            case POINT:
                tvBookTitle.setText(mBookInfo.getBookName());
                break;
            case FM:
                tvBookTitle.setText(mBookInfo.getBookName());
                break;
            case ANI:
            case SCENE:
            case TEST:
            case ORAL:
                tvBookTitle.setText(mBookInfo.getBookName());
                break;
            default:
                tvBookTitle.setText(mBookInfo.getBookName());
                break;
        }
        // The download starts as soon as the UI is prepared, so the button begins in the running
        // state.
        baseDownloadTask = createDownLoadTask();
        tvOk.setText("暂停下载");

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close cancels the task but leaves downloaded files in place; clearData is the
                // path that deletes them.
                if (baseDownloadTask != null) {
                    baseDownloadTask.cancel();
                }
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Running state: cancel the task and switch the label to resume.
                if (StringUtils.equals(tvOk.getText(), "暂停下载")) {
                    if (baseDownloadTask != null) {
                        baseDownloadTask.cancel();
                    }
                    tvOk.setText("继续下载");
                } else {
                    // Resuming needs a connection: with none a toast is shown and the label stays
                    // at resume. On mobile data the start is deferred to showWifiDialog, whose
                    // confirm button creates the task and resets the label.
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        SimpleToast.show(mContext, R.string.tip_no_internet);
                        return;
                    } else {
                        if (NetworkUtils.isMobileType(mContext)) {
                            showWifiDialog();
                            return;
                        }
                    }
                    // Wi-Fi path: a fresh task replaces the cancelled one, and the label returns
                    // to the running state.
                    baseDownloadTask = createDownLoadTask();
                    tvOk.setText("暂停下载");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseDownloadTask != null) {
                    baseDownloadTask.cancel();
                }
                dismiss();
            }
        });

    }

    /**
     * 清除下载任务和数据
     */
    public void clearData(){
        // 删除正在下载的任务
        OkDownload.with().downloadDispatcher().cancelAll();
        // 删除资源文件
        DlManager.getInstance(mContext).delAllFileWithModule(mBookInfo.getUrl());
        // 退出页面
        switch (studyTypeEnum) {
            // The cancelAll above stops every task in OkDownload's dispatcher, not only this
            // dialog's. For FM alone the hosting screen is also finished, which requires mContext
            // to be an Activity.
            case FM:
                ((Activity) mContext).finish();
                break;
        }
        dismiss();
    }

    /**
     * 暂停下载
     */
    public void pausedown() {
        // Pauses only when the label shows the running state, so calling it while already paused
        // does nothing.
        if (StringUtils.equals(tvOk.getText(), "暂停下载")) {
            tvOk.setText("继续下载");
            baseDownloadTask.cancel();
        }
    }

    /**
     * Asks DlManager to start the download for mBookInfo and returns the task; its callbacks drive
     * this dialog. error and progress post their view updates through ThreadUtils.doOnUIThread.
     */
    private DownloadTask createDownLoadTask() {
        return DlManager.getInstance(mContext).downloadNewApp(mContext, mBookInfo, new DlSimpleCallback() {
            @Override
            public void before() {

            }

            @Override
            public void success(long totalBytes) {
                // Marks completion, closes the dialog and passes it to the listener so the caller
                // can continue.
                downloadComplete = true;
                dismiss();
                if(onDailogListener!=null){
                    onDailogListener.callback(New2AppDownLoadProgressDialog.this);
                }
            }

            @Override
            public void error(final Throwable throwable) {
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        // After a failure the label returns to resume and both buttons reappear,
                        // so a retry goes through the same network checks; the message is only
                        // logged.
                        if (tvOk != null) {
                            tvOk.setText("继续下载");
                            tvOk.setVisibility(View.VISIBLE);
                            tvCancel.setVisibility(View.VISIBLE);
                        }
                        TLog.log(throwable.getMessage());
                    }
                });
            }

            @Override
            public void progress(final String taskTag, final long soFarBytes, final long totalBytes, final int taskIndex, final int state) {

                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        // Percentage from byte counts, e.g. 3,000,000 of 12,000,000 bytes gives
                        // 0.25 × 100 = 25. With totalBytes 0 the float division gives NaN (cast to
                        // 0) or infinity (cast to Integer.MAX_VALUE).
                        int progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
                        // State 0 is downloading: the pause button, the sizes and the bar are
                        // shown.
                        if (state == 0) { //下载中
                            tvOk.setVisibility(View.VISIBLE);
                            rlText.setVisibility(View.VISIBLE);
                            tvStatus.setText("正在下载");
                            tvChange.setText(FormatUtils.size2String(soFarBytes));
                            tvTotal.setText(FormatUtils.size2String(totalBytes));
                            progressBar.setProgress(progress);
                        } else { //解压
                            // Any other state is extraction: the buttons and size text are hidden
                            // so the user cannot pause or cancel, and only the bar moves.
                            tvOk.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);
                            rlText.setVisibility(View.GONE);
                            tvStatus.setText("正在解压");
                            progressBar.setProgress(progress);
                        }
                    }
                });
            }
        });
    }

    /**
     * 不是wifi网络环境的弹窗
     */
    public void showWifiDialog(){
        // Prompt asking whether to download over mobile data.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialogInterface, i) -> {
            // Confirm starts a new task and restores the running label. Cancel and back only close
            // the prompt, leaving the label at resume so the user can try again.
            baseDownloadTask = createDownLoadTask();
            if(tvOk != null){
                tvOk.setText("暂停下载");
            }
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setOnCancelListener(dialog -> dialog.dismiss()
        );
        AlertDialog builderDialog = builder.create();
        builderDialog.show();
        Window dialogWindow = builderDialog.getWindow();
        WindowManager.LayoutParams layoutParams = builderDialog.getWindow().getAttributes();
        // Widens the prompt to the full display width, read from the window after show().
        layoutParams.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        builderDialog.getWindow().setAttributes(layoutParams);
    }
}
