/*
 * A compound view that shows four counts for a page's embedded resources, each in a TextView from
 * an inflated layout. setData fills each view by replacing the word "count" in a small HTML
 * template and rendering it with Html.fromHtml, so the number gets its own colour. Tapping a view
 * reports a fixed code to the optional listener: 0 for tvResDefault, 1 for tvResPass, 2 for
 * tvResRefuse and 3 for tvResCount.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavio.core.foxitpep.R;

public class ExamineResInfoView extends LinearLayout {


    public TextView tvResCount, tvResDefault, tvResRefuse, tvResPass;

    public OnExamineClickListener onExamineClickListener;

    /**
     * Receives 0, 1, 2 or 3 depending on which text view was tapped; init sets up the mapping.
     */
    public interface OnExamineClickListener {
        void onExamine(int examineType);
    }

    public ExamineResInfoView(Context context) {
        this(context, null);
    }

    public ExamineResInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamineResInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The other two constructors chain to this one, so every instance gets its views and click
        // handlers.
        init(context);
    }

    private void onDefaultClick(View view) {

        if (null != onExamineClickListener) {
            onExamineClickListener.onExamine(0);
        }
    }

    private void onPassClick(View view) {

        if (null != onExamineClickListener) {

            onExamineClickListener.onExamine(1);
        }
    }

    private void onRefuseClick(View view) {

        if (null != onExamineClickListener) {

            onExamineClickListener.onExamine(2);
        }
    }

    private void onCountClick(View view) {

        if (null != onExamineClickListener) {

            onExamineClickListener.onExamine(3);
        }
    }


    private void init(Context context) {
        // Inflating with this view as the root attaches the layout as its children, so the lookups
        // on the returned root find them.
        View rootView = View.inflate(context, R.layout.view_examine_res_info, this);

        tvResCount = rootView.findViewById(R.id.tv_res_count);
        tvResDefault = rootView.findViewById(R.id.tv_res_default);
        tvResRefuse = rootView.findViewById(R.id.tv_res_refuse);
        tvResPass = rootView.findViewById(R.id.tv_res_pass);


        tvResDefault.setOnClickListener(view -> onDefaultClick(view));
        tvResPass.setOnClickListener(view -> onPassClick(view));
        tvResRefuse.setOnClickListener(view -> onRefuseClick(view));
        tvResCount.setOnClickListener(view -> onCountClick(view));
    }


    public void setData(int resCount, int examineDefault, int examineRefuse, int examinePass) {


        String resCountStr = "该页内嵌资源数 <font color='#0000FF'> count </font>";
        // The word "count" appears once in each template, so only the placeholder changes: a
        // resCount of 12 puts 12 inside the coloured font span.
        resCountStr = resCountStr.replace("count", "" + resCount);
        tvResCount.setText(Html.fromHtml(resCountStr));

        String examineDefaultStr = "未审核 <font color='#ff6d32'> count </font>";
        examineDefaultStr = examineDefaultStr.replace("count", "" + examineDefault);
        tvResDefault.setText(Html.fromHtml(examineDefaultStr));

        String examineRefuseStr = "审核不通过 <font color='#ff0000'> count </font>";
        examineRefuseStr = examineRefuseStr.replace("count", "" + examineRefuse);
        tvResRefuse.setText(Html.fromHtml(examineRefuseStr));

        String examinePassStr = "审核通过 <font color='#29A37E'> count </font>";
        examinePassStr = examinePassStr.replace("count", "" + examinePass);
        tvResPass.setText(Html.fromHtml(examinePassStr));


    }


    /**
     * Passing null stops the callbacks, because each click handler checks for null before calling.
     */
    public void setOnExamineClickListener(OnExamineClickListener onExamineClickListener) {
        this.onExamineClickListener = onExamineClickListener;
    }

}
