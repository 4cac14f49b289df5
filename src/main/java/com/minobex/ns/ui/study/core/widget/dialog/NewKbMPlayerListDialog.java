/*
 * A playlist dialog for the audio player. It lists the player's current tracks, scrolls to the one
 * playing, and marks each row as playing, locked or playable. Tapping a row closes the dialog. If
 * the owning FM fragment's auth check passes, the track is played, and when the SDK came from an
 * exercise a module-switch broadcast may follow.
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
import com.minobex.ns.model.study.WalkManList;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.NewKbFmFragment;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.model.ResLrcAudio;
import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class NewKbMPlayerListDialog extends Dialog {

    private Context mContext;//上下文
    private Map<String, List<RespBookCatalog>> map;
    private DialogAdapter dialogAdapter;
    RecyclerView recyclerView;
    TextView cancelText;
    private String bookid;
    private NewKbFmFragment fragment;
    WalkManList walkManList;
    /**
     * A track's name is split on spaces, and its second word is read as a number. Without
     * permission, the track stays unlocked only if that number is at most this value.
     */
    private int mFreeModuleNo;

    public NewKbMPlayerListDialog(Context context, String bookid, int freeModuleNo, WalkManList walkManList, NewKbFmFragment fm) {
        super(context);
        mContext = context;
        this.fragment = fm;
        this.bookid = bookid;
        this.walkManList = walkManList;
        this.mFreeModuleNo = freeModuleNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_module, null);
        setContentView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        cancelText = (TextView) view.findViewById(R.id.btn_cancel);
        dialogAdapter = new DialogAdapter(mContext, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(dialogAdapter);
        setTitle("播放列表");
        // The rows are the player's tracks in its order, so a row's position is its track's index.
        dialogAdapter.setItems(NsData.getNewPlaySourceList(NewAudioPlayer.get().getMusicList()));
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Opens scrolled so the playing row is at the top.
        manager.scrollToPositionWithOffset(NewAudioPlayer.get().getPlayPosition(), 0);
    }


    /**
     * Rows whose view mode is 1 are tracks and are bound by buildItemModule. Any other mode is a
     * header inflated from the title layout and left unbound.
     */
    class DialogAdapter extends BaseRecyclerAdapter<ResLrcAudio> {

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getViewMode();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            // Both layouts share ItemTitleViewHolder, so a view id missing from a layout stays
            // null. Only type-1 rows touch those views.
            if (viewType != 1) {
                return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
            } else {
                return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_mplaylist_item, parent, false));
            }
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ResLrcAudio item, int pos) {
            if (holder.getItemViewType() == 1) {
                buildItemModule((ItemTitleViewHolder) holder, item, pos);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView rv) {
            super.onAttachedToRecyclerView(rv);
            RecyclerView.LayoutManager manager = rv.getLayoutManager();
            // With the LinearLayoutManager set in onCreate this branch is skipped. Under a grid,
            // every row would take one span.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        getItemViewType(position);
                        return 1;
                    }
                });
            }
        }

        //构建模块Item
        private void buildItemModule(final ItemTitleViewHolder holder, final ResLrcAudio item, final int pos) {
            //判断当前位置是否是当前播放模块
            int currPlayPos = NewAudioPlayer.get().getPlayPosition();
            // A row counts as playing when its position equals the player's play position.
            final boolean isCurrPlay = currPlayPos == pos;
            //设置当前播放模块标题和内容
            holder.textView.setText(item.getName());
            //判断当前播放模块
            if (isCurrPlay) {
                //设置选择效果
                holder.textView.setSelected(true);
                //播放进度可见
                holder.pbStatus.setVisibility(View.VISIBLE);
                holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_audition);
            } else {  //对非播放模块的操作

                holder.textView.setSelected(false);
                //播放进度隐藏
                holder.pbStatus.setVisibility(View.GONE);
                Music music = new Music();
                music.setTitle(item.getName());


                // With permission, every non-playing row shows the default icon. Without it, "Unit
                // 3" with mFreeModuleNo 2 is locked and "Unit 2" is not. A name with no numeric
                // second word is locked by the catch.
                if (UniNseSDK.getInstance().hasPermission()) {
                    holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_default);
                } else {
                    String[] keys = StringUtils.split(item.getName(), " ");

                    try {
                        boolean validSuccess = Integer.valueOf(keys[1]) <= mFreeModuleNo;
                        if (!validSuccess) {
                            holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_lock);
                        } else {
                            holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_default);
                        }
                    } catch (Exception e) {
                        holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_lock);
                    }
                }
            }
            //设置文本点击事件
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //设置view延时播放效果
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The track is looked up by row position when the click happens, so
                            // the player's list must still hold an item at that index.
                            Music music = NewAudioPlayer.get().getMusicList().get(pos);

                            // If validAuth refuses, the fragment's pause is called and nothing is
                            // played.
                            if (!fragment.validAuth(music, true)) {
                                //调用暂停功能
                                fragment.pause();
                                return;
                            }
                            NewAudioPlayer.get().play(pos);
                            Log.e("sdkmessage", "fm 目录 点击 有权益");
                            // The switch is sent only in exercise mode, and not for titles
                            // containing "evision", "Review" or "Reading". The title test uses the
                            // player's track, while the extras use the row's name.
                            if (UniNseSDK.getInstance().isFromExercise()) {
                                Log.e("sdkmessage", "fm 目录 点击 SWITCH_MODEL");
                                if (!music.getTitle().contains("evision") &&!music.getTitle().contains("Review")&&!music.getTitle().contains("Reading")) {
                                    //更新所选模块通信
                                    Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                    // Both module and unit extras carry the row name without
                                    // ".mp3", so "Unit 3.mp3" becomes "Unit 3".
                                    intent.putExtra("modulename", item.getName().replace(".mp3", ""));
                                    intent.putExtra("unitname",item.getName().replace(".mp3", ""));
                                    intent.putExtra("bookid",bookid);
                                    intent.putExtra("type","fm");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                            }
                        }
                    });
                    //关闭选择弹窗
                    dismiss();
                }
            });
        }

        class ItemTitleViewHolder extends RecyclerView.ViewHolder {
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

        public DialogAdapter(Context context, int type) {
            super(context, type);
        }
    }

}
