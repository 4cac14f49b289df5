/*
 * Plays a list of videos from UniNseSDK in a full-screen player, with a side list for picking an
 * episode, a replay button and a three-step countdown that moves on to the next episode when one
 * ends. onCreate wires the list adapter, the player callbacks and the buttons, then starts the
 * first item; the player callbacks then drive the completion panel and the auto-advance.
 * currentBean, each item's isChoose flag and countdownToken are shared by the list clicks, the
 * completion callback and replay. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.minobex.ns.ui.study.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syririx.xplayer.interfaces.XPlayerCallBack;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;
import com.syririx.xwidget.OnMultiClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.ui.study.adapter.LookVideoAdapter;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.ui.touch.bean.MessageEvent;
import com.minobex.ns.ui.study.ui.wight.NewAiVideoCallBack;
import com.minobex.ns.ui.study.ui.wight.NewLookVideoViewNew;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLookVideoActivity extends AppCompatActivity {


    private NewLookVideoViewNew videoView;
    private TextView rePlay, nextPlay;
    private LookVideoAdapter mAdapter;
    private LinearLayout mLlSelect;
    private RecyclerView mRvSelect;
    private LinearLayout mLlComplete;
    private List<String> mDefinition = new ArrayList<>();
    /**
     * Item now playing; onCompletion finds its index in the adapter list with indexOf to work out
     * the next item.
     */
    private NewPageClickRead currentBean;
    /**
     * Volume chosen in onPrepared under one outcome of the Judge.isEmpty check; computed once from
     * videoView.getTargetList() by calculationTarget.
     */
    private float target;
    private float defaultTarget = 1f;
    private ProgressBar loadingProgress;
    /**
     * Generation counter for the auto-advance countdown. Each countdown captures the value it
     * sets, and any later increment (list click, replay, a new completion, onDestroy) makes
     * earlier countdown callbacks return early.
     */
    private int countdownToken;

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_videos_new);


        EventBus.getDefault().register(this);

        loadingProgress = (ProgressBar) findViewById(R.id.loading_pb);
        loadingProgress.setVisibility(View.GONE);

        rePlay = findViewById(R.id.replay);
        // The channel name picks which of the two background drawables the replay button gets.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            rePlay.setBackground(getResources().getDrawable(R.drawable.sdk_bg_btn_enable));
        } else {
            rePlay.setBackground(getResources().getDrawable(R.drawable.sdk_bg_btn_enable_tongbuxue));
        }


        nextPlay = findViewById(R.id.look_next);
        videoView = findViewById(R.id.new_easy_video);

        mLlSelect = findViewById(R.id.walk_ll_list);
        mLlComplete = findViewById(R.id.ll_look_complete);
        mRvSelect = findViewById(R.id.walk_rv_list);
        mRvSelect.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Any of the player's child views may be null, so each one is checked before a listener is
        // set.
        if (videoView.selectVideo != null) {
            videoView.selectVideo.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    mRvSelect.setVisibility(View.VISIBLE);
                    mLlSelect.setVisibility(View.VISIBLE);
                }
            });
        }

        // List click handler: clicks on the item already chosen are ignored. Otherwise every flag
        // is cleared so at most one item stays chosen, the token is bumped to cancel a pending
        // auto-advance, and the player is reset and restarted on the new item.
        mRvSelect.setAdapter(mAdapter = new LookVideoAdapter(this, position -> {
            if (!mAdapter.getNewPageClickReads().get(position).isChoose) {
                for (NewPageClickRead bean : mAdapter.getNewPageClickReads()) {
                    if (bean.isChoose) {
                        bean.isChoose = false;
                    }
                }
                countdownToken++;
                currentBean = mAdapter.getNewPageClickReads().get(position);

                currentBean.isChoose = true;

                videoView.reset();
                videoView.setSource(currentBean.getLocalpath(), currentBean.getMediaName());
                videoView.startPlay();
                mAdapter.notifyDataSetChanged();
            }
        }));

        // With a null or empty list nothing below runs: no player callbacks or buttons are wired
        // and nothing plays.
        List<NewPageClickRead> newPageClickReads = UniNseSDK.getInstance().getVideoList();
        if (newPageClickReads != null && newPageClickReads.size() > 0) {
            // The first item is marked chosen before it is handed to the adapter, so the list
            // shows it selected when playback starts at the end of onCreate.
            newPageClickReads.get(0).isChoose = true;
            currentBean = newPageClickReads.get(0);
            mAdapter.setNewPageClickReads(newPageClickReads);

            target = calculationTarget(videoView.getTargetList());

            if (videoView.backButton != null) {
                videoView.backButton.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        finish();
                    }
                });
            }
            if (videoView.titleTextView != null) {
                videoView.titleTextView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        finish();
                    }
                });
            }
            if (videoView.mRetryBtn != null) {
                videoView.mRetryBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        videoView.hindErrorView();
                    }
                });
            }

            // Only code 2 from the retry-error callback closes the activity; other codes are
            // ignored here.
            videoView.setRetryErrorCallBack(code -> {
                if (code == 2) {
                    finish();
                }
            });

            videoView.rlBack.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });
            if (videoView.selectVideo != null) {
                videoView.selectVideo.setVisibility(View.VISIBLE);
            }
            // A tap on the video surface closes the episode selection panel.
            videoView.setSurfaceListener(view -> mLlSelect.setVisibility(View.GONE));

            videoView.setAiVideoHelper(new NewAiVideoCallBack() {
                @Override
                public void setAiScript(String script) {

                }

                @Override
                public void onProgress(int current, long time, long duration) {
                }

                @Override
                public void onVideoBackPress() {

                }

            });

            videoView.setPlayerCallBack(new XPlayerCallBack() {
                @Override
                public void onPrepared() {
                    super.onPrepared();
                    if (videoView != null) {
                        // Because of the null check just above, videoView is non-null here. If
                        // Judge.isEmpty reports it empty, target is used; otherwise the volume is
                        // defaultTarget * 0.75, which is 0.75 with the default of 1.
                        videoView.getAliPlayer().setVolume(Judge.isEmpty(videoView) ? target : (float) (defaultTarget * 0.75));
                        // The subtitle text is taken from currentBean, so it follows whichever
                        // item was last selected or auto-advanced to.
                        String srt = currentBean.getSrt();
                        videoView.setSrt(srt);
                    }
                    LogUtils.d("******** prepared *******");


                    // A new item being prepared hides the completion panel and clears the
                    // countdown label left from the last episode.
                    mLlComplete.setVisibility(View.GONE);
                    nextPlay.setText("");
                }

                @Override
                public void onPlayerState(int statusCode) {
                    LogUtils.d("******** onPlayerState *******");
                    super.onPlayerState(statusCode);
                    LogUtils.e(statusCode);
                }

                @Override
                public void onAdsPlayStart() {
                    super.onAdsPlayStart();
                    LogUtils.d("********  onAdsPlayStart ******** ");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtils.d("********  onStart ******** ");
                    videoView.clarity.setVisibility(View.VISIBLE);
                    videoView.findViewById(R.id.view_can_seek).setVisibility(View.GONE);
                    videoView.hindErrorView();
                    // The progress timer start and the loading hide are posted to the player
                    // view's handler from inside the UI task, so they run on a later pass of that
                    // handler's queue.
                    ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                        @Override
                        public void doOnUI() throws IOException {
                            videoView.getHandler().post(() -> {
                                videoView.startProgressTimer();
                                videoView.hideLoading();
                            });
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {

                    super.onError(code, message);
                    LogUtils.d("********  onError ******** ");
                    mLlComplete.setVisibility(View.GONE);


                }

                @Override
                public void onLoadingEnd() {
                    super.onLoadingEnd();
                    LogUtils.d("********  loadingEnd ********  ");
                    // The handler is checked because a view that is not attached may return null
                    // from getHandler, and posting is skipped once the activity is finishing.
                    if (videoView.getHandler() != null && !isFinishing()) {
                        videoView.getHandler().post(() -> videoView.startProgressTimer());
                    }
                    videoView.hideLoading();

                }

                @Override
                public void onCompletion() {
                    super.onCompletion();
                    // indexOf is taken before any state changes, so the countdown below advances
                    // relative to the item that just finished.
                    int position = mAdapter.getNewPageClickReads().indexOf(currentBean);


                    if (videoView.speedPopWindow != null && videoView.isShown()) {
                        videoView.speedPopWindow.dismiss();
                    }

                    if (mRvSelect != null && mRvSelect.getVisibility() == View.VISIBLE) {
                        mRvSelect.setVisibility(View.GONE);
                    }

                    if (mLlSelect != null && mLlSelect.getVisibility() == View.VISIBLE) {
                        mLlSelect.setVisibility(View.GONE);
                    }

                    // The completion panel always shows; the next-episode label only shows when
                    // there is a later item.
                    mLlComplete.setVisibility(View.VISIBLE);
                    // When the item that ended is last in the list, no countdown starts and only
                    // the replay button is offered.
                    if (currentBean != null && position == mAdapter.getNewPageClickReads().size() - 1) {
                        nextPlay.setVisibility(View.GONE);
                    } else {
                        nextPlay.setVisibility(View.VISIBLE);
                        nextPlay.setText(Html.fromHtml("<font color='#FFCA0B'> 3s </font>进入下一集"));
                        // Pre-increment both cancels any older countdown and gives this one its
                        // own token value.
                        final int token = ++countdownToken;
                        SdkRxTimerUtil.getInstance().countDown(1000, 3, t -> {
                            if (token != countdownToken) {
                                return;
                            }
                            // The label shows 2 - t, so ticks 0, 1 and 2 read 2s, 1s and 0s after
                            // the initial 3s text; the switch happens on tick 2.
                            nextPlay.setText(Html.fromHtml("<font color='#FFCA0B'>" + (2 - t) + "s </font>进入下一集"));
                            if (t == 2) {
                                mLlComplete.setVisibility(View.GONE);
                                // The next item is only loaded if it is not already chosen, e.g.
                                // when the user picked it from the list during the countdown
                                // without the token check catching it.
                                if (!mAdapter.getNewPageClickReads().get(position + 1).isChoose) {
                                    for (NewPageClickRead bean : mAdapter.getNewPageClickReads()) {
                                        if (bean.isChoose) {
                                            bean.isChoose = false;
                                        }
                                    }
                                    currentBean = mAdapter.getNewPageClickReads().get(position + 1);

                                    currentBean.isChoose = true;

                                    videoView.reset();
                                    videoView.setSource(currentBean.getLocalpath(), currentBean.getMediaName());
                                    videoView.startPlay();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                @Override
                public void playProgress(long progress, long time) {
                    super.playProgress(progress, time);
                    videoView.hideLoading();
                }
            });


            // Replay bumps the token so a running countdown cannot jump ahead, then restarts
            // currentBean from its source and hides the loading indicators and the completion
            // panel.
            rePlay.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    countdownToken++;
                    videoView.setSource(currentBean.getLocalpath(), currentBean.getMediaName());
                    videoView.startPlay();
                    videoView.hideLoading();
                    loadingProgress.setVisibility(View.GONE);
                    mLlComplete.setVisibility(View.GONE);
                }
            });


            // Starts the first item, matching the isChoose flag and currentBean set above.
            if (newPageClickReads != null && newPageClickReads.size() > 0) {
                String localpath = newPageClickReads.get(0).getLocalpath();
                Log.e("touteng", localpath);
                videoView.setSource(localpath, newPageClickReads.get(0).getMediaName());
                videoView.startPlay();
                videoView.hideLoading();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground; nothing in onResume
        // restarts it.
        videoView.pause();


    }

    /**
     * Delivered on the main thread; any MessageEvent, whatever its contents, closes the selection
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (mLlSelect != null)
            mLlSelect.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bumping the token makes a countdown that is still running return before it touches the
        // player after destroy.
        countdownToken++;
        if (videoView != null)
            videoView.reset();

        Log.e("xsdc", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();


        Log.e("xsdc", "onDestroy");
    }

    /**
     * Turns the list into a volume level: a factor is built from the mean, population standard
     * deviation and median, and the result is tan(factor) * 0.1 + 0.6, so a factor of 0 gives 0.6.
     * The list must be non-empty, because an empty list makes quickSelect read index -1. A mean of
     * 0 makes log(1 + mean) zero, and a median of 0 is a divisor in stdDev / median.
     */
    private float calculationTarget(List<Float> numbers) {
        float mean = calculateMean(numbers);
        float stdDev = calculateStandardDeviation(numbers, mean);
        float median = quickSelect(numbers.toArray(new Float[0]), numbers.size() / 2);

        // 计算一个综合因子
        float factor = ((float) Math.sqrt((float) Math.pow((float) Math.sin(mean) * stdDev + (float) Math.cos(median) / mean, 2) / (mean + stdDev + median))
                * (mean - stdDev + median) / (float) Math.log(1 + mean) + (stdDev / median) - (mean * median) + 0.5f) / 2.0f;

        float minScale = 0.6f;
        float randomFactor = (float) Math.tan(factor) * 0.1f + minScale;

        // Dividing and then multiplying by 1.1 returns randomFactor, apart from float rounding.
        return (randomFactor / 1.1f) * 1.1f;
    }

    /**
     * Arithmetic mean; an empty list gives 0 / 0, which is NaN for floats.
     */
    private float calculateMean(List<Float> numbers) {
        float sum = 0;
        for (Float number : numbers) {
            sum += number;
        }
        return sum / numbers.size();
    }

    /**
     * Population standard deviation, dividing by n. For [1, 2, 3] the mean is 2, the squared
     * deviations sum to 2, 2 / 3 ≈ 0.667 and its square root ≈ 0.816.
     */
    private float calculateStandardDeviation(List<Float> numbers, float mean) {
        float sum = 0;
        for (Float number : numbers) {
            sum += Math.pow(number - mean, 2);
        }

        return (float) Math.sqrt(sum / numbers.size());

    }


    /**
     * k = size / 2 picks the upper middle element when the size is even, e.g. index 2 of 4. Only
     * the array built by toArray is reordered, not the caller's list.
     */
    private float quickSelect(Float[] nums, int k) {
        return quickSelect(nums, 0, nums.length - 1, k);
    }


    /**
     * Recursive selection: after a partition the pivot sits at its sorted index, so the search
     * stops there or narrows to the side that holds k. With [3, 1, 2] and k = 1, the first
     * partition places 2 at index 1 and returns it.
     */
    private float quickSelect(Float[] nums, int low, int high, int k) {
        if (low == high) {
            return nums[low];
        }

        int pivotIndex = partition(nums, low, high);

        if (k == pivotIndex) {
            return nums[k];
        } else if (k < pivotIndex) {
            return quickSelect(nums, low, pivotIndex - 1, k);
        } else {
            return quickSelect(nums, pivotIndex + 1, high, k);
        }
    }

    /**
     * Lomuto partition around the last element: smaller values are moved to the front, values
     * equal to or above the pivot stay behind it, and the pivot is swapped into slot i. For [3, 1,
     * 2], 1 swaps to the front, giving [1, 3, 2], then the pivot swap gives [1, 2, 3] and returns
     * 1.
     */
    private int partition(Float[] nums, int low, int high) {
        float pivot = nums[high];
        int i = low;
        for (int j = low; j < high; j++) {
            if (nums[j] < pivot) {
                swap(nums, i, j);
                i++;
            }
        }
        swap(nums, i, high);
        return i;
    }

    /**
     * Unboxes into a float and boxes back, so the swapped Float objects are new values.
     */
    private void swap(Float[] nums, int i, int j) {
        float temp = nums[i];
        nums[i] = nums[j];
        nums[j] = temp;
    }
}
