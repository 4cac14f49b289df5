/*
 * Shows a book's catalogue as title rows, item cells and spacers, chosen by each RespBookCatalog's
 * view mode, and starts downloads of catalogue entries. On one channel, item cells read their
 * thumbnail from a zip stored under the download directory; on the others they use a CDN address
 * from NsApi. Each cell also shows a title and a duration. A title row's download icon runs a
 * network check, an optional mobile-data confirmation and then downloadBook. downloadBook opens a
 * progress dialog when the entry is free or within the free range, and otherwise takes the pay
 * path. The free flag and free range are read only there, and the fragment refreshes when the
 * progress dialog calls back.
 */
package com.minobex.ns.ui.study.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.BookIndexFragment;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.minobex.ns.ui.study.core.widget.dialog.DownLoadProgressDialog;
import com.minobex.ns.ui.study.core.widget.dialog.OnDailogListener;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.DateUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.glide.GlideRoundTransform;

import java.util.Locale;

public class BookIndexAdapter extends BaseRecyclerAdapter<RespBookCatalog> {
    private Context context;
    /**
     * Book id used for the local book-record query, the zip path, the zip read and the CDN
     * addresses.
     */
    private String bookId;
    /**
     * Highest book position that can be downloaded without paying when free is false; the test is
     * <=, so a value of 3 admits positions up to and including 3.
     */
    private int freeModuleNo;
    /**
     * When true, every entry goes to the progress dialog and the stored record's position is not
     * checked.
     */
    private boolean free;
    private StudyTypeEnum studyTypeEnum;
    /**
     * Public and also exposed through accessors; holds the latest progress dialog opened by
     * downloadBook and stays null until the first one.
     */
    public DownLoadProgressDialog downLoadProgressDialog;
    private BookIndexFragment mFragment;

    public BookIndexAdapter(Context context, String bookId, StudyTypeEnum studyTypeEnum, int freeModuleNo, boolean free, int layoutId, BookIndexFragment bookIndexFragment) {
        super(context, layoutId);
        this.bookId = bookId;
        this.studyTypeEnum = studyTypeEnum;
        this.freeModuleNo = freeModuleNo;
        this.free = free;
        mFragment = bookIndexFragment;
        this.context = context;
    }

    /**
     * Takes effect at the next downloadBook call; no rebind is needed because binding never reads
     * these values.
     */
    public void setAuthInfo(boolean free, int freeModuleNo) {
        this.free = free;
        this.freeModuleNo = freeModuleNo;
    }

