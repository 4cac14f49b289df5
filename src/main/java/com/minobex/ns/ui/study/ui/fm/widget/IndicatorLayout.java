/*
 * Draws a centred horizontal row of small dot images for a pager, one dot per page, with the
 * current dot shown in a different image. create adds the dots and marks the first one as current,
 * and setCurrent then redraws every child to move the mark. Both pick their image pair by whether
 * ChannelUtils reports the XINBIAOZHUNAPP channel.
 */
package com.minobex.ns.ui.study.ui.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdkns.R;

public class IndicatorLayout extends LinearLayout {
    Context context;

    public IndicatorLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Converts dp to whole pixels by truncating, e.g. 6 dp at density 2.75 gives 16.5, which is
     * cast to 16.
     */
    public static int dpToPx(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density);
    }

    /**
     * Appends count dots, each 6 by 6 dp with 2 dp margins at the sides, after any children
     * already present; a count of zero or less adds nothing.
     */
    public void create(int count) {

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());

            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                imageView.setImageResource(i == 0 ? R.drawable.mulu_point1_app : R.drawable.mulu_point2_app);

            } else {
                imageView.setImageResource(i == 0 ? R.drawable.mulu_point1 : R.drawable.mulu_point2);
            }

            LayoutParams lp = new LayoutParams(dpToPx(context, 6), dpToPx(context, 6));
            lp.setMargins(dpToPx(context, 2), 0, dpToPx(context, 2), 0);
            imageView.setLayoutParams(lp);
            this.addView(imageView);

        }
    }

    /**
     * Casts every child to ImageView, so only dots added by create may live in this layout; a
     * position outside 0 to childCount-1 leaves every dot unselected.
     */
    public void setCurrent(int currentPosition) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                if (i == currentPosition) {
                    imageView.setImageResource(R.drawable.mulu_point1_app);
                } else {
                    imageView.setImageResource(R.drawable.mulu_point2_app);
                }
            } else {
                if (i == currentPosition) {
                    imageView.setImageResource(R.drawable.mulu_point1);
                } else {
                    imageView.setImageResource(R.drawable.mulu_point2);
                }
            }
        }
    }


}
