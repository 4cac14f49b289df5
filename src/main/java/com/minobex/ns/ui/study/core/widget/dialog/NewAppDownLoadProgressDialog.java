/*
 * A progress dialog that downloads a book's modules from the SDK's module list one at a time and
 * shows their combined progress. Before the dialog is shown, it adds up the size of every module,
 * finds the first module not yet downloaded, and starts a download there. Each successful download
 * marks its module as done, moves the shared index on and starts the next one. When the index runs
 * past the list, the listener gets a non-null dialog and the dialog closes. Close and cancel give
 * the listener null, and the action button pauses or resumes at the current index.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syririx.xbase.event.XEvent;
import com.minobex.ns.Constants;
import com.minobex.ns.bean.DlBean;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.FormatUtils;
import com.minobex.ns.ui.study.core.utils.download.NewDlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The listener's callback argument tells the outcome apart: a new Dialog means every module
 * finished, and null means the user stopped the download.
 */
public class NewAppDownLoadProgressDialog extends BaseDialog {
    private ImageView mIvClose;
    private BookInfo mBookInfo;

    private StudyTypeEnum studyTypeEnum;
    TextView tvBookTitle;
    ProgressBar progressBar;
    TextView tvStatus;
    RelativeLayout rlText;
    TextView tvChange;
    TextView tvTotal;
    TextView tvOk;
    TextView tvCancel;
    /**
     * The index is the position in the SDK module list of the module being downloaded; the
     * callbacks and the progress sums share it.
     */
    private boolean downloadComplete;
    private int download;
    private OnDailogListener onDailogListener;
    private DownloadTask baseDownloadTask;
    /**
     * Sum of all module sizes, filled by getTotalSize and used as the denominator for the
     * percentage.
     */
    long totalSize = 0;
    private int index = 0;


    public NewAppDownLoadProgressDialog(Context context, BookInfo mBookInfo, StudyTypeEnum studyTypeEnum, OnDailogListener onDailogListener) {
        super(context);
        this.mBookInfo = mBookInfo;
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
    public View onCreateView() {
        // Outside touches and back presses cannot dismiss the dialog, so only the close, cancel
        // and completion paths end it.
        widthScale(DialogUtils.dialog_width_scale);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View inflate;
        // One channel gets its own layout; every other channel uses the second layout, and both
        // must hold the same view ids.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            inflate = View.inflate(mContext, R.layout.newapp_dialog_down_load_procress_pad, null);
        } else {
            inflate = View.inflate(mContext, R.layout.newapp_dialog_down_load_procress_pad_tbx, null);
        }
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

    /**
     * Adds to the current total rather than resetting it, so one call before the first progress
     * event gives the full size; an empty or null list leaves it at zero.
     */
    public void getTotalSize() {
        List<DlBean> modulelist = UniNseSDK.getInstance().getModulelist();
        if (modulelist != null && modulelist.size() > 0)
            for (int i = 0; i < modulelist.size(); i++) {
                totalSize = totalSize + modulelist.get(i).getSize();
            }
    }

    @Override
    public void setUiBeforShow() {
        // Every branch sets the same title, so the study type does not change this dialog's text.
        switch (studyTypeEnum) {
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
        getTotalSize();
        List<DlBean> modulelist = UniNseSDK.getInstance().getModulelist();
        // Starting at the first module whose flag is not set skips modules already downloaded in
        // an earlier run; if all are set, no task starts here.
        if (modulelist != null && modulelist.size() > 0) {
            for (int i = 0; i < modulelist.size(); i++) {
                if (modulelist.get(i).isDownload() == false) {
                    Log.e("xx12xx", i + "   sss");
                    baseDownloadTask = createDownLoadTask(i);
                    break;

                }
            }
        }
        // The button's text is its state: the listener below compares against this exact pause
        // label to decide whether a press pauses or resumes.
        tvOk.setText("暂停下载");
        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the task and every dispatcher task are cancelled, so no download continues
                // after the dialog is gone.
                if (baseDownloadTask != null) {
                    baseDownloadTask.cancel();
                    OkDownload.with().downloadDispatcher().cancelAll();
                }
                dismiss();
                onDailogListener.callback(null);
                XEvent.post("fmdownloadstatus", "interupt");

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing cancels only the current task and keeps the index, so resuming
                // re-creates the download for the same module.
                if (StringUtils.equals(tvOk.getText(), "暂停下载")) {
                    if (baseDownloadTask != null) {
                        baseDownloadTask.cancel();
                    }
                    tvOk.setText("继续下载");
                } else {
                    // Resuming with no connection shows a toast and leaves the button on its
                    // resume label.
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        SimpleToast.show(mContext, R.string.tip_no_internet);
                        return;
                    }
                    // On a mobile connection the user must confirm first; the confirm button in
                    // showWifiDialog then makes the same resume call.
                    if (NetworkUtils.isMobileType(mContext)) {
                        showWifiDialog();
                    } else {
                        baseDownloadTask = createDownLoadTask(index);
                        tvOk.setText("暂停下载");
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the close icon, this dismisses after the callback and event rather than
                // before them.
                if (baseDownloadTask != null) {
                    baseDownloadTask.cancel();
                    OkDownload.with().downloadDispatcher().cancelAll();
                }
                onDailogListener.callback(null);
                XEvent.post("fmdownloadstatus", "interupt");
                dismiss();
            }
        });
    }

