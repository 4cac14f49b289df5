/*
 * Fills the "my periodicals" list: each book in books gets a row, and one extra add tile always
 * follows them. A bound row shows its cover once an asynchronous host lookup returns, plus
 * tablet-only text. Its controls take one of three states: download progress from
 * PeriodicalDownLoadManager, a start button when a center model with the same id has a different
 * tbVersion or resVersion, or the delete button in deleteMode. Cover taps go to
 * OnItemActionListener, and delete goes through DeleteClickListener. A per-row download listener
 * updates progress and drops the book on status 302.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.util.AppUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.dorlavio.core.foxitpep.util.PublishTimeUtil;
import com.dorlavio.core.foxitpep.view.ProgressView;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libimage.PEPImageManager;

import java.util.List;

/**
 * 我的期刊
 */
public class MyPeriodicalAdapter extends RecyclerView.Adapter {

    /**
     * Other classes index into this list by adapter position and change it in place:
     * DeletePeriodicalDialogListener and the download callback both remove rows from it.
     */
    public List<Book> books;
    /**
     * Versions offered by the periodical center. An idle book row shows its start button only when
     * one of these has the same id, so a null or empty list never shows it.
     */
    public List<CenterPeriodicalModel> centerModels;
    public FragmentActivity activity;
    /**
     * Receives cover clicks, long presses and add-tile clicks; each call is skipped while this is
     * null.
     */
    public OnItemActionListener listener;
    public LayoutInflater inflater;
    /**
     * When true, every book row shows the delete button instead of download controls. Rows pick up
     * a change only when they are bound again.
     */
    public boolean deleteMode;

    public MyPeriodicalAdapter(List<Book> books, FragmentActivity activity) {
        this.books = books;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

    }

    /**
     * The add tile is always counted: three books give four rows, and a null list gives one row
     * holding only the tile.
     */
    @Override
    public int getItemCount() {
        if (books == null) {
            return 1;
        }
        return books.size() + 1;
    }

