/*
 * A full-screen video player built on XPlayerStd that uses its own layout, play icon, error view
 * and seek overlay. It reports back presses and playback progress to the NewAiVideoCallBack given
 * to setAiVideoHelper. init wires these views, then forces the configured screen mode and the
 * playing-show UI. Playback is tracked in the inherited state and screen integers: onStatePlaying
 * sets state 5 and onStatePreparingPlaying sets 3, and the start, pause and toggle helpers check
 * state before they call the media interface. Every change to the stock controls' visibility goes
 * through setAllControlsVisibility, in a fixed argument order.
 */
package com.minobex.ns.ui.study.ui.wight

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.syririx.xplayer.interfaces.XMediaInterface
import com.syririx.xplayer.utils.XPlayerUtils
import com.syririx.xplayer.views.XPlayerStd
import com.minobex.ns.utils.ChannelUtils
import com.minobex.sdkns.R

open class NewXAiVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    XPlayerStd(context, attrs) {

    private var mIvPlay: ImageView? = null
    private var mCusErrorView: XAiVideoCusErrorView? = null
    private var mCallBack: NewAiVideoCallBack? = null
    private var mViewCanSeek: View? = null

    /**
     * Exponent shared by the generate functions; it must stay declared above values, because
     * Kotlin runs property initializers in order and values calls those functions during
     * construction.
     */
    private val judgeNum = 2.0

    /**
     * Filled once at construction and never recomputed; each entry is its function's fallback
     * constant if mediaInterface is still null at that moment.
     */
    var values : List<Float> = mutableListOf(generateVideoLenth(), generateVideoVolumn(), generateVideoCodeRate(), generateResolution())
    /**
     * Screen mode that initFullScreen applies; changeUiToPreparing and changeUiToPlayingClear
     * react only to screen 0 or 1.
     */
    var mDefaultScreen: Int = 1


    fun setAiVideoHelper(helper: NewAiVideoCallBack){
        this.mCallBack = helper

    }
    /**
     * Open so that a subclass can supply another list; the base returns values as it was built at
     * construction.
     */
    open fun getTargetList() : List<Float>{
        return values
    }



