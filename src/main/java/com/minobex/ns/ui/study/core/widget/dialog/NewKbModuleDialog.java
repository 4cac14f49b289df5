/*
 * Shows a book's table of contents as a two-level list in a dialog and moves the host AActivity to
 * the page of the entry the user taps. The outer DialogAdapter binds one row per
 * NewResBookCatalog, and each title row builds a nested NewKbModuleSecondAdapter for that entry's
 * NewUnitInfo list. Both levels highlight the entry whose bookTagId equals the dialog's catalogId.
 * Every tap, at either level, runs the same posted sequence: a channel, permission and free-module
 * check against the book data held by UniNseSDK, SDK page and range updates, broadcasts,
 * AActivity.toPos, and stopReReadModule when the audio manager is in status 2 with end parameters
 * set. The dialog is dismissed as soon as a tap is handled, before the posted work runs.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.HashMap;
import java.util.List;

/**
 * Holds the catalog list, the host and the selected catalogId; the views and the adapter are only
 * created in onCreate, which Dialog runs when the dialog is first shown.
 */
public class NewKbModuleDialog extends Dialog {
    private Context mContext;
    private RecyclerView recyclerView;
    private ImageView cancelText;
    private DialogAdapter dialogAdapter;
    private String mtitle = "";
    /**
     * Host that every tap calls for getBookId, toPos and stopReReadModule, so it must be non-null
     * by the time a row is tapped.
     */
    private AActivity fragment;
    private List<NewResBookCatalog> catalogs;
    /**
     * bookTagId of the currently selected entry; both list levels compare against it to pick the
     * highlighted row, and each nested adapter copies it when its row is bound.
     */
    String catalogId;
    String pagename;

    /**
     * Only stores its arguments; no views exist yet, so notifyAdapter does nothing until the
     * dialog has been shown.
     */
    public NewKbModuleDialog(Context context, String title, int type, List<NewResBookCatalog> catalogs, AActivity fragment) {
        super(context);
        this.catalogs = catalogs;
        this.mContext = context;
        this.fragment = fragment;
        this.mtitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null root because setContentView on the next line attaches it to the
        // dialog's own window.
        View contentView = View.inflate(mContext, R.layout.dialog_module_new, null);
        setContentView(contentView);
        // Tapping outside the dialog closes it just like the cancel button does; neither path runs
        // any of the tap logic.
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        cancelText = (ImageView) contentView.findViewById(R.id.btn_cancel);
        dialogAdapter = new DialogAdapter(mContext, 0);

        // Uses a plain LinearLayoutManager, so the GridLayoutManager branch in
        // DialogAdapter.onAttachedToRecyclerView does not apply to this outer list.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(mContext));
        recyclerView.setAdapter(dialogAdapter);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The catalog list is handed over only after the layout manager and adapter are attached,
        // so the first layout pass already has its rows.
        dialogAdapter.setItems(catalogs);

    }

