/*
 * Plays a unit's animation videos one after another and highlights the subtitle sentence that
 * matches the playback position. initData requests the book catalog, and buildView filters it by
 * the "start-end" page range into playlist. It then picks the first unwatched entry, and initVideo
 * sets up the player while sendRequest loads that entry's sentence list. SharedPreferences hold
 * the shared state, keyed by each video name: an int watched flag, set to 1 when playback ends,
 * and a "progress" key holding the last position in ms. Player progress ticks drive
 * seekToRecycleView, and the end of playback drives playNextControl, which moves to another entry
 * or sends an end broadcast once every entry is watched. Local broadcasts registered in onCreate
 * let other screens resume playback, load another range or skip to the next video.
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
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.syririx.xwidget.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.NewAnimIndexAdapter;
import com.minobex.ns.ui.study.adapter.animation.NewPlayAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.widget.BetterRecyclerView;
import com.minobex.ns.widget.NewPlayerHorizontalRecycleView;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.suke.widget.SwitchButton;
import com.norvivel.core.AppManager;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放的fragment
 */

public class NewPlayerFragment extends BaseFragment implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener {

    ImageButton ivback;
    TextView titleTv;
    protected LinearLayoutManager linearLayoutManager;
    public SwitchButton mTranslateSwitch;
    protected BetterRecyclerView recyclerView;//底部句子
    protected NewPlayerHorizontalRecycleView unitRecyclerView;
    protected NewAnimIndexAdapter unitAdapter;
    protected LinearLayoutManager unitLinearLayoutManager;
    protected MinobexPlayer jzvdStd;
    protected NewPlayAdapter adapter;
    public RelativeLayout playfragmentRl;
    public TextView tipPlayVideoTv;
    protected String bookId;
    protected String roleName;
    protected int roleIndex;
    protected StudyTypeEnum studyTypeEnum;
    /**
     * Full catalog from the last sendModelRequest, after NsData has built it for animation and
     * removed empty entries; buildView filters it into playlist.
     */
    private List<RespBookCatalog> mResult;
    protected RespVideoWords respVideoWords;
    /**
     * Set only when the getMyBooks response text contains "visiable"; it is the source of free and
     * freeModuleNo.
     */
    private RespMyBookList mMyRes;
    /**
     * Entry currently loaded in the player. Its video name keys both the watched flag and the
     * "progress" preference, and its srt/ct2 value names the sentence file that sendRequest
     * fetches.
     */
    protected RespBookCatalog respBookCatalog;
    SensorManager sensorManager;
    /**
     * Created once by the first initVideo and reused afterwards; onResume registers it and onPause
     * unregisters it.
     */
    protected JZAutoFullscreenListener sensorEventListener;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Latest position in ms reported by the player's onProgress. It is written to the
     * "progress"+video preference when the user picks another unit, taps a back control or exits
     * through onBackPressed.
     */
    private long currentPlayPosition = 0;
    /**
     * Catalog entries whose page number lies inside range and that have media; unitAdapter shows
     * the same list and its selected flags.
     */
    private List<RespBookCatalog> playlist;
    protected boolean free;
    private int freeModuleNo;
    /**
     * Inclusive page range in the form "start-end", taken from the bundle or from a jump.next
     * broadcast; buildView needs it to contain a "-" with integers on both sides.
     */
    public String range = "";
    /**
     * Gates the accelerometer callback; when false, sensor events are not forwarded to the player.
     */
    public boolean isAutoFullscreen = true;


    /**
     * Set back to -1 by resetSeekToLengthPre each time a new sentence list starts.
     */
    protected long seekTolengthPre = -1;

    //记录底部句子颜色的播放进度
    public int progressPosition = 0;
    public boolean isSeekTo = true;
    public boolean isRusumePlay = true;
    //记录索引数字，防止滑动
    private int mIndex;
    /**
     * Preference key under which seekToRecycleView saves the next scan index, and from which
     * getProgressPosition reads it back; while it is empty nothing is saved.
     */
    public String playType = "";
    /**
     * Set in onCreate; the end broadcast reports endTime - startTime as the elapsed time in ms.
     */
    private long startTime;
    private long endTime;
    /**
     * Handles three local actions: continue.study resumes playback, jump.next loads another page
     * range, and video.play.next runs the same advance logic as the end of playback.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.minobex.ns.activity.continue.study")) {
                Log.e("lllll", "接收到继续学习广播，暂停");
                //继续学习
                if (jzvdStd != null) {
                    // Both the resume and the hidden start image are needed so the player
                    // continues without showing its start overlay.
                    jzvdStd.Resume();
                    jzvdStd.hideStartImage();
                }
            } else if (action.equals("com.minobex.ns.activity.jump.next")) {//进入下一关
                // The new range and module name replace the current ones before sendModelRequest,
                // so the rebuilt playlist covers the new range.
                range = intent.getStringExtra("range");
                unitName = intent.getStringExtra("modulename");
                int moduleTagNum = intent.getIntExtra("moduleTagNum", 0);
                Log.e("sdkmessage", "JUMP_NEXT -->" + UniNseSDK.getInstance().hasPermission() + ":::" + moduleTagNum);
                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                // Only on the TONGBUXUE channel without SDK permission is loading gated. There,
                // moduleTagNum 1 still loads, and any other value sends a nopay broadcast carrying
                // this bookId instead.
                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) {//无权限状态
                    if (moduleTagNum == 1) {
                        sendModelRequest();
                    } else {
                        Intent intent1 = new Intent("com.minobex.ns.sdk.nopay");
                        intent1.putExtra("sourceType", "tongbuexercise");
                        intent1.putExtra("bookId", bookId);
                        UIHelper.sendBroadcast(mContext, intent1);
                    }
                } else {
                    sendModelRequest();
                }

            } else if (action.equals("com.minobex.ns.activity.video.play.next")) {//播放下一个视频
                // Treated like a finished video: it marks the current entry watched and moves on.
                playNextControl();
            }

        }
    };
    /**
     * Shown unit name, filled from the bundle key "unitId" or the broadcast extra "modulename".
     */
    public String unitName = "";
    private boolean isRefresh = false;
    public final String PROGRESS = "progress";

