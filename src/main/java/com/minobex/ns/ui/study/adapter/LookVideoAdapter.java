/*
 * Shows a list of NewPageClickRead entries as video thumbnails. Each row loads its cover from a
 * key-protected resource file, shows the media name, and is sized by whether the entry is the
 * chosen one and whether the device is a tablet. The list is replaced through
 * setNewPageClickReads. Taps are forwarded by position to the ItemClickListener that each holder
 * receives when it is created.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.utils.XDensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.ui.activity.NewLookVideoActivity;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.widget.glide.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LookVideoAdapter extends RecyclerView.Adapter<LookVideoAdapter.MyViewHolder> {

    private List<NewPageClickRead> newPageClickReads = new ArrayList<>();
    private NewLookVideoActivity newLookVideoActivity;

    /**
     * The listener is captured into each holder at creation, so a later setItemClickListener
     * reaches only holders created after that call.
     */
    public LookVideoAdapter(NewLookVideoActivity newLookVideoActivity, ItemClickListener itemClickListener ) {
        this.newLookVideoActivity = newLookVideoActivity;
        this.itemClickListener = itemClickListener;
    }

    public Context NewLookVideoActivity() {
        return newLookVideoActivity;
    }

    public void setActivity(NewLookVideoActivity newLookVideoActivity) {
        this.newLookVideoActivity = newLookVideoActivity;
    }

    public List<NewPageClickRead> getNewPageClickReads() {
        return newPageClickReads;
    }

    /**
     * Swaps the list reference without notifying the adapter; the caller must issue a notify call
     * before rows redraw, and getItemCount reads the size of the new list.
     */
    public void setNewPageClickReads(List<NewPageClickRead> newPageClickReads) {
        this.newPageClickReads = newPageClickReads;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).
         inflate(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP") ? R.layout.item_walk_look_video_new_sdk : R.layout.item_walk_look_video_new, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(mView,itemClickListener);
        return mViewHolder;
    }
    private ItemClickListener itemClickListener;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.constraintLayout.getLayoutParams();
        // The cover is loaded only when a cover path is set and the file at getCoverpath() exists.
        // Otherwise the cover view is left empty.
        Glide.with(newLookVideoActivity).clear(holder.cover);
        if (Judge.isNotEmpty(newPageClickReads.get(position).getCoverPicPath())) {
            // The resource name comes from the last path segment of getCoverPicPath(): for
            // "a/b/p1.png" that segment is "p1.png", which ResUNZip.MD5 combines with the SDK's
            // AES key. getNewRes then reads that "page" entry from the file at getCoverpath() and
            // returns its bytes.
            String[] coveramg = newPageClickReads.get(position).getCoverPicPath().split("/");
            String mediumPage = ResUNZip.MD5(coveramg[coveramg.length - 1], UniNseSDK.getInstance().getAesKey());
            String coverpath = newPageClickReads.get(position).getCoverpath();
            File file = new File(coverpath);
            if (file.exists()) {
                try {
                    byte[] data = (byte[]) ResUNZip.getNewRes(coverpath, UniNseSDK.getInstance().getAesKey(), "", "", "page", mediumPage);
                    Bitmap bim = ImageUtils.Bytes2Bimap(data);
                    Glide.with(newLookVideoActivity).load(bim).transform(new CenterCrop(), new GlideRoundTransform(UniNseSDK.getInstance().getmCurentActivityContext(), 8)).into(holder.cover);
                } catch (Exception e) {
                    // Any failure while reading or decoding the cover is rethrown unchecked, so it
                    // ends the bind instead of leaving the row blank.
                    throw new RuntimeException(e);
                }

            }

        }

        // The chosen entry is drawn larger with no left margin and shows rl and videoStatus; the
        // others are smaller, get a 5 dp left margin and hide both. Sizes in dp, width by height:
        // tablet 181×115 against 167×105, phone 138×88 against 127×80. Every row keeps a 14 dp top
        // margin.
        if (XAPPdeviceUtil.isTabletDevice(newLookVideoActivity)) {
            if (newPageClickReads.get(position).isChoose) {
                layoutParams.height = XDensityUtils.dp2px(115);
                layoutParams.width = XDensityUtils.dp2px(181);
                layoutParams.setMargins(0, XDensityUtils.dp2px(14),0,0);
                holder.rl.setVisibility(View.VISIBLE);
                holder.videoStatus.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = XDensityUtils.dp2px(105);
                layoutParams.width = XDensityUtils.dp2px(167);
                layoutParams.setMargins(XDensityUtils.dp2px(5), XDensityUtils.dp2px(14),0,0);
                holder.rl.setVisibility(View.GONE);
                holder.videoStatus.setVisibility(View.GONE);
            }
        } else {
            if (newPageClickReads.get(position).isChoose) {
                layoutParams.height = XDensityUtils.dp2px(88);
                layoutParams.width = XDensityUtils.dp2px(138);
                layoutParams.setMargins(0, XDensityUtils.dp2px(14),0,0);
                holder.rl.setVisibility(View.VISIBLE);
                holder.videoStatus.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = XDensityUtils.dp2px(80);
                layoutParams.width = XDensityUtils.dp2px(127);
                layoutParams.setMargins(XDensityUtils.dp2px(5), XDensityUtils.dp2px(14),0,0);
                holder.rl.setVisibility(View.GONE);
                holder.videoStatus.setVisibility(View.GONE);
            }
        }
        // The edited params are set back on the view so the new size and margins are applied.
        holder.constraintLayout.setLayoutParams(layoutParams);
        holder.vTitle.setText(newPageClickReads.get(position).getMediaName());
    }


    @Override
    public int getItemCount() {
        return newPageClickReads.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ConstraintLayout constraintLayout;
        ImageView cover;
        TextView videoStatus;
        RelativeLayout rl;
        TextView vTitle;
        private ItemClickListener mitemClickListener;

        public MyViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);

            constraintLayout = itemView.findViewById(R.id.look_bg);
            cover = itemView.findViewById(R.id.video_cover);
            videoStatus = itemView.findViewById(R.id.video_play_status);
            rl = itemView.findViewById(R.id.rl);
            vTitle = itemView.findViewById(R.id.video_title);
            mitemClickListener=itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the row was removed
            // before the click is handled, and the listener receives that value unchanged.
            mitemClickListener.onItemClick(getAdapterPosition());
        }
    }
      /**
       * Callback for row taps; it receives the adapter position rather than the item.
       */
      public interface ItemClickListener {
         void onItemClick(int position);
      }
}
