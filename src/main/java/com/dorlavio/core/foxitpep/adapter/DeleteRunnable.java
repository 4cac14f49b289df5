/*
 * Runs on the thread pool and deletes a removed book's section rows, then its files, by book id.
 * Any exception is printed and dropped, so a failing section delete also skips the file delete.
 */
package com.dorlavio.core.foxitpep.adapter;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.util.FileUtil;

public class DeleteRunnable implements Runnable {
    public final DeletePeriodicalDialogListener dialogListener;

    public DeleteRunnable(DeletePeriodicalDialogListener deleteDialogListener) {
        this.dialogListener = deleteDialogListener;
    }

    @Override
    public void run() {
        try {
            PepApp.getBookDataBase().getSectionDao().deleteSection(dialogListener.clickListener.book.bookId);
            FileUtil.deleteBook(dialogListener.clickListener.book.bookId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
