/*
 * A record-player style view: a rotating disc frame holding a cover image, and a tone-arm handle
 * that swings onto the disc when playing and back when paused. init inflates one of four layouts
 * by channel and device type, and refreshView then fixes sizes in dp. start and pause change
 * isPlaying, drive the animations and notify the action callback, while updatePLayState changes
 * only the visuals, for syncing with playback state held elsewhere. Animations are loaded lazily,
 * reused across plays and dropped by release.
 */
package com.minobex.ns.ui.study.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syririx.xwidget.utils.XDensityUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdkns.R;

public class DiscView extends RelativeLayout {

    /**
     * Listener told when start or pause actually changes the state; repeated calls and
     * updatePLayState do not reach it.
     */
    public interface onActionCallback{
        void onPlay();
        void onPause();
    }

    private onActionCallback actionCallback;
    private Context mContext;

    public DiscView(Context context) {
        this(context, null);
    }

    public DiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DiscView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private View mRoot;

    private boolean isPlaying = false;

    private Animation rotationAnim = null;
    private Animation mHandleAnim;
    private Animation mHandleAnim2;

    private View mFlDisc;
    private ImageView mIvHandle;
    private ImageView mIvPic;

    /**
     * The channel constant gets the app layouts and every other channel the point layouts, each
     * with a tablet and a phone variant. Every variant must contain fl_disc, iv_handle and iv_pic,
     * and refreshView also needs iv_back and rl.
     */
    public void init() {
        //新标准 app 下只有PAD u谷

        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_discview_pad_app_pad_u, null);
            } else {
                mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_discview_app, null);
            }
        } else {//point 默认没有谷
            if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_discview_pad_point, null);
            } else {
                mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_discview_point, null);
            }
        }
        addView(mRoot);
        mFlDisc = mRoot.findViewById(R.id.fl_disc);
        mIvHandle = (ImageView) mRoot.findViewById(R.id.iv_handle);
        mIvPic = (ImageView) mRoot.findViewById(R.id.iv_pic);
    }

    public void initNeedle(boolean isTabletDevice) {
    }

    /**
     * 刷新唱片和指针的位置和大小
     */
    public void refreshView() {

        // All sizes are dp converted by XDensityUtils; the handle ends up 136 dp wide and 172 dp
        // tall, written as sums below.
        setViewSize(mFlDisc, 230, 230);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvHandle.getLayoutParams();
        layoutParams.height =XDensityUtils.dp2px(60+112);
        layoutParams.width =XDensityUtils.dp2px(100+36);
        layoutParams.topMargin = XDensityUtils.dp2px(60);

        // Landscape pulls the handle 6 dp past the right edge and enlarges the back image by 1.38;
        // portrait uses 12 dp and resets the scale to 1, so repeated calls after rotation do not
        // compound.
        if (XAPPdeviceUtil.isLandscrope(getContext())) {
            layoutParams.rightMargin =XDensityUtils.dp2px( -6);
            mRoot.findViewById(R.id.iv_back).setScaleX(1.38f);
            mRoot.findViewById(R.id.iv_back).setScaleY(1.38f);

        }else{
            layoutParams.rightMargin =XDensityUtils.dp2px( -12);
            mRoot.findViewById(R.id.iv_back).setScaleX(1);
            mRoot.findViewById(R.id.iv_back).setScaleY(1);
        }
        setViewSize(mRoot.findViewById(R.id.iv_back), 420, 420);
        FrameLayout.LayoutParams picLayoutParams = (FrameLayout.LayoutParams) mIvPic.getLayoutParams();
        // 166 dp plus 32 dp margins on each side gives 230 dp, so the cover fills the 230 dp disc
        // frame set above.
        picLayoutParams.height =XDensityUtils.dp2px(  166);
        picLayoutParams.width =XDensityUtils.dp2px(166);
        picLayoutParams.bottomMargin = XDensityUtils.dp2px(32);
        picLayoutParams.topMargin = XDensityUtils.dp2px(32);
        picLayoutParams.leftMargin = XDensityUtils.dp2px(32);
        picLayoutParams.rightMargin = XDensityUtils.dp2px(32);


        mIvPic.setLayoutParams(picLayoutParams);
        mIvHandle.setLayoutParams(layoutParams);
        setViewSize(mRoot.findViewById(R.id.rl), 380, 320);

    }

    /**
     * A non-positive width or height leaves that dimension unchanged, e.g. setViewSize(v, 0, 200)
     * changes only the height. The view must already have layout params.
     */
    public void setViewSize(View view, int dpWidth, int dpHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (dpWidth > 0)
            layoutParams.width = XDensityUtils.dp2px(dpWidth);
        if (dpHeight > 0)
            layoutParams.height = XDensityUtils.dp2px(dpHeight);
        view.setLayoutParams(layoutParams);
    }

    public void start() {
        // Repeated calls are ignored so the animations do not restart and the callback fires once
        // per change.
        if (isPlaying) return;
        isPlaying = true;
        playState();
        if (actionCallback!=null){
            actionCallback.onPlay();
        }
    }

    public void pause() {
        if (!isPlaying) return;
        isPlaying = false;
        pauseState();
        if (actionCallback!=null){
            actionCallback.onPause();
        }
    }

    public void setCover(Bitmap bitmap){
        mIvPic.setImageBitmap(bitmap);
    }

    /**
     * Acts only when the requested state differs from the current one, and never calls the
     * callback.
     */
    public void updatePLayState(boolean playing) {
        if (isPlaying!=playing){
            isPlaying=playing;
            if (playing){
                playState();
            }else{
                pauseState();
            }
        }
    }

    private void playState() {
        isPlaying = true;
        setDiscRotation();
        setHandleRotation();

    }

    private void pauseState() {
        isPlaying = false;
        mFlDisc.clearAnimation();
        setHandleRotationBack();
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    /**
     * Loaded once and reused; the linear interpolator gives a constant spin speed and fillAfter
     * keeps the last frame. Clearing first drops any earlier run from the disc before the
     * animation restarts.
     */
    private void setDiscRotation() {
        if (rotationAnim == null) {
            rotationAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dynamic_anim_center_sound);
            LinearInterpolator lin = new LinearInterpolator();
            rotationAnim.setInterpolator(lin);//设定插值器
            rotationAnim.setFillAfter(true);
        }
        mFlDisc.clearAnimation();
        mFlDisc.setAnimation(rotationAnim);
        rotationAnim.startNow();
    }

    /**
     * Cancels and forgets all three animations so the next play reloads them; isPlaying is reset
     * without calling the callback.
     */
    public void release() {
        isPlaying = false;
        if (rotationAnim != null) {
            rotationAnim.cancel();
            rotationAnim = null;
        }
        if (mHandleAnim != null) {
            mHandleAnim.cancel();
            mHandleAnim = null;
        }
        if (mHandleAnim2 != null) {
            mHandleAnim2.cancel();
            mHandleAnim2 = null;
        }
    }

    /**
     * 设置指针旋转
     */
    private void setHandleRotation() {
        // The swing-in keeps its end pose through fillAfter so the handle stays on the disc while
        // playing, and fillBefore is false so the start pose is not applied before it runs.
        if (mHandleAnim2 == null) {
            mHandleAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.disc_handle_anim_rotation);
            LinearInterpolator lin2 = new LinearInterpolator();
            mHandleAnim2.setInterpolator(lin2);
            mHandleAnim2.setFillAfter(true);
            mHandleAnim2.setFillBefore(false);

        }
        Log.e("XXXSHUH","11111");
        mIvHandle.clearAnimation();
        mIvHandle.setAnimation(mHandleAnim2);
        mHandleAnim2.startNow();
    }

    /**
     * 设置指针转回
     */
    private void setHandleRotationBack() {
        // The swing-back does not set fillAfter, so once it ends the handle returns to its layout
        // pose.
        if (mHandleAnim == null) {
            mHandleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.disc_handle_anim_rotation_back);
            LinearInterpolator lin = new LinearInterpolator();
            mHandleAnim.setInterpolator(lin);

        }
        Log.e("XXXSHUH","22222");


        mIvHandle.clearAnimation();
        mIvHandle.setAnimation(mHandleAnim);
        mHandleAnim.startNow();
    }

}