    public String getMtitle() {
        return mtitle;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * Replaces the title and the page name together; calling it does not refresh any bound rows.
     */
    public void setMtitle(String mtitle, String pagename) {
        this.mtitle = mtitle;
        this.pagename = pagename;
    }

    /**
     * Rebinding the outer rows makes buildTitleModule build fresh nested adapters, which copy the
     * current catalogId, so after setCatalogId this call updates the highlight at both levels.
     * Before onCreate the adapter is null and the call does nothing.
     */
    public void notifyAdapter() {
        if (null != dialogAdapter) {
            dialogAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Outer adapter; the view type of each row comes from its catalog entry, and only title rows
     * are filled with data.
     */
    class DialogAdapter extends BaseRecyclerAdapter<NewResBookCatalog> {

        public DialogAdapter(Context context, int type) {
            super(context, type);
        }

        @Override
        public int getItemViewType(int position) {
            final NewResBookCatalog item = getItem(position);
            return item.getViewMode();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int mode) {

            switch (mode) {
                case 5:

                    return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
                case 6:

                    return new ModuleItemViewHolder(mInflater.inflate(R.layout.us_dialog_module_item, parent, false));

                default:
                    return new ModuleTitleViewHolder(mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
            }
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder viewholder, NewResBookCatalog item, int position) {

            if (viewholder.getItemViewType() == 5) {

                buildTitleModule((ModuleTitleViewHolder) viewholder, item);
                return;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) layoutManager;
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        getItemViewType(position);
                        return 1;
                    }
                });

            }
        }


        /**
         * Title row: the entry title, its page label, and a nested RecyclerView that lists the
         * entry's units.
         */
        class ModuleTitleViewHolder extends RecyclerView.ViewHolder {

            TextView textView;
            TextView pageTvView;
            RecyclerView mRv;

            public ModuleTitleViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_title);
                mRv = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                pageTvView = (TextView) itemView.findViewById(R.id.tv_page);
            }
        }

        class ModuleItemViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public ModuleItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * Sets the texts, the highlight colour and the click listeners for a title row, then
         * attaches a new nested adapter for the entry's units; the work is repeated on every bind,
         * including after notifyAdapter.
         */
        private void buildTitleModule(ModuleTitleViewHolder viewholder, final NewResBookCatalog item) {

            viewholder.textView.setText(item.getTitle());
            // The page name is put inside fixed label text, so it is shown as given and is not
            // converted to a number.
            viewholder.pageTvView.setText("第" + item.getPageName() + "页");


            // Both colour branches run on every bind, so a recycled holder never keeps the
            // highlight of the row it showed before; categray_color2 marks the selected entry.
            if (null != item && !Judge.isEmpty(item.getBookTagId()) && item.getBookTagId().equals(catalogId)) {
                viewholder.textView.setTextColor(mContext.getResources().getColor(R.color.categray_color2));
            } else {
                viewholder.textView.setTextColor(mContext.getResources().getColor(R.color.categray_color5));
            }
            // The title and the page label go through the same click method, so tapping either one
            // does the same thing.
            viewholder.pageTvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    click(view, item);

                }
            });
            viewholder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    click(view, item);

                }
            });
            // A new nested adapter is made on each bind and given the dialog's catalogId at that
            // moment; a later setCatalogId only reaches it once the row is bound again.
            final NewKbModuleSecondAdapter newKbModuleSecondAdapter = new NewKbModuleSecondAdapter(NewKbModuleDialog.this.getContext(), 0);

            newKbModuleSecondAdapter.setCatalogId(catalogId);
            newKbModuleSecondAdapter.setItems(item.getUnitInfo());
            // A GridLayoutManager with one span lays the units out as a single column; it is
            // declared as LinearLayoutManager because GridLayoutManager extends it.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 1);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            viewholder.mRv.setLayoutManager(linearLayoutManager);
            viewholder.mRv.setAdapter(newKbModuleSecondAdapter);
            // Made visible explicitly on each bind so a holder always shows its unit list.
            viewholder.mRv.setVisibility(View.VISIBLE);
        }

        /**
         * Handles a tap on a catalog entry. The navigation runs in a Runnable posted to the tapped
         * view, while dismiss() at the end of this method closes the dialog right away.
         */
        public void click(View view, NewResBookCatalog item) {

            // View.post queues the Runnable on the main thread, so it runs on a later pass of the
            // loop, after the dismiss() below has already executed.
            view.post(new Runnable() {
                @Override
                public void run() {

                    // The check applies only on the TONGBUXUE channel when the SDK reports no
                    // permission; on any other channel, or when permission is present, the else
                    // branch only sets the module-change flag.
                    if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {

                        // A module that is not free sends the no-pay broadcast with the book id
                        // and returns, so toPos and the later broadcasts are skipped for this tap.
                        if (!isFreeModule(item)) {
                            Log.e("sdkmessage", "点读切换目录 无权益");
                            Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                            intent.putExtra("sourceType", "tongbuexercise");
                            intent.putExtra("bookId", fragment.getBookId());
                            UIHelper.sendBroadcast(mContext, intent);
                            return;
                        }


                        // Page and range are updated only when the SDK book data has at least one
                        // page; otherwise navigation still goes ahead without them.
                        if (null != UniNseSDK.getInstance().getNewBookJson() && null != UniNseSDK.getInstance().getNewBookJson().getPages() && UniNseSDK.getInstance().getNewBookJson().getPages().size() > 0) {

                            List<NewBookPages> newBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                            // The range is counted for the module named on the first page, not for
                            // the module of the tapped entry.
                            String modulename = newBookPages.get(0).getModuleName();

                            int total = 0;
                            List<NewBookPages> localnewBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                            // Counts the pages whose module name equals the first page's module
                            // name. For example, modules [A, A, B, A] give total 3; an empty first
                            // name gives 0.
                            for (int i = 0; i < localnewBookPages.size(); i++) {

                                if (!Judge.isEmpty(modulename) && null != localnewBookPages.get(i) && !Judge.isEmpty(localnewBookPages.get(i).getModuleName()) && localnewBookPages.get(i).getModuleName().equals(modulename)) {
                                    total += 1;
                                }
                            }

                            int curtnntPagAdapter = 0;//当前选中页码
                            // There is no break, so the last matching page wins: catalog ids [x,
                            // y, y] with bookTagId y give index 2, and no match leaves 0.
                            for (int k = 0; k < localnewBookPages.size(); k++) {

                                if (null != item && !Judge.isEmpty(item.getBookTagId()) && null != localnewBookPages.get(k) && !Judge.isEmpty(localnewBookPages.get(k).getCatalogId()) && localnewBookPages.get(k).getCatalogId().equals(item.getBookTagId())) {

                                    curtnntPagAdapter = k;
                                }

                            }

                            UniNseSDK.getInstance().setCurentPage(curtnntPagAdapter);
                            // The range runs from 0 up to the count found above, for example "0-3"
                            // when three pages share the first page's module.
                            UniNseSDK.getInstance().setRange("0-" + total);
                        }
                    } else {
                        Log.e("sdkmessage", "点读切换目录 有权益");
                        UniNseSDK.getInstance().setFromModuleChange(true);
                    }


                    // If the audio manager is in the isKnow or isWord state, a broadcast is sent
                    // before navigating away from the current page.
                    if (NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord) {

                        Intent intent = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                        UIHelper.sendBroadcast(mContext, intent);
                    }
                    // Navigation uses the page name of the entry itself, not the index found in
                    // the loop above.
                    fragment.toPos(item.getPageName());


                    // When the SDK was opened from an exercise, the switch-module broadcast is
                    // sent; the entry title is put in both modulename and unitname.
                    if (UniNseSDK.getInstance().isFromExercise()) {
                        Log.e("sdkmessage", "点读切换目录广播");
                        Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                        intent.putExtra("modulename", item.getTitle());
                        intent.putExtra("unitname", item.getTitle());
                        intent.putExtra("bookid", fragment.getBookId());
                        intent.putExtra("type", "diandu");
                        UIHelper.sendBroadcast(mContext, intent);
                    }

                    //标准点读
                    if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                        // In status 2, end parameters being set is what triggers stopReReadModule;
                        // without them the tap only logs.
                        if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {

                            //关闭复读
                            Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                          fragment.stopReReadModule();
                        } else {

                            Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                        }
                    }
                }
            });
            // Runs before the posted Runnable, so the dialog is already closing when the
            // navigation work starts.
            dismiss();

        }


        /**
         * A catalog entry counts as free when the first page whose catalogId equals its bookTagId
         * belongs to a module that has a resource entry with index 0. For example, a page in
         * module M whose resobj entry has index 0 gives true, and index 2 gives false. This reads
         * the SDK book data without a null check, so it must already be loaded.
         */
        public boolean isFreeModule(NewResBookCatalog item) {

            String bookTagId = item.getBookTagId();
            NewBookJson newBookJson = UniNseSDK.getInstance().getNewBookJson();

            List<NewBookPages> pages = newBookJson.getPages();
            String moudlename = "";
            // Unlike the page index search in click, this loop stops at the first matching page.
            for (int j = 0; j < pages.size(); j++) {
                if (!Judge.isEmpty(pages.get(j).getCatalogId()) && pages.get(j).getCatalogId().equals(bookTagId)) {
                    moudlename = pages.get(j).getModuleName();
                    break;
                }
            }
            HashMap<String, NewResObj> resobj = newBookJson.getResobj();
            boolean isfree = false;
            // A missing or empty resource map, or no entry for that module name, leaves the result
            // false, so the tap is treated as a paid module.
            if (null != resobj && resobj.size() > 0) {

                NewResObj newResObj = resobj.get(moudlename);
                if (null != newResObj) {
                    int index = newResObj.getIndex();
                    if (index == 0)
                        isfree = true;
                }
            }

            return isfree;
        }

        /**
         * Same rule as the catalog overload, applied to a unit's bookTagId.
         */
        public boolean isFreeModule(NewUnitInfo item) {

            String bookTagId = item.getBookTagId();
            NewBookJson newBookJson = UniNseSDK.getInstance().getNewBookJson();

            List<NewBookPages> pages = newBookJson.getPages();
            String moudlename = "";
            for (int j = 0; j < pages.size(); j++) {
                if (!Judge.isEmpty(pages.get(j).getCatalogId()) && pages.get(j).getCatalogId().equals(bookTagId)) {
                    moudlename = pages.get(j).getModuleName();
                    break;
                }
            }
            HashMap<String, NewResObj> resobj = newBookJson.getResobj();
            boolean isfree = false;
            if (null != resobj && resobj.size() > 0) {

                NewResObj newResObj = resobj.get(moudlename);
                if (null != newResObj) {
                    int index = newResObj.getIndex();
                    if (index == 0)
                        isfree = true;
                }
            }

            return isfree;
        }

        /**
         * Nested adapter for the units of one catalog entry. It keeps its own catalogId, copied in
         * at bind time, which hides the dialog's field inside this class.
         */
        class NewKbModuleSecondAdapter extends BaseRecyclerAdapter<NewUnitInfo> {


            String catalogId;

            public String getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(String catalogId) {
                this.catalogId = catalogId;
            }


            public NewKbModuleSecondAdapter(Context context, int type) {
                super(context, type);
            }

            @Override
            public int getItemViewType(int position) {
                final NewUnitInfo item = getItem(position);
                return item.getViewMode();
            }

            @Override
            protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int mode) {

                // Every unit row uses a single layout, so the cast to ItemViewHolder in
                // onBindDefaultViewHolder holds for every mode.
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_voice_re, parent, false));
            }

            @Override
            protected void onBindDefaultViewHolder(RecyclerView.ViewHolder viewholder, NewUnitInfo item, int position) {

                buildItem((ItemViewHolder) viewholder, item);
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

            /**
             * Fills one unit row and its selected or normal styling, then wires the page label and
             * the title to the same tap sequence used by the outer list.
             */
            private void buildItem(ItemViewHolder viewholder, final NewUnitInfo item) {

                viewholder.title.setText(item.getTitle());
                viewholder.page.setText("第" + item.getPageName() + "页");

                // A unit is selected only when both catalogId and its bookTagId are non-empty and
                // equal, so a null catalogId leaves every row unselected.
                if (!Judge.isEmpty(catalogId) && null != item && !Judge.isEmpty(item.getBookTagId()) && item.getBookTagId().equals(catalogId)) {
                    // The selected style sets colour, bold text, a visible marker icon and the
                    // ll_bgx background together.
                    viewholder.title.setTextColor(mContext.getResources().getColor(R.color.categray_color2));
                    viewholder.page.setTextColor(mContext.getResources().getColor(R.color.categray_color2));
                    viewholder.page.setTypeface(null, Typeface.BOLD);
                    viewholder.title.setTypeface(null, Typeface.BOLD);
                    viewholder.iv.setVisibility(View.VISIBLE);
                    viewholder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.ll_bgx));
                } else {

                    // Every property set in the selected branch is reset here, because holders are
                    // recycled and would otherwise keep a previous row's highlight. INVISIBLE
                    // keeps the icon's space, so the text does not shift between states.
                    viewholder.page.setTypeface(null, Typeface.NORMAL);
                    viewholder.title.setTypeface(null, Typeface.NORMAL);
                    viewholder.iv.setVisibility(View.INVISIBLE);
                    viewholder.page.setTextColor(mContext.getResources().getColor(R.color.categray_color4));
                    viewholder.title.setTextColor(mContext.getResources().getColor(R.color.categray_color3));
                    viewholder.rlback.setBackground(mContext.getResources().getDrawable(R.drawable.ll_bgx_normal));
                }
                // Tapping the page label runs the same posted sequence as DialogAdapter.click,
                // with the unit in place of the catalog entry.
                viewholder.page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Posted so that it runs after dismiss() below has already been called in
                        // this same click handler.
                        view.post(new Runnable() {
                            @Override
                            public void run() {

                                //点读切换目录
                                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {

                                    // Calls the NewUnitInfo overload of isFreeModule on the outer
                                    // DialogAdapter.
                                    if (!isFreeModule(item)) {
                                        Log.e("sdkmessage", "点读切换目录 无权益");
                                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                        intent.putExtra("sourceType", "tongbuexercise");
                                        intent.putExtra("bookId", fragment.getBookId());
                                        UIHelper.sendBroadcast(mContext, intent);
                                        return;
                                    }


                                    if (null != UniNseSDK.getInstance().getNewBookJson() && null != UniNseSDK.getInstance().getNewBookJson().getPages() && UniNseSDK.getInstance().getNewBookJson().getPages().size() > 0) {

                                        List<NewBookPages> newBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        // As in the outer click path, the range is counted for the
                                        // module named on the first page of the book.
                                        String modulename = newBookPages.get(0).getModuleName();

                                        int total = 0;
                                        List<NewBookPages> localnewBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        for (int i = 0; i < localnewBookPages.size(); i++) {

                                            if (!Judge.isEmpty(modulename) && null != localnewBookPages.get(i) && !Judge.isEmpty(localnewBookPages.get(i).getModuleName()) && localnewBookPages.get(i).getModuleName().equals(modulename)) {
                                                total += 1;
                                            }
                                        }

                                        int curtnntPagAdapter = 0;//当前选中页码
                                        // The last page whose catalogId equals the unit's
                                        // bookTagId becomes the current page; with no match it
                                        // stays 0.
                                        for (int k = 0; k < localnewBookPages.size(); k++) {

                                            if (null != item && !Judge.isEmpty(item.getBookTagId()) && null != localnewBookPages.get(k) && !Judge.isEmpty(localnewBookPages.get(k).getCatalogId()) && localnewBookPages.get(k).getCatalogId().equals(item.getBookTagId())) {

                                                curtnntPagAdapter = k;
                                            }

                                        }

                                        UniNseSDK.getInstance().setCurentPage(curtnntPagAdapter);
                                        UniNseSDK.getInstance().setRange("0-" + total);
                                    }
                                } else {
                                    Log.e("sdkmessage", "点读切换目录 有权益");
                                    UniNseSDK.getInstance().setFromModuleChange(true);
                                }

                                if (NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord) {

                                    Intent intent = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                // The unit's own page name decides where the host moves.
                                fragment.toPos(item.getPageName());


                                if (UniNseSDK.getInstance().isFromExercise()) {
                                    Log.e("sdkmessage", "点读切换目录广播");
                                    Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                    intent.putExtra("modulename", item.getTitle());
                                    intent.putExtra("unitname", item.getTitle());
                                    intent.putExtra("bookid", fragment.getBookId());
                                    intent.putExtra("type", "diandu");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }

                                //标准点读
                                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                                    if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {

                                        //关闭复读
                                        Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                                        fragment.stopReReadModule();
                                    } else {

                                        Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                                    }
                                }
                            }
                        });
                        // Closes the dialog before the posted Runnable runs.
                        dismiss();

                    }
                });
                // Tapping the title does the same as tapping the page label above.
                viewholder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        view.post(new Runnable() {
                            @Override
                            public void run() {

                                //点读切换目录
                                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {

                                    if (!isFreeModule(item)) {
                                        Log.e("sdkmessage", "点读切换目录 无权益");
                                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                        intent.putExtra("sourceType", "tongbuexercise");
                                        intent.putExtra("bookId", fragment.getBookId());
                                        UIHelper.sendBroadcast(mContext, intent);
                                        return;
                                    }


                                    if (null != UniNseSDK.getInstance().getNewBookJson() && null != UniNseSDK.getInstance().getNewBookJson().getPages() && UniNseSDK.getInstance().getNewBookJson().getPages().size() > 0) {

                                        List<NewBookPages> newBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        String modulename = newBookPages.get(0).getModuleName();

                                        int total = 0;
                                        List<NewBookPages> localnewBookPages = UniNseSDK.getInstance().getNewBookJson().getPages();
                                        for (int i = 0; i < localnewBookPages.size(); i++) {

                                            if (!Judge.isEmpty(modulename) && null != localnewBookPages.get(i) && !Judge.isEmpty(localnewBookPages.get(i).getModuleName()) && localnewBookPages.get(i).getModuleName().equals(modulename)) {
                                                total += 1;
                                            }
                                        }

                                        int curtnntPagAdapter = 0;//当前选中页码
                                        // Picks the last page whose catalogId equals the unit's
                                        // bookTagId, as the other tap paths do, falling back to 0.
                                        for (int k = 0; k < localnewBookPages.size(); k++) {

                                            if (null != item && null != localnewBookPages.get(k) && !Judge.isEmpty(localnewBookPages.get(k).getCatalogId()) && localnewBookPages.get(k).getCatalogId().equals(item.getBookTagId())) {

                                                curtnntPagAdapter = k;
                                            }

                                        }

                                        UniNseSDK.getInstance().setCurentPage(curtnntPagAdapter);
                                        UniNseSDK.getInstance().setRange("0-" + total);
                                    }
                                } else {
                                    Log.e("sdkmessage", "点读切换目录 有权益");
                                    UniNseSDK.getInstance().setFromModuleChange(true);
                                }

                                if (NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isKnow() || NewKBStandantPointAudioManager.getmNewKBStandantPointAudioManager().isWord) {

                                    Intent intent = new Intent("com.minobex.ns.ui.touch.exit.wordm");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                // The host moves to the unit's page after any word-mode exit
                                // broadcast has been sent.
                                fragment.toPos(item.getPageName());


                                if (UniNseSDK.getInstance().isFromExercise()) {
                                    Log.e("sdkmessage", "点读切换目录广播");
                                    Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                    intent.putExtra("modulename", item.getTitle());
                                    intent.putExtra("unitname", item.getTitle());
                                    intent.putExtra("bookid", fragment.getBookId());
                                    intent.putExtra("type", "diandu");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }

                                //标准点读
                                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                                    // Repeat playback is stopped only when the audio manager has
                                    // end parameters set.
                                    if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {

                                        //关闭复读
                                        Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                                        fragment.stopReReadModule();
                                    } else {

                                        Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                                    }
                                }
                            }
                        });
                        // Dismissed immediately, as in the other tap paths, and the posted work
                        // finishes after the dialog has closed.
                        dismiss();

                    }
                });

            }
        }
    }
}
