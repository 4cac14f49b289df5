/*
 * Adapter for the oral practice list, where each sentence row lets the user hear the source audio,
 * record their own reading and replay it with a score. Each item's getViewMode picks between a
 * full sentence row (1) and a blank spacer (2). Binding renders the sentence according to
 * readMode, shows the score badge, and passes every tap to OralFragment, which owns recording,
 * evaluation timers and playback. The adapter keeps only readMode and selectRecordPlayIndex
 * itself, and any change to these or to the item flags triggers notifyDataSetChanged so that every
 * row is rebound.
 */
package com.minobex.ns.ui.study.adapter.oral;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.alice.xsoe.SdkXSoe;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespVoiceRecord;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.core.base.CommonCallback;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.oral.OralFragment;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.permission.PermissionUtil;
import com.minobex.ns.widget.AvatarView;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;

import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * 口语练习
 */
public class OralAdapter extends BaseRecyclerAdapter<RespVideoWords.SentenceListBean> {

    /**
     * Display mode for sentence text: 1 shows only the first word and greys out the rest, 2 hides
     * the whole sentence, and any other value shows it normally.
     */
    private int readMode;

    private OralFragment mFragment;

    /**
     * Position whose recording is currently playing, or -1 when none; only that row's play button
     * is drawn selected, and stopRecord resets it.
     */
    private int selectRecordPlayIndex = -1;

    protected BaseAppContext.ReadState mReadState;

