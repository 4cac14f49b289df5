/*
 * A modal dialog that downloads one book module's zip and shows its progress. onCreate fills the
 * title and module labels by study type and starts the download at once. The OK button switches
 * between pausing, which cancels the task, and resuming, which builds a new task for the same
 * cached URL; a resume first checks the network and whether the device is on mobile data. Progress
 * and error callbacks are posted to the UI thread. On success the module's database rows are
 * marked unzipped, the saved book JSON takes the module's digest from the SDK's current book JSON,
 * a reload broadcast is sent, the dialog closes and the listener is called.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xbase.utils.SPUtils;
import com.minobex.ns.Constants;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewResObj;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.utils.download.FormatUtils;
import com.minobex.ns.ui.study.core.utils.download.NewDlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NewKbDownLoadProgressDialog<T> extends Dialog {
    Context mContext;
    TextView tvBookTitle;
    TextView tvStatus;
    TextView tvModule;
    ProgressBar progressBar;
    RelativeLayout rlText;
    TextView tvChange;
    TextView tvTotal;
    TextView tvOk;
    TextView tvCancel;
    /**
     * Holds only the latest task: each resume overwrites it, and pause or Cancel cancel whichever
     * task it holds. It is null when createDownLoadTask returns null, which is why every use
     * checks it first.
     */
    DownloadTask baseDownloadTask;
    private BookInfo mBookInfo;
    private OnDailogListener onDailogListener;
    private StudyTypeEnum studyTypeEnum;
    /**
     * Built on the first createDownLoadTask call and reused afterwards, so every resume downloads
     * from the same address.
     */
    private String addressUrl = "";
    private int download;
    private boolean downloadComplete;


    /**
     * Only stores its arguments. Views are looked up in onCreate, so getTvOk returns null until
     * the dialog has been created.
     */
    public NewKbDownLoadProgressDialog(Context context, BookInfo bookInfo, StudyTypeEnum studyTypeEnum, OnDailogListener dailogListener) {
        super(context);
        mContext = context;
        mBookInfo = bookInfo;
        this.studyTypeEnum = studyTypeEnum;
        this.onDailogListener = dailogListener;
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
        setCanceledOnTouchOutside(false);//点击空白不消失
        View view;
        // The XINBIAOZHUNAPP channel gets its own layout. Both layouts must provide every view id
        // looked up below.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            view = View.inflate(mContext, R.layout.dialog_down_load_procress_xbz, null);
        } else {
            view = View.inflate(mContext, R.layout.dialog_down_load_procress, null);
        }
        setContentView(view);
        tvBookTitle = (TextView) view.findViewById(R.id.tv_book_title);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvModule = (TextView) view.findViewById(R.id.tv_module);
        progressBar = (ProgressBar) view.findViewById(R.id.task_pb);
        rlText = (RelativeLayout) view.findViewById(R.id.rl_text);
        tvChange = (TextView) view.findViewById(R.id.tv_change);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvOk = (TextView) view.findViewById(R.id.btn_ok);
        tvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        // POINT shows the task name and ANI, SCENE, TEST and ORAL show the module name. FM hides
        // the module line, and any other type shows the line without setting its text.
        switch (studyTypeEnum) {
            case POINT:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.VISIBLE);
                tvModule.setText(mBookInfo.getTaskName());
                break;
            case FM:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.GONE);
                break;
            case ANI:
            case SCENE:
            case TEST:
            case ORAL:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.VISIBLE);
                tvModule.setText(mBookInfo.getModuleName());
                break;
            default:
                tvBookTitle.setText(mBookInfo.getBookName());
                tvModule.setVisibility(View.VISIBLE);
                break;
        }

        // The download starts as soon as the dialog is created, so the button starts as "暂停". That
        // label is later compared to decide which branch a click takes.
        baseDownloadTask = createDownLoadTask();
        tvOk.setText("暂停");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the state: "暂停" means a download is running, and any other
                // text means it is paused or failed.
                if (StringUtils.equals(tvOk.getText(), "暂停")) {
                    // Pausing is cancelling the task. The old task is never resumed; the else
                    // branch builds a new one.
                    if (baseDownloadTask != null) baseDownloadTask.cancel();
                    tvOk.setText("继续");
                } else {
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        SimpleToast.show(mContext, R.string.tip_no_internet);
                        return;
                    }
                    // On mobile data the restart is handed to showWifiDialog, whose confirm button
                    // does the same as the branch below.
                    if (NetworkUtils.isMobileType(mContext)) {
                        showWifiDialog();
                        return;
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
                // For FM the hosting activity is finished as well, which needs the context to be
                // an Activity.
                if (baseDownloadTask != null) baseDownloadTask.cancel();
                switch (studyTypeEnum) {
                    case FM:
                        ((Activity) mContext).finish();
                        break;
                }
                dismiss();
            }
        });
    }


    /**
     * Returns null for a blank bookId, but only while no URL is cached. The host is the SDK's
     * server setting; each envType has its own folder. Example: bookId "b1"
     * with module "unit1" gives ".../b1/unit1_all.zip".
     */
    private DownloadTask createDownLoadTask() {
        String envName = "";
        if (StringUtils.isEmpty(addressUrl)) {
            // envType picks the server folder: 2 gives /digitalBookEncrypt, 1 gives
            // /digitalZipEncryptStag, and any other value gives /digitalZipEncrypt.
            if (Constants.envType == 2) {
                envName = "/digitalBookEncrypt";
            } else if (Constants.envType == 1) {
                envName = "/digitalZipEncryptStag";
            } else {
                envName = "/digitalZipEncrypt";
            }
            String bookId = mBookInfo.getBookId(); // 数字化bookid
            String moduleName = "";
            // A module name containing "word" or "pic" is fetched as name + ".zip", so "word"
            // becomes "word.zip". Every other module gets "_all.zip".
            if (!mBookInfo.getModuleName().contains("word") && !mBookInfo.getModuleName().contains("pic")) {
                moduleName = mBookInfo.getModuleName() + "_all.zip";
            } else {
                moduleName = mBookInfo.getModuleName() + ".zip";
            }
            // This check runs after the module name has been read, so the module name must be
            // non-null even when null is returned.
            if (StringUtils.isBlank(bookId)) {
                return null;
            }
            try {
                // The bookId is percent-encoded as UTF-8, so a "/" in it cannot split the path.
                // The fallback uses the platform-default single-argument encoder.
                bookId = URLEncoder.encode(bookId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bookId = URLEncoder.encode(bookId);
            }
            // All three branches join the same parts; only the envName chosen above differs.
            if (Constants.envType == 2) {
                addressUrl = Constants.getServerUrl(mContext) + envName + "/" + bookId + "/" + moduleName;
            } else if (Constants.envType == 1) {
                addressUrl = Constants.getServerUrl(mContext) + envName + "/" + bookId + "/" + moduleName;
            } else {
                addressUrl = Constants.getServerUrl(mContext) + envName + "/" + bookId + "/" + moduleName;

            }
            Log.e("sdk_url", addressUrl);
        }
        // Each call gets a new task for addressUrl from NewDlManager. The callbacks below capture
        // this dialog, so they update the dialog that started that task.
        return NewDlManager.getInstance().download(addressUrl, new NewDlManager.DlCallback() {
            @Override
            public void downloaded() {

            }

            @Override
            public void before() {

            }

            @Override
            public void success(long totalBytes) {
                // The saved book JSON is stored in SPUtils under the module's local path. It is
                // read first so the digest update below can be written back into it.
                NewBookJson newBookJson = com.alibaba.fastjson.JSON.parseObject(SPUtils.get(mBookInfo.getLocalPath()), NewBookJson.class);
                // Every row of this book whose module name matches is set to UNZIPPED, both on the
                // object and in the database.
                List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(mBookInfo.getBookId());
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getModuleName().equals(mBookInfo.getModuleName())) {
                            list.get(i).setState(BookModuleStateEnum.UNZIPPED.getCode());
                            DBManager.get().getBookInfoDao().updateDownloadTaskState(list.get(i), BookModuleStateEnum.UNZIPPED);
                        }
                    }
                }
                // "word" is tested first, so a name containing both "word" and "pic" takes this
                // branch. Only the word digest is copied, and only when the SDK has one.
                if (mBookInfo.getModuleName().contains("word")) {
                    if (UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest() != null) {
                        newBookJson.setWordModuleMessageDigest(UniNseSDK.getInstance().getNewBookJson().getWordModuleMessageDigest()); //单词模块
                        SPUtils.put(mBookInfo.getLocalPath(), com.alibaba.fastjson.JSON.toJSONString(newBookJson));
                    }
                }else if (mBookInfo.getModuleName().contains("pic")) {
                    // If the saved JSON has no game icon, the SDK's whole game-icon object is
                    // copied in; otherwise only its picture zip digest is copied.
                    if (newBookJson.getGameIcon() != null) {
                        newBookJson.getGameIcon().setIconPicZipMessageDigest(UniNseSDK.getInstance().getNewBookJson().getGameIcon().getIconPicZipMessageDigest()); //生词图片
                    }else {
                        newBookJson.setGameIcon(UniNseSDK.getInstance().getNewBookJson().getGameIcon());
                    }
                    SPUtils.put(mBookInfo.getLocalPath(), com.alibaba.fastjson.JSON.toJSONString(newBookJson));
                } else {
                    // Other modules replace the saved entry with the SDK's entry flagged
                    // hasUpdate. This happens only when both JSONs already hold the module;
                    // otherwise nothing is written.
                    if (newBookJson.getResobj() != null && UniNseSDK.getInstance().getNewBookJson().getResobj() != null) {
                        NewResObj oldResObj = newBookJson.getResobj().get(mBookInfo.getModuleName());
                        NewResObj newResObj = UniNseSDK.getInstance().getNewBookJson().getResobj().get(mBookInfo.getModuleName());
                        if (oldResObj != null && newResObj != null) {
                            newResObj.setHasUpdate(true);
                            newBookJson.getResobj().put(mBookInfo.getModuleName(), newResObj);
                            SPUtils.put(mBookInfo.getLocalPath(), com.alibaba.fastjson.JSON.toJSONString(newBookJson));
                        }
                    }
                }
                downloadComplete = true;
                Log.e("xxrefresh", "11111");
                // Receivers of this action reload their data. Then the dialog closes and the
                // listener gets it.
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.reload.data");
                UIHelper.sendBroadcast(mContext, intent);
                dismiss();
                if (onDailogListener != null) {
                    onDailogListener.callback(NewKbDownLoadProgressDialog.this);
                }
            }

            @Override
            public void downloading(int progress) {


            }

            @Override
            public void error(final Throwable e) {
                // After an error the button reads "继续" and both buttons are visible, so the next
                // tap takes the resume branch and builds a fresh task.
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
            public void pause() {

            }

            @Override
            public void progress(String task, final long soFarBytes, final long totalBytes, int currentBytes, final int state) {
                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                    @Override
                    public void doOnUI() throws IOException {
                        // The percentage comes from the byte counts in float: 512 of 2048 bytes
                        // gives 0.25 * 100 = 25.
                        int percent = (int) (((float) soFarBytes / totalBytes) * 100);
                        // State 0 is the download stage and shows the byte counts. Any other state
                        // is shown as unzipping, with both buttons hidden so neither pause nor
                        // cancel can be tapped while it runs.
                        if (state == 0) {
                            tvOk.setVisibility(View.VISIBLE);
                            rlText.setVisibility(View.VISIBLE);
                            tvStatus.setText("正在下载");
                            tvChange.setText(FormatUtils.size2String(soFarBytes));
                            tvTotal.setText(FormatUtils.size2String(totalBytes));
                            progressBar.setProgress(percent);
                        } else {
                            tvOk.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);
                            rlText.setVisibility(View.GONE);
                            tvStatus.setText("正在解压");
                            progressBar.setProgress(percent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks before downloading over mobile data. Only confirm restarts the download; the negative
     * button or a back press leave the button on "继续".
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            baseDownloadTask = createDownLoadTask();
            if (tvOk != null) {
                tvOk.setText("暂停");
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel),
                (dialog, which) -> dialog.dismiss());
        builder.setOnCancelListener(DialogInterface::dismiss);
        AlertDialog dialog = builder.create();
        dialog.show();
        // After showing, the dialog is widened to the full display width in pixels.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
    }
}