    @Override
    public int getItemViewType(int position) {
        RespBookCatalog item = getItem(position);
        // The view mode is the view type: 5 is a title, 6 an item cell, 4 a spacer.
        return item.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
            case 6:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_touch_index_item, parent, false));
            case 5:
                return new TitleViewHolder(mInflater.inflate(R.layout.us_list_cell_touch_index_title, parent, false));
        }
        // Unknown modes get a blank spacer, which onBindDefaultViewHolder leaves unbound.
        return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(final RecyclerView.ViewHolder holder, final RespBookCatalog model, final int position) {
        // Spacers (type 4 and unknown types) need no binding.
        switch (holder.getItemViewType()) {
            case 6:
                buildItem((ItemViewHolder) holder, model);
                break;
            case 5:
                buildTitle((TitleViewHolder) holder, model);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = ((GridLayoutManager) lm);
            // Every row reports a span of 3 columns.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 3;
                }
            });
        }
    }

    public void showWifiDialog(RespBookCatalog model){
        // The builder takes the base class's mContext, while the strings are read through the
        // constructor's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));

        // Confirming downloads over mobile data anyway; the negative button, back and outside
        // touch only dismiss.
        builder.setPositiveButton(context.getResources().getString(R.string.tip_not_wifi_confirm), (di, i) -> {
            downloadBook(model);
            di.dismiss();
        });

        builder.setNegativeButton(context.getResources().getString(R.string.tip_not_wifi_cancel), (di, i) -> di.dismiss());
        builder.setOnCancelListener(dialog -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
        //获取屏幕的宽度
        Window window = dialog.getWindow();
        // Attributes are changed after show(), and the width is set to the default display's full
        // pixel width so the dialog spans the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        //设置dialog 的宽度为当前手机屏幕的宽度
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    private void buildTitle(TitleViewHolder holder, final RespBookCatalog item) {
        holder.title.setText(item.getCname());
       if (item.isDownloaded() || studyTypeEnum.equals(StudyTypeEnum.TEST) || studyTypeEnum.equals(StudyTypeEnum.ORAL)) {
            holder.ivDownload.setVisibility(View.INVISIBLE);
        } else {
            holder.ivDownload.setVisibility(View.INVISIBLE);
        }

        holder.ivDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click acts only when the icon is not INVISIBLE: with no network a toast is
                // shown, on a mobile connection the user is asked first, and otherwise the
                // download starts at once.
                if(holder.ivDownload.getVisibility() != View.INVISIBLE){
                    if (NetworkUtils.isNetworkConnected(context)) {
                        if (NetworkUtils.isMobileType(context)) {
                            showWifiDialog(item);
                        } else {
                            downloadBook(item);
                        }
                    } else {
                        SimpleToast.show(mContext, R.string.tip_no_internet);

                    }
                }
            }
        });

    }
    public void downloadBook(RespBookCatalog model) {
        //获取书籍信息
        BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, model.getPNumber());
        // Without a stored record for this page number, the call does nothing unless the book is
        // free; a free book goes on even with a null record.
        if (!free && bookInfo == null) {
            return;
        }
        // Short-circuit order matters: when free is true, getPos is never read, so a null record
        // does not fail here; otherwise the record is already known to be non-null. Example: with
        // freeModuleNo 2, pos 2 opens the dialog and pos 3 goes to the pay path.
        if (free || bookInfo.getPos() <= freeModuleNo) {
            downLoadProgressDialog = new DownLoadProgressDialog(mContext, bookInfo, studyTypeEnum,new OnDailogListener(){
                @Override
                public void callback(Dialog dialog) {
                    // Once the dialog reports back, the fragment reloads so the list reflects the
                    // new download state.
                    mFragment.onRefreshing();
                }
            });
            downLoadProgressDialog.show();
        } else {
            // Stores mContext as the SDK's current activity context before either pay path runs.
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);

            // Two channel values send a broadcast with empty good and book ids and show a short
            // toast, instead of opening the pay tip dialog.
            if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX")) {
                Intent broadCastIntent = new Intent("com.minobex.ns.sdk.nopay");
                broadCastIntent.putExtra("goodId", "");
                broadCastIntent.putExtra("bookId", "");
                UIHelper.sendBroadcast(mContext, broadCastIntent);
                Toast.makeText(mContext, "暂无权益", Toast.LENGTH_SHORT).show();
            } else {
                DialogUtils.showPayTip(mContext, bookInfo);
            }
        }

    }

    private void buildItem(ItemViewHolder holder, RespBookCatalog model) {
        // The secondary image is chosen by channel; the same channel check below picks local zip
        // thumbnails over CDN ones.
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            holder.image2.setImageDrawable(mContext.getDrawable(R.drawable.su_touch_time2));
        }else {
            holder.image2.setImageDrawable(mContext.getDrawable(R.drawable.su_touch_time2_tbx));
        }
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            // The book record is queried on every bind of an item cell.
            BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, model.getPNumber());
            // With no stored book record, the default image and the item's title are shown and the
            // method returns.
            if (bookInfo == null) {
                Glide.with(context)
                        .load(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 4))
                        .into(holder.image);
                holder.title.setText(model.getTitle());
                // A non-null duration must be numeric, or Long.valueOf throws; it is formatted by
                // this class's formatSeconds with a suffix, while a missing duration shows "00:00"
                // with no suffix.
                holder.subTitle.setText(model.getVduration() != null ? formatSeconds(Long.valueOf(model.getVduration())) + "秒" : "00:00");
                return;
            }
            String zipTag = bookInfo.getZipTag();
            // The record's zip tag is copied onto the catalogue item on each bind.
            model.setResult(zipTag);
            String tag = null;
            // The thumbnail name comes from the video path if it is set, else from the image path.
            // ".mp4" or ".swf" is swapped for ".jpg", so "u1.mp4" and "u1.swf" both give "u1.jpg".
            // A name with neither extension is used unchanged, and if both paths are blank the tag
            // stays null.
            if(!StringUtils.isBlank(model.getVideo())){
                tag = model.getVideo().contains(".mp4") ? StringUtils.replace(model.getVideo(), ".mp4", ".jpg"):StringUtils.replace(model.getVideo(), ".swf", ".jpg");
            }else if(!StringUtils.isBlank(model.getImg())){
                tag = model.getImg().contains(".mp4") ? StringUtils.replace(model.getImg(), ".mp4", ".jpg"):StringUtils.replace(model.getImg(), ".swf", ".jpg");
            }
            // isEmpty is true for a null tag, so both-blank paths reach the default image.
            if(StringUtils.isEmpty(tag)){
                //加载默认图片
                Glide.with(context)
                        .load(R.drawable.book_module_default)
                        .placeholder(R.drawable.book_module_default)
                        .error(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 4))
                        .into(holder.image);
            }else{
                //加载zip中的图片
                String localZipPath =DlManager.getInstance(mContext).getDownLoadPath()+"/" + bookInfo.getBookId() + "/" + zipTag + "/";
                try {
                    // The zip path is download dir/bookId/zipTag/, so "/dl", "b7" and "z1" give
                    // "/dl/b7/z1/". The read passes the SDK's resource app id and key, this
                    // adapter's bookId, "animimg" and the tag, and casts the result to byte[].
                    byte[] bytes = (byte[]) ResUNZip.getRes(
                            localZipPath,
                            UniNseSDK.getInstance().getSdkAppIdRes(),
                            UniNseSDK.getInstance().getSdkAppKeyRes(),
                            bookId,
                            "",
                            "animimg",tag);
                    // If the zip yields no bytes, the default image is shown.
                    if (bytes != null) {
                        Glide.with(context)
                                .load(bytes)
                                .transform(new CenterCrop(), new GlideRoundTransform(context, 4))
                                .into(holder.image);
                    } else {
                        Glide.with(context)
                                .load(R.drawable.book_module_default)
                                .transform(new CenterCrop(), new GlideRoundTransform(context, 4))
                                .into(holder.image);
                    }
                } catch (Exception e) {
                    // Any read failure falls back to the default image.
                    Glide.with(context)
                            .load(R.drawable.book_module_default)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 4))
                            .into(holder.image);
                }
            }

            holder.title.setText(model.getTitle());

            if (model.getVduration() != null) {
                holder.subTitle.setText(formatSeconds(Long.valueOf(model.getVduration())) + "秒");
            } else {
                holder.subTitle.setText("00:00");
            }

        }else {
            //加载网络图片
            if(!StringUtils.isBlank(model.getVideo())){
                // The CDN address is built for the .jpg name derived as in the local branch, with
                // a corner radius of 8 instead of 4; Glide shows the default image while loading
                // and on error.
                if(model.getVideo().contains(".mp4")){
                    Glide.with(context)
                            .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(model.getVideo(), ".mp4", ".jpg")))
                            .placeholder(R.drawable.book_module_default)
                            .error(R.drawable.book_module_default)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                            .into(holder.image);
                }else {
                    Glide.with(context)
                            .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(model.getVideo(), ".swf", ".jpg")))
                            .placeholder(R.drawable.book_module_default)
                            .error(R.drawable.book_module_default)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                            .into(holder.image);
                }
            }else if(!StringUtils.isBlank(model.getImg())){
                if(model.getImg().contains(".mp4")){
                    Glide.with(context)
                            .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(model.getImg(), ".mp4", ".jpg")))
                            .placeholder(R.drawable.book_module_default)
                            .error(R.drawable.book_module_default)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                            .into(holder.image);
                }else {
                    Glide.with(context)
                            .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(model.getImg(), ".swf", ".jpg")))
                            .placeholder(R.drawable.book_module_default)
                            .error(R.drawable.book_module_default)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                            .into(holder.image);
                }
            }else {
                //加载默认图片
                Glide.with(context)
                        .load(R.drawable.book_module_default)
                        .placeholder(R.drawable.book_module_default)
                        .error(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                        .into(holder.image);
            }

            holder.title.setText(model.getTitle());

            if (model.getVduration() != null) {
                // This branch formats with DateUtils.formatSeconds rather than this class's
                // formatSeconds.
                holder.subTitle.setText(DateUtils.formatSeconds(Long.valueOf(model.getVduration())) + "秒");
            } else {
                holder.subTitle.setText("00:00");
            }
        }



    }

    /**
     * Under a minute, only two-digit seconds are returned with no minutes field. 45 gives "45",
     * 125 gives "02:05" and 3725 gives "01:02:05", while zero or negative gives "00:00". Hours are
     * not capped at two digits, so 360000 gives "100:00:00".
     */
    public static String formatSeconds(long secs) {
        if (secs <= 0) {
            return "00:00";
        }
        if (secs < 60) {
            return String.format(Locale.getDefault(), "%02d", secs % 60);
        }
        if (secs < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", secs / 60, secs % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60);
    }

    public DownLoadProgressDialog getDownLoadProgressDialog() {
        return downLoadProgressDialog;
    }

    public void setDownLoadProgressDialog(DownLoadProgressDialog downLoadProgressDialog) {
        this.downLoadProgressDialog = downLoadProgressDialog;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * Download icon; its visibility decides whether its click handler does anything.
         */
        ImageView ivDownload;
        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            ivDownload = (ImageView) itemView.findViewById(R.id.iv_download);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subTitle;
        /**
         * Secondary image whose drawable depends on the channel.
         */
        ImageView image2;
        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

}