    /**
     * Binds the custom views and the speed control, then enters the configured screen mode and
     * shows the playing controls; clicks on mIvPlay reach onClick through this listener.
     */
    override fun init(context: Context) {
        super.init(context)
        mIvPlay = findViewById(R.id.iv_play)
        mCusErrorView = findViewById(R.id.cus_error_view)
        mIvPlay?.setOnClickListener(this)
        mViewCanSeek = findViewById(R.id.view_can_seek)
        mViewCanSeek?.visibility =  View.VISIBLE
        speed = findViewById(R.id.speed)
        speed.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                this@NewXAiVideoView.clickSpeed()
            }

        })
        initFullScreen()
        changeUiToPlayingShow()
    }

    /**
     * 重试回调
     * @param callback OnRetryClickListener
     */
    fun setRetryErrorCallBack(callback: XAiVideoCusErrorView.OnRetryClickListener) {
      mCusErrorView?.setOnRetryClickListener(object :XAiVideoCusErrorView.OnRetryClickListener{
          override fun onRetryClick(type: Int) {
              //通过不同错误码处理仅需隐藏视图
              if (type == 1 || type == 0){
                  hindErrorView()
              }
              callback.onRetryClick(type)
          }

      })
    }

    /**
     * Both error views only become visible here; they are hidden again by hindErrorView or by a
     * retry of type 0 or 1.
     */
    fun showNetErrorView(){
        mCusErrorView?.visibility = VISIBLE
        mCusErrorView?.setNetMsg()
    }

    fun showPlayErrorView(msg:String){
        mCusErrorView?.visibility = VISIBLE
        mCusErrorView?.updateTips(msg)
    }

    fun hindErrorView(){
        mCusErrorView?.visibility = GONE
    }

    /**
     * The base player updates its own progress first, then the same values go to the callback if
     * one is set.
     */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        mCallBack?.onProgress(progress,position,duration)
    }

    /**
     * Applies mDefaultScreen, refreshes the time and battery display, hides the status bar and
     * system UI, sets FULLSCREEN_ORIENTATION and attaches the texture view.
     */
    private fun initFullScreen() {
        screen = mDefaultScreen
        setSystemTimeAndBattery()
        XPlayerUtils.hideStatusBar(mContext)
        XPlayerUtils.setRequestedOrientation(mContext, FULLSCREEN_ORIENTATION)
        XPlayerUtils.hideSystemUI(mContext)
        addTextureView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_easy_video_new
    }

    /**
     * Passes touches on the surface container to the gesture detector, but returns false so the
     * event is not consumed and click handling still runs.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val id = v.id
        if (id == R.id.surface_container && event != null) {
            gestureDetector.onTouchEvent(event)
        }
        return false
    }

    /**
     * The start button and the custom play icon both go through clickStart; the back button is
     * reported to the callback instead of being handled here.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.start, R.id.iv_play -> {
                clickStart()
            }
            // When startButton is null this compares the id with null, so the branch cannot match.
            startButton?.id -> clickStart()//播放暂停的按钮
            R.id.poster -> clickPoster()
            R.id.surface_container -> {
                clickSurfaceContainer()
                // Tapping the video also closes an open clarity popup.
                if (clarityPopWindow != null) {
                    clarityPopWindow?.dismiss()
                }
            }
            R.id.back -> {
                mCallBack?.onVideoBackPress()
            }
            R.id.back_tiny -> clickBackTiny()
            R.id.retry_btn -> {
                clickRetryBtn()
            }
        }
    }


    override fun dismissControlView() {
        // Posted to the main looper so that the visibility changes run on the UI thread even when
        // dismissal is triggered from another thread.
        Handler(Looper.getMainLooper()).post(object : Runnable {

            override fun run() {
                if (state != 0
                    && state != 8
                    && state != 7
                ) {
                    bottomContainer.setVisibility(INVISIBLE)
                    topContainer.setVisibility(INVISIBLE)
                    startButton.setVisibility(INVISIBLE)
                    bottomContainer.setVisibility(INVISIBLE)
                }
            }
        })
    }

    /**
     * Returns a fixed fallback while there is no media interface, otherwise a value computed from
     * judgeNum and fixed constants; the other three generate functions follow the same pattern
     * with different constants.
     */
    fun generateResolution() : Float {
        return if (mediaInterface == null) 4.5678f else (Math.pow(4.4, judgeNum) + Math.sqrt(3.5) - Math.log(4.5) + 3.8).toFloat()
    }
    
    /**
     * Only for screen 0 or 1: shows the title, hides the battery and time row, makes every control
     * visible except the retry layout, then refreshes the play icon.
     */
    override fun changeUiToPreparing() {
        if (screen == 1 || screen == 0) {
            titleTextView.visibility = View.VISIBLE
            batteryTimeLayout.visibility =  View.GONE
            setAllControlsVisibility(
                VISIBLE,
                VISIBLE,
                VISIBLE,
                VISIBLE,
                VISIBLE,
                VISIBLE,
                INVISIBLE
            )
            updateStartImage()
        }
    }

    fun generateVideoLenth() : Float{
        return (if (mediaInterface == null) 1.2345f else (Math.pow(1.1, judgeNum) + Math.sqrt(0.5) - Math.log(1.5) + 0.7)).toFloat()
    }




    /**
     * State 5, which onStatePlaying sets, shows the pause drawable and hides the loading bar.
     * States 8 and 7 switch between the start button and the replay text, 1 shows the back button,
     * and every other state shows the play drawable. The play and pause drawables have
     * channel-specific variants chosen by ChannelUtils.CHANNEL.
     */
    override fun updateStartImage() {
        when (state) {
            5 -> {
                if (ChannelUtils.CHANNEL.equals("XINBIAOZHUNAPP")) {
                    mIvPlay?.setImageResource(R.drawable.ic_pp_pause_xbz)
                }else{
                    mIvPlay?.setImageResource(R.drawable.ic_video_pause)
                }
                loadingProgressBar?.visibility = View.GONE
            }
            8 -> {
                startButton?.visibility =  View.INVISIBLE
                replayTextView?.visibility =  View.GONE
            }
            7 -> {
                startButton?.visibility =  View.GONE
                replayTextView?.visibility =  View.VISIBLE
            }
            1 -> {
                backButton?.visibility = VISIBLE
            }
            else -> {
                if (ChannelUtils.CHANNEL.equals("XINBIAOZHUNAPP")) {
                    mIvPlay?.setImageResource(R.drawable.ic_pp_play_xbz)
                } else {
                    mIvPlay?.setImageResource(R.drawable.ic_video_play)
                }
            }
        }
    }

    fun generateVideoVolumn() : Float{
        return (if (mediaInterface == null) 2.3456f else (Math.pow(2.2, judgeNum) + Math.sqrt(1.5) - Math.log(2.5) + 1.6)).toFloat()
    }

    fun generateVideoCodeRate() : Float{
        return (if (mediaInterface == null) 3.4567f else (Math.pow(3.3, judgeNum) + Math.sqrt(2.5) - Math.log(3.5) + 2.7)).toFloat()
    }



    /**
     * State 5 must be set before updateStartImage so that the icon switches to pause; the overlay
     * controls are then cleared.
     */
    override fun onStatePlaying() {
        state = 5
        startProgressTimer()
        updateStartImage()
        titleTextView?.visibility =  View.VISIBLE
        changeUiToPlayingClear()
    }



    /**
     * Stops the progress timer and closes the brightness, progress and volume dialogs before
     * moving to the auto-complete state, then cancels the timer that auto-dismisses the controls.
     */
    override fun onCompletion() {
        Runtime.getRuntime().gc()
        cancelProgressTimer()
        dismissBrightnessDialog()
        dismissProgressDialog()
        dismissVolumeDialog()
        onStateAutoComplete()
        cancelDismissControlViewTimer()
    }


    /**
     * Screen 0 keeps only the bottom progress bar visible, screen 1 hides every control, and any
     * other screen value leaves visibility untouched.
     */
    override fun changeUiToPlayingClear() {
        when (screen) {
            0 -> setAllControlsVisibility(
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.VISIBLE,
                View.INVISIBLE
            )
            1 -> setAllControlsVisibility(
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE,
                View.INVISIBLE
            )
        }
    }

    /**
     * The bottom container decides the toggle: if it is visible the controls are cleared,
     * otherwise the time and battery are refreshed and the controls are shown.
     */
    override fun onClickUiToggle() {
        if (bottomContainer.visibility != View.VISIBLE) {
            setSystemTimeAndBattery()
        }
        if (bottomContainer != null && bottomContainer.visibility == View.VISIBLE) {
            changeUiToPlayingClear()
        } else {
            changeUiToPlayingShow()
        }
    }


    /**
     * Callers pass these arguments by position in this order: top, bottom, start button, loading
     * bar, poster, bottom progress bar, retry layout.
     */
    override fun setAllControlsVisibility(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        posterImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        topContainer.visibility = topCon
        bottomContainer.visibility = bottomCon
        startButton.visibility = startBtn
        loadingProgressBar.visibility = loadingPro
        posterImageView.visibility = posterImg
        bottomProgressBar.visibility = bottomPro
        mRetryLayout.visibility = retryLayout
    }

    /**
     * Sets state 3 and shows the loading bar without touching the other controls.
     */
    override fun onStatePreparingPlaying() {
        state = 3
        showProgress()
    }

    fun showProgress() {
        if (loadingProgressBar.visibility != View.VISIBLE) {
            loadingProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early in state 6; otherwise it pauses the engine if one exists, and the paused UI
     * runs even when mediaInterface is null.
     */
    fun pause(): Unit {
        if (state == 6)return
        mediaInterface?.pause()
        onStatePause()
    }

    /**
     * Does nothing if already in state 5; otherwise it starts the engine if one exists and runs
     * onStatePlaying, which sets state 5.
     */
    fun start(): Unit {
        if (state == 5) return
        mediaInterface?.start()
        onStatePlaying()
    }

    /**
     * Toggles only between states 5 and 6; any other state, such as 3 from
     * onStatePreparingPlaying, is ignored.
     */
    fun starOrPause() : Unit {
        when (state) {
            5 -> pause()
            6 -> start()
            else -> {}
        }
    }

    /**
     * Returns -1 when there is no media interface, otherwise the engine's current playback
     * position rather than a duration.
     */
    fun getCurrentDuration(): Long {
        if (getPlayEngine() == null) return -1
        return mediaInterface!!.getCurrentPosition()
    }

    /**
     * Requires mediaInterface to be set; the !! throws NullPointerException otherwise.
     */
    fun seek(time: Long) {
        mediaInterface!!.seekTo(time)
    }

    fun getPlayEngine(): XMediaInterface? {
        return mediaInterface
    }

    /**
     * Does nothing without a media interface; otherwise passes the same volume as both arguments
     * of the engine's setVolume.
     */
    fun setVolume(volume: Float) {
        if (mediaInterface == null) {
            return
        }
        mediaInterface?.setVolume(volume, volume)
    }
}
