/*
 * Shows the user's books in a RecyclerView as one card per Book, followed by a single trailing
 * "add book" item. Binding turns each Book's fields, plus the live download state held by
 * BookDownLoadManager, into the text and the visibility of the card's buttons, progress bar and
 * icons. Taps on a card either call the host's OnBookActionListener or start, cancel and delete
 * downloads through BookDownLoadManager. Each bind also registers a progress callback that writes
 * into the holder only while the holder still shows the same Book object. The mBooks list is
 * shared with the host and shrinks in place when a book is deleted.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.util.AppUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.PublishTimeUtil;
import com.dorlavio.core.foxitpep.view.ConfirmDialog;
import com.dorlavio.core.foxitpep.view.ProgressView;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.libimage.PEPImageManager;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.List;

/**
 *  我的教材列表使用的adapter
 */

public class MyBookAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list reference itself, so deletions made here change the host's list too;
     * null is allowed and then only the add item is shown.
     */
    public List<Book> mBooks;
    public FragmentActivity mActivity;

    /**
     * Set directly by the host. Every use is null-checked, so while it is null, add-item taps,
     * cover taps and finish and empty notices are dropped.
     */
    public OnBookActionListener listener;

    public LayoutInflater inflater;

    public boolean editable;

    /**
     * The inflater is created once from the activity and reused for every holder in
     * onCreateViewHolder.
     */
    public MyBookAdapter(List<Book> books, FragmentActivity activity, Fragment fragment) {
        this.mBooks = books;
        this.mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * onClick receives the book's current adapter position; showNoData fires after the last book
     * is deleted; onAddBookClick comes from the trailing item; onUpdateFinish fires when a
     * download reports status 301.
     */
    public interface OnBookActionListener {

        void onClick(int position);

        void showNoData();

        void onAddBookClick();

        void onUpdateFinish();
    }

    @Override
    public int getItemCount() {
        // A null list shows only the add item; otherwise the add item follows the books.
        if (mBooks == null) {
            return 1;
        }
        // For example, 3 books give 4 items: positions 0 to 2 are books and position 3 is the add
        // item.
        return mBooks.size() + 1;
    }

    /**
     * Type 1 is the add item and type 0 a book card; this must agree with getItemCount so that the
     * last position is always the add item.
     */
    @Override
    public int getItemViewType(int position) {
        if (mBooks == null) {
            return 1;
        }
        // Only the slot just past the books is the add item, e.g. with 3 books position 3 returns
        // 1 and positions 0 to 2 return 0.
        if (position == mBooks.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holders are recycled, so every bind resets visibility and re-attaches every click and
     * download listener; state left over from the previous book would otherwise remain visible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The add item only needs its click handler; it has no book data.
        if (1 == getItemViewType(position)) {
            ((AddBookViewHolder) holder).addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddBookClick();
                    }
                }
            });
        } else if (getItemViewType(position) == 0) {
            // View type 0 guarantees position < mBooks.size(), so this get cannot run past the
            // list.
            final Book book = mBooks.get(position);
            // The title falls back in order: show_name, then zxxkcName, then name.
            if (TextUtils.isEmpty(book.show_name)) {
                if (!TextUtils.isEmpty(book.zxxkcName)) {

                    ((BookViewHolder) holder).nameView.setText(book.zxxkcName);
                } else {
                    ((BookViewHolder) holder).nameView.setText(book.name);
                }
            } else {
                ((BookViewHolder) holder).nameView.setText(book.show_name);
            }
            ((BookViewHolder) holder).nameView.setSelected(true);

            // The grade line is built from njName and fasciculeName; when rkxd is 4, only the
            // fascicule part is used.
            StringBuilder gradeBuilder = new StringBuilder();
            if (book.rkxd == 4) {
                gradeBuilder.append(" " + (TextUtils.isEmpty(book.fasciculeName) ? "" : book.fasciculeName));
            }else {
                // When rkxd is 3 and nj is 26, the fixed label replaces njName, but only if njName
                // is non-empty; an empty njName gives an empty grade part.
                String gradeName = !TextUtils.isEmpty(book.njName) ? (3 == book.rkxd && 26 == book.nj ? "六年级" : book.njName) : "";
                gradeBuilder.append(gradeName);
                // The fascicule always gets a leading space, so an empty njName yields text
                // starting with a space, and an empty fasciculeName leaves a trailing space.
                gradeBuilder.append(" " + (TextUtils.isEmpty(book.fasciculeName) ? "" : book.fasciculeName));
            }
            ((BookViewHolder) holder).gradeView.setText(gradeBuilder.toString());

            // The edition is trimmed and stripped of every space, e.g. " A B " becomes "AB"; an
            // empty value clears the text so a recycled holder does not keep the old edition.
            if (!TextUtils.isEmpty(book.ed)) {
                ((BookViewHolder) holder).otherView.setText(book.ed.trim().replace(" ", ""));
            } else {
                ((BookViewHolder) holder).otherView.setText("");
            }
            ((BookViewHolder) holder).bookSizeView.setText(String.format("教材大小:%s", AppUtils.formatFileSize(book.resSize + book.bookSize)));
            // INVISIBLE rather than GONE keeps the row's layout space when there is no publish
            // time.
            if (!TextUtils.isEmpty(book.sModifyTime)) {
                ((BookViewHolder) holder).resourceSizeView.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).resourceSizeView.setText(String.format("发布时间:%s",
                        PublishTimeUtil.getPublishTime(book.sModifyTime)));
            } else {
                ((BookViewHolder) holder).resourceSizeView.setVisibility(View.INVISIBLE);
            }
            // The default cover path is written back into the Book, so later binds reuse it; e.g.
            // bookId "x" gives "/pub_cloud/11/x/1001.JPG".
            if (book.coverImage == null) {
                book.coverImage = "/pub_cloud/11/" + book.bookId + "/1001.JPG";
            }
            // The modify time is appended as a query parameter, so the cover URL changes whenever
            // sModifyTime changes.
            String url = HostsConfig.getHostThreadSubject("10003",
                    book.coverImage + "?time=" + book.sModifyTime);
            PEPImageManager.getInstance().load(mActivity,
                    ((BookViewHolder) holder).cover, url);
            ((BookViewHolder) holder).cover.setBackground(null);
            // The info panel state comes from book.isShowInfo, which the open and close buttons
            // write, so a recycled holder shows its own book's panel state.
            if (book.isShowInfo) {
                ((BookViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).openInfoButton.setVisibility(View.INVISIBLE);
            } else {
                ((BookViewHolder) holder).infoLayout.setVisibility(View.INVISIBLE);
                ((BookViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                ((BookViewHolder) holder).openInfoButton.setVisibility(View.VISIBLE);
            }
            ((BookViewHolder) holder).downloadingIcon.setVisibility(View.GONE);
            ((BookViewHolder) holder).progressBar.setVisibility(View.GONE);
            ((BookViewHolder) holder).progressText.setVisibility(View.GONE);
            ((BookViewHolder) holder).updateButton.setVisibility(View.GONE);
            // A non-null progress means the manager is currently tracking a download for this
            // book; needUpdate is read separately from PepApp.
            BookDownLoadManager.BookProgress progress = BookDownLoadManager.getInstance().getBookProgress(book.bookId);
            boolean needUpdate = PepApp.bookNeedUpdate(book.bookId);
            // Three cases follow: a renew book, a cloud-only book, and a local book, each choosing
            // which of cancel, continue, update, cloud and downloading views appear.
            if (book.renew) {
                ((BookViewHolder) holder).cloudIcon.setVisibility(View.GONE);
                // For a renew book, an active download shows cancel and the progress bar;
                // otherwise only the update button is offered.
                if (progress != null) {
                    ((BookViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).downloadingIcon.setVisibility(View.VISIBLE);
                    int value = progress.progress;
                    // The bar is capped at 99 while a download entry still exists, e.g. a reported
                    // 100 is shown as 99.
                    if (progress.progress >= 100) {
                        value = 99;
                    }
                    ((BookViewHolder) holder).progressBar.setProgress(value);
                    ((BookViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).progressText.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).updateButton.setVisibility(View.GONE);
                } else {
                    ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).updateButton.setVisibility(View.VISIBLE);
                }
            } else {
                // A cloud book shows the cloud icon and hides delete, even when its info panel is
                // open.
                if (book.isCloudBook) {
                    ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).downloadingIcon.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).cloudIcon.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    // The delete button follows the info panel, whose visibility was set from
                    // isShowInfo just above.
                    if (((BookViewHolder) holder).infoLayout.getVisibility() == View.VISIBLE) {
                        ((BookViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        ((BookViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                    }
                    ((BookViewHolder) holder).cloudIcon.setVisibility(View.GONE);
                    ((BookViewHolder) holder).updateButton.setVisibility(View.GONE);
                    // A local book with an active download shows cancel, the progress bar and the
                    // downloading icon, with the same cap at 99.
                    if (progress != null) {
                        ((BookViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                        int value = progress.progress;
                        if (progress.progress >= 100) {
                            value = 99;
                        }
                        ((BookViewHolder) holder).progressBar.setProgress(value);
                        ((BookViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        ((BookViewHolder) holder).progressText.setVisibility(View.VISIBLE);
                        ((BookViewHolder) holder).downloadingIcon.setVisibility(View.VISIBLE);
                        ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                    } else {
                        // Without an active download, a book whose status is not a finished
                        // download offers continue; a finished book offers update only when
                        // needUpdate is true.
                        if (book.status != Book.BOOK_STATUS_DOWNLOAD_SUCESS) {
                            ((BookViewHolder) holder).continueButton.setVisibility(View.VISIBLE);
                            ((BookViewHolder) holder).downloadingIcon.setVisibility(View.VISIBLE);
                        } else {
                            ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                            if (needUpdate) {
                                ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
                                ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                                ((BookViewHolder) holder).updateButton.setVisibility(View.VISIBLE);
                            }
                        }
                        ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
                    }
                }
            }
            ((BookViewHolder) holder).cloudIcon.setOnClickListener(new View.OnClickListener() {
                // The cloud icon is hidden before the network check, so with no network it stays
                // hidden until the row is bound again.
                @Override
                public void onClick(View view) {
                    ((BookViewHolder) holder).cloudIcon.setVisibility(View.GONE);
                    try {
                        // The download is only requested when a network is available; otherwise a
                        // toast is shown and nothing else changes.
                        if (!NetworkUtils.isConnected(mActivity)) {
                            PEPToast.show(mActivity, "网络异常，请检查网络");
                        } else {
                            // The loading listener only shows and dismisses the app's loading
                            // dialog; onNoPermission does nothing.
                            BookDownLoadManager.getInstance().downLoadBook(book.bookId, new BookDownLoadManager.OnBookLoadingListener() {
                                @Override
                                public void onShow() {
                                    AppUtils.showLoadingDialog(mActivity);
                                }

                                @Override
                                public void onDismiss() {
                                    AppUtils.dismissLoadingDialog();
                                }

                                @Override
                                public void onNoPermission() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        // Failures are only printed, so a failed request leaves the row as it is.
                        e.printStackTrace();
                    }
                }
            });
            ((BookViewHolder) holder).continueButton.setOnClickListener(new View.OnClickListener() {
                // Runs the same network check and download request as the cloud icon, but hides no
                // view first.
                @Override
                public void onClick(View v) {

                    try {
                        if (!NetworkUtils.isConnected(mActivity)) {
                            PEPToast.show(mActivity, "网络异常，请检查网络");
                        } else {
                            BookDownLoadManager.getInstance().downLoadBook(book.bookId, new BookDownLoadManager.OnBookLoadingListener() {
                                @Override
                                public void onShow() {
                                    AppUtils.showLoadingDialog(mActivity);
                                }

                                @Override
                                public void onDismiss() {
                                    AppUtils.dismissLoadingDialog();
                                }

                                @Override
                                public void onNoPermission() {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((BookViewHolder) holder).cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Order matters: a book needing an update is blocked first and returns
                        // before the analytics event; after that, an active download blocks
                        // opening.
                        if (PepApp.bookNeedUpdate(book.bookId)) {
                            Toast.makeText(mActivity, "请更新教材", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (listener != null) {
                            if (BookDownLoadManager.getInstance().getBookProgress(book.bookId) != null) {
                                Toast.makeText(mActivity, "正在下载文件,请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                // The position is re-read from the holder at click time.
                                int current = holder.getAdapterPosition();
                                // NO_POSITION occurs when the holder is being removed or is not
                                // laid out, and then the tap is ignored.
                                if (current != RecyclerView.NO_POSITION) {
                                    listener.onClick(current);
                                }
                            }
                        }
                        // Sent whenever the update check passes, even if the listener is null or
                        // the book is still downloading.
                        UmsAgent.onEvent("jx200175", book.bookId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((BookViewHolder) holder).deleteButton.setOnClickListener(view -> {
                // Passes the holder so the delete can find the book's current position when the
                // dialog is confirmed.
                confirmDelete(book, holder, view);
            });
            ((BookViewHolder) holder).cancelButton.setOnClickListener(view -> {
                cancelDownload(book, holder, view);
            });
            ((BookViewHolder) holder).updateButton.setOnClickListener(view -> {
                startDownload(book, holder, view);
            });
            // This is registered on every bind under the tag "myBookAdapter". The callback
            // captures this holder and book, so progress text and bar are written into the holder
            // only while it still shows this book.
            BookDownLoadManager.getInstance().addOnDownloadListener(book.bookId, (tag, progress1, message, status) -> {
                // Views are written only while this holder still shows this exact Book; otherwise
                // the 301 and 302 statuses are still handled without touching any view.
                if (isBoundTo(holder, book)) {
                    onDownloadProgress(holder, book, tag, progress1, message, status);
                } else if (status == 301) {
                    if (listener != null) {
                        listener.onUpdateFinish();
                    }
                } else if (status == 302) {
                    if (BookDownLoadManager.getInstance().getBookProgress(book.bookId) != null) {
                        BookDownLoadManager.getInstance().removeBookDownload(book.bookId);
                    }
                }
            }, "myBookAdapter");
            // 拦截下载中图标上的点击
            ((BookViewHolder) holder).downloadingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The review badge appears only when PepApp.isExamine is set; isExamine values 0, 1
            // and 2 pick the drawable, and any other value leaves the background as it was.
            if (PepApp.isExamine) {
                ((BookViewHolder) holder).examineView.setVisibility(View.VISIBLE);
                if (0 == book.isExamine) {
                    ((BookViewHolder) holder).examineView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_examine_unexamine));
                } else if (1 == book.isExamine) {
                    ((BookViewHolder) holder).examineView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_examine_pass));
                } else if (2 == book.isExamine) {
                    ((BookViewHolder) holder).examineView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_examine_refuse));
                }
            } else {
                ((BookViewHolder) holder).examineView.setVisibility(View.GONE);
            }
            ((BookViewHolder) holder).closeInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BookViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                    ((BookViewHolder) holder).infoLayout.setVisibility(View.INVISIBLE);
                    ((BookViewHolder) holder).openInfoButton.setVisibility(View.VISIBLE);
                    // Storing the flag on the Book makes the next bind restore the closed panel.
                    book.isShowInfo = false;
                }
            });
            ((BookViewHolder) holder).openInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BookViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);
                    ((BookViewHolder) holder).openInfoButton.setVisibility(View.GONE);
                    // Note that this sets the open button GONE, while bind uses INVISIBLE for the
                    // same state.
                    book.isShowInfo = true;
                }
            });
        }
    }

    /**
     * Compares by reference, not equals; returns false for a null list, NO_POSITION, or a position
     * past the books such as the add slot. A holder that moves from position 1 to 0 after a delete
     * still passes, because it still holds the same Book.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, Book book) {
        int pos = holder.getAdapterPosition();
        return mBooks != null && pos != RecyclerView.NO_POSITION && pos < mBooks.size() && mBooks.get(pos) == book;
    }

    /**
     * Applies one progress report to a holder: the message text, the bar capped at 99, and for
     * statuses 301 and 302 the final button layout.
     */
    private void onDownloadProgress(RecyclerView.ViewHolder holder, Book book, String s, long progress, String message, int status) {
        try {
            ((BookViewHolder) holder).progressText.setText(message);
            int value = (int) progress;
            if (value >= 100) {
                value = 99;
            }
            ((BookViewHolder) holder).progressBar.setProgress(value);
            // On 301, the progress, cancel, continue and downloading views are hidden and the host
            // is told the update finished.
            if (status == 301) {
                if (BookDownLoadManager.getInstance().getBookStatus(mActivity, book.bookId) == BookDownLoadManager.BOOK_STATUS_SUCESS) {
                    ((BookViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((BookViewHolder) holder).progressText.setVisibility(View.GONE);
                } else {
                    ((BookViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((BookViewHolder) holder).progressText.setVisibility(View.GONE);
                }
                ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
                ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                ((BookViewHolder) holder).downloadingIcon.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onUpdateFinish();
                }
                ((BookViewHolder) holder).downloadingIcon.setVisibility(View.GONE);
            } else if (status == 302) {
                // On 302, the download entry is dropped and the buttons are reset the same way
                // cancelDownload resets them.
                if (BookDownLoadManager.getInstance().getBookProgress(book.bookId) != null) {
                    BookDownLoadManager.getInstance().removeBookDownload(book.bookId);
                }
                ((BookViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((BookViewHolder) holder).progressText.setVisibility(View.GONE);
                ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
                // A renew book ends with only continue visible; otherwise continue shows unless
                // the book's status is a finished download.
                if (book.renew) {
                    ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).updateButton.setVisibility(View.GONE);
                    ((BookViewHolder) holder).continueButton.setVisibility(View.VISIBLE);
                } else {
                    if (book.status != Book.BOOK_STATUS_DOWNLOAD_SUCESS) {
                        ((BookViewHolder) holder).continueButton.setVisibility(View.VISIBLE);
                    } else {
                        ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so a bad report leaves the holder partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The phone or pad layout is chosen each time a book holder is created; both feed the same
        // BookViewHolder.
        if (viewType == 0) {
            return ScreenUtils.isTabletDevice(mActivity.getApplicationContext()) ?
                    new BookViewHolder(inflater.inflate(R.layout.item_mybook_pad, parent, false)) :
                    new BookViewHolder(inflater.inflate(R.layout.item_mybook_phone, parent, false));

        } else {
            // Any type other than 0 gets the add-item layout.
            return new AddBookViewHolder(inflater.inflate(R.layout.item_mybook_center_pep_add, parent, false));
        }
    }

    /**
     * Looks up every card view once, so bind and the callbacks reach them by field instead of
     * searching again.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;         //教材名
        public TextView gradeView;       //年纪册别
        public TextView otherView;         //版本
        public TextView bookSizeView;      //教材大小
        public TextView resourceSizeView;      //发布时间
        public ImageView cover;    //封面
        public TextView progressText; //下载文字 显示
        public ProgressView progressBar; //下载进度条
        public ImageView deleteButton; //删除
        public ImageView openInfoButton; // 开启信息
        public ImageView closeInfoButton; // 关闭信息
        public RelativeLayout infoLayout; // 信息布局
        public TextView examineView; //审核状态
        public ImageView updateButton; //更新
        public ImageView continueButton; //继续下载
        public ImageView cancelButton; // 取消下载
        public ImageView downloadingIcon; // 下载中icon
        public ImageView cloudIcon; //  云息icon

        public BookViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            gradeView = itemView.findViewById(R.id.tv_grad);
            otherView = itemView.findViewById(R.id.tv_other);
            bookSizeView = itemView.findViewById(R.id.tv_book_size);
            resourceSizeView = itemView.findViewById(R.id.tv_resource_size);
            cover = itemView.findViewById(R.id.iv_book);
            progressText = itemView.findViewById(R.id.tv_progress);
            progressBar = itemView.findViewById(R.id.progress_bar);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            openInfoButton = itemView.findViewById(R.id.iv_open_info);
            closeInfoButton = itemView.findViewById(R.id.iv_book_info_close);
            infoLayout = itemView.findViewById(R.id.rl_book_info);
            examineView = itemView.findViewById(R.id.tv_examine);
            updateButton = itemView.findViewById(R.id.iv_book_update);
            continueButton = itemView.findViewById(R.id.iv_book_continue);
            cancelButton = itemView.findViewById(R.id.iv_book_cancel);
            downloadingIcon = itemView.findViewById(R.id.iv_book_downloading);
            cloudIcon = itemView.findViewById(R.id.iv_book_cloud);
        }
    }

    /**
     * 添加图书item
     */
    public static class AddBookViewHolder extends RecyclerView.ViewHolder {

        /**
         * Uses the same view id as the book cover, R.id.iv_book, but from the add-item layout.
         */
        public ImageView addImage;       //添加数据

        public AddBookViewHolder(View itemView) {
            super(itemView);
            addImage = itemView.findViewById(R.id.iv_book);
        }
    }

    /**
     * @des 删除确认
     */
    private void confirmDelete(Book book, RecyclerView.ViewHolder holder, View view) {
        // The whole delete happens only after the user confirms in the dialog; cancelling just
        // dismisses it.
        try {
            ConfirmDialog dialog = new ConfirmDialog(mActivity);
            dialog.setTitle("您确定要删除该本教材吗？");
            dialog.setOnConfirmClickListener("确定", new ConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {

                    try {
                        // Any active download is stopped before the book is removed, so no
                        // progress arrives for a deleted row.
                        if (BookDownLoadManager.getInstance().getBookProgress(book.bookId) != null) {
                            BookDownLoadManager.getInstance().removeBookDownload(book.bookId);
                        }
                        ((BookViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((BookViewHolder) holder).progressText.setVisibility(View.GONE);
                        // The position is read at confirm time; e.g. with books [A, B, C],
                        // deleting B removes index 1. If the position is NO_POSITION, remove
                        // throws, the error is printed and the dialog stays open.
                        mBooks.remove(holder.getAdapterPosition());
                        // When the last book is gone, the host is told to show its empty state;
                        // the add item still remains.
                        if (mBooks.isEmpty()) {
                            if (listener != null) {
                                listener.showNoData();
                            }
                        }
                        BookDownLoadManager.getInstance().deleteBooks(book.bookId);
                        // getAdapterPosition still returns the old position here because no notify
                        // has run yet, so the list removal and this notify refer to the same
                        // index.
                        notifyItemRemoved(holder.getAdapterPosition());
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            dialog.setCancelClickListener("取消", new ConfirmDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @des 取消下载
     */
    private void cancelDownload(Book book, RecyclerView.ViewHolder holder, View view) {
        // The manager entry and the analytics event are touched only if a download is active; the
        // views are reset in every case.
        try {
            if (BookDownLoadManager.getInstance().getBookProgress(book.bookId) != null) {
                BookDownLoadManager.getInstance().removeBookDownload(book.bookId);
                UmsAgent.onEvent("jx200220", book.bookId);
            }
            ((BookViewHolder) holder).progressBar.setVisibility(View.GONE);
            ((BookViewHolder) holder).progressText.setVisibility(View.GONE);
            ((BookViewHolder) holder).cancelButton.setVisibility(View.GONE);
            // A renew book ends with only continue visible; otherwise continue shows unless the
            // book's status is a finished download.
            if (book.renew) {
                ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                ((BookViewHolder) holder).updateButton.setVisibility(View.GONE);
                ((BookViewHolder) holder).continueButton.setVisibility(View.VISIBLE);
            } else {
                if (book.status != Book.BOOK_STATUS_DOWNLOAD_SUCESS) {
                    ((BookViewHolder) holder).continueButton.setVisibility(View.VISIBLE);
                } else {
                    ((BookViewHolder) holder).continueButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * @des 开始下载
     */
    private void startDownload(Book book, RecyclerView.ViewHolder holder, View view) {

        try {
            // Without a network, a toast is shown and no view changes.
            if (!NetworkUtils.isConnected(mActivity)) {
                PEPToast.show(mActivity, "网络异常，请检查网络");
            } else {
                // No loading listener is passed; later progress reaches this row through the
                // listener registered in bind.
                BookDownLoadManager.getInstance().updateBook(book.bookId, null);
                ((BookViewHolder) holder).progressBar.setProgress(0);
                ((BookViewHolder) holder).downloadingIcon.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).progressText.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).cancelButton.setVisibility(View.VISIBLE);
                ((BookViewHolder) holder).updateButton.setVisibility(View.GONE);
                // The analytics event is sent only after the update request has been issued.
                UmsAgent.onEvent("jx200181", book.bookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
