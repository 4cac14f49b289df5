/*
 * Renders a list of sentence rows for a player screen. The view type of each row comes from its
 * bean's view mode. Mode 1 gets a content cell, and every other mode gets an empty cell. Content
 * rows are filled in one of two ways. For one channel, the row loads an image from a packed
 * resource archive and hides the score and recording controls. For every other channel, the row
 * shows a role avatar, a colored score badge, recording buttons and per-word score coloring. The
 * owning fragment changes two public flags, the selected record index and the translation switch,
 * and these only take effect on the next rebind, for example through notifyMyDataSetChanged.
 */
package com.minobex.ns.ui.study.adapter.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.ui.animation.PlayerFragment;
import com.minobex.ns.ui.study.ui.scene.SPlayerFragment;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.AvatarView;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

public class PlayerAdapter extends BaseRecyclerAdapter<RespVideoWords.SentenceListBean> {
    private PlayerFragment mFragment;
    protected BaseAppContext.ReadState mReadState;
    /**
     * Position whose play-record control is drawn as selected. The value -1 matches no row,
     * because positions are never negative.
     */
    public int selectRecordPlayIndex = -1;
    /**
     * Read only when the fragment's runtime class is exactly PlayerFragment. Otherwise each item's
     * own isView flag decides whether the translation shows.
     */
    public boolean hasShowTranslate = false;
    private RespBookCatalog respBookCatalog;
    /**
     * Archive location used to load row images in the channel branch. Only the five-argument
     * constructor sets it, so with the three-argument constructor it stays null.
     */
    private String path;

    public PlayerAdapter(Context context, PlayerFragment fragment, int layoutRes) {
        super(context, layoutRes);
        mFragment = fragment;
        mReadState = BaseAppContext.getReadState("study_list");
    }

    public PlayerAdapter(Context context, PlayerFragment fragment, int layoutRes, String path, RespBookCatalog respBookCatalog) {
        super(context, layoutRes);
        mFragment = fragment;
        this.path = path;
        mReadState = BaseAppContext.getReadState("study_list");
        this.respBookCatalog = respBookCatalog;
    }


