/*
 * Shows an audio catalog as a list of modules, each module row holding its own nested list of unit
 * rows, and routes a tap on a unit to the shared NewAudioPlayer. Binding a module row builds a
 * fresh NewKbModuleSecondAdapter for that module's units and passes down catalogId, so the unit
 * whose id matches it is highlighted and animated. On a tap, the unit id is matched against the
 * album names of the player's tracks, and an access check may stop the tap with a broadcast.
 * Otherwise the unit is played, an exercise host may be told by broadcast, and the dialog fragment
 * is dismissed. Layouts and colors switch on the "XINBIAOZHUNAPP" channel.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syririx.xutilslib.Judge;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.WalkManCatelog;
import com.minobex.ns.model.study.WalkManCatelogList;
import com.minobex.ns.model.study.WalkManCatelogListResource;
import com.minobex.ns.model.study.WalkManList;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.NewKbFmFragment;
import com.minobex.ns.ui.study.ui.fm.model.Music;
import com.minobex.ns.ui.study.ui.fm.service.NewAudioPlayer;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.DateUtils;

import java.util.Date;

public class DialogFmAdapter extends BaseRecyclerAdapter<WalkManCatelog> {
    // view types
    private static final int MODULE = 5;
    private static final int ITEM = 6;

    public boolean isMfree() {
        return mfree;
    }

    public void setMfree(boolean mfree) {
        this.mfree = mfree;
    }

    /**
     * Read only in the tap handler: on the "NAMIBOX" channel, false turns on the access check that
     * can block tracks by a different artist.
     */
    private boolean mfree;
    private int freemodule;

    public int getFreemodule() {
        return freemodule;
    }

    public void setFreemodule(int freemodule) {
        this.freemodule = freemodule;
    }

    private Context mContext;
    private NewKbFmFragment fragment;
    WalkManList walkManList;
    /**
     * Unit id handed to every nested adapter built in buildTitleModule; the unit row whose
     * getUnitId() equals it is drawn as current. A change takes effect only on module rows bound
     * afterwards, because each nested adapter keeps the value it was given.
     */
    String catalogId;
    RelativeLayout linearLayout;
    public NewKbFmFragment getFragment() {
        return fragment;
    }

    public void setFragment(NewKbFmFragment fragment) {
        this.fragment = fragment;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public DialogFmAdapter(Context context, int mode, NewKbFmFragment fragment, RelativeLayout linearLayout, WalkManList walkManList) {
        super(context, mode);
        mContext = context;
        this.fragment = fragment;
        this.walkManList = walkManList;
        this.linearLayout = linearLayout;
    }


    /**
     * Sent as the "bookid" extra of the module-switch broadcast, and is null there if it was never
     * set.
     */
    private String bookid;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    @Override
    public int getItemViewType(int position) {
        // The data decides the row type: an item whose getViewMode() is 5 becomes a MODULE row and
        // one whose value is 6 becomes an ITEM row.
        return getItem(position).getViewMode();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Only the module title layout differs between channels; unit item rows inflate the same
        // layout in both branches.
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            switch (viewType) {
                case MODULE:
                    return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_mulu_app, parent, false));
                case ITEM:
                    return new ModuleItemViewHolder(mInflater.inflate(R.layout.us_dialog_module_item, parent, false));
            }
            return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_mulu_app, parent, false));
        }else {
            switch (viewType) {
                case MODULE:
                    return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_mulu, parent, false));
                case ITEM:
                    return new ModuleItemViewHolder(mInflater.inflate(R.layout.us_dialog_module_item,parent,false));
            }
        }
        return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_mulu, parent, false));
    }



    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, WalkManCatelog item, int position) {
        // The type is read back from the holder, which onCreateDefaultViewHolder built for this
        // same type, so the cast in the MODULE case matches the holder class.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case MODULE:
                buildTitleModule((ModuleTitleViewHolder) holder, item, position);
                break;
            case ITEM:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A span lookup is set only when the list uses a GridLayoutManager. Every type returns a
        // span size of 1, so each row takes one column of the grid.
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case MODULE:
                            return 1;
                        case ITEM:
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    private void buildTitleModule(final ModuleTitleViewHolder holder, WalkManCatelog item, int position) {
        holder.textView.setText(item.getShowName());

        // The page label is shown in one case only: outside the "XINBIAOZHUNAPP" channel, on the
        // first module (position 0), when the SDK reports no permission.
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            holder.pageTvView.setVisibility(View.GONE);
        }else {
            if(position==0){
                 if(UniNseSDK.getInstance().hasPermission){
                     holder.pageTvView.setVisibility(View.GONE);
                }else {
                     holder.pageTvView.setVisibility(View.VISIBLE);
                 }
            }else{
                 holder.pageTvView.setVisibility(View.GONE);
            }
        }
        // A new nested adapter is made on every bind, so a recycled holder never keeps the
        // previous module's units or click handler. Mode 0 is passed straight to
        // BaseRecyclerAdapter.
        final NewKbModuleSecondAdapter newKbModuleSecondAdapter=new NewKbModuleSecondAdapter(mContext,0);
        newKbModuleSecondAdapter.setCatalogId(catalogId);
        newKbModuleSecondAdapter.setItems(item.getList());
        newKbModuleSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // Takes the first player track whose album equals the tapped unit id; the value
                // stays null when no track in the player list matches.
                Music clickedMusic=null;
                WalkManCatelogList clickedItem=(WalkManCatelogList)newKbModuleSecondAdapter.getItem(position);
                for(Music music:NewAudioPlayer.get().getMusicList()){
                    String albumName=music.getAlbum();
                    if(albumName.equals(clickedItem.getUnitId())){
                        clickedMusic=music;
                        break;
                    }
                }
                if(clickedMusic!=null){
                    // The access check applies when the SDK lacks permission and the dialog was
                    // opened from an exercise, or on the "NAMIBOX" channel when mfree is false.
                    // The tapped track is then allowed only if its artist equals that of the
                    // player's first track. Otherwise a "nopay" broadcast with sourceType
                    // "tongbuexercise" is sent and the tap ends without playing or dismissing.
                    // When no track matched, the check is skipped.
                    if((!UniNseSDK.getInstance().hasPermission() && UniNseSDK.getInstance().isFromExercise)
                            || (ChannelUtils.getCHANNEL().equals("NAMIBOX") && mfree==false)){
                        if(!Judge.isEmpty(NewAudioPlayer.get().getMusicList())){
                            Music music=NewAudioPlayer.get().getMusicList().get(0);
                            String artist=music.getArtist();
                            String artist2=clickedMusic.getArtist();
                            if(!artist2.equals(artist)){
                                Intent intent=new Intent("com.minobex.ns.sdk.nopay");
                                intent.putExtra("sourceType","tongbuexercise");
                                UIHelper.sendBroadcast(mContext,intent);
                                return;
                            }
                        }
                    }
                }

                // The track is the one matched above. The unit id comes from this module's list at
                // the nested row position.
                Music music=clickedMusic;
                // playItem receives the unit id, the same key that was compared with album names
                // above.
                NewAudioPlayer.get().playItem(((WalkManCatelogList)item.getList().get(position)).getUnitId());

                Log.e("sdkmessage","fm 目录 点击 有权益");
                // When opened from an exercise, reports the module to the host. Titles containing
                // "evision", "Review" or "Reading" send nothing. modulename carries the module name
                // and unitname the tapped unit's name, each with ".mp3" removed.
                if(UniNseSDK.getInstance().isFromExercise()) {//外部模块就回调模块名和单元名
                  Log.e("sdkmessage","fm 目录 点击 SWITCH_MODEL");
                  if(music!=null && !music.getTitle().contains("evision") && !music.getTitle().contains("Review") && !music.getTitle().contains("Reading")){
                      Intent intent=new Intent("com.minobex.ns.activity.switch.module");
                      intent.putExtra("modulename",item.getShowName().replace(".mp3",""));
                      intent.putExtra("unitname",clickedItem.getShowName().replace(".mp3",""));
                      intent.putExtra("bookid",bookid);
                      intent.putExtra("type","fm");
                      UIHelper.sendBroadcast(mContext,intent);
                  }
                }
                // Reached on every tap that the access check did not stop, after playback has
                // started and any broadcast has been sent.
                fragment.dismiss();
            }
        });

        // A one-column grid, so the units stack one per row inside the module row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext,1);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        holder.mRv.setLayoutManager(mLayoutManager);

        holder.mRv.setAdapter(newKbModuleSecondAdapter);

        holder.mRv.setVisibility(View.VISIBLE);

    }
    //节点item
    class NewKbModuleSecondAdapter extends BaseRecyclerAdapter<WalkManCatelogList>{
         /**
          * Unit id of the current track. buildItem passes it as the argument of equals, so a null
          * value just leaves every row unhighlighted.
          */
         String catalogId;

        public String getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }
        /**
         * Holds the animation last started in buildItem; each highlighted bind replaces it.
         */
        AnimationDrawable animation;

        public NewKbModuleSecondAdapter(Context context, int mode) {
            super(context, mode);
        }

        @Override
        public int getItemViewType(int position) {
            // Creation ignores this type, so every row gets an ItemViewHolder whatever
            // getViewMode() returns.
            return getItem(position).getViewMode();
        }



        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                ItemViewHolder itemViewHolder = new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_re_mulu_app, parent, false));
                return itemViewHolder;
            }else {
                ItemViewHolder itemViewHolder = new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_re_mulu, parent, false));
                return itemViewHolder;
            }
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, WalkManCatelogList item, int position) {
            buildItem((ItemViewHolder) holder,item);
        }



        /**
         * If the item has no resource, the page text is cleared, so a recycled view does not keep
         * its previous duration.
         */
        private void buildItem(ItemViewHolder holder,WalkManCatelogList item) {
            holder.title.setText(item.getShowName());
            // Only the first resource supplies the duration, and formatTime reads that value as
            // milliseconds.
            if(item.getResource()!=null&&item.getResource().size()>0){
                holder.page.setText(formatTime(((WalkManCatelogListResource) item.getResource().get(0)).getDuration())+"");
            }else {
                holder.page.setText("");
            }
            // The matching row needs an AnimationDrawable on its icon for this cast to succeed;
            // the animation is started, and the title, duration and background take the channel's
            // highlight colors. Other rows hide the icon with INVISIBLE, which keeps its space so
            // titles stay aligned, and they reset colors and background because holders are
            // recycled.
            if(item.getUnitId().equals(catalogId)) {
                holder.iv.setVisibility(View.VISIBLE);
                animation = (AnimationDrawable) holder.iv.getDrawable();
                animation.start();
                if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                    holder.title.setTextColor(Color.parseColor("#FF7F00"));
                    holder.page.setTextColor(Color.parseColor("#FF7F00"));
                    holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_mulu_app));
                }else {
                    holder.title.setTextColor(Color.parseColor("#7263FF"));
                    holder.page.setTextColor(Color.parseColor("#7263FF"));
                    holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_mulu));
                }
            }else {
                holder.iv.setVisibility(View.INVISIBLE);
                holder.title.setTextColor(Color.parseColor("#30323C"));
                holder.page.setTextColor(Color.parseColor("#A7A7A7"));
                holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.transparent));
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
         TextView title;
         TextView page;
         ImageView iv;
         RelativeLayout rlback;

            public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
             iv = (ImageView) itemView.findViewById(R.id.iv);
             page = (TextView) itemView.findViewById(R.id.tv_page);
             rlback = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            }
        }

    }

    class ModuleItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ModuleItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class ModuleTitleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView pageTvView;
        RecyclerView mRv;

        public ModuleTitleViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_title);
            // buildTitleModule fills this nested list, so both title layouts must contain
            // R.id.recyclerView.
            mRv = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            pageTvView=itemView.findViewById(R.id.tv_page);
        }
    }

    /**
     * Treats the value as milliseconds and shows minutes and seconds. For example, 95000
     * gives 01:35. Minutes do not wrap at an hour, so 3700000 gives 61:40.
     */
    private String formatTime(long time) {
        return String.format("%02d:%02d", time / 60000, (time / 1000) % 60);
    }

}
