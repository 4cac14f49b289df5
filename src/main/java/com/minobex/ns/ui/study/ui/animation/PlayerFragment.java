/*
 * Plays a video above a subtitle list and keeps the two in step: the row whose time range covers
 * the playback position is highlighted and scrolled into view, and tapping a row seeks the player
 * to that sentence's start. Setup runs through the fragment callbacks initBundle, initWidget and
 * initData. initData picks one of two paths by channel: either it builds an online video URL and
 * fetches subtitle JSON over the network, or it resolves the video and subtitle text from a
 * downloaded resource package through ResUNZip. Both paths parse the subtitles into
 * respVideoWords, drop zero-timestamp sentences, give the list to PlayerAdapter and rewind the
 * player through initSpStart. On tablets the layout switches between side-by-side and stacked on
 * every configuration change and resume.
 */
package com.minobex.ns.ui.study.ui.animation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.syririx.xwidget.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.AppOperator;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.animation.PlayerAdapter;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.animation.player.MinobexPlayer;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.model.VoiceRecord;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.CustomItemDecoration;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.BetterRecyclerView;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.suke.widget.SwitchButton;
import com.norvivel.core.AppManager;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 动画播放fragmen类
 * <p>
 * 播放的fragment页面，需要实现播放逻辑、暂停逻辑、
 * 退出的时候相关状态的处理逻辑
 */

