/*
 * Opens a document file named by the "filePath" extra from the app's resource folder, downloading
 * it first when it is not on disk. initData builds localPath and sends an existing file straight
 * to openWordFile. Otherwise it shows a loading dialog, and HostsConfig supplies a host URL that
 * downloadFile exchanges for a signed download link on a background thread. FileDownloader saves
 * the file to localPath, and downloadListener opens it on completion; each failure path dismisses
 * the dialog. openWordFile hands the file on and finishes this activity.
 */
package com.dorlavio.core.foxitpep.activity;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.util.ThreadPools;
import app.config.NetConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.SignModel;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.libbase.PEPBaseActivity;

import java.io.File;

import retrofit2.Response;

public class PepTbsActivity extends PEPBaseActivity {

    public RelativeLayout rootContainer;
    public LinearLayout closeButton;
    /**
     * Absolute target path, shared by the existence check, the download and openWordFile.
     */
    public String localPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pep_tbs;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");

        // With no filePath, the method returns before the close button gets its listener.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // For example, filePath "a/b.docx" gives "<root>/resource/a/b.docx".
        localPath = PepApp.getRootPath() + "/resource/" + filePath;

        File file = new File(localPath);
        if (file.exists()) {
            openWordFile();
        } else {
            AppUtils.showLoadingDialog(this);

            HostsConfig.getHost("10002", filePath, hostUrl -> downloadFile(filePath, hostUrl));
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses any loading dialog left by a pending download before finishing.
                AppUtils.dismissLoadingDialog();
                PepTbsActivity.this.finish();
            }
        });
    }


    @Override
    public void initView() {
        rootContainer = (RelativeLayout) findViewById(R.id.rl_container);
        closeButton = (LinearLayout) findViewById(R.id.ll_close_image);
    }

    public final void openWordFile() {
        FileUtil.getWordFileIntent(getApplicationContext(), localPath);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downloadFile(String filePath, String hostUrl) {

        // Cuts the URL just before "access_token" (the -1 also drops the separator before it) and
        // switches signType to 0; for example, "x?signType=1&access_token=t" becomes
        // "x?signType=0".
        final String signedUrl = hostUrl.substring(0, hostUrl.indexOf("access_token") - 1).replace("signType=1", "signType=0");
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sign request runs synchronously through execute(), which is why it is
                    // posted to the thread pool instead of running on the caller's thread.
                    final Response<SignModel> rtn = NetConfig.client.retrofit.create(TextbookApi.class)
                            .getSign(signedUrl).execute();
                    if (rtn.isSuccessful()) {
                        if (rtn.body() != null) {
                            int signCode = rtn.body()._APP_RESULT_OPT_CODE;
                            // RESULT_URL is used only when the code equals 110; the task is tagged
                            // with filePath and written straight to localPath.
                            if (110 == signCode) {
                                //开启文件下载任务
                                String realPlayUrl = rtn.body().RESULT_URL;
                                FileDownloader.getImpl().create(realPlayUrl).setTag(filePath)
                                        .setPath(localPath).setListener(downloadListener).asInQueueTask().enqueue();

                                // start(listener, true) runs the queued tasks bound to
                                // downloadListener one after another.
                                FileDownloader.getImpl().start(downloadListener, true);
                            }
                        }

                    }
                    // Covers each case in which no download was queued: a failed response, an
                    // empty body or any code other than 110.
                    if (!rtn.isSuccessful() || rtn.body() == null || 110 != rtn.body()._APP_RESULT_OPT_CODE) {
                        AppUtils.dismissLoadingDialog();
                    }
                } catch (Exception e) {
                    //出现异常，关闭加载视图
                    AppUtils.dismissLoadingDialog();
                    e.printStackTrace();
                }
            }
        });

    }

    public final FileDownloadLargeFileListener downloadListener = new FileDownloadLargeFileListener() {
        @Override
        public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }

        @Override
        public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }

        @Override
        public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            Log.d("TAG", "completed: 文件下载成功");

            new File(localPath);
            AppUtils.dismissLoadingDialog();
            // The dialog is closed first, then openWordFile runs, which also finishes the
            // activity.
            openWordFile();
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            Log.d("TAG", "error: 文件下载失败");
            // On failure only the dialog is closed; the activity stays open so the user can leave
            // with the close button.
            AppUtils.dismissLoadingDialog();
        }

        @Override
        public void warn(BaseDownloadTask task) {
        }
    };

}
