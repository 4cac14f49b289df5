/*
 * Shows a prompt that asks whether to download or update one book, and starts the follow-up flow.
 * onCreateView picks a tablet or phone layout and fills in the tip texts. setUiBeforShow loads the
 * cover, wires the buttons and calls getTotalSize. getTotalSize walks the SDK's shared module list
 * and, on a background thread, writes each matching module's remote content length back into that
 * same list by index. The download button passes the book, the study type and the listener on to
 * DialogUtils.showNewAppDownLoadProgress before dismissing, and showWifiDialog is a separate
 * confirmation that routes to either that progress dialog or a batch download page.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.minobex.ns.Constants;
import com.minobex.ns.bean.DlBean;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;
import com.norvivel.core.widget.glide.GlideRoundTransform;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class NewAppDownloadDialog extends BaseDialog<DownLoadDialog> {

    /**
     * Passed unchanged to the progress dialog, both from the download button and from the confirm
     * button in showWifiDialog.
     */
    private OnDailogListener onDailogListener;

    private Context mContext;
    private ImageView mIvCover;
    private TextView mTvBookTitle;
    private TextView mTvCancel;
    private TextView mTvDownload;
    private BookInfo mBookInfo;
    private ImageView mIvClose;
    private TextView mTvDetailTip;
    private TextView mTvTip;
    /**
     * Shown in tv_detail_tip only when it is non-empty; otherwise the layout's own text stays.
     */
    private String detailTip;
    /**
     * Besides being shown, this text decides the wording of the current-tip label and of the
     * download button in onCreateView.
     */
    private String tip;
    private StudyTypeEnum mStudyTypeEnum;

    private TextView mTvCurrentTip;

    /**
     * Only stores the arguments; views are inflated later in onCreateView, which reads tip and
     * detailTip, so they must be set here first.
     */
    public NewAppDownloadDialog(Context context, BookInfo info, String tips, String detailTip, StudyTypeEnum typeEnum,OnDailogListener onDailogListener) {
        super(context);
        mContext = context;
        this.mBookInfo = info;
        this.mStudyTypeEnum = typeEnum;
        this.onDailogListener = onDailogListener;
        this.tip = tips;
        this.detailTip = detailTip;
    }


    @Override
    public View onCreateView() {
        // Sets the dialog width as a fraction of the screen from DialogUtils before the content
        // view is built.
        widthScale(DialogUtils.dialog_width_scale);
        View inflate;
        // Both layouts must define every id looked up below, because the same findViewById calls
        // serve either choice.
        if (XAPPdeviceUtil.isTabletDevice(mContext)){
            Log.e("xhabgsjnn","1111111");
            inflate = View.inflate(mContext, R.layout.dialog_app_down_load_pad, null);
        }else {
            Log.e("xhabgsjnn","22222222");

            inflate = View.inflate(mContext, R.layout.dialog_app_down_load, null);

        }

        mTvBookTitle = inflate.findViewById(R.id.tv_bookname);
        mTvCancel = inflate.findViewById(R.id.tv_cancel);
        mTvDownload = inflate.findViewById(R.id.tv_download);
        mIvCover = inflate.findViewById(R.id.iv_cover);
        mIvClose = inflate.findViewById(R.id.iv_close);
        mTvTip = inflate.findViewById(R.id.tv_tip);
        mTvDetailTip = inflate.findViewById(R.id.tv_detail_tip);
        mTvCurrentTip = inflate.findViewById(R.id.curent_tip);

        // With a null or empty tip, nothing below runs, so the tip, the current-tip label and the
        // button keep their layout defaults.
        if(!StringUtils.isEmpty(tip)){
            mTvTip.setText(tip);
            // A tip containing 更新 switches the label and the button to the update wording; any
            // other non-empty tip gets the download wording.
            if (tip.contains("更新")) {
                mTvCurrentTip.setText("当前更新教材");
                mTvDownload.setText("更新");
            }else {
                mTvCurrentTip.setText("当前下载教材");
                mTvDownload.setText("下载");
            }

        }
        if(!StringUtils.isEmpty(detailTip)) {
            mTvDetailTip.setText(detailTip);
        }

        return inflate;
    }

    /**
     * Builds the resource URL for module k: a base path chosen by Constants.envType, then the
     * URL-encoded book id, then the module name. Example: envType 2 and book id "a b" give the
     * path /digitalBookEncrypt/a+b/ followed by the module name, because URLEncoder turns a space
     * into '+'. Returns null when the book id is blank.
     */
    private String getRequestUrl( int k) {
        String res_base_url = "";
        if (Constants.envType==2){
            res_base_url = "/digitalBookEncrypt";
        }else if (Constants.envType==1) {
            res_base_url = "/digitalZipEncryptStag";

        }else {
            res_base_url = "/digitalZipEncrypt";
        }

        String bookid = mBookInfo.getBookId();

        // k must be a valid index into the SDK module list; the name is read before the blank-id
        // check.
        String modulename = UniNseSDK.getInstance().getModulelist().get(k).getName();//资源包名
        if (StringUtils.isBlank(bookid)) {
            return null;
        }


        // UTF-8 is a charset every Java platform supports; the catch falls back to the
        // one-argument encode, which uses the platform default charset.
        try {
            bookid = URLEncoder.encode(bookid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bookid = URLEncoder.encode(bookid);
        }

        String url = "";
        // envType 2 and 1 use the same host and differ only in base path; any other value uses a
        // different host.
        if (Constants.envType==2) {
            url = "http://resources.example" + res_base_url + "/" + bookid + "/" + modulename;
        }else if(Constants.envType==1) {
            url = "http://resources.example" + res_base_url + "/" + bookid + "/" + modulename;

        }else{
            url = "http://test.resources.example" + res_base_url + "/" + bookid + "/" + modulename;

        }
        Log.e("sdk_url", url);

        return url;
    }

    /**
     * Only modules whose filename contains "walkman" or "watchvideo" are measured, each on its own
     * background task, so results can arrive in any order after this method returns.
     */
    public void getTotalSize() {
        List<DlBean> moduleList = UniNseSDK.getInstance().getModulelist();
        if(moduleList!=null&&moduleList.size()>0) {
            for (int i = 0; i < (moduleList.size()); i++) {

                if (moduleList.get(i).getFilename().contains("walkman")
                        || moduleList.get(i).getFilename().contains("watchvideo")
                ) {
                // The anonymous task needs an effectively final copy of the loop index to know
                // which list entry to update.
                int finalI = i;
                String url = getRequestUrl(finalI);
                // A blank book id gives a null URL, and that module is skipped with its size left
                // unchanged.
                if (url == null) {
                    continue;
                }
                    Log.e("xx12xx", url);
                // The connection runs off the calling thread, since Android forbids network I/O on
                // the main thread.
                ThreadUtils.doOnThread(new ThreadUtils.ThreadTask() {
                    @Override
                    public void doOnThread() {
                        HttpURLConnection conn = null;
                        try {
                            URL url1 = new URL(url);
                            conn = (HttpURLConnection) url1.openConnection();
                            conn.connect();//这一步连接调用
                            // getContentLength returns -1 when the server sends no length or the
                            // length exceeds Integer.MAX_VALUE, and that -1 is stored as the size.
                            long fileLength = conn.getContentLength();//连接成功后获取文件长度
                            Log.e("xx12xx", fileLength+"");
                            // Re-reads the shared module list at finalI, so the list must still
                            // hold the same module at that index when the request finishes.
                            UniNseSDK.getInstance().getModulelist().get(finalI).setSize(fileLength);//modulelist集合获取到该内容
                        } catch (MalformedURLException e) {
                            // URL or network failures are rethrown unchecked, and no size is set
                            // for that module.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        } finally {
                            // Disconnects on both success and failure so the connection is
                            // released.
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                });
            }

            }

        }

    }

    /**
     * Relies on the views found in onCreateView, so it must run after it; each run also starts a
     * new round of size requests.
     */
    @Override
    public void setUiBeforShow() {
        // Glide shows the placeholder while loading, then center-crops the cover and applies
        // GlideRoundTransform with radius 0.
        Glide.with(mContext)
                .load(mBookInfo.getFmUrl())
                .placeholder(R.drawable.ic_placeholder_standard)
                .transform(new CenterCrop(),
                        new GlideRoundTransform(mContext, 0))
                .into(mIvCover);
        mTvBookTitle.setText(mBookInfo.getBookName());

        // Cancel and the close icon both only dismiss; the listener is not notified.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the progress dialog with the type passed to the constructor, then closes
                // this dialog.
                DialogUtils.showNewAppDownLoadProgress(mContext,mBookInfo,mStudyTypeEnum,onDailogListener);
                // Dismissing after the progress dialog is opened is safe because that dialog gets
                // mContext, not this dialog.
                dismiss();
            }
        });
        getTotalSize();
    }

    /**
     * isDown true opens the same progress dialog as the download button; false opens the batch
     * download page for this book.
     */
    public void showWifiDialog(boolean isDown) {
       final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialogInterface, i) -> {

            if (isDown) {
                DialogUtils.showNewAppDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum,onDailogListener);
            } else {
                //打开批量下载界面
                Bundle bundle = new Bundle();
                // The bundle carries the book id and the study type under the keys "bookid" and
                // "studyTypeEnum", which the batch download page must read.
                bundle.putString("bookid", mBookInfo.getBookId());
                bundle.putSerializable("studyTypeEnum", mStudyTypeEnum);
                UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, bundle);
            }
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        // Cancelling with back or an outside touch just dismisses, the same as the negative
        // button.
        builder.setOnCancelListener(dialogInterface -> {
            dialogInterface.dismiss();
        });
        AlertDialog dialog = builder.create();
        // The window's attributes are changed only after show(), and they are set back onto the
        // window for the new width to apply.
        dialog.show();
        //宽度全屏
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Uses the full pixel width of the default display, so the dialog spans the screen.
        attributes.width = window.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(attributes);
    }
}
