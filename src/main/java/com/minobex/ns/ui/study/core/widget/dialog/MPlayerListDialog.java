/*
 * Shows a playlist of audio entries in a vertical list, scrolled so the entry at the player's
 * current play position is at the top. Each entry's view mode picks its row layout: mode 1 rows
 * are playable and get their name, a highlight when it matches the playing track's title, and a
 * status icon chosen by channel and permission checks, while rows of other modes are inflated but
 * never bound. Tapping a playable row's title dismisses the dialog, then runs channel-specific
 * permission checks, plays that index through the shared player, and may broadcast a module
 * switch. Row positions are used directly as indexes into the player's music list, so data must be
 * in the same order as that list.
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
import com.minobex.ns.ui.study.ui.fm.FmFragment;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.model.ResLrcAudio;
import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;
import com.minobex.ns.ui.study.ui.fm.utils.FileUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

import java.util.List;
import java.util.Map;

public class MPlayerListDialog extends Dialog {
    private Context context;
  private   List<ResLrcAudio> data;
  /**
   * Used in the shown code to check access for a track (validAuth) and to pause playback when that
   * check fails.
   */
  private FmFragment fragment;
  private Map<String, List<RespBookCatalog>> map;
  /**
   * Sent as the book id in both the no-pay and the module-switch broadcasts.
   */
  private String  bookid;
  /**
   * Passed, with the row position and name, to FileUtils.checkPermission on the TONGBUXUE channel
   * when the SDK reports no permission.
   */
  private int mFreeModuleNo=0;  //fm 有免费

    public MPlayerListDialog(Context context, String bookid, int  mFreeModuleNo, List<ResLrcAudio> data, FmFragment fragment) {
        super(context);
        this.context = context;
        this.data=data;
        this.fragment=fragment;
        this.bookid=bookid;
        this.mFreeModuleNo=mFreeModuleNo;
    }
