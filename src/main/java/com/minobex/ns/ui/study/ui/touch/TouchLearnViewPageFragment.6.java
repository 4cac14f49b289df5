package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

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
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.ClickReadInfoBean;
import com.minobex.ns.ui.study.ui.touch.bean.DianduStringUtils;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.DateUtils;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TouchLearnViewPageFragment extends BaseFragment {

    private boolean isChanging = false;// 为 true 时定时器暂停发送播放进度
    private Timer mTimer;
    private TimerTask mTimerTask;


    /**
     * Polls playback every 500 ms on the Timer thread. Progress is passed to the handler as
     * message 1 so the views are updated on the handler's thread. Each call creates a new Timer.
     */
    public void startTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                // While isChanging is true no progress is sent, so the values from the player do
                // not override the position being changed.
                if (isChanging) {
                    return;
                }

                if (audioLoader.getMediaPlayer() != null) {
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    try {
                        // Progress is sent only while playing. Exceptions from the player are
                        // ignored and that tick is skipped.
                        if (audioLoader.getMediaPlayer() != null && audioLoader.getMediaPlayer().isPlaying()) {
                            bundle.putString("currenttime", formatTime(audioLoader.getMediaPlayer().getCurrentPosition()));
                            bundle.putString("endtime", formatTime(audioLoader.getMediaPlayer().getDuration()));
                            bundle.putLong("position", audioLoader.getMediaPlayer().getCurrentPosition());
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * The argument is in milliseconds, as MediaPlayer positions are. For example, 75000 is shown
     * as "01:15". Only minutes and seconds are shown.
     */
    private String formatTime(long totalSeconds) {
        return DateUtils.format(new Date(totalSeconds), "mm:ss");
    }


    private long endTime;

    public void onTouchLearnBackPressed() {
        if (DBManager.get().getBookInfoDao() == null) {
            DBManager.get().init(mContext);
        }
        // The exit time is recorded before the activity is finished.
        endTime = System.currentTimeMillis();
        setActivityBack();
        ((Activity) mContext).finish();
        UIHelper.sendLog(mContext,"34000000","",bookId);
    }


    @Override
    protected void initData() {
        super.initData();
        getMyRes();
        if (bookId != null) {
            // Sort data is not requested for book ids containing "sh".
            if (!bookId.contains("sh")) {
                getMySortData();
            }
        }

        Message message = new Message();
        message.what = 3;
        message.setData(new Bundle());
        // Message 3 is posted 1.5 s after the data requests are started.
        handler.sendMessageDelayed(message, 1500);
    }

    public void getMySortData() {
        // Fetches the shared sort configuration and compares this book's "ver" with the copy
        // cached under "diandusort" + bookId. A different version forces the sort zip to be
        // downloaded again.
        NsApi.baseSortGet(mContext, "https://cdn.vendor.example/nse/sdk/books/click_read_res/clickreadBookConfigure.json",
                null, new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String content) {
                        super.onSuccess(statusCode, headers, content);
                        // getSortVer never returns null. A missing, empty or unparsable entry
                        // gives "", so when both sides lack a version they compare equal and no
                        // forced download happens.
                        String version1str = getSortVer(content);
                        String soundcode = SharedPreferencesUtils.getString(mContext, "diandusort" + bookId, "");
                        String version2str = getSortVer(soundcode);
                        if (version1str == null || version2str == null || !version1str.equals(version2str)) {
                            initSortData(true);
                        } else {
                            initSortData(false);
                        }

                        // The cache is overwritten only after the comparison, so the next launch
                        // compares against this response.
                        SharedPreferencesUtils.setString(mContext, "diandusort" + bookId, content);


                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String content,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, content, error);
                        // On failure the cached version is not touched, and the zip is downloaded
                        // only if the files are absent.
                        initSortData(false);
                    }
                });
    }

    /**
     * Returns the "ver" of this book's entry in the given JSON. Returns "" for null or empty
     * input, for a parse failure, or when the book has no entry.
     */
    public String getSortVer(String data) {
        if (data == null) return "";
        if (data.equals("")) return "";
        try {
            JSONObject bookversionobj = JSON.parseObject(data);
            JSONObject b1 = bookversionobj.getJSONObject(bookId);
            String version = b1.getString("ver");
            return version;
        } catch (Exception ex) {
        }
        return "";
    }


    private boolean showLanguage(String grade) {
        // Junior level must match exactly, while any grade containing the senior level counts.
        if (StringUtils.equals("初中", grade)) {
            return true;
        } else if (grade.contains("高中")) {
            return true;
        } else {
            return false;
        }
    }

    private void saveGroupName(String groupName) {
        // A null name leaves the stored flag unchanged.
        if (null != groupName) {
            SharedPreferencesUtils.setBoolean(mContext, "group_name", groupName.contains("初中") || groupName.contains("高中"));
        }
    }

    /**
     * 请求书本配置数据
     */
    private void requestBookConfigData() {
        Log.d("openbookx", "requestBookConfigData");
        NsApi.getBookConfig(mContext, bookId, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);
                Log.d("openbookx", "requestBookConfigData--》onSuccess");
                if (!isQuit()) {
                    try {
                        respBookConfig = JSON.parseObject(content, RespBookConfig.class);
                        // When the token has expired, the token is cleared and no pages or catalog
                        // are built.
                        if (StringUtils.equals(respBookConfig.getResult(), Constants.RES_TOKEN_EXPIRE)) {
                            //token失效
                            NsData.clearToken();
                            return;
                        }
                        RespBook book = NsData.getBook(mContext, bookId);
                        NsData.initBookInfoTable(bookId, book, content);
                        NsData.checkoutNeedUpdate(bookId, content);
                        // These three channels use a separate page setup.
                        if (!ChannelUtils.getChanel().equals("TONGBUXUE") && !ChannelUtils.getChanel().equals("NAMIBOX") && !ChannelUtils.getChanel().equals("HENAN")) {
                            initPageView();
                        } else {
                            initPageViewWithTongbuxue();
                        }
                        // The catalog is requested only after the config has been parsed and the
                        // pages built.
                        NsApi.getBookCatalog(mContext, bookId, new TextHandler(mContext) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                super.onSuccess(statusCode, headers, content);
                                if (!isQuit()) {
                                    try {
                                        respBookCatalogList = JSON.parseArray(content, RespBookCatalog.class);
                                        intBookCatalogView();
                                    } catch (Exception ex) {
                                        try {
                                            TLog.e(getClass().getName(), ex.getMessage());
                                            // A catalog that cannot be parsed also clears the
                                            // token.
                                            NsData.clearToken();
                                        } catch (Exception ex2) {
                                            TLog.e(getClass().getName(), ex2.getMessage());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    } catch (Exception ex) {
                        TLog.e(getClass().getName(), ex.getMessage());
                    }
                } else {
                    // If the fragment is quitting when the config arrives, the activity is closed
                    // instead.
                    getActivity().finish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /******************************************************/
    public synchronized void initSortData(boolean isdownload) {
        if (isdownload) {
            // The id is captured so that the callbacks log the book that was requested.
            final String bid = bookId;
            NsData.downLoadTouchSortResObjZip(mContext, bid, new DlSimpleCallback() {
                @Override
                public void error(Throwable error) {
                    super.error(error);
                    if (mContext != null) {
                        UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", bid, "", true, "排序接口解压缩失败");
                    }
                }

                @Override
                public void success(long totalSize) {
                    super.success(totalSize);
                    TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                }

                @Override
                public void downloaded() {
                    super.downloaded();
                }

                @Override
                public void progress(String filename, long curFileSizeLong, long progress, int total, int length) {
                    super.progress(filename, curFileSizeLong, progress, total, length);
                }
            });
        } else {
            try {
                if (DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {

                } else {
                    final String bid = bookId;
                    NsData.downLoadTouchSortResObjZip(mContext, bid, new DlSimpleCallback() {
                        @Override
                        public void error(Throwable error) {
                            super.error(error);
                            if (mContext != null) {
                                UniNseSDK.getInstance().uploadSdkActionLog(mContext, "排序接口", bid, "", true, "排序接口解压缩失败");
                            }
                        }


                        @Override
                        public void success(long totalSize) {
                            super.success(totalSize);
                            TLog.log("sdk_module-->复读模式 连读模式 --> TouchLearnViewPageFragment ：initsortdata suc");
                        }

                        @Override
                        public void progress(String filename, long curFileSizeLong, long progress, int total, int length) {
                            super.progress(filename, curFileSizeLong, progress, total, length);
                        }
                    });
                }
            } catch (Exception ex) {
            }
        }
    }


    private List<PageParams> pageParamsPointList;
    private List<RespBookCatalog> respBookCatalogList;
    private RespBookConfig respBookConfig;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private String bookId;
    private AudioLoader audioLoader;

    public JhExataRespBook jhExataRespBook;

    /**
     * Rebuilds the page list as the first five config pages, then one page per click-read info,
     * then the remaining config pages. The config must give at least five pages, or get(i) throws.
     */
    public void initJh1Data() {

        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
        String line2 = DianduStringUtils.data;
        jhExataRespBook = JSON.parseObject(line2, JhExataRespBook.class);

        List<PageParams> jh1pageParamsPointList = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            jh1pageParamsPointList.add(i, pageParamsPointList.get(i));
        }
        List<ClickReadInfoBean> pageImgList = jhExataRespBook.getClickReadInfos();
        for (int i = 0; i < pageImgList.size(); i++) {
            PageParams pageParams = new PageParams();
            pageParams.setBgUrl(pageImgList.get(i).getPageImg());
            pageParams.setModuleName("Star");
            // Numbering starts at 6 and is padded to three digits. For example, i = 0 gives
            // "cover006" and i = 4 gives "cover010".
            if (i + 6 < 10) {
                pageParams.setPageNo("cover00" + (i + 6));
            } else {
                pageParams.setPageNo("cover0" + (i + 6));
            }
            pageParams.setBookId("jh1_V2");
            pageParams.setPageStartNo(-7);
            pageParams.setZipTag("0_7");
            jh1pageParamsPointList.add(i + 5, pageParams);
        }
        int len = jh1pageParamsPointList.size();
        for (int i = 5; i < pageParamsPointList.size(); i++) {
            // The index i - 5 + len is always the current end of the list, so pages 5 onward are
            // appended in their original order.
            jh1pageParamsPointList.add(i - 5 + len, pageParamsPointList.get(i));
        }
        len = jh1pageParamsPointList.size();

        pageParamsPointList = jh1pageParamsPointList;
    }


}