    /**
     * The data decides the row kind, and onCreateDefaultViewHolder maps the returned mode to a
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        RespVideoWords.SentenceListBean bean = getItem(position);
        return bean.getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Mode 1 gets the content cell. Mode 2 and any unknown mode get the blank cell, so an
        // unexpected mode shows an empty row instead of throwing.
        switch (viewType) {
            case 1:
                holder = new ItemViewHolder(mInflater.inflate(
                        R.layout.us_list_cell_touch_video_word, parent, false
                ));
                break;
            case 2:
                holder = new BlankViewHolder(mInflater.inflate(
                        R.layout.list_cell_blank, parent, false
                ));
                break;
            default:
                holder = new BlankViewHolder(mInflater.inflate(
                        R.layout.list_cell_blank, parent, false
                ));
                break;
        }
        return holder;
    }


    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RespVideoWords.SentenceListBean item, int position) {
        // only content rows (view type 1) are bound
        if (holder.getItemViewType() == 1) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            buildItem(itemViewHolder, item, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Only installed when a GridLayoutManager is already attached when the adapter is set.
            // Other layout managers are left alone.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 1;
                }
            });
        }
    }

    /**
     * Builds HTML with one font tag per word and one space between words, with no trailing space.
     * A word whose overall score is exactly 0 gets the first color, and any other score gets the
     * second. For example, "I"(0) and "am"(80) become "<font color='#ff4800'>I</font> <font
     * color='#666666'>am</font>". If the word list is null, the title is left unchanged.
     */
    public void setWordScoreColor(TextView title, RespVideoWords.SentenceListBean item) {
        List<RespVoiceRecord.ResultBean.WordsBean> words = item.getWords();
        if (words != null) {
            int wordCount = words.size();
            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < wordCount; j++) {
                String color = words.get(j).getScores().getOverall() == 0 ? "#ff4800" : "#666666";
                stringBuffer.append("<font color='" + color + "'>" + words.get(j).getWord() + "</font>");
                if (j != wordCount - 1) {
                    stringBuffer.append((" "));
                }
            }
            title.setText(Html.fromHtml(stringBuffer.toString()));
        }
    }

    public boolean isHasShowTranslate() {
        return hasShowTranslate;
    }

    public void setHasShowTranslate(boolean hasShowTranslate) {
        this.hasShowTranslate = hasShowTranslate;
    }

    /**
     * Binds one content row. The channel string selects between two layouts of the same cell, and
     * the divider rule at the end applies to both.
     */
    private void buildItem(final ItemViewHolder holder, final RespVideoWords.SentenceListBean item, final int pos) {
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            if (item.getSelected() == 1) {
                // Inside this branch the channel test is already true, so a selected title always
                // gets the fm_paly_list_color state list.
                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                    holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.fm_paly_list_color));
                } else {
                    holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_color));
                }
            } else {
                holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_text_color));
            }
            holder.title.setText(item.getNetText());
            try {
                if (item.getSoundFile() != null) {
                    // Looks up the entry named by the item's sound file in the "animdetailimg"
                    // group of the archive at path, using the SDK's app id and key resources. Any
                    // exception, including a failed byte[] cast, falls through to the catch and
                    // the default role drawable.
                    byte[] Response = (byte[]) ResUNZip.getRes(path, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), "", "", "animdetailimg", item.getSoundFile());
                    if (Response != null) {
                        Bitmap bitmap = ImageUtils.Bytes2Bimap(Response);
                        // The decode can yield null when the bytes are not an image, so the same
                        // fallback drawable is used.
                        if (bitmap == null) {
                            holder.image.setImageResource(R.drawable.su_scene_whole_role);
                        } else {
                            holder.image.setImageBitmap(bitmap);
                        }
                    } else {
                        holder.image.setImageResource(R.drawable.su_scene_whole_role);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.su_scene_whole_role);
                }
            } catch (Exception e) {
                holder.image.setImageResource(R.drawable.su_scene_whole_role);
            }
            // The selected state switches the title's ColorStateList, which was set just above,
            // between its entries.
            holder.title.setSelected(item.getSelected() == 1 ? true : false);
            holder.subTitle.setText(item.getTrans());
            holder.subTitle.setSelected(item.getSelected() == 1 ? true : false);
            // This compares exact class names, so a subclass of PlayerFragment takes the per-item
            // isView path.
            if (StringUtils.equals(mFragment.getClass().getName(), PlayerFragment.class.getName())) {
                if (hasShowTranslate) {
                    holder.subTitle.setVisibility(View.VISIBLE);
                    if (holder.subTitle.isSelected()) {
                        holder.subTitle.setTextColor(Color.parseColor("#ffffad5b"));
                    } else {
                        holder.subTitle.setTextColor(Color.parseColor("#ffa7a7a7"));
                    }
                } else {
                    // With the global switch off, the subtitle collapses (GONE). On the per-item
                    // path below, INVISIBLE is used, which keeps the row height.
                    holder.subTitle.setVisibility(View.GONE);
                }

            } else {
                if (item.isView()) {
                    if (holder.subTitle.isSelected()) {
                        holder.subTitle.setTextColor(Color.parseColor("#ffffad5b"));
                    } else {
                        holder.subTitle.setTextColor(Color.parseColor("#ffa7a7a7"));
                    }
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitle.setVisibility(View.INVISIBLE);
                }
            }
            // This channel never shows a score or recording controls. Resetting them here matters
            // because cells are recycled.
            holder.score.setVisibility(View.GONE);
            holder.playRecord.setVisibility(View.GONE);
            holder.startRecord.setVisibility(View.GONE);
        }else {
            if (item.getSelected() == 1) {
                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                    holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.fm_paly_list_color));
                } else {
                    holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_color));
                }
            } else {
                holder.title.setTextColor(mContext.getResources().getColorStateList(R.color.sdk_main_text_color));
            }
            holder.title.setText(item.getNetText());
            // The role id is parsed with Integer.valueOf. A non-blank value that is not numeric
            // throws NumberFormatException, and nothing here catches it.
            if (StringUtils.isNotBlank(item.getRoleId())) {
                holder.image.setAvatarUrl(mFragment.getRoleImage(Integer.valueOf(item.getRoleId())));
            } else {
                holder.image.setAvatarUrl(R.drawable.su_scene_whole_role);
            }
            // Score bands: 75 and above use score2, 50 to 74 use score1, and below 50 use score0.
            // For example, 74 gets the score1 color and background. The text is the number
            // followed by 分.
            if (item.getScore() != null) {
                holder.score.setVisibility(View.VISIBLE);
                if (item.getScore() >= 75) {
                    holder.score.setTextColor(mContext.getResources().getColor(R.color.score2));
                    holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_2_item_bg));
                } else if (item.getScore() >= 50) {
                    holder.score.setTextColor(mContext.getResources().getColor(R.color.score1));
                    holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_1_item_bg));
                } else {
                    holder.score.setTextColor(mContext.getResources().getColor(R.color.score0));
                    holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_0_item_bg));
                }
                holder.score.setText(item.getScore() + "分");
            } else {
                holder.score.setVisibility(View.GONE);
            }
            holder.title.setSelected(item.getSelected() == 1);
            holder.subTitle.setText(item.getTrans());
            holder.subTitle.setSelected(item.getSelected() == 1);
            if (StringUtils.equals(mFragment.getClass().getName(), PlayerFragment.class.getName())) {
                if (hasShowTranslate) {
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitle.setVisibility(View.GONE);
                }
            } else {
                if (item.isView()) {
                    holder.subTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitle.setVisibility(View.INVISIBLE);
                }
            }
            // Recording controls appear only once a score exists. The play button looks selected
            // only on the row whose position equals selectRecordPlayIndex.
            if (item.getScore() != null) {
                holder.playRecord.setVisibility(View.VISIBLE);
                holder.playRecord.setSelected(selectRecordPlayIndex == pos);
                holder.startRecord.setVisibility(View.VISIBLE);
                // Per-word coloring replaces the plain title set above, but only on unselected
                // rows that have a result. Selected rows keep their plain text.
                if (item.getSelected() != 1) {
                    if(item.isHasResult()){
                        setWordScoreColor(holder.title, item);
                    }
                }
            } else {
                holder.playRecord.setVisibility(View.GONE);
                holder.startRecord.setVisibility(View.GONE);
            }

            // Listeners are reattached on every bind and capture this bind's position. Clicks do
            // something only when the fragment is an SPlayerFragment and its isPrev flag is false.
            holder.startRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment instanceof SPlayerFragment) {
                        if (!((SPlayerFragment) mFragment).isPrev) {
                            ((SPlayerFragment) mFragment).notifyAudio();
                            // Audio is notified before speak is asked to record this position.
                            mFragment.speak(pos, true);
                        }
                    }
                }
            });
            holder.playRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment instanceof SPlayerFragment) {
                        if (!((SPlayerFragment) mFragment).isPrev) {
                            ((SPlayerFragment) mFragment).videoPause();
                            if (holder.playRecord.isSelected()) {
                                return;
                            }
                            // The index is stored before playback starts. Other rows keep their
                            // selected look until the list is rebound.
                            selectRecordPlayIndex = pos;
                            mFragment.playRecord(pos, holder.playRecord);
                        }
                    }
                }
            });
        }
        // The divider is changed only on tablets: hidden in landscape and shown in portrait. On
        // phones it keeps whatever the layout gives it.
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Looks up the content cell's views once per holder. The casts assume the types that the cell
     * layout declares.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        AvatarView image;
        TextView title;
        TextView subTitle;
        TextView score;
        ImageView startRecord;
        TextView playRecord;
        View line;
        RelativeLayout rlItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (AvatarView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            score = (TextView) itemView.findViewById(R.id.tv_score);
            startRecord = (ImageView) itemView.findViewById(R.id.start_record_btn);
            playRecord = (TextView) itemView.findViewById(R.id.play_record_btn);
            line = itemView.findViewById(R.id.line);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Holds the blank cell. Nothing is bound to it.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Only stores the index. Rows show the change after a rebind such as notifyMyDataSetChanged.
     */
    public void setSelectRecordPlayIndex(int selectRecordPlayIndex) {
        this.selectRecordPlayIndex = selectRecordPlayIndex;
    }

    public void notifyMyDataSetChanged() {
        // Rebinds every visible row, which applies the current selectRecordPlayIndex and
        // hasShowTranslate.
        notifyDataSetChanged();
    }
}
