/*
 * Provides a phone title bar with back, refresh and more buttons and a title that can be centered
 * or left-aligned. Attributes from the booktitle styleable set the initial title, which buttons
 * are shown and the theme toggle. init creates the child views, so it must run before any other
 * method, and every constructor calls it. Clicks on the three buttons are mapped to the VIEW_TYPE
 * constants and passed to a single OnTopViewClickListener, if one is set.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;

public class BookTitlePhoneView extends RelativeLayout implements View.OnClickListener {
    /**
     * Codes passed to onItemClick for back, refresh and more, in that order.
     */
    public static final int VIEW_TYPE_BACK = 100;
    public static final int VIEW_TYPE_REFRESH = 101;
    public static final int VIEW_TYPE_MORE = 102;


    public LinearLayout titleBack;
    public TextView titleContent;
    public LinearLayout titleRefresh;
    public LinearLayout titleMore;
    public ImageView ivBack;
    public RelativeLayout rlTitleBg;

    // 图标样式的切换开关：主题色系列和非主题色系列两种，二者选其一
    public boolean toggleOfPrimaryTheme = true;

    public BookTitlePhoneView(Context context) {
        super(context);
        init(context, null);
    }

    public BookTitlePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BookTitlePhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * attrs is null when the one-argument constructor is used. All three buttons then show, and
     * the title is left as the layout defines it.
     */
    public void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.booktitle);
        String title = a.getString(R.styleable.booktitle_bt_title);
        boolean showback = a.getBoolean(R.styleable.booktitle_bt_showback, true);
        boolean showrefresh = a.getBoolean(R.styleable.booktitle_bt_showrefresh, true);
        boolean showmore = a.getBoolean(R.styleable.booktitle_bt_showmore, true);
        toggleOfPrimaryTheme = a.getBoolean(R.styleable.booktitle_bt_toggleprimary, true);
        // Recycled before inflation because every attribute has already been read into locals.
        a.recycle();

        // Inflates directly into this view, so the returned view is this layout and the lookups
        // below search its children.
        View view = View.inflate(context, R.layout.view_book_title_phone, this);
        titleBack = (LinearLayout) view.findViewById(R.id.title_back);
        titleContent = (TextView) view.findViewById(R.id.title_content);
        titleRefresh = (LinearLayout) view.findViewById(R.id.title_refresh);
        titleMore = (LinearLayout) view.findViewById(R.id.title_more);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        rlTitleBg = (RelativeLayout) view.findViewById(R.id.rl_title_bg);

        titleBack.setVisibility(showback ? VISIBLE : GONE);
        titleRefresh.setVisibility(showrefresh ? VISIBLE : GONE);
        titleMore.setVisibility(showmore ? VISIBLE : GONE);
        // Without a title attribute, the layout's own text is kept.
        if (title != null) {
            titleContent.setText(title);
        }

        titleBack.setOnClickListener(this);
        titleRefresh.setOnClickListener(this);
        titleMore.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (null == onTopViewClickListener) {
            return ;
        }

        int i = v.getId();
        if (i == R.id.title_back) {
            onTopViewClickListener.onItemClick(VIEW_TYPE_BACK);

        } else if (i == R.id.title_refresh) {
            onTopViewClickListener.onItemClick(VIEW_TYPE_REFRESH);

        } else if (i == R.id.title_more) {
            onTopViewClickListener.onItemClick(VIEW_TYPE_MORE);

        }
    }

    public void setTitle(String title) {
        titleContent.setText(title);
    }

    public void onlyShowTitle() {
        titleMore.setVisibility(GONE);
        titleRefresh.setVisibility(GONE);
        titleBack.setVisibility(GONE);
    }

    public void onlyShowBack() {
        titleMore.setVisibility(GONE);
        titleRefresh.setVisibility(GONE);
        titleBack.setVisibility(VISIBLE);
    }

    public OnTopViewClickListener onTopViewClickListener;

    public void setOnTopViewClickListener(OnTopViewClickListener onTopViewClickListener) {
        this.onTopViewClickListener = onTopViewClickListener;
    }

    public void setTitleGravity(Context context, int gravity) {
        // A null context returns without changing anything.
        if (context == null) {
            return;
        }

        // Only LEFT and CENTER are accepted; any other value throws. LEFT adds a 45dp left margin
        // converted to pixels, while CENTER sets all four margins to zero.
        if (gravity == Gravity.LEFT) {
            titleContent.setGravity(Gravity.LEFT | Gravity.CENTER);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) titleContent.getLayoutParams();
            lps.leftMargin = ScreenUtils.dip2px(context,45.0F);
            titleContent.setLayoutParams(lps);
        } else if (gravity == Gravity.CENTER) {
            titleContent.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) titleContent.getLayoutParams();
            lps.leftMargin = 0;
            lps.rightMargin = 0;
            lps.topMargin = 0;
            lps.bottomMargin = 0;
            titleContent.setLayoutParams(lps);
        } else {
            throw new RuntimeException("call setTitleGravity fail, because gravity is not Gravity.LEFT or Gravity.CENTER, check it!");
        }


    }

    /**
     * Only stores the flag. Within this class it is set again here but never read after init.
     */
    public void setToggleOfPrimaryTheme(boolean toggle) {
        toggleOfPrimaryTheme = toggle;
    }


    /**
     * Receives VIEW_TYPE_BACK, VIEW_TYPE_REFRESH or VIEW_TYPE_MORE.
     */
    public interface OnTopViewClickListener {
        void onItemClick(int id);
    }

}
