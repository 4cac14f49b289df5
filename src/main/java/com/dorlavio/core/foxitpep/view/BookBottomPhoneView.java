/*
 * Bottom toolbar for reading a book: it inflates one of two layouts, chosen by
 * PepApp.isPrimaryStudent(), and registers itself as the click listener on the four item
 * containers and on ll_bottom. Taps are turned into VIEW_TYPE_* codes and passed to the single
 * registered OnBottomViewClickListener. setBottomResVisibility and setData both switch the res
 * entry, and setMarkSelect recolours the mark icon and its label. Both layouts must contain every
 * id looked up in init, because the casts and setOnClickListener calls run on each one without a
 * null check.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.util.EmTintUtils;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;

public class BookBottomPhoneView extends LinearLayout implements View.OnClickListener {
    /**
     * May stay null; onClick then ignores every tap.
     */
    public OnBottomViewClickListener onBottomViewClickListener;
    public LinearLayout bottomList, bottomText, bottomMark, bottomRes, llBottom;
    /**
     * Codes passed to onItemClick, one per entry; the listener tells the entries apart only by
     * these distinct values.
     */
    public static final int VIEW_TYPE_LIST = 100;
    public static final int VIEW_TYPE_TEXT = 101;
    public static final int VIEW_TYPE_MARK = 102;
    public static final int VIEW_TYPE_RES = 103;
    public ImageView ivMark;
    public TextView tvMark;

    public BookBottomPhoneView(Context context) {
        super(context);
        init(context);
    }

    public BookBottomPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookBottomPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from each constructor after super, so inflate can attach the layout's children directly
     * to this view.
     */
    public void init(Context context) {
        if (PepApp.isPrimaryStudent()){
            inflate(context, R.layout.view_book_bottom_pad, this);
        }else {
            inflate(context, R.layout.view_book_bottom_phone, this);
        }
        bottomList = (LinearLayout) findViewById(R.id.bottom_list);
        bottomText = (LinearLayout) findViewById(R.id.bottom_text);
        bottomMark = (LinearLayout) findViewById(R.id.bottom_mark);
        bottomRes = (LinearLayout) findViewById(R.id.bottom_res);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomList.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        bottomMark.setOnClickListener(this);
        bottomRes.setOnClickListener(this);
        // ll_bottom also reaches onClick, but its id matches none of the checks below, so tapping
        // it sends no callback.
        llBottom.setOnClickListener(this);

        ivMark = findViewById(R.id.iv_mark);
        tvMark = findViewById(R.id.tv_mark);
    }

    @Override
    public void onClick(View v) {
        if (onBottomViewClickListener == null) {
            return;
        }
        // Taps that NoDoubleClickUtils reports as a double click are dropped before any callback.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // Separate ifs rather than else-if; a view has one id, so at most one branch fires per
        // tap.
        if (v.getId() == R.id.bottom_list) {
            onBottomViewClickListener.onItemClick(VIEW_TYPE_LIST);
        }
        if (v.getId() == R.id.bottom_text) {
            onBottomViewClickListener.onItemClick(VIEW_TYPE_TEXT);
        }
        if (v.getId() == R.id.bottom_mark) {
            onBottomViewClickListener.onItemClick(VIEW_TYPE_MARK);
        }
        if (v.getId() == R.id.bottom_res) {
            onBottomViewClickListener.onItemClick(VIEW_TYPE_RES);
        }
    }

    public void setBottomResVisibility(boolean isShow) {
        if (!isShow) {
            bottomRes.setVisibility(GONE);
        }else {
            bottomRes.setVisibility(VISIBLE);
        }
    }

    /**
     * Only hides the res entry, for periodicals; it never makes it visible again, so an earlier
     * hide stays. book must not be null.
     */
    public void setData(Book book) {
        if (book.isPeriodical) {
            bottomRes.setVisibility(GONE);
        }
    }

    /**
     * The selected and unselected states each use one colour, applied to both the icon tint and
     * the label text so the two always match.
     */
    public void setMarkSelect(boolean select){
        if (select){
            EmTintUtils.setTint(ivMark, 0xff29A37E);
            tvMark.setTextColor(Color.parseColor("#29A37E"));
        }else {
            EmTintUtils.setTint(ivMark, 0xff585858);
            tvMark.setTextColor(Color.parseColor("#585858"));
        }
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener onBottomViewClickListener) {
        this.onBottomViewClickListener = onBottomViewClickListener;
    }

    public interface OnBottomViewClickListener {
        void onItemClick(int viewType);
    }
}
