/*
 * Opens a confirmation dialog when a row's delete icon is tapped. Confirming hands off to
 * DeleteConfirmListener, which reads this listener's book, holder, position and adapter;
 * cancelling only dismisses the dialog.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.view.ConfirmDialog;

public class DeleteBookClickListener implements View.OnClickListener {
    public final MyNoteAdapter adapter;
    public final Book book;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public DeleteBookClickListener(MyNoteAdapter adapter1, Book book1, RecyclerView.ViewHolder holder1, int i) {
        this.adapter = adapter1;
        this.book = book1;
        this.holder = holder1;
        this.position = i;
    }

    public void onClick(View view) {
        ConfirmDialog dialog = new ConfirmDialog(this.adapter.activity);
        dialog.setTitle("您确定要删除该本教材吗？");
        // The dialog is passed in so the confirm handler can dismiss it after deleting.
        dialog.setOnConfirmClickListener("确定",new DeleteConfirmListener(this,dialog));
        dialog.setCancelClickListener("取消", new ConfirmDialog.OnCancelClickListener() {
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
