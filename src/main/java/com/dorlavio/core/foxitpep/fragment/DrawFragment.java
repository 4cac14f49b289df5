/*
 * Shows a dialog where one form field is filled in, either by handwriting on a DrawView or by
 * typing into an EditText. The drawType passed through setData decides which mode it starts in.
 * initData reads the arguments and styles the canvas background for the type. It then announces
 * the field with a HideFormEvent, sizes the canvas to the field's aspect ratio within the screen,
 * and wires every control. Pen colour, line width, clearing and saving go straight to the
 * DrawView, while two flags let only one of the colour and width panels be open at a time. Saving
 * either posts a FormDrawEvent with the typed text or asks the DrawView to save the drawing, and
 * then dismisses the dialog.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.FormDrawEvent;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.HideFormEvent;
import com.dorlavio.core.foxitpep.view.DrawView;
import com.dorlavio.core.foxitpep.view.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class DrawFragment extends BaseDialogFragmentNoCloseAnimate {

    /**
     * Values of drawType, read from the arguments; each one picks a background and whether typing
     * or drawing is the starting mode.
     */
    public static final int DRAW_TYPE_FORM = 10001;//表单完形填空

    public static final int DRAW_TYPE_CN = 10002;//纯中文空行

    public static final int DRAW_TYPE_EN = 10003;//纯英文空行

    public static final int DRAW_TYPE_TXT = 10004;//表单填空文本输入

    public static final int DRAW_TYPE_RI = 10005;//纯日语空行

    public static final int DRAW_TYPE_PY = 10006;//汉语拼音空行

    public DrawView drawView;
    public RelativeLayout rlDrawviewBg;
    public ImageView  tvClear;

    public ImageView  tvSave;
    public ImageView  tvChange;
    public ImageView  tvClose;
    public ImageView  tvLine;
    public ImageView ivBlack, ivRed, ivBlue, ivYellow;

    public ImageView tvColor;
    public LinearLayout llLineProgress;
    public LinearLayout llColorList;
    public LinearLayout llDrawTools;
    public SeekBar seekBar;
    public TextView tvProgress;
    public EditText etContent;

    /**
     * Track whether the colour list and the width panel are open; the click handlers keep at most
     * one of the two true.
     */
    public boolean isShowColorList = false;
    public boolean isShowLine = false;
    /**
     * The seek bar holds only the extra width above minThickness, and the width actually used is
     * minThickness + progress, so the starting progress 3 gives a line width of 9.
     */
    public int defaultThickness = 3;
    public int minThickness = 6;

    public FormDrawModel formDrawModel;

    /**
     * True while the EditText is shown instead of the DrawView; it decides what tvSave does and
     * which way tvChange switches.
     */
    public boolean isTxt = false;

    /**
     * Read in initData from the arguments; only the text type consults it, to hide the switch
     * button.
     */
    public boolean hideChangeBtn;
    public int drawType;

    public OnDrawFragmentListener onDrawFragmentListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draw_view;
    }

    @Override
    public void initView() {
        drawView = findViewById(R.id.draw_view);
        rlDrawviewBg=findViewById(R.id.rl_drawview_bg);
        tvClear = findViewById(R.id.tv_clear);
        tvSave = findViewById(R.id.tv_save);
        tvChange = findViewById(R.id.tv_change);
        tvClose=findViewById(R.id.tv_close);
        tvLine=findViewById(R.id.tv_line);

        ivYellow = findViewById(R.id.iv_pen_yellow);
        ivBlue = findViewById(R.id.iv_pen_blue);
        ivRed = findViewById(R.id.iv_pen_red);
        ivBlack = findViewById(R.id.iv_pen_black);

        tvColor = findViewById(R.id.tv_color);
        llColorList=findViewById(R.id.ll_color_list);
        llLineProgress=findViewById(R.id.ll_line_progress);
        llDrawTools=findViewById(R.id.ll_draw_tools);
        seekBar = findViewById(R.id.seek_bar);
        tvProgress=findViewById(R.id.tv_progress);
        etContent = findViewById(R.id.et_content);

        // Marks black as the selected swatch at start; the colour handlers afterwards keep exactly
        // one swatch selected.
        ivBlack.setSelected(true);

        // The label and the DrawView get the full width, but the seek bar gets only the offset,
        // matching how the seek bar listener adds minThickness back.
        tvProgress.setText(String.valueOf(defaultThickness+minThickness));
        drawView.setLineThickness(defaultThickness+minThickness);
        seekBar.setProgress(defaultThickness);

    }

    @Override
    public void initData() {
        // Requires setData to have run, since getArguments() is dereferenced directly, and needs
        // the views looked up in initView, which this method uses throughout. hideChangeBtn falls
        // back to false when the two-argument setData was used.
        formDrawModel= (FormDrawModel) getArguments().getSerializable("FormDrawModel");
        drawType=getArguments().getInt("drawType");
        hideChangeBtn=getArguments().getBoolean("hideChangeBtn",false);

        // Each drawing type keeps the DrawView visible and only swaps the background, and only the
        // form type also shows tvChange so the user can switch to typing. A drawType matching none
        // of the constants leaves the layout's defaults in place.
        if(DRAW_TYPE_FORM==drawType){
            isTxt=false;
            rlDrawviewBg.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.btn_dialog_bg_white));
            tvChange.setVisibility(View.VISIBLE);
            tvChange.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.ic_pep_tiankong_draw));
        }else if(DRAW_TYPE_CN==drawType){
            isTxt=false;
            rlDrawviewBg.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.ic_drawview_bg_cn));
            tvChange.setVisibility(View.GONE);
        }else if(DRAW_TYPE_EN==drawType){
            isTxt=false;
            rlDrawviewBg.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.ic_drawview_bg_en));
            tvChange.setVisibility(View.GONE);
        }else if(DRAW_TYPE_PY==drawType){
            isTxt=false;
            rlDrawviewBg.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.ic_drawview_bg_py));
            tvChange.setVisibility(View.GONE);
        }else if(DRAW_TYPE_RI==drawType){
            isTxt=false;
            rlDrawviewBg.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.ic_drawview_bg_ri));
            tvChange.setVisibility(View.GONE);
        }else if(DRAW_TYPE_TXT==drawType){
            isTxt=true;
            rlDrawviewBg.setBackground(ContextCompat.getDrawable(mCtx,R.drawable.btn_dialog_bg_white));
            drawView.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.VISIBLE);

            // A value of a single space is treated as empty, so the box opens blank and
            // setSelection, which puts the cursor at the end, places it at 0.
            if(" ".equals(formDrawModel.value)){
                formDrawModel.value="";
            }
            etContent.setText(formDrawModel.value);
            etContent.setSelection(formDrawModel.value.length());
            // Typing mode hides the pen tools; tvChange, made visible just above, is hidden again
            // when hideChangeBtn is set, which leaves typing as the only mode.
            llDrawTools.setVisibility(View.GONE);
            if(hideChangeBtn){
                tvChange.setVisibility(View.GONE);
            }else {
                tvChange.setVisibility(View.VISIBLE);
                tvChange.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.ic_pep_tiankong_txt));
            }
        }

        // Posts the field's name on the default EventBus before the canvas is sized, for any
        // subscriber that reacts to this field being edited.
        EventBus.getDefault().post(new HideFormEvent(formDrawModel.name));

        // Fits a box of the field's aspect ratio into the screen. The ratio is scaled to a width
        // of 1000. If it is taller than the screen's own ratio, the height becomes the screen
        // height minus 200; otherwise the width becomes the screen width minus 100. On a 1080x1920
        // screen the threshold is 1920*1000/1080 = 1777. A field 400 wide and 100 tall gives
        // bheight 250, so the canvas is 980x245. One 100 wide and 400 tall gives 4000, so the
        // canvas is 430x1720.
        int width = ScreenUtils.getScreenWidth(mCtx);
        int height = ScreenUtils.getScreenHeight(mCtx);
        int bwidth=1000;
        int bheight= (int) Math.abs(bwidth*(formDrawModel.bottom-formDrawModel.top)/(formDrawModel.right-formDrawModel.left));
        if(bheight>height*bwidth/width){
            height=height-200;
            width=height*bwidth/bheight;
        }else {
            width=width-100;
            height=width*bheight/bwidth;
        }
        ViewGroup.LayoutParams param =  drawView.getLayoutParams();
        param.width=width;
        param.height=height;
        drawView.setLayoutParams(param);

        // init gets the same width and height as the layout params just set, so any change to the
        // sizing must keep both in step.
        drawView.init(width ,height,formDrawModel,drawType);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 still draws at minThickness, which is 6, and the label always shows
                // the same sum.
                drawView.setLineThickness(minThickness+progress);
                tvProgress.setText(String.valueOf(minThickness+progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        tvColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the colour list first closes the width panel. The flag is flipped after
                // the visibility change, so afterwards it records the panel's new state.
                if(isShowLine){
                    llLineProgress.setVisibility(View.INVISIBLE);
                    isShowLine=false;
                }

                if(isShowColorList){
                    llColorList.setVisibility(View.INVISIBLE);
                }else {
                    llColorList.setVisibility(View.VISIBLE);
                }
                isShowColorList=!isShowColorList;
            }
        });
        tvLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the colour handler with the two panels swapped.
                if(isShowColorList){
                    llColorList.setVisibility(View.INVISIBLE);
                    isShowColorList=false;
                }
                if(isShowLine){
                    llLineProgress.setVisibility(View.INVISIBLE);
                }else {
                    llLineProgress.setVisibility(View.VISIBLE);
                }
                isShowLine=!isShowLine;
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clear();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In typing mode the text, possibly empty, goes out on the default EventBus as a
                // FormDrawEvent together with the model. In drawing mode DrawView.save receives
                // the model's bookId, the model and the type. Either way the dialog then closes,
                // so saving always dismisses.
                if(isTxt){
                    String txt = etContent.getText().toString();

                    FormDrawEvent event = new FormDrawEvent();
                    event.isTxt=true;
                    event.txt=txt;
                    event.formDrawModel=formDrawModel;
                    EventBus.getDefault().post(event);

                }else {
                    drawView.save(formDrawModel.bookId,formDrawModel,drawType);
                }
                dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the other mode, and the icon ends up matching the newly shown mode.
                // Leaving drawing also hides both tool panels and resets their flags, so they are
                // closed when drawing resumes. Only visibility changes: clear() is not called and
                // the EditText keeps its text.
                if(isTxt){
                    drawView.setVisibility(View.VISIBLE);
                    etContent.setVisibility(View.GONE);
                    llDrawTools.setVisibility(View.VISIBLE);
                    tvChange.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.ic_pep_tiankong_draw));
                }else {
                    drawView.setVisibility(View.GONE);
                    etContent.setVisibility(View.VISIBLE);
                    llDrawTools.setVisibility(View.GONE);

                    llLineProgress.setVisibility(View.INVISIBLE);
                    llColorList.setVisibility(View.INVISIBLE);
                    isShowColorList=false;
                    isShowLine=false;

                    tvChange.setImageDrawable(ContextCompat.getDrawable(mCtx,R.drawable.ic_pep_tiankong_txt));
                }

                isTxt=!isTxt;

            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each swatch sets the pen colour, selects itself and deselects the other three,
                // so adding a colour means updating all four handlers.
                drawView.setPaintColor(Color.BLACK);
                ivBlack.setSelected(true);
                ivRed.setSelected(false);
                ivBlue.setSelected(false);
                ivYellow.setSelected(false);
            }
        });

        ivRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintColor(Color.RED);
                ivBlack.setSelected(false);
                ivRed.setSelected(true);
                ivBlue.setSelected(false);
                ivYellow.setSelected(false);
            }
        });

        ivBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintColor(Color.BLUE);
                ivBlack.setSelected(false);
                ivRed.setSelected(false);
                ivBlue.setSelected(true);
                ivYellow.setSelected(false);
            }
        });

        ivYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.setPaintColor(Color.YELLOW);
                ivBlack.setSelected(false);
                ivRed.setSelected(false);
                ivBlue.setSelected(false);
                ivYellow.setSelected(true);
            }
        });

    }

    public void setData(FormDrawModel formDrawModel,int drawType){
        // Must be called before the dialog is shown, since initData reads these arguments. This
        // overload leaves hideChangeBtn out, which initData reads as false.
        Bundle args = new Bundle();
        args.putSerializable("FormDrawModel", formDrawModel);
        args.putInt("drawType",drawType);
        setArguments(args);
    }

    public void setData(FormDrawModel formDrawModel,int drawType,boolean hideChangeBtn){
        Bundle args = new Bundle();
        args.putSerializable("FormDrawModel", formDrawModel);
        args.putInt("drawType",drawType);
        args.putBoolean("hideChangeBtn",hideChangeBtn);
        setArguments(args);
    }


    public interface OnDrawFragmentListener {
        void onTxtSave(String txt);
    }

    public void setOnDrawFragmentListener(OnDrawFragmentListener listener){
        this.onDrawFragmentListener=listener;
    }

    @Override
    public int getAnimateStart() {
        return 80;
    }
}
