/*
 * Shows one fill-in answer as a text box over a background inflated from view_tiankong, and
 * carries data about that answer for its owner: the text, the position string and page index it
 * was placed from, an is-result flag and the alignment name. Taps on either the background or the
 * text go to a single OnTiankongClickListener when one is set. The color, size and alignment
 * setters apply their values straight to the inner views.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;

public class TiankongView extends RelativeLayout {

    public TextView tvContent;
    public RelativeLayout rlBg;
    public String answerText;
    public String annotPos;
    public int pageIndex;
    public boolean isResult;
    public OnTiankongClickListener onTiankongClickListener;
    public String   alignment="";

    public TiankongView(Context context) {
        this(context, null);
    }

    public TiankongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiankongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below find them inside this view.
        View parentView = inflate(context, R.layout.view_tiankong, this);
        tvContent = parentView.findViewById(R.id.tv_content);
        rlBg=parentView.findViewById(R.id.rl_bg);
        rlBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a listener has been registered through
                // onTiankongClickListener.
                if (null != onTiankongClickListener) {
                    onTiankongClickListener.onClick();
                }
            }
        });
        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onTiankongClickListener) {
                    onTiankongClickListener.onClick();
                }
            }
        });
    }
    public String getAlignment(){
        return alignment;
    }
    public String getAnnotPos() {
        return annotPos;
    }

    public boolean getIsResult() {
        return isResult;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getTxt() {
        return answerText;
    }

    public void onTiankongClickListener(OnTiankongClickListener onTiankongClickListener) {
        this.onTiankongClickListener = onTiankongClickListener;
    }

    public void setAlignment(String alignment){
        this.alignment=alignment;
        // Builds fresh WRAP_CONTENT params on each call, replacing earlier rules on the text:
        // "left" or "right" pins it to that side and centers it vertically, and any other value,
        // including the empty default, centers it in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if("left".equals(alignment)){
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }else if("right".equals(alignment)){
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }else{
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        tvContent.setLayoutParams(layoutParams);
    }
    public void setBackColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on a string it cannot parse.
        rlBg.setBackgroundColor(Color.parseColor(color));
    }


    public void setFontColor(String color) {
        tvContent.setTextColor(Color.parseColor(color));
    }

    public void setIsResult(boolean isResult) {
        this.isResult = isResult;
    }

    public void setPos(String annotPos, int pageIndex) {
        this.annotPos = annotPos;
        this.pageIndex = pageIndex;
    }

    public void setTextSize(int textSize) {
        // Sizes are taken in dp, so the text scales with screen density.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setTxt(String txt) {
        // Keeps the text in a field as well, so getTxt returns exactly what was last set.
        this.answerText = txt;
        tvContent.setText(txt);
    }

    public interface OnTiankongClickListener {
        public void onClick();
    }
}
