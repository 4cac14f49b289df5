/*
 * A title bar view built from an XML layout: the two-argument constructor inflates a title, left
 * and right images, right-hand text and a root container. It then applies the XML attributes for
 * title and image resources. The setters and getters then let callers change images, text, colours
 * and click listeners after inflation. changeFollowStatusBarHeight pushes the bar below the status
 * bar by setting its top margin.
 */
package com.syririx.xwidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Only the (Context, AttributeSet) constructor exists, so instances come from XML inflation.
 */
public class XActionBar extends RelativeLayout {
    private String titleString;
    private int leftDrawableId;
    private int rightDrawableId;
    private TextView mTvTitle;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private TextView mTvRightText;
    private RelativeLayout mRlRoot;

    public XActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_action_bar, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title_xab);
        mIvLeft = (ImageView) findViewById(R.id.iv_back_xab);
        mIvRight = (ImageView) findViewById(R.id.iv_right_image_xab);
        mTvRightText = (TextView) findViewById(R.id.xaction_bar_right_one);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_xab_root);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XActionBar_styleable);
        titleString = typedArray.getString(R.styleable.XActionBar_styleable_title_string);
        // Without a left_res_id attribute the back icon is used, while right_res_id falls back to
        // -1, which the check below treats as no right image.
        leftDrawableId = typedArray.getResourceId(R.styleable.XActionBar_styleable_left_res_id, R.mipmap.btn_back_press);
        rightDrawableId = typedArray.getResourceId(R.styleable.XActionBar_styleable_right_res_id, -1);

        if (!TextUtils.isEmpty(titleString)) {
            mTvTitle.setText(titleString);
        }

        mIvLeft.setImageResource(leftDrawableId);

        if (rightDrawableId != -1) {
            mIvRight.setImageResource(rightDrawableId);
        }

        // The TypedArray is recycled only after every attribute has been read and applied.
        typedArray.recycle();
    }


    public TextView getTitleView() {
        return mTvTitle;
    }

    public ImageView getLeftImageView() {
        return mIvLeft;
    }

    public ImageView getRightImageView() {
        return mIvRight;
    }

    /**
     * 设置左边按钮的图片和点击事件
     */
    public void setLeftImage(int leftImageId, View.OnClickListener leftImageClick) {
        if (leftImageId != -1 && mIvLeft != null) {
            mIvLeft.setImageResource(leftImageId);
            if (leftImageClick != null) {
                mIvLeft.setOnClickListener(leftImageClick);
            }
        }
    }

    /**
     * 设置左边按钮的图片和点击事件
     */
    public void setLeftImage(Drawable drawable, View.OnClickListener leftImageClick) {
        if (drawable != null && mIvLeft != null) {
            mIvLeft.setImageDrawable(drawable);
            if (leftImageClick != null) {
                mIvLeft.setOnClickListener(leftImageClick);
            }
        }
    }

    /**
     * 设置右边按钮的图片和点击事件
     */
    public void setRightImage(int rightImageId, View.OnClickListener rigthImageClick) {
        if (rightImageId != -1 && mIvRight != null) {
            mIvRight.setImageResource(rightImageId);
            if (rigthImageClick != null) {
                mIvRight.setOnClickListener(rigthImageClick);
            }
        }
    }

    /**
     * 设置右边按钮的图片和点击事件
     */
    public void setRightImage(Drawable drawable, View.OnClickListener leftImageClick) {
        if (drawable != null && mIvRight != null) {
            mIvRight.setImageDrawable(drawable);
            if (leftImageClick != null) {
                mIvRight.setOnClickListener(leftImageClick);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        mTvTitle.setText(title);
    }

    /**
     * 动态设置标题颜色
     */
    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * Unlike setLeftImage, this passes null through, so it can clear the listener.
     */
    public void setLeftImageClick(View.OnClickListener listener) {
        if (mIvLeft != null) {
            mIvLeft.setOnClickListener(listener);
        }
    }

    public void setRightImageClick(View.OnClickListener listener) {
        if (mIvRight != null) {
            mIvRight.setOnClickListener(listener);
        }
    }

    public void setTitleClick(View.OnClickListener listener) {
        if (mTvTitle != null) {
            mTvTitle.setOnClickListener(listener);
        }
    }


    /**
     * XActionBar右部有文字.
     *
     * @param string        文字内容.
     * @param mClickListner 文字点击监听事件.
     */
    public void setRightText(String string, View.OnClickListener mClickListner) {
        mTvRightText.setVisibility(View.VISIBLE);
        mTvRightText.setText(string);
        if (mClickListner != null) {
            mTvRightText.setOnClickListener(mClickListner);
        }
    }

    /**
     * textSize goes to TextView.setTextSize(float), which reads it as scaled sp.
     */
    public void setRightText(String string, int textSize, View.OnClickListener mClickListner) {
        mTvRightText.setVisibility(View.VISIBLE);
        mTvRightText.setTextSize(textSize);
        mTvRightText.setText(string);
        if (mClickListner != null) {
            mTvRightText.setOnClickListener(mClickListner);
        }
    }

    /**
     * 获取xactionbar的文本.
     */
    public TextView getRightTextView() {
        return mTvRightText;
    }


    /**
     * 有关闭按钮 直接finish.
     */
    public void hasCloseBtn(final Activity mActivity) {
        if (mIvLeft != null && mActivity != null) {
            mIvLeft.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 改变主题色彩
     */
    public void changeTheme() {
        mRlRoot.setBackgroundColor(Color.parseColor("#7263FF"));
        mTvTitle.setTextColor(Color.WHITE);
        if (mTvRightText != null) {
            mTvRightText.setTextColor(Color.WHITE);
        }
        mIvLeft.setImageResource(R.mipmap.ic_close_white);
    }

    /**
     * 改变背景.
     *
     * @param drawable BACKGROUND
     */
    public void changeBackground(Drawable drawable) {
        mRlRoot.setBackground(drawable);
    }

    /**
     * 设置actionbar 背景颜色
     */
    public void setActionBarColor(int color) {
        mRlRoot.setBackgroundColor(color);
        mTvTitle.setTextColor(Color.WHITE);
        if (mTvRightText != null) {
            mTvRightText.setTextColor(Color.WHITE);
        }
        mIvLeft.setImageResource(R.mipmap.ic_close_white);
    }

    /**
     * XActionBar的margintop设置成statusbar高度.
     */
    public void changeFollowStatusBarHeight() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        int topMargin = XStatusBar.getStatusBarHeight(getContext());
        params.topMargin = topMargin;
        this.setLayoutParams(params);
    }
}