RecyclerView recyclerView;
    private TextView tvClose;
    private DialogAdapter dialogAdapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=View.inflate(context, R.layout.dialoy_fm_new_app,null);
        setContentView(view);
        recyclerView=view.findViewById(R.id.recyclerView);
        tvClose = (TextView) view.findViewById(R.id.btn_cancel);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The default layout id is 0 because rows are inflated per view type in
        // onCreateDefaultViewHolder.
        dialogAdapter =new DialogAdapter(context,0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(dialogAdapter);
        setTitle("播放列表");
        // Items are set before the scroll so the offset applies to the loaded list; the scroll
        // index comes from the player, so it points at the right row only while data shares the
        // player's order.
        dialogAdapter.setItems(data);
        ((LinearLayoutManager)recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(NewAudioPlayer.get().getPlayPosition(), 0);

    }
    class DialogAdapter  extends BaseRecyclerAdapter<ResLrcAudio> {
        public DialogAdapter(Context context, int defaultLayoutResId) {
            super(context, defaultLayoutResId);
        }
            @Override
        public int getItemViewType(int position) {
            // The item's view mode is the view type, so both creation and binding branch on the
            // value 1.
            ResLrcAudio item = getItem(position);
            return item.getViewMode();
        }


        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
                    // view mode 1 is a playable item, anything else is a module title
                    if(viewType==1){
                            // The XINBIAOZHUNAPP channel gets its own playable-row layout; every
                            // other channel uses the tongbuxue layout.
                            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_mplaylist_item, parent, false));
                }else{
                            return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_mplaylist_item_tongbuxue, parent, false));
                        }
                    }else{
                        return new ItemTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));

                    }

        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ResLrcAudio item, int position) {
                // Only type 1 rows are bound; module title rows show whatever their inflated
                // layout holds.
                int type= holder.getItemViewType();
            if(type==1){
                buildItemModule((ItemTitleViewHolder) holder ,item,position);
            }

        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The span lookup is only installed for a GridLayoutManager; this dialog sets a
            // LinearLayoutManager, and the lookup gives every position a span of 1.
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


        private void buildItemModule(ItemTitleViewHolder holder, ResLrcAudio item, int pos) {
           NewAudioPlayer.get().getPlayPosition();
                        // The current title has ".mp3" removed before an exact comparison, so a
                        // playing "Unit 1.mp3" highlights an item named "Unit 1" but not one named
                        // "Unit 1.mp3".
                        String  strPlayName=NewAudioPlayer.get().getPlayMusic().getTitle();

                        strPlayName=strPlayName.replace(".mp3","");

            holder.textView.setText(item.getName());
                        boolean isPlayingMusic =  strPlayName.equals(item.getName());
            // On XINBIAOZHUNAPP, only the highlight and icon are set, with no lock check: the
            // playing row gets the audition icon, others a white image.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                if (isPlayingMusic) {

                    holder.textView.setSelected(true);
                    holder.pbStatus.setVisibility(View.GONE);
                    holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_audition2);
                    //playing;
                } else {
                    holder.textView.setSelected(false);
                    holder.pbStatus.setVisibility(View.GONE);

                    Music music1 = new Music();
                    music1.setTitle(item.getName());
                    holder.ivStatus.setImageResource(R.color.white);
                }


            }else{
                // Outside XINBIAOZHUNAPP this Music carries the item name for the validAuth check
                // below.
                Music music = new Music();

                if (isPlayingMusic) {
                    holder.textView.setSelected(true);
                    holder.pbStatus.setVisibility(View.GONE);
                    holder.ivStatus.setImageResource(R.drawable.new_ppplay_t1);
                    //playing;
                } else {
                    holder.textView.setSelected(false);
                    holder.pbStatus.setVisibility(View.GONE);
                    music.setTitle(item.getName());
                    holder.ivStatus.setImageResource(R.color.white);
                }
                music.setTitle(item.getName());

                // These branches run after the playing/not-playing icon is set and replace it, so
                // on these channels the icon always ends up as default or lock. TONGBUXUE with SDK
                // permission shows default for every row; without it, FileUtils.checkPermission
                // decides per row.
                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE")) {
                    if (UniNseSDK.getInstance().hasPermission()) {
                        holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_default);
                    }else {
                        if(FileUtils.checkPermission(mFreeModuleNo,pos, item.getName())){
                            holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_default);
                        }else{
                            holder.ivStatus.setImageResource(R.drawable.su_fm_play_list_lock);
                        }

                    }
                }else{
                    // Other channels ask the fragment with false as the second argument.
                    holder.ivStatus.setImageResource(fragment.validAuth(music, false) ? R.drawable.su_fm_play_list_default : R.drawable.su_fm_play_list_lock);
                }
            }
                  // The listener is on the title text view only, so taps elsewhere in the row do
                  // nothing.
                  holder.textView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(final View v) {
                  // Posting defers the work until after dismiss() below has already run within
                  // this click.
                  v.post(new Runnable() {
                      @Override
                      public void run() {
                          if (ChannelUtils.getCHANNEL().equals("TONGBUXUE")) {
                              if (!UniNseSDK.getInstance().hasPermission()) {
                                  // The title checked here comes from the player's music list at
                                  // the row position, not from the item; when the check fails, a
                                  // no-pay broadcast is sent and nothing is played.
                                  if (!FileUtils.checkPermission(mFreeModuleNo,pos, NewAudioPlayer.get().getMusicList().get(pos).getTitle())) {
                                      //判断当前无权限，发 广播
                                      Log.e("sdkmessage","下一个 fm 无权益，发 NOPAY 广播");

                                      Intent _intent=new Intent("com.minobex.ns.sdk.nopay");
                                      _intent.putExtra("sourceType","tongbuexercise");
                                      _intent.putExtra("bookId",bookid);
                                      UIHelper.sendBroadcast(mContext,_intent);

                                      return;
                                  }
                              }
                          }
                          Music music1 = new Music();
                          // Question marks are removed from the name before the NAMIBOX access
                          // check; if that check fails, the fragment is paused and playback is not
                          // started.
                          music1.setTitle(item.getName().replace("?", ""));

                          if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
                              if (!fragment.validAuth(music1, true)) {
                                  fragment.pause();
                                  return;
                              }
                          }

                          // Playback is started by index, so the row position must match the
                          // player's list index.
                          NewAudioPlayer.get().play(pos);
                          Log.e("sdkmessage","fm 目录 点击 有权益");

                    // When opened from an exercise, titles containing "evision", "Review" or
                    // "Reading" send nothing; any other title sends a switch broadcast whose
                    // module and unit names are both the item name without ".mp3", e.g. "Unit
                    // 2.mp3" becomes "Unit 2".
                    if (UniNseSDK.getInstance().isFromExercise()){
                        Log.e("sdkmessage","fm 目录 点击 SWITCH_MODEL");
                        if (music1.getTitle().contains("evision")||music1.getTitle().contains("Review")|| music1.getTitle().contains("Reading")){
                        //Nothing;
                        }else {
                            Intent intent=new Intent("com.minobex.ns.activity.switch.module");
                            intent.putExtra("modulename",item.getName().replace(".mp3",""));
                            intent.putExtra("unitname",item.getName().replace(".mp3",""));
                            intent.putExtra("bookid",bookid);
                            intent.putExtra("type","fm");
                            UIHelper.sendBroadcast(mContext,intent);
                        }
                    }

                      }
                  });
                  dismiss();

              }
          });
        }


        /**
         * One holder type serves all three layouts; views are looked up by id, and only textView,
         * pbStatus and ivStatus are used when binding.
         */
        class ItemTitleViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llState;
            TextView textView;

            ProgressBar pbStatus;
            ImageView ivStatus;
            public ItemTitleViewHolder(View itemView) {
                super(itemView);
                textView=itemView.findViewById(R.id.tv_title);
                llState=itemView.findViewById(R.id.ll_state);
                pbStatus=itemView.findViewById(R.id.pb_status);
                ivStatus=itemView.findViewById(R.id.ivStatus);
            }
        }

    }


}
