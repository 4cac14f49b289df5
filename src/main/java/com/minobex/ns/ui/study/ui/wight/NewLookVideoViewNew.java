/*
 * A video player view built on NewXAiVideoView that restyles the inherited controls and adds an
 * external subtitle overlay with an on/off toggle. It also builds right-edge popups for choosing
 * speed and quality, and adds horizontal drag-to-seek on the video surface. The constructor binds
 * child views from the layout that getLayoutId picks and installs the surface tap handler and the
 * seek bar listener. The seek bar and drag gestures share seek state: seekToManulPosition holds a
 * pending target percent (-1 when none), currentDuration is the base position for the next drag,
 * and lastProgress is the last chosen percent. After a seek, showLoading shows the loading
 * overlay, and hideLoading hides it and clears the pending target.
 */
package com.minobex.ns.ui.study.ui.wight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syririx.xbase.common.UserManager;
import com.syririx.xbase.utils.SPUtils;
import com.syririx.xplayer.beans.XQuality;
import com.syririx.xplayer.engines.XMediaAliyun;
import com.syririx.xplayer.utils.LogPlayer;
import com.syririx.xplayer.utils.XPlayerUtils;
import com.syririx.xplayer.views.XPlayer;
import com.syririx.xutilslib.Judge;
import com.syririx.xwidget.OnMultiClickListener;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.subtitle.SubtitleView;
import com.blankj.utilcode.util.BarUtils;
import com.minobex.ns.ui.study.ui.touch.bean.MessageEvent;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdkns.R;

import org.greenrobot.eventbus.EventBus;

public class NewLookVideoViewNew extends NewXAiVideoView {

    /**
     * Field initializers run right after the superclass constructor returns, so this lookup finds
     * the view only if that constructor has already inflated the layout.
     */
    public TextView selectVideo = findViewById(R.id.select);
    public TextView retryBtn;//重新加载按钮
    public ImageView ivErroView;//错误提示
    private TextView mTitleTv;//标题
    public TextView tvBack;
    public RelativeLayout rlBack;

    private View.OnClickListener surfaceListener;
    /**
     * Subtitle overlay toggle state; it starts on and is flipped only by clickSrt.
     */
    private boolean isSrtOn = true;


    public NewLookVideoViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        retryBtn = (TextView) findViewById(R.id.tv_retry_content_xai_video);
        retryBtn.setText("重新加载");