    public NewPlayerFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_ani_new;
    }

    @Override
    protected void initStatusBarColor(final Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the session timed by the end broadcast in playNextControl.
        startTime = System.currentTimeMillis();
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter("com.minobex.ns.ui.study.StudyFragment.refresh.books");
        intentFilter.addAction("com.minobex.ns.activity.continue.study");
        intentFilter.addAction("com.minobex.ns.activity.jump.next");
        intentFilter.addAction("com.minobex.ns.activity.video.play.next");
        // Registered for the life of the fragment and unregistered in onDestroy, so broadcasts
        // arriving while paused are still handled.
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            roleName = bundle.getString("roleName");
            // The bundle's catalog entry is only an initial value; buildView replaces it once the
            // catalog arrives.
            respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
            roleIndex = bundle.getInt("roleIndex");
            // The unit name is read from the "unitId" key.
            unitName = bundle.getString("unitId");
            range = bundle.getString("range");
        }
    }

    @Override
    public void initWidget(View root) {

        recyclerView = (BetterRecyclerView) root.findViewById(R.id.recyclerView);//底部句子
        unitRecyclerView = (NewPlayerHorizontalRecycleView) root.findViewById(R.id.unitrecyclerView);//顶部单元
        jzvdStd = root.findViewById(R.id.videoplayer);
        playfragmentRl = root.findViewById(R.id.playfragment_rl);
        tipPlayVideoTv = root.findViewById(R.id.tip_play_video_tv);
        ivback = root.findViewById(R.id.iv_back22);
        titleTv = root.findViewById(R.id.tv_title);

        // The top-left back icon goes through onBackPressed, so it follows the same exit rules as
        // the system back key.
        ivback.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onBackPressed();
            }
        });


        UniNseSDK.getInstance().setmCurentActivityContext(mContext);

        // 底部选中模式
        try {
            // Any exception while building the sentence list is caught, and the rest of initWidget
            // still runs.
            adapter = new NewPlayAdapter(mContext, this, 0);
            adapter.setOnItemClickListener(this);
            linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setOnScrollListener(new RecyclerViewListener());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {

        }
        // 顶部单元列表
        try {
        unitAdapter = new NewAnimIndexAdapter(mContext, bookId, StudyTypeEnum.ANI, 100, true, 0, this);
        unitAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Saves the playing entry's position before switching, so returning to it later
                // resumes at the same point.
                SharedPreferencesUtils.setLong(mContext, "progress" + respBookCatalog.getVideo(), currentPlayPosition);
                // Positions 0 and 1 are already in view at the start of the strip, so only later
                // positions are scrolled to.
                if (position >= 2) {
                    moveToPositionHorizontal(position);
                }


                RespBookCatalog mBookCatalog = playlist.get(position);

                // Clears every selected flag and then sets only the clicked entry, so exactly one
                // unit is highlighted.
                for (int i = 0; i < playlist.size(); i++) {
                    playlist.get(i).setSelected(false);
                }
                playlist.get(position).setSelected(true);

                unitAdapter.notifyDataSetChanged();
                // Entries without audio are highlighted but do not replace the loaded video.
                if (mBookCatalog.getAudio() != null) {
                    respBookCatalog = mBookCatalog;

                    // The running video is released before initVideo sets up the new data source,
                    // so the old stream stops first.
                    if (jzvdStd != null && jzvdStd.isCurrentPlay()) {
                        jzvdStd.pause();
                        jzvdStd.release();
                    }

                    initVideo();
                    // Loads the sentence list for the new entry; that response then positions
                    // playback through initSpStart.
                    sendRequest();
                }

            }
        });


        unitLinearLayoutManager = new LinearLayoutManager(mContext);
        unitLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        unitRecyclerView.setLayoutManager(unitLinearLayoutManager);
        unitRecyclerView.setOnScrollListener(new HorizontalRecyclerViewListener());
        unitRecyclerView.setAdapter(unitAdapter);


        } catch (Exception e) {
        }

        //隐藏文字区域
        if (bookId != null && bookId.contains("sh")) {
            // Books whose id contains "sh" show no sentence area: the list, the tip text and the
            // container are all hidden.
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

        mTranslateSwitch = (SwitchButton) root.findViewById(R.id.translate_switch);
        // Translations start hidden; toggling the switch tells the adapter to show or hide them
        // and redraws the list.
        mTranslateSwitch.setChecked(false);

        mTranslateSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (adapter != null) {
                    adapter.setHasShowTranslate(isChecked);
                    adapter.notifyMyDataSetChanged();
                }
            }
        });

        // Runs asynchronously and is independent of the catalog request started in initData.
        requestMyRes();

    }

    private void requestMyRes() {
        NsApi.getMyBooks(mContext,
                new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        super.onSuccess(i, headers, s);
                        // The response is parsed only if it still matters (isQuit is false) and
                        // contains "visiable".
                        if (!isQuit() && s != null && s.contains("visiable")) {
                            mMyRes = JSON.parseObject(s, RespMyBookList.class);
                            // Commas are removed from bookId before the lookup; freeModuleNo comes
                            // from defaultX at the ANI index.
                            free = NsData.hasBookRes(StringUtils.replace(bookId, ",", ""),
                                    mMyRes,
                                    StudyTypeEnum.ANI);
                            freeModuleNo = mMyRes.getDefaultX().get(StudyTypeEnum.ANI.getIndex());
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(i, headers, s, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    private void sendModelRequest() {
        NsApi.getBookCatalog(mContext, bookId,
                new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        super.onSuccess(i, headers, s);
                        Log.e("sdk_url", s);
                        if (!isQuit()) {
                            try {
                                // Parsing, building and empty-entry removal must all succeed
                                // before buildView, because buildView reads mResult directly.
                                mResult = JSON.parseArray(s, RespBookCatalog.class);
                                mResult = NsData.buildBookCatalogForAni(bookId, mResult);
                                NsData.removeEmptyData(mResult);
                                buildView();
                            } catch (Exception e) {
                                try {
                                    TLog.e(getClass().getName(), e.getMessage());
                                    // A parse or build failure clears the stored token, and no
                                    // view is built.
                                    NsData.clearToken();
                                } catch (Exception e1) {
                                    TLog.e(getClass().getName(), e1.getMessage());
                                }
                            }
                        } else {
                            // When the handler reports quit, the current activity is finished
                            // instead of building views.
                            if (AppManager.getAppManager().getAllActivity() != null) {
                                AppManager.getAppManager().finishActivity();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(i, headers, s, throwable);
                        // On request failure only a toast is shown, and playlist stays as it was.
                        ToastUtils.show("接口报错，数据为空");

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void buildView() {
        playlist = new ArrayList<>();

        String range1 = range;
        // Splits range at its first "-". For example, "3-5" gives start "3" and end "5", so
        // entries with page numbers 3, 4 and 5 are kept.
        int indexnum = range1.indexOf("-");
        String start2 = range1.substring(0, indexnum);
        String end2 = range1.substring(range1.indexOf("-") + 1, range.length());
        for (int i = 0; i < mResult.size(); i++) {
            RespBookCatalog mBookCatalog = mResult.get(i);
            int group = mBookCatalog.getPNumber();
            // Both bounds are inclusive and compared as integers.
            if (group <= Integer.valueOf(end2) && Integer.valueOf(start2) <= group) {

                // For "sh" books an entry is kept when it has a video; for other books it is kept
                // only when it has audio.
                if (bookId.contains("sh")) {
                    if (mBookCatalog.getVideo() != null) {
                        playlist.add(mBookCatalog);
                    }
                } else {
                    if (mBookCatalog.getAudio() != null) {
                        playlist.add(mBookCatalog);
                    }
                }


            }
        }

        if (playlist != null && playlist.size() > 0) {

            // This reset must run before checkPlayStatus. When every entry is already watched, all
            // flags go back to 0 and playback restarts at entry 0.
            checkCurrentStatus(playlist);

            // Index of the first unwatched entry. For example, flags [1,0,1] give 1, and that
            // entry's saved progress is restored.
            int position = checkPlayStatus(playlist);

            int pos = 0;

            // If no entry is unwatched, the first entry is played from its start without restoring
            // progress.
            if (position == -1) {
                respBookCatalog = playlist.get(0);
            } else {
                respBookCatalog = playlist.get(position);
                long progressLeng = SharedPreferencesUtils.getLong(mContext, "progress" + respBookCatalog.getVideo(), 0);
                respBookCatalog.setCurrentPosition(progressLeng);
                pos = position;
            }

            // Marks the chosen entry for the unit strip before the adapter receives the list, so
            // the first draw already shows it selected.
            playlist.get(pos).setSelected(true);
            initVideo();
            sendRequest();
            unitAdapter.setItems(playlist);
        } else {
            Toast.makeText(mContext, "当前单元暂无资源", Toast.LENGTH_SHORT).show();
            // An empty filtered playlist closes the hosting activity after the toast.
            getActivity().finish();
        }

    }

    /**
     * 循环遍历未播放的资源 myBooks
     */
    public int checkPlayStatus(List<RespBookCatalog> myBooks) {
        // Returns the index of the first entry whose watched flag is 0, or -1 when every entry has
        // a non-zero flag. A missing key counts as 0.
        int number = -1;
        for (int i = 0; i < myBooks.size(); i++) {
            RespBookCatalog respBookCatalog = myBooks.get(i);
            int totalNum = SharedPreferencesUtils.getInt(mContext, respBookCatalog.getVideo(), 0);
            if (totalNum == 0) {
                return i;
            }
        }
        return number;
    }

    public void checkCurrentStatus(List<RespBookCatalog> myBooks) {

        // Counts entries whose watched flag is exactly 1.
        int x = 0;
        for (int i = 0; i < myBooks.size(); i++) {
            RespBookCatalog respBookCatalog = myBooks.get(i);
            int totalNum = SharedPreferencesUtils.getInt(mContext, respBookCatalog.getVideo(), 0);
            if (totalNum == 1) {
                x++;
            }
        }

        //全部学过了，置为未播放。
        if (x == myBooks.size()) {
            // Only when the count equals the list size are all flags cleared, so a partly watched
            // list keeps its progress.
            for (int i = 0; i < myBooks.size(); i++) {
                RespBookCatalog respBookCatalog = myBooks.get(i);
                SharedPreferencesUtils.setInt(mContext, respBookCatalog.getVideo(), 0);
            }
        }

    }

    @Override
    public void initData() {
        try {
            // Exceptions thrown while sending the request are swallowed.
            sendModelRequest();
        } catch (Exception e) {
        }

    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Without a network connection, tapping a sentence only shows a toast.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            itemClick(position);
        } else {
            SimpleToast.show(mContext, R.string.tip_no_internet);
        }

    }

    public void showWifiDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Confirming runs the same sentence jump as a direct tap; cancelling or dismissing does
        // nothing else.
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));

        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm)
                , (dialog, which) -> {
                    itemClick(position);
                    dialog.dismiss();
                });

        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setOnCancelListener(dialogInterface -> dialogInterface.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // After show, the dialog width is set to the full display width.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(params);
    }

    public void itemClick(int position) {
        //底部
        RespVideoWords.SentenceListBean bean = adapter.getItem(position);
        // A null item means the adapter has no sentence at that position, and the tap is ignored.
        if (bean != null) {
            if (jzvdStd == null) {
                ToastUtils.show(mContext, "暂时无法播放");
                return;
            }
            // Only sentences with view mode 1 move playback.
            if (bean.getViewMode() == 1) {
                resertProgressPosition();
                // In player state 6 or 0 the video is started from 0. The seek is delayed by 200
                // ms because seekToPlayer only acts once isCurrentPlay is true.
                if (jzvdStd.currentState == 6 || jzvdStd.currentState == 0) {
                    jzvdStd.seekToInAdvance = 0;
                    jzvdStd.startVideo();
                    jzvdStd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seekToPlayer(bean.getStartDuration());
                        }
                    }, 200);

                } else {
                    // Otherwise the player seeks straight to the sentence's start time and resumes
                    // without the start overlay.
                    seekToPlayer(bean.getStartDuration());
                    jzvdStd.Resume();
                    jzvdStd.hideStartImage();
                }
            }
        }
    }


    public String replace(String strData, String regex, String repate) {
        // Cuts exactly four characters, the length of the ".swf" suffix passed by every caller.
        // For example, "a.swf" with "_h264.mp4" becomes "a_h264.mp4". Strings without the suffix
        // come back unchanged.
        if (strData.endsWith(regex)) {
            String str = strData.substring(0, strData.length() - 4);
            return str + repate;
        }
        return strData;
    }

    protected void initVideo() {

        ViewGroup.LayoutParams layoutParams = jzvdStd.getLayoutParams();
        DisplayMetrics dm1 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
        // The player height is width * 3 / 3.8. For example, a 1080-pixel-wide display gives 3240
        // / 3.8 = 852.6, truncated to 852 pixels.
        int mWidth1 = dm1.widthPixels * 3;
        double mHeight = mWidth1 / 3.8;
        layoutParams.height = (int) mHeight;
        jzvdStd.setLayoutParams(layoutParams);

        // Without a selected entry only the layout is sized, and no data source is set.
        if (respBookCatalog == null) {
            return;
        }
        String urlTemp = "";
        String thumbnailUrlTemp = "";
        // Local record for this book and page, used below to check whether the resource file has
        // already been downloaded.
        BookInfo bookInfo = DBManager.get().getBookInfoDao().
                queryBookInfoByPageNo(bookId, respBookCatalog.getPNumber());
        try {
            // The video name is URL-encoded before the suffix swap; "." is left as-is by the
            // encoder, so ".swf" still matches.
            urlTemp = URLEncoder.encode(respBookCatalog.getVideo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //替换视频文件 _h264.mp4

        String url = replace(urlTemp, ".swf", "_h264.mp4");

        //替换图片
        String thumnailurl = replace(urlTemp, ".swf", ".jpg");

        String urlfull = "";

        // Book ids containing both "sh" and "_V" get their video address from getVideoResForSH;
        // all others use getVideoRes.
        if (bookId != null && bookId.contains("sh") && bookId.contains("_V")) {
            urlfull = NsApi.getVideoResForSH(bookId, url);
        } else {
            urlfull = NsApi.getVideoRes(bookId, url);
        }


        thumbnailUrlTemp = NsApi.getVideoRes(bookId, thumnailurl);


        // When the page's file is already downloaded, the thumbnail path is rebuilt from the
        // unencoded video name.
        if (bookInfo != null && DlManager.getInstance(mContext).checkFileDownLoad(bookInfo.getUrl())) {
            try {
                replace(respBookCatalog.getVideo(), ".swf", "_h264.mp4");
                String thumnailUrlTemp1 = replace(respBookCatalog.getVideo(), ".swf", ".jpg");
                thumbnailUrlTemp = NsApi.getVideoRes(bookId, thumnailUrlTemp1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d("sdk_url", urlfull);

        // setUp with the built address must come before the thumbnail load and the listeners,
        // which all act on this player instance.
        JZDataSource jzDataSource = new JZDataSource(urlfull);
        jzvdStd.setUp(jzDataSource, 0);

        Glide.with(mContext).load(thumbnailUrlTemp).into(jzvdStd.thumbImageView);

        /*
         * 返回点击
         */
        jzvdStd.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jzvdStd != null) {
                    jzvdStd.pause();
                }
                // The player's own back button saves the position and sends middleexit, just as
                // onBackPressed does for the SDK flows.
                SharedPreferencesUtils.setLong(mContext, "progress" + respBookCatalog.getVideo(), currentPlayPosition);
                Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });


        //进度条发生变化的回调
        jzvdStd.setMinobexPlayerListener(new MinobexPlayer.MinobexPlayerListener() {
            @Override
            public void onProgress(int percent, long current, long duration) {
                // progressPosition goes back to 0 on every tick, so seekToRecycleView scans the
                // sentences from the first one each time.
                resertProgressPosition();
                currentPlayPosition = current;
                onProgressListener(current);
                // At 98 percent or more every sentence is deselected, before playback ends and the
                // next entry loads.
                if (percent >= 98) {
                    resetToRecycleView();
                }
            }

            @Override
            public void onPlayOver() {
                playNextControl();
            }
        });

        // The default system media player is set as Jzvd's media interface on every setup.
        Jzvd.setMediaInterface(new JZMediaSystem());

        // The sensor manager is fetched on every call; the listener object is created only once.
        sensorManager = (SensorManager) mContext.getApplicationContext()
                .getSystemService(mContext.getApplicationContext().SENSOR_SERVICE);
        if (sensorEventListener == null) {
            sensorEventListener = new JZAutoFullscreenListener();
        }
        try {
            // autoPlay returns true here, so playback starts with a simulated tap on the start
            // button. If it returned false, the player would show as prepared and resume without
            // the start overlay.
            if (autoPlay()) {
                jzvdStd.startButton.performClick();
            } else {
                jzvdStd.hideStartImage();
                jzvdStd.onStatePrepared();
                jzvdStd.Resume();
            }
        } catch (Exception e) {
        }


    }

    protected boolean autoPlay() {
        return true;
    }

    private void playNextControl() {


        // The current entry is marked watched and its saved position is reset, so a later visit
        // starts from 0.
        SharedPreferencesUtils.setInt(mContext, respBookCatalog.getVideo(), 1);
        SharedPreferencesUtils.setLong(mContext, "progress" + respBookCatalog.getVideo(), 0);
        int finishTask = 0;
        // finishTask counts entries flagged 1, including the one just marked.
        if (playlist != null && playlist.size() > 0) {
            for (int h = 0; h < playlist.size(); h++) {
                RespBookCatalog respBookCatalog = playlist.get(h);
                int totalNum = SharedPreferencesUtils.getInt(mContext, respBookCatalog.getVideo(), 0);
                if (totalNum == 1) {
                    finishTask = finishTask + 1;
                }
            }
        }

        int newPlay = 0;
        // Finds the current entry's index by video name; if names repeat, the last match wins.
        for (int i = 0; i < playlist.size(); i++) {
            if (respBookCatalog.getVideo().equals(playlist.get(i).getVideo())) {
                newPlay = i;
            }
        }

        // When the last entry ends, playback returns to the first unwatched entry. For example,
        // flags [1,0,1,1] select index 1.
        if (newPlay == playlist.size() - 1) {
            RespBookCatalog mBookCatalog = null;
            int currentPlayNo = -1;
            for (int h = 0; h < playlist.size(); h++) {
                RespBookCatalog respBookCatalog = playlist.get(h);
                int totalNum = SharedPreferencesUtils.getInt(mContext, respBookCatalog.getVideo(), 0);
                if (totalNum == 0) {
                    currentPlayNo = h;
                    mBookCatalog = respBookCatalog;
                    break;
                }
            }

            // If every entry is watched, currentPlayNo stays -1, nothing new is loaded, and only
            // the end broadcast below is sent.
            if (currentPlayNo != -1) {
                for (int i = 0; i < playlist.size(); i++) {
                    playlist.get(i).setSelected(false);
                }
                playlist.get(currentPlayNo).setSelected(true);

                unitAdapter.notifyDataSetChanged();
                // As with a tap in the unit strip, an entry without audio is highlighted but not
                // loaded.
                if (mBookCatalog.getAudio() != null) {
                    respBookCatalog = mBookCatalog;

                    if (jzvdStd != null && jzvdStd.isCurrentPlay()) {
                        jzvdStd.pause();
                        jzvdStd.release();
                    }

                    initVideo();
                    sendRequest();
                }
                moveToPositionHorizontal(currentPlayNo);
            }


            // The end broadcast carries the elapsed ms since onCreate, the type "anim", the
            // playlist size, and a sourceType that depends on the SDK entry path.
            if (finishTask == playlist.size()) {
                endTime = System.currentTimeMillis();
                Intent intent2 = new Intent("com.minobex.ns.sdk.dianduend");
                intent2.putExtra("time", endTime - startTime);
                intent2.putExtra("type", "anim");
                if (playlist != null && playlist.size() > 0) {
                    intent2.putExtra("finishCount", playlist.size());
                } else {
                    intent2.putExtra("finishCount", 0);
                }

                if (UniNseSDK.getInstance().isFromTongBuXue()) {
                    intent2.putExtra("sourceType", "tongbuxue");
                } else if (UniNseSDK.getInstance().isFromExercise()) {
                    intent2.putExtra("sourceType", "tongbuexercise");
                }

                UIHelper.sendBroadcast(mContext, intent2);
                Log.e("sdkmessage", "看动画完成 --> 发送结束广播");
            }

        } else {

            // Not at the last entry: if everything is already watched, only the end broadcast is
            // sent.
            if (finishTask == playlist.size()) {
                endTime = System.currentTimeMillis();
                Intent intent2 = new Intent("com.minobex.ns.sdk.dianduend");
                intent2.putExtra("time", endTime - startTime);
                intent2.putExtra("type", "anim");
                if (playlist != null && playlist.size() > 0) {
                    intent2.putExtra("finishCount", playlist.size());
                } else {
                    intent2.putExtra("finishCount", 0);
                }

                if (UniNseSDK.getInstance().isFromTongBuXue()) {
                    intent2.putExtra("sourceType", "tongbuxue");
                } else if (UniNseSDK.getInstance().isFromExercise()) {
                    intent2.putExtra("sourceType", "tongbuexercise");
                }

                UIHelper.sendBroadcast(mContext, intent2);
                Log.e("sdkmessage", "看动画完成 --> 发送结束广播");
            } else {
                // Otherwise playback advances one entry. For example, at index 1 of four with
                // flags [1,1,0,0], finishTask is 2 and index 2 loads.
                int newPlay2 = newPlay + 1;
                RespBookCatalog mBookCatalog = playlist.get(newPlay2);
                for (int i = 0; i < playlist.size(); i++) {
                    playlist.get(i).setSelected(false);
                }
                playlist.get(newPlay2).setSelected(true);
                unitAdapter.notifyDataSetChanged();
                moveToPositionHorizontal(newPlay2);
                if (mBookCatalog.getAudio() != null) {
                    respBookCatalog = mBookCatalog;

                    if (jzvdStd != null && jzvdStd.isCurrentPlay()) {
                        jzvdStd.pause();
                        jzvdStd.release();
                    }

                    initVideo();
                    sendRequest();
                }
            }
        }

    }


    protected void onProgressListener(long current) {
        // Hook that maps each progress tick onto the sentence list.
        seekToRecycleView(current);
    }


    private void moveToPositionHorizontal(int i) {
        // Scrolls the unit strip so the chosen entry comes into view.
        unitRecyclerView.smoothScrollToPosition(i);
    }


    /**
     * 将当前底部的params赋值为0
     */
    public void resertProgressPosition() {
        // The 300 ms values are the default lead times used when matching progress to sentences.
        progressPosition = 0;
        mStartTime = 300;
        mtime = 300;
        mPlayerTime = 300;
        isSeekTo = true;
        isRusumePlay = true;
    }

    /**
     * 获取当前底部所选的位置
     */
    public int getProgressPosition() {
        // The saved value is the next scan index, so 1 is subtracted. The method returns 0 when
        // there are no sentences, when the stored index is negative, or when it points at the last
        // sentence.
        progressPosition = SharedPreferencesUtils.getInt(mContext, playType, 0) - 1;
        if (respVideoWords != null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            if (progressPosition == respVideoWords.getSentenceList().size() - 1) {
                return 0;
            }
            if (progressPosition < 0) {
                return 0;
            }
        } else {
            return 0;
        }
        return progressPosition;
    }

    /**
     * These lead times are static, so every instance of this fragment shares them. mPlayerTime is
     * rewritten for each sentence scanned.
     */
    public static long mStartTime = 300;
    public static long mtime = 300;
    public static long mPlayerTime = 300;//减去的时间

    /**
     * 根据播放进度(毫秒)选中底部句子
     *
     * @param progressPositionLang
     */
    protected void seekToRecycleView(long progressPositionLang) {
        // Nothing happens until a non-empty sentence list has loaded.
        if (respVideoWords != null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {

            // Deselecting everything first means at most one sentence ends up highlighted after
            // the scan.
            for (RespVideoWords.SentenceListBean item : respVideoWords.getSentenceList()) {
                item.setSelected(0);
            }

            // The scan starts at progressPosition. Because onProgress resets it to 0 first, player
            // ticks always scan from the start.
            for (int i = progressPosition; i < respVideoWords.getSentenceList().size(); i++) {
                RespVideoWords.SentenceListBean playerWords = respVideoWords.getSentenceList().get(i);
                // Sentences shorter than 500 ms get a 30 ms lead; longer ones get 300 ms, so they
                // highlight slightly before they are spoken.
                if(playerWords.getEndDuration() - playerWords.getStartDuration() <500){
                    mPlayerTime = 30;
                }else{
                    mPlayerTime = 300;
                }


                // Before the first sentence starts, the first sentence is highlighted and the list
                // scrolls to the top.
                if(progressPositionLang < respVideoWords.getSentenceList().get(0).getStartDuration()){
                    respVideoWords.getSentenceList().get(0).setSelected(1);
                    adapter.notifyMyDataSetChanged();
                    moveToPosition(0);
                }
                // Picks the first sentence whose window [start - lead, end] contains the position.
                // For example, start 5000, end 8000 and position 4800 match with the 300 ms lead,
                // because 4800 >= 4700.
                if (progressPositionLang >= playerWords.getStartDuration() - mPlayerTime && progressPositionLang <= playerWords.getEndDuration()) {

                    playerWords.setSelected(1);
                    adapter.notifyMyDataSetChanged();
                    // Scrolls to the sentence before the match, clamped at 0, so the previous line
                    // stays visible above the highlighted one.
                    int index = i - 1;
                    if (index < 0) {
                        index = 0;
                    }
                    //记录这个index
                    mIndex = index;
                    moveToPosition(index);
                    //记录进度条
                    progressPosition = i + 1;
                    // The next scan index is persisted only when playType is set; the loop stops
                    // at the first match.
                    if (!StringUtils.isEmpty(playType)) {
                        SharedPreferencesUtils.setInt(mContext, playType, progressPosition);
                    }
                    break;
                }
            }

            // At position 0, the cleared selection is also redrawn.
            if (progressPositionLang == 0) {
                adapter.notifyMyDataSetChanged();
            }


        }
    }

    /**
     * 已知index，选中并刷新
     *
     * @param index
     */
    protected void seekToRecycleViewByIndex(int index) {
        // Selects exactly the sentence at index and clears the rest; an index outside the list
        // leaves nothing selected.
        if (respVideoWords != null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            int i = 0;
            for (RespVideoWords.SentenceListBean item : respVideoWords.getSentenceList()) {
                item.setSelected(0);
                if (i == index) {
                    item.setSelected(1);
                }
                i++;
            }
            adapter.notifyMyDataSetChanged();
        }

    }


    /**
     * 重置为0
     */
    protected void resetToRecycleView() {
        // Clears every highlight; called once playback passes 98 percent.
        if (respVideoWords != null && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            for (RespVideoWords.SentenceListBean item : respVideoWords.getSentenceList()) {
                item.setSelected(0);
            }
            adapter.notifyMyDataSetChanged();
        }

    }

    /**
     * Set when the target row lies below the visible range; RecyclerViewListener then finishes the
     * alignment on the next scroll event.
     */
    private boolean move = false;

    /**
     * 底部列表滑动到指定位置
     *
     * @param n
     */
    private void moveToPosition(int n) {
        try {
            // If the target is at or above the first visible row, smoothScrollToPosition brings it
            // in. If it is already visible, the list scrolls by its top offset so it sits at the
            // top. For example, first 4, last 9 and n 6 use child 2.
            mIndex = n;
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                recyclerView.smoothScrollToPosition(n);
            } else if (n <= lastItem) {
                int top = recyclerView.getChildAt(n - firstItem).getTop();
                recyclerView.smoothScrollBy(0, top);
            } else {
                // A row below the view can only be scrolled into sight here, so move marks that
                // its top still needs aligning once it appears.
                recyclerView.smoothScrollToPosition(n);
                move = true;
            }
        } catch (Exception e) {

        }
    }

    private void buildBottomView() {
        // The first sentence is highlighted before the adapter gets the list, so the initial draw
        // shows it selected.
        List<RespVideoWords.SentenceListBean> mResults = respVideoWords.getSentenceList();
        if (mResults != null && mResults.size() > 0) {
            RespVideoWords.SentenceListBean item = mResults.get(0);
            item.setSelected(1);
        }

        if (adapter != null) {
            adapter.setItems(mResults);
        }


        if (recyclerView != null) {
            // The sentence list is hidden when the loaded file has no sentences.
            if (mResults != null && mResults.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }


    public RespVideoWords RespVideoWordsFilter(RespVideoWords item) {
        // Removes, in place, every sentence whose lrc is exactly the zero time span. The index
        // steps back after each removal so the shifted element is checked too. For example, [A,
        // zero, zero, B] becomes [A, B]. Null lrc values are kept.
        for (int i = 0; i < item.getSentenceList().size(); i++) {
            String lrc = item.getSentenceList().get(i).getLrc();
            if (lrc == null) {
                continue;
            }
            if (lrc != null && lrc.equals("[00:00:00.00,00:00:00.00]")) {
                item.getSentenceList().remove(i);
                i--;
            }
        }
        return item;
    }


    /**
     * 接口请求对应的数据
     */
    protected void sendRequest() {
        // A non-empty srt value replaces ct2; the request then asks for ct2 with ".xml" swapped
        // for ".json".
        String video = respBookCatalog.getSrt();
        if (video != null) {
            if (!video.equals("")) {
                respBookCatalog.setCt2(video);
            }
        }
        // mContext is cast to Activity for the handler, so this fragment must be hosted in an
        // Activity context.
        NsApi.getVideoWords(mContext, bookId,
                StringUtils.replace(respBookCatalog.getCt2(), ".xml", ".json"),
                new TextHandler((Activity) mContext) {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        super.onSuccess(i, headers, s);
                        // When the handler reports quit, the activity is finished instead of
                        // showing sentences.
                        if (!isQuit()) {
                            try {
                                // Filtering comes before buildBottomView, so zero-span lines never
                                // reach the adapter. initSpStart then positions playback against
                                // the new list.
                                respVideoWords = JSON.parseObject(s, RespVideoWords.class);
                                respVideoWords = RespVideoWordsFilter(respVideoWords);
                                buildBottomView();
                                initSpStart();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (AppManager.getAppManager().getAllActivity() != null) {
                                AppManager.getAppManager().finishActivity();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        super.onFailure(i, headers, s, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    public void initSpStart() {
        // Clears the player's audio loader flag and the seek marker before positioning playback
        // for the new sentence list.
        jzvdStd.setAudioLoader(false);
        resetSeekToLengthPre();
        // The first sentence is read before the null check on jzvdStd, and it decides whether
        // playback is positioned at all.
        RespVideoWords.SentenceListBean item = adapter.getItem(0);
        if (item != null) {
            if (jzvdStd == null) {
                ToastUtils.show(mContext, "暂时无法播放");
                return;
            }
            if (item.getViewMode() == 1) {
                resertProgressPosition();
                // In state 6 or 0 the player is only marked prepared with a seek of 0. Otherwise
                // it resumes from the saved "progress" position of the current video.
                if (jzvdStd.currentState == 6 || jzvdStd.currentState == 0) {
                    jzvdStd.seekToInAdvance = 0;
                    jzvdStd.onStatePrepared();
                } else {
                    Log.e("xxajsji", "initSpStart:seekToPlayer:" + respBookCatalog.getVideo() + SharedPreferencesUtils.getLong(mContext, "progress" + respBookCatalog.getVideo(), 0));
                    seekToPlayer(SharedPreferencesUtils.getLong(mContext, "progress" + respBookCatalog.getVideo(), 0));
                    jzvdStd.Resume();
                    jzvdStd.hideStartImage();
                }
            }
        }
    }

    /**
     * 重置临时变量
     */
    public void resetSeekToLengthPre() {
        // -1 is the value restored before each new sentence list.
        seekTolengthPre = -1;
    }


    public String getRoleImage(int position) {
        // The role image path is the cid with "data.xml" removed, followed by the role's image
        // name; position must be a valid index into the role list.
        String temp = StringUtils.replace(respVideoWords.getCid(), "data.xml", "");
        String image = respVideoWords.getRoleList().get(position).getImage();
        return NsApi.getRoleRes(bookId, temp + image);
    }

    protected void seekToPlayer(long l) {
        // Seeks only while this player is the current one; otherwise the call has no effect. That
        // is why itemClick delays its seek after starting a video.
        if (jzvdStd != null && jzvdStd.isCurrentPlay()) {
            jzvdStd.seekToInAdvance = l;
            JZMediaManager.seekTo(l);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // sensorManager stays null until initVideo has run, and in that case nothing is
            // registered.
            if (sensorManager != null) {
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//TYPE_ACCELEROMETER:加速度
                sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The accelerometer listener is removed and every Jzvd video is released whenever the
        // fragment pauses.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onBackPressed() {
        // When opened from TONGBUXUE or the exercise flow, back pauses the video, saves the
        // position, sends middleexit and consumes the event. Otherwise, if Jzvd.backPress()
        // returns true, this returns true.
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
            if (jzvdStd != null) {
                jzvdStd.pause();
            }

            if (respBookCatalog != null) {
                SharedPreferencesUtils.setLong(mContext, "progress" + respBookCatalog.getVideo(), currentPlayPosition);
            }

            Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
            UIHelper.sendBroadcast(mContext, intent);
            return true;
        } else {
            if (Jzvd.backPress()) {
                return true;
            }
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        // Unregisters the receiver added in onCreate, clears the SDK's context reference, and
        // releases the player.
        if (mReceiver != null) localBroadcastManager.unregisterReceiver(mReceiver);
        UniNseSDK.getInstance().setmCurentActivityContext(null);
        if (mContext != null && jzvdStd != null) {
            jzvdStd.release();
        }

    }

    @Override
    public void toJh1StarPos(int position) {
    }

    @Override
    public void toPos(int position) {
    }


    /**
     * Completes moveToPosition's third case: once the list scrolls after move was set, the target
     * row's top offset is scrolled away so it sits at the top.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                // Converts the adapter index mIndex to a child index among the visible rows;
                // out-of-range results are ignored.
                int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }
    }

    public class HorizontalRecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }


    /**
     * Forwards accelerometer events to MinobexPlayer's static handler while isAutoFullscreen is
     * true; accuracy changes are ignored.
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


}
