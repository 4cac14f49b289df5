package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavio.core.foxitpep.R;

/**
 * Highlighter bar of the older reader. Its items are tagged with the code told to the listener:
 * 1 to 4 the colours, 5 clear, 6 close, 7 the eraser. The colour or eraser in use is shown selected.
 */
public class BookBottomNiteWriterView extends LinearLayout implements View.OnClickListener {
    public OnBookBottomNiteWriterViewListener onBookBottomNiteWriterViewListener;
    public LinearLayout llItems;

    public BookBottomNiteWriterView(Context context) {
        super(context);
        init(context);
    }

    public BookBottomNiteWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_book_bottom_nite_writer, this);
        llItems = findViewById(R.id.ll_writer_items);
        for (int i = 0; i < llItems.getChildCount(); i++) {
            llItems.getChildAt(i).setOnClickListener(this);
        }
        resetInit();
    }

    /**
     * Nothing selected, as when the bar is first shown.
     */
    public void resetInit() {
        for (int i = 0; i < llItems.getChildCount(); i++) {
            BookBottomPenWriterView.showSelected(llItems.getChildAt(i), false);
        }
    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt((String) v.getTag());
        if (position != 5 && position != 6) {
            resetInit();
            BookBottomPenWriterView.showSelected(v, true);
        }
        if (onBookBottomNiteWriterViewListener != null) {
            onBookBottomNiteWriterViewListener.onClick(v, position);
        }
    }

    public void setOnBookBottomNiteWriterViewListener(OnBookBottomNiteWriterViewListener onBookBottomNiteWriterViewListener) {
        this.onBookBottomNiteWriterViewListener = onBookBottomNiteWriterViewListener;
    }

    public interface OnBookBottomNiteWriterViewListener {
        void onClick(View v, int position);
    }
}
