/*
 * Singleton that plays a textbook page's audio click-areas one after another in three modes:
 * continuous reading across pages, repeat of a range between a start and an end anchor, and a
 * single clip looped, with status 0 meaning idle. Pages are registered by id through
 * setPointAudioParams, and each playback method filters that page's entries down to those with sr
 * == 1. It resolves each entry's relative path to a local file with getAudioFileName and plays it
 * through AudioLoader. When a clip completes, a delayed Message goes to the shared Handler, which
 * re-checks pause, status and insert state before broadcasting the highlight and playing the next
 * entry, or before broadcasting a page turn. The gap between steps is 500 ms when the stored
 * "intervalmoduletime" setting is 0, otherwise that setting times 1200 ms. setMcontext must be
 * called first, since most entry points return at once on a null context, and stopAllStatus or
 * onDestroy reset the shared state.
 */
package com.minobex.ns.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syririx.xutilslib.Judge;
import com.minobex.ns.model.study.NewKbWordBean;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.NewPageJsonMenu;
import com.minobex.ns.model.study.NewPageJsonMenuItems;
import com.minobex.ns.model.study.RelatedId;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.markId;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NewKBStandantPointAudioManager {

    /**
     * Shared instance; getInstance creates it lazily and setmNewKBStandantPointAudioManager can
     * replace it, so the getter may return null before either has run.
     */
    private static NewKBStandantPointAudioManager mNewKBStandantPointAudioManager;

    /**
     * Page id to page data, filled by setPointAudioParams; continuous mode looks up
     * curentPageParams.getId() and repeat mode looks up currentReReadParams.getId() here.
     */
    private HashMap<String, NewPageJson> newPageJsonMap;
    /**
     * Single player shared by all three modes; play methods create it on demand, while stopPlay
     * and destroy set it back to null.
     */
    private AudioLoader audioLoader;
    /**
     * Separate loader for word audio, created lazily by getWordAudioloader; the mode logic in this
     * class never plays through it.
     */
    public AudioLoader wordAudioloader;
    private String localResPath;
    /**
     * Page holding the repeat range's start anchor; changeReReadData swaps it with endParams when
     * the range was picked back to front.
     */
    private NewPageJson startParams;
    /**
     * Page currently being played in repeat mode; it is reset to startParams whenever the range
     * loops back or is re-sorted.
     */
    private NewPageJson currentReReadParams;
    /**
     * Page holding the repeat range's end anchor; playReReadAudio compares page ids with it to
     * detect the last clip of the range.
     */
    private NewPageJson endParams;
    /**
     * Main dispatcher for delayed step messages; it is created with the no-argument constructor
     * and so runs on the looper of the thread that builds the singleton, and every case re-checks
     * state because pause or stop may have happened during the delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MODULE_CONTINUE_READ_ITEM_CHANGE: {
                    // While isInsert is set, queued continuous steps are dropped so they cannot
                    // override the entry that insertAndPlayCotinueRead is jumping to.
                    if (isInsert) {
                        return;
                    }
                    // A step arriving while paused or stopped is discarded and this handler does
                    // not re-post it, so the chain ends here until a play method is called again.
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    // The bundle is built in playContinueItem: respath is the entry's relative
                    // file, id its index in mSrcClicklist, and textbean the highlight data.
                    Bundle data = msg.getData();
                    String respath = data.getString("respath");
                    int id = data.getInt("id");
                    RespBookPageConfig.TextBean textBean = (RespBookPageConfig.TextBean) data.getSerializable("textbean");
                    // The highlight broadcast goes out before playback so the page view marks the
                    // entry whose audio is about to play.
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                    if (curentPageParams != null && curentPageParams.getId() != null) {
                        intent.putExtra("textbean", textBean);
                        intent.putExtra("pageNo", curentPageParams.getId());
                        UIHelper.sendBroadcast(mcontext, intent);
                        // The raw respath is passed again as savePath, so playContinueItem stores
                        // it as the resume anchor for checkStartPosForCointuneRead.
                        String audioPlayPath = getAudioFileName(curentPageParams.getBookid(), curentPageParams.getModulename(), respath);
                        playContinueItem(id, audioPlayPath, respath);
                    }
                    break;
                }
                // Only pauses the underlying MediaPlayer; it skips the pause and status checks and
                // leaves the status and queued steps untouched.
                case MODULE_READ_ITEM_PAUSE: {
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                        audioLoader.getMediaPlayer().pause();
                    }
                    break;
                }
                // Single-read loop step posted by playSingleRead's completion listener; it replays
                // the same clip for as long as status stays 3.
                case MODULE_SINGLE_READ_ITEM_CHANGE: {
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    // Restarts only when the player is idle, so a duplicate message cannot cut the
                    // clip off mid-play.
                    if (status == 3 && audioLoader != null && audioLoader.getMediaPlayer() != null
                            && !audioLoader.getMediaPlayer().isPlaying()) {
                        Bundle data = msg.getData();
                        String respath = data.getString("respath");
                        String trans = data.getString("trans");
                        // The same respath and translation are passed back in, so the next
                        // completion posts this message again and the clip loops.
                        playSingleRead(respath, trans);
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview");
                        intent.putExtra("trans", trans);
                        UIHelper.sendBroadcast(mcontext, intent);
                    }
                    break;
                }
                // Repeat-mode step posted by playReReadAudio's completion listener with the next
                // entry index of mReReadCurrentSrcClicklist.
                case MODULE_REREAD_ITEM_CHANGE: {
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    Bundle data = msg.getData();
                    String respath = data.getString("respath");
                    int id = data.getInt("id");
                    // endParams must also be set because playReReadAudio reads endParams.getId()
                    // to decide whether this clip ends the range.
                    if (currentReReadParams != null && currentReReadParams.getId() != null && endParams != null) {
                        RespBookPageConfig.TextBean textBean = (RespBookPageConfig.TextBean) data.getSerializable("textbean");
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                        intent.putExtra("textbean", textBean);
                        intent.putExtra("pageNo", currentReReadParams.getId());
                        UIHelper.sendBroadcast(mcontext, intent);
                        String audioPlayPath = getAudioFileName(currentReReadParams.getBookid(), currentReReadParams.getModulename(), respath);
                        Log.e("xxstar", "playReReadAudio");
                        playReReadAudio(id, audioPlayPath);
                    }
                    break;
                }
                // Clears the other queued step types first so no stale item plays after the UI
                // moves to the next page; this type itself is not in removeMessage's list.
                case MODULE_READ_NEXTPAGE_CHANGE: {
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    removeMessage();
                    Log.e("xxxadahuh", "manager 跳转到 下一页");
                    Intent intent = new Intent("com.minobex.ns.ui.touch.point.nextpage");
                    UIHelper.sendBroadcast(mcontext, intent);
                    break;
                }
                // Posted when the range's end clip finishes; in repeat mode it sends the UI back
                // to the start page and replays from the start anchor.
                case MODULE_REREAD_START_CHANGE: {
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    Log.e("xxstar", "MODULE_REREAD_START_CHANGE");
                    if (status == 2) {
                        jumpToStartReReadPage();
                        currentReReadParams = startParams;
                        //等待页面跳转后再从开始锚点重读
                        startReReadTimer = new CountDownTimer(400, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if (startReReadTimer != null) {
                                    startReReadTimer.cancel();
                                }
                                if (status == 2) {
                                    // Flag 0 omits the "rereadfirst" extra, so the UI can tell a
                                    // loop restart from the first entry into repeat mode.
                                    startReRead(0);
                                }
                            }
                        };
                        startReReadTimer.start();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Kept as a field so its own onFinish can cancel it.
     */
    private CountDownTimer startReReadTimer;
    private Context mcontext;
    /**
     * Index of the playing entry in mSrcClicklist for continuous mode or in
     * mReReadCurrentSrcClicklist for repeat mode; the completion listeners advance it in place,
     * and several methods declare a local of the same name that shadows it.
     */
    private int currentPos;
    /**
     * Stored and returned only; no playback code here reads it.
     */
    private String knowlegeData;
    /**
     * Start and end anchors of the repeat range; changeReReadData swaps them together with the
     * other start/end fields, and stopAllStatus clears them.
     */
    Anchor currentReReadStartAnchor;
    Anchor currentReReadEndAnchor;
    /**
     * Remote base path exposed only through getOnLinePlayAudio; the playback code in this class
     * plays local files, plus single-read paths that contain "http".
     */
    private final String onLinePlayAudio = "https://audio-cdn.example/books/jh1_V2/audio/";//线上环境
    /**
     * The handler treats 0 and -1 alike as stopped; the constructor sets 0, so -1 only appears
     * through setStatus.
     */
    private int status = -1;//0--空闲,1--连读,2--重读,3--单读
    /**
     * Multiplier for the stored interval setting: a setting of 2 gives 2 × 1200 = 2400 ms between
     * clips.
     */
    private final int mInterTime = 1200;//点读时，原音播放完毕后的间隔时间
    /**
     * Delay used when the stored interval setting is 0, which is also the default that getInt
     * returns when nothing is stored.
     */
    private final int mFirstInterTime = 500;
    /**
     * Index of the start entry within the sr == 1 filtered list of the start page; startReRead
     * uses it directly and refuses values of -1 or past the end.
     */
    private int startReReadSequence;
    /**
     * Index of the end entry within the end page's filtered list; it is compared with the start
     * index only when both anchors lie on the same page.
     */
    private int endReReadSequence;
    NewPageJsonMenuItems newPageJsonMenuItems;

    /**
     * Raw relative path of the start clip; startReRead resolves it with currentReReadParams' book
     * and module.
     */
    private String startReReadVoicePath;

    /**
     * Raw relative path of the end clip; playReReadAudio resolves it with endParams' book and
     * module and compares the result with the path being played.
     */
    private String endReReadVoicePath;

    /**
     * Only stored, returned and cleared here.
     */
    private String reReadLocalResPath;

    /**
     * Entries of the current page with sr == 1, in page order; filterClickRead rebuilds it each
     * time a continuous-mode entry point starts.
     */
    private List<NewPageClickRead> mSrcClicklist;//第一遍播放连读的音频

    private NewPageJson curentPageParams;

    /**
     * Path looped in single mode; the completion listeners stop re-posting once stopAllStatus sets
     * it to null.
     */
    private String mSingleReadVoicePath;//单读的音频

    //播放中英文翻译
    private boolean isTranslate = false;

    /**
     * Entries with sr == 1 of the repeat-mode page; startReRead and continueReRead rebuild it with
     * filterReReadStarClickRead.
     */
    private List<NewPageClickRead> mReReadCurrentSrcClicklist;//重度模式当前播放的音频

    //是否是插入的音频视频
    public boolean isInsert = false;

    //是否暂停了
    private boolean isPause = false;

    /**
     * Flag exposed through accessors; onDestroy resets it to false.
     */
    private boolean isShowTranslate = false;

    private NewKbWordBean newKbWordBean;

    /**
     * Page positions of the two anchors; sortReReadData compares them first and falls back to the
     * entry indexes only when they are equal.
     */
    private int startReReadPos = 0;//重读开始范围
    private int endReReadPos = 0;//重读结束范围
    /**
     * Only toggled through its setter and set back to true by stopAllStatus; the playback logic
     * never reads it.
     */
    private boolean isNeedClearStartAndEndPoint = true;//默认是需要清除的

    /**
     * Message codes for the handler; removeMessage removes them by value, so each must stay
     * distinct.
     */
    public final int MODULE_CONTINUE_READ_ITEM_CHANGE = 1;//连读播放下一条消息
    public final int MODULE_READ_ITEM_PAUSE = 2;//模块暂停
    public final int MODULE_SINGLE_READ_ITEM_CHANGE = 3;//单读播放下一条消息
    public final int MODULE_REREAD_ITEM_CHANGE = 4;//重读播放下一条消息
    public final int MODULE_READ_NEXTPAGE_CHANGE = 5;//模块点读区播放完毕后---发送广播跳转到下一页
    public final int MODULE_REREAD_START_CHANGE = 6;//重度播放最开始的锚点跳转到对应的页面

    /**
     * Mode flags held for other classes; nothing in this class's playback logic reads them, and
     * onDestroy resets only isGenDu.
     */
    public boolean isGenDu = false;
    public boolean isWord = false;
    public boolean isKnow = false;
    public int curentPage = 0;
    private NewPageJsonMenu currentMenu;

    public NewPageJsonMenu getCurrentMenu() {
        return currentMenu;
    }

    public void setCurrentMenu(NewPageJsonMenu currentMenu) {
        this.currentMenu = currentMenu;
    }

    public NewPageJsonMenuItems getNewPageJsonMenuItems() {
        return newPageJsonMenuItems;
    }

    public void setNewPageJsonMenuItems(NewPageJsonMenuItems newPageJsonMenuItems) {
        this.newPageJsonMenuItems = newPageJsonMenuItems;
    }

    public boolean isWord() {
        return isWord;
    }

    public void setWord(boolean word) {
        isWord = word;
    }

    public boolean isKnow() {
        return isKnow;
    }

    public void setKnow(boolean know) {
        isKnow = know;
    }

    public boolean isGenDu() {
        return isGenDu;
    }

    public void setGenDu(boolean genDu) {
        isGenDu = genDu;
    }

    /**
     * New instances start idle with status 0; audioLoader is still null here and is created by the
     * first play method or by getAudioLoader.
     */
    public NewKBStandantPointAudioManager() {

        if (audioLoader != null) {
            audioLoader = new AudioLoader();
        }

        status = 0;
    }

    /**
     * Returns the current shared instance without creating one, so it can be null.
     */
    public static NewKBStandantPointAudioManager getmNewKBStandantPointAudioManager() {
        return mNewKBStandantPointAudioManager;
    }

    public static void setmNewKBStandantPointAudioManager(NewKBStandantPointAudioManager mNewKBStandantPointAudioManager) {
        NewKBStandantPointAudioManager.mNewKBStandantPointAudioManager = mNewKBStandantPointAudioManager;
    }

    /**
     * Returns the live map, so changes made by the caller affect later lookups.
     */
    public HashMap<String, NewPageJson> getNewPageJsonMap() {
        return newPageJsonMap;
    }

    public void setNewPageJsonMap(HashMap<String, NewPageJson> newPageJsonMap) {
        this.newPageJsonMap = newPageJsonMap;
    }

    public NewPageJson getCurentPageParams() {
        return curentPageParams;
    }

    public void setCurentPageParams(NewPageJson curentPageParams) {
        this.curentPageParams = curentPageParams;
    }

    public boolean isInsert() {
        return isInsert;
    }

    public void setInsert(boolean insert) {
        isInsert = insert;
    }

    public NewPageJson getStartParams() {
        return startParams;
    }

    public void setStartParams(NewPageJson startParams) {
        this.startParams = startParams;
    }

    public NewPageJson getCurrentReReadParams() {
        return currentReReadParams;
    }

    public NewKbWordBean getNewKbWordBean() {
        return newKbWordBean;
    }

    public void setNewKbWordBean(NewKbWordBean newKbWordBean) {
        this.newKbWordBean = newKbWordBean;
    }

    public String getKnowlegeData() {
        return knowlegeData;
    }

    public void setKnowlegeData(String knowlegeData) {
        this.knowlegeData = knowlegeData;
    }

    public Anchor getCurrentReReadStartAnchor() {
        return currentReReadStartAnchor;
    }

    public Anchor getCurrentReReadEndAnchor() {
        return currentReReadEndAnchor;
    }

    public void setCurrentReReadStartAnchor(Anchor currentReReadStartAnchor) {
        this.currentReReadStartAnchor = currentReReadStartAnchor;
    }

    public void setCurrentReReadEndAnchor(Anchor currentReReadEndAnchor) {
        this.currentReReadEndAnchor = currentReReadEndAnchor;
    }

    public void setCurrentReReadParams(NewPageJson currentReReadParams) {
        this.currentReReadParams = currentReReadParams;
    }

    public NewPageJson getEndParams() {
        return endParams;
    }

    public void setEndParams(NewPageJson endParams) {
        this.endParams = endParams;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Every post and every removeMessage call uses this field, so messages already queued on a
     * replaced handler stay there and are not cleared.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getmSingleReadVoicePath() {
        return mSingleReadVoicePath;
    }

    public void setmSingleReadVoicePath(String mSingleReadVoicePath) {
        this.mSingleReadVoicePath = mSingleReadVoicePath;
    }

    /**
     * Resets to idle: stops and drops the player, clears every repeat-range field and the page
     * lists, and empties the stored resume anchor so the next checkStartPosForCointuneRead starts
     * from the first entry. Queued messages are not removed, but the handler discards them because
     * status becomes 0. movePageCid and the page map are kept.
     */
    public void stopAllStatus() {
        status = 0;
        isNeedClearStartAndEndPoint = true;
        stopPlay();
        currentReReadStartAnchor = null;
        currentReReadEndAnchor = null;
        startParams = null;
        currentReReadParams = null;
        endParams = null;
        startReReadVoicePath = null;
        endReReadVoicePath = null;
        reReadLocalResPath = null;
        curentPageParams = null;
        mSrcClicklist = null;
        isInsert = false;
        startReReadPos = 0;
        endReReadPos = 0;
        mReReadCurrentSrcClicklist = null;
        endReReadSequence = 0;
        startReReadSequence = 0;
        mSingleReadVoicePath = null;
        SharedPreferencesUtils.setString(mcontext, "kbcontinuereadmoduleanchorpath", "");
        if (mcontext != null) {
            // The extra fromPagerTrans = 1 travels with the hide-translation broadcast; nothing is
            // sent when there is no context.
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
            intent.putExtra("fromPagerTrans", 1);
            UIHelper.sendBroadcast(mcontext, intent);
        }
    }

    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    /**
     * Asks the UI to show the page of the start anchor; the actual replay starts later from the
     * MODULE_REREAD_START_CHANGE timer.
     */
    public void jumpToStartReReadPage() {

        if (mcontext != null) {
            Log.e("xxstar", "jumpToStartReReadPage");
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound");
            UIHelper.sendBroadcast(mcontext, intent);
        }

    }

    /**
     * Ensures the start anchor comes before the end: first by page position, then by entry index
     * on the same page. For example, positions 3 and 1 swap; equal positions with sequences 4 and
     * 2 swap; equal positions and equal sequences stay as they are.
     */
    public void sortReReadData() {

        if (startReReadPos < endReReadPos) {
            //不需要任何交换
            return;
        }

        if (startReReadPos == endReReadPos) {
            if (startReReadSequence <= endReReadSequence) {
                //不需要任何交换
                return;
            }
            //要交换源数据
            changeReReadData();
            return;
        }

        if (startReReadPos > endReReadPos) {

            //需要交换源数据
            changeReReadData();
        }
    }

    //交换重读的开始和结束的数据
    public void changeReReadData() {

        NewPageJson tempParams = startParams;
        startParams = endParams;
        endParams = tempParams;

        currentReReadParams = startParams;

        String tmpData = startReReadVoicePath;
        startReReadVoicePath = endReReadVoicePath;
        endReReadVoicePath = tmpData;

        int tmpPos = startReReadPos;
        startReReadPos = endReReadPos;
        endReReadPos = tmpPos;

        int tmpDataSequence = startReReadSequence;
        startReReadSequence = endReReadSequence;
        endReReadSequence = tmpDataSequence;

        Anchor tempAnchor = currentReReadEndAnchor;
        currentReReadEndAnchor = currentReReadStartAnchor;
        currentReReadStartAnchor = tempAnchor;
    }


    boolean isRecording = false;
    boolean loadSun = true;

    public boolean isLoadSun() {
        return loadSun;
    }

    public void setLoadSun(boolean loadSun) {
        this.loadSun = loadSun;
    }

    public AudioLoader getWordAudioloader() {
        if (wordAudioloader == null) {
            wordAudioloader = new AudioLoader();
        }
        return wordAudioloader;
    }

    public void setWordAudioloader(AudioLoader wordAudioloader) {
        this.wordAudioloader = wordAudioloader;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    /**
     * Clears five step types but not MODULE_READ_NEXTPAGE_CHANGE, so a page turn that is already
     * queued survives; the synchronized keyword locks on this instance.
     */
    public synchronized void removeMessage() {

        handler.removeMessages(MODULE_CONTINUE_READ_ITEM_CHANGE);
        handler.removeMessages(MODULE_READ_ITEM_PAUSE);
        handler.removeMessages(MODULE_SINGLE_READ_ITEM_CHANGE);
        handler.removeMessages(MODULE_REREAD_ITEM_CHANGE);
        handler.removeMessages(MODULE_REREAD_START_CHANGE);
    }

    /**
     * Always replaces the list with a new one; null or empty input leaves it empty rather than
     * null, and the kept entries stay in page order.
     */
    public void filterReReadStarClickRead(List<NewPageClickRead> mSrcClicklistdata) {
        mReReadCurrentSrcClicklist = new ArrayList<>();
        if (mSrcClicklistdata != null && mSrcClicklistdata.size() > 0) {
            for (int i = 0; i < mSrcClicklistdata.size(); i++) {
                NewPageClickRead newPageClickRead = mSrcClicklistdata.get(i);
                if (newPageClickRead.getSr() == 1) {
                    mReReadCurrentSrcClicklist.add(newPageClickRead);
                }
            }
        }
    }

    /**
     * 开始重读
     *
     * @param flag 1--第一次进入重读模式，0--继续重读
     */
    public void startReRead(int flag) {

        if (newPageJsonMap == null) {
            return;
        }

        if (currentReReadParams != null && currentReReadParams.getId() != null) {

            NewPageJson currentReReadContent = newPageJsonMap.get(currentReReadParams.getId());

            if (currentReReadContent != null) {

                filterReReadStarClickRead(currentReReadContent.getClickRead());

                if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {

                    if (startReReadSequence == -1) {
                        return;
                    }

                    if (startReReadSequence == -1) {
                        return;
                    }

                    // Index guard: with 5 filtered entries only sequences 0 to 4 proceed; anything
                    // larger returns without playing or broadcasting.
                    if (startReReadSequence > mReReadCurrentSrcClicklist.size() - 1) {
                        //错误
                        return;
                    }

                    RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                    textBean_2.setX((int) mReReadCurrentSrcClicklist.get(startReReadSequence).getX());
                    textBean_2.setY((int) mReReadCurrentSrcClicklist.get(startReReadSequence).getY());
                    textBean_2.setTranslate(mReReadCurrentSrcClicklist.get(startReReadSequence).getTranslate());
                    textBean_2.setCid(mReReadCurrentSrcClicklist.get(startReReadSequence).getCid());
                    textBean_2.setText(mReReadCurrentSrcClicklist.get(startReReadSequence).getEnText());
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                    intent.putExtra("textbean", textBean_2);
                    intent.putExtra("pageNo", currentReReadParams.getId());
                    if (flag == 1) {
                        intent.putExtra("rereadfirst", true);
                    }
                    UIHelper.sendBroadcast(mcontext, intent);

                    String audioPlayPath = getAudioFileName(currentReReadParams.getBookid(), currentReReadParams.getModulename(), startReReadVoicePath);
                    Log.e("xxstar", "startReRead");
                    playReReadAudio(startReReadSequence, audioPlayPath);
                }
            }
        }
    }

    /**
     * Cid of the entry that finished last; following entries whose related marks reference it are
     * skipped, including leading entries on the next page.
     */
    private String movePageCid;

    /**
     * Index of the first entry continueReRead plays on the current repeat page.
     */
    private int currentNum = 0;

    /**
     * Starts repeat playback on the page in currentReReadParams, which must be non-null, as must
     * the page map. Leading entries linked to movePageCid are skipped, a page turn is queued if
     * every entry was linked, and otherwise the chosen entry is highlighted and played after 500
     * ms.
     */
    public void continueReRead() {

        //播放当前的音频
        currentNum = 0;
        NewPageJson newPageJson = newPageJsonMap.get(currentReReadParams.getId());
        if (newPageJson != null) {

            filterReReadStarClickRead(newPageJson.getClickRead());
            if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {

                try {
                    // Each mark equal to movePageCid adds one, and the scan stops at the first
                    // entry without related ids or without a match. For example, if entries 0 and
                    // 1 each reference it once and entry 2 does not, currentNum becomes 2.
                    if (!Judge.isEmpty(this.movePageCid)) {
                        for (int i = 0; i < mReReadCurrentSrcClicklist.size(); i++) {
                            if (Judge.isEmpty(mReReadCurrentSrcClicklist.get(i).getRelatedIds())) {
                                break;
                            }
                            boolean addNumTag = false;
                            List<RelatedId> realtioList = mReReadCurrentSrcClicklist.get(i).getRelatedIds();
                            Iterator<RelatedId> iterator = realtioList.iterator();
                            while (iterator.hasNext()) {
                                RelatedId reandId = iterator.next();
                                List<markId> reandata = reandId.getMarks();
                                for (markId Id : reandata) {
                                    if (Id.getMarkId().equals(this.movePageCid)) {
                                        ++currentNum;
                                        addNumTag = true;
                                    }
                                }
                            }
                            if (!addNumTag) {
                                break;
                            }
                        }
                    }

                    // Every entry on this page is linked to the previous clip, so a page turn is
                    // scheduled after the usual interval.
                    if (currentNum >= mReReadCurrentSrcClicklist.size()) {
                        Message message = new Message();
                        message.what = MODULE_READ_NEXTPAGE_CHANGE;
                        if (!isPause) {
                            int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                            if (interTime == 0) {
                                handler.sendMessageDelayed(message, mFirstInterTime);
                            } else {
                                handler.sendMessageDelayed(message, interTime * mInterTime);
                            }
                        }
                    }

                    RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                    textBean_2.setX((int) mReReadCurrentSrcClicklist.get(currentNum).getX());
                    textBean_2.setY((int) mReReadCurrentSrcClicklist.get(currentNum).getY());
                    textBean_2.setTranslate(mReReadCurrentSrcClicklist.get(currentNum).getTranslate());
                    textBean_2.setCid(mReReadCurrentSrcClicklist.get(currentNum).getCid());
                    textBean_2.setText(mReReadCurrentSrcClicklist.get(currentNum).getEnText());
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                    intent.putExtra("textbean", textBean_2);
                    intent.putExtra("pageNo", currentReReadParams.getId());
                    // Runs on the looper of the calling thread after 500 ms; currentNum and
                    // currentReReadParams are read when it runs, not when it is posted.
                    new Handler().postDelayed(new Runnable() {//延时播放音频
                        public void run() {
                            UIHelper.sendBroadcast(mcontext, intent);

                            if (currentReReadParams != null) {
                                String audioPlayPath = getAudioFileName(currentReReadParams.getBookid(), currentReReadParams.getModulename(), mReReadCurrentSrcClicklist.get(currentNum).getFile());
                                Log.e("xxstar", "continueReRead");
                                playReReadAudio(currentNum, audioPlayPath);
                            }

                        }
                    }, 500);
                } catch (Exception e) {

                }
            } else {
                // The page has no sr == 1 entries, so repeat mode moves straight to the next page.
                Message message = new Message();
                message.what = MODULE_READ_NEXTPAGE_CHANGE;
                if (!isPause) {
                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                    if (interTime == 0) {
                        handler.sendMessageDelayed(message, mFirstInterTime);
                    } else {
                        handler.sendMessageDelayed(message, interTime * mInterTime);
                    }
                }
            }
        }
    }

    /**
     * Sets currentPos, requests transient audio focus and stops the previous clip. If the file
     * exists, completion behavior depends on the position: the range's end clip loops back to the
     * start, and any other clip advances within the page or turns the page. A missing file turns
     * the page. A null currentReReadParams or endParams makes the outer catch end the call
     * silently.
     */
    public void playReReadAudio(int pos, String playPath) {

        try {

            if (mcontext == null) {
                return;
            }
            this.currentPos = pos;

            AudioManager manger = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            manger.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (audioLoader == null) {
                audioLoader = new AudioLoader();
            } else {
                audioLoader.stop();
            }

            File file = new File(playPath);
            if (file.exists()) {

                // Page ids decide whether the end anchor can lie on this page; only then is the
                // played path compared with the resolved end path.
                if (currentReReadParams.getId() != null && currentReReadParams.getId() != null) {
                    if (currentReReadParams.getId().equals(endParams.getId())) {
                        String tempPlayPath = getAudioFileName(endParams.getBookid(), endParams.getModulename(), endReReadVoicePath);
                        // Both sides are resolved through getAudioFileName, so the comparison is
                        // between full local paths built from the same book and module of
                        // endParams.
                        if (playPath.equals(tempPlayPath)) {
                            audioLoader.play(playPath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    Log.e("xxstar", "onCompletion");
                                    Message message = new Message();
                                    message.what = MODULE_REREAD_START_CHANGE;

                                    // Pause and status are read when the clip finishes; if paused
                                    // or no longer in repeat mode, nothing is queued and the loop
                                    // stops.
                                    if (!isPause) {

                                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                        if (status == 2) {
                                            Log.e("xxstar", "123");
                                            if (interTime == 0) {
                                                handler.sendMessageDelayed(message, mFirstInterTime);
                                            } else {
                                                handler.sendMessageDelayed(message, interTime * mInterTime);
                                            }
                                        }

                                    }
                                }
                            });
                        } else {
                            audioLoader.play(playPath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    // Not the end clip: advance within this page with the same
                                    // skipping rules as continuous mode.
                                    if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {

                                        // Recording the finished entry's cid lets the scan below,
                                        // and continueReRead on the next page, skip entries linked
                                        // to it.
                                        movePageCid = mReReadCurrentSrcClicklist.get(currentPos).getCid();
                                        //判断是否播放完毕
                                        if (currentPos >= mReReadCurrentSrcClicklist.size() - 1) {
                                            //跳转页面
                                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                            UIHelper.sendBroadcast(mcontext, intent);
                                            Message message = new Message();
                                            message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                            if (!isPause) {
                                                int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                if (interTime == 0) {
                                                    handler.sendMessageDelayed(message, mFirstInterTime);
                                                } else {
                                                    handler.sendMessageDelayed(message, interTime * mInterTime);
                                                }
                                            }
                                        } else {
                                            //播放下一条音频
                                            int tempPos = currentPos + 1;

                                            // Advances currentPos once per mark that references
                                            // the finished cid and stops at the first unlinked
                                            // entry. For example, from currentPos 2, if entry 3
                                            // references entry 2's cid and entry 4 does not,
                                            // currentPos becomes 3 and entry 4 is chosen next.
                                            for (int i = tempPos; i < mReReadCurrentSrcClicklist.size(); i++) {
                                                if (Judge.isEmpty(mReReadCurrentSrcClicklist.get(i).getRelatedIds())) {
                                                    break;
                                                }
                                                boolean addNumTag = false;
                                                List<RelatedId> realtioList = mReReadCurrentSrcClicklist.get(i).getRelatedIds();
                                                Iterator<RelatedId> iterator = realtioList.iterator();
                                                while (iterator.hasNext()) {
                                                    RelatedId reandId = iterator.next();
                                                    List<markId> reandata = reandId.getMarks();
                                                    for (markId Id : reandata) {
                                                        if (Id.getMarkId().equals(movePageCid)) {
                                                            ++currentPos;
                                                            addNumTag = true;
                                                        }
                                                    }
                                                }
                                                if (!addNumTag) {
                                                    break;
                                                }
                                            }
                                            // The scan reached or passed the last index, so the
                                            // page is finished.
                                            if (currentPos >= mReReadCurrentSrcClicklist.size() - 1) {
                                                //跳转页面
                                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                                UIHelper.sendBroadcast(mcontext, intent);
                                                Message message = new Message();
                                                message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                                if (!isPause) {
                                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                    if (interTime == 0) {
                                                        handler.sendMessageDelayed(message, mFirstInterTime);
                                                    } else {
                                                        handler.sendMessageDelayed(message, interTime * mInterTime);
                                                    }
                                                }
                                                return;
                                            }
                                            // Only one entry with an empty file is stepped over:
                                            // if entry 4 has no file, playPos becomes 5 without
                                            // checking 5 again.
                                            int playPos = currentPos + 1;
                                            try {
                                                if (StringUtils.isEmpty(mReReadCurrentSrcClicklist.get(playPos).getFile())) {
                                                    playPos++;
                                                }

                                                // Stepping over the empty entry ran off the end of
                                                // the list, which also means the page is done.
                                                if (playPos > mReReadCurrentSrcClicklist.size() - 1) {
                                                    //跳转页面
                                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                                    UIHelper.sendBroadcast(mcontext, intent);
                                                    Message message = new Message();
                                                    message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                                    if (!isPause) {
                                                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                        if (interTime == 0) {
                                                            handler.sendMessageDelayed(message, mFirstInterTime);
                                                        } else {
                                                            handler.sendMessageDelayed(message, interTime * mInterTime);
                                                        }
                                                    }
                                                    return;
                                                }

                                                String playPath = mReReadCurrentSrcClicklist.get(playPos).getFile();
                                                //发送广播---跳转到指定播放读--并且播放语音
                                                RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                                                textBean_2.setX((int) mReReadCurrentSrcClicklist.get(playPos).getX());
                                                textBean_2.setY((int) mReReadCurrentSrcClicklist.get(playPos).getY());
                                                textBean_2.setTranslate(mReReadCurrentSrcClicklist.get(playPos).getTranslate());
                                                textBean_2.setCid(mReReadCurrentSrcClicklist.get(playPos).getCid());
                                                // The message carries the next entry's path, index
                                                // and highlight (without text) to the
                                                // MODULE_REREAD_ITEM_CHANGE case, which broadcasts
                                                // it and calls back into this method.
                                                Message message = new Message();
                                                message.what = MODULE_REREAD_ITEM_CHANGE;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("respath", playPath);
                                                bundle.putInt("id", playPos);
                                                bundle.putSerializable("textbean", textBean_2);
                                                message.setData(bundle);
                                                if (!isPause) {
                                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                    if (interTime == 0) {
                                                        handler.sendMessageDelayed(message, mFirstInterTime);
                                                    } else {
                                                        handler.sendMessageDelayed(message, interTime * mInterTime);
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Current page differs from the end page, so no clip here can end the
                        // range; the same advance-or-turn logic keeps the range flowing page by
                        // page until the end page is reached.
                        audioLoader.play(playPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {

                                    movePageCid = mReReadCurrentSrcClicklist.get(currentPos).getCid();
                                    //判断是否播放完毕
                                    if (currentPos >= mReReadCurrentSrcClicklist.size() - 1) {
                                        //跳转页面
                                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                        UIHelper.sendBroadcast(mcontext, intent);
                                        Message message = new Message();
                                        message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                        if (!isPause) {
                                            int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                            if (interTime == 0) {
                                                handler.sendMessageDelayed(message, mFirstInterTime);
                                            } else {
                                                handler.sendMessageDelayed(message, interTime * mInterTime);
                                            }
                                        }
                                    } else {
                                        //播放下一条音频
                                        int tempPos = currentPos + 1;

                                        for (int i = tempPos; i < mReReadCurrentSrcClicklist.size(); i++) {
                                            if (Judge.isEmpty(mReReadCurrentSrcClicklist.get(i).getRelatedIds())) {
                                                break;
                                            }
                                            boolean addNumTag = false;
                                            List<RelatedId> realtioList = mReReadCurrentSrcClicklist.get(i).getRelatedIds();
                                            Iterator<RelatedId> iterator = realtioList.iterator();
                                            while (iterator.hasNext()) {
                                                RelatedId reandId = iterator.next();
                                                List<markId> reandata = reandId.getMarks();
                                                for (markId Id : reandata) {
                                                    if (Id.getMarkId().equals(movePageCid)) {
                                                        ++currentPos;
                                                        addNumTag = true;
                                                    }
                                                }
                                            }
                                            if (!addNumTag) {
                                                break;
                                            }
                                        }
                                        if (currentPos >= mReReadCurrentSrcClicklist.size() - 1) {
                                            //跳转页面
                                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                            UIHelper.sendBroadcast(mcontext, intent);
                                            Message message = new Message();
                                            message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                            if (!isPause) {
                                                int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                if (interTime == 0) {
                                                    handler.sendMessageDelayed(message, mFirstInterTime);
                                                } else {
                                                    handler.sendMessageDelayed(message, interTime * mInterTime);
                                                }
                                            }
                                            return;
                                        }
                                        int playPos = currentPos + 1;
                                        try {
                                            if (StringUtils.isEmpty(mReReadCurrentSrcClicklist.get(playPos).getFile())) {
                                                playPos++;
                                            }

                                            if (playPos > mReReadCurrentSrcClicklist.size() - 1) {
                                                //跳转页面
                                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                                UIHelper.sendBroadcast(mcontext, intent);
                                                Message message = new Message();
                                                message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                                if (!isPause) {
                                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                    if (interTime == 0) {
                                                        handler.sendMessageDelayed(message, mFirstInterTime);
                                                    } else {
                                                        handler.sendMessageDelayed(message, interTime * mInterTime);
                                                    }
                                                }
                                                return;
                                            }

                                            String playPath = mReReadCurrentSrcClicklist.get(playPos).getFile();
                                            //发送广播---跳转到指定播放读--并且播放语音
                                            RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                                            textBean_2.setX((int) mReReadCurrentSrcClicklist.get(playPos).getX());
                                            textBean_2.setY((int) mReReadCurrentSrcClicklist.get(playPos).getY());
                                            textBean_2.setTranslate(mReReadCurrentSrcClicklist.get(playPos).getTranslate());
                                            textBean_2.setCid(mReReadCurrentSrcClicklist.get(playPos).getCid());
                                            Message message = new Message();
                                            message.what = MODULE_REREAD_ITEM_CHANGE;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("respath", playPath);
                                            bundle.putInt("id", playPos);
                                            bundle.putSerializable("textbean", textBean_2);
                                            message.setData(bundle);
                                            if (!isPause) {
                                                int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                if (interTime == 0) {
                                                    handler.sendMessageDelayed(message, mFirstInterTime);
                                                } else {
                                                    handler.sendMessageDelayed(message, interTime * mInterTime);
                                                }
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Missing local file: the UI is refreshed and the next page is queued instead
                    // of playing.
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mcontext, intent);
                    Message message = new Message();
                    message.what = MODULE_READ_NEXTPAGE_CHANGE;
                    if (!isPause) {
                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                        if (interTime == 0) {
                            handler.sendMessageDelayed(message, mFirstInterTime);
                        } else {
                            handler.sendMessageDelayed(message, interTime * mInterTime);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * @param pageId 页面id
     * @param object 页面数据
     */
    public void setPointAudioParams(String pageId, NewPageJson object) {
        if (newPageJsonMap == null) {
            newPageJsonMap = new HashMap<>();
        }
        newPageJsonMap.put(pageId, object);
    }

    /**
     * Jumps continuous playback to the current page's entry whose raw file path equals filePath.
     * It refilters the page, highlights the entry after 1000 ms, tells the UI playback is not
     * paused, clears queued steps and plays the entry through playContinueItem. isInsert is raised
     * during the jump so queued continuous steps are dropped by the handler.
     */
    public void insertAndPlayCotinueRead(String filePath) {

        if (mcontext == null) {
            return;
        }

        if (newPageJsonMap != null && curentPageParams != null && curentPageParams.getId() != null) {
            NewPageJson newPageJson = newPageJsonMap.get(curentPageParams.getId());
            if (newPageJson != null) {
                filterClickRead(newPageJson.getClickRead());
            }
        }
        isInsert = true;
        //查找播放的那条音频
        if (mSrcClicklist != null && mSrcClicklist.size() > 0) {
            // Local index that shadows the field; playContinueItem stores the chosen value into
            // the field.
            int currentPos = -1;
            for (int i = 0; i < mSrcClicklist.size(); i++) {
                // The per-entry try means an entry with a null file throws inside equals and is
                // simply skipped.
                try {
                    if (mSrcClicklist.get(i).getFile().equals(filePath)) {
                        currentPos = i;
                        break;
                    }
                } catch (Exception e) {

                }
            }
            if (currentPos != -1) {
                //发送广播---跳转到指定播放读--并且播放语音
                RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                textBean_2.setX((int) mSrcClicklist.get(currentPos).getX());
                textBean_2.setY((int) mSrcClicklist.get(currentPos).getY());
                textBean_2.setTranslate(mSrcClicklist.get(currentPos).getTranslate());
                textBean_2.setCid(mSrcClicklist.get(currentPos).getCid());
                textBean_2.setText(mSrcClicklist.get(currentPos).getEnText());
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                intent.putExtra("textbean", textBean_2);
                intent.putExtra("pageNo", curentPageParams.getId());
                final Intent finalIntent = intent;
                // The highlight broadcast is delayed by 1000 ms while playback below starts at
                // once.
                new Handler().postDelayed(new Runnable() {//延时发送广播
                    public void run() {
                        UIHelper.sendBroadcast(mcontext, finalIntent);
                    }
                }, 1000);

                Intent intent4 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view");
                intent4.putExtra("ispausemodulestate", false);
                UIHelper.sendBroadcast(mcontext, intent4);

                // Removes steps already queued by the clip being interrupted so they cannot play
                // over the jumped-to entry.
                removeMessage();
                playContinueItem(currentPos, getAudioFileName(curentPageParams.getBookid(), curentPageParams.getModulename(), filePath), filePath);
                isInsert = false;
            }
            return;
        }
    }

    /**
     * Maps a relative path to the download folder. For "audio/a.mp3" the result is
     * <download>/<book>/<unit>/audio/ followed by ResUNZip.MD5 of "a.mp3" with the SDK key. Middle
     * segments are dropped ("a/b/c.mp3" uses folder "a"), a path with no slash uses the file name
     * as folder too, and a null or empty path gives "".
     */
    public String getAudioFileName(String bookFileName, String unitname, String vedioPath) {

        if (StringUtils.isEmpty(vedioPath)) {
            return "";
        }
        String tempArr[] = vedioPath.split("/");
        String tempMD5 = ResUNZip.MD5(tempArr[tempArr.length - 1], UniNseSDK.getInstance().getAesKey());
        String audioFileName = DlManager.getInstance().getDownLoadPath() + File.separator +
                bookFileName + File.separator + unitname + File.separator + tempArr[0] + File.separator + tempMD5;
        return audioFileName;
    }

    /**
     * Plays filePath as given, without getAudioFileName: a path containing "http" anywhere is
     * streamed, and anything else plays only if the file exists. On completion, while status is 3
     * and not paused, the same path is queued again so it loops. A missing local file plays
     * nothing and queues nothing.
     */
    public void playSingleRead(String filePath, final String trans) {
        if (mcontext == null) {
            return;
        }
        mSingleReadVoicePath = filePath;

        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        } else {
            audioLoader.stop();
        }
        if (mSingleReadVoicePath.contains("http")) {
            try {
                AudioManager manger = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                manger.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                audioLoader.play(mSingleReadVoicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (status == 3) {
                                if (!isPause) {
                                    Message message = new Message();
                                    message.what = MODULE_SINGLE_READ_ITEM_CHANGE;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("respath", mSingleReadVoicePath);
                                    bundle.putString("trans", trans);
                                    message.setData(bundle);

                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    // stopAllStatus sets the path to null, so a clip finishing
                                    // after a stop does not restart the loop.
                                    if (mSingleReadVoicePath != null) {
                                        if (interTime == 0) {
                                            handler.sendMessageDelayed(message, mFirstInterTime);
                                        } else {
                                            handler.sendMessageDelayed(message, interTime * mInterTime);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {

            }
        } else {
            File file = new File(mSingleReadVoicePath);
            if (file.exists()) {
                try {
                    AudioManager manger = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    manger.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    audioLoader.play(mSingleReadVoicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                if (status == 3) {
                                    if (!isPause) {
                                        Message message = new Message();
                                        message.what = MODULE_SINGLE_READ_ITEM_CHANGE;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("respath", mSingleReadVoicePath);
                                        bundle.putString("trans", trans);
                                        message.setData(bundle);

                                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                        if (mSingleReadVoicePath != null) {
                                            if (interTime == 0) {
                                                handler.sendMessageDelayed(message, mFirstInterTime);
                                            } else {
                                                handler.sendMessageDelayed(message, interTime * mInterTime);
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        }
    }

    //从连读音频里筛选出听音频
    public void filterClickRead(List<NewPageClickRead> mSrcClicklistdata) {
        mSrcClicklist = new ArrayList<>();
        if (mSrcClicklistdata != null && mSrcClicklistdata.size() > 0) {
            for (int i = 0; i < mSrcClicklistdata.size(); i++) {
                NewPageClickRead newPageClickRead = mSrcClicklistdata.get(i);
                if (newPageClickRead.getSr() == 1) {
                    mSrcClicklist.add(newPageClickRead);
                }
            }
        }

    }

    /**
     * Entry point for continuous mode that resumes from the stored anchor, the raw path of the
     * last clip started by playContinueItem. With no anchor, or when the anchor is not on the
     * current page, it starts from the top through playCointuneRead; otherwise it jumps to that
     * entry through insertAndPlayCotinueRead.
     */
    public void checkStartPosForCointuneRead() {

        if (mcontext == null) {
            return;
        }

        String savePath = SharedPreferencesUtils.getString(mcontext, "kbcontinuereadmoduleanchorpath", "");
        if (savePath.equals("")) {
            playCointuneRead();
        } else {
            if (newPageJsonMap != null && curentPageParams != null && curentPageParams.getId() != null) {
                NewPageJson newPageJson = newPageJsonMap.get(curentPageParams.getId());
                if (newPageJson != null) {
                    filterClickRead(newPageJson.getClickRead());
                    if (mSrcClicklist != null && mSrcClicklist.size() > 0) {

                        int currentPos = -1;
                        for (int i = 0; i < mSrcClicklist.size(); i++) {
                            try {
                                if (mSrcClicklist.get(i).getFile().equals(savePath)) {
                                    currentPos = i;
                                    break;
                                }
                            } catch (Exception e) {

                            }
                        }
                        if (currentPos == -1) {
                            playCointuneRead();
                        } else {
                            //可以将这个插入的数据--移动到可播放的数据中来
                            insertAndPlayCotinueRead(savePath);
                            return;
                        }
                    } else {
                        playCointuneRead();
                    }
                }
            } else {
                playCointuneRead();
            }
        }
    }

    /**
     * Starts continuous mode at the first entry of the current page that has a file. With no page
     * data or no sr == 1 entries it refreshes the UI and queues the next page instead.
     */
    public void playCointuneRead() {
        //播放连读的
        if (mcontext == null) {
            return;
        }
        Log.e("xxxxaaaasccc", "playCoin-tuneRead");
        if (newPageJsonMap == null || curentPageParams == null || curentPageParams.getId() == null) {
            //跳转页面
            Log.e("xxxadahuh", "playCointuneRead-->下一页");
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
            UIHelper.sendBroadcast(mcontext, intent);

            Message message = new Message();
            message.what = MODULE_READ_NEXTPAGE_CHANGE;

            if (!isPause) {
                int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);

                if (interTime == 0) {
                    handler.sendMessageDelayed(message, mFirstInterTime);
                } else {
                    handler.sendMessageDelayed(message, interTime * mInterTime);
                }
            }

        } else {
            NewPageJson newPageJson = newPageJsonMap.get(curentPageParams.getId());
            if (newPageJson != null) {
                filterClickRead(newPageJson.getClickRead());

                if (mSrcClicklist != null && mSrcClicklist.size() > 0) {
                    try {
                        //创建 MediaPlayer
                        if (audioLoader == null) {
                            audioLoader = new AudioLoader();
                        }
                        String playPath = "";
                        if (curentPageParams != null) {
                            int currentPos = 0;
                            //找到第一条有音频的
                            if (mSrcClicklist != null && mSrcClicklist.size() == 1 || mSrcClicklist.size() - 1 > 0) {
                                for (int i = 0; i < mSrcClicklist.size(); i++) {
                                    playPath = mSrcClicklist.get(i).getFile();
                                    if (!StringUtils.isEmpty(playPath)) {
                                        currentPos = i;
                                        break;
                                    }
                                }
                            }

                            //发送广播---跳转到指定播放读--并且播放语音
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                            RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                            textBean_2.setX((int) mSrcClicklist.get(currentPos).getX());
                            textBean_2.setY((int) mSrcClicklist.get(currentPos).getY());
                            textBean_2.setTranslate(mSrcClicklist.get(currentPos).getTranslate());
                            textBean_2.setCid(mSrcClicklist.get(currentPos).getCid());
                            textBean_2.setText(mSrcClicklist.get(currentPos).getEnText());

                            intent.putExtra("textbean", textBean_2);
                            intent.putExtra("pageNo", curentPageParams.getId());
                            final Intent finalIntent = intent;
                            // The highlight is posted with a 10 ms delay, and Thread.sleep then
                            // blocks the calling thread for 100 ms before playback starts.
                            new Handler().postDelayed(new Runnable() {//延时发送广播
                                public void run() {
                                    UIHelper.sendBroadcast(mcontext, finalIntent);
                                }
                            }, 10);
                            Thread.sleep(100);

                            String audioPlayPath = getAudioFileName(curentPageParams.getBookid(), curentPageParams.getModulename(), playPath);

                            playContinueItem(currentPos, audioPlayPath, playPath);

                        }
                    } catch (Exception e) {

                    }
                } else {
                    //跳转页面
                    Log.e("xxxadahuh", "playCointuneRead-->下一页");
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mcontext, intent);
                    Message message = new Message();
                    message.what = MODULE_READ_NEXTPAGE_CHANGE;
                    if (!isPause) {
                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                        if (interTime == 0) {
                            handler.sendMessageDelayed(message, mFirstInterTime);
                        } else {
                            handler.sendMessageDelayed(message, interTime * mInterTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays entry pos of mSrcClicklist from the resolved playPath and stores the raw savePath as
     * the resume anchor. On completion it skips entries linked to the finished one, records
     * movePageCid, and either queues the next entry with a file or turns the page. mSrcClicklist
     * must already be filled by filterClickRead.
     */
    public void playContinueItem(int pos, String playPath, String savePath) {

        if (mcontext == null) {
            return;
        }
        this.currentPos = pos;
        //从页首开始时，跳过与上一条已播放内容相关联的条目
        if (pos == 0 && !Judge.isEmpty(movePageCid) && currentPos < mSrcClicklist.size()) {
            for (int i = currentPos; i < mSrcClicklist.size(); i++) {
                if (Judge.isEmpty(mSrcClicklist.get(i).getRelatedIds())) {
                    break;
                }
                boolean addNumTag = false;
                List<RelatedId> realtioList = mSrcClicklist.get(i).getRelatedIds();
                Iterator<RelatedId> iterator = realtioList.iterator();
                while (iterator.hasNext()) {
                    RelatedId reandId = iterator.next();
                    List<markId> reandata = reandId.getMarks();
                    for (markId Id : reandata) {
                        if (Id.getMarkId().equals(movePageCid)) {
                            ++currentPos;
                            addNumTag = true;
                        }
                    }
                }
                if (!addNumTag) {
                    break;
                }
            }
            // At least one leading entry was skipped, so playback is handed to a queued step (or a
            // page turn) and this call plays nothing itself.
            if (currentPos != 0) {
                movePageCid = "";
                if (currentPos >= mSrcClicklist.size()) {
                    //跳转页面
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mcontext, intent);
                    Message message = new Message();
                    Log.e("xxxadahuh", "playContinueItem-->播放完毕，发送广播");
                    message.what = MODULE_READ_NEXTPAGE_CHANGE;

                    if (!isPause) {
                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                        if (interTime == 0) {
                            handler.sendMessageDelayed(message, mFirstInterTime);
                        } else {
                            handler.sendMessageDelayed(message, interTime * mInterTime);
                        }
                    }
                    return;
                }
                try {
                    String nextPath = mSrcClicklist.get(currentPos).getFile();
                    // Records the cid of the entry about to play so the skip logic after it
                    // compares against that entry.
                    movePageCid = mSrcClicklist.get(currentPos).getCid();
                    //发送广播---跳转到指定播放读--并且播放语音
                    RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                    textBean_2.setX((int) mSrcClicklist.get(currentPos).getX());
                    textBean_2.setY((int) mSrcClicklist.get(currentPos).getY());
                    textBean_2.setTranslate(mSrcClicklist.get(currentPos).getTranslate());
                    textBean_2.setCid(mSrcClicklist.get(currentPos).getCid());
                    Message message = new Message();
                    message.what = MODULE_CONTINUE_READ_ITEM_CHANGE;
                    Bundle bundle = new Bundle();
                    bundle.putString("respath", nextPath);
                    // The id is the non-zero currentPos, so the handler's call back into this
                    // method does not repeat the page-start skip.
                    bundle.putInt("id", currentPos);
                    bundle.putSerializable("textbean", textBean_2);
                    message.setData(bundle);
                    if (!isPause) {
                        int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                        if (interTime == 0) {
                            handler.sendMessageDelayed(message, mFirstInterTime);
                        } else {
                            handler.sendMessageDelayed(message, interTime * mInterTime);
                        }
                    }
                } catch (Exception e) {

                }
                return;
            }
        }
        // Stored before playback starts, so a later checkStartPosForCointuneRead can resume at
        // this entry even if the clip is interrupted.
        SharedPreferencesUtils.setString(mcontext, "kbcontinuereadmoduleanchorpath", savePath);
        try {
            AudioManager manger = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            manger.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (audioLoader == null) {
                audioLoader = new AudioLoader();
            } else {
                audioLoader.stop();
            }

            File file = new File(playPath);
            if (file.exists()) {
                audioLoader.play(playPath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (mSrcClicklist != null && mSrcClicklist.size() > 0) {

                            // Skipping only applies when there is an entry after the finished one.
                            if (currentPos < mSrcClicklist.size() - 1) {
                                String tempCid = mSrcClicklist.get(currentPos).getCid();
                                //跳过与当前条目相关联的条目
                                for (int i = currentPos + 1; i < mSrcClicklist.size(); i++) {
                                    if (Judge.isEmpty(mSrcClicklist.get(i).getRelatedIds())) {
                                        break;
                                    }
                                    boolean addNumTag = false;
                                    List<RelatedId> realtioList = mSrcClicklist.get(i).getRelatedIds();
                                    Iterator<RelatedId> iterator = realtioList.iterator();
                                    while (iterator.hasNext()) {
                                        RelatedId reandId = iterator.next();
                                        List<markId> reandata = reandId.getMarks();
                                        for (markId Id : reandata) {
                                            // Compares with the finished entry's cid, not
                                            // movePageCid; each matching mark moves currentPos
                                            // forward by one.
                                            if (Id.getMarkId().equals(tempCid)) {
                                                ++currentPos;
                                                addNumTag = true;
                                            }
                                        }
                                    }
                                    if (!addNumTag) {
                                        break;
                                    }
                                }
                            }
                            // After skipping, this is the cid of the last skipped entry, or of the
                            // finished one if none were skipped; the next page's index-0 check
                            // uses it.
                            movePageCid = mSrcClicklist.get(currentPos).getCid();
                            // With 5 entries, reaching index 4 means the page is done and the next
                            // page is queued after the interval.
                            if (currentPos >= mSrcClicklist.size() - 1) {
                                //跳转页面
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                UIHelper.sendBroadcast(mcontext, intent);
                                Message message = new Message();
                                Log.e("xxxadahuh", "playContinueItem-->播放完毕，发送广播");
                                message.what = MODULE_READ_NEXTPAGE_CHANGE;

                                if (!isPause) {
                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (interTime == 0) {
                                        handler.sendMessageDelayed(message, mFirstInterTime);
                                    } else {
                                        handler.sendMessageDelayed(message, interTime * mInterTime);
                                    }
                                }
                                return;
                            }
                            //播放下一条音频
                            currentPos++;
                            // Steps past entries with empty files and checks the bound after each
                            // step. For example, with 5 entries, currentPos 2 goes to 3 (empty),
                            // then 4 (empty), then 5, which ends the loop and leads to a page
                            // turn.
                            while (Judge.isEmpty(mSrcClicklist.get(currentPos).getFile())) {
                                currentPos++;
                                if (currentPos >= mSrcClicklist.size()) {
                                    break;
                                }
                            }
                            // Every remaining entry had no file, so the page is finished.
                            if (currentPos >= mSrcClicklist.size()) {
                                //跳转页面
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                UIHelper.sendBroadcast(mcontext, intent);
                                Message message = new Message();
                                message.what = MODULE_READ_NEXTPAGE_CHANGE;
                                if (!isPause) {
                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (interTime == 0) {
                                        handler.sendMessageDelayed(message, mFirstInterTime);
                                    } else {
                                        handler.sendMessageDelayed(message, interTime * mInterTime);
                                    }
                                }
                                return;
                            }
                            try {

                                String playPath = mSrcClicklist.get(currentPos).getFile();
                                //发送广播---跳转到指定播放读--并且播放语音
                                RespBookPageConfig.TextBean textBean_2 = new RespBookPageConfig.TextBean();
                                textBean_2.setX((int) mSrcClicklist.get(currentPos).getX());
                                textBean_2.setY((int) mSrcClicklist.get(currentPos).getY());
                                textBean_2.setTranslate(mSrcClicklist.get(currentPos).getTranslate());
                                textBean_2.setCid(mSrcClicklist.get(currentPos).getCid());
                                // The step is handled by MODULE_CONTINUE_READ_ITEM_CHANGE, which
                                // broadcasts the highlight and calls this method again with the
                                // new index.
                                Message message = new Message();
                                message.what = MODULE_CONTINUE_READ_ITEM_CHANGE;
                                Bundle bundle = new Bundle();
                                bundle.putString("respath", playPath);
                                bundle.putInt("id", currentPos);
                                bundle.putSerializable("textbean", textBean_2);
                                message.setData(bundle);
                                if (!isPause) {
                                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (interTime == 0) {
                                        handler.sendMessageDelayed(message, mFirstInterTime);
                                    } else {
                                        handler.sendMessageDelayed(message, interTime * mInterTime);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            } else {
                //跳转页面
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mcontext, intent);

                Message message = new Message();
                message.what = MODULE_READ_NEXTPAGE_CHANGE;

                if (!isPause) {
                    int interTime = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                    if (interTime == 0) {
                        handler.sendMessageDelayed(message, mFirstInterTime);
                    } else {
                        handler.sendMessageDelayed(message, interTime * mInterTime);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards, unless
     * the setter has replaced it.
     */
    public static NewKBStandantPointAudioManager getInstance() {
        if (mNewKBStandantPointAudioManager == null) {
            synchronized (NewKBStandantPointAudioManager.class) {
                if (mNewKBStandantPointAudioManager == null) {
                    mNewKBStandantPointAudioManager = new NewKBStandantPointAudioManager();
                }
            }
        }
        return mNewKBStandantPointAudioManager;
    }

    /**
     * Stops and releases the player and drops it, then gives up audio focus; unlike onDestroy it
     * keeps the status, the queued messages and the context.
     */
    public void destroy() {
        if (audioLoader != null) {
            audioLoader.stopAndRelease();
            audioLoader = null;
        }
        abandonFocus();
    }

    /**
     * Passes the same null listener that every requestAudioFocus call here uses; does nothing
     * without a context.
     */
    private void abandonFocus() {
        if (mcontext != null) {
            AudioManager am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public String getLocalResPath() {
        return localResPath;
    }

    public int getStartReReadSequence() {
        return startReReadSequence;
    }

    public void setStartReReadSequence(int startReReadSequence) {
        this.startReReadSequence = startReReadSequence;
    }

    public int getEndReReadSequence() {
        return endReReadSequence;
    }

    public boolean isNeedClearStartAndEndPoint() {
        return isNeedClearStartAndEndPoint;
    }

    public void setNeedClearStartAndEndPoint(boolean needClearStartAndEndPoint) {
        isNeedClearStartAndEndPoint = needClearStartAndEndPoint;
    }

    public void setEndReReadSequence(int endReReadSequence) {
        this.endReReadSequence = endReReadSequence;
    }

    public void setLocalResPath(String localResPath) {
        this.localResPath = localResPath;
    }

    public String getStartReReadVoicePath() {
        return startReReadVoicePath;
    }

    /**
     * Full teardown: pauses and stops the player, resets every mode field through stopAllStatus,
     * clears the flags and queued steps, then drops the context. The anchor reset must run before
     * mcontext becomes null, and afterwards every play method returns early until setMcontext is
     * called again.
     */
    public void onDestroy() {
        if (audioLoader != null) {
            if (audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().pause();
                audioLoader.stop();
            }
        }
        stopAllStatus();
        isShowTranslate = false;
        isGenDu = false;
        removeMessage();
        SharedPreferencesUtils.setString(mcontext, "kbcontinuereadmoduleanchorpath", "");
        mcontext = null;
    }

    public void setStartReReadVoicePath(String startReReadVoicePath) {
        this.startReReadVoicePath = startReReadVoicePath;
    }

    public String getEndReReadVoicePath() {
        return endReReadVoicePath;
    }

    public void setEndReReadVoicePath(String endReReadVoicePath) {
        this.endReReadVoicePath = endReReadVoicePath;
    }

    public String getReReadLocalResPath() {
        return reReadLocalResPath;
    }

    public void setReReadLocalResPath(String reReadLocalResPath) {
        this.reReadLocalResPath = reReadLocalResPath;
    }

    public List<NewPageClickRead> getmReReadCurrentSrcClicklist() {
        return mReReadCurrentSrcClicklist;
    }

    /**
     * Handler cases and completion listeners read this flag when they run; clearing it does not
     * restart a chain that was already dropped.
     */
    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Read by the handler when each message is delivered, so changing it affects steps that are
     * already queued.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    private boolean isSearch = false;

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public int getEndReReadPos() {
        return endReReadPos;
    }

    public void setEndReReadPos(int endReReadPos) {
        this.endReReadPos = endReReadPos;
    }

    /**
     * Pauses the clip but leaves status, the loader and queued steps as they are; a queued step
     * can still start the next clip unless isPause is also set.
     */
    public void pauseAudioLoader() {
        if (audioLoader != null) {
            if (audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().pause();
            }
        }
    }


    /**
     * The loader is stopped and dropped only when it has a MediaPlayer; audio focus is abandoned
     * in either case.
     */
    public void stopPlay() {
        if (audioLoader != null) {
            if (audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().pause();
                audioLoader.stop();
                audioLoader = null;
            }
        }
        abandonFocus();
    }

    /**
     * Creates the shared player on demand, so callers never get null here.
     */
    public AudioLoader getAudioLoader() {
        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        }
        return audioLoader;
    }

    public void setAudioLoader(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
    }

    public Context getMcontext() {
        return mcontext;
    }

    public int getStartReReadPos() {
        return startReReadPos;
    }

    public void setStartReReadPos(int startReReadPos) {
        this.startReReadPos = startReReadPos;
    }

    /**
     * Must be set before any playback call; the play methods return immediately while it is null,
     * and onDestroy clears it.
     */
    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }

    public String getOnLinePlayAudio() {
        return onLinePlayAudio;
    }

    /**
     * Delay used between steps when the stored interval setting is 0.
     */
    public int getmFirstInterTime() {
        return mFirstInterTime;
    }

    /**
     * Per-unit multiplier applied to a non-zero stored interval setting.
     */
    public int getmInterTime() {
        return mInterTime;
    }
}
