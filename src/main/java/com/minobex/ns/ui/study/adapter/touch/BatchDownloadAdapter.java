/*
 * Lists a book's modules in a RecyclerView and downloads their packages in parallel with
 * OkDownload. Each BookInfo picks its layout through getViewMode: 1 is a title row, 2 and 3 are
 * blank spacer rows, 4 is a download row, and any other value falls back to a title row. setItemsx
 * starts one task per item and then replaces the adapter contents. When a task completes, its
 * archive is unzipped next to it and deleted, and the module is stored as UNZIPPED. ItemViewHolder
 * methods show download and unzip progress as a percentage on a CircleProgressBar.
 */
package com.minobex.ns.ui.study.adapter.touch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.ui.study.core.utils.UnzipUtil;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.CircleProgressBar;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.BatchDownloadFragment;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.norvivel.core.utils.Maps;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchDownloadAdapter extends BaseRecyclerAdapter<BookInfo> {


    /**
     * Host fragment, asked in buildItem whether batch download is running.
     */
    private BatchDownloadFragment mFragment;


    public BatchDownloadAdapter(Context context, BatchDownloadFragment fragment, int layoutResId) {
        super( context, layoutResId);
        this.mFragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's view mode doubles as the RecyclerView view type, which
        // onCreateDefaultViewHolder maps to a layout.
        return getItem(position).getViewMode();
    }
    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case 1:
                return new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title,parent,false));

            case 4:
                return new ItemViewHolder(mInflater.inflate(R.layout.us_list_cell_download, parent, false));
            case 2:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank, parent, false));
            case 3:
                return new BlankViewHolder(mInflater.inflate(R.layout.list_cell_blank_white, parent, false));
            default:
                return new TextViewHolder(mInflater.inflate(R.layout.s_list_cell_index_title, parent, false));
        }
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, BookInfo file, int position) {
        int itemType = holder.getItemViewType();

        // Title and blank rows need no binding, so only download rows (type 4) are filled with
        // data.
        switch (itemType) {
            case 4:
                buildItem((ItemViewHolder) holder, file, position);
                break;

        }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, each row asks for a span size of 3 whatever its type, so with a span count of
        // 3 every row fills a whole line.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return 3;
                }
            });
        }
    }
    /**
     * Insertion-ordered map whose keys buildItem walks when batch download is not running.
     */
    private  Map<Integer, Integer> downLoadIds = Maps.newLinkedHashMap();


    /**
     * 并行下载
     */
    public void setItemsx(List<BookInfo> items) {
        if(items!=null) {
            // One listener serves all tasks. taskStart does nothing, and only taskEnd acts.
            DownloadListener2 downloadListener2 = new DownloadListener2() {
                @Override
                public void taskStart(DownloadTask task) {

                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                    // 包解压到书的目录（包内以模块名为首层目录），记为已解压
                    if (cause == EndCause.COMPLETED) {
                        // The tag set in the loop below is the BookInfo, which leads the finished
                        // task back to its module.
                        BookInfo bookInfo = (BookInfo) task.getTag();
                        // The size is read here because the archive is deleted a few steps later.
                        bookInfo.setFileSize(task.getFile().length());
                        UnzipUtil.decompressFile(task.getFile().getParent(), task.getFile().getAbsolutePath());
                        task.getFile().delete();
                        DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
                    }
                }
            };
            DownloadContext.QueueSet queueSet = new DownloadContext.QueueSet();
            // Progress callbacks are throttled to at most one every 150 ms per task.
            queueSet.setMinIntervalMillisCallbackProcess(150);
            // 解压在下载线程上做
            queueSet.setAutoCallbackToUIThread(false);
            DownloadContext.Builder builder = queueSet.commit();
            for (int i = 0; i < items.size(); i++) {
                // 下到书的目录（DlManager 的下载目录下），文件名取自地址
                DownloadTask task = new DownloadTask
                        .Builder(items.get(i).getUrl(), new File(DlManager.getInstance().getDownLoadLocPath(items.get(i).getUrl())))
                        .setPriority(10)
                        .build();
                // The BookInfo is attached as the tag for taskEnd. All tasks share priority 10, so
                // none is favoured.
                task.setTag(items.get(i));
                builder.bindSetTask(task);
            }
            DownloadContext downloadContext = builder.build();
            // All tasks start at once. The rows are filled straight after, while the downloads are
            // already running in the background.
            downloadContext.startOnParallel(downloadListener2);
            // Replaces the current rows rather than appending to them.
            clear();
            addAll(items);
        }
    }

    /**
     * Binds a download row. The holder is set as the tag on both the row layout and the progress
     * bar, so the click listener can recover it from the clicked view.
     */
    private void buildItem(ItemViewHolder holder, BookInfo item, int position) {
        holder.tvModule.setText(item.getModuleName().trim());
        holder.linearLayout.setOnClickListener(taskActionOnClickListener);
        holder.linearLayout.setTag(holder);
        holder.circleProgressBar.setTag(holder);
        // While batch download is active, every bind of a row also passes it to executeTask.
        if(mFragment.getAllDownload()) {
            //当前是已经启动了批量下载
            executeTask(holder);
        }else {
            //当前是没有启动批量下载
            Set<Integer> taskids = downLoadIds.keySet();
            for(Integer temp:taskids) {

            }
        }
    }

    /**
     * A row whose progress bar is in the UnZip state is left alone and the method returns at once.
     */
    public void executeTask(ItemViewHolder holder) {


        if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.UnZip) {
            return;

        } else if (holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Loading
                || holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Waiting
                || holder.circleProgressBar.getStatus() == CircleProgressBar.Status.Pause

        ) {


        }
    }

    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // Views without a tag are ignored. Bound download rows always carry their holder as
            // the tag.
            if (v.getTag() == null) {
                return;
            }


            ItemViewHolder holder = (ItemViewHolder) v.getTag();

            executeTask(holder);

        }
    };

    /**
     * Returns the holder stored as the task's tag only while its id_2 still equals the task id.
     * Otherwise it returns null, so a row rebound to another task is not updated.
     */
    private ItemViewHolder checkCurrentHolder(DownloadTask task) {
        final ItemViewHolder tag = (ItemViewHolder) task.getTag();
        if (tag.id_2 != task.getId()) return null;
        return tag;
    }


    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * 空白行
     */
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvModule;
        TextView tvStatus;
        LinearLayout linearLayout;
        CircleProgressBar circleProgressBar;
        /**
         * Task id checked by checkCurrentHolder. It is set together with pageStartNo and bookInfo
         * through update.
         */
        private int id_2;
        private BookInfo bookInfo;
        private int pageStartNo = 0;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tvModule =  itemView.findViewById(R.id.tv_module);
            tvStatus =  itemView.findViewById(R.id.tv_status);
            circleProgressBar =  itemView.findViewById(R.id.cp_progress);
            linearLayout =  itemView.findViewById(R.id.ll_download);
        }

        public void update(int id_2,int pageStartNo,BookInfo bookInfo) {
            this.id_2 = id_2;
            this.pageStartNo = pageStartNo;
            this.bookInfo = bookInfo;
        }

        /**
         * Progress is done/total as a whole percent, so 3 of 8 gives 37 after truncation. A zero
         * or negative value on either side shows 0.
         */
        public void updateUnZipping(long done, long total) {
            tvStatus.setText("解压中");

            if(done>0&&total>0) {
                circleProgressBar.setProgress((int) ((float) done / total * 100));
            }else {
                circleProgressBar.setProgress(0);
            }
            circleProgressBar.setStatus(CircleProgressBar.Status.UnZip);

        }

        /**
         * Both updateDownloaded variants mark the row finished and store UNZIPPED for the bookInfo
         * given to update. The overload also records the file size on that bookInfo, so update
         * must have run first.
         */
        public void updateDownloaded() {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
        }
        public void updateDownloaded(long fileSize) {
            tvStatus.setText("解压完成");
            circleProgressBar.setStatus(CircleProgressBar.Status.Finish);
            bookInfo.setFileSize(fileSize);
            DBManager.get().getBookInfoDao().updateDownloadTaskState(bookInfo, BookModuleStateEnum.UNZIPPED);
        }

        /**
         * Only the progress changes, with the same guard against non-positive values as
         * updateUnZipping. The status text and bar state stay as they are.
         */
        public void updateNotDownloaded(final int id, final long currentOffset, final long total) {

            if(currentOffset>0&&total>0) {
                circleProgressBar.setProgress((int) ((float) currentOffset / total * 100));
            }else {
                circleProgressBar.setProgress(0);
            }


        }

        /**
         * Sets the progress, the Loading state and the status text. For example, 512 of 2048 bytes
         * shows 25.
         */
        public void updateDownloading(final int id, final long currentOffset,
                                      final long total) {
            circleProgressBar.setProgress((int) ((float) currentOffset / total * 100));
            circleProgressBar.setStatus(CircleProgressBar.Status.Loading);
            tvStatus.setText("正在下载");
        }

    }

}