public class PlayerFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Player view found in initWidget and configured in initVideo or initXBZVideo. Its
     * MinobexPlayerListener callbacks are what drive the highlighting and scrolling of the list.
     */
    protected MinobexPlayer jzvdStd;
    private static final String CACHE_KEY = "su_my_books_index_header_01";

    public RelativeLayout playfragmentRl;
    private TextView translateTv;
    public TextView tipPlayVideoTv;
    private TextView titleV;
    private ImageButton ivBack;
    private TextView lineTv;
    private LinearLayout llplayer;
    public SwitchButton mTranslateSwitch;

    /**
     * Only ever set to -1 in the shown code, both here and in resetSeekToLengthPre, which
     * initSpStart calls when subtitles load.
     */
    protected long seekTolengthPre = -1L;
    /**
     * Gates JZAutoFullscreenListener: accelerometer events reach MinobexPlayer.onSensorMyChanged
     * only while this is true.
     */
    public boolean isAutoFullscreen = true;
    /**
     * Index at which seekToRecycleView starts scanning sentences. It is set to the matched index
     * plus one, reset to 0 by resertProgressPosition and rebuilt from SharedPreferences by
     * getProgressPosition.
     */
    public int progressPosition = 0;
    public boolean isSeekTo = true;
    public boolean isRusumePlay = true;
    /**
     * SharedPreferences key used to persist progressPosition. While it is empty, seekToRecycleView
     * skips persisting.
     */
    public String playType = "";
    protected PlayerAdapter adapter;
    /**
     * bookId, roleName, roleIndex and respBookCatalog are all filled from the arguments bundle in
     * initBundle, before initWidget and initData read them.
     */
    protected String bookId;
    protected String roleName;
    protected int roleIndex;
    //从fragment传来的sdk所需参数
    public String ziptag;

    protected BetterRecyclerView recyclerView;
    /**
     * Parsed subtitle data. It stays null until loading succeeds, and the list methods return
     * early while it is null or has no sentences.
     */
    protected RespVideoWords respVideoWords;
    protected RespBookCatalog respBookCatalog;
    SensorManager sensorManager;
    protected LinearLayoutManager linearLayoutManager;
    /**
     * These three timing fields are static, so every PlayerFragment instance shares them.
     * resertProgressPosition puts all three back to 300, and seekToRecycleView sets mPlayerTime to
     * 30.
     */
    public static long mtime = 300L;
    public static long mPlayerTime = 300L;
    public static long mStartTime = 300L;
    /**
     * Held so that the previous decoration can be removed before a new one is added; otherwise
     * each rotation would stack another spacing decoration on the list.
     */
    CustomItemDecoration customItemDecoration = null;
    private LinearLayout rootView;

    public PlayerFragment() {
    }

    @Override
    protected int getLayoutId() {
        // The channel selects between two layouts. Both must contain every id looked up in
        // initWidget, and initData branches on the same channel string.
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
            return R.layout.us_fragment_ani_app;
        } else {
            return R.layout.us_fragment_ani_tongbuxue;
        }
    }


    /**
     * Only tablets react here; on phones the layout from getLayoutId stays as inflated in both
     * orientations.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                setLandView();
            } else {
                setPortView();
            }
        }
    }

    /**
     * Places the player and the list side by side. For example, on a 2000 px wide screen at
     * density 2, 60 dp is 120 px, so the player column gets 1000 - 120 = 880 px plus 60 px margins
     * on each side, which fills half the width.
     */
    public void setLandView() {
        if (rootView != null) {
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            rootView.setGravity(Gravity.CENTER_VERTICAL);
        }

        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        if (llplayer != null) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llplayer.getLayoutParams();
            llp.width = (screenWidth / 2) - (dpToPx(60));
            llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llp.setMargins(dpToPx(30), 0, dpToPx(30), 0);

            llplayer.setGravity(Gravity.LEFT);
            llplayer.setLayoutParams(llp);
            llplayer.requestLayout();


            // The player height is recomputed from the activity's own display metrics, using the
            // same formula as initVideo.
            final ViewGroup.LayoutParams mParams = jzvdStd.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth2 = metrics.widthPixels;
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                // Landscape example: 2000 / 3.8 gives a height of 526 px.
                mParams.height = (int) (screenWidth2 / 3.8);
            } else {
                // The multiplication is done in int before the double division, e.g. 1200 * 3 =
                // 3600, then 3600 / 3.8 ≈ 947 px.
                mParams.height = (int) (screenWidth2 * 3 / 3.8);
            }

            jzvdStd.setLayoutParams(mParams);
        }

        if (recyclerView != null) {
            // Removing first keeps a single decoration however often the tablet rotates; the
            // landscape variant adds 8 dp of spacing.
            if (customItemDecoration != null) {
                recyclerView.removeItemDecoration(customItemDecoration);
                customItemDecoration = null;
            }
            customItemDecoration = new CustomItemDecoration(mContext, dpToPx(8));
            recyclerView.addItemDecoration(customItemDecoration);

            LinearLayout.LayoutParams recycLp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The margins are written into the existing params object, and the requestLayout call
            // below is what makes them take effect.
            recycLp.setMargins(dpToPx(30), dpToPx(60), dpToPx(30), dpToPx(60));

            recyclerView.requestLayout();
            recyclerView.postInvalidate();
            recyclerView.invalidateItemDecorations();
        }

    }

    /**
     * Stacked layout: the player spans the full width with no margins, and the list decoration is
     * replaced by one with zero spacing.
     */
    public void setPortView() {
        if (rootView != null) {
            rootView.setGravity(Gravity.TOP);
            rootView.setOrientation(LinearLayout.VERTICAL);
        }

        if (llplayer != null) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llplayer.getLayoutParams();
            llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llp.setMargins(0, 0, 0, 0);

            llplayer.setLayoutParams(llp);
            llplayer.requestLayout();
        }

        if (recyclerView != null) {
            if (customItemDecoration != null) {
                // The old decoration is removed, and the field is then overwritten by the new one
                // on the next line.
                recyclerView.removeItemDecoration(customItemDecoration);
            }
            customItemDecoration = new CustomItemDecoration(mContext, 0);
            recyclerView.addItemDecoration(customItemDecoration);

            LinearLayout.LayoutParams recycLp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            recycLp.setMargins(0, 0, 0, 0);

            recyclerView.setLayoutParams(recycLp);
        }
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates the result, e.g. 60
     * dp at density 2.75 gives 165 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With a null bundle every field keeps its default. initVideo and initXBZVideo then return
        // right after sizing the player, because respBookCatalog is null.
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            roleName = bundle.getString("roleName");
            respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
            roleIndex = bundle.getInt("roleIndex");
            ziptag = bundle.getString("ziptag");
        }

    }

    @Override
    public void initWidget(View root) {
        recyclerView = root.findViewById(R.id.recyclerView);
        rootView = root.findViewById(R.id.ll_root);
        jzvdStd = root.findViewById(R.id.videoplayer);

        playfragmentRl = root.findViewById(R.id.playfragment_rl);
        tipPlayVideoTv = root.findViewById(R.id.tip_play_video_tv);
        translateTv = root.findViewById(R.id.tv_translate);
        lineTv = root.findViewById(R.id.tv_line);
        llplayer = root.findViewById(R.id.ll_player);
        // Any exception here leaves adapter unset; the translate switch listener below checks
        // adapter for null before using it.
        try {
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                // Folder of the unpacked resource package, download path/bookId/ziptag/, with a
                // trailing slash. The adapter receives it so that it can resolve local files.
                String resZiptag = DlManager.getInstance(mContext).getDownLoadPath() + "/" + bookId + "/" + ziptag + "/";
                adapter = new PlayerAdapter(mContext, this, 0, resZiptag, respBookCatalog);
                adapter.setOnItemClickListener(this);
                linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setOnScrollListener(new RecyclerViewListener());
                recyclerView.setAdapter(adapter);
            } else {
                adapter = new PlayerAdapter(mContext, this, 0);
                adapter.setOnItemClickListener(this);
                linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setOnScrollListener(new RecyclerViewListener());
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }

        // For book ids containing "sh", the subtitle list, the tip text and their container are
        // hidden, so only the player stays visible.
        if (null != bookId && bookId.contains("sh")) {
            if (null != recyclerView) {
                recyclerView.setVisibility(View.GONE);
            }
            if (null != tipPlayVideoTv) {
                tipPlayVideoTv.setVisibility(View.GONE);
            }
            if (null != playfragmentRl) {
                playfragmentRl.setVisibility(View.GONE);
            }
        }

        mTranslateSwitch = root.findViewById(R.id.translate_switch);
        // Starts without translations. Each toggle passes the new state to the adapter and redraws
        // every row.
        mTranslateSwitch.setChecked(false);
        mTranslateSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (null != adapter) {
                    adapter.setHasShowTranslate(isChecked);
                    adapter.notifyMyDataSetChanged();
                }

            }
        });
        ivBack = root.findViewById(R.id.iv_back22);
        titleV = root.findViewById(R.id.tv_title);
        // The SDK-supplied animation name replaces the layout's title only when it is non-empty.
        if (!StringUtils.isEmpty(UniNseSDK.getInstance().getAnimname())) {
            titleV.setText(UniNseSDK.getInstance().getAnimname());
        }

        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Finishes the hosting activity, which leaves this fragment and its player behind.
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
        // The video is set up before the subtitles are loaded because initSpStart, called at the
        // end of loading, reads jzvdStd.currentState. Failures from either path are caught here
        // and logged.
        try {
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                initXBZVideo();
                sendXBZRequest();
            } else {
                initVideo();
                sendRequest();
            }
        } catch (Exception e) {
            Log.e("PlayerFragment", "initData failed", e);
        }

    }

    /**
     * 新标准app 从本地资源包读取字幕
     */
    protected void sendXBZRequest() {
        // A non-empty srt value overrides ct2, and ct2 names the subtitle entry read from the
        // package.
        String srt = respBookCatalog.getSrt();
        if (null != srt && !srt.equals("")) {
            respBookCatalog.setCt2(srt);
        }
        String downLoadFilePath = DlManager.getInstance().getDownLoadPath();
        String resPath = downLoadFilePath + "/" + bookId + "/" + ziptag;

        try {
            String ct2 = respBookCatalog.getCt2();
            // Reads the "voicexml" resource named by ct2 from the local package, using the SDK
            // resource id and key. The result is cast to String and parsed with fastjson.
            String contentText = (String) ResUNZip.getRes(resPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), bookId, "any", "voicexml", ct2);
            respVideoWords = JSON.parseObject(contentText, RespVideoWords.class);
            //解析并赋值
            respVideoWords = RespVideoWordsFilter(respVideoWords);
            // Links each sentence to a role: every role whose image path contains the sentence's
            // roleId sets soundFile to the cid folder plus that image. For example, cid
            // "u1/data.xml" with image "r2.png" gives "u1/r2.png". When several roles match, the
            // last one wins.
            List<RespVideoWords.RoleListBean> roleListBean = respVideoWords.getRoleList();
            List<RespVideoWords.SentenceListBean> senlist = respVideoWords.getSentenceList();
            if (null != senlist && senlist.size() > 0) {
                for (int i = 0; i < senlist.size(); i++) {
                    String roleid = senlist.get(i).getRoleId();
                    if (null != roleListBean && roleListBean.size() > 0) {
                        for (int j = 0; j < roleListBean.size(); j++) {
                            String roleImg = roleListBean.get(j).getImage();
                            if (roleImg.contains(roleid)) {
                                String cid = respVideoWords.getCid();
                                String cidhead = cid.replace("/data.xml", "");
                                senlist.get(i).setSoundFile(cidhead + "/" + roleImg);
                            }
                        }
                    }
                }
            }
            respVideoWords.setSentenceList(senlist);
            buildBottomView();
            initSpStart();
        } catch (Exception e) {
            // Rethrown unchecked, so initData's catch logs it and the list stays empty.
            throw new RuntimeException(e);
        }

    }

    /**
     * Hands the parsed sentences to the adapter. Later highlight changes set flags on the beans in
     * respVideoWords and then notify the adapter.
     */
    private void buildBottomView() {
        adapter.setItems(respVideoWords.getSentenceList());
    }

    /**
     * When str ends with oldStr, a fixed four characters are cut from the end and newStr is
     * appended; otherwise str comes back unchanged. Example: "a.swf" with "_h264.mp4" gives
     * "a_h264.mp4".
     */
    public String replace(String str, String oldStr, String newStr) {
        if (str.endsWith(oldStr)) {
            str = str.substring(0, str.length() - 4) + newStr;
        }
        return str;
    }


    /**
     * Online path: sizes the player, builds the video and cover URLs from the catalog's video
     * name, wires the progress listener and starts playback.
     */
    protected void initVideo() {
        final ViewGroup.LayoutParams mParams = jzvdStd.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        if (XAPPdeviceUtil.isLandscrope(mContext)) {
            mParams.height = (int) (screenWidth / 3.8);
        } else {
            mParams.height = (int) (screenWidth * 3 / 3.8);
        }
        jzvdStd.setLayoutParams(mParams);
        // Without a catalog entry, only the player size is applied and no data source is set.
        if (respBookCatalog == null) {
            return;
        }

        // The downloaded-book record for this page. It is used only to decide whether the cover
        // name should come from the unencoded file name.
        BookInfo bfe = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, respBookCatalog.getPNumber());

        String fileName = "";
        String coverName = "";
        try {
            // URLEncoder uses form encoding, which turns spaces into "+", so they are rewritten to
            // %20 for a URL path. For example, "my clip.swf" becomes "my%20clip.swf".
            fileName = URLEncoder.encode(respBookCatalog.getVideo(), "UTF-8");//中文互转码
            fileName = fileName.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cover name is derived first, because fileName is overwritten on the next line.
        coverName = replace(fileName, ".swf", ".jpg");
        fileName = replace(fileName, ".swf", "_h264.mp4");

        String onlinePath = "";
        // Only book ids containing both "sh" and "_V" use the SH video endpoint; every other id
        // uses getVideoRes.
        if (null != bookId && bookId.contains("sh")) {
            if (bookId.contains("_V")) {
                onlinePath = NsApi.getVideoResForSH(bookId,fileName);
            } else {
                onlinePath = NsApi.getVideoRes(bookId, fileName);
            }
        } else {
            onlinePath = NsApi.getVideoRes(bookId, fileName);
        }
        String coverPath = NsApi.getVideoRes(bookId, coverName);


        // 已下载时封面改用未转码的文件名
        if (bfe != null &&
                DlManager.getInstance(mContext).checkFileDownLoad(bfe.getUrl())) {
            // In this block only coverPath changes; the player is still set up from onlinePath
            // below.
            try {
                fileName = replace(respBookCatalog.getVideo(), ".swf", "_h264.mp4");
                coverName = replace(respBookCatalog.getVideo(), ".swf", ".jpg");
                coverPath = NsApi.getVideoRes(bookId, coverName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("sdk_url" ,onlinePath);
        JZDataSource jzDataSource = new JZDataSource(onlinePath);
        jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        Glide.with(mContext).load(coverPath).into(jzvdStd.thumbImageView);
        // The click casts mContext to Activity, so the fragment must be hosted directly by an
        // activity.
        jzvdStd.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        jzvdStd.setMinobexPlayerListener(new MinobexPlayer.MinobexPlayerListener() {
            @Override
            public void onProgress(int progress, long l, long l1) {
                // resertProgressPosition runs after every tick, which puts progressPosition back
                // to 0, so each seekToRecycleView call scans from the first sentence. At 98 or
                // above, all highlights are cleared.
                hideLoading();
                if (oldProgress == 0) {
                    oldProgress = progress;
                }
                onProgressListener(l);
                resertProgressPosition();
                oldProgress = progress;
                if (progress >= 98) {//滚动列表原位
                    resertProgressPosition();
                    resetToRecycleView();
                }
            }

            @Override
            public void onPlayOver() {
                Log.e("xnnjnshh", "3333333" + oldProgress);
                oldProgress = 0;
                resertProgressPosition();
                resetToRecycleView();
                if (null != adapter.getItems() && adapter.getItems().size() > 0) {
                    adapter.getItem(0).setSelected(1);
                }
            }
        });

        // The media interface is a static Jzvd setting, and it is set here for every player
        // created afterwards.
        Jzvd.setMediaInterface(new JZMediaSystem());
        // The accelerometer listener is created here, while registration happens in onResume and
        // only once sensorManager is non-null.
        sensorManager = (SensorManager) mContext.getApplicationContext().getSystemService(mContext.getApplicationContext().SENSOR_SERVICE);
        sensorEventListener = new JZAutoFullscreenListener();
        // autoPlay returns true in this class, so playback starts by clicking the start button. If
        // a subclass overrides it to return false, the player is put into the prepared state and
        // resumed instead, and errors are ignored.
        if (autoPlay()) {
            //自动播放配置
            jzvdStd.startButton.performClick();
        } else {
            try {
                jzvdStd.hideStartImage();
                jzvdStd.onStatePrepared();
                jzvdStd.Resume();
            } catch (Exception e) {
            }
        }


    }


    /**
     * Package path: the height always uses the portrait formula. When a download record exists,
     * the video source is resolved from the local package rather than the network.
     */
    protected void initXBZVideo() {
        final ViewGroup.LayoutParams mParams = jzvdStd.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mParams.height = (int) (metrics.widthPixels * 3 / 3.8);
        jzvdStd.setLayoutParams(mParams);
        if (respBookCatalog == null) {
            return;
        }

        BookInfo bfe = null;
        // The DAO is checked for null here; without it, bfe stays null and the online URL is used.
        if (DBManager.get().getBookInfoDao() != null) {
            bfe = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, respBookCatalog.getPNumber());
        }


        String fileName = "";
        String coverName = "";
        try {
            fileName = URLEncoder.encode(respBookCatalog.getVideo(), "UTF-8");//中文互转码
            fileName = fileName.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        coverName = replace(fileName, ".swf", ".jpg");
        fileName = replace(fileName, ".swf", "_h264.mp4");

        String onlinePath = "";
        if (null != bookId && bookId.contains("sh")) {
            if (bookId.contains("_V")) {
                onlinePath = NsApi.getVideoResForSH(bookId,fileName);
            } else {
                onlinePath = NsApi.getVideoRes(bookId, fileName);
            }
        } else {
            onlinePath = NsApi.getVideoRes(bookId, fileName);
        }
        String coverPath = NsApi.getVideoRes(bookId, coverName);

        try {
            fileName = replace(respBookCatalog.getVideo(), ".swf", "_h264.mp4");
            coverName = replace(respBookCatalog.getVideo(), ".swf", ".jpg");
            coverPath = NsApi.getVideoRes(bookId, coverName);
            // The local folder comes from the download record, or falls back to download
            // path/bookId/ziptag. ResUNZip returns the playable source for the raw "_h264.mp4"
            // name, and that source replaces onlinePath.
            if (bfe != null) {
                //拿本地目录路径，如果为空，自己拼接段
                String localPath = bfe.getLocalPathWithoutExt() == null ? DlManager.getInstance().getDownLoadPath() + "/" + bookId + "/" + ziptag : bfe.getLocalPathWithoutExt();
                onlinePath = (String) ResUNZip.getRes(localPath,
                        UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(),
                        bookId, "any", "video", fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("sdk_url" ,onlinePath);
        JZDataSource jzDataSource = new JZDataSource(onlinePath);
        jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_WINDOW_NORMAL);
        Glide.with(mContext).load(coverPath).into(jzvdStd.thumbImageView);
        // The back button is hidden on this path, although the click listener is still attached.
        jzvdStd.backButton.setVisibility(View.GONE);
        jzvdStd.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        jzvdStd.setMinobexPlayerListener(new MinobexPlayer.MinobexPlayerListener() {
            @Override
            public void onProgress(int progress, long l, long l1) {
                hideLoading();
                if (oldProgress == 0) {
                    oldProgress = progress;
                }
                onProgressListener(l);
                resertProgressPosition();
                oldProgress = progress;
                if (progress >= 98) {//滚动列表原位
                    resertProgressPosition();
                    resetToRecycleView();
                }
            }

            @Override
            public void onPlayOver() {
                Log.e("xnnjnshh", "3333333" + oldProgress);
                oldProgress = 0;
                resertProgressPosition();
                resetToRecycleView();
                if (null != adapter.getItems() && adapter.getItems().size() > 0) {
                    adapter.getItem(0).setSelected(1);
                }
            }
        });

        Jzvd.setMediaInterface(new JZMediaSystem());
        sensorManager = (SensorManager) mContext.getApplicationContext().getSystemService(mContext.getApplicationContext().SENSOR_SERVICE);
        sensorEventListener = new JZAutoFullscreenListener();
        if (autoPlay()) {
            //自动播放配置
            jzvdStd.startButton.performClick();
        } else {
            try {
                jzvdStd.hideStartImage();
                jzvdStd.onStatePrepared();
                jzvdStd.Resume();
            } catch (Exception e) {
            }
        }


    }


    /**
     * Hook for subclasses; returning false switches the video init methods to the
     * prepared-and-resume branch.
     */
    protected boolean autoPlay() {
        return true;
    }


    //视频播放，进度变化的回调，需要滚动列表
    protected void onProgressListener(long progress) {
        seekToRecycleView(progress);
    }


    /**
     * mIndex and move carry a two-step scroll: when the target row lies below the visible ones,
     * moveToPosition sets move, and RecyclerViewListener finishes the alignment once scrolling
     * reports.
     */
    private int mIndex;//要跳转的position
    private boolean move = false;//是否滚动

    /**
     * Example with sentences [0,2000], [2000,4500] and [4500,7000], progress 3000, and row 0
     * previously selected. Index 1 matches, so it is selected, the adapter is notified, the list
     * scrolls to row 0 and progressPosition becomes 2. On the next tick, with progress 3500, index
     * 1 matches and was already selected, so the method returns without a redraw. Because the
     * ranges are inclusive, progress 2000 matches index 0 first.
     */
    protected void seekToRecycleView(long progress) {
        if (null == respVideoWords || CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            return;
        }
        long startDuration, endDuration;
        int selectedPosition = 0;
        // Records the last selected index, then clears every flag; the row found below is the only
        // one left selected.
        for (int i = 0; i < respVideoWords.getSentenceList().size(); i++) {
            if (respVideoWords.getSentenceList().get(i).getSelected() == 1) {
                selectedPosition = i;
            }
            respVideoWords.getSentenceList().get(i).setSelected(0);
        }
        //从上次播放的位置为起点往后遍历
        for (int index = progressPosition; index < respVideoWords.getSentenceList().size(); index++) {
            RespVideoWords.SentenceListBean bean = respVideoWords.getSentenceList().get(index);
            startDuration = bean.getStartDuration();
            endDuration = bean.getEndDuration();

            if ((endDuration - startDuration) < 500) {
                mPlayerTime = 30;
            } else {
                mPlayerTime = 30;
            }
            if (progress >= startDuration && progress <= endDuration ) {

                // The skip-redraw shortcut needs a non-zero selectedPosition, so while row 0 is
                // current, every tick redraws and scrolls again.
                if (index == selectedPosition && selectedPosition != 0) {
                    bean.setSelected(1);
                    return;//当前选中的跟要选中的对象是一样的，高亮操作多此一举
                }
                bean.setSelected(1);
                Log.e("xxxrex", "1111" + "seekToRecycleView");
                adapter.notifyDataSetChanged();
                int position = index;
                // Scrolls to the row above the match, clamped at 0, so the preceding line stays
                // visible above the current one.
                if ((position - 1 >= 0)) {
                    position = position - 1;
                }
                mIndex = position;
                moveToPosition(position);
                progressPosition = index + 1;//置为下一个
                if (!StringUtils.isEmpty(playType)) {
                    // Stores the index plus one; getProgressPosition subtracts one to get back the
                    // last matched sentence.
                    SharedPreferencesUtils.setInt(mContext, playType, progressPosition);
                }
                break;
            }
        }
        if (progress == 0) {
            Log.e("xxxrex", "2222");
        }

    }

    /**
     * Selects only the row at index. An index outside the list leaves no row selected.
     */
    protected void seekToRecycleViewByIndex(int index) {
        Log.e("ssjjlll", "seekToRecycleViewByIndex");
        if (null == respVideoWords || CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            return;
        }
        int i = 0;
        for (RespVideoWords.SentenceListBean bean : respVideoWords.getSentenceList()) {
            bean.setSelected(0);
            if (i == index) {
                bean.setSelected(1);
            }
            i++;
        }
        Log.e("xxxrex", "33333" + "seekToRecycleView");
        adapter.notifyMyDataSetChanged();
    }

    /**
     * Clears every highlight and redraws; this runs near the end of playback and when playback
     * finishes.
     */
    protected void resetToRecycleView() {
        if (null == respVideoWords || CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            return;
        }
        for (RespVideoWords.SentenceListBean bean : respVideoWords.getSentenceList()) {
            bean.setSelected(0);
        }
        Log.e("xxxrex", "4444" + "seekToRecycleView");
        adapter.notifyMyDataSetChanged();
    }

    /**
     * 去掉时间轴为 "[00:00:00.00,00:00:00.00]" 的无效句子
     */
    public RespVideoWords RespVideoWordsFilter(RespVideoWords senlist) {
        int size = senlist.getSentenceList().size();
        for (int i = 0; i < size; i++) {
            String lrc = senlist.getSentenceList().get(i).getLrc();
            if (lrc != null && lrc.equals("[00:00:00.00,00:00:00.00]")) {
                senlist.getSentenceList().remove(i);
                size = senlist.getSentenceList().size();
                i--;

            }
        }
        return senlist;
    }

    /**
     * Network path: the subtitle name is ct2 (or srt when non-empty) with ".xml" replaced by
     * ".json", e.g. "u1/data.xml" becomes "u1/data.json".
     */
    protected void sendRequest() {
        String ct2 = respBookCatalog.getSrt();
        if (null != ct2 && !ct2.equals("")) {
            respBookCatalog.setCt2(ct2);
        }

        NsApi.getVideoWords(mContext, bookId, StringUtils.replace(respBookCatalog.getCt2(), ".xml", ".json"), new TextHandler(((Activity) mContext)) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // When isQuit() is false, the subtitles are parsed and applied. Otherwise the
                // current activity is finished through AppManager whenever it has any activities.
                if (!isQuit()) {
                    try {
                        respVideoWords = JSON.parseObject(responseString, RespVideoWords.class);
                        //解析并赋值
                        respVideoWords = RespVideoWordsFilter(respVideoWords);
                        // The order matters: the adapter needs the items before insertRecord and
                        // initSpStart read them. A parse failure is only printed, and the list
                        // stays empty.
                        buildBottomView();
                        insertRecord();
                        initSpStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppOperator.runOnThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    if (null != AppManager.getAppManager().getAllActivity()) {
                        AppManager.getAppManager().finishActivity();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }


    /**
     * Rewinds after subtitles load. When the first sentence has view mode 1, progress tracking is
     * reset; an idle or completed player is prepared at position 0, and any other state is sought
     * to 0 and resumed.
     */
    public void initSpStart() {
        jzvdStd.setAudioLoader(false);
        resetSeekToLengthPre();
        RespVideoWords.SentenceListBean bean = adapter.getItem(0);
        if (bean != null) {
            if (null == jzvdStd) {
                ToastUtils.show(mContext, "暂时无法播放");
                return;
            }
            if (bean.getViewMode() == 1) {
                resertProgressPosition();

                if (jzvdStd.currentState == jzvdStd.CURRENT_STATE_AUTO_COMPLETE ||
                        jzvdStd.currentState == jzvdStd.CURRENT_STATE_NORMAL) {
                    jzvdStd.seekToInAdvance = 0;
                    jzvdStd.onStatePrepared();
                } else {
                    // 回到开头继续播放
                    seekToPlayer(0);
                    jzvdStd.Resume();
                    jzvdStd.hideStartImage();
                }

            }
        }
    }

    /**
     * Stores the target on the player's seekToInAdvance and also seeks the shared JZMediaManager,
     * which is static across players.
     */
    protected void seekToPlayer(long length) {
        if (jzvdStd != null) {
            jzvdStd.seekToInAdvance = length;
            JZMediaManager.seekTo(length);
        }

    }


    public void resetSeekToLengthPre() {
        seekTolengthPre = -1;
    }




    private int oldProgress = 0;

    /**
     * Writes one placeholder VoiceRecord per sentence, with score -1, keyed by book, unit title
     * and SCENE type. It returns early if records already exist for that key, so reloading the
     * same unit adds no duplicates.
     */
    private void insertRecord() {
        // 数据加载完成后，保存录音空对象
        try {
            List<VoiceRecord> records = DBManager.get().getVoiceRecordDao().queryScore(bookId, respBookCatalog.getTitle(), StudyTypeEnum.SCENE.getCode());
            if (CollectionUtils.isNotEmpty(records)) {
                return;
            }
            List<VoiceRecord> data = Lists.newArrayList();
            for (RespVideoWords.SentenceListBean bean : respVideoWords.getSentenceList()) {
                VoiceRecord record = new VoiceRecord();
                record.setType(StudyTypeEnum.SCENE.getCode());
                record.setUnitName(respBookCatalog.getTitle());
                record.setBookId(bookId);
                record.setScore(-1);
                record.setTitle(bean.getNetText());
                record.setUuid(bean.getUuid());
                data.add(record);
            }
            DBManager.get().getVoiceRecordDao().insertInTx(data);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds a role image URL: the cid with "data.xml" removed, plus the image of the role at
     * index selected, e.g. "u1/" + "boy.png". An index outside the role list throws.
     */
    public String getRoleImage(int selected) {
        String cid = respVideoWords.getCid();
        String cidhead = StringUtils.replace(cid, "data.xml", "");
        String roleImage = respVideoWords.getRoleList().get(selected).getImage();
        String url = NsApi.getRoleRes(bookId, cidhead + roleImage);
        return url;
    }

    /**
     * Example with rows 3 to 8 visible. n = 2 smooth-scrolls to that row. n = 5 scrolls by the top
     * of child 2, bringing row 5 to the top. n = 12 scrolls until the row appears and sets move,
     * and onScrolled then pulls it to the top.
     */
    private void moveToPosition(int n) {
        mIndex = n;
        //获取第一个可见view的位置
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        //获取最后一个可见view的位置
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            //如果跳转位置firstItem 之前(滑出屏幕的情况)，就smooth滚动到该位置
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //跳转位置在firstItem 和lastItem之间(屏幕中)，，获取n 与firstItem的差值
            //然后smooth向上滚动到该item. 获取的是该item的顶部距离RecyclerView顶部的距离
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            //如果跳转位置在lastItem 之后,则指定跳转到目标position
            recyclerView.smoothScrollToPosition(n);
            //滚动结束后在onScrolled中再置顶
            move = true;
        }
    }


    @Override
    public void onItemClick(View view, int position, long itemId) {
        // Row taps go straight to itemClick; showWifiDialog calls the same method once the user
        // confirms.
        itemClick(position);
    }


    /**
     * Confirm runs itemClick for the row and then dismisses the dialog; cancel and back only
     * dismiss it. After the dialog is shown, its window is widened to the full display width.
     */
    public void showWifiDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm), (dialogInterface, which) -> {
            itemClick(position);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.setOnCancelListener(DialogInterface::dismiss);
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(params);
    }


    /**
     * Only rows with view mode 1 react. An idle or completed player is started from 0, and the
     * seek to the sentence start is posted 200 ms later on the player view; a player in any other
     * state is sought at once and resumed.
     */
    public void itemClick(int position) {
        RespVideoWords.SentenceListBean bean = adapter.getItem(position);
        if (bean != null) {
            if (null == jzvdStd) {
                ToastUtils.show(mContext, "暂时无法播放");
                return;
            }
            if (bean.getViewMode() == 1) {
                resertProgressPosition();
                seekToRecycleViewByIndex(position);
                if (jzvdStd.currentState == jzvdStd.CURRENT_STATE_AUTO_COMPLETE ||
                        jzvdStd.currentState == jzvdStd.CURRENT_STATE_NORMAL) {
                    //停止状态点击播放，启动后再跳到该句起点
                    jzvdStd.seekToInAdvance = 0;
                    jzvdStd.startVideo();
                    jzvdStd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seekToPlayer(bean.getStartDuration());
                        }

                    }, 200L);
                } else {
                    seekToPlayer(bean.getStartDuration());
                    jzvdStd.Resume();
                    jzvdStd.hideStartImage();
                }
            }
        }
    }

    public void playRecord(int position, final TextView tvOp) {
    }

    public void speak(int position, boolean isMark) {

    }


    /**
     * Registers the accelerometer listener at normal rate; onPause unregisters it. The tablet
     * layout is reapplied here because the orientation may have changed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (null != sensorManager) {
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Exception e) {
        }
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                setLandView();
            } else {
                setPortView();
            }
        }


        AppContext.getInstance();
        // Stores the current time under the same key that onStop and onDestroy pass to
        // UIHelper.sendLog.
        BaseAppContext.set("33000001",System.currentTimeMillis());
    }

    /**
     * Stops sensor updates and hands the pause to Jzvd's static goOnPlayOnPause for the current
     * player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != sensorManager) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        UIHelper.sendLog(mContext, "33000001", "", bookId);
    }

    @Override
    public boolean onBackPressed() {
        // When the player handles back itself, true is returned and the fragment's own back
        // handling is skipped.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Without a context nothing is released or logged. Otherwise the player is released, and
        // the book id and unit title are saved under the animation process cache key.
        super.onDestroy();
        if(null == mContext){
            return;
        }
        if (jzvdStd != null) {
            jzvdStd.release();
        }
        AppContext.getInstance();
        BaseAppContext.set("USER_PROCESS_CACHE_ANIMATION", bookId, respBookCatalog.getTitle());
        UIHelper.sendLog(mContext, "33000001", "", bookId);
    }

    @Override
    protected void initStatusBarColor(final Activity activity) {
    }

    @Override
    public void toJh1StarPos(int position) {
    }

    @Override
    public void toPos(int position) {
    }


    /**
     * Resets the scan start and the static timing fields; because those fields are static, the
     * reset reaches every instance.
     */
    public void resertProgressPosition() {
        progressPosition = 0;
        mStartTime = 300L;
        mtime = 300L;
        mPlayerTime = 300L;
        oldProgress = 0;
        isSeekTo = true;
        isRusumePlay = true;
    }

    /**
     * Reads the stored index plus one and subtracts one. With 5 sentences, a stored 3 gives 2; a
     * stored 5 gives 4, the last index, so 0 is returned; a missing value gives -1, so 0 is
     * returned. The field itself keeps the raw value, which can be -1.
     */
    public int getProgressPosition() {
        progressPosition =  SharedPreferencesUtils.getInt(mContext, playType, 0) - 1;
        if (null != respVideoWords && !CollectionUtils.isEmpty(respVideoWords.getSentenceList())) {
            if (progressPosition == respVideoWords.getSentenceList().size() - 1) {
                return 0;
            } else if (progressPosition < 0) {
                return 0;
            }

            return progressPosition;
        }
        return 0;

    }

    /**
     * Second step of moveToPosition: after a scroll that brought the target row on screen, the row
     * is pulled to the top once and move is cleared.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                // The bounds check skips the final step when the target row is still not among the
                // attached children.
                if (0 <= n && n < recyclerView.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recyclerView.getChildAt(n).getTop();
                    //最后的移动
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }
    }


    /**
     * Created in the video init methods, registered in onResume and unregistered in onPause.
     */
    protected JZAutoFullscreenListener sensorEventListener;

    /**
     * Forwards accelerometer readings to MinobexPlayer's static handler while isAutoFullscreen is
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
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

    }


}
