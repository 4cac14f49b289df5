package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBook;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.DianduStringUtils;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.AppManager;
import com.norvivel.core.utils.DateUtils;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppTouchLearnViewPageFragment extends BaseFragment {
    private AudioLoader audioLoader;
    private Timer mTimer;
    private TimerTask mTimerTask;
    protected LinearLayout touchPlayBarView;
    private SeekBar mPlayBarSeekBar;
    private boolean isChanging = false;
    private long endTime;
    private List<RespBookCatalog> respBookCatalogList;
    private RespBookConfig respBookConfig;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private List<PageParams> pageParamsPointList;
    private String bookId;
    public JhExataRespBook jhExataRespBook;

    public void start(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
        // The timer starts before the player null check, so it keeps ticking even when there is no
        // player yet. Each tick checks for one.
        startTimer();
        mPlayBarSeekBar.setProgress(0);
        if (this.audioLoader.getMediaPlayer() != null) {
            // The maximum is the duration in milliseconds, matching the position sent by the
            // timer.
            mPlayBarSeekBar.setMax(this.audioLoader.getMediaPlayer().getDuration());
            // 播放结束后重置进度条并隐藏播放栏
            this.audioLoader.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the timer is stopped before the bar is reset, so a late
                    // tick cannot move it again.
                    clearTimer();
                    mPlayBarSeekBar.setProgress(0);
                    touchPlayBarView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are nulled and startTimer builds new
     * ones.
     */
    public void clearTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    // 每500毫秒向handler发送一次播放进度
    public void startTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // While isChanging is set, no progress message is sent, so the seek bar is not
                // moved under the user.
                if (isChanging) {
                    return;
                }
                if (audioLoader.getMediaPlayer() != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    try {
                        // The player can stop or be released between the null check and these
                        // calls, and then throw. Such a tick is dropped by the empty catch.
                        if (audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                            bundle.putString("currenttime", formatTime(audioLoader.getMediaPlayer().getCurrentPosition()));
                            bundle.putString("endtime", formatTime(audioLoader.getMediaPlayer().getDuration()));
                            // The position is sent in milliseconds, the same unit as the seek bar
                            // maximum set in start.
                            bundle.putLong("position", audioLoader.getMediaPlayer().getCurrentPosition());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // The first tick runs immediately, then every 500 ms, on the Timer's own thread. The UI is
        // updated only through the handler.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    private String formatTime(long time) {
        // Only minutes and seconds are shown, so 75000 ms gives 01:15, and the minutes wrap once
        // they pass 59.
        return DateUtils.format(new Date(time), "mm:ss");
    }

    public void onTouchLearnBackPressed() {
        // The book info DAO is initialized, if needed, before setActivityBack runs.
        if (DBManager.get().getBookInfoDao() == null) {
            DBManager.get().init(mContext);
        }
        endTime = System.currentTimeMillis();
        setActivityBack();
        ((Activity) mContext).finish();
        // The exit log is sent after finish() is called, using the same mContext.
        UIHelper.sendLog(mContext, "34000000", "", bookId);
    }
    
    /**
     * Message 3 goes to the handler 1.5 seconds after loading starts, whether or not the config
     * request has finished by then.
     */
    @Override
    protected void initData() {
        super.initData();
        requestBookConfigData();
        Message msg = new Message();
        msg.what = 3;
        msg.setData(new Bundle());
        handler.sendMessageDelayed(msg, 1500);
    }
    
    /**
     * A local book_res_package.json takes priority. The server is asked for the config only when
     * that file is missing.
     */
    private void requestBookConfigData() {
        //读取本地数据
        String downPath = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
        File config = new File(downPath+"/book_res_package.json");
        if(!config.exists()){
            //获取教材数据
            NsApi.getBookConfig(mContext, bookId, new TextHandler(mContext) {
            
                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    super.onSuccess(statusCode, headers, content);
                    if (!this.isQuit()) {
                        try {
                            respBookConfig = JSON.parseObject(content, RespBookConfig.class);
                            RespBook book = NsData.getBook(mContext, bookId);
            
                            //初始化BookInfoTable
                            NsData.initBookInfoTable(bookId, book, content);
                            if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")) {
                                initPageViewWithTongbuxue();
                            } else {
                                initPageView();
                            }
                            //获取章节信息
                            String downPath1 = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
                            File config = new File(downPath1+"/catalog.json");
                            String json = null;
                            try {
                                json = ResUNZip.getLocalData(config);
                            } catch (IOException e) {
                                // This throw is inside the try opened above, so a missing or
                                // unreadable catalog.json after a server fetch is only logged, and
                                // the page view built before it stays in place.
                                throw new RuntimeException(e);
                            }
                            try {
                                respBookCatalogList = JSON.parseArray(json, RespBookCatalog.class);
                                intBookCatalogView();
                            } catch (Exception e) {
                                TLog.e(this.getClass().getName(), e.getMessage());
                                //清空token
                                NsData.clearToken();
                            }
                        } catch (Exception e) {
                            TLog.e(this.getClass().getName(), e.getMessage());
                        }
                    }else{
                        // The handler has quit, so the current activity is closed instead of
                        // showing a half-loaded book.
                        if(AppManager.getAppManager().getAllActivity()!=null){
                            AppManager.getAppManager().finishActivity();;
                        }
                    }
                }
                
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }else{
            String json = null;
            try {
                json = ResUNZip.getLocalData(config);
            } catch (IOException e) {
                // This throw comes before the try below, so an unreadable local config leaves this
                // method unchecked and reaches initData.
                throw new RuntimeException(e);
            }
    
            try {
                //初始化配置文件
                respBookConfig = JSON.parseObject(json, RespBookConfig.class);
                // A token-expired result only clears the token. No page view or catalog is built
                // in that case.
                if(StringUtils.equals(respBookConfig.getResult(), Constants.RES_TOKEN_EXPIRE)){
                    NsData.clearToken();
                }else{
                    RespBook book = null;
                    // Book ids containing "joinin" get a RespBook built here with a fixed group
                    // name, instead of one looked up through NsData.
                    if (bookId.contains("joinin")) {
                        book = new RespBook();
                        book.setGroupName("剑桥英语joinin");
                    } else {
                        book = NsData.getBook(mContext, bookId);
                    }
    
                    //初始化BookInfoTable
                    NsData.initBookInfoTable(bookId, book, json);
                    // These two channels use a different page layout. Keep this test the same as
                    // the one in the server branch.
                    if (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")) {
                        initPageViewWithTongbuxue();
                    } else {
                        initPageView();
                    }
                    //初始化章节数据
                    String downPath1 = DlManager.getInstance().getDownLoadLocPathByBookId(bookId);
                    config = new File(downPath1+"/catalog.json");
                    // The catalog is read from disk when it was downloaded; otherwise it is
                    // requested from the server.
                    if(config.exists()){
                        String jsonCatalog = null;
                        try {
                            jsonCatalog = ResUNZip.getLocalData(config);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        // A catalog that fails to parse clears the token, in both the local and
                        // the server path.
                        try {
                            respBookCatalogList = JSON.parseArray(jsonCatalog, RespBookCatalog.class);
                            intBookCatalogView();
                        } catch (Exception e) {
                            TLog.e(this.getClass().getName(), e.getMessage());
                            //清空token
                            NsData.clearToken();
                        }
                    }else{
                        //获取教材数据
                        NsApi.getBookCatalog(mContext, bookId, new TextHandler(mContext) {
            
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                super.onSuccess(statusCode, headers, content);
                                if (!this.isQuit()) {
                                    try {
                                        respBookCatalogList = JSON.parseArray(content, RespBookCatalog.class);
                                        intBookCatalogView();
                                    } catch (Exception e) {
                                        try {
                                            TLog.e(this.getClass().getName(), e.getMessage());
                                            //清空token
                                            NsData.clearToken();
                                        } catch (Exception e1) {
                                            TLog.e(this.getClass().getName(), e1.getMessage());
                                        }
                                    }
                                }
                            }
                
                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                TLog.e(this.getClass().getName(), e.getMessage());
            }
        }
    }
    
    
    public void getMySortData() {
        NsApi.baseSortGet(mContext,
        "https://cdn.vendor.example/nse/sdk/books/click_read_res/clickreadBookConfigure.json", null, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                // getSortVer returns "" for a missing or unparsable response, so two failed
                // lookups compare equal and count as unchanged. A null "ver" counts as changed.
                String serverSortVer = getSortVer(content);
                String localSortVer = getSortVer(SharedPreferencesUtils.getString(mContext, "diandusort" + bookId, ""));
                if (serverSortVer != null && localSortVer != null && serverSortVer.equals(localSortVer)) {
                    initSortData(false);
                } else {
                    initSortData(true);
                }
                // The whole response is stored after the comparison, so the next call compares
                // against this version.
                SharedPreferencesUtils.setString(mContext, "diandusort" + bookId, content);
            }
        
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                super.onFailure(statusCode, headers, content, error);
                // On a network failure the zip is downloaded only if it is not already on disk.
                initSortData(false);
            }
        
        });
    }
    
    private boolean showLanguage(String s) {
        return (StringUtils.equals("初中", s) || s.contains("高中"));
    }
    
    private void saveGroupName(String group_name) {
        // A null group name leaves the stored flag unchanged.
        if (group_name != null) {
            SharedPreferencesUtils.setBoolean(mContext, "group_name", group_name.contains("初中") || group_name.contains("高中"));
        }
    }
    
    /**
     * Returns "" for null, empty or malformed input, and when bookId has no entry. In that last
     * case the null object throws inside the try.
     */
    public String getSortVer(String jsonStr) {
        if (jsonStr == null || jsonStr.equals("")) {
            return "";
        }
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject(bookId);
            return data.getString("ver");
        } catch (Exception e) {
            return "";
        }
    }
    
    
    // 异步加载排序包数据
    public synchronized void initSortData(boolean isCheckVerChanged) {
        if (isCheckVerChanged) {
            // bookId is copied into a final local so the callback can report it.
            final String path = bookId;
            NsData.downLoadTouchSortResObjZip(mContext, path, new DlSimpleCallback() {
        
                @Override
                public void success(long ret) {
                    super.success(ret);
                    TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                }
        
                @Override
                public void downloaded() {
                    super.downloaded();
                }
        
                @Override
                public void error(Throwable t) {
                    super.error(t);
                    // The failure is reported only while mContext is still set.
                    if (mContext != null) {
                        UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", path, "", true, "排序接口解压缩失败");
                    }
                }
        
                @Override
                public void progress(String url, long total, long current, int speed, int percent) {
                    super.progress(url, total, current, speed, percent);
                }
            });
        } else {
            try {
                // Forced download is skipped here; only a missing sort file triggers one. Any
                // exception from the check is dropped.
                boolean isDown = DlManager.getInstance(mContext).checkSortFileDownLoad(bookId);
                if (!isDown) {
                    final String path = bookId;
                    NsData.downLoadTouchSortResObjZip(mContext, path, new DlSimpleCallback() {
                
                        @Override
                        public void success(long ret) {
                            super.success(ret);
                            TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                        }
                
                        @Override
                        public void error(Throwable t) {
                            super.error(t);
                            if (mContext != null) {
                                UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", path, "", true, "排序接口解压缩失败");
                            }
                        }
                
                        @Override
                        public void progress(String url, long total, long current, int speed, int percent) {
                            super.progress(url, total, current, speed, percent);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
    
    public void initJh1Data() {
        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
        jhExataRespBook = JSON.parseObject(DianduStringUtils.data, JhExataRespBook.class);
        if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
            for (int i = 0; i < pageParamsPointList.size(); i++) {
                // Only the first "cover005" entry is removed. Later entries shift down one index,
                // which the renumbering below relies on.
                if (pageParamsPointList.get(i).getPageNo().equals("cover005")) {
                    pageParamsPointList.remove(i);
                    break;
                }
            }
        }
        
        
        if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
            for (int i = 0; i < pageParamsPointList.size(); i++) {
                if (pageParamsPointList.get(i).getModuleName().equals("STARTER")) {
                    // STARTER pages are renamed by their list position, padded to three digits:
                    // index 0 gives cover001, index 8 gives cover009, index 9 gives cover010.
                    if (i < 9) {
                        pageParamsPointList.get(i).setPageNo("cover00" + (i + 1));
                    } else {
                        pageParamsPointList.get(i).setPageNo("cover0" + (i + 1));
                    }
                }
            }
        }
        
        // From index 28 on, BEFORE MODULE cover pages are also renamed by position, for example
        // index 28 gives cover029.
        for (int i = 28; i < pageParamsPointList.size(); i++) {
            if (pageParamsPointList.get(i).getModuleName().equals("BEFORE MODULE") && pageParamsPointList.get(i).getPageNo().contains("cover")) {
                pageParamsPointList.get(i).setPageNo("cover0" + (i + 1));
                pageParamsPointList.get(i).setPageStartNo(-7);
            }
        }
        pageParamsPointList.size();
    }
    
}
