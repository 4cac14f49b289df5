/*
 * Shows a book's catalog in a dialog as a list of title rows and item rows. It colours the row
 * that matches the current title and page, and on a tap it moves the owning fragment to that row's
 * page and closes. The caller passes the catalog list, the current title and page, and the
 * fragment. onCreate builds the adapter from catalogs. Calling setMtitle or setCurrentPos and then
 * notifyAdapter re-colours the rows while the dialog is open. Each tap posts its work to the
 * tapped view and then calls dismiss. Navigation, the permission gate, broadcasts and stopping
 * repeat-read therefore run only after the click handler has returned.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.List;

public class ModuleDialog extends Dialog {

    RecyclerView recyclerView;
    Context mContext;
    TextView cancelText;
    private ImageView ivclose;
    /**
     * Catalog rows, held by reference. The adapter displays them, and the highlight loops scan
     * them by index. The span test only finds a single span when pNumber rises from row to row.
     */
    private List<RespBookCatalog> catalogs;
    private DialogAdapter dialogAdapter;
    private BaseFragment fragment;
    /**
     * Current page number, compared with each row's pNumber. It is set from the constructor's cat
     * argument or the setters, and read only while rows are being bound.
     */
    private int currentPos=0;
    /**
     * Title of the current module. A row can be highlighted only when its title equals this string
     * exactly.
     */
    private String mtitle="";
    /**
     * Book id read by the tap handlers for the jh1_V2 star check and the DBManager page lookup. It
     * stays null until setBookid is called.
     */
    private String bookid;

    /**
     * cat becomes currentPos. No views are created here; onCreate builds them when the dialog is
     * first shown.
     */
    public ModuleDialog(Context context, String title, int cat, List<RespBookCatalog> list, BaseFragment fragment) {
        super(context);
        this.catalogs = list;
        this.mContext = context;
        this.fragment = fragment;
        this.mtitle = title;
        this.currentPos = cat;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the layout is attached only through setContentView on
        // the dialog window.
        View view = View.inflate(mContext, R.layout.dialog_module, null);
        setContentView(view);

        // Tapping outside the dialog closes it, just as the close icon below does.
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivclose = (ImageView) view.findViewById(R.id.iv_close);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialogAdapter = new DialogAdapter(mContext, 0);
        // A LinearLayoutManager is used, so the GridLayoutManager span lookup in
        // onAttachedToRecyclerView is not installed for this list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(dialogAdapter);
        // The adapter shows the same list the highlight loops scan through catalogs, so both always see
        // the same entries.
        dialogAdapter.setItems(catalogs);

    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

    /**
     * Updates title and page together, so the next notifyAdapter re-colours rows against a
     * matching pair.
     */
    public void setMtitle(String mtitle,int cat) {
        this.mtitle = mtitle;
        this.currentPos = cat;
    }

    /**
     * dialogAdapter is null until onCreate runs, so a call before the first show does nothing.
     * After that, every visible row is rebound and re-coloured from mtitle and currentPos.
     */
    public void notifyAdapter() {
        if (dialogAdapter != null)
            dialogAdapter.notifyDataSetChanged();
    }

    /**
     * Each row's view type comes straight from its viewMode. Title rows and item rows use the same
     * colouring rules but differ in text prefix and tap handling.
     */
    class DialogAdapter extends BaseRecyclerAdapter<RespBookCatalog> {

        public DialogAdapter(Context context, int mode) {
            super(context, mode);
        }

        @Override
        public int getItemViewType(int position) {
            // viewMode is returned as is. Any value other than 5 or 6 falls into the default
            // branch and gets the title layout.
            RespBookCatalog item = getItem(position);
            return item.getViewMode();
        }

        // View type 5 is a title row, 6 an item row
        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 6:
                    return new ModuleItemViewHolder(
                            mInflater.inflate(R.layout.us_dialog_module_item, parent, false));
                case 5:
                    return new ModuleTitleViewHolder(
                            mInflater.inflate(R.layout.us_dialog_module_title, parent, false));
                default:
                    return new ModuleTitleViewHolder(
                            mInflater.inflate(R.layout.us_dialog_module_title, parent, false));

            }
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RespBookCatalog model, int position) {
            // Switches on the holder's type, not the model. A row of any other type gets a title
            // holder, but no text, colour or click handler is set on it here.
            int itemViewType = holder.getItemViewType();
            switch (itemViewType) {
                case 6:
                    buildItemModule((ModuleItemViewHolder) holder, model);
                    break;
                case 5:
                    buildTitleModule((ModuleTitleViewHolder) holder, model);
                    break;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
                // Every type maps to one span, so in a grid each row would take a single column.
                // The switch returns 1 in every case.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (getItemViewType(position)) {
                            case 6:
                            case 5:
                                return 1;//每个项占一列
                            default:
                                return 1;
                        }
                    }
                });
            }

        }

        /**
         * Sets the text, picks a colour, then wires the tap. A row is gray when its title is empty
         * or differs from mtitle, and in the main colour when it matches. The exception is when
         * mtitle contains "Language in use": the row starts gray and is lit only if currentPos
         * falls inside a catalog span and lies within 3 pages of the row's pNumber.
         */
        private void buildTitleModule(ModuleTitleViewHolder holder, final RespBookCatalog item) {
            holder.textView.setText(item.getTitle());
            Log.e("zzzabc", mtitle + ":::" + item.getTitle());
            // The channel only decides which main colour resource is used: sdk_app_main_color
            // here, sdk_main_color in the else branch.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                if (item == null || StringUtils.isEmpty(item.getTitle())) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                } else if (item.getTitle().equals(mtitle)) {
                    Log.e("zzzabc222", mtitle);
                    if (mtitle.contains("Language in use")) {
                        // Gray is the fallback. The loop below overrides it only when some span
                        // holds currentPos.
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                        for (int i = 0; i < catalogs.size(); i++) {
                            RespBookCatalog module = catalogs.get(i);
                            if (i <= catalogs.size() - 2) {
                                RespBookCatalog module2 = catalogs.get(i + 1);
                                // For "Language in use" titles, several rows share one title, so
                                // this finds the catalog span holding currentPos: catalogs[i].pNumber
                                // <= currentPos < catalogs[i+1].pNumber. The last entry never opens a
                                // span, so for a page past it the row keeps the gray set above.
                                if (currentPos >= module.getPNumber() && currentPos < module2.getPNumber()) {
                                    // Example: spans start at pages 10 and 20 and currentPos is
                                    // 12. A row with pNumber 10 gives |12 - 10| = 2 and is lit; a
                                    // row with pNumber 16 gives 4 and stays gray.
                                    if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                                    } else {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                                    }
                                }
                            }
                        }
                    } else {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                    }
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                }
            } else {
                if (item == null || StringUtils.isEmpty(item.getTitle())) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                } else if (item.getTitle().equals(mtitle)) {
                    Log.e("zzzabc222", mtitle);
                    // Same span-and-distance test as the branch above, using sdk_main_color.
                    if (mtitle.contains("Language in use")) {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                        for (int i = 0; i < catalogs.size(); i++) {
                            RespBookCatalog module = catalogs.get(i);
                            if (i <= catalogs.size() - 2) {
                                RespBookCatalog module2 = catalogs.get(i + 1);
                                if (currentPos >= module.getPNumber() && currentPos < module2.getPNumber()) {
                                    if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                                    } else {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                                    }
                                }
                            }
                        }
                    } else {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                    }
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                }
            }
            // The click handler captures item and reads bookid and the channel when the posted
            // work runs, not when the row was bound.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The work is posted to the tapped view's queue, so it runs after onClick, and
                    // the dismiss call in it, have returned.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The page gate applies only to the TONGBUXUE channel when the SDK
                            // reports no permission. Any other case skips straight to navigation,
                            // after flagging the change as coming from the module list.
                            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {

                                // For book jh1_V2, a star title row jumps through toJh1StarPos to
                                // pNumber + 1 and returns. The broadcast and repeat-read steps
                                // below are skipped.
                                if (!StringUtils.isEmpty(bookid) && bookid.equals("jh1_V2") && item.getVideo() != null && item.getVideo().equals("star")) {
                                    fragment.toJh1StarPos(Integer.valueOf(item.getPNumber()) + 1);
                                    return;
                                } else {
                                    List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookid);
                                    // When no BookInfo list is found, or it has two or fewer
                                    // entries, no gate applies and navigation below proceeds
                                    // without setting page or range.
                                    if (list != null && list.size() > 2) {

                                        // The free area ends at the third entry's start page, or
                                        // at the second entry's for ids containing "joinin".
                                        // Example: start pages 1, 8 and 15 give epos 15, so
                                        // pNumber 14 is allowed; for a joinin book epos is 8.
                                        int epos = list.get(2).getPageStartNo();
                                        if (bookid.contains("joinin"))
                                            epos = list.get(1).getPageStartNo();
                                        boolean canClick = item != null && item.getPNumber() < epos;
                                        if (canClick) {
                                            UniNseSDK.getInstance().setCurentPage(item.getPNumber());
                                            // The range end always comes from the third entry,
                                            // joinin books included. With start page 15 and
                                            // pNumber 3 the range is "3-14".
                                            int endPos = list.get(2).getPageStartNo() - 1;
                                            UniNseSDK.getInstance().setRange(item.getPNumber() + "-" + endPos);
                                        } else {
                                            // Locked row: a nopay broadcast carrying the book id
                                            // is sent and nothing else happens.
                                            Log.e("sdkmessage", "点读切换目录 无权益");
                                            Intent nopayIntent = new Intent("com.minobex.ns.sdk.nopay");
                                            nopayIntent.putExtra("sourceType", "tongbuexercise");
                                            nopayIntent.putExtra("bookId", bookid);
                                            UIHelper.sendBroadcast(mContext, nopayIntent);
                                            return;
                                        }
                                    }
                                }
                            } else {
                                Log.e("sdkmessage", "点读切换目录 有权益");
                                UniNseSDK.getInstance().setFromModuleChange(true);
                            }

                            // Star rows go through toJh1StarPos and all others through toPos, both
                            // with the row's unshifted pNumber.
                            if (item != null && item.getVideo() != null && item.getVideo().equals("star"))
                                fragment.toJh1StarPos(Integer.valueOf(item.getPNumber()));
                            else
                                fragment.toPos(Integer.valueOf(item.getPNumber()));
                            // When the SDK flags that the user came from an exercise, a
                            // switch.module broadcast carries the row's cname and title, an empty
                            // bookid and type "diandu".
                            if (UniNseSDK.getInstance().isFromExercise()) {
                                Log.e("sdkmessage", "点读切换目录广播");
                                Intent intent = new Intent("com.minobex.ns.activity.switch.module");
                                intent.putExtra("modulename", item.getCname());
                                intent.putExtra("unitname", item.getTitle());
                                intent.putExtra("bookid", "");
                                intent.putExtra("type", "diandu");
                                UIHelper.sendBroadcast(mContext, intent);
                            }
                            // When the audio manager reports status 2 and has end params, the
                            // fragment's repeat-read module is stopped after the jump. Status 2
                            // without end params only writes a log line.
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                if (null != NewStandantPointAudioManager.getInstance().getEndParams()) {
                                    Log.e("sdk_module", "目录点击 --> 复读模式item :1111");
                                    fragment.stopReReadModule();
                                } else {
                                    Log.e("sdk_module", "目录点击 --> 复读模式item :2222");
                                }
                            }
                        }
                    });

                    // Closes right away; the posted navigation runs afterwards.
                    dismiss();
                }
            });
        }

        /**
         * True when pageNumber is at or after startNumber. Example: (10, 10) and (10, 12) give
         * true, (10, 9) gives false.
         */
        public boolean isCurrentItem(int startNumber, int pageNumber) {
            return pageNumber >= startNumber;
        }

        /**
         * Item rows reuse the title colouring and prefix the text with a bullet. Their tap handler
         * differs from the title row's only in the gated TONGBUXUE path and in not flagging a
         * module change, sending the exercise broadcast or logging.
         */
        private void buildItemModule(ModuleItemViewHolder holder, final RespBookCatalog item) {
            holder.textView.setText("• " + item.getTitle());
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                if (item == null || StringUtils.isEmpty(item.getTitle())) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                } else if (item.getTitle().equals(mtitle)) {
                    if (mtitle.contains("Language in use")) {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                        for (int i = 0; i < catalogs.size(); i++) {
                            RespBookCatalog module = catalogs.get(i);
                            if (i <= catalogs.size() - 2) {
                                RespBookCatalog module2 = catalogs.get(i + 1);
                                if (currentPos >= module.getPNumber() && currentPos < module2.getPNumber()) {
                                    if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                                    } else {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                                    }
                                }
                            }
                        }
                    } else {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_app_main_color));
                    }
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                }
            } else {
                if (item == null || StringUtils.isEmpty(item.getTitle())) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                } else if (item.getTitle().equals(mtitle)) {
                    if (mtitle.contains("Language in use")) {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                        for (int i = 0; i < catalogs.size(); i++) {
                            RespBookCatalog module = catalogs.get(i);
                            if (i <= catalogs.size() - 2) {
                                RespBookCatalog module2 = catalogs.get(i + 1);
                                if (currentPos >= module.getPNumber() && currentPos < module2.getPNumber()) {
                                    if (Math.abs(currentPos - item.getPNumber()) <= 3) {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                                    } else {
                                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                                    }
                                }
                            }
                        }
                    } else {
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.sdk_main_color));
                    }
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.main_gray));
                }
            }
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {

                                // Unlike title rows, a jh1_V2 star item jumps to pNumber itself,
                                // without adding 1.
                                if (!StringUtils.isEmpty(bookid) && bookid.equals("jh1_V2") && item.getVideo() != null && item.getVideo().equals("star")) {
                                    fragment.toJh1StarPos(Integer.valueOf(item.getPNumber()));
                                    return;
                                } else {
                                    List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookid);
                                    // Here the limit is always the third entry's start page, with
                                    // no joinin case. An allowed row navigates directly without
                                    // setting SDK page or range. When the list has two or fewer
                                    // entries nothing navigates in this path, because the toPos
                                    // calls below belong to the outer else branch.
                                    if (list != null && list.size() > 2) {
                                        int epos = list.get(2).getPageStartNo();
                                        if (item != null && item.getPNumber() < epos) {
                                            fragment.toPos(Integer.valueOf(item.getPNumber()));
                                        } else {
                                            Log.e("sdkmessage", "点读切换目录 无权益");
                                            Intent nopayIntent = new Intent("com.minobex.ns.sdk.nopay");
                                            nopayIntent.putExtra("sourceType", "tongbuexercise");
                                            nopayIntent.putExtra("bookId", bookid);
                                            UIHelper.sendBroadcast(mContext, nopayIntent);
                                            return;
                                        }
                                    }
                                }

                            } else if (item != null && !StringUtils.isEmpty(item.getVideo()) && item.getVideo() != null && item.getVideo().equals("star"))
                                fragment.toJh1StarPos(Integer.valueOf(item.getPNumber()));
                            else
                                fragment.toPos(Integer.valueOf(item.getPNumber()));

                            // Also runs after a gated item has navigated, stopping repeat-read the
                            // same way as for title rows.
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                if (null != NewStandantPointAudioManager.getInstance().getEndParams()) {
                                    fragment.stopReReadModule();
                                }
                            }
                        }
                    });

                    // Closes immediately, before the posted work runs.
                    dismiss();
                }
            });
        }

        /**
         * Both holders find tv_title, so each of the two row layouts must expose a TextView with
         * that id.
         */
        class ModuleItemViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ModuleItemViewHolder(View itemView) {
                super(itemView);
                textView =  itemView.findViewById(R.id.tv_title);
            }
        }

        class ModuleTitleViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ModuleTitleViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_title);
            }
        }

    }
}
