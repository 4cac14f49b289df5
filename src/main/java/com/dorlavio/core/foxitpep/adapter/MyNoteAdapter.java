/*
 * Binds a list of books into a RecyclerView of book rows followed by one trailing add-book tile.
 * Each bound book row gets click handlers for its cover, delete icon, action button and section
 * menu. It also gets a download listener, registered with the BookDownLoadManager singleton, that
 * updates the row's progress views while the holder still shows that book. Delete and action taps
 * go to the separate listener classes, which read this adapter's public books, activity and
 * isDeleteMode fields; results for the host go out through BookAdapterCallback.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.MyBookRefreshListener;
import app.adapter.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.fragment.SectionListDialogFragment;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.view.ProgressView;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.List;

/**
 * 书本列表数据适配器
 */
public class MyNoteAdapter  extends RecyclerView.Adapter{
    /**
     * Read by BookActionClickListener: when true, a tap on the action button asks to delete the
     * book instead of acting on its download.
     */
    public boolean isDeleteMode;//是否是删除模式

    /**
     * Optional host hooks. Every call site checks for null, so without a callback the add tile
     * does nothing and a cover tap only records its event.
     */
    public BookAdapterCallback callback;

    /**
     * Changed in place by the delete listeners; may be null, in which case only the add tile is
     * shown.
     */
    public List<Book> books;
    public FragmentActivity activity;
    public LayoutInflater inflater;

    public Fragment fragment;

    public MyNoteAdapter(List<Book> books, FragmentActivity activity, Fragment fragment) {
        this.books = books;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.fragment = fragment;
    }

    /**
     * The extra item is the add tile, placed after the last book, and a null list still yields
     * that one tile. For example, 3 books give a count of 4.
     */
    @Override
    public int getItemCount() {
        if (books==null){
            return 1;
        }
        return books.size()+1;
    }



    @Override
    public int getItemViewType(int position) {
        if (books == null) {
            return 1;
        }
        // Type 1 marks the add tile and type 0 a book row: with 3 books, positions 0 to 2 are type
        // 0 and position 3 is type 1.
        return position == books.size() ? 1 : 0;
    }

