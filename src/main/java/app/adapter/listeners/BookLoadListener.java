/*
 * Links a book download's progress callbacks to the UI: a loading dialog shows while the download
 * runs, then it closes and the book's row is redrawn.
 */
package app.adapter.listeners;

import app.adapter.util.AppUtils;

import com.dorlavio.core.foxitpep.adapter.BookCenterAdapter;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;

public class BookLoadListener implements BookDownLoadManager.OnBookLoadingListener {

    public final BookCenterAdapter adapter;
    public final BookCenterAdapter.BookItemHolder holder;

    public BookLoadListener(BookCenterAdapter adapter, BookCenterAdapter.BookItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        AppUtils.dismissLoadingDialog();
        // The position is read when the dialog is dismissed, not when the listener is built.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public void onShow() {
        AppUtils.showLoadingDialog(adapter.activity);
    }

    /**
     * A missing permission triggers no UI change here.
     */
    @Override
    public void onNoPermission() {

    }
}
