/*
 * Carries out a book deletion confirmed in ConfirmDialog, using the state captured by the
 * DeleteBookClickListener that opened it. It cancels any running download first and resets the row
 * to its not-downloaded look. It then drops the book from the adapter's list at the captured
 * position, deletes it through BookDownLoadManager, and redraws the list before closing the
 * dialog.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;

import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.view.ConfirmDialog;

public class DeleteConfirmListener implements ConfirmDialog.OnConfirmClickListener {
    public final DeleteBookClickListener deleteBookClickListener;
    public final ConfirmDialog dialog;

    public DeleteConfirmListener(DeleteBookClickListener deleteBookClickListener1, ConfirmDialog dialog1) {
        this.deleteBookClickListener = deleteBookClickListener1;
        this.dialog = dialog1;
    }

    public void onConfirmClick() {
        if (BookDownLoadManager.getInstance().getBookProgress(this.deleteBookClickListener.book.bookId) != null) {
            BookDownLoadManager.getInstance().removeBookDownload(this.deleteBookClickListener.book.bookId);
        }
        ((MyNoteAdapter.BookViewHolder)this.deleteBookClickListener.holder).progressBar.setVisibility(View.GONE);
        ((MyNoteAdapter.BookViewHolder)this.deleteBookClickListener.holder).progressText.setVisibility(View.GONE);
        ((MyNoteAdapter.BookViewHolder)this.deleteBookClickListener.holder).actionButton.setVisibility(View.GONE);
        ((MyNoteAdapter.BookViewHolder)this.deleteBookClickListener.holder).startLayout.setVisibility(View.VISIBLE);
        // Removing from the list before notifyDataSetChanged keeps the item count and the rows in
        // step with the redraw.
        this.deleteBookClickListener.adapter.books.remove(this.deleteBookClickListener.position);
        BookDownLoadManager.getInstance().deleteBooks(this.deleteBookClickListener.book.bookId);
        this.deleteBookClickListener.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
