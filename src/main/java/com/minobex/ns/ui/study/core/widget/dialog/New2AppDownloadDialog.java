/*
 * Offers one book for download or update, showing its cover, title and tip texts. On confirm it
 * hands off to the progress dialog through DialogUtils and closes itself. Layout choice and button
 * labels are fixed in onCreateView, while cover loading and click handlers are attached in
 * setUiBeforShow, which relies on the views found earlier. showWifiDialog is a separate
 * mobile-data prompt that opens either a progress dialog or the batch download page.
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
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.flyco.dialog.widget.base.BaseDialog;
import com.norvivel.core.widget.glide.GlideRoundTransform;

public class New2AppDownloadDialog extends BaseDialog<DownLoadDialog> {

    /**
     * Context set in the constructor; it hides the same-named field the base dialog provides.
     */
    private Context mContext;
    private BookInfo mBookInfo;
    private OnDailogListener onDailogListener;
    /**
     * Optional header text; it also chooses update versus download labels.
     */
    private String tip;
    private String detailTip;
    private StudyTypeEnum mStudyTypeEnum;
    private TextView mTvBookTitle;
    private TextView mTvCancel;
    private TextView mTvDownload;
    private ImageView mIvCover;
    private ImageView mIvClose;
    private TextView mTvTip;
    private TextView mTvDetailTip;
    private TextView mTvCurrentTip;

    /**
     * Stores its arguments only; views are built later in onCreateView.
     */
    public New2AppDownloadDialog(Context context, BookInfo bookInfo, String tip, String detailTip, StudyTypeEnum studyTypeEnum, OnDailogListener onDailogListener) {
        super(context);
        mContext = context;
        mBookInfo = bookInfo;
        mStudyTypeEnum = studyTypeEnum;
        this.onDailogListener = onDailogListener;
        this.tip = tip;
        this.detailTip = detailTip;

    }

    @Override
    public View onCreateView() {
        widthScale(DialogUtils.dialog_width_scale);
        View inflate;
        // Tablet devices get a separate layout; both layouts must define every id looked up below.
        if (XAPPdeviceUtil.isTabletDevice(mContext)){
            Log.e("xhabgsjnn","1111111");
            inflate = View.inflate(mContext, R.layout.dialog_app_down_load_pad, null);
        } else {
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
        // With an empty tip the layout's default texts stay. A tip containing "更新" (update)
        // switches to update wording, e.g. the button reads "更新"; any other tip uses the download
        // wording "下载".
        if (!StringUtils.isEmpty(tip)) {
            mTvTip.setText(tip);
            if (tip.contains("更新")) {
                mTvCurrentTip.setText("当前更新教材");
                mTvDownload.setText("更新");
            } else {
                mTvCurrentTip.setText("当前下载教材");
                mTvDownload.setText("下载");
            }
        }
        // The detail tip replaces the layout text only when it is non-empty.
        if (!StringUtils.isEmpty(detailTip)) {
            mTvDetailTip.setText(detailTip);
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Loads the cover from the book's image URL with a placeholder while loading, center-crops
        // it, then applies the round transform with radius 0.
        Glide.with(mContext).load(mBookInfo.getFmUrl())
                .placeholder(R.drawable.ic_placeholder_standard)
                .transform(new CenterCrop(), new GlideRoundTransform(mContext, 0))
                .into(mIvCover);
        mTvBookTitle.setText(mBookInfo.getBookName());
        // Cancel and close only dismiss; nothing is downloaded.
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
                // The progress dialog receives mStudyTypeEnum. The listener is passed on so the
                // caller is notified when the download finishes.
                DialogUtils.show2NewAppDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum, onDailogListener);
                dismiss();
            }
        });
    }

    /**
     * 不是wifi网络环境的弹窗
     */
    public void showWifiDialog(boolean isDownLoadProgress) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(mContext.getResources().getString(R.string.tip_not_wifi_confirm), (dialogInterface, i) -> {
            // When isDownLoadProgress is true, confirm opens the progress dialog with a null
            // listener, so no caller is told of completion. Otherwise it opens the batch download
            // page for this book.
            if (isDownLoadProgress) {
                DialogUtils.showDownLoadProgress(mContext, mBookInfo, mStudyTypeEnum, null);
            } else {
                Bundle args = new Bundle();
                // The page receives the book id and study type under these keys, which must match
                // the keys it reads.
                args.putString("bookid", mBookInfo.getBookId());
                args.putSerializable("studyTypeEnum", mStudyTypeEnum);
                UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.BATCH_DOWNLOAD, args);
            }
            dialogInterface.dismiss();
        });
        // Declining or backing out only closes the prompt.
        builder.setNegativeButton(mContext.getResources().getString(R.string.tip_not_wifi_cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setOnCancelListener(dialog -> dialog.dismiss()
        );
        AlertDialog builderDialog = builder.create();
        builderDialog.show();
        Window dialogWindow = builderDialog.getWindow();
        WindowManager.LayoutParams layoutParams = builderDialog.getWindow().getAttributes();
        // Stretches the prompt to the display width after it is shown.
        layoutParams.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        builderDialog.getWindow().setAttributes(layoutParams);
    }
}
