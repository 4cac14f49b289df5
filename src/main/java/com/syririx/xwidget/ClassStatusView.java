/*
 * Compound view that shows, for one status code, either a row of five star icons for a rating or a
 * single text label for a learning state. Every constructor chains into init, which inflates
 * view_class_status into this layout and caches its children. setStatus then toggles which of the
 * two areas is visible and restyles it. StarLevel holds the codes that setStatus compares against.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ClassStatusView extends RelativeLayout {
    private LinearLayout mLl;
    private ImageView    mIv1;
    private ImageView    mIv2;
    private ImageView    mIv3;
    private ImageView    mIv4;
    private ImageView    mIv5;
    private TextView     mTv;

    public ClassStatusView(Context context) {
        this(context, null);
    }

    public ClassStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init has to run before setStatus can be used, since setStatus dereferences the cached
        // child views.
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search the inflated children.
        View view = inflate(context, R.layout.view_class_status, this);
        mLl = (LinearLayout) view.findViewById(R.id.ll);
        mIv1 = (ImageView) view.findViewById(R.id.iv1);
        mIv2 = (ImageView) view.findViewById(R.id.iv2);
        mIv3 = (ImageView) view.findViewById(R.id.iv3);
        mIv4 = (ImageView) view.findViewById(R.id.iv4);
        mIv5 = (ImageView) view.findViewById(R.id.iv5);
        mTv = (TextView) view.findViewById(R.id.tv);
    }

    public void setStatus(int status) {
        // Any code outside 0 to 10 is coerced to 10 (TIME_OUT), so for example -3 or 42 ends up in
        // the expired-label branch.
        if (status < 0 || status > 10) {
            status = 10;
        }
        // Codes 0 to 5 show the star row and hide the label, and codes 1 to 5 light that many
        // stars yellow from the left: 3 gives yellow, yellow, yellow, gray, gray. Code 0 matches
        // no branch, so the icons keep whatever backgrounds they already had.
        if (status <= 5) {
            mLl.setVisibility(VISIBLE);
            mTv.setVisibility(GONE);
            if (status == StarLevel.ONE_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.TWO_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.THREE_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_gray);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.FOUR_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_gray);
            } else if (status == StarLevel.FIVE_START) {
                mIv1.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv2.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv3.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv4.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
                mIv5.setBackgroundResource(R.mipmap.ic_xingxing_yellow);
            }
        } else {
            // Codes 6 to 10 hide the stars and show the label, whose text, background drawable and
            // text color are set together for each code.
            mLl.setVisibility(GONE);
            mTv.setVisibility(VISIBLE);
            // Compares against START_LEARN and TO_FINISH_LEARN, so statuses 6 and 7 get the
            // white-text label.
            if (status == StarLevel.START_LEARN || status == StarLevel.TO_FINISH_LEARN) {
                mTv.setText("开始学习");
                mTv.setBackgroundResource(R.drawable.bg_class_status1);
                mTv.setTextColor(Color.parseColor("#ffffff"));
            } else if (status == StarLevel.KEEPING_LEARN) {
                mTv.setText("继续完成");
                mTv.setBackgroundResource(R.drawable.bg_class_status2);
                mTv.setTextColor(XWidget.getColor(R.color.colorPrimary));
            } else if (status == StarLevel.RE_COMMIT) {
                mTv.setText("去补交");
                mTv.setBackgroundResource(R.drawable.bg_class_status3);
                mTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_brown));
            } else {
                mTv.setText("已过期");
                mTv.setBackgroundResource(R.drawable.bg_class_status4);
                mTv.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * Holder for the status codes, where 1 to 5 are star counts and 6 to 10 select labels. It is
     * declared as a runtime-retained parameter annotation, but setStatus reads only its int
     * constants.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface StarLevel {
        int ONE_START     = 1;
        int TWO_START     = 2;
        int THREE_START   = 3;
        int FOUR_START    = 4;
        int FIVE_START    = 5;
        int START_LEARN   = 6;
        int TO_FINISH_LEARN = 7;
        int KEEPING_LEARN = 8;
        int RE_COMMIT     = 9;
        int TIME_OUT      = 10;
    }
}
