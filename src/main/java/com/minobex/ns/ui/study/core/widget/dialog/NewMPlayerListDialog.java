/*
 * Lists audio entries in a vertical RecyclerView dialog and lets the user jump playback to one of
 * them. Each ResLrcAudio's view mode picks either a section-title row (mode 0) or a playable audio
 * row (mode 1). Audio rows mark the entry at NewAudioPlayer's current play position as playing.
 * Other rows show a lock or play icon, based on SDK permission or the module number in the name. A
 * tap asks the fragment to validate access, plays that position, may broadcast a module switch,
 * and closes the dialog. Adapter positions and player positions are treated as the same index
 * throughout.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.NewFmFragment;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.model.ResLrcAudio;
import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * @decription: 播放列表弹框
 * @packageName: com.minobex.ns.ui.study.core.widget.dialog
 */
public class NewMPlayerListDialog extends Dialog{

    private Context mContext;

    RecyclerView recyclerView;
    TextView cancelText;
    private List<ResLrcAudio> data ;
    private NewFmFragment fragment;
    private String bookid;
    /**
     * Highest module number playable without permission; compared with the number parsed from an
     * item's name.
     */
    private int mFreeModuleNo;
    private DialogAdapter dialogAdapter;
    private Map<String, List<RespBookCatalog>> map;

    public NewMPlayerListDialog(Context mContext, String bookid, int mFreeModuleNo, List<ResLrcAudio> data, NewFmFragment fragment) {
        super(mContext);
        this.mContext = mContext;
        this.data = data;
        this.fragment = fragment;
        this.bookid = bookid;
        this.mFreeModuleNo = mFreeModuleNo;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_module,null);
        setContentView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        cancelText = (TextView) view.findViewById(R.id.btn_cancel);
        dialogAdapter = new DialogAdapter(mContext, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(dialogAdapter);
        this.setTitle("播放列表");
        // The items are set after the adapter is attached to the RecyclerView.
        dialogAdapter.setItems(data);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cast holds because a LinearLayoutManager was set just above.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Scrolls so the currently playing entry is the first visible row.
        manager.scrollToPositionWithOffset(NewAudioPlayer.get().getPlayPosition(), 0);
    }

    //目录列表-适配器
    class DialogAdapter extends BaseRecyclerAdapter<ResLrcAudio> {

        public DialogAdapter(Context context,int selectPosition) {
            super(context, selectPosition);
        }

        @Override
        public int getItemViewType(int position) {
            ResLrcAudio audio = getItem(position);
            // The item's view mode is the view type, and it selects the row layout below.
            return audio.getViewMode();
        }


        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            switch (viewType){
                // Unknown view types fall through to the title layout.
                default:
                case 0:
                    return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
                case 1:
                    return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_mplaylist_item, parent, false));
            }
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ResLrcAudio o, int position) {
            switch (holder.getItemViewType()){
                // Title rows need no binding beyond their inflated layout.
                case 0:
                    break;
                case 1:
                    // 音频条目，点击播放
                    buildItemModule((ItemTitleViewHolder)holder,o,position);
                    break;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        getItemViewType(position);
                        return 1;
                    }
                });
            }
        }

        class ItemTitleViewHolder extends RecyclerView.ViewHolder{

            TextView textView;
            LinearLayout llState;
            ProgressBar pbStatus;
            ImageView ivStatus;

            public ItemTitleViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_title);
                llState = (LinearLayout) itemView.findViewById(R.id.ll_state);
                pbStatus = (ProgressBar) itemView.findViewById(R.id.pb_status);
                ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
            }
        }

        private void buildItemModule(ItemTitleViewHolder vh, ResLrcAudio item, int pos){
            // The player's current index is compared with this row's adapter position to decide
            // the playing highlight.
            int playPosition = NewAudioPlayer.get().getPlayPosition();
            vh.textView.setText(item.getName());
            // The playing row is selected, shows the progress bar and uses the audition icon.
            if (playPosition == pos) {
                vh.textView.setSelected(true);
                vh.pbStatus.setVisibility(View.VISIBLE);
                vh.ivStatus.setImageResource(R.drawable.su_fm_play_list_audition);
            } else {
                vh.textView.setSelected(false);
                vh.pbStatus.setVisibility(View.GONE);
                Music music = new Music();
                music.setTitle(item.getName());
                // With SDK permission every non-playing row gets the plain play icon.
                if (UniNseSDK.getInstance().hasPermission()){
                    vh.ivStatus.setImageResource(R.drawable.su_fm_play_list_default);
                }else {
                    // 名称第二段为模块序号，不超过免费模块数则可播放
                    String[]  errorPattern = StringUtils.split(item.getName()," ");
                    try {
                        int index = Integer.valueOf(errorPattern[1]) ;
                        if (index <=mFreeModuleNo){
                            vh.ivStatus.setImageResource(R.drawable.su_fm_play_list_default);
                        }else {
                            vh.ivStatus.setImageResource(R.drawable.su_fm_play_list_lock);
                        }
                    }catch (Exception e){
                        vh.ivStatus.setImageResource(R.drawable.su_fm_play_list_lock);
                    }

                }
            }
            vh.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Work is posted to the view's queue, so dismiss below runs before the access
                    // check and playback.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            Music music = new Music();
                            music.setTitle(item.getName());
                            // If the fragment rejects access for this title, playback is paused
                            // and nothing else happens.
                            if (!fragment.validAuth(music, true)) {
                                fragment.pause();
                                return;
                            }
                            // Playback index is the adapter position, matching the highlight logic
                            // in buildItemModule.
                            NewAudioPlayer.get().play(pos);
                            Log.e("sdkmessage", "fm 目录 点击 有权益");
                            // The module-switch broadcast is only sent when the SDK reports the
                            // session came from an exercise.
                            if (UniNseSDK.getInstance().isFromExercise()) {
                                Log.e("sdkmessage", "fm 目录 点击 SWITCH_MODEL");
                                //回带模块名称
                                if (!music.getTitle().contains("evision") && !music.getTitle().contains("Review") && !music.getTitle().contains("Reading")) {
                                    Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                    // Module and unit names both carry the item name without
                                    // ".mp3"; for example, "Module 3.mp3" becomes "Module 3".
                                    intent.putExtra("modulename", item.getName().replace(".mp3",""));
                                    intent.putExtra("unitname", item.getName().replace(".mp3",""));
                                    intent.putExtra("bookid", bookid);
                                    intent.putExtra("type", "fm");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }

                            }
                        }
                    });
                    // The dialog closes on every tap, whether or not the later access check
                    // passes.
                    dismiss();
                }
            });

        }

    }

}