    /**
     * Type 1 is the add tile, at position books.size(), or at 0 when books is null; type 0 is a
     * book row. With three books, positions 0 to 2 are type 0 and position 3 is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (books == null) {
            return 1;
        }
        if (position == books.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (1 == getItemViewType(position)) {
            ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.cover.setImageResource(R.drawable.ic_periodical_add);
            imageHolder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddBookClick();
                    }
                }
            });
        } else if (getItemViewType(position) == 0) {
            // book is final, so the cover, delete and download callbacks below all keep this entry
            // even if the list changes later.
            final Book book = books.get(position);
            //平板
            if (ScreenUtils.isTabletDevice(activity)) {
                // zxxkcName is preferred, and the plain name is used when it is null or empty.
                if (!TextUtils.isEmpty(book.zxxkcName)) {
                    ((BookHolder) holder).nameView.setText(book.zxxkcName);
                } else {
                    ((BookHolder) holder).nameView.setText(book.name);
                }
                ((BookHolder) holder).gradeView.setVisibility(View.GONE);
                ((BookHolder) holder).otherView.setVisibility(View.GONE);
                ((BookHolder) holder).bookSizeView.setText(String.format("教材大小:%s", AppUtils.formatFileSize(book.resSize + book.bookSize)));
                //加载发布时间
                if (!TextUtils.isEmpty(book.sModifyTime)) {
                    ((BookHolder) holder).resourceSizeView.setVisibility(View.VISIBLE);
                    ((BookHolder) holder).resourceSizeView.setText(String.format("发布时间:%s", PublishTimeUtil.getPublishTime(book.sModifyTime)));
                } else {
                    ((BookHolder) holder).resourceSizeView.setVisibility(View.INVISIBLE);
                }
            }
            // 加载图片
            holder.itemView.setTag(book);
            // The tag was set just before this, so the callback can tell whether the holder still
            // shows this book. A holder recycled for another book in the meantime keeps its own
            // cover.
            HostsConfig.getHost("10003", book.coverImage, new HostsConfig.OnHostUrlListener() {
                @Override
                public void onUrl(String url) {
                    // Identity comparison: only this exact Book object counts as a match.
                    if (holder.itemView.getTag() != book) {
                        return;
                    }
                    PEPImageManager.getInstance().loadRoundedCrop(activity, ((BookHolder) holder).coverView, url);
                    ((BookHolder) holder).coverView.setBackground(null);
                }
            });
            // 下载状态
            if (deleteMode == false) {//非编辑模式
                ((BookHolder) holder).deleteButton.setText("取消");
                // A non-null progress means the manager is still tracking a download for this
                // book, which picks the progress view over the idle state.
                PeriodicalDownLoadManager.PeriodicalProgress periodicalProgress = PeriodicalDownLoadManager.getInstance().getPeriodicalProgress(book.bookId);
                ((BookHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                if (periodicalProgress != null) {
                    ((BookHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((BookHolder) holder).progressText.setVisibility(View.VISIBLE);
                    ((BookHolder) holder).progressText.setVisibility(View.VISIBLE);
                    ((BookHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    ((BookHolder) holder).startLayout.setVisibility(View.GONE);
                    ((BookHolder) holder).progressText.setText(periodicalProgress.speed);
                    ((BookHolder) holder).progressBar.setProgress(periodicalProgress.progress);
                } else {
                    ((BookHolder) holder).progressBar.setVisibility(View.GONE);
                    ((BookHolder) holder).progressText.setVisibility(View.GONE);
                    ((BookHolder) holder).startLayout.setVisibility(View.GONE);
                    ((BookHolder) holder).deleteButton.setVisibility(View.GONE);
                    ((BookHolder) holder).buttonLayout.setVisibility(View.GONE);
                    // Idle rows hide every control, then reopen the start button when a center
                    // model with the same id has a different tbVersion or resVersion. For example,
                    // owned versions 2 and 5 against offered 3 and 5 show it, while 3 and 5
                    // against 3 and 5 keep it hidden.
                    if (centerModels != null && centerModels.size() > 0) {
                        for (int i = 0; i < centerModels.size(); i++) {
                            // This re-reads the same entry as book.
                            Book model = books.get(position);
                            CenterPeriodicalModel centerModel = centerModels.get(i);
                            if (model.bookId.equals(centerModel.id)) {    //对比已拥有的资源idresversion和参数版本
                                if (model.tbVersion != centerModel.tbVersion || model.resVersion != centerModel.resVersion) {
                                    ((BookHolder) holder).startLayout.setVisibility(View.VISIBLE);
                                    ((BookHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } else {//编辑模式
                ((BookHolder) holder).progressBar.setVisibility(View.GONE);
                ((BookHolder) holder).progressText.setVisibility(View.GONE);
                ((BookHolder) holder).startLayout.setVisibility(View.GONE);
                ((BookHolder) holder).deleteButton.setText("删除");
                ((BookHolder) holder).buttonLayout.setVisibility(View.VISIBLE);
                ((BookHolder) holder).deleteButton.setVisibility(View.VISIBLE);

            }

            ((BookHolder) holder).coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the bind-time position, not the holder's current adapter
                        // position.
                        listener.onClick(position);
                    }

                }
            });
            ((BookHolder) holder).coverView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onLongClick();
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
            ((BookHolder) holder).startLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null centerModels or an out-of-range position throws inside this block;
                    // the exception is printed and the click does nothing more.
                    try {
                        for (int i = 0; i < centerModels.size(); i++) {
                            if (books.get(position).bookId.equals(centerModels.get(i).id)) {    //对比已拥有的资源id
                                // Each center model with a matching id starts a download and
                                // switches the row to its progress view.
                                PeriodicalDownLoadManager.getInstance().downLoadPeriodical(centerModels.get(i), true);
                                ((BookHolder) holder).progressBar.setVisibility(View.VISIBLE);
                                ((BookHolder) holder).progressText.setVisibility(View.VISIBLE);
                                ((BookHolder) holder).progressText.setVisibility(View.VISIBLE);
                                ((BookHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                                ((BookHolder) holder).startLayout.setVisibility(View.GONE);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


            ((BookHolder) holder).deleteButton.setOnClickListener(new DeleteClickListener(this, book, holder, position));
            // A download listener is registered on every bind under this book id and the tag
            // "MyPeriodicalAdapter". It acts only when the reported id matches the list entry now
            // at the bound position.
            PeriodicalDownLoadManager.getInstance().addOnDownloadListener(book.bookId, new PeriodicalDownLoadManager.OnDownloadListener() {
                @Override
                public void onProgressStatus(String resId, long progress, String progressText, int status) {
                    // With no books there is nothing at the bound position to compare, so the
                    // update is ignored.
                    if (books == null || books.size() == 0) {
                        return;
                    }
                    try {
                        // Reads the current list, so after rows are removed the entry at this
                        // position may be a different book, and the id check then drops the
                        // update.
                        String bookid = books.get(position).bookId;
                        if (resId.equals(bookid)) {
                            // The row views are touched only while the holder is still bound here.
                            boolean bound = holder.getAdapterPosition() == position;
                            if (bound) {
                                ((BookHolder) holder).progressText.setText(progressText);
                                ((BookHolder) holder).progressBar.setProgress((int) progress);
                            }
                            // Status 301 only changes views, so it is skipped entirely for an
                            // unbound holder. Status 302 also changes data, so it runs even when
                            // the holder now shows another row.
                            if (bound && status == 301) {
                                ((BookHolder) holder).progressBar.setVisibility(View.GONE);
                                ((BookHolder) holder).progressText.setVisibility(View.GONE);
                                ((BookHolder) holder).deleteButton.setVisibility(View.GONE);
                                ((BookHolder) holder).startLayout.setVisibility(View.GONE);
                                ((BookHolder) holder).buttonLayout.setVisibility(View.GONE);

                            } else if (status == 302) {
                                // For 302, the download is dropped and the row reset. The book is
                                // then removed from the list at its bound position and from the
                                // database for the current user, and the list is refreshed.
                                PeriodicalDownLoadManager.getInstance().removeBookDownload(book.bookId);
                                if (bound) {
                                    ((BookHolder) holder).progressBar.setVisibility(View.GONE);
                                    ((BookHolder) holder).progressText.setVisibility(View.GONE);
                                    ((BookHolder) holder).deleteButton.setVisibility(View.GONE);
                                    ((BookHolder) holder).startLayout.setVisibility(View.VISIBLE);
                                }
                                books.remove(position);
                                PepApp.getBookDataBase().getBookDao().deleteBook(PepApp.getCurrentUserId(), book.bookId);//删除下载失败的期刊
                                notifyDataSetChanged();
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // An out-of-range position, as when earlier removals shrink the list, is
                        // printed and the update is lost.
                        e.printStackTrace();
                    }
                }
            }, "MyPeriodicalAdapter");
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 builds a book row from the tablet or phone layout. Every other type gets the add
        // tile, which uses one layout on both.
        if (viewType == 0) {
            View view = null;
            if (ScreenUtils.isTabletDevice(activity)) {
                view = inflater.inflate(R.layout.item_myperiodical_center_pep_pad, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_myperiodical_center_pep, parent, false);
            }
            return new BookHolder(view);
        } else {
            View view = null;
            if (ScreenUtils.isTabletDevice(activity)) {
                view = inflater.inflate(R.layout.item_mybook_center_pep_add, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_mybook_center_pep_add, parent, false);
            }
            return new ImageHolder(view);
        }
    }


    /**
     * Holds only the add tile's image, which onBindViewHolder sets to the add icon and wires to
     * onAddBookClick.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView cover;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_book);
        }
    }

    /**
     * Looks up each row view once per holder, so binding only sets text, visibility and listeners.
     */
    public static class BookHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView gradeView;
        public TextView otherView;
        public TextView bookSizeView;
        public TextView resourceSizeView;
        public ImageView coverView;
        public TextView deleteButton;
        public TextView progressText;
        public ProgressView progressBar;
        public LinearLayout startLayout;
        public TextView startText;
        public LinearLayout buttonLayout;

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            gradeView = itemView.findViewById(R.id.tv_grad);
            otherView = itemView.findViewById(R.id.tv_other);
            bookSizeView = itemView.findViewById(R.id.tv_book_size);
            resourceSizeView = itemView.findViewById(R.id.tv_resource_size);
            coverView = (ImageView) itemView.findViewById(R.id.iv_book);
            deleteButton = (TextView) itemView.findViewById(R.id.btn_mybook_dimiss);
            progressText = itemView.findViewById(R.id.tv_progress);
            progressBar = (ProgressView) itemView.findViewById(R.id.progress_bar);
            startLayout = (LinearLayout) itemView.findViewById(R.id.ll_start);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.ll_btn_root);
            startText = (TextView) itemView.findViewById(R.id.tv_start);

        }
    }

    /**
     * Callbacks for the host screen; onClick receives the position captured when the row was
     * bound.
     */
    public interface OnItemActionListener {
        void onClick(int position);

        void onLongClick();

        void onAddBookClick();
    }
}
