/*
 * Carries out a confirmed periodical deletion when the dialog's left choice is picked. It stops
 * any download in progress, resets the row's controls and removes the book from the adapter's
 * list. It then deletes the book's rows from the book, mark and resource tables for the current
 * user and refreshes the list. Section and file cleanup goes to a pool thread through
 * DeleteRunnable, but only once the book lookup returns null. The right choice does nothing.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.util.ThreadPools;

import android.view.View;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;

public class DeletePeriodicalDialogListener implements CommonDialogFragment.OnSelectListener {
    public final DeleteClickListener clickListener;

    public DeletePeriodicalDialogListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLeftSelected() {
        // The download is removed only while the manager still reports progress for this book id.
        if (PeriodicalDownLoadManager.getInstance().getPeriodicalProgress(clickListener.book.bookId) != null) {
            PeriodicalDownLoadManager.getInstance().removeBookDownload(clickListener.book.bookId);
        }
        ((MyPeriodicalAdapter.BookHolder) clickListener.holder).progressBar.setVisibility(View.GONE);
        ((MyPeriodicalAdapter.BookHolder) clickListener.holder).progressText.setVisibility(View.GONE);
        ((MyPeriodicalAdapter.BookHolder) clickListener.holder).deleteButton.setVisibility(View.GONE);
        ((MyPeriodicalAdapter.BookHolder) clickListener.holder).startLayout.setVisibility(View.VISIBLE);
        // Removes the entry at the position captured at bind time; it does not search the list for
        // the book.
        clickListener.adapter.books.remove(clickListener.position);
        //1.从数据库删除书籍
        PepApp.getBookDataBase().getBookDao().deleteBook(PepApp.getCurrentUserId(), clickListener.book.bookId);
        //2.从UI删除
        clickListener.adapter.notifyDataSetChanged();
        //3.从数据库删除批注
        PepApp.getBookDataBase().getMarkDao().deleteMark(PepApp.getCurrentUserId(), clickListener.book.bookId);
        //4.删除数据库内res表数据
        PepApp.getBookDataBase().getResourceDao().deleteMyBookResource(PepApp.getCurrentUserId(), clickListener.book.bookId);
        //5. 提交任务到线程池池删除文件
        if (PepApp.getBookDataBase().getBookDao().getBook(clickListener.book.bookId) == null) {
            //说明数据库删除了教材，再删除文件夹
            ThreadPools.poolExecutor.execute(new DeleteRunnable(this));
        }
    }

    /**
     * Declining leaves the list, the database and the files untouched.
     */
    @Override
    public void onRightSelected() {

    }

}
