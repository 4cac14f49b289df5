/*
 * Drives a recording widget through its states by swapping the centre image, its click handler,
 * the side wave images, the hexagon progress ring and the bottom label. Callers switch states by
 * calling the public methods. realStartRecord alone starts the shared countdown, whose ticks move
 * the ring and report to the listener. The isRecording flag and the optional
 * OperationStateListener are the state shared between the tick callback, the stop click and
 * error(). Each state method replaces the centre click handler, so the most recent call decides
 * what a tap does.
 */
package com.minobex.ns.ui.study.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.minobex.sdkns.R;
import com.syririx.xwidget.SexangleView;

/**
 * Recording widget with a fixed cycle: idle (initRecord) → waiting with a spinning centre
 * (startRecord) → recording with wave frames and a progress ring (realStartRecord) → uploading
 * (finishUpload), with error() as the retry state. The timer is the shared SdkRxTimerUtil instance,
 * so cancelling here stops any countdown started through it.
 */
public class SDKDynamicView extends RelativeLayout {

    private SexangleView mSexangleView;
    private TextView mBottomTextView;
    private ImageView mCenterImageView;
    private ImageView mRightImageView;
    private ImageView mLeftImageView;

    private Animation ImageRotateAnimation;

    /**
     * Set in realStartRecord and cleared by error() and the stop paths inside realStartRecord.
     */
    private boolean isRecording = false;

    /**
     * Every constructor chains here, so init() runs exactly once per instance.
     */
    public SDKDynamicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public SDKDynamicView(Context context) {
        this(context, null);
    }

    public SDKDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDKDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {

        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_view_sdk, this, true);

        mSexangleView = (SexangleView) findViewById(R.id.sex);
        // Ring radius 10dp and stroke 7dp are converted to pixels for the current screen density.
        mSexangleView.setRadius(dp2px(10));
        mSexangleView.setSexangleWidth(dp2px(7));
        mSexangleView.setShader(null);
        mSexangleView.setInterpolator(new LinearInterpolator());

        mCenterImageView = (ImageView) findViewById(R.id.iv_center);
        mRightImageView = (ImageView) findViewById(R.id.iv_right);
        mLeftImageView = (ImageView) findViewById(R.id.iv_left);
        mBottomTextView = (TextView) findViewById(R.id.tv_bottom);
        mBottomTextView.setText("点击开始录音");

        ImageRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dynamic_anim_center);
    }

    /**
     * Rounds to the nearest pixel; for example 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Resets to the idle state. The given listener replaces whatever click handler the centre had,
     * including the stop handler from realStartRecord and the retry handler from error().
     */
    public void initRecord(OnClickListener listener) {

        mLeftImageView.setVisibility(View.GONE);
        mRightImageView.setVisibility(View.GONE);
        mSexangleView.setProgress(0);
        mBottomTextView.setText("点击开始录音");
        mCenterImageView.setClickable(true);
        mCenterImageView.setOnClickListener(listener);
        mCenterImageView.clearAnimation();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);

        invalidate();
    }

    /**
     * Shows the spinning centre while an upload runs. It neither cancels the timer nor changes
     * isRecording, and the centre stays unclickable until another state method is called.
     */
    public void finishUpload() {
        mLeftImageView.setVisibility(View.GONE);
        mRightImageView.setVisibility(View.GONE);
        mSexangleView.setProgress(0);
        mBottomTextView.setText("录音上传中");

        mCenterImageView.clearAnimation();
        mCenterImageView.setClickable(false);
        mCenterImageView.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mCenterImageView.startAnimation(ImageRotateAnimation);
    }

    /**
     * Waiting state: the centre spins and cannot be clicked until realStartRecord replaces it.
     * Listeners are told after the visuals change. The retry click in error() also lands here.
     */
    public void startRecord() {
        mCenterImageView.setClickable(false);
        mCenterImageView.setBackgroundResource(R.mipmap.ic_dynamic_anim_center);
        mCenterImageView.startAnimation(ImageRotateAnimation);
        mBottomTextView.setText("");
        invalidate();

        if(mListener != null){
            mListener.onRecordStart();
        }
    }

    /**
     * seconds must be at least 1, because each tick divides by it. The countdown runs seconds *
     * 100 ticks; for seconds = 30, tick 1500 sets the ring to 1500 / 30 = 50 and the last tick,
     * 2999, sets it to 99.
     */
    public void realStartRecord(int seconds) {
        isRecording = true;
        clearCenter();
        mCenterImageView.setBackgroundResource(R.mipmap.ic_record);
        startRecordWave();
        SdkRxTimerUtil.getInstance().countDown(10, seconds * 100, new SdkRxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                // Long division, so progress advances one step every seconds ticks.
                mSexangleView.setProgress(number / seconds);

                // Only the tick numbered seconds * 100 - 1 counts as the automatic end. It reports
                // autoCompleted = true and hides the wave.
                if (number == seconds * 100 - 1) {
                    if (mListener != null) {
                        //自动停止录音
                        isRecording = false;
                        mListener.onRecordFinish(true);
                    }
                    waveEmpty();
                }

                if (mListener != null) {
                    // Reports whole seconds elapsed, counting the current tick: tick 1500 gives
                    // 1501 / 100 = 15 and the final tick 2999 gives 30. This also fires on the
                    // final tick, after onRecordFinish.
                    mListener.onProgress((int) ((number + 1) / 100));
                }

                invalidate();
            }
        });
        mBottomTextView.setText("点击结束录音");
        mCenterImageView.setClickable(true);
        // A manual stop reports autoCompleted = false. It then cancels the shared timer, so no
        // further ticks and no automatic finish follow.
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    //正常中途停止录音
                    isRecording = false;
                    mListener.onRecordFinish(false);
                }

                mCenterImageView.setClickable(false);
                mSexangleView.setProgress(0);
                SdkRxTimerUtil.getInstance().cancel();
            }
        });

        invalidate();
    }

    /**
     * Optional; every call site checks it for null first.
     */
    private OperationStateListener mListener;

    public void setOperationStateListener(OperationStateListener listener) {
        mListener = listener;
    }

    public abstract static class OperationStateListener {

        public abstract void onProgress(int second);

        public abstract void onRecordStart();

        public abstract void onRecordFinish(boolean autoCompleted);
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Enters the retry state. It stops all animations and the shared countdown, hides the wave and
     * resets the ring.
     */
    public void error() {
        isRecording = false;
        NetworkUtils.isAvailable();

        mCenterImageView.clearAnimation();
        mLeftImageView.clearAnimation();
        mRightImageView.clearAnimation();
        waveEmpty();

        mSexangleView.setProgress(0);
        SdkRxTimerUtil.getInstance().cancel();

        mCenterImageView.setBackgroundResource(R.mipmap.ic_voice);
        mBottomTextView.setText("点击重试");
        mCenterImageView.setClickable(true);
        // The retry tap checks the network again. While it is unavailable, error() runs again and
        // the view stays in this state; otherwise it goes to the waiting state.
        mCenterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isAvailable()) {
                    error();
                } else {
                    startRecord();
                }
            }
        });
    }


    /**
     * Ends in the same retry state as error(), with the timer and the rotation also stopped
     * through release().
     */
    public void cancel() {
        error();
        mSexangleView.setProgress(0);
        release();
        waveEmpty();
        invalidate();
    }

    /**
     * The rotation is cancelled and cleared before the background is removed, so the centre is
     * left empty and still.
     */
    private void clearCenter() {
        mBottomTextView.setText("");
        ImageRotateAnimation.cancel();
        mCenterImageView.clearAnimation();
        mCenterImageView.setBackgroundResource(0);
    }

    /**
     * Both drawables are cast to AnimationDrawable, so these resources must be frame animations,
     * otherwise the cast throws.
     */
    private void startRecordWave() {
        mLeftImageView.setVisibility(View.VISIBLE);
        mRightImageView.setVisibility(View.VISIBLE);
        mLeftImageView.setBackgroundResource(R.drawable.dynamic_anim_left_reverse_sdk);
        mRightImageView.setBackgroundResource(R.drawable.dynamic_anim_right_reverse_sdk);
        ((AnimationDrawable) mLeftImageView.getBackground()).start();
        ((AnimationDrawable) mRightImageView.getBackground()).start();
    }

    /**
     * Puts back the first static frame, replacing the animation drawables set by startRecordWave.
     */
    private void waveEmpty() {
        mLeftImageView.setVisibility(View.GONE);
        mRightImageView.setVisibility(View.GONE);
        mLeftImageView.setBackgroundResource(R.mipmap.ic_anim_wave_left1);
        mRightImageView.setBackgroundResource(R.mipmap.ic_anim_wave_right1);
    }

    /**
     * Stops the shared timer and the animations but leaves the labels and images as they are.
     */
    public void release() {
        SdkRxTimerUtil.getInstance().cancel();
        ImageRotateAnimation.cancel();
        mLeftImageView.clearAnimation();
        mRightImageView.clearAnimation();
    }

}
