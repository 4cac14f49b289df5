/*
 * A drawing-tool palette that inflates its layout, keeps one tool and one color swatch selected,
 * and announces each change by posting a GraphicalSelectEvent (tool name, color string, thickness)
 * to the default EventBus. Every tool and swatch click goes to onClick, which sets currentGraphic
 * or currentColor and then calls reSetGraphic or reSetColor to update the selection and post the
 * event. The thickness seek bar posts its event directly. The chosen tool also decides whether the
 * color row and the thickness row are visible. show() opens the palette in fill mode or pen mode,
 * and the close button posts a "close" event and hides the palette.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.GraphicalSelectEvent;

import org.greenrobot.eventbus.EventBus;

public class ZalteroPaintView extends RelativeLayout implements View.OnClickListener {
    public ImageView ivLightGreen;
    public ImageView ivLightYellow;
    public ImageView ivLightRed;
    public ImageView ivLightBlue;
    public ImageView ivLightOrange;
    public ImageView ivLightPurple;
    public ImageView ivLightBlack;
    public ImageView ivLightTrans;
    public LinearLayout llLine;
    public LinearLayout llPen;
    public LinearLayout llLight;
    public LinearLayout llSquiggly;
    public LinearLayout llCircle;
    public LinearLayout llSquare;
    public LinearLayout llDeleteLine;
    public LinearLayout llUnderLine;
    public LinearLayout llEraser;
    public LinearLayout llFilling;
    public ImageView ivClose;
    public SeekBar seekBar;
    public TextView tvProgressSeek;
    public LinearLayout llColor;
    public RelativeLayout rlTickness;
    /**
     * Tool name sent in every event; consumers receive exactly these strings, such as "Ink
     * Toolpen" or "filling". "close" is sent only by the close button and is never stored here.
     */
    public String currentGraphic = "Ink Toolpen";
    /**
     * Posted until a swatch is clicked or a tool change replaces the transparent swatch with red;
     * each swatch writes its own color string here.
     */
    public String currentColor = "#ffFF0000";
    /**
     * Thickness is one more than the seek bar progress: progress 0 gives 1, and the default of 3
     * starts the bar at progress 2.
     */
    public int currentThickness = 3;

    public ZalteroPaintView(Context context) {
        this(context, null);
    }

    public ZalteroPaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZalteroPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        // Inflated without attaching, so layout params are still generated from this
        // RelativeLayout, then added explicitly below.
        View viewContain = LayoutInflater.from(context).inflate(R.layout.view_zaltero_paint_new, this, false);
        CustomDragView pepFoxitpaint = viewContain.findViewById(R.id.pep_zaltero_paint);
        addView(viewContain);
        pepFoxitpaint.updateViewLayout(context);

        ivLightGreen = viewContain.findViewById(R.id.iv_light_green);
        ivLightYellow = viewContain.findViewById(R.id.iv_light_yellow);
        ivLightRed = viewContain.findViewById(R.id.iv_light_red);
        ivLightBlue = viewContain.findViewById(R.id.iv_light_blue);
        ivLightOrange = viewContain.findViewById(R.id.iv_light_orange);
        ivLightPurple = viewContain.findViewById(R.id.iv_light_purple);
        ivLightBlack = viewContain.findViewById(R.id.iv_light_black);
        ivLightTrans = viewContain.findViewById(R.id.iv_light_trans);
        llLine = viewContain.findViewById(R.id.ll_line);
        llPen = viewContain.findViewById(R.id.ll_pen);
        llLight = viewContain.findViewById(R.id.ll_light);
        llSquiggly = viewContain.findViewById(R.id.ll_squiggly);
        llCircle = viewContain.findViewById(R.id.ll_circle);
        llSquare = viewContain.findViewById(R.id.ll_square);
        llDeleteLine = viewContain.findViewById(R.id.ll_delete_line);
        llUnderLine = viewContain.findViewById(R.id.ll_under_line);
        llEraser = viewContain.findViewById(R.id.ll_eraser);
        llFilling = viewContain.findViewById(R.id.ll_filling);
        ivClose = viewContain.findViewById(R.id.iv_close);
        seekBar = viewContain.findViewById(R.id.seek_bar);
        tvProgressSeek = viewContain.findViewById(R.id.tv_progress_seek);
        llColor = viewContain.findViewById(R.id.ll_color);
        rlTickness = viewContain.findViewById(R.id.rl_tickness);

        // Starting selection is the pen, matching currentGraphic, and the red swatch.
        ivLightRed.setSelected(true);
        llPen.setSelected(true);

        llLine.setOnClickListener(this);
        llPen.setOnClickListener(this);
        llLight.setOnClickListener(this);
        llSquiggly.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llSquare.setOnClickListener(this);
        llDeleteLine.setOnClickListener(this);
        llUnderLine.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivLightGreen.setOnClickListener(this);
        ivLightYellow.setOnClickListener(this);
        ivLightRed.setOnClickListener(this);
        ivLightBlue.setOnClickListener(this);
        ivLightOrange.setOnClickListener(this);
        ivLightPurple.setOnClickListener(this);
        ivLightBlack.setOnClickListener(this);
        ivLightTrans.setOnClickListener(this);
        llEraser.setOnClickListener(this);
        llFilling.setOnClickListener( this);

        // The bar is synced before the listener is attached, so this initial setProgress posts no
        // event.
        seekBar.setProgress(currentThickness - 1);
        tvProgressSeek.setText(String.valueOf(currentThickness));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user and programmatic changes alike, because fromUser is not checked,
                // and posts on every step of a drag.
                currentThickness = progress + 1;
                tvProgressSeek.setText(currentThickness + "");
                EventBus.getDefault().post(new GraphicalSelectEvent(currentGraphic, currentColor, currentThickness));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Callers must set currentColor before calling, because the event posted at the end reads it.
     * Each swatch is cleared by name, so a new swatch must be added here to keep the selection
     * exclusive.
     */
    private void reSetColor(ImageView imageView) {
        ivLightGreen.setSelected(false);
        ivLightRed.setSelected(false);
        ivLightBlue.setSelected(false);
        ivLightYellow.setSelected(false);
        ivLightOrange.setSelected(false);
        ivLightPurple.setSelected(false);
        ivLightBlack.setSelected(false);
        ivLightTrans.setSelected(false);
        imageView.setSelected(true);
        EventBus.getDefault().post(new GraphicalSelectEvent(currentGraphic, currentColor, currentThickness));
    }

    /**
     * Keeps exactly one tool selected and hides the transparent swatch for every tool. Only the
     * filling paths show it again, after this call. If it was selected when hidden, the red swatch
     * and its color are selected in its place.
     */
    private void reSetGraphic(LinearLayout linearLayout) {
        llLine.setSelected(false);
        llPen.setSelected(false);
        llLight.setSelected(false);
        llSquiggly.setSelected(false);
        llCircle.setSelected(false);
        llSquare.setSelected(false);
        llEraser.setSelected(false);
        llDeleteLine.setSelected(false);
        llUnderLine.setSelected(false);
        llFilling.setSelected(false);
        // Example: switching from filling with the transparent swatch chosen to the pen selects
        // red and posts "#fff31626".
        if (ivLightTrans.isSelected() && linearLayout != llFilling) {
            ivLightTrans.setSelected(false);
            ivLightRed.setSelected(true);
            currentColor = "#fff31626";
        }
        ivLightTrans.setVisibility(INVISIBLE);
        linearLayout.setSelected(true);
        // Posted after any switch to red, so the event carries the color actually selected; the
        // caller must already have set currentGraphic.
        EventBus.getDefault().post(new GraphicalSelectEvent(currentGraphic, currentColor, currentThickness));
    }

    @Override
    public void onClick(View v) {
        // Every branch except close is guarded by isSelected, so tapping the active tool or swatch
        // again posts nothing and leaves the rows unchanged.
        if (v.getId() == R.id.ll_line) {
            if (!llLine.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(VISIBLE);
                currentGraphic = "Line Tool";
                reSetGraphic(llLine);
            }
        } else if (v.getId() == R.id.ll_pen) {
            if (!llPen.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(VISIBLE);
                currentGraphic = "Ink Toolpen";
                reSetGraphic(llPen);
            }
        } else if (v.getId() == R.id.ll_light) {
            if (!llLight.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(VISIBLE);
                currentGraphic = "Highlight Tool";
                reSetGraphic(llLight);
            }
        } else if (v.getId() == R.id.ll_squiggly) {
            if (!llSquiggly.isSelected()) {
                llColor.setVisibility(VISIBLE);
                // Squiggly, strikeout, underline and filling hide only the thickness row, while
                // the eraser hides both the color and thickness rows.
                rlTickness.setVisibility(INVISIBLE);
                currentGraphic = "Squiggly Tool";
                reSetGraphic(llSquiggly);
            }
        } else if (v.getId() == R.id.ll_circle) {
            if (!llCircle.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(VISIBLE);
                currentGraphic = "Circle Tool";
                reSetGraphic(llCircle);
            }
        } else if (v.getId() == R.id.ll_square) {
            if (!llSquare.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(VISIBLE);
                currentGraphic = "Square Tool";
                reSetGraphic(llSquare);
            }
        } else if (v.getId() == R.id.iv_light_green) {
            if (!ivLightGreen.isSelected()) {
                currentColor = "#ff35904b";
                reSetColor(ivLightGreen);
            }

        } else if (v.getId() == R.id.iv_light_red) {
            if (!ivLightRed.isSelected()) {
                currentColor = "#fff31626";
                reSetColor(ivLightRed);
            }
        } else if (v.getId() == R.id.iv_light_blue) {
            if (!ivLightBlue.isSelected()) {
                currentColor = "#ff390fbd";
                reSetColor(ivLightBlue);
            }
        } else if (v.getId() == R.id.iv_light_yellow) {
            if (!ivLightYellow.isSelected()) {
                currentColor = "#ffefec0e";
                reSetColor(ivLightYellow);
            }
        } else if (v.getId() == R.id.iv_light_orange) {
            if (!ivLightOrange.isSelected()) {
                currentColor = "#fff36d16";
                reSetColor(ivLightOrange);
            }
        } else if (v.getId() == R.id.iv_light_purple) {
            if (!ivLightPurple.isSelected()) {
                currentColor = "#ff604ea4";
                reSetColor(ivLightPurple);
            }
        } else if (v.getId() == R.id.iv_light_black) {
            if (!ivLightBlack.isSelected()) {
                currentColor = "#ff000000";
                reSetColor(ivLightBlack);
            }
        } else if (v.getId() == R.id.iv_light_trans) {
            // This swatch can be tapped only while it is visible, which is after filling is
            // selected in onClick or in show(true).
            if (!ivLightTrans.isSelected()) {
                currentColor = "#01ffffff";
                reSetColor(ivLightTrans);
            }
        } else if (v.getId() == R.id.iv_close) {
            // Sends the current color and thickness with the "close" tool name but leaves
            // currentGraphic and all selections unchanged; show() resets the tool when the palette
            // reopens.
            EventBus.getDefault().post(new GraphicalSelectEvent("close", currentColor, currentThickness));
            setVisibility(GONE);
        } else if (v.getId() == R.id.ll_eraser) {
            if (!llEraser.isSelected()) {
                // Both rows are hidden, but the eraser event still carries the currentColor and
                // currentThickness left by the previous tool.
                llColor.setVisibility(INVISIBLE);
                rlTickness.setVisibility(INVISIBLE);
                currentGraphic = "Eraser Tool";
                reSetGraphic(llEraser);
            }
        } else if (v.getId() == R.id.ll_delete_line) {
            if (!llDeleteLine.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(INVISIBLE);
                currentGraphic = "Strikeout Tool";
                reSetGraphic(llDeleteLine);
            }
        } else if (v.getId() == R.id.ll_under_line) {
            if (!llUnderLine.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(INVISIBLE);
                currentGraphic = "Underline Tool";
                reSetGraphic(llUnderLine);
            }
        }else if(v.getId() == R.id.ll_filling){
            if (!llFilling.isSelected()) {
                llColor.setVisibility(VISIBLE);
                rlTickness.setVisibility(INVISIBLE);
                currentGraphic = "filling";
                reSetGraphic(llFilling);
                // Must come after reSetGraphic, because that call hides the transparent swatch for
                // every tool, filling included.
                ivLightTrans.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Calls reSetGraphic without the isSelected guard, so the chosen mode is selected and posted
     * even if it is already active. The post at the end then sends a second event with the same
     * values.
     */
    public void show(boolean isFill) {
        setVisibility(VISIBLE);
        if (isFill) {
            // Fill mode shows the filling tool and the transparent swatch, and it keeps a
            // transparent color chosen earlier.
            llFilling.setVisibility(VISIBLE);
            llColor.setVisibility(VISIBLE);
            rlTickness.setVisibility(INVISIBLE);
            currentGraphic = "filling";
            reSetGraphic(llFilling);
            ivLightTrans.setVisibility(VISIBLE);
        } else {
            // Pen mode removes the filling tool from the layout; if the transparent swatch was
            // selected, reSetGraphic switches to red before posting.
            llFilling.setVisibility(GONE);
            llColor.setVisibility(VISIBLE);
            rlTickness.setVisibility(VISIBLE);
            currentGraphic = "Ink Toolpen";
            reSetGraphic(llPen);
        }
        EventBus.getDefault().post(new GraphicalSelectEvent(currentGraphic, currentColor, currentThickness));
    }

}
