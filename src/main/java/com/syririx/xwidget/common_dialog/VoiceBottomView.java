/*
 * Drives a bottom control bar for recording and scoring. The center image works as a state button
 * whose click handler, background and label change as callers move it through idle (initRecord),
 * recording (startRecord), scoring (recognise), done (recogniseSuccess) and retry (error, cancel,
 * cancelForRead). Recording progress is drawn on the SexangleView from ticks of the shared
 * SdkRxTimerUtil countdown, which both the manual stop and release cancel. Each transition reports
 * to an optional OperationStateListener, and mRecordListener is put back on the center image
 * whenever a recording or retry ends. A tip popup built once at construction is refilled by
 * showTip.
 */
package com.syririx.xwidget.common_dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.xutilslib.Judge;
import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;
import com.syririx.xutilslib.manager.MediaPlayerManager;
import com.syririx.xwidget.CustomPopWindow;
import com.syririx.xwidget.R;
import com.syririx.xwidget.SexangleView;
import com.syririx.xwidget.XToast;
import com.syririx.xwidget.XWidget;
import com.syririx.xwidget.utils.XDensityUtils;
import com.syririx.xwidget.utils.XNetworkUtils;

/**
 * 录音、评分的底部操作栏
 */
public class VoiceBottomView extends RelativeLayout
{
    private SexangleView mSexangleView;
    private ImageView mCenterImageView;
    /**
     * Listener given to initRecord. It is reinstalled as the center click handler when the
     * countdown ends, when the user stops recording, and after a retry tap.
     */
    private View.OnClickListener mRecordListener;
    private TextView mBottomTextView;
    private ImageView mIvNext;
    private ImageView mIvTip;
    private ImageView mIvMask;
    /**
     * Rotation loaded from dynamic_anim_center. recognise starts it; clearCenter and release
     * cancel it.
     */
    private Animation ImageRotateAnimation;
    private Animation mAnimIn;
    private Animation mAnimOut;

    private int seconds = 60;
    /**
     * Callbacks for the bar's transitions. onReStart and onRecogniseStart have empty bodies, so a
     * subclass needs to override only the abstract ones.
     */
    public abstract static class OperationStateListener {
        //点击录音后，停止录音击，录音结束
        public abstract void onRecordFinish(boolean isRecordSuccess);
        public abstract void onRecordStart(String sentence);
        public void onReStart() {

        }


        //待评价，自动or手动，评分结束
        public abstract void onRecogniseFinish(String point);
        public void onRecogniseStart() {

        }

        //点击左右的按钮
        public abstract void onButtonClick(View v, boolean isTip);
    }

    /**
     * May be null; every callback site checks it before calling.
     */
    private OperationStateListener mListener;
    public void setOperationStateListener(OperationStateListener l){
        mListener = l;
    }
    public VoiceBottomView(Context context) {
        this(context, null);
    }

    public VoiceBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VoiceBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Attaching to this view (true) makes the layout's children part of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_voicebottom_view, this, true);

        mSexangleView = (SexangleView) findViewById(R.id.sex);
        // Corner radius of 10dp and stroke of 7dp, converted to pixels by dp2px.
        mSexangleView.setRadius(dp2px(10));
        mSexangleView.setSexangleWidth(dp2px(7));
        mSexangleView.setShader(null);
        mSexangleView.setInterpolator(new LinearInterpolator());

        mCenterImageView = findViewById(R.id.iv_center);

        mBottomTextView = findViewById(R.id.tv_bottom);
        mBottomTextView.setText("点击开始录音");

        mIvNext = findViewById(R.id.iv_next);

        mIvTip = findViewById(R.id.iv_tip);
        mIvMask = findViewById(R.id.iv_mask);

        mIvTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(v, true);
                }
            }
        });

        mIvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(v, false);
                }
            }
        });

        ImageRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dynamic_anim_center);
        mAnimIn = AnimationUtils.loadAnimation(getContext(), R.anim.activity_in_translate_vertical_anim);
        mAnimOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_exit_translate_vertical_anim);
        // fillAfter keeps the bar at each animation's end position, so it stays where show or
        // dismiss left it.
        mAnimIn.setFillAfter(true);
        mAnimOut.setFillAfter(true);
        // Starts the exit animation right away, so the bar rests at its end position until show()
        // is called.
        dismiss();
        initPopWindow();
    }

    /**
     * Rounds to the nearest pixel. At density 3.0, 10dp gives 10 * 3 + 0.5 = 30.5, which truncates
     * to 30.
     */
    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Created once in initPopWindow. showTip reuses it and the views found inside it.
     */
    private CustomPopWindow mPopWindow;
    private ImageView mIvPlay;
    private ImageView mIvClose;
    private TextView mTvTipTitle;
    private TextView mTvTipSub;

    private void initPopWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_tip, null);
        mIvPlay = contentView.findViewById(R.id.iv_play);
        mIvClose = contentView.findViewById(R.id.iv_close);
        mTvTipTitle = contentView.findViewById(R.id.tv_title);
        mTvTipSub = contentView.findViewById(R.id.tv_sub);
        //创建popWindow
        mPopWindow =  new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(contentView)
                .create();

    }

    /**
     * An empty title falls back to "提示". An empty url hides the play button; otherwise a tap plays
     * url through MediaPlayerManager. The close handler is set again on each call. The popup is
     * anchored to this bar at Gravity.BOTTOM, offset -30dp horizontally and 135dp vertically.
     */
    public void showTip(String title, String sub, String url) {
        if (Judge.isEmpty(title)){
            mTvTipTitle.setText("提示");
        } else {
            mTvTipTitle.setText(title);
        }

        mTvTipSub.setText(sub);
        if (Judge.isEmpty(url)) {
            mIvPlay.setVisibility(View.GONE);
        } else {
            mIvPlay.setVisibility(View.VISIBLE);
            mIvPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerManager.play(url, null);
                }
            });
        }
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dissmiss();
            }
        });

        mPopWindow.showAtLocation(VoiceBottomView.this, Gravity.BOTTOM, -XDensityUtils.dp2px(30), XDensityUtils.dp2px(135));
    }

    private String mData;
    /**
     * Puts the bar in its idle state. data is kept and later passed to onRecordStart as the
     * sentence. The progress is reset to 0 and the caller's listener takes the center click.
     */
    public void initRecord(String data, View.OnClickListener listener) {
        mData = data;
        mRecordListener = listener;
        mIvMask.setVisibility(View.GONE);
        mSexangleView.setProgress(0f);
        mBottomTextView.setText("点击开始录音");

        mCenterImageView.setClickable(true);
        mCenterImageView.setOnClickListener(listener);
        invalidate();
    }

    private void waveEmpty() {
        mCenterImageView.clearAnimation();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
    }

    private void startRecordWave() {
        //TODO 启动波浪效果，背景音波
    }

    /**
     * duration drives the countdown, which is started with 11L and duration * 100. Each tick sets
     * the progress to time / duration. The tick equal to duration * 100 - 1 ends the recording:
     * for duration 60 that is tick 5999. On that tick the method reports success, reinstalls
     * mRecordListener and restores the record icon.
     */
    public void startRecord(int duration) {
        // Clearing first stops any rotation or frame animation left over from a previous state.
        clearCenter();
        mCenterImageView.setBackgroundResource(R.drawable.voice_anim_reverse);
        ((AnimationDrawable)mCenterImageView.getBackground()).start();
        if (mListener != null) {
            mListener.onRecordStart(mData);
        }
        startRecordWave();
        SdkRxTimerUtil.getInstance().countDown(11L, duration * 100, time -> {
            mSexangleView.setProgress(time / duration);
            if (time ==  (duration * 100 - 1)){
                if (mListener != null) {
                    mListener.onRecordFinish(true);
                }
                mCenterImageView.setOnClickListener(mRecordListener);
                waveEmpty();
            }
            invalidate();
        });

        mBottomTextView.setText("点击结束录音");
        mCenterImageView.setClickable(true);
        // A manual stop reports false, resets the progress and cancels the shared timer, so the
        // countdown's own finish branch does not run afterwards.
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecordFinish(false);
                }
                mCenterImageView.setClickable(false);
                mSexangleView.setProgress(0f);
                SdkRxTimerUtil.getInstance().cancel();
                mCenterImageView.setOnClickListener(mRecordListener);
            }
        });
        invalidate();
    }

    /**
     * 播放音频时切换中心图标
     */
    public void playMp3Anim() {
        // Clears the center first so that no recording animation or label remains under the voice
        // icon.
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);
        startVoiceWave();
        invalidate();
    }

    private void startVoiceWave() {
        //TODO 音波开始动画，启动演唱效果
    }

    /**
     * Reports point to the listener and then resets the progress. The center click handler is left
     * unchanged.
     */
    public void recogniseSuccess(String point) {
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
        mBottomTextView.setText("评分完成");
        if (mListener != null) {
            mListener.onRecogniseFinish(point);
        }
        mSexangleView.setProgress(0);
        invalidate();
    }

    /**
     * Does not call clearCenter, so the old background is replaced directly and the rotation
     * starts on the new one.
     */
    public void recognise() {
        if (mListener != null) {
            mListener.onRecogniseStart();
        }
        mCenterImageView.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mCenterImageView.startAnimation(ImageRotateAnimation);
        mBottomTextView.setText("正在评分");
        invalidate();
    }
    /**
     * Shows a toast only when the network is unavailable. In every case it restores the record
     * icon and the "点击重试" label and installs a one-shot retry handler.
     */
    public void error() {
        if (!XNetworkUtils.isAvailable()) {
            XToast.error(XWidget.getString(R.string.check_network));
        }
        mCenterImageView.clearAnimation();
        waveEmpty();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
        mBottomTextView.setText("点击重试");
        mCenterImageView.setClickable(true);
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either branch ends by installing mRecordListener. That replaces even the handler
                // that error() just set in the first branch, so the next tap goes to the record
                // listener.
                if (!XNetworkUtils.isAvailable()) {
                    error();
                } else {
                    if (mListener != null) {
                        mListener.onReStart();
                    }
                    mCenterImageView.setClickable(false);
                }
                mCenterImageView.setOnClickListener(mRecordListener);
            }
        });
    }

    /**
     * Leaves the retry label and retry handler from error() in place, resets the progress and
     * stops the shared timer and the rotation.
     */
    public void cancel() {
        error();
        mSexangleView.setProgress(0);
        release();
        waveEmpty();
        invalidate();
    }

    /**
     * Same as cancel, but the label goes back to "点击开始录音". The retry handler installed by error()
     * still takes the next tap.
     */
    public void cancelForRead() {
        error();
        mBottomTextView.setText("点击开始录音");
        mSexangleView.setProgress(0);
        release();
        waveEmpty();
        invalidate();
    }

    private void clearCenter() {
        mBottomTextView.setText("");
        ImageRotateAnimation.cancel();
        mCenterImageView.clearAnimation();
        // Resource id 0 removes the background drawable entirely.
        mCenterImageView.setBackgroundResource(0);
    }

    /**
     * Cancels the timer held by SdkRxTimerUtil.getInstance(), not one owned by this view.
     */
    public void release() {
        SdkRxTimerUtil.getInstance().cancel();
        // Also stops the scoring rotation; the progress and labels are left as they are.
        ImageRotateAnimation.cancel();
    }

    public void show() {
        startAnimation(mAnimIn);
    }

    public void dismiss() {
        startAnimation(mAnimOut);
    }

    /**
     *
     * @param ifLight 是否点亮
     * @param isTip 哪边
     */
    public void setButtonStatus(boolean isTip, boolean ifLight) {
        if (isTip){
            mIvTip.setImageResource(ifLight ? R.mipmap.ic_voice_bottom_tip_light : R.mipmap.ic_voice_bottom_tip);
        }
        else {
            mIvNext.setImageResource(ifLight ? R.mipmap.common_ic_next : R.mipmap.ic_voice_bottom_next);
        }
    }
}
