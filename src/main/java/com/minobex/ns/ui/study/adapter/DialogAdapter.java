/*
 * Shows a two-level table of contents: each outer row is a catalog entry with its title and page
 * label, and it holds a nested one-column list of that entry's units, drawn by the inner adapter.
 * Both levels highlight the row whose book tag id equals the adapter's catalogId, and the colours
 * depend on the channel. A tap on a title or page label at either level hides the RelativeLayout
 * passed to the constructor and posts a Runnable. The Runnable checks permission and free-module
 * state against the SDK singleton, moves the activity to the entry's page and sends broadcasts.
 * isFreeModule looks up an entry's module through the book json pages and its resource map.
 */
package com.minobex.ns.ui.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.model.study.NewResObj;
import com.minobex.ns.model.study.NewUnitInfo;
import com.minobex.ns.ui.AActivity;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class DialogAdapter extends BaseRecyclerAdapter<NewResBookCatalog> {



    /**
     * Read and written only through getCatalogs and setCatalogs; rows are bound from getItem of
     * the base adapter, so replacing this list does not change what is shown.
     */
    private List<NewResBookCatalog> catalogs;

    private Context mContext;


    /**
     * Book tag id of the entry to highlight. It is copied into each inner adapter when a row is
     * bound, and setCatalogId triggers no refresh, so a new value only affects rows bound
     * afterwards.
     */
    String catalogId;
    /**
     * Set to GONE on every title or page tap at both list levels. This happens synchronously,
     * before the posted click work runs.
     */
    RelativeLayout linearLayout;
    /**
     * The activity is stored as fragment and is later used for getBookId, toPos and
     * stopReReadModule inside the tap handlers, so it must be non-null before any row can be
     * tapped.
     */
    public DialogAdapter(Context context, int viewType, AActivity activity , String catalogId, List<NewResBookCatalog> catalogList ,RelativeLayout linearLayout1) {
        super(context, viewType);

        mContext = context;
        fragment = activity;
        this.catalogId = catalogId;
        catalogs = catalogList;
        linearLayout = linearLayout1;

    }
    /**
     * Host activity shared with the inner adapter through the inner-class reference. Replacing it
     * via setFragment changes the target of every later tap, including taps on rows that are
     * already bound.
     */
    private AActivity fragment;

    public AActivity getFragment() {
        return fragment;
    }

    public void setFragment(AActivity fragment) {
        this.fragment = fragment;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public List<NewResBookCatalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<NewResBookCatalog> catalogs) {
        this.catalogs = catalogs;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The view mode of each catalog entry becomes the view type handed to the creation and binding
     * hooks. Only type 5 is filled in by onBindDefaultViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        NewResBookCatalog candidate = getItem(position);
        return candidate.getViewMode();
    }


    /**
     * The layout is chosen by channel. Both layouts must provide tv_title, tv_page and
     * recyclerView, because ModuleTitleViewHolder looks them up and buildTitleModule uses all
     * three without null checks.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_xbz, parent, false));

        }
        return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title_point, parent, false));

    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewResBookCatalog item, int position) {
        // view type 5: module title
        if (holder.getItemViewType() == 5) {
            buildTitleModule((ModuleTitleViewHolder) holder, item);
        }
    }

    /**
     * The span lookup is installed only when the RecyclerView already has a GridLayoutManager, so
     * the manager must be set before the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    // Every position takes a single span, so with a multi-column grid each catalog
                    // entry fills one cell whatever its view type.
                    return 1;
                }
            });
        }

    }

    /**
     * 模组标题栏
     */


    class ModuleTitleViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView pageTvView;

        RecyclerView mRv;

        /**
         * Caches the title, page label and the nested RecyclerView that will hold this entry's
         * units.
         */
        public ModuleTitleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            mRv = itemView.findViewById(R.id.recyclerView);
            pageTvView = itemView.findViewById(R.id.tv_page);

        }
    }
    /**
     * 模组item
     */


    class ModuleItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        /**
         * Holds only a tv_title view.
         */
        public ModuleItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Fills one catalog row and rebuilds its nested unit list. A row is highlighted only when
     * catalogId is non-empty, the item's book tag id is non-empty, and the two are equal.
     */
    private void buildTitleModule(final ModuleTitleViewHolder holder, final NewResBookCatalog item) {

        holder.textView.setText(item.getTitle());

        // The label wraps the page name, so a page name of 12 is shown as 第12页.
        holder.pageTvView.setText("第" + item.getPageName() + "页");

        // On the XINBIAOZHUNAPP channel both the title and the page label are recoloured, using
        // the main colour when highlighted and grey shades when not.
        if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
            if (!StringUtils.isEmpty(catalogId) && item != null && !StringUtils.isEmpty(item.getBookTagId())
                    && item.getBookTagId().equals(catalogId)) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                holder.pageTvView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
            } else {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.categray_color5));
                holder.pageTvView.setTextColor(mContext.getResources().getColor(R.color.categray_color4));
            }
        }else{
            // On other channels only the title colour is set, so the page label keeps the colour
            // from its layout.
            if (!StringUtils.isEmpty(catalogId) && item != null && !StringUtils.isEmpty(item.getBookTagId())
                    && item.getBookTagId().equals(catalogId)) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.categray_color2));
            } else {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.categray_color5));
            }
        }

        // The page label and the title share the same click path, so a tap on either one navigates
        // to this entry.
        holder.pageTvView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       click(view,item);
                   }
               }
        );

        holder.textView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       click(view,item);
                   }
               }
        );

        // A new inner adapter is created on every bind. A recycled row therefore drops the
        // previous entry's unit list and picks up the current catalogId.
        NewKbModuleSecondAdapter secondAdapter = new NewKbModuleSecondAdapter(mContext, 0);

        secondAdapter.setCatalogId(catalogId);

        // The units come straight from the catalog entry, so the nested list shows exactly that
        // entry's unit list.
        secondAdapter.setItems(item.getUnitInfo());

        // A span count of 1 lays the units out as a single vertical column inside the row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setSmoothScrollbarEnabled(true);
        holder.mRv.setLayoutManager(layoutManager);

        holder.mRv.setAdapter(secondAdapter);
        holder.mRv.setVisibility(View.VISIBLE);


    }

    /**
     * Handles a tap on a catalog entry. The Runnable is posted to the view's message queue, so it
     * runs after the current touch event is finished, while linearLayout is hidden at once at the
     * end of this method. On an unpaid, non-free entry the navigation is skipped but the layout is
     * still hidden.
     */
    public void click(View view,NewResBookCatalog item){
        view.post(new Runnable() {
            @Override
            public void run() {
                // The permission gate applies only to the TONGBUXUE channel when the SDK reports
                // no permission. Every other case takes the else branch, which only sets the
                // module-change flag.
                if(ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()){
                    // isFreeModule reads the SDK book json and its pages directly, so that data
                    // must be loaded before this check can run.
                    if(!isFreeModule(item)){
                        Log.e("sdkmessage","点读切换目录 无权益" );

                        // For a non-free module, a no-pay broadcast carrying the book id is sent
                        // and the return skips navigation and all later broadcasts.
                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                        intent.putExtra("sourceType","tongbuexercise");
                        intent.putExtra("bookId",fragment.getBookId());
                        UIHelper.sendBroadcast(mContext, intent);
                        return;
                    }else{
                        // For a free module without permission, the SDK's current page and page
                        // range are rewritten, but only when the book json has at least one page.
                        if(UniNseSDK.getInstance().getNewBookJson()!=null
                                && UniNseSDK.getInstance().getNewBookJson().getPages()!=null &&UniNseSDK.getInstance().getNewBookJson().getPages().size()>0 ){
                            List<NewBookPages> newBookPages11 = UniNseSDK.getInstance().getNewBookJson().getPages();
                            String moduleName = newBookPages11.get(0).getModuleName();
                            List<NewBookPages> newBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                            // count is the number of pages whose module name equals the first
                            // page's module name, wherever those pages sit in the list. Example:
                            // modules A, A, B, A give a count of 3.
                            int count = 0;
                            for (int i = 0; i < newBookPages.size(); i++) {
                                if(!StringUtils.isEmpty(moduleName) && newBookPages.get(i)!=null && !StringUtils.isEmpty(newBookPages.get(i).getModuleName()) && newBookPages.get(i).getModuleName().equals(moduleName)){
                                    count++;
                                }
                            }

                            // curentpage ends as the index of the last page whose catalog id
                            // equals the entry's book tag id, because the loop does not break. It
                            // stays 0 when nothing matches. Example: catalog ids c1, c2, c2, c3
                            // with tag c2 give 2.
                            int curentpage = 0;
                            for (int i = 0; i < newBookPages.size(); i++) {
                                if(item!=null && !StringUtils.isEmpty(item.getBookTagId())&& newBookPages.get(i)!=null && !StringUtils.isEmpty(newBookPages.get(i).getCatalogId()) && newBookPages.get(i).getCatalogId().equals(item.getBookTagId())){
                                    curentpage = i;
                                }
                            }

                            UniNseSDK.getInstance().setCurentPage(curentpage);
                            // The range is written as 0 followed by a dash and the count, for
                            // example 0-3 for a count of 3.
                            UniNseSDK.getInstance().setRange(0+"-"+count);
                        }
                    }
                }else{
                    Log.e("sdkmessage","点读切换目录 有权益" );
                    // This flag is set only on the permitted or other-channel path. The
                    // free-module path above leaves it unchanged.
                    UniNseSDK.getInstance().setFromModuleChange(true);

                }
                // If the audio manager is in know or word mode, that mode is told to exit by
                // broadcast before the page changes.
                if(    NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord){
                    Intent intent2 = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                    UIHelper.sendBroadcast(mContext, intent2);
                }
                // Navigation uses the entry's page name, the same value shown in the page label.
                fragment.toPos(item.getPageName());

                // When the SDK says the session came from an exercise, a module-switch broadcast
                // is sent. The entry title fills both the module and the unit extra, together with
                // the book id and the type diandu.
                if(UniNseSDK.getInstance().isFromExercise() ){
                    Log.e("sdkmessage","点读切换目录广播" );
                    Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                    intent.putExtra("modulename",item.getTitle());
                    intent.putExtra("unitname",item.getTitle());
                    intent.putExtra("bookid",fragment.getBookId());
                    intent.putExtra("type","diandu");

                    UIHelper.sendBroadcast(mContext, intent);
                }

                // Repeat reading is stopped only when playback status is 2 and end params exist.
                // Playback without end params just logs and goes on.
                if (NewKBStandantPointAudioManager.getInstance().getStatus()==2) {	//说明点读界面正在播放
                    if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {	//说明是复读模式
                        Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                        fragment.stopReReadModule();
                    }else{
                        Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                    }
                }

            }
        });


        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Lists the units of one catalog entry. It keeps its own catalogId copy for highlighting, and
     * it uses the outer adapter's mContext, fragment and linearLayout for colours and taps.
     */
    class NewKbModuleSecondAdapter extends BaseRecyclerAdapter<NewUnitInfo> {

        public String getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }

        /**
         * Set by buildTitleModule before the items are set. It is compared with each unit's book
         * tag id when that unit is bound.
         */
        String catalogId;

        public NewKbModuleSecondAdapter(Context context, int viewType) {
            super(context, viewType);
        }


        /**
         * Each unit's view mode is used as its view type.
         */
        @Override
        public int getItemViewType(int position) {
            NewUnitInfo candidate = getItem(position);
            return candidate.getViewMode();
        }

        /**
         * The layout is chosen by channel. Both layouts must provide tv_title, iv, tv_page and
         * rl_item, because buildItem changes all four on every bind.
         */
        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
          if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
              return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_re_xbz, parent, false));

          }
            return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_re, parent, false));

        }

        /**
         * Every row that reaches the default binding hook is treated as a unit row, whatever its
         * view type.
         */
        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewUnitInfo item, int position) {
            buildItem((ItemViewHolder) holder, item);
        }

        /**
         * item页面
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {


            TextView title;

            ImageView iv;
            TextView page;
            RelativeLayout rlback;


            public ItemViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                iv = itemView.findViewById(R.id.iv);
                page = itemView.findViewById(R.id.tv_page);
                rlback = itemView.findViewById(R.id.rl_item);

            }
        }

        /**
         * Fills one unit row. Both branches set the same properties (colour, typeface, icon
         * visibility and background), so a recycled holder never keeps the highlight of the unit
         * it showed before.
         */
        private void buildItem(final ItemViewHolder holder, final NewUnitInfo item) {

            holder.title.setText(item.getTitle());
            // Same page label format as the outer rows: a page name of 3 is shown as 第3页.
            holder.page.setText("第" + item.getPageName() + "页");


            // On the XINBIAOZHUNAPP channel the comparison calls getBookTagId().equals directly,
            // so every unit shown on this channel needs a non-null book tag id. A null catalogId
            // simply counts as no match.
            if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                if (item.getBookTagId().equals(catalogId)) {

                    holder.title.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));

                    holder.page.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));

                    // A highlighted unit is drawn bold, with the iv icon shown and a
                    // channel-specific selected background.
                    holder.page.setTypeface(null, Typeface.BOLD);
                    holder.title.setTypeface(null, Typeface.BOLD);
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.ll_bgx_xbz));
                } else {
                    // A unit that is not highlighted resets typeface, icon, colours and background
                    // to the normal state.
                    holder.page.setTypeface(null, Typeface.NORMAL);
                    holder.title.setTypeface(null, Typeface.NORMAL);
                    // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether
                    // or not a row is highlighted.
                    holder.iv.setVisibility(View.INVISIBLE);
                    holder.page.setTextColor(mContext.getResources().getColor(R.color.categray_color4));
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.categray_color3));
                    holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.ll_bgx_normal));
                }
            }else{
                // On other channels a row is highlighted only when both ids are non-empty and
                // equal, the same rule the outer rows use.
                if (item != null && !StringUtils.isEmpty(item.getBookTagId()) && !StringUtils.isEmpty(catalogId)
                        && item.getBookTagId().equals(catalogId)) {

                    holder.title.setTextColor(mContext.getResources().getColor(R.color.categray_color2));

                    holder.page.setTextColor(mContext.getResources().getColor(R.color.categray_color2));

                    holder.page.setTypeface(null, Typeface.BOLD);
                    holder.title.setTypeface(null, Typeface.BOLD);
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.ll_bgx));
                } else {
                    holder.page.setTypeface(null, Typeface.NORMAL);
                    holder.title.setTypeface(null, Typeface.NORMAL);
                    holder.iv.setVisibility(View.INVISIBLE);
                    holder.page.setTextColor(mContext.getResources().getColor(R.color.categray_color4));
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.categray_color3));
                    holder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.ll_bgx_normal));
                }
            }
            // A page-label tap runs the same sequence as the outer click method, but the
            // free-module check goes through the NewUnitInfo overload and navigation uses the
            // unit's own page name.
            holder.page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // As in click, the gate applies only to the TONGBUXUE channel without
                            // permission. A non-free unit broadcasts no-pay and returns before any
                            // navigation.
                            if(ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()){
                                if(!isFreeModule(item)){
                                    Log.e("sdkmessage","点读切换目录 无权益" );

                                    Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                    intent.putExtra("sourceType","tongbuexercise");
                                    intent.putExtra("bookId",fragment.getBookId());
                                    UIHelper.sendBroadcast(mContext, intent);
                                    return;
                                }else{
                                    if(UniNseSDK.getInstance().getNewBookJson()!=null
                                            && UniNseSDK.getInstance().getNewBookJson().getPages()!=null &&UniNseSDK.getInstance().getNewBookJson().getPages().size()>0 ){
                                        List<NewBookPages> newBookPages11 = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        String moduleName = newBookPages11.get(0).getModuleName();
                                        List<NewBookPages> newBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        int count = 0;
                                        for (int i = 0; i < newBookPages.size(); i++) {
                                            if(!StringUtils.isEmpty(moduleName) && newBookPages.get(i)!=null && !StringUtils.isEmpty(newBookPages.get(i).getModuleName()) && newBookPages.get(i).getModuleName().equals(moduleName)){
                                                count++;
                                            }
                                        }

                                        // curentpage is the last page index whose catalog id
                                        // equals the unit's book tag id, or 0 when no page
                                        // matches.
                                        int curentpage = 0;
                                        for (int i = 0; i < newBookPages.size(); i++) {
                                            if(item!=null && !StringUtils.isEmpty(item.getBookTagId())&& newBookPages.get(i)!=null && !StringUtils.isEmpty(newBookPages.get(i).getCatalogId()) && newBookPages.get(i).getCatalogId().equals(item.getBookTagId())){
                                                curentpage = i;
                                            }
                                        }

                                        UniNseSDK.getInstance().setCurentPage(curentpage);
                                        UniNseSDK.getInstance().setRange(0+"-"+count);
                                    }
                                }
                            }else{
                                Log.e("sdkmessage","点读切换目录 有权益" );
                                UniNseSDK.getInstance().setFromModuleChange(true);

                            }
                            if(    NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord){
                                Intent intent2 = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                                UIHelper.sendBroadcast(mContext, intent2);
                            }
                            // Moves the activity to the unit's page. This runs both on the
                            // permitted path and on the free-module path.
                            fragment.toPos(item.getPageName());

                            if(UniNseSDK.getInstance().isFromExercise() ){
                                Log.e("sdkmessage","点读切换目录广播" );
                                Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                intent.putExtra("modulename", item.getTitle());
                                intent.putExtra("unitname",item.getTitle());
                                intent.putExtra("bookid",fragment.getBookId());
                                intent.putExtra("type","diandu");

                                UIHelper.sendBroadcast(mContext, intent);
                            }

                            if (NewKBStandantPointAudioManager.getInstance().getStatus()==2) {	//说明点读界面正在播放
                                if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {	//说明是复读模式
                                    Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                                    fragment.stopReReadModule();
                                }else{
                                    Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                                }
                            }
                        }
                    });


                    // The layout is hidden before the posted Runnable runs, even when that
                    // Runnable later returns early for a non-free unit.
                    linearLayout.setVisibility(View.GONE);

                }
            });

            // A title tap repeats the page-label handler step for step, so the whole unit row
            // behaves as one target.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same permission gate, free-module check and no-pay broadcast as the
                            // page-label handler.
                            if(ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()){
                                if(!isFreeModule(item)){
                                    Log.e("sdkmessage","点读切换目录 无权益" );

                                    Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                    intent.putExtra("sourceType","tongbuexercise");
                                    intent.putExtra("bookId",fragment.getBookId());
                                    UIHelper.sendBroadcast(mContext, intent);
                                    return;
                                }else{
                                    if(UniNseSDK.getInstance().getNewBookJson()!=null && UniNseSDK.getInstance().getNewBookJson().getPages()!=null &&UniNseSDK.getInstance().getNewBookJson().getPages().size()>0 ){
                                        List<NewBookPages> newBookPages11 = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        String moduleName = newBookPages11.get(0).getModuleName();
                                        List<NewBookPages> newBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        int count = 0;
                                        for (int i = 0; i < newBookPages.size(); i++) {
                                            if(!StringUtils.isEmpty(moduleName) && newBookPages.get(i)!=null && !StringUtils.isEmpty(newBookPages.get(i).getModuleName()) && newBookPages.get(i).getModuleName().equals(moduleName)){
                                                count++;
                                            }
                                        }

                                        // Same last-match rule: for a tag found at page indexes 4
                                        // and 5, the current page becomes 5.
                                        int curentpage = 0;
                                        for (int i = 0; i < newBookPages.size(); i++) {
                                            if(item!=null && !StringUtils.isEmpty(item.getBookTagId()) && newBookPages.get(i)!=null && !StringUtils.isEmpty(newBookPages.get(i).getCatalogId()) && newBookPages.get(i).getCatalogId().equals(item.getBookTagId())){
                                                curentpage = i;
                                            }
                                        }

                                        UniNseSDK.getInstance().setCurentPage(curentpage);
                                        UniNseSDK.getInstance().setRange(0+"-"+count);
                                    }
                                }
                            }else{
                                Log.e("sdkmessage","点读切换目录 有权益" );
                                UniNseSDK.getInstance().setFromModuleChange(true);

                            }
                            if(    NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord){
                                Intent intent2 = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                                UIHelper.sendBroadcast(mContext, intent2);
                            }
                            // Page-name navigation, followed by the optional exercise broadcast
                            // and the repeat-reading stop.
                            fragment.toPos(item.getPageName());

                            if(UniNseSDK.getInstance().isFromExercise() ){
                                Log.e("sdkmessage","点读切换目录广播" );
                                Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                intent.putExtra("modulename",item.getTitle());
                                intent.putExtra("unitname", item.getTitle());
                                intent.putExtra("bookid",fragment.getBookId());
                                intent.putExtra("type","diandu");

                                UIHelper.sendBroadcast(mContext, intent);
                            }

                            if (NewKBStandantPointAudioManager.getInstance().getStatus()==2) {	//说明点读界面正在播放
                                if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {	//说明是复读模式
                                    Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                                    fragment.stopReReadModule();
                                }else{
                                    Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                                }
                            }
                        }
                    });


                    // Hides the layout at once, the same as the page-label handler.
                    linearLayout.setVisibility(View.GONE);
                }
            });
        }

    }
    /**
     * Finds the first page whose catalog id equals the entry's book tag id, takes that page's
     * module name, and reports the module as free when the book json's resource map has an entry
     * for that name with index 0. It needs the SDK book json and its page list to be non-null,
     * because both are used without checks. Example: pages with catalog ids c1, c2 and modules A,
     * B, and tag c2, give B; B with index 0 gives true, while index 1 or no entry gives false.
     */
    public boolean isFreeModule(NewResBookCatalog item){
        String bookTagId = item.getBookTagId();
        NewBookJson newBookJson = UniNseSDK.getInstance().getNewBookJson();
        List<NewBookPages> pages = newBookJson.getPages();
        boolean isFreeModule =false;
        String moduleName = "";

        // Unlike the tap handlers, which keep the last matching page, this loop stops at the first
        // match. If nothing matches, moduleName keeps its initial value.
        for(int i=0;i<pages.size();i++){
            if(!StringUtils.isEmpty(bookTagId) && !Judge.isEmpty(pages.get(i).getCatalogId()) && pages.get(i).getCatalogId().equals(bookTagId)){
                moduleName = pages.get(i).getModuleName();
                break;
            }
        }

        HashMap<String, NewResObj> resobj1 = newBookJson.getResobj();
        // A null or empty resource map always makes the module count as not free.
        if(resobj1!=null && resobj1.size() >0 ){
            NewResObj newResObj = resobj1.get(moduleName);
            if(newResObj!=null && newResObj.getIndex()==0){
                isFreeModule =true;
            }
        }
        return isFreeModule;
    }
    /**
     * Same lookup as the catalog overload, applied to a unit's book tag id: the first matching
     * page gives the module name, and index 0 in the resource map means free. It has the same need
     * for a loaded book json with a non-null page list.
     */
    public boolean isFreeModule(NewUnitInfo item){

        String bookTagId = item.getBookTagId();
        NewBookJson newBookJson = UniNseSDK.getInstance().getNewBookJson();
        List<NewBookPages> pages = newBookJson.getPages();
        boolean isFreeModule =false;
        String moduleName = "";

        // Stops at the first page whose catalog id matches the tag, so only that page's module
        // name is used.
        for(int i=0;i<pages.size();i++){
            if(!StringUtils.isEmpty(bookTagId) && !Judge.isEmpty(pages.get(i).getCatalogId()) && pages.get(i).getCatalogId().equals(bookTagId)){
                moduleName = pages.get(i).getModuleName();
                break;
            }
        }

        HashMap<String, NewResObj> resobj1 = newBookJson.getResobj();
        // Returns true only when the map is non-empty and holds an entry for the module name with
        // index 0.
        if(resobj1!=null && resobj1.size() >0 ){
            NewResObj newResObj = resobj1.get(moduleName);
            if(newResObj!=null && newResObj.getIndex()==0){
                isFreeModule =true;
            }
        }
        return isFreeModule;
    }

}