    public OralAdapter(Context context, OralFragment mFragment, int mode) {
        super(context, mode);
        this.mFragment = mFragment;
        // Any exception from the lookup is swallowed, which leaves mReadState null.
        try {
            mReadState = BaseAppContext.getReadState("oral_list");
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own mode decides the holder type, so items are not told apart by position.
        RespVideoWords.SentenceListBean item = getItem(position);
        return item.getViewMode();
    }
    private final int RC_EXTERNAL_RECORD = 1;
    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_oral, parent, false));
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
        }
        // View types other than 1 and 2 also fall back to the blank layout.
        return  new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final RespVideoWords.SentenceListBean sub, final int position) {
        // Blank rows (type 2) have nothing to bind.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 1:
                buildItem((ItemViewHolder) holder, sub, position);
                break;
            case 2:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //实现GridLayoutManager的方式
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridmanager = (GridLayoutManager) manager;
            //设置每条item占几列
            gridmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return 1;
                }
            });
        }
    }

    /**
     * Caches the views of one sentence row so that buildItem can rebind them without further
     * lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        AvatarView image;

        TextView title;

        TextView subTitle;

        TextView score;

        TextView playRecord;

        View startRecord;

        CircleProgressBar circleProgressBar;

        public ItemViewHolder(View view) {
            super(view);
            image = (AvatarView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            score = (TextView) view.findViewById(R.id.tv_score);
            startRecord = view.findViewById(R.id.record_view);
            playRecord = (TextView) view.findViewById(R.id.play_record_btn);
            circleProgressBar = (CircleProgressBar) view.findViewById(R.id.cp_progress);
        }
    }


    /**
     * Spacer row that has no views to bind.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView){
            super(itemView);

        }
    }
    private static String[] permissions30 = {
        Manifest.permission.RECORD_AUDIO
    };

    private static String[] permissions33 = {
        Manifest.permission.RECORD_AUDIO
    };
    @AfterPermissionGranted(RECORD_AUDIO)
    public  void requestRecordaudio(ItemViewHolder holder, final int pos) {
        // Picks the permission set by SDK level; on TIRAMISU and newer it uses permissions33.
        final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions33 : permissions30;
        if (PermissionUtil.hasPermissions(mContext, permissions)) {
            // Already have permission, do the thing
            startRecord(holder, pos);
        } else {
            // Do not have permissions, request them now
            mFragment.requestRecordaudioItem();
        }
    }
    private final int RECORD_AUDIO = 1;
    /**
     * A visible progress bar marks the row being recorded (buildItem shows it through
     * mFragment.record), so tapping that row again stops evaluation through cancelTimer(true)
     * instead of starting a new recording.
     */
    public void startRecord(ItemViewHolder holder, final int pos) {
        if(holder.circleProgressBar.getVisibility() == View.VISIBLE){
            //停止录音
            mFragment.cancelTimer(true);
        }else{

            // Any evaluation still running in the SDK is cancelled before the fragment moves on,
            // and the fragment is passed the position minus one, so tapping row 3 calls
            // gotoNext(2, false).
            SdkXSoe.getInstance().cancel();
            mFragment.setMiddleSelected(false);
            // 开始录音
            mFragment.gotoNext(pos - 1, false);

            // A failure while logging the event is only written to the debug log and does not stop
            // the recording.
            try{
                UniNseSDK.getInstance().dotDatalog(mContext, "开始录音", "口语练习", "");
            }catch (Exception e){
                Log.d("log_error", String.valueOf(e.getMessage()));
            }

        }

    }

    /**
     * Binds one sentence row: text, score badge, recording progress and the two tap handlers, all
     * from the item's current flags.
     */
    private void buildItem(final ItemViewHolder holder, final RespVideoWords.SentenceListBean item, final int pos) {
        //文本
        dealTitle(holder.title, item, pos);
        holder.image.setVisibility(View.GONE);
        // The progress bar is reset to loading on every bind because holders are reused across
        // rows.
        holder.circleProgressBar.setStatus(CircleProgressBar.Status.OnlyLoading);
        if(item.getScore() != null) {
            holder.score.setVisibility(View.VISIBLE);
            // Scores of 75 and up use the score2 style, 50 to 74 use score1, and anything lower
            // uses score0; for example 80 shows "80分" in score2 and 49 shows it in score0.
            if(item.getScore() >= 75){
                holder.score.setTextColor(mContext.getResources().getColor(R.color.score2));
                holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_2_item_bg));
            }else if(item.getScore() >= 50){
                holder.score.setTextColor(mContext.getResources().getColor(R.color.score1));
                holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_1_item_bg));
            }else{
                holder.score.setTextColor(mContext.getResources().getColor(R.color.score0));
                holder.score.setBackground(mContext.getResources().getDrawable(R.drawable.score_0_item_bg));
            }
            holder.score.setText(item.getScore() + "分");

            holder.playRecord.setVisibility(View.VISIBLE);
            // Only the row at selectRecordPlayIndex shows its play button as selected.
            holder.playRecord.setSelected(selectRecordPlayIndex == pos);
        } else {
            holder.score.setVisibility(View.GONE);
            holder.playRecord.setVisibility(View.GONE);
        }
        // For the row in view the fragment takes over the progress bar to show recording; every
        // other row hides it.
        if(item.isView()) {
            mFragment.record(pos, holder.circleProgressBar);
        } else {
            holder.circleProgressBar.setVisibility(View.GONE);
        }
        // 开始录音
        holder.startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network the tap only shows a toast, and the permission check and
                // recording are never reached.
                if(!NetworkUtils.isNetworkConnected(mContext)) {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                    return;
                } else {
                    requestRecordaudio(holder, pos);
                }

            }
        });
        // 播放录音
        holder.playRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is refused while an evaluation timer is running.
                if(mFragment.getTimerRunning()){
                    SimpleToast.show("评测中禁止播放");
                    return;
                }

                // A tap on the row that is already playing is ignored; otherwise the position is
                // stored first so that later rebinds keep that button selected.
                if(holder.playRecord.isSelected()) return;
                selectRecordPlayIndex = pos;
                mFragment.playRecord(pos, holder.playRecord);
            }
        });
    }

    /**
     * The mode applies to all rows, so the whole list is rebound.
     */
    public void setReadMode(int readMode) {
        this.readMode = readMode;
        notifyDataSetChanged();
    }


    private void dealTitle(final TextView view, final RespVideoWords.SentenceListBean item, final int pos) {
        if(item.isSelect() || item.isView()) {
            ColorStateList s1 = mContext.getResources().getColorStateList(R.color.fm_paly_list_color);
            view.setTextColor(s1);
        }
        /*
         * 替换英文为目标选中的读模式
         */
        switch (readMode) {
            // 普通
            default:
                // Normal mode, which also covers any readMode value other than 1 and 2; once a
                // result exists on a row that is neither selected nor in view, setWordScoreColor
                // replaces the text with the scored words.
                ColorStateList s1 = mContext.getResources().getColorStateList(R.color.fm_paly_list_color);
                view.setTextColor(s1);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                view.setText(item.getNetText());
                if(!item.isSelect() && !item.isView() && item.isHasResult()) {
                    setWordScoreColor(view, item);
                }
                break;
            // 首字母
            case 1:
                ColorStateList s2 = mContext.getResources().getColorStateList(R.color.fm_paly_list_color);
                view.setTextColor(s2);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                // First-word mode keeps whatever NsData.getFirstWord returns at normal colour and
                // paints the rest grey on grey; Pattern.quote makes replaceFirst remove the first
                // literal occurrence of that word, even if it contains regex characters.
                String str2 = NsData.getFirstWord(item.getNetText());
                SpannableStringBuilder builder2 = new SpannableStringBuilder(str2);
                String str3 = item.getNetText().replaceFirst(Pattern.quote(str2), "");
                // If nothing but whitespace follows the first word, only that word is shown.
                if(StringUtils.isNotBlank(str3)) {
                    SpannableString spannableStr3 = new SpannableString(str3);//用户显示的部分
                    spannableStr3.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, spannableStr3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStr3.setSpan(new BackgroundColorSpan(Color.LTGRAY), 0, spannableStr3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder2.append(spannableStr3);
                }
                view.setText(builder2);
                if(!item.isSelect() && !item.isView() && item.isHasResult()) {
                    setFirstWordScoreColor(view, item);
                }
                break;
            // 隐藏
            case 2:
                // Hidden mode gives the text and its background the same grey, so the sentence
                // keeps its space but cannot be read, and no score colouring is applied.
                view.setTextColor(Color.LTGRAY);
                view.setBackgroundColor(Color.LTGRAY);
                view.setText(item.getNetText());
                break;
        }
        // The selected state drives the ColorStateList chosen above, so rows that are selected or
        // in view render in their highlighted colour.
        if(item.isView() || item.isSelect()) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }

        // Tapping the text checks the network and the evaluation timer, marks this sentence
        // selected, rebinds so the highlight shows, and plays the source audio; the callback
        // clears the selection and rebinds again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isNetworkConnected(mContext)) {
                    SimpleToast.show(mContext, R.string.tip_no_internet);
                    return;
                }
                if(mFragment.getTimerRunning()){
                    SimpleToast.show("评测中禁止播放");
                    return;
                }
                mFragment.setSentenceSelect(pos);
                notifyDataSetChanged();
                mFragment.playSourceVoice(item, true, new CommonCallback() {
                    @Override
                    public void callbback() {
                        item.setSelect(false);
                        notifyDataSetChanged();
                    }
                });
            }
        });

    }

    // 第一个词得分为0时染红
    public void setFirstWordScoreColor(TextView view, RespVideoWords.SentenceListBean item) {
        // Only the first word's overall score matters: 0 colours the whole text view with score0,
        // any other value restores the normal list colour, and a null or empty list leaves the
        // colour as it was.
        List<RespVoiceRecord.ResultBean.WordsBean> list = item.getWords();
        if(list != null && list.size() > 0) {
            RespVoiceRecord.ResultBean.WordsBean word = list.get(0);
            if (word.getScores().getOverall() == 0) {
                view.setTextColor(mContext.getResources().getColorStateList(R.color.score0));
            } else {
                view.setTextColor(mContext.getResources().getColorStateList(R.color.fm_paly_list_color));
            }
        }
    }

    // 句子单词评测得分，得分为0的单词染红
    public void setWordScoreColor(TextView view, RespVideoWords.SentenceListBean item) {
        // Builds HTML with one font tag per recognised word, #ff4800 for an overall score of 0 and
        // #666666 otherwise, separated by single spaces; for words I (0) and like (80) it gives
        // "<font color='#ff4800'>I</font> <font color='#666666'>like</font>". The shown text
        // becomes the evaluated words, and a null list leaves the text unchanged.
        List<RespVoiceRecord.ResultBean.WordsBean> list = item.getWords();
        if(list != null){
            int size = list.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < size; i++) {
                sb.append("<font color='"
                        + (list.get(i).getScores().getOverall() == 0 ? "#ff4800" : "#666666") + "'>"
                        + list.get(i).getWord() + "</font>");
                if (i != size - 1) sb.append(" ");
            }
            view.setText(Html.fromHtml(sb.toString()));
        }
    }

    /**
     * Clears the playback highlight, rebinding only when a row was actually marked.
     */
    public void stopRecord() {
        if(selectRecordPlayIndex != -1) {
            selectRecordPlayIndex = -1;
            notifyDataSetChanged();
        }
    }
}
