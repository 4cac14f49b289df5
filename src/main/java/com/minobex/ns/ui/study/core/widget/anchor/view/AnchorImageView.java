package com.minobex.ns.ui.study.core.widget.anchor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.minobex.ns.ui.study.core.widget.anchor.NewAnchorImageView;

/**
 * The old-book page view: NewAnchorImageView, with its anchor listeners, under the name the
 * old-book pages (TouchLearnFragment, AppTouchLearnFragment) use.
 */
public class AnchorImageView extends NewAnchorImageView {

    private String bookid;

    public AnchorImageView(Context context) {
        super(context);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    /**
     * 连读点读: the anchor that continuous reading plays now.
     */
    public void setCurrentClickAnchorForCr(Anchor clickAnchor) {
        setCurrentLianDuClickAnchor(clickAnchor);
    }
}
