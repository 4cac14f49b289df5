/*
 * Asks for confirmation before a periodical row is deleted. Each click opens a
 * CommonDialogFragment and gives DeletePeriodicalDialogListener this object. That listener reads
 * the adapter, book, holder and position stored here when the left choice is picked.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;

public class DeleteClickListener implements View.OnClickListener {
    public final MyPeriodicalAdapter adapter;
    public final Book book;
    public final RecyclerView.ViewHolder holder;
    /**
     * Adapter position captured when the row was bound. The dialog listener removes the book at
     * this index, so this only holds while the list keeps that order.
     */
    public final int position;

    public DeleteClickListener(MyPeriodicalAdapter adapter, Book book, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.book = book;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("确定删除期刊吗?");
        commonDialogFragment.show(adapter.activity.getSupportFragmentManager(), "CommonDialogFragmentPeriodical");
        // The select listener is attached after show. The deletion itself runs in
        // DeletePeriodicalDialogListener.
        commonDialogFragment.setOnSelectListener(new DeletePeriodicalDialogListener(this));
    }
}
