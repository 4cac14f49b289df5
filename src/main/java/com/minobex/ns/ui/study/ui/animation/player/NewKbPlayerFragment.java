/*
 * Hosts a MinobexPlayer in a fragment. Bundle arguments supply the book, catalog and video path;
 * initWidget binds the views and then calls initVideo, which sizes the player, sets the data
 * source and either starts or prepares playback. The player's progress listener keeps
 * currentPlayPosition current. In SDK entry modes, onBackPressed saves that position under
 * "progress" plus the catalog video, and initSpStart reads the same key back to seek. The
 * accelerometer listener is registered in onResume and removed in onPause, which also releases all
 * videos. The local broadcast receiver lives from onCreate to onDestroy.
 */
package com.minobex.ns.ui.study.ui.animation.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.animation.NewPlayAdapter;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.widget.BetterRecyclerView;
import com.minobex.ns.widget.NewPlayerHorizontalRecycleView;
import com.minobex.ns.widget.ToggleButton;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

public class NewKbPlayerFragment extends BaseFragment implements
        View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private static final String CACHE_KEY = "su_my_books_index_header_01";

    protected RespVideoWords respVideoWords;
    protected MinobexPlayer jzvdStd;

    protected BetterRecyclerView recyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected NewPlayAdapter adapter;
    protected int roleIndex;
    protected String roleName;
    protected String bookId;

    protected NewPlayerHorizontalRecycleView unitRecyclerView;

    public ToggleButton mTranslateSwitch;
    /**
     * Holds the last position reported by the player's progress listener; onBackPressed persists
     * it.
     */
    private long currentPlayPosition = 0;
    /**
     * -1 is the value that resetSeekToLengthPre restores.
     */
    protected long seekTolengthPre = -1;

    /**
     * While false, accelerometer events are dropped before they reach the player's shared
     * fullscreen listener.
     */
    public boolean isAutoFullscreen = true;

    private int mIndex;
    private boolean move = false;

    public String getRoleImage(int index) {
        // Builds the resource path from the catalog id, with "data.xml" replaced by an empty
        // string, and appends the chosen role's image. Both respVideoWords and a valid index into
        // its role list are required.
        String roleImage = StringUtils.replace(respVideoWords.getCid(),
                "data.xml", "");
        roleImage += respVideoWords.getRoleList().get(index).getImage();
        return NsApi.getRoleRes(bookId, roleImage);
    }

    @Override
    protected int getLayoutId() {
        // Only this one channel value gets the _xbz layout; every other channel gets the default
        // layout.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            return R.layout.us_fragment_ani_new_kb_xbz;
        }
        return R.layout.us_fragment_ani_new_kb;
    }

    @Override
    protected void initStatusBarColor(Activity activity) {
    }

    @Override
    public void onItemClick(View view, int position, long itemId) {
    }

    private long startTime;
    private long endTime;
    protected StudyTypeEnum studyTypeEnum;
    protected boolean free;
    protected RespBookCatalog respBookCatalog;
    private LocalBroadcastManager localBroadcastManager;
    private String vPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // The receiver registered here is unregistered in onDestroy, so both share the fragment's
        // lifetime.
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        IntentFilter intentFilter = new IntentFilter("com.minobex.ns.ui.study.StudyFragment.refresh.books");
        intentFilter.addAction("com.minobex.ns.activity.continue.study");
        intentFilter.addAction("com.minobex.ns.activity.jump.next");
        intentFilter.addAction("com.minobex.ns.activity.video.play.next");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivered intents carry one of the four filtered actions, so getAction is non-null
            // here. Only "continue study" triggers work: playback resumes if paused, and the start
            // button is hidden.
            if (intent.getAction().equals("com.minobex.ns.activity.continue.study")) {
                Log.e("lllll", "接收到继续学习广播，暂停");
                if (jzvdStd != null) {
                    jzvdStd.Resume();
                    jzvdStd.hideStartImage();
                }
            }
        }
    };

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With a null bundle every field keeps its default, so unitName and range stay empty
        // strings. With a bundle, a missing string key yields null and a missing roleIndex yields
        // 0.
        if (bundle != null) {

            bookId = bundle.getString("bookId");
            roleName = bundle.getString("roleName");
            respBookCatalog = (RespBookCatalog) bundle
                    .getSerializable("bookCatalog");
            roleIndex = bundle.getInt("roleIndex");
            unitName = bundle.getString("unitId");
            range = bundle.getString("range");
            // This path becomes the player's data source in initVideo.
            vPath = bundle.getString("plashflashfile");
        }
    }

    @Override
    public void initWidget(View view) {
        recyclerView = (BetterRecyclerView) view
                .findViewById(R.id.recyclerView);
        unitRecyclerView = (NewPlayerHorizontalRecycleView) view
                .findViewById(R.id.unitrecyclerView);
        jzvdStd = (MinobexPlayer) view.findViewById(R.id.videoplayer);
        playfragmentRl = (RelativeLayout) view
                .findViewById(R.id.playfragment_rl);
        tipPlayVideoTv = (TextView) view.findViewById(R.id.tip_play_video_tv);
        // The SDK keeps this context until onDestroy clears it.
        UniNseSDK.getInstance().setmCurentActivityContext(mContext);

        ivBack = (ImageButton) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().finish();
            }
        });

        if (bookId != null) {
            // A book id containing "sh" anywhere hides the sentence list, the tip and the play
            // layout; a null id skips the check.
            if (bookId.contains("sh")) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                if (tipPlayVideoTv != null) {
                    tipPlayVideoTv.setVisibility(View.GONE);
                }
                if (playfragmentRl != null) {
                    playfragmentRl.setVisibility(View.GONE);
                }
            }
        }
        mTranslateSwitch = (ToggleButton) view.findViewById(R.id.translate_switch);
        mTranslateSwitch.setToggleOff();//默认隐藏翻译
        mTranslateSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (adapter != null) {
                    adapter.setHasShowTranslate(on);
                    adapter.notifyMyDataSetChanged();
                }
            }
        });
        // Runs last because it needs jzvdStd, which is bound above.
        initVideo();
    }

    public RelativeLayout playfragmentRl;
    ImageButton ivBack;
    public TextView tipPlayVideoTv;

    public String replace(String str, String oldStr, String newStr) {
        // Example: replace("cover.jpg", ".jpg", ".png") returns "cover.png"; when str does not end
        // with oldStr, it comes back unchanged. A null str throws NullPointerException.
        if (str.endsWith(oldStr)) {
            // 去掉末尾4个字符（如".jpg"）后拼接新内容
            return str.substring(0, str.length() - 4) + newStr;
        } else
            return str;
    }

    protected JZAutoFullscreenListener sensorEventListener;

    SensorManager sensorManager;

    protected void initVideo() {
        ViewGroup.LayoutParams layoutParams = jzvdStd.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height keeps a 3:3.8 ratio to the screen width; for a 1080 px wide screen, 3240 /
        // 3.8 = 852.6, truncated to 852.
        layoutParams.height = (int) (dm.widthPixels * 3 / 3.8);
        jzvdStd.setLayoutParams(layoutParams);
        JZDataSource jzDataSource = new JZDataSource(vPath);
        jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        // In this fragment the player's back button only pauses playback; it does not leave the
        // screen.
        jzvdStd.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jzvdStd != null) {
                    jzvdStd.pause();
                }
            }
        });
        // 增加视频进度及结束播放监听
        jzvdStd.setMinobexPlayerListener(new MinobexPlayer.MinobexPlayerListener() {
            @Override
            public void onProgress(int progress, long position, long duration) {
                // Only positions that differ from the previous one reach here, because
                // MinobexPlayer filters repeats.
                currentPlayPosition = position;
            }

            @Override
            public void onPlayOver() {
            }
        });

        // Jzvd.setMediaInterface is a static setter, so this choice applies to every player
        // instance, not just this one.
        Jzvd.setMediaInterface(new JZMediaSystem()); // MediaInterface 方式
        // 自动旋转
        sensorManager = (SensorManager) mContext
                .getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Created here but registered only in onResume and unregistered in onPause.
        sensorEventListener = new JZAutoFullscreenListener();
        try {
            if (autoPlay()) {
                // autoPlay always returns true in this class, so the start button is clicked.
                // Subclasses can override it to take the else branch.
                jzvdStd.startButton.performClick();
            } else {
                jzvdStd.hideStartImage();
                jzvdStd.onStatePrepared();
                // Resume starts playback only if the player is already in the pause state;
                // otherwise this branch leaves it prepared, with the start button hidden.
                jzvdStd.Resume();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Declared as an inner class so that it can read the fragment's isAutoFullscreen flag.
     */
    public class JZAutoFullscreenListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (isAutoFullscreen) {
                MinobexPlayer.onSensorMyChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * The wifi dialog's confirm button calls this; here it does nothing.
     */
    public void itemClick(int position) {

    }

    @Override
    public void initData() {

    }

    public void resertProgressPosition() {
        // mStartTime, mtime and mPlayerTime are static, so resetting them to 300 affects every
        // instance of this fragment.
        progressPosition = 0;
        mStartTime = 300;
        mtime = 300;
        mPlayerTime = 300;

        isSeekTo = true;
        isRusumePlay = true;
    }

    public void initSpStart() {
        // Clears the mute flag and restores full volume, but only if this player is current.
        jzvdStd.setAudioLoader(false); // 设置播放播放器 不是音频状态
        resetSeekToLengthPre();
        // 取列表的第一个
        RespVideoWords.SentenceListBean sentenceListBean = adapter
                .getItem(0);
        if (sentenceListBean != null) {
            if (jzvdStd == null) {
                ToastUtils.show(mContext, "暂时无法播放");
            } else {
                // Only view mode 1 touches the player; for any other mode this method only clears
                // the audio flag and seekTolengthPre.
                if (sentenceListBean.getViewMode() == 1) {
                    resertProgressPosition();
                    // In any state other than 6 and 0, the saved position is applied and playback
                    // resumes. In those two states the pending seek is cleared and the player
                    // returns to prepared.
                    if (jzvdStd.currentState != 6
                            && jzvdStd.currentState != 0) {
                        Log.e("xxajsji", "initSpStart:seekToPlayer:"
                                + respBookCatalog.getVideo()
                                + SharedPreferencesUtils.getLong(mContext, "progress"
                                + respBookCatalog.getVideo(), 0));
                        // Uses the same key that onBackPressed writes, defaulting to 0.
                        // seekToPlayer ignores the call unless this player is current.
                        seekToPlayer(SharedPreferencesUtils.getLong(mContext, "progress"
                                + respBookCatalog.getVideo(), 0));
                        jzvdStd.Resume();
                        jzvdStd.hideStartImage();
                    } else {
                        jzvdStd.seekToInAdvance = 0;
                        jzvdStd.onStatePrepared();
                    }
                }
            }
        }
    }

    /**
     * 重置 seekTolengthPre
     */
    public void resetSeekToLengthPre() {
        seekTolengthPre = -1;
    }

    public void showWifiDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        // Confirming runs itemClick for the given position; cancelling or dismissing only closes
        // the dialog.
        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm),
                (dialogInterface, i) -> {
                    itemClick(position);
                    dialogInterface.dismiss();
                });

        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // After show(), the dialog window is widened to the full display width.
        layoutParams.width = window.getWindowManager().getDefaultDisplay()
                .getWidth();
        dialog.getWindow().setAttributes(layoutParams);
    }

    protected void seekToPlayer(long length) {
        if (jzvdStd != null && jzvdStd.isCurrentPlay()) {
            // Stores the target in seekToInAdvance as well as seeking the shared media manager
            // directly.
            jzvdStd.seekToInAdvance = length;
            JZMediaManager.seekTo(length);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // sensorManager is non-null only after initVideo has run. Registration failures are
            // ignored, which leaves auto-rotation off.
            if (sensorManager != null) {
                Sensor accelerometerSensor =
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(sensorEventListener, accelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        // This releases every player, not just this one, so leaving the fragment stops playback.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onBackPressed() {
        // In either SDK entry mode, back saves the position and asks the host to exit instead of
        // navigating within the player.
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
            if (jzvdStd != null) {
                jzvdStd.pause();
            }
            if (respBookCatalog != null) {
                // This is the key that initSpStart reads back to restore the position.
                SharedPreferencesUtils.setLong(mContext, "progress" + respBookCatalog.getVideo(),
                        currentPlayPosition);
            }
            Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
            UIHelper.sendBroadcast(mContext, intent);
            // Returning true stops further back handling, including Jzvd.backPress.
            return true;
        } else {
            // When the player handles the back press itself, true is returned and the base
            // handling is skipped.
            if (Jzvd.backPress()) {
                return true;
            }
            return super.onBackPressed();
        }
    }

    /**
     * This is an override point: returning false makes initVideo prepare the player instead of
     * clicking start.
     */
    protected boolean autoPlay() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        UniNseSDK.getInstance().setmCurentActivityContext(null);
        if (mContext != null && jzvdStd != null) {
            // Releases the player only when both the context and the player view were set.
            jzvdStd.release();
        }
    }

    @Override
    public void toPos(int pos) {
    }

    @Override
    public void toJh1StarPos(int pos) {
    }

    /**
     * These three static values are shared by all instances and reset to 300 by
     * resertProgressPosition.
     */
    public static long mStartTime = 300;
    public static long mtime = 300;
    public static long mPlayerTime = 300;
    public int progressPosition = 0;
    public boolean isSeekTo = true;
    public boolean isRusumePlay = true;
    public String playType = "";

    /**
     * Has the same value as the "progress" prefix used by the saved-position keys above.
     */
    public final String PROGRESS = "progress";
    public String unitName = "";
    public String range = "";
}
