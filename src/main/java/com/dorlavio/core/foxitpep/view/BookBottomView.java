/*
 * Inflates view_book_bottom into this LinearLayout and registers itself as the click listener on
 * six bottom entries. Only the bottom_text tap is forwarded, as onTestClick on the registered
 * listener.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavio.core.foxitpep.R;

public class BookBottomView extends LinearLayout implements View.OnClickListener {
    public OnBottomViewClickListener onBottomViewClickListener;
    public LinearLayout bottomList, bottomReslist, bottomText, bottomPen, bottomPencil, bottomHot;

    public BookBottomView(Context context) {
        super(context);
        init(context);
    }

    public BookBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All six ids must exist in view_book_bottom, since each lookup result gets a click listener
     * without a null check.
     */
    public void init(Context context) {
        inflate(context, R.layout.view_book_bottom, this);
        bottomList = (LinearLayout) findViewById(R.id.bottom_list);
        bottomReslist = (LinearLayout) findViewById(R.id.bottom_reslist);
        bottomText = (LinearLayout) findViewById(R.id.bottom_text);
        bottomPen = (LinearLayout) findViewById(R.id.bottom_pen);
        bottomPencil = (LinearLayout) findViewById(R.id.bottom_pencil);
        bottomHot = (LinearLayout) findViewById(R.id.bottom_hot);

        bottomList.setOnClickListener(this);
        bottomReslist.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        bottomPen.setOnClickListener(this);
        bottomPencil.setOnClickListener(this);
        bottomHot.setOnClickListener(this);
    }

    /**
     * The other five entries reach this method and are ignored. A listener must be set before
     * bottom_text is tapped, because it is called without a null check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_text) {
            onBottomViewClickListener.onTestClick();
        }
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener onBottomViewClickListener) {
        this.onBottomViewClickListener = onBottomViewClickListener;
    }

    public interface OnBottomViewClickListener {
        void onTestClick();
    }
}
