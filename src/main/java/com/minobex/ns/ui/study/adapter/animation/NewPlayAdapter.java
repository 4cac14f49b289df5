/*
 * Binds sentence beans to RecyclerView cells: view mode 1 becomes a sentence row, and any other
 * mode becomes a blank cell. A sentence row shows the text, a role avatar taken from the owning
 * NewPlayerFragment, and a translation. The translation's visibility follows either the
 * adapter-wide hasShowTranslate flag or the bean's own isView flag, depending on the fragment's
 * exact class. Selection is shown both as a text colour and as the views' selected state.
 * setWordScoreColor separately renders a sentence word by word as HTML, marking words whose
 * overall score is zero. Callers change the translation flag and then call notifyMyDataSetChanged
 * to bind the rows again.
 */
package com.minobex.ns.ui.study.adapter.animation;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.ui.study.ui.animation.player.NewPlayerFragment;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.AvatarView;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

public class NewPlayAdapter extends BaseRecyclerAdapter<RespVideoWords.SentenceListBean> {
    /**
     * Looked up under the "study_list" key when the adapter is constructed.
     */
    protected BaseAppContext.ReadState mReadState;
    /**
     * -1 means no index has been stored through setSelectRecordPlayIndex.
     */
    public int selectRecordPlayIndex = -1;
    /**
     * Supplies role avatars. Its exact class also selects the translation-visibility rule in
     * buildItem.
     */
    private NewPlayerFragment mFragment;
    /**
     * Only applies when the fragment is exactly NewPlayerFragment; false collapses translations
     * with GONE.
     */
    public boolean hasShowTranslate = false;


    public NewPlayAdapter(Context context, NewPlayerFragment mFragment, int layoutId) {
        super(context, layoutId);
        this.mFragment=mFragment;
        mReadState = BaseAppContext.getReadState("study_list");
    }


    @Override
    public int getItemViewType(int position) {
        // The view mode doubles as the view type, and both holder creation and binding switch on
        // it.
        return getItem(position).getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Mode 2 and any unknown mode share the blank cell, so a holder is always returned.
        switch (viewType) {
            case 1:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_touch_video_word, parent, false));
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
        }
        return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder msg, RespVideoWords.SentenceListBean bean, int position) {
        // Reads the holder's type rather than the bean's, so the ItemViewHolder cast only happens
        // for holders built for type 1.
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
        // Only a grid manager gets a span lookup, and it replaces any lookup already set.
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

    /**
     * Builds one HTML string of font-tagged words and sets it on the view. A null word list leaves
     * the view untouched, and an empty list gives empty text. Example: "I" with overall 80 and
     * "go" with overall 0 give "<font color='#666666'>I</font> <font color='#ff4800'>go</font>".
     */
    public void setWordScoreColor(TextView sentenceTextView, RespVideoWords.SentenceListBean sentenceBean) {
        List<RespVoiceRecord.ResultBean.WordsBean> words = sentenceBean.getWords();
        if (words != null) {
            int len = words.size();
            StringBuffer finalText = new StringBuffer();
            for (int i = 0; i < len; i++) {
                String score = "#666666";
                int overAll = words.get(i).getScores().getOverall();
                // Only an overall score of exactly 0 switches colour. Every other value, including
                // negative ones, keeps the default.
                score = overAll == 0 ? "#ff4800" : score;
                String text = "<font color='" + score + "'>" + words.get(i).getWord() + "</font>";
                finalText.append(text);
                // The separator is skipped after the last word, so the result has no trailing
                // space.
                if (i != len - 1) {
                    finalText.append(" ");
                }
            }
            sentenceTextView.setText(Html.fromHtml(finalText.toString()));
        }
    }

    public boolean isHasShowTranslate() {
        return hasShowTranslate;
    }

    public void setHasShowTranslate(boolean hasShowTranslate) {
        this.hasShowTranslate = hasShowTranslate;
    }

    /**
     * Fills one sentence row, setting colour and selected state on every bind so a recycled holder
     * shows no stale highlight.
     */
    private void buildItem(ItemViewHolder holder, final RespVideoWords.SentenceListBean bean, int position) {
        holder.title.setText(bean.getNetText());
        if (bean.getSelected() ==1) {
            holder.title.setSelected(true);
            // Selected titles use a channel-specific colour when the channel equals this literal,
            // and the main colour otherwise. Unselected titles use the main text colour.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.fm_paly_list_color));
            }else {
                holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_color));
            }
        } else {
            holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_text_color));
        }
        if (StringUtils.isNotBlank(bean.getRoleId())) {
            // Integer.valueOf throws NumberFormatException for a non-numeric role id. Blank ids
            // use the whole-role drawable.
            holder.image.setAvatarUrl(mFragment.getRoleImage(Integer.valueOf(bean.getRoleId())));
        } else {
            holder.image.setAvatarUrl(R.drawable.su_scene_whole_role);
        }
        // Set on both title and subtitle for every row, so selector-based resources follow the
        // bean's selection.
        holder.title.setSelected(bean.getSelected() == 1 ? true : false);
        holder.subTitle.setText(bean.getTrans());
        holder.subTitle.setSelected(bean.getSelected() == 1 ? true : false);
        // Class names are compared exactly, so a subclass uses the per-bean isView flag. In that
        // case hidden translations are INVISIBLE and keep their space.
        if (StringUtils.equals(mFragment.getClass().getName(), NewPlayerFragment.class.getName())) {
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
    }

    /**
     * Looks up the row's child views once per inflation. This row layout has no divider field.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        AvatarView image;
        TextView title;
        TextView subTitle;
        TextView score;
        ImageView startRecord;
        TextView playRecord;

        public ItemViewHolder(View view) {
            super(view);
            image = (AvatarView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            score = (TextView) view.findViewById(R.id.tv_score);
            startRecord = (ImageView) view.findViewById(R.id.start_record_btn);
            playRecord = (TextView) view.findViewById(R.id.play_record_btn);
        }
    }

    /**
     * Placeholder holder with no child views that is never bound.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Stores the index without refreshing any row.
     */
    public void setSelectRecordPlayIndex(int selectRecordPlayIndex) {
        this.selectRecordPlayIndex = selectRecordPlayIndex;
    }



    /**
     * Call after setHasShowTranslate, because the flag alone does not rebind visible rows.
     */
    public void notifyMyDataSetChanged() {
        notifyDataSetChanged();
    }


}