    /**
     * Tells whether a holder captured at bind time still shows the given book, by reading the book
     * at the holder's current layout position and comparing ids. A recycled holder now showing
     * another book, or one whose position falls outside the list, gives false, so late download
     * callbacks leave its views alone.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, Book book) {
        int pos = holder.getLayoutPosition();
        return books != null && pos >= 0 && pos < books.size()
                && TextUtils.equals(books.get(pos).bookId, book.bookId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (1==getItemViewType(position)){
            AddBookViewHolder addBookViewHolder = (AddBookViewHolder) holder;
            addBookViewHolder.bookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAddBookClick();
                    }
                }
            });

        }else if (getItemViewType(position)==0){
            final Book book = books.get(position);
            // Name, grade, edition and size text are filled only on tablets; on other devices
            // those views keep whatever the layout or an earlier bind put there.
            if (ScreenUtils.isTabletDevice(activity)){
                // zxxkcName is preferred as the title, falling back to name when it is null or
                // empty.
                if (!TextUtils.isEmpty(book.zxxkcName)){
                    ((BookViewHolder)holder).nameText.setText(book.zxxkcName);
                }else {
                    ((BookViewHolder)holder).nameText.setText(book.name);
                }
                // The grade line joins njName, ed and fasciculeName in that order with no
                // separator, skipping any that are null or empty.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(book.njName)){
                    sb.append(book.njName);
                }

                if (!TextUtils.isEmpty(book.ed)){
                    sb.append(book.ed);
                }
                if (!TextUtils.isEmpty(book.fasciculeName)){
                    sb.append(book.fasciculeName);
                }
                ((BookViewHolder)holder).gradeText.setText(sb.toString());

                // The ed value is trimmed and all its spaces are removed, so " a b " shows as
                // "ab". An empty value writes "" so a recycled holder does not keep the previous
                // book's text.
                if (!TextUtils.isEmpty(book.ed)){
                    ((BookViewHolder)holder).otherText.setText(book.ed.trim().replace(" ",""));
                }else {
                    ((BookViewHolder)holder).otherText.setText("");
                }

                ((BookViewHolder)holder).sizeText.setText(String.format("教材大小:%s", AppUtils.formatFileSize((book.resSize + book.bookSize))));
            }

            // A reused holder may still have the areas that a finished download hid for another
            // book, so a book that is not downloaded gets them back.
            if (BookDownLoadManager.getInstance().getBookStatus(activity,book.bookId)!=BookDownLoadManager.BOOK_STATUS_SUCESS){
                ((BookViewHolder)holder).startLayout.setVisibility(View.VISIBLE);
                ((BookViewHolder)holder).buttonLayout.setVisibility(View.VISIBLE);
            }

            ((BookViewHolder)holder).coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cover opens the book through the callback only when no download is
                    // running; otherwise a toast is shown instead. The event is recorded in every
                    // case, even when the callback is null.
                    if (callback != null) {
                        if (BookDownLoadManager.getInstance().getBookProgress(book.bookId)!=null){
                            Toast.makeText(activity, "正在下载文件,请稍后再试", Toast.LENGTH_SHORT).show();
                        }else {
                            callback.onClick(position);
                        }


                    }

                    UmsAgent.onEvent("jx200175",book.bookId);
                }
            });

            ((BookViewHolder)holder).deleteButton.setOnClickListener(new DeleteBookClickListener(this, book, holder, position));

            ((BookViewHolder)holder).actionButton.setOnClickListener(new BookActionClickListener(this, book, holder, position));

            ((BookViewHolder)holder).moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The section dialog gets the book only through the bookId argument, and
                    // MyBookRefreshListener is handed this adapter.
                    SectionListDialogFragment fragment = new SectionListDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("bookId",book.bookId);
                    fragment.setArguments(args);
                    fragment.show(activity.getSupportFragmentManager(), "SectionListDialogFragment");
                    fragment.setOnSectionListDownClick(new MyBookRefreshListener(MyNoteAdapter.this));

                    UmsAgent.onEvent("jx200180",book.bookId);
                }
            });

            // A listener is registered on each bind for this bookId under the tag "myBookAdapter".
            // Updates are written into the holder captured at bind time while it still shows this book.
            BookDownLoadManager.getInstance().addOnDownloadListener(book.bookId, new BookDownLoadManager.OnDownloadListener() {
                @Override
                public void onProgressStatus(String bookId, long progress, String hint, int status) {
                    // Computed once per callback so the progress branch and the status branch
                    // agree on whether the holder still shows this book.
                    final boolean bound = isBoundTo(holder, book);
                    if (bound) {
                        ((BookViewHolder)holder).progressText.setText(hint);
                        // Progress arrives as a long, is cast to int and is capped at 100: 130
                        // shows as 100, and 45 stays 45.
                        int percent = (int) progress;
                        percent = percent > 100 ? 100 : percent;
                        ((BookViewHolder)holder).progressBar.setProgress(percent);
                    }

                    // On status 301 a bound row is reset. If the book's status is
                    // BOOK_STATUS_SUCESS, progress, action and both layouts are hidden; otherwise
                    // the start area is shown again. onUpdateFinish fires even when the holder now
                    // shows another book.
                    if (status==301){

                        if (bound && BookDownLoadManager.getInstance().getBookStatus(activity,book.bookId)==BookDownLoadManager.BOOK_STATUS_SUCESS){
                            ((BookViewHolder)holder).progressBar.setVisibility(View.GONE);
                            ((BookViewHolder)holder).progressText.setVisibility(View.GONE);
                            ((BookViewHolder)holder).actionButton.setVisibility(View.GONE);
                            ((BookViewHolder)holder).startLayout.setVisibility(View.GONE);
                            ((BookViewHolder)holder).buttonLayout.setVisibility(View.GONE);
                        }else if (bound) {
                            ((BookViewHolder)holder).progressBar.setVisibility(View.GONE);
                            ((BookViewHolder)holder).progressText.setVisibility(View.GONE);
                            ((BookViewHolder)holder).actionButton.setVisibility(View.GONE);
                            ((BookViewHolder)holder).startLayout.setVisibility(View.VISIBLE);
                        }
                        if (callback != null) {
                            callback.onUpdateFinish();
                        }
                    }else if (status==302){
                        // Status 302 restarts section downloads whether or not the holder is still
                        // bound. It uses getSectionsStatusPause when the book is in
                        // BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL, and getSectionsStatusStart
                        // otherwise.
                        List<Section> bookList;
                        if (BookDownLoadManager.getInstance().getBookStatus(activity,book.bookId)==BookDownLoadManager.BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL){
                            bookList = PepApp.getBookDataBase().getSectionDao().getSectionsStatusPause(book.bookId);
                        }else {
                            bookList = PepApp.getBookDataBase().getSectionDao().getSectionsStatusStart(book.bookId);
                        }
                        BookDownLoadManager.getInstance().downLoadBookSection(book.bookId,bookList,null);
                    }
                }
            },"myBookAdapter");

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gets the book row layout; any other type gets the add tile.
        if (viewType == 0) {
            return new BookViewHolder(inflater.inflate(R.layout.item_my_note_pep_pad, parent, false));
        } else {
            return new AddBookViewHolder(inflater.inflate(R.layout.item_mynote_center_pep_add_pad, parent, false));
        }

    }

    /**
     * Looks up the book row's child views once per inflated row so binding and the listener
     * classes can reach them directly. The listener classes cast to this type, so they work only
     * on book rows.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView gradeText;
        public TextView sizeText;
        public TextView otherText;
        public TextView resourceSizeText;
        public TextView startText;
        public TextView actionButton;
        public ImageView coverImage;
        public ImageView deleteButton;
        public ImageView moreButton;
        public ProgressView progressBar;
        public TextView progressText;
        public LinearLayout startLayout;
        public LinearLayout buttonLayout;

        public BookViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            gradeText = (TextView) itemView.findViewById(R.id.tv_grad);
            otherText = (TextView) itemView.findViewById(R.id.tv_other);
            sizeText = (TextView) itemView.findViewById(R.id.tv_book_size);
            resourceSizeText = (TextView) itemView.findViewById(R.id.tv_resource_size);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_book);
            actionButton = (TextView) itemView.findViewById(R.id.btn_mybook_dimiss);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            progressBar = (ProgressView) itemView.findViewById(R.id.progress_bar);
            startLayout = (LinearLayout) itemView.findViewById(R.id.ll_start);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.ll_btn_root);
            startText = (TextView) itemView.findViewById(R.id.tv_start);
            moreButton = (ImageView) itemView.findViewById(R.id.iv_more);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holds only the add tile's image, whose taps go to onAddBookClick.
     */
    public static class AddBookViewHolder extends RecyclerView.ViewHolder {
        public ImageView bookImage;

        public AddBookViewHolder(View itemView) {
            super(itemView);
            bookImage = (ImageView) itemView.findViewById(R.id.iv_book);
        }
    }

    /**
     * onAddBookClick comes from the add tile, and onUpdateFinish after a status 301 download
     * callback. onClick gets the bound position from a cover tap when no download is running.
     */
    public interface BookAdapterCallback {
        void onAddBookClick();

        void onUpdateFinish();
        void onClick(int position);
    }
}
