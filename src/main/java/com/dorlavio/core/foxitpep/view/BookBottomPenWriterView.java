package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavio.core.foxitpep.R;

/**
 * Pen bar of the older reader. Its items are tagged with their codes: tools 31 (pen), 32 (wavy)
 * and 33 (line), colours 1 to 4, thicknesses 21 to 23, and 11 clear, 12 close, 13 the eraser.
 * A tool, colour or thickness tap tells the listener the current three; the others are told as
 * they are, the eraser with whether it is now on.
 */
public class BookBottomPenWriterView extends LinearLayout implements View.OnClickListener {
    public OnBookBottomPenWriterViewListener onBookBottomPenWriterViewListener;
    public LinearLayout llItems;
    public int color, type, thickness;

    public BookBottomPenWriterView(Context context) {
        super(context);
        init(context);
    }

    public BookBottomPenWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_book_bottom_pen_writer, this);
        llItems = findViewById(R.id.ll_writer_items);
        for (int i = 0; i < llItems.getChildCount(); i++) {
            llItems.getChildAt(i).setOnClickListener(this);
        }
        resetInit();
    }

    /**
     * The pen in the first colour at the thinnest line, the eraser off.
     */
    public void resetInit() {
        color = 1;
        type = 31;
        thickness = 21;
        showChoice();
    }

    private void showChoice() {
        for (int i = 0; i < llItems.getChildCount(); i++) {
            int code = code(llItems.getChildAt(i));
            showSelected(llItems.getChildAt(i), code == color || code == type || code == thickness);
        }
    }

    static void showSelected(View item, boolean selected) {
        item.setSelected(selected);
        item.setAlpha(selected ? 1f : 0.5f);
    }

    private static int code(View item) {
        return Integer.parseInt((String) item.getTag());
    }

    @Override
    public void onClick(View v) {
        int code = code(v);
        if (code > 10 && code < 20) {
            if (code == 13) {
                boolean on = !v.isSelected();
                showChoice();
                showSelected(v, on);
            }
            if (onBookBottomPenWriterViewListener != null) {
                onBookBottomPenWriterViewListener.onItemClickOhter(v, code, v.isSelected());
            }
            return;
        }
        if (code > 30) {
            type = code;
        } else if (code > 20) {
            thickness = code;
        } else {
            color = code;
        }
        showChoice();
        if (onBookBottomPenWriterViewListener != null) {
            onBookBottomPenWriterViewListener.onItemClick(v, color, type, thickness);
        }
    }

    public void setOnBookBottomPenWriterViewListener(OnBookBottomPenWriterViewListener onBookBottomPenWriterViewListener) {
        this.onBookBottomPenWriterViewListener = onBookBottomPenWriterViewListener;
    }

    public interface OnBookBottomPenWriterViewListener {
        void onItemClickOhter(View v, int position, boolean isSelect);

        void onItemClick(View v, int color, int type, int thickness);
    }
}
