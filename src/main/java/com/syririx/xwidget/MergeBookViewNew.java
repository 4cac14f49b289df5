/*
 * A compound cover view for a book card. It inflates a layout that holds a cover image, a pay
 * badge, a type badge and an album label. Callers load the cover with setImageUrl and choose the
 * overlays with setSingle or setAlbum. setSingle and a non-empty setAlbum both hide the pay badge,
 * and whichever runs last decides which overlay stays visible. The view takes every touch for
 * itself.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.glides_widget.ReaderCoverTransformation;
import com.syririx.xwidget.glides_widget.XImage;
import com.bumptech.glide.request.RequestOptions;

public class MergeBookViewNew extends RelativeLayout {

    private ImageView mIv;
    private ImageView mIvPay;
    private ImageView mIvType;
    private TextView mTvAlbum;

    public MergeBookViewNew(Context context) {
        this(context, null);
    }

    public MergeBookViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergeBookViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MergeBookViewNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The layout is inflated with a null parent, so the root's layout_ attributes from XML are
        // not applied. addView then gives it this RelativeLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_book_view_new, null);
        addView(view);
        mIv = view.findViewById(R.id.iv);
        mIvPay = view.findViewById(R.id.iv_pay);
        mIvType = view.findViewById(R.id.iv_type);
        mTvAlbum = view.findViewById(R.id.tv_album);
    }

    public void setImageUrl(String imgUrl) {
        // The one-argument form treats the cover as an album, so it applies the cover
        // transformation.
        setImageUrl(imgUrl, true);
    }

    public void setImageUrl(String imgUrl, boolean isAlbum) {
        if (isAlbum) {
            // Album covers go through ReaderCoverTransformation as a bitmap transform. Both
            // branches pass ic_book_default to the loader.
            XImage.getInstance().load(mIv, imgUrl, R.mipmap.ic_book_default, RequestOptions.bitmapTransform(new ReaderCoverTransformation()));
        } else {
            XImage.getInstance().load(mIv, imgUrl, R.mipmap.ic_book_default);
        }
    }

    public void setSingle(boolean isVip, int type) {
        mIvPay.setVisibility(GONE);
        // Type 1 or 5 shows the video badge and type 0 shows the audio badge. Any other value
        // hides the type badge; for example, type 3 shows no badge.
        switch (type) {
            case 1:
            case 5:
                mIvType.setBackgroundResource(R.mipmap.ic_type_video);
                mIvType.setVisibility(VISIBLE);
                break;
            case 0:
                mIvType.setBackgroundResource(R.mipmap.ic_type_audio);
                mIvType.setVisibility(VISIBLE);
                break;
            default:
                mIvType.setVisibility(GONE);
        }
        mTvAlbum.setVisibility(GONE);
    }

    public void setAlbum(String typeName) {
        // A non-empty name shows the label on its own and hides both badges. Otherwise only the
        // label is hidden, and the badges stay as earlier calls left them.
        if (Judge.isNotEmpty(typeName)) {
            mTvAlbum.setText(typeName);
            mTvAlbum.setVisibility(VISIBLE);
            mIvPay.setVisibility(GONE);
            mIvType.setVisibility(GONE);
        } else {
            mTvAlbum.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first event means no child ever receives a touch. Every gesture
        // goes to this view's own onTouchEvent.
        return true;
    }
}
