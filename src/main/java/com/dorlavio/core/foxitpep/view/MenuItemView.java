/*
 * One round menu entry: it inflates its layout into itself and exposes an icon image and an
 * examine-state badge that setState shows or hides.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavio.core.foxitpep.R;

public class MenuItemView extends RelativeLayout {

    public ImageView ivAnnotIcon;
    public ImageView ivExamineState;

    public Context context;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so inflate returns this view itself and the item layout becomes
        // its child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.pep_view_menu_item, this, true);
        ivAnnotIcon = inflate.findViewById(R.id.iv_annot_icon);
        ivExamineState = inflate.findViewById(R.id.iv_examine_state);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ivAnnotIcon.setImageBitmap(bitmap);
    }

    /**
     * State 1 shows the ic_examine_true badge and 2 shows ic_examine_false. Any other value,
     * including the 0 that MenuView passes when examine mode is off, hides the badge entirely.
     */
    public void setState(int examineState) {
        if (1 == examineState) {
            ivExamineState.setVisibility(VISIBLE);
            ivExamineState.setBackground(getResources().getDrawable(R.drawable.ic_examine_true));
        } else if (2 == examineState) {
            ivExamineState.setVisibility(VISIBLE);
            ivExamineState.setBackground(getResources().getDrawable(R.drawable.ic_examine_false));
        } else {
            ivExamineState.setVisibility(GONE);
        }
    }


}
