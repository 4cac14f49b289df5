/*
 * Binds sentence beans to RecyclerView cells, using each bean's view mode as the view type: mode 1
 * becomes a sentence row, and every other mode becomes an empty placeholder cell. For sentence
 * rows, buildItem colours the text by the bean's selected flag and the build channel, gets a role
 * avatar from the owning fragment, and decides whether the translation line shows. The translation
 * flag and the fragment reference are state shared across all rows. Callers change the flag with
 * setHasShowTranslate and then call notifyMyDataSetChanged so the rows bind again. Inside a grid,
 * each item takes one span.
 */
package com.minobex.ns.ui.study.adapter.animation;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.touch.KbRespVideoWords;
import com.minobex.ns.ui.study.ui.animation.NewKKbPlayerFragment;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.AvatarView;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;

public class NewKkbPlayerAdapter extends BaseRecyclerAdapter<KbRespVideoWords.SentenceListBean> {
    /**
     * Looked up under the "study_list" key when the adapter is constructed.
     */
    protected BaseAppContext.ReadState mReadState;
    /**
     * -1 means no index has been stored through setSelectRecordPlayIndex.
     */
    public int selectRecordPlayIndex = -1;
    /**
     * Supplies role avatars. Its exact runtime class also decides which translation-visibility
     * rule buildItem uses.
     */
    private NewKKbPlayerFragment mFragment;
    /**
     * Consulted only when the fragment is exactly NewKKbPlayerFragment; false collapses every
     * translation line with GONE.
     */
    public boolean hasShowTranslate = false;


    public NewKkbPlayerAdapter(Context context, NewKKbPlayerFragment mFragment, int layoutId) {
        super(context, layoutId);
        this.mFragment=mFragment;
        mReadState = BaseAppContext.getReadState("study_list");
    }


    @Override
    public int getItemViewType(int position) {
        // The bean's view mode is returned directly, so onCreateDefaultViewHolder and
        // onBindDefaultViewHolder both switch on the same value.
        return getItem(position).getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Mode 1 gets the sentence row. Mode 2 and any unknown mode fall through to the blank
        // cell, so this never returns null.
        switch (viewType) {
            case 1:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_touch_video_word, parent, false));
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
        }
        return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder msg, KbRespVideoWords.SentenceListBean bean, int position) {
        // Switches on the holder's own type, so the ItemViewHolder cast only happens for holders
        // created for type 1. Blank holders are left unbound.
        int itemViewType = msg.getItemViewType();
        switch (itemViewType) {
            case 1:
                buildItem((ItemViewHolder) msg, bean, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only grid managers get a lookup; other layout managers are left as they are. Setting the
        // lookup replaces any lookup the grid already had.
        GridLayoutManager gridLayoutManager = null;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // every view type takes a single span
                    getItemViewType(position);
                    return 1;
                }
            });
        }
    }

    public boolean isHasShowTranslate() {
        return hasShowTranslate;
    }

    public void setHasShowTranslate(boolean hasShowTranslate) {
        this.hasShowTranslate = hasShowTranslate;
    }

    /**
     * Fills one sentence row. Both selection branches set colours explicitly, because a recycled
     * holder keeps the previous row's colours.
     */
    private void buildItem(ItemViewHolder holder, final KbRespVideoWords.SentenceListBean bean, int position) {
        if (bean.getSelected() == 1) {
            // Selected rows use a separate palette when the channel equals this literal, and that
            // palette also colours the subtitle. Otherwise only the title is recoloured.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_app_main_color));
                holder.subTitle.setTextColor(mContext.getResources().getColorStateList(R.color.app_sdk_main_color3));
            } else {
                holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_color));
            }
            Log.e("x123x123","11111111111111111");
        } else {
            holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_anim_item_color));
            holder.subTitle.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_anim_item_color));
        }
        holder.title.setText(bean.getNetText());
        if (StringUtils.isNotBlank(bean.getRoleId())) {
            // A non-blank role id is parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException. Blank ids fall back to the whole-role drawable.
            holder.image.setAvatarUrl(mFragment.getRoleImage(Integer.valueOf(bean.getRoleId())));
        } else {
            holder.image.setAvatarUrl(R.drawable.su_scene_whole_role);
        }
        holder.subTitle.setText(bean.getTrans());
        // Class names are compared exactly, so a subclass takes the else branch. There the bean's
        // isView flag decides, and hidden translations become INVISIBLE and keep their space.
        if (StringUtils.equals(mFragment.getClass().getName(), NewKKbPlayerFragment.class.getName())) {
            if (hasShowTranslate) {
                holder.subTitle.setVisibility(View.VISIBLE);
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }
        } else {
            if (bean.isView()) {
                holder.subTitle.setVisibility(View.VISIBLE);
            } else {
                holder.subTitle.setVisibility(View.INVISIBLE);
            }
        }
        // The divider is only changed on tablets: hidden in landscape, shown in portrait. On other
        // devices it keeps the inflated layout's visibility.
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the row's child views once per inflation, so binding does not search the view tree
     * again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        AvatarView image;
        TextView title;
        TextView subTitle;
        TextView score;
        ImageView startRecord;
        TextView playRecord;
        View line;

        public ItemViewHolder(View view) {
            super(view);
            image = (AvatarView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            score = (TextView) view.findViewById(R.id.tv_score);
            startRecord = (ImageView) view.findViewById(R.id.start_record_btn);
            playRecord = (TextView) view.findViewById(R.id.play_record_btn);
            line = view.findViewById(R.id.line);
        }
    }

    /**
     * Placeholder holder with no child views; onBindDefaultViewHolder binds nothing into it.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only stores the value and triggers no rebind.
     */
    public void setSelectRecordPlayIndex(int selectRecordPlayIndex) {
        this.selectRecordPlayIndex = selectRecordPlayIndex;
    }



    /**
     * Needed after setHasShowTranslate, because changing the flag alone leaves already-bound rows
     * unchanged.
     */
    public void notifyMyDataSetChanged() {
        notifyDataSetChanged();
    }


}
