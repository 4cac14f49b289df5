/*
 * Shows a book's modules as list rows, each with a circular progress bar and a status text for its
 * download and unzip state. setItemsx stores the list in mitems and in the base adapter.
 * getItemViewType reads each row's view type from its BookInfo, and onCreateDefaultViewHolder
 * picks a layout for that type. Only type 4 rows are bound, through buildItem, which picks a title
 * from the SDK catalog or the module name. It then maps the item's numeric status and state string
 * onto ItemViewHolder's update methods, which write a state code back to the item and, when the
 * row is shown finished, to the database through DBManager. Under a GridLayoutManager every row
 * spans three columns.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.NewBatchDownloadFragment;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.norvivel.core.utils.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewBatchDownloadAdapter extends BaseRecyclerAdapter<BookInfo> {
    DownloadContext context = null;
    private Map<Integer, Integer> downLoadIds = Maps.newLinkedHashMap();
    private NewBatchDownloadFragment mFragment;
    /**
     * Last list passed to setItemsx; buildItem compares its size with the SDK catalog size to
     * decide whether catalog titles line up with rows by position.
     */
    List<BookInfo> mitems = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model, so getViewMode must return one of the codes handled
        // in onCreateDefaultViewHolder, or the row falls back to the title layout.
        BookInfo studyMo = getItem(position);
        return studyMo.getViewMode();
    }

    public NewBatchDownloadAdapter(Context context, NewBatchDownloadFragment fragment, int layoutId) {
        super(context, layoutId);
        this.mFragment=fragment;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 uses the title layout, types 2 and 3 use two different blank layouts, and 4 is a
        // download row; any other type gets the title layout, so creating a holder never fails for
        // an unknown code.
        switch (viewType){
            case 1:
                holder = new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
                break;
            case 2:
                holder = new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
                break;
            case 3:
                holder = new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank_white, parent, false));
                break;
            case 4:
                holder = new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_download, parent, false));
                break;
            default:
                holder = new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
                break;
        }
        return holder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, BookInfo model, int position) {
        // Only download rows receive data; title and blank rows keep what their inflated layout
        // shows, since nothing here sets the TextViewHolder title.
        switch (holder.getItemViewType()) {
            case 4:
                buildItem((ItemViewHolder) holder, model, position);
                break;
                default:
                    break;
        }
    }

       @Override
       public void onAttachedToRecyclerView(RecyclerView recyclerView) {
           super.onAttachedToRecyclerView(recyclerView);
           RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
           // The span lookup is installed only for a grid; with another layout manager rows are
           // placed as that manager decides.
           if (manager instanceof GridLayoutManager) {
               final GridLayoutManager gridManager = ((GridLayoutManager) manager);
               gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                   @Override
                   public int getSpanSize(int position) {
                       // every view type spans the full row
                       getItemViewType(position);
                       // Returning 3 makes each row fill its line only when the grid was created
                       // with three spans.
                       return 3;
                   }
               });
           }
       }


    public void setItemsx(List<BookInfo> items) {
        // A null list leaves both the shown rows and mitems as they were.
        if (items==null){
            return ;
        }
        mitems = items;
        Log.e("batchdownloadx", "sendRequest->newbook->adapter数组-> " + items.size());

        // Logs each module's name, zip tag and start page for tracing; it does not change the
        // rows.
        for (int i = 0; i < items.size();i++) {
            Log.e("batchdownloadx", "sendRequest->newbook->buildItemtitle-> " + items.get(i).getModuleName()+":"+items.get(i).getZipTag()
            +":"
                    +items.get(i).getPageStartNo())
            ;
        }
        // The rows are replaced like mitems, so a refreshed list does not repeat them.
        clear();
        addAll(items);
        // A full refresh is used because every position may have changed.
        notifyDataSetChanged();
    }

    private void buildItem(final ItemViewHolder holder, final BookInfo itemObj, int position) {
        // the row's module, whose state updateDownloaded records
        holder.update(position, itemObj.getPageStartNo(), itemObj);
        // For the new book format, the title comes from the SDK catalog entry at the same
        // position, but only when the catalog has exactly as many entries as mitems. For example,
        // with 12 entries and 12 rows, row 5 shows entry 5's title; with 11 entries and 12 rows,
        // every row shows its trimmed module name.
        if (UniNseSDK.getInstance().isNewKbBook()){
                List<NewResBookCatalog> newdatas = UniNseSDK.getInstance().getNewBookJson().getCatalog();
                if (newdatas!=null&&newdatas.size()>0&&newdatas.size()==mitems.size()){
                    Log.e("batchdownloadx", "sendRequest->newbook->buildItemtitle-> " + newdatas.get(position).getTitle());
                    holder.tvModule.setText(newdatas.get(position).getTitle());
                }else{
                    Log.e("batchdownloadx", "sendRequest->newbook->buildItemtitle-> " + itemObj.getModuleName().trim());
                    holder.tvModule.setText(itemObj.getModuleName().trim());
                }
        }else{
            Log.e("batchdownloadx", "sendRequest->newbook->buildItemtitle-> " + itemObj.getModuleName().trim());
            holder.tvModule.setText(itemObj.getModuleName().trim());
        }


        // In the new book format the first row is always shown finished, with no tag on its bar.
        // updateDownloaded also records UNZIPPED for it in the database each time it is bound.
        // Later rows use the same status mapping as the old format.
        if (UniNseSDK.getInstance().isNewKbBook()){
            if (position==0){
                holder.updateDownloaded();
            }else{
                // Tagging the bar with its holder lets taskActionOnClickListener get the row back
                // from the clicked view.
                holder.circleProgressBar.setTag(holder);
                // Status 1 means downloading and 2 means paused; both show the stored progress
                // cast to int, so a fractional 42.7 shows as 42, and both overwrite the item's
                // state code. Status 4, or a state of unzipped or downloaded, shows the row
                // finished.
                if (itemObj.getStatus() == 1) {
                    holder.updateNotDownloaded(1, (int) itemObj.getProgress());
                    itemObj.setState(BookModuleStateEnum.DOWNLOADING.getCode());
                } else if (itemObj.getStatus() == 2) {
                    holder.updateNotDownloaded(2, (int) itemObj.getProgress());
                    itemObj.setState(BookModuleStateEnum.PAUSE.getCode());
                } else if (itemObj.getStatus() == 4 || "unzipped".equals(itemObj.getState())||"downloaded".equals(itemObj.getState())) {
                    holder.updateDownloaded();
                    itemObj.setState(BookModuleStateEnum.DOWNLOADED.getCode());
                } else {
                    // The not-started case leaves the item's state unchanged and draws the bar at
                    // 30, not at the stored progress.
                    holder.updateNotDownloaded(0, 30);
                }
            }
        }else{
            // The old format applies the status mapping to every row, the first one included.
            holder.circleProgressBar.setTag(holder);
            if (itemObj.getStatus() == 1) {
                holder.updateNotDownloaded(1, (int) itemObj.getProgress());
                itemObj.setState(BookModuleStateEnum.DOWNLOADING.getCode());
            } else if (itemObj.getStatus() == 2) {
                holder.updateNotDownloaded(2, (int) itemObj.getProgress());
                itemObj.setState(BookModuleStateEnum.PAUSE.getCode());
            } else if (itemObj.getStatus() == 4 || "unzipped".equals(itemObj.getState())||"downloaded".equals(itemObj.getState())) {
                holder.updateDownloaded();
                itemObj.setState(BookModuleStateEnum.DOWNLOADED.getCode());
            } else {
                holder.updateNotDownloaded(0, 30);
            }
        }
    }


    /**
     * Gets back the ItemViewHolder that buildItem stored as the view's tag; a view with no tag is
     * ignored.
     */
    private final View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            executeTask(holder);
        }
    };


    /**
     * Reads the row's bar status; while the row is unzipping it returns at once, so a tap then has
     * no effect.
     */
    public void executeTask(ItemViewHolder holder) {
        final CircleProgressBar.Status status = holder.circleProgressBar.getStatus();
        if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.UnZip) {
            return;
        } else if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Loading
                || holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Waiting
                || holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Pause) {
        } else if (status == CircleProgressBar.Status.Finish) {
        } else if (status == CircleProgressBar.Status.Error) {
        }
    }

    /**
     * Holder for type 1 rows and unknown types; it looks up the title view once, when the holder
     * is created.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = ((TextView) itemView.findViewById(R.id.tv_title));
        }
    }

    /**
     * Holder for spacer rows; it keeps no view references because nothing is bound to them.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for download rows. Besides its views it remembers the bound BookInfo, position and
     * start page, so its update methods can write state back for that same item.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvModule;
        TextView tvStatus;
        CircleProgressBar circleProgressBar;
        LinearLayout linearLayout;
        private BookInfo bookInfo;
        /**
         * Holds the adapter position passed to update; checkCurrentHolder compares it with a
         * download task's id.
         */
        private int id_2;
        private int pageStartNo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvModule = itemView.findViewById(R.id.tv_module);
            tvStatus = itemView.findViewById(R.id.tv_status);
            circleProgressBar = itemView.findViewById(R.id.cp_progress);
            linearLayout = itemView.findViewById(R.id.ll_download);
        }
        /**
         * buildItem calls this before any other update method, because updateDownloaded passes the
         * stored bookInfo to the database.
         */
        public void update(int id, int pageStartNo, BookInfo bookInfo) {
            this.id_2 = id;
            this.pageStartNo = pageStartNo;
            this.bookInfo = bookInfo;
        }
        /**
         * 更新正在解压的状态
         *
         * @param currentOffset 已经解压的数量
         * @param totalLength   总共的压缩包里面的问题大小
         */
        public void updateUnZipping(long currentOffset, long totalLength) {
            tvStatus.setText("解压中");
            // Percent done, for example 250 of 1000 gives 0.25 × 100 = 25; a zero or negative
            // offset or total shows 0 instead of dividing.
            if (currentOffset > 0 && totalLength > 0) {
                circleProgressBar.setProgress((int) (((float) currentOffset / totalLength) * 100));
            } else {
                circleProgressBar.setProgress(0);
            }
            circleProgressBar.setStatus(CircleProgressBar.Status.UnZip);
        }



        /**
         * 更新完成的状态
         */
        public void updateDownloaded() {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            // Each call records the item as UNZIPPED in the database, so binding a finished row
            // writes that state again every time it is shown.
            DBManager.get().getBookInfoDao().updateDownloadTaskState(this.bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        public void updateDownloaded(long fileSize) {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            // The size is set on the item before the write, so the DAO receives the item with its
            // new size.
            bookInfo.setFileSize(fileSize);
            DBManager.get().getBookInfoDao().updateDownloadTaskState(this.bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        /**
         * 更新未开始下载和暂停下载的状态
         *
         * @param status   状态
         * @param progress 进度
         */
        public void updateNotDownloaded(int status, final int progress) {
            Log.e("recexxxx","updateNotDownloaded:"+progress);
            // The progress is set for every status, including not started, where buildItem passes
            // 30.
            circleProgressBar.setProgress(progress);
            // 2 shows paused and 1 shows downloading, both with the percentage in the text; any
            // other value shows not started without a percentage.
            switch (status) {
                case 2:
                    tvStatus.setText("已暂停 下载进度：" + progress + "%");
                    circleProgressBar.setStatus(CircleProgressBar.Status.Pause);
                    break;
                case 1:
                    tvStatus.setText("下载中 下载进度：" + progress + "%");
                    circleProgressBar.setStatus(CircleProgressBar.Status.Loading);
                    break;
                default:
                    tvStatus.setText("未开始");
                    circleProgressBar.setStatus(CircleProgressBar.Status.Waiting);
                    break;
            }
        }

        /**
         * 更新正在下载的状态
         */
        public void updateDownloading(int status, final long current, final long total) {
            // The status argument is not read; progress is current over total as a percent, for
            // example 3 of 12 gives 25.
            circleProgressBar.setProgress((int) (((float) current / total) * 100));
            circleProgressBar.setStatus(CircleProgressBar.Status.Loading);
            tvStatus.setText("正在下载");
        }

    }

    /**
     * Returns the holder stored as the task's tag, or null when that holder's id_2 differs from
     * the task's id; the tag must be an ItemViewHolder or the cast throws.
     */
    private ItemViewHolder checkCurrentHolder(final DownloadTask task) {
        ItemViewHolder holder = (ItemViewHolder) task.getTag();
        if (holder.id_2 != task.getId()) return null;
        return holder;
    }

}