    /**
     * Cancels all downloads, deletes the files stored for the book's URL and dismisses; for FM it
     * also finishes the host, which needs the context to be an Activity.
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
        dismiss();
    }

    private String addressUrl = "";

    /**
     * Sets the shared index to i, so the success callback and getCurrentSize then work from this
     * module.
     */
    private DownloadTask createDownLoadTask(int i) {
        index = i;
        // An index past the end means every module is done: the listener gets a dialog, a complete
        // event is posted, the index resets to zero and no task is returned.
        if (index >= UniNseSDK.getInstance().getModulelist().size()) {
            Log.e("xx12xx11", "dok");
            onDailogListener.callback(new Dialog(mContext));
            XEvent.post("downloadstatus", "complete");
            dismiss();
            index = 0;
            return null;
        } else {
            addressUrl = "";
            String url = "/digitalZipEncrypt";
            // The environment type picks the path segment: 2 gives the book path, 1 gives the
            // staging path, and any other value keeps the default.
            if (Constants.envType == 2) {
                url = "/digitalBookEncrypt";
            } else if (Constants.envType == 1) {
                url = "/digitalZipEncryptStag";
            }
            String fileName = url;
            String url2 = mBookInfo.getBookId();
            String filename = UniNseSDK.getInstance().getModulelist().get(index).getName();
            // A blank book id returns no task even though the index has already moved to i.
            if (StringUtils.isBlank(url2)) return null;
            try {
                // Encoding the book id keeps spaces or slashes in it from breaking the path; if
                // UTF-8 is refused, the default encoder is used.
                url2 = URLEncoder.encode(url2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                url2 = URLEncoder.encode(url2);  //默认utf-8
            }
            if (Constants.envType == 2) {
                //正式
                addressUrl = "http://content.example" + fileName + "/" + url2 + "/" + filename;
            } else if (Constants.envType == 1) {
                //预发布环境
                addressUrl = "http://content.example" + fileName + "/" + url2 + "/" + filename;
            } else {
                //测试环境
                addressUrl = "http://test.content.example" + fileName + "/" + url2 + "/" + filename;
            }
            Log.e("sdk_url", addressUrl);
            return NewDlManager.getInstance().download(addressUrl, new NewDlManager.DlCallback() {
                @Override
                public void before() {
                }

                @Override
                public void downloaded() {

                }

                @Override
                public void downloading(int percent) {

                }

                @Override
                public void success(long mid) {
                    // Sequential chaining: the module is flagged, the index goes up, the new index
                    // is posted as a status, and createDownLoadTask is called again. After the
                    // last module that call meets the end-of-list case and finishes the dialog.
                    if (index >= UniNseSDK.getInstance().getModulelist().size()) {
                        onDailogListener.callback(new Dialog(mContext));
                        Log.e("xx12xx11", "dok");
                        XEvent.post("downloadstatus", "complete");
                        UniNseSDK.getInstance().getModulelist().get(index).setDownload(true);
                        dismiss();
                        index = 0;
                    } else {
                        UniNseSDK.getInstance().getModulelist().get(index).setDownload(true);
                        Log.e("xx12xx12", UniNseSDK.getInstance().getModulelist().get(index).getFilename() + index + ":xxx:" + addressUrl);
                        index++;
                        XEvent.post("downloadstatus", index + "");
                        baseDownloadTask = createDownLoadTask(index);
                    }
                }

                @Override
                public void error(Throwable throwable) {
                    // Errors put the button on a resume label that differs from the pause label,
                    // so the next press takes the resume branch.
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            if (tvOk != null)
                                tvOk.setText("继续");
                            TLog.log(throwable.getMessage());
                        }
                    });
                }

                @Override
                public void pause() {

                }

                @Override
                public void progress(String filename, long soFarBytes, long totalBytes, int blockIndex, int percent) {

                    // Progress callbacks can arrive off the main thread, so the view updates are
                    // posted to the UI thread.
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            if (index >= UniNseSDK.getInstance().getModulelist().size()) {
                                Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                                progressBar.setProgress(0);
                                dismiss();
                                index = 0;
                            }
                            // Overall percent is the bytes of finished modules plus this file's
                            // bytes, over the total. For example, sizes 10, 20 and 30 with index 2
                            // and 15 bytes so far give (30+15)*100/60 = 75.
                            int p = (int) ((getCurrentSize() + soFarBytes) * 100 / totalSize);
                            Log.e("xxssll", "p:" + p + " : totalSize:" + totalSize + " cur:" + (getCurrentSize() + soFarBytes));
                            // The labels and bar change only when the callback's percent argument
                            // is 0. The shown size is capped at the total.
                            if (percent == 0) {
                                tvOk.setVisibility(View.VISIBLE);
                                rlText.setVisibility(View.VISIBLE);
                                tvStatus.setText("正在下载");
                                long curSize = getCurrentSize() + soFarBytes;
                                if (curSize >= totalSize) {
                                    curSize = totalSize;
                                }
                                tvChange.setText(FormatUtils.size2String(curSize));
                                tvTotal.setText(FormatUtils.size2String(totalSize));
                                progressBar.setProgress(p);
                            }
                            // When finished modules plus this file exactly equal the total, a
                            // completion toast shows and the bar resets before the dialog closes.
                            if ((getCurrentSize() + soFarBytes) == totalSize) {
                                Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                                progressBar.setProgress(0);
                                dismiss();
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Sums the sizes of modules before the current index, which are the ones already finished. For
     * example, sizes 10, 20 and 30 with index 2 give 30. It returns 0 when the index is 0 or not
     * below the list size.
     */
    public long getCurrentSize() {
        long s = 0;
        List<DlBean> modulelist = UniNseSDK.getInstance().getModulelist();
        if (modulelist != null && modulelist.size() > 0) {
            if (index != 0 && index < modulelist.size()) {
                for (int i = 0; i < index; i++) {
                    s = s + modulelist.get(i).getSize();
                }
            }
        }
        return s;
    }

    public void showWifiDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        // Confirming restarts the download at the current index and puts the button back on its
        // pause label.
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            baseDownloadTask = createDownLoadTask(index);
            if (tvOk != null)
                tvOk.setText("暂停下载");
            dialog.dismiss();
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> dialog.dismiss());
        builder.setOnCancelListener(DialogInterface::dismiss);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The width is set after show() so that it applies to the window created by show, making
        // the dialog as wide as the display.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(lp);
    }
}
