/*
 * Downloads a book's modules one after another from the module list held by the shared UniNseSDK
 * instance, showing combined progress in a modal dialog. onCreate sums every module's size, starts
 * a task for the first module not yet flagged as downloaded, and wires the two buttons. Each
 * task's success callback flags its module, advances index and starts the next task. Once index
 * passes the end of the list, the listener gets a new Dialog and a "complete" status event is
 * posted. The pause button keeps its state in its own label: it either cancels the running task or
 * rebuilds a task for the module at index, checking the network first.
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
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NewTbxDownloadProgressDialog extends Dialog {
    TextView tvBookTitle;
    TextView tvStatus;
    ProgressBar progressBar;
    Context mcontext;
    RelativeLayout rlText;
    TextView tvChange;
    TextView tvTotal;
    TextView tvOk;
    TextView tvCancel;
    private BookInfo mBookInfo;
    private StudyTypeEnum studyTypeEnum;
    private OnDailogListener onDailogListener;
    private int download;
    /**
     * Task last returned by createDownLoadTask, which the pause and cancel buttons cancel; it is
     * null when no module was left to fetch or the book id was blank.
     */
    private DownloadTask baseDownloadTask;
    private boolean downloadComplete;
    /**
     * Sum of getSize over all modules, used as the denominator of the progress percentage;
     * getTotalSize adds to it rather than resetting it.
     */
    long totalSize = 0;
    /**
     * Position of the module being downloaded; it also counts the modules already finished, which
     * getCurrentSize sums for progress. It goes back to 0 once the list is exhausted.
     */
    private int index = 0;
    private String addressUrl = "";

    public TextView getTvOk() {
        return tvOk;
    }

    public void setTvOk(TextView tvOk) {
        this.tvOk = tvOk;
    }

    private ImageView mIvClose;

    /**
     * Only stores the arguments; the view fields stay null until onCreate runs when the dialog is
     * first shown.
     */
    public NewTbxDownloadProgressDialog(Context context, BookInfo mBookInfo,
                                        StudyTypeEnum studyTypeEnum, OnDailogListener onDailogListener) {
        super(context);
        this.mcontext = context;
        this.mBookInfo = mBookInfo;
        this.studyTypeEnum = studyTypeEnum;
        this.onDailogListener = onDailogListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside does not close the dialog, so it closes only through the cancel button
        // or completion.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(mcontext, R.layout.dialog_down_load_procress, null);
        setContentView(view);

        tvBookTitle = (TextView) view.findViewById(R.id.tv_book_title);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        progressBar = (ProgressBar) view.findViewById(R.id.task_pb);
        rlText = view.findViewById(R.id.rl_text);
        tvChange = view.findViewById(R.id.tv_change);
        tvTotal = view.findViewById(R.id.tv_total);
        tvOk = view.findViewById(R.id.btn_ok);
        tvCancel = view.findViewById(R.id.btn_cancel);
        // Every branch sets the same title.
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
        // Must run before any task reports progress, since the percentage divides by totalSize.
        getTotalSize();
        List<DlBean> modulelist = UniNseSDK.getInstance().getModulelist();
        if (modulelist != null) {
            if (modulelist.size() > 0) {
                // Starts from the first module whose isDownload flag is false, so modules flagged
                // by an earlier run are skipped; if all are flagged, no task is started here.
                for (int x = 0; x < modulelist.size(); x++) {
                    if (!modulelist.get(x).isDownload()) {
                        Log.e("xx12xx", x + "   sss");
                        baseDownloadTask = createDownLoadTask(x);
                        break;
                    }
                }
            }
        }

        // The click handler compares this text to choose between pausing and resuming, so both
        // labels must stay identical to the strings checked below.
        tvOk.setText("暂停");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.equals(tvOk.getText(), "暂停")) {

                    // Pausing cancels the task outright; resuming builds a new task for the same
                    // index rather than reusing this one.
                    if (null != baseDownloadTask) {
                        baseDownloadTask.cancel();
                    }
                    tvOk.setText("继续");
                } else {

                    // Without a connection the label stays on continue, so the user can retry.
                    if (!NetworkUtils.isNetworkConnected(mcontext)) {
                        SimpleToast.show(mcontext, R.string.tip_no_internet);
                        return;
                    }
                    // On mobile data the restart waits for confirmation in showWifiDialog, whose
                    // positive button does the same restart and label change.
                    if (NetworkUtils.isMobileType(mcontext)) {
                        showWifiDialog();
                    } else {
                        baseDownloadTask = createDownLoadTask(index);
                        tvOk.setText("暂停");
                    }


                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the current task and everything else queued in the OkDownload dispatcher
                // before closing.
                if (null != baseDownloadTask) {
                    baseDownloadTask.cancel();
                    OkDownload.with().downloadDispatcher().cancelAll();// 取消全部下载


                }
                // A null argument marks interruption, while completion passes a new Dialog,
                // letting the listener tell the two apart.
                onDailogListener.callback(null);
                XEvent.post("fmdownloadstatus", "interupt");
                dismiss();

            }
        });

    }

    public void getTotalSize() {
        List<DlBean> modulelist = UniNseSDK.getInstance().getModulelist();
        if (modulelist != null) {
            if (modulelist.size() > 0) {
                for (int x = 0; x < modulelist.size(); x++) {
                    totalSize = totalSize + modulelist.get(x).getSize();
                }
            }
        }
    }

    /**
     * Cancels all downloads, deletes the module files stored under the book's URL, finishes the
     * host screen for FM (which requires the context to be an Activity), then closes the dialog.
     */
    public void clearData() {
        OkDownload.with().downloadDispatcher().cancelAll();

        DlManager.getInstance(mcontext).delAllFileWithModule(mBookInfo.getUrl());
        switch (studyTypeEnum) {
            case POINT:
                break;
            case FM:
                ((Activity) mcontext).finish();
                break;
            case ANI:
            case SCENE:
            case TEST:
            case ORAL:
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Sets index to x, and past the end of the list signals completion and returns null instead of
     * a task. Otherwise it builds the module URL from an environment path, the encoded book id and
     * the module name, and hands it to NewDlManager with callbacks that drive the chain.
     */
    private DownloadTask createDownLoadTask(int x) {
        index = x;
        if (index >= UniNseSDK.getInstance().getModulelist().size()) {
            Log.e("xx12xx11", "dok");
            onDailogListener.callback(new Dialog(mcontext));
            XEvent.post("downloadstatus", "complete");
            dismiss();
            index = 0;
            return null;
        }
        addressUrl = "";
        String envPath;
        // Constants.envType chooses the path segment: 2 and 1 each have their own, and any other
        // value gets the third along with a different host below.
        if (Constants.envType == 2) {
            envPath = "/digitalBookEncrypt";
        } else if (Constants.envType == 1) {
            envPath = "/digitalZipEncryptStag";
        } else {
            envPath = "/digitalZipEncrypt";
        }
        String bookId = mBookInfo.getBookId();
        String filename = UniNseSDK.getInstance().getModulelist().get(index).getName();
        // With a blank book id nothing starts and no callback will fire, so the chain stops here.
        if (StringUtils.isBlank(bookId)) {
            return null;
        }
        String strBookId = bookId;
        try {
            // Encoding keeps characters such as spaces or slashes in the id from breaking the
            // path; the catch falls back to the platform-default overload.
            strBookId = URLEncoder.encode(bookId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            strBookId = URLEncoder.encode(bookId);
        }

        if (Constants.envType == 2) {
            addressUrl = "http://resources.example" + envPath + "/" + strBookId + "/" + filename;
        } else if (Constants.envType == 1) {
            addressUrl = "http://resources.example" + envPath + "/" + strBookId + "/" + filename;
        } else {
            addressUrl = "http://test.resources.example" + envPath + "/" + strBookId + "/" + filename;
        }

        Log.e("sdk_url", addressUrl);
        return NewDlManager.getInstance().download(addressUrl, new NewDlManager.DlCallback() {
            @Override
            public void before() {

            }

            @Override
            public void progress(String name, long currentOffset, long total, int speed, int state) {

                // Download callbacks may arrive off the main thread, so all view updates are
                // posted to the UI thread.
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        if (index >= UniNseSDK.getInstance().getModulelist().size()) {
                            Toast.makeText(mcontext, "下载完成", Toast.LENGTH_SHORT).show();
                            progressBar.setProgress(0);
                            dismiss();
                            index = 0;
                        }
                        // Cumulative percentage: with module sizes 40, 30 and 30 (totalSize 100),
                        // index 1 and currentOffset 15, getCurrentSize gives 40 and p is (40 + 15)
                        // * 100 / 100 = 55. Multiplying before dividing keeps integer precision.
                        int p = (int) ((getCurrentSize() + currentOffset) * 100 / totalSize);
                        Log.e("xxssll", "p:" + p + " : totalSize:" + totalSize + " cur:" + (getCurrentSize() + currentOffset));
                        // Only state 0 updates the views, and the shown byte count is capped at
                        // totalSize so it never reads more than the total.
                        if (state == 0) {
                            tvOk.setVisibility(View.VISIBLE);
                            rlText.setVisibility(View.VISIBLE);
                            tvStatus.setText("正在下载");
                            long currentsize = (getCurrentSize() + currentOffset);
                            if (currentsize >= totalSize) {
                                currentsize = totalSize;
                            }

                            tvChange.setText(FormatUtils.size2String(currentsize));
                            tvTotal.setText(FormatUtils.size2String((totalSize)));
                            progressBar.setProgress(p);
                        }
                        // Closes when the cumulative byte count lands exactly on totalSize.
                        if (((getCurrentSize() + currentOffset)) == totalSize) {
                            Toast.makeText(mcontext, "下载完成", Toast.LENGTH_SHORT).show();
                            progressBar.setProgress(0);
                            dismiss();
                        }
                    }
                });
            }


            @Override
            public void error(Throwable t) {
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        // Switching the label to continue makes the next click take the resume
                        // branch, which rebuilds the task for the same index.
                        if (null != tvOk) {
                            tvOk.setText("继续");
                        }
                        TLog.log(t.getMessage());
                    }
                });

            }

            @Override
            public void pause() {
            }

            @Override
            public void downloaded() {

            }

            @Override
            public void downloading(int Code) {
            }

            // Normal path: flag the module at index as downloaded, advance index, post the new
            // index as a status string, and start the next task. The chain ends when
            // createDownLoadTask finds index past the list end.
            @Override
            public void success(long totalSize) {
                if (index >= UniNseSDK.getInstance().getModulelist().size()) {
                    onDailogListener.callback(new Dialog(mcontext));
                    Log.e("xx12xx11", "dok");

                    XEvent.post("downloadstatus", "complete");
                    UniNseSDK.getInstance().getModulelist().get(index).setDownload(true);
                    dismiss();
                    index = 0;
                    return;
                }

                UniNseSDK.getInstance().getModulelist().get(index).setDownload(true);

                Log.e("xx12xx12", UniNseSDK.getInstance().getModulelist().get(index).getFilename() + index + ":xxx:" + addressUrl);

                index++;
                XEvent.post("downloadstatus", index + "");
                // keep the running task so that pausing cancels the current module's download
                baseDownloadTask = createDownLoadTask(index);

            }
        });
    }


    /**
     * Sums the sizes of modules before index, which are the finished ones. Example: sizes 40, 30
     * and 30 with index 2 give 70. It returns 0 when index is 0 or at or beyond the list size.
     */
    public long getCurrentSize() {
        long currentSize = 0;
        List<DlBean> modulelist = UniNseSDK.getInstance().getModulelist();
        if (modulelist != null) {
            if (modulelist.size() > 0) {
                if (index != 0 && index < modulelist.size()) {
                    for (int x = 0; x < index; x++) {
                        currentSize = currentSize + modulelist.get(x).getSize();
                    }
                }
            }
        }
        return currentSize;
    }

    /**
     * Confirmation shown before downloading over mobile data. Only the positive button restarts
     * the task at index and sets the label to pause. Declining or cancelling just closes the
     * alert, leaving the label on continue.
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage(mcontext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mcontext.getResources().getString(R.string.tip_not_wifi_confirm),
                (di, which) -> {
                    baseDownloadTask = createDownLoadTask(index);
                    if (null != tvOk) {
                        tvOk.setText("暂停");
                    }
                    di.dismiss();
                });
        builder.setNegativeButton(mcontext.getResources().getString(R.string.tip_not_wifi_cancel),
                (di, which) -> di.dismiss());
        builder.setOnCancelListener(di -> {
            di.dismiss();

        });
        AlertDialog mAlert = builder.create();
        mAlert.show();
        Window window = mAlert.getWindow();
        WindowManager.LayoutParams params = mAlert.getWindow().getAttributes();
        // After show(), widens the alert's window to the full display width.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        mAlert.getWindow().setAttributes(params);
    }

}
