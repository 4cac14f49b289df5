/*
 * Provides a title bar with back, mark, refresh and more buttons that handles its own clicks
 * instead of reporting them to a listener. init inflates the layout into this view and registers
 * the view as the click listener of all four buttons. Every constructor calls init, so the child
 * fields are set before any click can arrive.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.uibase.PEPToast;

public class BookTitleView extends RelativeLayout implements View.OnClickListener {

    public LinearLayout titleBack;
    public TextView titleContent;
    public LinearLayout titleMark;
    public LinearLayout titleRefresh;
    public LinearLayout titleMore;

    public BookTitleView(Context context) {
        super(context);
        init(context);
    }

    public BookTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        View.inflate(context, R.layout.view_book_title, this);
        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleContent = (TextView) findViewById(R.id.title_content);
        titleMark = (LinearLayout) findViewById(R.id.title_mark);
        titleRefresh = (LinearLayout) findViewById(R.id.title_refresh);
        titleMore = (LinearLayout) findViewById(R.id.title_more);

        titleBack.setOnClickListener(this);
        titleMark.setOnClickListener(this);
        titleRefresh.setOnClickListener(this);
        titleMore.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back) {
        } else if (i == R.id.title_mark) {
            // Inserts a new Mark, built with its default constructor, through the Mark DAO on the
            // UI thread that delivers the click.
            PepApp.getBookDataBase().getMarkDao().insertMarks(new Mark());
        } else if (i == R.id.title_refresh) {
            // Refresh and more each show only a short toast with a fixed label.
            PEPToast.show(getContext(), "刷新");
        } else if (i == R.id.title_more) {
            PEPToast.show(getContext(), "更多");

        }
    }


}
