/*
 * Lists one book's catalog entries as selectable rows, each with a title and a rounded thumbnail.
 * The entry's view mode picks the row type: mode 6 gets a full cell filled by buildItem, and any
 * other mode gets an empty cell. Thumbnails are loaded with Glide from a CDN address built from
 * bookId and the entry's video or image path. The selected flag sets the title colour and which of
 * the two play icons shows.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.ui.study.core.widget.dialog.DownLoadProgressDialog;
import com.minobex.ns.ui.study.ui.animation.player.NewPlayerFragment;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.glide.GlideRoundTransform;

public class NewAnimIndexAdapter extends BaseRecyclerAdapter<RespBookCatalog> {

    /**
     * Passed to NsApi.getVideoResCdn along with each thumbnail path, so it must be the book these
     * catalog entries belong to.
     */
    private String bookId;
    private StudyTypeEnum studyTypeEnum;
    private boolean free;
    private int freeModuleNo;

    private NewPlayerFragment mFragment;

    public DownLoadProgressDialog downLoadProgressDialog;

    private Context context;

    public NewAnimIndexAdapter(Context context, String bookId, StudyTypeEnum studyTypeEnum, int freeModuleNo, boolean free, int layoutId, NewPlayerFragment mFragment) {
        super(context, layoutId);
        this.bookId = bookId;
        this.studyTypeEnum = studyTypeEnum;
        this.freeModuleNo = freeModuleNo;
        this.free = free;
        this.mFragment = mFragment;

        this.context = context;

    }

    /**
     * Replaces the free flag and module number given to the constructor; it does not request a
     * rebind, so rows already on screen keep what they were bound with until the adapter is
     * notified.
     */
    public void setAuthInfo(boolean free, int freeModuleNo){
        this.free = free;
        this.freeModuleNo = freeModuleNo;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Only type 6 has a real cell; default is listed first but still catches every other type,
        // so unknown modes render as a blank cell.
        switch (viewType) {
            default:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
            case 6:
                return new ItemViewHolder(mInflater.inflate(R.layout.new_us_list_cell_touch_index_item, parent, false));
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RespBookCatalog book, int position) {
        // Switches on the holder's own type, so the cast to ItemViewHolder happens only for
        // holders built by the case-6 branch.
        switch (holder.getItemViewType()) {
            case 6:
                buildItem((ItemViewHolder) holder, book);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only for a GridLayoutManager, and it gives every position 3
        // spans whatever its view type.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 3;
                }
            });
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView ivDownload;

        public TitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            ivDownload = (ImageView) view.findViewById(R.id.iv_download);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image, ivPlayer, ivPlaying;
        TextView title;
        TextView subTitle;

        public ItemViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.tv_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            ivPlayer = (ImageView) view.findViewById(R.id.iv_player);
            ivPlaying = (ImageView) view.findViewById(R.id.iv_playing);
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holders are recycled, so both branches set the visibility of both icons explicitly to clear
     * state left over from an earlier entry.
     */
    private void buildItem(ItemViewHolder holder, RespBookCatalog item) {

        if (item.getSelected()) {
            // The highlight colour for a selected entry depends on the build channel reported by
            // ChannelUtils; the unselected colour is the same for every channel.
            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                holder.title.setTextColor(Color.parseColor("#E14934"));
            }else{
                holder.title.setTextColor(Color.parseColor("#ff7263ff"));
            }
            holder.ivPlayer.setVisibility(View.GONE);
            holder.ivPlaying.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(Color.parseColor("#1A1F33"));
            holder.ivPlayer.setVisibility(View.VISIBLE);
            holder.ivPlaying.setVisibility(View.GONE);
        }

        // The video path takes priority; the image path is used only when the video is blank, and
        // the default drawable only when both are blank.
        if (!StringUtils.isBlank(item.getVideo())) {
            // The thumbnail is requested as the media path with .jpg in place of the extension, so
            // a video path ending a.mp4 is asked for as a.jpg; a path without .mp4 goes through
            // the .swf replacement instead.
            if (item.getVideo().contains(".mp4")) {
                // CenterCrop runs before the rounding transform, so the corners are cut on the
                // already cropped image; the default drawable shows while loading and on failure.
                Glide.with(context)
                        .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(item.getVideo(), ".mp4", ".jpg")))
                        .placeholder(R.drawable.book_module_default)
                        .error(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                        .into(holder.image);
            } else {
                Glide.with(context)
                        .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(item.getVideo(), ".swf", ".jpg")))
                        .placeholder(R.drawable.book_module_default)
                        .error(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                        .into(holder.image);
            }
        } else if (!StringUtils.isBlank(item.getImg())) {
            // Uses the same extension swap as the video branch, applied to the image path, and
            // also logs the resulting URL under the sdk_url tag.
            if (item.getImg().contains(".mp4")) {
                Log.e("sdk_url",NsApi.getVideoResCdn(bookId, StringUtils.replace(item.getImg(), ".mp4", ".jpg")));
                Glide.with(context)
                        .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(item.getImg(), ".mp4", ".jpg")))
                        .placeholder(R.drawable.book_module_default)
                        .error(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                        .into(holder.image);
            } else {
                Log.e("sdk_url",NsApi.getVideoResCdn(bookId, StringUtils.replace(item.getImg(), ".swf", ".jpg")));
                Glide.with(context)
                        .load(NsApi.getVideoResCdn(bookId, StringUtils.replace(item.getImg(), ".swf", ".jpg")))
                        .placeholder(R.drawable.book_module_default)
                        .error(R.drawable.book_module_default)
                        .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                        .into(holder.image);
            }
        } else {
            // Even with no path, the default drawable goes through Glide rather than being set
            // directly, so it gets the same crop and rounded corners as fetched thumbnails.
            Glide.with(context)
                    .load(R.drawable.book_module_default)
                    .placeholder(R.drawable.book_module_default)
                    .error(R.drawable.book_module_default)
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 8))
                    .into(holder.image);
        }
        holder.title.setText(item.getTitle());
    }

}