        ivErroView=(ImageView)findViewById(R.id.iv_tip_xai_video);
        ivErroView.setImageResource(R.drawable.ic_empty);
        mTitleTv = (TextView) findViewById(R.id.title);
        // The back label is taken as child 0 of the back container, so this depends on the child
        // order in the layout.
        tvBack = (TextView) ((RelativeLayout) findViewById(R.id.rl_back_xai_video)).getChildAt(0);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back_xai_video);
        speed.setText("倍速");
        tvBack.setTextColor(Color.parseColor("#7263ff"));
        rlBack.setBackgroundResource(R.drawable.bg_btn_stroke);
        mTvDrag = (TextView) findViewById(R.id.tv_drag);
        stv = (NewSubtitleViewNew) findViewById(R.id.subTitleView);
        mClLoading = (RelativeLayout) findViewById(R.id.cl_loading);
        mTvSrt = (TextView) findViewById(R.id.srt);
        mRlSrt = (RelativeLayout) findViewById(R.id.rl_srt);
        mIvSrt = (ImageView) findViewById(R.id.iv_srt);

        // Insets the top and bottom control bars on both left and right by the status bar height.
        findViewById(R.id.layout_top).setPadding(BarUtils.getStatusBarHeight(), 0, BarUtils.getStatusBarHeight(), 0);
        findViewById(R.id.layout_bottom).setPadding(BarUtils.getStatusBarHeight(), 0, BarUtils.getStatusBarHeight(), 0);
        // A surface tap runs the inherited clickSurfaceContainer, closes any open quality or speed
        // popup, then forwards the tap to the listener set through setSurfaceListener.
        findViewById(R.id.surface_container).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickSurfaceContainer();
                if (clarityPopWindow!=null) {
                    clarityPopWindow.dismiss();
                }
                if (speedPopWindow!=null){
                    speedPopWindow.dismiss();
                }
                if (surfaceListener != null) {
                    surfaceListener.onClick(v);
                }
                Log.e("xxn","111");
            }
        });


        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogPlayer.i(XPlayer.TAG, "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
                // Both timers are stopped for the drag, so auto-hide and periodic progress updates
                // can't move the bar while the thumb is held.
                cancelDismissControlViewTimer();
                cancelProgressTimer();
                // Every ancestor is asked not to intercept touches, so a scrolling parent can't
                // take over the seek drag.
                ViewParent vpg = getParent();
                while (vpg != null) {
                    vpg.requestDisallowInterceptTouchEvent(true);
                    vpg = vpg.getParent();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogPlayer.i(XPlayer.TAG, "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
                //进度为0时置为1
                if (seekBar.getProgress() == 0) {
                    seekBar.setProgress(1);
                }
                Log.e("xstopx","11111");
                // The intercept lock is released on every ancestor before the state check, so it
                // is lifted even when no seek follows.
                ViewParent vpg = getParent();
                while (vpg != null) {
                    vpg.requestDisallowInterceptTouchEvent(false);
                    vpg = vpg.getParent();
                }
                // Seeking only happens when state is 5 or 6; in any other state the bar keeps the
                // dragged value but the player is not moved.
                if (state != 5 &&
                        state != 6) {
                    Log.e("xstopx","22222");
                    return;
                }
                Log.e("xstopx","33333");
                // Progress is a percent of the duration, e.g. progress 40 with duration 300000
                // gives 40 * 300000 / 100 = 120000.
                long time = seekBar.getProgress() * getDuration() / 100;

                // The target becomes the drag base and the pending percent, so a swipe made before
                // hideLoading runs starts from this target rather than from the player's position.
                currentDuration = (long) (getDuration() * (seekBar.getProgress() / 100f));
                seekToManulPosition = seekBar.getProgress();
                mediaInterface.seekTo(time);
                Log.e("xstopx","444444");

                startProgressTimer();
                Log.e("xstopx","666");

                clickSurfaceContainer();
                lastProgress = seekBar.getProgress();
                showLoading();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite the time label live, e.g. progress 25 with duration
                // 200000 shows the time for 50000.
                if (fromUser) {
                    long duration = getDuration();
                    currentTimeTextView.setText(XPlayerUtils.stringForTime(progress * duration / 100));
                }
            }
        });
    }

    @Override
    public AliPlayer getAliPlayer(){
        if(mediaInterface instanceof XMediaAliyun){
            return  ((XMediaAliyun)mediaInterface).getAliPlayer();
        }
        return  null;
    }

    private TextView mTvDrag;

    private NewSubtitleViewNew stv;
    private RelativeLayout mClLoading;
    private TextView mTvSrt;
    private RelativeLayout mRlSrt;
    private ImageView mIvSrt;
    /**
     * With a non-empty path and an available AliPlayer, this shows the subtitle area and overlay,
     * registers the display listener, then adds the file as an external subtitle; otherwise both
     * views are hidden.
     */
    public void setSrt(String lrcPath) {
        if(!Judge.isEmpty(lrcPath)){
            XMediaAliyun player = (XMediaAliyun) mediaInterface;
            if(player.getAliPlayer()!=null){
                mRlSrt.setVisibility(View.VISIBLE);
                stv.setVisibility(View.VISIBLE);
                // The listener is registered before addExtSubtitle so it is already in place when
                // the player reports the added track.
                player.getAliPlayer().setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
                    @Override
                    public void onSubtitleExtAdded(int trackIndex, String trackName) {
                        // The added track is selected at once, so subtitles show without any user
                        // action.
                        player.getAliPlayer().selectExtSubtitle(trackIndex, true);
                    }

                    @Override
                    public void onSubtitleShow(int trackIndex, long timeMills, String subtitle) {
                        SubtitleView.Subtitle sub = new SubtitleView.Subtitle();
                        // The show time in text serves as the subtitle id, and onSubtitleHide
                        // dismisses by the same string, so both callbacks must build the key the
                        // same way.
                        sub.id = timeMills + "";
                        sub.content = subtitle;
                        stv.show(sub);
                    }

                    @Override
                    public void onSubtitleHide(int trackIndex, long timeMills) {
                        stv.dismiss(timeMills + "");
                    }
                });
                player.getAliPlayer().addExtSubtitle(lrcPath);
                // The toggle is wired only when a subtitle was actually loaded.
                mTvSrt.setOnClickListener(v -> {
                    clickSrt();
                });
            }else{
                mRlSrt.setVisibility(View.GONE);
                stv.setVisibility(View.GONE);
            }
        }else{
            mRlSrt.setVisibility(View.GONE);
            stv.setVisibility(View.GONE);
        }

    }

    /**
     * Toggling only hides or shows the overlay and swaps the icon; the subtitle track stays
     * selected in the player.
     */
    private void clickSrt() {
        if (isSrtOn) {
            mIvSrt.setBackgroundResource(R.drawable.ic_srt_off);
            isSrtOn = false;
            stv.setVisibility(View.GONE);
        } else {
            isSrtOn = true;
            mIvSrt.setBackgroundResource(R.drawable.ic_srt_on);
            stv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void clickSpeed() {
            // Clears the on-screen controls and posts a "hide" MessageEvent to EventBus
            // subscribers before the speed popup opens.
            onCLickUiToggleToClear();
            EventBus.getDefault().post(new MessageEvent("hide"));
            LinearLayout layout = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.new_layout_speed_xplayer, null);

            View.OnClickListener listener = v -> {
                // The tag is the option index and maps to speed as 0.6 + index * 0.2: 1 gives 0.8,
                // 2 gives 1.0 and 3 gives 1.2, matching the labels. speedIndex is kept so the next
                // popup highlights the choice.
                if ((Integer) v.getTag() > 0) {
                    speedIndex = (Integer) v.getTag();
                    setSpeed(0.6f + speedIndex * 0.2f);
                    speed.setText("倍速");
                    if (speedPopWindow != null) {
                        speedPopWindow.dismiss();
                    }
                }
            };
            TextView top = (TextView) View.inflate(mContext, R.layout.new_layout_clarity_item_top, null);
            top.setText("倍速");
            // The title sits at child 0 and the options at 1 to 3, so each option's child index
            // equals its tag.
            layout.addView(top, 0);
            for (int i = 1; i < 4; i++) {//3个选项
                LinearLayout itemLl = (LinearLayout) View.inflate(mContext, R.layout.new_layout_cl_ll, null);
                TextView itemText = itemLl.findViewById(R.id.video_item);
                itemText.setText(i == 1 ? "0.8X" : i == 2 ? "1.0X" : "1.2X");
                itemText.setTag(i);
                layout.addView(itemLl, i);
                itemText.setOnClickListener(listener);
                // The channel decides only which drawable marks the selected option; unselected
                // options look the same on every channel.
                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                    if (i == speedIndex)
                        itemText.setBackground(getResources().getDrawable(R.drawable.bg_xxplay_selected_xbz));
                    else {
                        itemText.setBackground(getResources().getDrawable(R.drawable.bg_xxplay_normal));
                    }
                } else {
                    if (i == speedIndex)
                        itemText.setBackground(getResources().getDrawable(R.drawable.bg_xxplay_selected));
                    else {
                        itemText.setBackground(getResources().getDrawable(R.drawable.bg_xxplay_normal));
                    }
                }
            }

            // The popup is 140 dp wide and full height at the right edge, and is created
            // non-focusable; immersive flags are set on its content after it is shown, and only
            // then is it made focusable and updated.
            speedPopWindow = new PopupWindow(layout, XPlayerUtils.dip2px(mContext, 140), ViewGroup.LayoutParams.MATCH_PARENT, false);
            speedPopWindow.setContentView(layout);
            speedPopWindow.setAnimationStyle(R.style.pop_animation);
            speedPopWindow.showAtLocation(textureViewContainer, Gravity.END, 0, 0);
            speedPopWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            speedPopWindow.setFocusable(true);
            speedPopWindow.update();
    }

    @Override
    protected void clickClarity() {
        onCLickUiToggleToClear();
        // The quality popup is offered only when the clarity label is not "本地"; otherwise the tap
        // just clears the controls.
        if(!clarity.getText().equals("本地")) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.new_layout_clarity_xplayer_look, null);
            LinearLayout byId = (LinearLayout) inflate.findViewById(R.id.video_quality_wrapper_area);
            View.OnClickListener listener = v -> {
                // The tag is the item's index in the quality list. The chosen title is saved under
                // a key that includes the student id, so the choice is kept per student.
                int index = (int) v.getTag();
                if (mXDataSource != null) {
                    mXDataSource.currentUrlIndex = index;
                    XQuality xQuality = mXDataSource.getQualityList().get(index);
                    SPUtils.save("look_video_quality" + UserManager.getInstance().getStuId(), xQuality.getTitle());
                    // Play type 0 on the Aliyun engine switches the track in place; any other case
                    // calls changeUrl with the current playing position.
                    if (mXDataSource.getPlayType() == 0 && mediaInterface instanceof XMediaAliyun) {
                        ((XMediaAliyun) mediaInterface).setTrackInfo(xQuality.getIndex());
                    } else {
                        changeUrl(mXDataSource, getCurrentPositionWhenPlaying());
                    }
                    // Recoloring by child index relies on item i being added at index i, in the
                    // same order as the quality list.
                    for (int i = 0; i < byId.getChildCount(); i++) {
                        if (i == index) {
                            ((TextView) byId.getChildAt(i)).setTextColor(Color.parseColor("#FFFFCA0B"));
                        } else {
                            ((TextView) byId.getChildAt(i)).setTextColor(Color.parseColor("#FFC8C8C8"));
                        }
                    }
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                }
            };
            // One item is built for each quality entry, and the current one starts highlighted.
            for (int i = 0; i < mXDataSource.getQualityList().size(); i++) {
                String key = mXDataSource.getQualityList().get(i).getTitle();
                TextView clarityItem = (TextView) View.inflate(mContext, R.layout.layout_clarity_item_xplayer, null);
                clarityItem.setText(key);
                clarityItem.setTag(i);
                byId.addView(clarityItem, i);
                clarityItem.setOnClickListener(listener);
                if (i == mXDataSource.currentUrlIndex) {
                    clarityItem.setTextColor(Color.parseColor("#FFFFCA0B"));
                }
            }
            // Unlike the speed popup, this one is 240 dp wide and focusable from creation.
            clarityPopWindow = new PopupWindow(inflate, XPlayerUtils.dip2px(mContext, 240), ViewGroup.LayoutParams.MATCH_PARENT, true);
            clarityPopWindow.setContentView(inflate);
            clarityPopWindow.setAnimationStyle(R.style.pop_animation);
            clarityPopWindow.showAtLocation(textureViewContainer, Gravity.END, 0, 0);
        }
    }

    /**
     * The listener runs after the built-in surface tap handling; passing null leaves only the
     * built-in handling.
     */
    public void setSurfaceListener(OnClickListener listener) {
        this.surfaceListener = listener;
    }




    /**
     * Each lookup is null-checked because either of the two channel layouts may not contain the
     * view.
     */
    public void nseHide() {
        if (findViewById(R.id.select) != null) {
            findViewById(R.id.select).setVisibility(GONE);
        }
        if (findViewById(R.id.clarity) != null) {
            findViewById(R.id.clarity).setVisibility(GONE);
        }
        if (findViewById(R.id.look_download) != null) {
            findViewById(R.id.look_download).setVisibility(GONE);
        }

    }


    /**
     * Resetting to -1 marks that no seek is pending, so the next drag reads its base position from
     * the player.
     */
    public void hideLoading() {
        if (mClLoading != null) {
            mClLoading.setVisibility(View.GONE);
        }
        seekToManulPosition = -1;
    }

    public void showLoading(){
        if (mClLoading != null) {
            mClLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen per channel, so every view id looked up in this class must exist in
        // both layouts or be null-checked.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            return R.layout.new_walk_look_video_view_xbz;
        }
        return R.layout.new_walk_look_video_view;
    }

    @Override
    public void onStatePreparingPlaying() {
        super.onStatePreparingPlaying();
        if (mXDataSource.getPlayType() == 1) {
            startPlay();
        }
    }

    /**
     * Last seek percent chosen by the seek bar or a drag.
     */
    private int lastProgress;

    /**
     * isFirst marks the next MOVE as a gesture start, startX is where it began (0 means no drag
     * recorded), and currentDuration is the position the drag offsets from.
     */
    boolean isFirst=true;
    float startX=0;
    long currentDuration=0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View view = findViewById(R.id.cus_error_view);
        if (view.getVisibility() == VISIBLE) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The first MOVE of a gesture records the start x. The base position is read from
                // the player unless an earlier seek is still pending.
                if(isFirst){
                    startX=event.getX();
                    if(currentDuration==0 || seekToManulPosition==-1){
                        currentDuration =getCurrentDuration();
                    }
                    isFirst=false;
                }
                // A horizontal move under 10 px is not treated as a drag and returns false without
                // reaching super.onTouch.
                float moveX=(event.getX()-startX);
                if(Math.abs(moveX)<10){
                    return  false;
                }
                // Each pixel moves the position by 8, clamped to 0 through the duration, e.g. base
                // 60000 with a 250 px move gives 62000.
                long currentOffSet = currentDuration + (long) (moveX * 8);
                if (currentOffSet < 0) {
                    currentOffSet = 0;
                }
                if(currentOffSet>getDuration()){
                    currentOffSet=getDuration();
                }
                // Continuing the example, 62000 of 200000 gives 0.31, so the bar and the pending
                // percent become 31.
                float percent = currentOffSet / (float) getDuration();
                mCurrentPosition = (long) (percent * getDuration());
                seekToManulPosition = (int) (percent * 100);
                lastProgress =  seekToManulPosition;
                progressBar.setProgress(seekToManulPosition);
                mTvDrag.setVisibility(View.VISIBLE);
                mTvDrag.setText(XPlayerUtils.stringForTime(currentOffSet) + "/" + XPlayerUtils.stringForTime(getDuration()));
                // Drag moves are consumed here, so the base class never sees them.
                return true;
            case MotionEvent.ACTION_UP:
                mTvDrag.setVisibility(View.GONE);
                isFirst=true;
                // Without a recorded drag start, UP skips the seek and goes straight to the base
                // handler.
                if(startX==0){
                    break;
                }
                // The target is recomputed from the release point with the same 8-per-pixel
                // mapping and clamps as during the move.
                if(Math.abs(event.getX()-startX)>10){
                    long currentOffSet1 = currentDuration + (long) ((event.getX()-startX) * 8);
                    if (currentOffSet1 < 0) {
                        currentOffSet1 = 0;
                    }
                    if(currentOffSet1>getDuration()){
                        currentOffSet1=getDuration();
                    }
                    float percent1 = currentOffSet1 / (float) getDuration();
                    if (mediaInterface != null)
                        mediaInterface.seekTo((long) (percent1 * getDuration()));
                    if (lastProgress < seekToManulPosition)
                        startProgressTimer();
                    // The target becomes the new base, so another drag before hideLoading
                    // continues from it instead of from the player.
                    currentDuration=currentOffSet1;
                    currentTimeTextView.setText(XPlayerUtils.stringForTime(currentOffSet1));
                    showLoading();
                }
                // Clearing startX makes a later UP with no drag skip the seek.
                startX=0;
                break;
        }
        // UP and all other actions still reach the base handler.
        return super.onTouch(v, event);
    }

}
