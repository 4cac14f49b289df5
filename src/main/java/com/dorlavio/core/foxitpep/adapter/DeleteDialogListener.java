/*
 * Reacts to the delete-mode confirmation opened by BookActionClickListener. The left choice
 * cancels any running download and resets the row views. It removes the book at the captured
 * position from the adapter's list, deletes it through BookDownLoadManager, refreshes the whole
 * list and records event jx200176 with the book id. The right choice changes nothing.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;

import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.velvalix.frame.bigdata.ums.UmsAgent;

public class DeleteDialogListener implements CommonDialogFragment.OnSelectListener {
    public final BookActionClickListener listener;

    public DeleteDialogListener(BookActionClickListener bookActionClickListener) {
        this.listener = bookActionClickListener;
    }

    public void onLeftSelected() {
        if (BookDownLoadManager.getInstance().getBookProgress(this.listener.book.bookId) != null) {
            BookDownLoadManager.getInstance().removeBookDownload(this.listener.book.bookId);
        }
        ((MyNoteAdapter.BookViewHolder)this.listener.holder).progressBar.setVisibility(View.GONE);
        ((MyNoteAdapter.BookViewHolder)this.listener.holder).progressText.setVisibility(View.GONE);
        ((MyNoteAdapter.BookViewHolder)this.listener.holder).actionButton.setVisibility(View.GONE);
        ((MyNoteAdapter.BookViewHolder)this.listener.holder).startLayout.setVisibility(View.VISIBLE);
        // Rows after the removed one shift up by one, and the full refresh rebinds them so their
        // listeners get the new positions.
        this.listener.adapter.books.remove(this.listener.position);
        BookDownLoadManager.getInstance().deleteBooks(this.listener.book.bookId);
        this.listener.adapter.notifyDataSetChanged();
        UmsAgent.onEvent("jx200176", this.listener.book.bookId);
    }

    public void onRightSelected() {

    }
}
