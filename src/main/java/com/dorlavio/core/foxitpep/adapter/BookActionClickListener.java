/*
 * Handles a tap on a book row's action button, choosing its behaviour from the adapter's mode and
 * the book's download state. In delete mode it opens a confirmation dialog whose result is handled
 * by DeleteDialogListener. Otherwise it cancels a running download, or starts an update for a book
 * flagged renew, and sets the row's views to match. Each branch writes straight into the captured
 * holder, which must be a MyNoteAdapter.BookViewHolder.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.velvalix.frame.bigdata.ums.UmsAgent;

public class BookActionClickListener implements View.OnClickListener {
    public final MyNoteAdapter adapter;
    public final Book book;
    public final RecyclerView.ViewHolder holder;
    /**
     * Adapter position captured when the row was bound; DeleteDialogListener uses it to remove the
     * book from the adapter's list.
     */
    public final int position;

    public BookActionClickListener(MyNoteAdapter adapter1, Book book1, RecyclerView.ViewHolder holder1, int i) {
        this.adapter = adapter1;
        this.book = book1;
        this.holder = holder1;
        this.position = i;
    }

    public void onClick(View view) {
        if (this.adapter.isDeleteMode) {
            CommonDialogFragment fragment = new CommonDialogFragment("确定删除书本吗?");
            fragment.show(this.adapter.activity.getSupportFragmentManager(), "CommonDialogFragmentBook");
            // The select listener is attached after show(); picking the left choice removes and
            // deletes the book.
            fragment.setOnSelectListener(new DeleteDialogListener(this));
            return;
        }
        // A non-null progress entry is treated as a running download, so this tap cancels it. For
        // a renew book the button works as a toggle: the first tap starts the update and labels it
        // 取消, and the next tap cancels and labels it 更新 again.
        if (BookDownLoadManager.getInstance().getBookProgress(this.book.bookId) != null) {
            BookDownLoadManager.getInstance().removeBookDownload(this.book.bookId);
            if (this.book.renew) {
                ((MyNoteAdapter.BookViewHolder)this.holder).progressBar.setVisibility(View.GONE);
                ((MyNoteAdapter.BookViewHolder)this.holder).progressText.setVisibility(View.GONE);
                ((MyNoteAdapter.BookViewHolder)this.holder).actionButton.setVisibility(View.VISIBLE);
                ((MyNoteAdapter.BookViewHolder)this.holder).startLayout.setVisibility(View.GONE);
                ((MyNoteAdapter.BookViewHolder)this.holder).actionButton.setText("更新");
            } else {
                ((MyNoteAdapter.BookViewHolder)this.holder).progressBar.setVisibility(View.GONE);
                ((MyNoteAdapter.BookViewHolder)this.holder).progressText.setVisibility(View.GONE);
                ((MyNoteAdapter.BookViewHolder)this.holder).actionButton.setVisibility(View.GONE);
                ((MyNoteAdapter.BookViewHolder)this.holder).startLayout.setVisibility(View.VISIBLE);
            }

            UmsAgent.onEvent("jx200220", this.book.bookId);
        } else if (this.book.renew) {
            BookDownLoadManager.getInstance().updateBook(this.book.bookId, null);
            ((MyNoteAdapter.BookViewHolder)this.holder).progressBar.setProgress(0);
            ((MyNoteAdapter.BookViewHolder)this.holder).progressBar.setVisibility(View.VISIBLE);
            ((MyNoteAdapter.BookViewHolder)this.holder).progressText.setVisibility(View.VISIBLE);
            ((MyNoteAdapter.BookViewHolder)this.holder).actionButton.setText("取消");
            UmsAgent.onEvent("jx200181", this.book.bookId);
        } else {
            ((MyNoteAdapter.BookViewHolder)this.holder).progressBar.setVisibility(View.GONE);
            ((MyNoteAdapter.BookViewHolder)this.holder).progressText.setVisibility(View.GONE);
            ((MyNoteAdapter.BookViewHolder)this.holder).actionButton.setVisibility(View.GONE);
            ((MyNoteAdapter.BookViewHolder)this.holder).startLayout.setVisibility(View.VISIBLE);
            UmsAgent.onEvent("jx200181", this.book.bookId);
        }

    }
}
