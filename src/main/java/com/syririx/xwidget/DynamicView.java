/*
 * Drives a record-and-score widget through its on-screen states by changing child views inflated
 * from layout_dynamic_view. The usual sequence is initRecord, then startRecord, where a timer
 * fills mSexangleView until the user taps or time runs out, then recognise, then recogniseSuccess
 * or showScore. pause, error, cancel and cancelForRead each reset the view to a retry or restart
 * prompt. Each state change replaces the center image's click listener and reports progress
 * through the optional OperationStateListener. The retryTime and isRecording fields, and the
 * SdkRxTimerUtil timer that release cancels, carry state across these calls.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;
import com.syririx.xwidget.utils.XNetworkUtils;

public class DynamicView extends RelativeLayout {

    private SexangleView mSexangleView;
    private Animation ImageRotateAnimation;
    private ImageView mCenterImageView;
    private ImageView mRightImageView;
    private ImageView mLeftImageView;
    private TextView mBottomTextView;

    /**
     * Recording chances left. initRecord sets it to 10 and each showScore call lowers it by one;
     * reaching 0 locks the center button.
     */
    private int retryTime = 0;
    private ImageView mIvNext;
    private ImageView mIvReply;
    private LinearLayout mLlStar1;
    private LinearLayout mLlStar2;
    private LinearLayout mLlStar3;
    private LinearLayout mLlStar4;
    private LinearLayout mLlStar5;
    private ImageView mIvMask;
    /**
     * Set true by startRecord. It goes false on a stop tap or the final timer tick (both only when
     * a listener is set), and on pause or error.
     */
    private boolean isRecording = false;


    /**
     * The other constructors chain into this one, so init runs exactly once per instance; the
     * four-argument RelativeLayout constructor needs API 21 or later.
     */
    public DynamicView(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    /**
     * Inflating with attachToRoot true makes the layout's views children of this layout, which is
     * why the findViewById calls below resolve. The rotation animation is loaded once here and
     * reused by recognise and cancelled by clearCenter and release.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_dynamic_view, this, true);
        mSexangleView = findViewById(R.id.sex);

        mSexangleView.setRadius(dp2px(10));
        mSexangleView.setSexangleWidth(dp2px(7));
        mSexangleView.setShader(null);

        mSexangleView.setInterpolator(new LinearInterpolator());
        mCenterImageView = findViewById(R.id.iv_center);
        mRightImageView = findViewById(R.id.iv_right);
        mLeftImageView = findViewById(R.id.iv_left);
        mBottomTextView = findViewById(R.id.tv_bottom);
        mBottomTextView.setText("点击开始录音");
        mIvNext = findViewById(R.id.iv_next);
        mIvReply = findViewById(R.id.iv_reply);
        mLlStar1 = findViewById(R.id.ll_star1);
        mLlStar2 = findViewById(R.id.ll_star2);
        mLlStar3 = findViewById(R.id.ll_star3);
        mLlStar4 = findViewById(R.id.ll_star4);
        mLlStar5 = findViewById(R.id.ll_star5);
        mIvMask = findViewById(R.id.iv_mask);

        ImageRotateAnimation = AnimationUtils
                .loadAnimation(getContext(), R.anim.dynamic_anim_center);
    }

    /**
     * Rounds dp to the nearest pixel; at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Resets to the start state and grants 10 recording chances. The given listener is what the
     * next tap on the center image runs.
     */
    public void initRecord(OnClickListener listener) {
        retryTime = 10;
        // 星星view隐藏
        mLlStar1.setVisibility(GONE);
        mLlStar2.setVisibility(GONE);
        mLlStar3.setVisibility(GONE);
        mLlStar4.setVisibility(GONE);
        mLlStar5.setVisibility(GONE);
        mIvMask.setVisibility(GONE);
        // 隐藏声音波形
        mLeftImageView.setVisibility(GONE);
        mRightImageView.setVisibility(GONE);
        // 隐藏重播和下一个
        mIvReply.setVisibility(GONE);
        mIvNext.setVisibility(GONE);
        mSexangleView.setProgress(0f);
        mBottomTextView.setText("点击开始录音");
        mCenterImageView.setClickable(true);
        mCenterImageView.setOnClickListener(listener);
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
        invalidate();
    }

    /**
     * End state: the center image is made unclickable and no new listener is set, so only a later
     * initRecord re-enables it.
     */
    public void finishUpload() {
        // 隐藏声音波形
        mLeftImageView.setVisibility(GONE);
        mRightImageView.setVisibility(GONE);
        // 隐藏重播和下一个
        mIvReply.setVisibility(GONE);
        mIvNext.setVisibility(GONE);
        mSexangleView.setProgress(0f);
        mBottomTextView.setText("评分完成");
        mCenterImageView.setBackgroundResource(R.mipmap.ic_recognise_success);
        mCenterImageView.setClickable(false);
    }

    public void showFiveStarView() {
        mLlStar5.setVisibility(VISIBLE);
    }

    /**
     * listener1 goes to the next button, listener2 to the replay button and listener3 to the
     * center image for a retry. retryTime is lowered first, so the first call after initRecord
     * reports 9 chances left.
     */
    public void showScore(int score, OnClickListener listener1, OnClickListener listener2, OnClickListener listener3) {
        retryTime--;
        // 隐藏声音波形
        mLeftImageView.setVisibility(GONE);
        mRightImageView.setVisibility(GONE);
        // 重播和下一个显示
        mIvNext.setVisibility(VISIBLE);
        mIvNext.setOnClickListener(listener1);
        mIvReply.setVisibility(VISIBLE);
        mIvReply.setOnClickListener(listener2);
        // 按分数显示星星view
        if (score < 30) {
            mLlStar1.setVisibility(VISIBLE);
            mLlStar2.setVisibility(GONE);
            mLlStar3.setVisibility(GONE);
            mLlStar4.setVisibility(GONE);
            mLlStar5.setVisibility(GONE);
        } else if (score < 45) {
            mLlStar1.setVisibility(GONE);
            mLlStar2.setVisibility(VISIBLE);
            mLlStar3.setVisibility(GONE);
            mLlStar4.setVisibility(GONE);
            mLlStar5.setVisibility(GONE);
        } else if (score < 60) {
            mLlStar1.setVisibility(GONE);
            mLlStar2.setVisibility(GONE);
            mLlStar3.setVisibility(VISIBLE);
            mLlStar4.setVisibility(GONE);
            mLlStar5.setVisibility(GONE);
        } else if (score < 80) {
            mLlStar1.setVisibility(GONE);
            mLlStar2.setVisibility(GONE);
            mLlStar3.setVisibility(GONE);
            mLlStar4.setVisibility(VISIBLE);
            mLlStar5.setVisibility(GONE);
        } else {
            mLlStar1.setVisibility(GONE);
            mLlStar2.setVisibility(GONE);
            mLlStar3.setVisibility(GONE);
            mLlStar4.setVisibility(GONE);
            mLlStar5.setVisibility(GONE);
        }

        // On the tenth call after initRecord retryTime reaches 0. The mask is then shown and the
        // center image is locked until initRecord hides the mask again.
        if (retryTime != 0) {
            mBottomTextView.setText("还有" + retryTime + "次录音机会");
            mCenterImageView.setClickable(true);
            mCenterImageView.setOnClickListener(listener3);
        } else {
            mIvMask.setVisibility(VISIBLE);
            mBottomTextView.setText("重录机会用完啦");
            mCenterImageView.setClickable(false);
        }
    }

    /**
     * Order matters here: clearCenter stops any rotation left by recognise before the record icon
     * is set. startRecordWave also hides the stars and the replay and next buttons from the
     * previous score.
     */
    public void startRecord(final int RECOG_MAX) {
        isRecording = true;
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
        if (mListener != null)
            mListener.onRecordStart();
        startRecordWave();
        // Each tick sets the progress to tick / RECOG_MAX. The tick equal to RECOG_MAX * 100 - 1
        // is treated as the last; with RECOG_MAX 60 that is 5999. It ends recording by itself with
        // onRecordFinish(true) and hides the wave.
        SdkRxTimerUtil.getInstance().countDown(11L,
                RECOG_MAX * 100, tick -> {
                    mSexangleView.setProgress(tick / RECOG_MAX);
                    if (tick == (RECOG_MAX * 100 - 1)) {
                        if (mListener != null) {
                            isRecording = false;
                            mListener.onRecordFinish(true);
                        }
                        waveEmpty();
                    }
                    invalidate();
                });

        mBottomTextView.setText("点击结束录音");
        mCenterImageView.setClickable(true);
        // Manual stop reports onRecordFinish(false). It disables the center so a second tap cannot
        // report again, and cancels the timer so the automatic finish does not follow.
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    isRecording = false;
                    mListener.onRecordFinish(false);
                }
                mCenterImageView.setClickable(false);
                mSexangleView.setProgress(0f);
                SdkRxTimerUtil.getInstance().cancel();
            }
        });

        invalidate();
    }

    /**
     * May stay null; every use checks for null first.
     */
    private OperationStateListener mListener;

    public void setOperationStateListener(OperationStateListener l) {
        mListener = l;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * onRecordFinish gets true when the timer ran out and false when the user tapped to stop.
     * onRecogniseStart and onReStart have empty bodies, so subclasses may skip them.
     */
    public static abstract class OperationStateListener {

        public abstract void onRecordStart();

        public abstract void onRecordFinish(boolean isCheckAll);

        public void onRecogniseStart() {
        }

        public abstract void onRecogniseFinish(String info);

        public void onReStart() {

        }
    }

    /**
     * 播放mp3动画
     */
    public void playMp3Anim() {
        // Sets the forward wave drawables but does not change the wave views' visibility. After
        // initRecord or waveEmpty they are GONE, so the wave is not seen.
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);
        startVoiceWave();
        invalidate();
    }


    /**
     * 识别成功
     */

    public void recogniseSuccess(String content) {
        // clearCenter stops the rotation started by recognise before the voice icon is shown and
        // the content is passed to onRecogniseFinish.
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);
        mBottomTextView.setText("评分完成");
        if (mListener != null)
            mListener.onRecogniseFinish(content);
        mSexangleView.setProgress(0f);

        invalidate();
    }

    /**
     * 评分状态
     */

    public void recognise(final int RECOG_MAX) {
        // The center keeps spinning with the preloaded animation until clearCenter, pause or error
        // clears it.
        if (mListener != null)
            mListener.onRecogniseStart();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mCenterImageView.startAnimation(ImageRotateAnimation);

        mBottomTextView.setText("正在评分");
        invalidate();
    }

    /**
     * 重试
     */

    public void pause() {
        // release stops the timer and animations before the views are reset. The installed retry
        // tap checks the network again: offline it falls back to error, which shows the toast, and
        // online it calls onReStart.
        isRecording = false;
        mCenterImageView.clearAnimation();
        release();
        mSexangleView.setProgress(0f);
        waveEmpty();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);

        mBottomTextView.setText("点击重试");
        mCenterImageView.setClickable(true);
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!XNetworkUtils.isAvailable()) {
                    error();
                } else {
                    if (mListener != null)
                        mListener.onReStart();
                }
            }
        });
        invalidate();
    }

    /**
     * The toast appears only when the network is unavailable; otherwise the view is reset without
     * a message. error does not cancel the timer itself, whereas cancel and cancelForRead call
     * release right after it.
     */
    public void error() {
        isRecording = false;
        if (!XNetworkUtils.isAvailable())
            XToast.error(XWidget.getString(R.string.check_network));
        mCenterImageView.clearAnimation();
        mLeftImageView.clearAnimation();
        mRightImageView.clearAnimation();
        waveEmpty();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);

        mBottomTextView.setText("点击重试");
        mCenterImageView.setClickable(true);
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!XNetworkUtils.isAvailable()) {
                    error();
                } else {
                    if (mListener != null)
                        mListener.onReStart();
                }
            }
        });
    }

    /**
     * Builds on error, so the center keeps error's retry listener; it then stops the timer and
     * clears the progress.
     */
    public void cancel() {
        error();
        mSexangleView.setProgress(0f);
        release();
        waveEmpty();
        invalidate();
    }

    //整篇跟读取消
    public void cancelForRead() {
        // Same as cancel except the bottom text goes back to the start-recording prompt. The
        // center still runs error's retry listener, not one from initRecord.
        error();
        mBottomTextView.setText("点击开始录音");
        mSexangleView.setProgress(0f);
        release();
        waveEmpty();
        invalidate();
    }

    /**
     * A background resource of 0 removes the center image's background entirely.
     */
    private void clearCenter() {
        mBottomTextView.setText("");
        ImageRotateAnimation.cancel();
        mCenterImageView.clearAnimation();
        mCenterImageView.setBackgroundResource(0);
    }

    /**
     * 开始播放波形
     */
    private void startVoiceWave() {
        // The casts work only because these drawable resources inflate to AnimationDrawable;
        // getBackground returns the drawable just set.
        mLeftImageView.setBackgroundResource(R.drawable.dynamic_anim_left);
        mRightImageView.setBackgroundResource(R.drawable.dynamic_anim_right);
        AnimationDrawable animationDrawable1 = (AnimationDrawable) mLeftImageView.getBackground();
        AnimationDrawable animationDrawable2 = (AnimationDrawable) mRightImageView.getBackground();
        animationDrawable1.start();
        animationDrawable2.start();
    }

    /**
     * 录音波形
     */
    private void startRecordWave() {
        // Uses the reverse wave drawables for recording, as opposed to the forward ones that
        // startVoiceWave uses for playback.
        mLlStar1.setVisibility(GONE);
        mLlStar2.setVisibility(GONE);
        mLlStar3.setVisibility(GONE);
        mLlStar4.setVisibility(GONE);
        mLlStar5.setVisibility(GONE);
        mIvReply.setVisibility(GONE);
        mIvNext.setVisibility(GONE);
        // 设置声音波形显示
        mLeftImageView.setVisibility(VISIBLE);
        mRightImageView.setVisibility(VISIBLE);
        mLeftImageView.setBackgroundResource(R.drawable.dynamic_anim_left_reverse);
        mRightImageView.setBackgroundResource(R.drawable.dynamic_anim_right_reverse);
        AnimationDrawable animationDrawable1 = (AnimationDrawable) mLeftImageView.getBackground();
        AnimationDrawable animationDrawable2 = (AnimationDrawable) mRightImageView.getBackground();
        animationDrawable1.start();
        animationDrawable2.start();
    }

    /**
     * 隐藏并重置波形
     */
    private void waveEmpty() {
        // Replacing the backgrounds with still images drops the running AnimationDrawables, so the
        // next start begins from a fresh drawable.
        mLeftImageView.setVisibility(GONE);
        mRightImageView.setVisibility(GONE);
        mLeftImageView.setBackgroundResource(R.mipmap.ic_anim_wave_left1);
        mRightImageView.setBackgroundResource(R.mipmap.ic_anim_wave_right1);
    }

    /**
     * Shared by pause, cancel and cancelForRead. Stopping the timer here is what keeps further
     * ticks from changing the progress after a reset.
     */
    public void release() {
        SdkRxTimerUtil.getInstance().cancel();
        ImageRotateAnimation.cancel();
        mLeftImageView.clearAnimation();
        mRightImageView.clearAnimation();
    }

}
