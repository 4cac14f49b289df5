/*
 * Drives audio playback for a touch-read page in three modes: continuous reading through a page's
 * click-read items, looping one item, and repeating a start-to-end range that can span pages.
 * Per-page data sits in a map keyed by page realNo. An item's audio path is either a base URL plus
 * the item's audio name, for module names containing Star, or a file that ResUNZip resolves from
 * the book's download folder. Each completion listener queues the next step as a Handler message
 * after a user-set interval, and the handler drops it when paused or when status is 0 or -1. The
 * UI learns of progress only through broadcasts.
 */
package com.minobex.ns.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.PointAudioParams;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.NewDownLoadDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.sdk.UniNseSDK;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton reached through getInstance. All three modes share one AudioLoader, one
 * Handler and the context given to setMcontext. Each play path stops the shared loader before
 * starting, so starting any mode cuts off whatever another mode was playing.
 */
public class NewStandantPointAudioManager {

    /**
     * Created lazily by getInstance and assigned nowhere else, so state persists across screens
     * until stopAllStatus or onDestroy clears it.
     */
    private static NewStandantPointAudioManager mNewStandantPointAudioManager;
    /**
     * Per-page playback data keyed by the page's realNo. setPointAudioParams fills it and
     * setPointAudioParamsMap replaces it whole. It is null until the first put, so every reader
     * checks for null first. Landscape re-read looks up the realNo with "1" appended.
     */
    private HashMap<String, PointAudioParams> pointAudioParamsMap;
    /**
     * Prefix joined to an item's audio name when the page's module name contains Star. Those items
     * stream over HTTP and are never resolved through ResUNZip.
     */
    private final String onLinePlayAudio = "https://cdn.example/books/jh1_V2/audio/";

    /**
     * Page that continuous reading walks through. Its realNo selects the map entry, and its module
     * name chooses between streamed and unpacked audio for every item.
     */
    private PageParams curentPageParams;
    /**
     * Anchors for the re-read range, held for callers through the accessors below.
     */
    Anchor currentReReadStartAnchor;
    Anchor currentReReadEndAnchor;
    /**
     * Folder of the continuous-reading page's unpacked resources: the book's download path, a
     * slash, then the page's zip tag. It is set before the first item plays and reused for each
     * following item.
     */
    private String localResPath;
    /**
     * Click-read items of the continuous-reading page, in play order. The sortId passed to
     * playContinueItem and carried in message 1 is an index into this list.
     */
    private List<RespBookPageConfig.SrcClickReadBean> mSrcClicklist;
    /**
     * Public page index kept for callers through the accessors below.
     */
    public int curentPage;

    /**
     * Ordering keys for the re-read start and end points. sortReReadData compares them before the
     * sequences. Both return to 0 after stopAllStatus.
     */
    private int startReReadPos = 0;
    private int endReReadPos = 0;

    /**
     * Read and written only through its accessors. stopAllStatus sets it back to true.
     */
    private boolean isNeedClearStartAndEndPoint = true;

    public Anchor getCurrentReReadStartAnchor() {
        return currentReReadStartAnchor;
    }

    public void setCurrentReReadStartAnchor(Anchor currentReReadStartAnchor) {
        this.currentReReadStartAnchor = currentReReadStartAnchor;
    }

    public Anchor getCurrentReReadEndAnchor() {
        return currentReReadEndAnchor;
    }

    public void setCurrentReReadEndAnchor(Anchor currentReReadEndAnchor) {
        this.currentReReadEndAnchor = currentReReadEndAnchor;
    }

    /**
     * 开启单点重读相关
     */
    private String endReReadVoicePath;
    /**
     * Folder of the page re-read is currently on. startReRead, continueReRead and the landscape
     * variant rebuild it each time they move to a page.
     */
    private String reReadLocalResPath;
    /**
     * Page holding the re-read start point. The handler's restart step copies it into
     * currentReReadParams, and changeReReadData swaps it with endParams.
     */
    private PageParams startParams;
    /**
     * Page holding the re-read end point. playReReadAudio compares the playing page's pageNo with
     * it to decide whether the range can end on this page.
     */
    private PageParams endParams;
    /**
     * Resolved audio path of the start item. startReRead compares each item's path with it when
     * the start sequence is out of range.
     */
    private String startReReadVoicePath;

    /**
     * Items of the page re-read is currently on. Its size decides whether a finished item was the
     * page's last.
     */
    private List<RespBookPageConfig.SrcClickReadBean> mReReadCurrentSrcClicklist;

    /**
     * Item index of the start point within its page. startReRead uses it directly whenever it is a
     * valid index.
     */
    private int startReReadSequence;

    /**
     * Item index of the end point. For local files the range ends only when both the path and this
     * index match the finished item.
     */
    private int endReReadSequence;

    /**
     * Resets every mode. It stops audio and drops focus, and sets status to 0 so queued handler
     * steps 1, 3, 4, 5 and 6 return early. It clears re-read, continuous and single-read state and
     * asks the fragment to hide the translation. Messages already queued stay in the queue;
     * removeMessage is what deletes them.
     */
    public void stopAllStatus() {
        isNeedClearStartAndEndPoint = true;
        stopPlay();
        status = 0;
        startParams = null;
        currentReReadParams = null;
        endParams = null;
        startReReadVoicePath = null;
        endReReadVoicePath = null;
        reReadLocalResPath = null;
        curentPageParams = null;
        mSrcClicklist = null;
        // Clearing it here also releases message 1 if an insert jump found no matching item and
        // left the flag set.
        isInsert = false;
        startReReadPos = 0;
        endReReadPos = 0;
        mReReadCurrentSrcClicklist = null;
        endReReadSequence = 0;
        startReReadSequence = 0;
        mSingleReadVoicePath = null;
        // Without a context the reset still runs, but the fragment is not told to hide the
        // translation.
        if (mcontext != null) {
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
            UIHelper.sendBroadcast(mcontext, intent);
        }
    }

    private NewDownLoadDialog newDownLoadDialog;

    /**
     * Returns true when there is nothing to check or the book holding this page has already been
     * downloaded. Otherwise it opens a download dialog for that book in POINT mode and returns
     * false, and the caller should not start playback. The book row is found by book id and the
     * page's start number.
     */
    public boolean checkIsFreeAndDownLoad(PageParams pageParams) {
        if (pageParams == null) {
            return true;
        }
        BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
        if (DlManager.getInstance(mcontext).checkFileDownLoad(bookInfo.getUrl())) {
            return true;
        } else {
            if (DlManager.getInstance(mcontext).checkFileDownLoad(bookInfo.getUrl())) {
                return true;
            } else {
                // The dialog is kept in a field, so a later check replaces the reference with a
                // new dialog.
                newDownLoadDialog = new NewDownLoadDialog(mcontext, bookInfo, StudyTypeEnum.POINT);
                newDownLoadDialog.show();
                return false;
            }
        }
    }

    /**
     * Asks the fragment to turn back to the re-read start page. The handler calls this right
     * before it resets currentReReadParams and restarts re-read.
     */
    public void jumpToStartReReadPage() {
        if (mcontext != null) {
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound");
            UIHelper.sendBroadcast(mcontext, intent);
        }
    }

    /**
     * Orders the range so the start comes first. Positions are compared first, and sequences only
     * when positions are equal. Example: start pos 3 and end pos 1 swap. Start pos 2 seq 5 and end
     * pos 2 seq 1 swap. Equal positions with start seq 1 and end seq 4 stay as they are.
     */
    public void sortReReadData() {
        if (startReReadPos < endReReadPos) {
        } else {
            if (startReReadPos == endReReadPos) {
                if (startReReadSequence <= endReReadSequence) {
                } else {
                    changeReReadData();
                }
            } else {
                if (startReReadPos > endReReadPos) {
                    changeReReadData();
                }
            }
        }
    }

    /**
     * Swaps every start field with its end counterpart: params, voice path, position and sequence.
     * currentReReadParams also takes the new start page, so the next startReRead begins from the
     * earlier point.
     */
    public void changeReReadData() {
        PageParams start = startParams;
        currentReReadParams = startParams = endParams;
        endParams = start;
        String startReReadVoicePathStr = startReReadVoicePath;
        startReReadVoicePath = endReReadVoicePath;
        endReReadVoicePath = startReReadVoicePathStr;
        int startReReadPosInt = startReReadPos;
        startReReadPos = endReReadPos;
        endReReadPos = startReReadPosInt;
        int startReReadSequenceInt = startReReadSequence;
        startReReadSequence = endReReadSequence;
        endReReadSequence = startReReadSequenceInt;
    }

    private PageParams currentReReadParams;

    /**
     * Deletes every pending step the handler knows, codes 1 to 6. After this, no item change, page
     * turn or re-read restart queued by an earlier completion listener can fire once playback has
     * been redirected.
     */
    public synchronized void removeMessage() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);

        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(6);
    }

    /**
     * Starts re-read on currentReReadParams' page. It rebuilds the page folder, loads the page's
     * items and finds the index whose resolved path equals startReReadVoicePath. A valid
     * startReReadSequence is used directly; otherwise the matched index is used, and with no match
     * nothing plays. The chosen item goes to the fragment with its page number, plus rereadfirst
     * when fromtype is 1, and is then played. Needs the map, currentReReadParams, a map entry with
     * book info and a context; when any is missing it returns quietly.
     */
    public void startReRead(int fromtype) {
        if (pointAudioParamsMap != null && currentReReadParams != null) {
            PointAudioParams pointAudioParams = pointAudioParamsMap.get(currentReReadParams.getRealNo());
            if (pointAudioParams != null && pointAudioParams.getBookInfo() != null) {
                if (mcontext != null) {
                    // Folder for this page's archive: the book's download location, a slash, then
                    // the page's zip tag. Every local path lookup during this re-read uses it.
                    reReadLocalResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag();
                    if (pointAudioParams != null && pointAudioParams.getRespBookPageConfig() != null) {
                        mReReadCurrentSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();
                        if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {
                            // Holds the last index whose path matches the start path. The loop
                            // never breaks, so with duplicate audio the later item wins. Items
                            // whose lookup throws are skipped.
                            int posi = -1;
                            for (int i = 0; i < mReReadCurrentSrcClicklist.size(); i++) {
                                String mediegmentStr;
                                try {
                                    // Module names containing Star use the streamed URL. Otherwise
                                    // ResUNZip is given the folder, the SDK singleton's app id and
                                    // key resources, the book id, the page number, the "audio"
                                    // type and the item's audio name, and the result is cast to a
                                    // path string.
                                    if (currentReReadParams.getModuleName().contains("Star")) {
                                        mediegmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(i).getAudio();
                                        if (mediegmentStr.equals(startReReadVoicePath)) {
                                            posi = i;
                                        }
                                    } else {
                                        mediegmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pointAudioParams.getPageParams().getBookId(), pointAudioParams.getPageParams().getPageNo(), "audio", mReReadCurrentSrcClicklist.get(i).getAudio());
                                        if (mediegmentStr.equals(startReReadVoicePath)) {
                                            posi = i;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Example: with 6 items, startReReadSequence 2 plays from item 2
                            // directly. With startReReadSequence 6 the code falls back to the path
                            // match.
                            if (mReReadCurrentSrcClicklist.size() > startReReadSequence) {
                                RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                textBean.setX(mReReadCurrentSrcClicklist.get(startReReadSequence).getX());
                                textBean.setY(mReReadCurrentSrcClicklist.get(startReReadSequence).getY());
                                textBean.setTranslate(mReReadCurrentSrcClicklist.get(startReReadSequence).getTranslate());
                                textBean.setCid(mReReadCurrentSrcClicklist.get(startReReadSequence).getAudio());

                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                                intent.putExtra("textbean", textBean);
                                intent.putExtra("pageNo", currentReReadParams.getPageNo());
                                if (fromtype == 1) {
                                    intent.putExtra("rereadfirst", true);
                                }
                                UIHelper.sendBroadcast(mcontext, intent);
                                playReReadAudio(startReReadSequence, startReReadVoicePath);

                            } else {
                                if (posi != -1) {

                                    RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                    textBean.setX(mReReadCurrentSrcClicklist.get(posi).getX());
                                    textBean.setY(mReReadCurrentSrcClicklist.get(posi).getY());
                                    textBean.setTranslate(mReReadCurrentSrcClicklist.get(posi).getTranslate());
                                    textBean.setCid(mReReadCurrentSrcClicklist.get(posi).getAudio());

                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                                    intent.putExtra("textbean", textBean);
                                    intent.putExtra("pageNo", currentReReadParams.getPageNo());
                                    if (fromtype == 1) {
                                        intent.putExtra("rereadfirst", true);
                                    }
                                    UIHelper.sendBroadcast(mcontext, intent);
                                    playReReadAudio(posi, startReReadVoicePath);
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Moves re-read onto a page by playing its first item. The item is broadcast after a 500 ms
     * delay on a fresh Handler, while audio starts immediately. If the page has no items,
     * page-turn message 5 is queued after the interval unless paused. An exception while resolving
     * item 0 is swallowed and nothing further is scheduled.
     */
    public void continueReRead() {
        if (pointAudioParamsMap != null && currentReReadParams != null && currentReReadParams.getPageNo() != null) {
            PointAudioParams pointAudioParams = pointAudioParamsMap.get(currentReReadParams.getRealNo());
            if (pointAudioParams != null && pointAudioParams.getBookInfo() != null) {
                if (mcontext != null) {
                    reReadLocalResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag();
                    if (pointAudioParams != null && pointAudioParams.getRespBookPageConfig() != null) {
                        mReReadCurrentSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();
                        if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {

                            String mediaMengmentStr = "";
                            try {
                                if (currentReReadParams.getModuleName().contains("Star")) {
                                    mediaMengmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(0).getAudio();
                                } else {
                                    // Local lookups use currentReReadParams' book id and page
                                    // number, together with the folder of the map entry for its
                                    // realNo.
                                    mediaMengmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), currentReReadParams.getBookId(), currentReReadParams.getPageNo(), "audio", mReReadCurrentSrcClicklist.get(0).getAudio());
                                }


                                RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                textBean.setX(mReReadCurrentSrcClicklist.get(0).getX());
                                textBean.setY(mReReadCurrentSrcClicklist.get(0).getY());
                                textBean.setTranslate(mReReadCurrentSrcClicklist.get(0).getTranslate());
                                textBean.setCid(mReReadCurrentSrcClicklist.get(0).getAudio());

                                final Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                                intent.putExtra("textbean", textBean);
                                intent.putExtra("pageNo", currentReReadParams.getPageNo());
                                Handler mHasMsgHandler = new Handler();
                                mHasMsgHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIHelper.sendBroadcast(mcontext, intent);
                                    }
                                }, 500);

                                playReReadAudio(0, mediaMengmentStr);
                            } catch (Exception e) {
                            }
                        } else {
                            Log.e("12ab", "xiayiye");
                            // The page has no items, so a page turn is queued and re-read passes
                            // on to the following page.
                            Message msg = new Message();
                            msg.what = 5;
                            if (isPause) {
                                return;
                            }
                            // Interval in seconds from preferences. A value of 0 means the default
                            // of 300 ms. Example: 3 gives 3000 ms.
                            int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                            if (time == 0) {
                                handler.sendMessageDelayed(msg, 300);
                            } else {
                                handler.sendMessageDelayed(msg, time * 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as continueReRead, but it reads the entry keyed by the current realNo with "1"
     * appended; for example, realNo "12" looks up "121". When that entry exists,
     * currentReReadParams switches to its page, so later end checks, broadcasts and path lookups
     * use it. When it is missing, nothing plays and nothing is queued.
     */
    public void continueReReadforLandscrope() {
        if (pointAudioParamsMap != null && currentReReadParams != null) {
            String realNo = currentReReadParams.getRealNo();
            PointAudioParams pointAudioParams = pointAudioParamsMap.get(realNo + "1");
            if (pointAudioParams != null) {
                // Switching here, before the lookups below, makes the module-name test and the
                // broadcast page number come from the new page.
                currentReReadParams = pointAudioParams.getPageParams();
            }
            if (pointAudioParams != null && pointAudioParams.getBookInfo() != null) {
                if (mcontext != null) {
                    reReadLocalResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag();
                    if (pointAudioParams != null && pointAudioParams.getRespBookPageConfig() != null) {
                        mReReadCurrentSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();
                        if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {

                            String mediaMengmentStr = "";
                            try {
                                if (currentReReadParams.getModuleName().contains("Star")) {
                                    mediaMengmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(0).getAudio();
                                } else {
                                    mediaMengmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), currentReReadParams.getBookId(), currentReReadParams.getPageNo(), "audio", mReReadCurrentSrcClicklist.get(0).getAudio());
                                }

                                RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                textBean.setX(mReReadCurrentSrcClicklist.get(0).getX());
                                textBean.setY(mReReadCurrentSrcClicklist.get(0).getY());
                                textBean.setTranslate(mReReadCurrentSrcClicklist.get(0).getTranslate());
                                textBean.setCid(mReReadCurrentSrcClicklist.get(0).getAudio());

                                final Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                                intent.putExtra("textbean", textBean);
                                intent.putExtra("pageNo", currentReReadParams.getPageNo());

                                Handler mHasMsgHandler = new Handler();
                                mHasMsgHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIHelper.sendBroadcast(mcontext, intent);
                                    }
                                }, 500);

                                playReReadAudio(0, mediaMengmentStr);

                            } catch (Exception e) {
                            }
                        } else {
                            Log.e("12ab", "xiayiye");
                            Message msg = new Message();
                            msg.what = 5;
                            if (isPause) {
                                return;
                            }
                            int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                            if (time == 0) {
                                handler.sendMessageDelayed(msg, 300);
                            } else {
                                handler.sendMessageDelayed(msg, time * 1000);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays one re-read item and picks the next step in its completion listener. On the end page,
     * finishing the end item queues message 6 to restart the range. Otherwise it resolves the next
     * item and queues message 4; after the page's last item it sends refresh.view and queues
     * message 5. Each step waits the interval and is dropped while paused. Exceptions anywhere end
     * the call silently.
     */
    public void playReReadAudio(final int sortId, final String media) {
        try {
            if (mcontext == null) {
                return;
            }
            AudioManager am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Transient focus with no listener. stopPlay and destroy give it up again.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Stopping the shared loader first means only one item sounds, whichever mode started
            // it.
            if (audioLoader == null) {
                audioLoader = new AudioLoader();
            } else {
                audioLoader.stop();
            }
            // Paths containing http are streamed. Only these are compared against the end path
            // alone, without the sequence.
            if (media.contains("http")) {
                // Throws when endParams is null. The outer catch then ends the call with nothing
                // played.
                if (currentReReadParams.getPageNo() != null && currentReReadParams.getPageNo() != null && currentReReadParams.getPageNo().equals(endParams.getPageNo())) {
                    if (media.equals(endReReadVoicePath)) {
                        // End item reached: after the interval, message 6 restarts the whole range
                        // from the start page.
                        audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Message msg = new Message();
                                msg.what = 6;
                                if (isPause) {
                                    return;
                                }
                                int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                if (time == 0) {
                                    handler.sendMessageDelayed(msg, 300);
                                } else {
                                    handler.sendMessageDelayed(msg, time * 1000);
                                }
                            }
                        });
                    } else {
                        // End page but not the end item: keep walking this page and stop there
                        // when the end path comes up.
                        audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {
                                    // Example: with 5 items, sortId 4 is the last, so the page
                                    // turns. sortId 2 queues item 3.
                                    if (sortId >= mReReadCurrentSrcClicklist.size() - 1) {
                                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                        UIHelper.sendBroadcast(mcontext, intent);
                                        Message msg = new Message();
                                        msg.what = 5;
                                        if (isPause) {
                                            return;
                                        }
                                        int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                        if (time == 0) {
                                            handler.sendMessageDelayed(msg, 300);
                                        } else {
                                            handler.sendMessageDelayed(msg, time * 1000);
                                        }
                                    } else {
                                        int sort = sortId + 1;
                                        String mediaMengmentStr = "";
                                        try {
                                            if (currentReReadParams.getModuleName().contains("Star")) {
                                                mediaMengmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(sort).getAudio();
                                            } else {
                                                mediaMengmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), currentReReadParams.getBookId(), currentReReadParams.getPageNo(), "audio", mReReadCurrentSrcClicklist.get(sort).getAudio());
                                            }

                                            RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                            textBean.setX(mReReadCurrentSrcClicklist.get(sort).getX());
                                            textBean.setY(mReReadCurrentSrcClicklist.get(sort).getY());
                                            textBean.setTranslate(mReReadCurrentSrcClicklist.get(sort).getTranslate());
                                            textBean.setCid(mReReadCurrentSrcClicklist.get(sort).getAudio());

                                            // Message 4 carries the next path, its index and the
                                            // TextBean. The handler uses them to broadcast the
                                            // item and call this method again, which continues the
                                            // loop until the end item or the page's last item.
                                            Message msg = new Message();
                                            msg.what = 4;
                                            Bundle b = new Bundle();
                                            b.putString("respath", mediaMengmentStr);
                                            b.putInt("id", sort);
                                            b.putSerializable("textbean", textBean);
                                            msg.setData(b);

                                            if (isPause) {
                                                return;
                                            }
                                            int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                            if (time == 0) {
                                                handler.sendMessageDelayed(msg, 300);
                                            } else {
                                                handler.sendMessageDelayed(msg, time * 1000);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Not the end page: walk to the page's last item, then turn to the next page.
                    audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {
                                if (sortId >= mReReadCurrentSrcClicklist.size() - 1) {
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                    UIHelper.sendBroadcast(mcontext, intent);
                                    Message msg = new Message();
                                    msg.what = 5;
                                    if (isPause) {
                                        return;
                                    }
                                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (time == 0) {
                                        handler.sendMessageDelayed(msg, 300);
                                    } else {
                                        handler.sendMessageDelayed(msg, time * 1000);
                                    }
                                } else {
                                    int sort = sortId + 1;
                                    String mediegmentStr = "";
                                    try {
                                        if (currentReReadParams.getModuleName().contains("Star")) {
                                            mediegmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(sort).getAudio();
                                        } else {
                                            mediegmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), currentReReadParams.getBookId(), currentReReadParams.getPageNo(), "audio", mReReadCurrentSrcClicklist.get(sort).getAudio());
                                        }
                                        RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                        textBean.setX(mReReadCurrentSrcClicklist.get(sort).getX());
                                        textBean.setY(mReReadCurrentSrcClicklist.get(sort).getY());
                                        textBean.setTranslate(mReReadCurrentSrcClicklist.get(sort).getTranslate());
                                        textBean.setCid(mReReadCurrentSrcClicklist.get(sort).getAudio());

                                        Message msg = new Message();
                                        msg.what = 4;
                                        Bundle b = new Bundle();
                                        b.putString("respath", mediegmentStr);
                                        b.putInt("id", sort);
                                        b.putSerializable("textbean", textBean);
                                        msg.setData(b);

                                        if (isPause) {
                                            return;
                                        }
                                        int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                        if (time == 0) {
                                            handler.sendMessageDelayed(msg, 300);
                                        } else {
                                            handler.sendMessageDelayed(msg, time * 1000);
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // Local paths play only if the unpacked file exists.
                File file = new File(media);
                if (file.exists()) {
                    if (currentReReadParams.getPageNo() != null && currentReReadParams.getPageNo() != null && currentReReadParams.getPageNo().equals(endParams.getPageNo())) {
                        // For local files both path and index must match. A repeated audio file
                        // earlier on the page therefore does not end the range.
                        if (media.equals(endReReadVoicePath) && sortId == endReReadSequence) {
                            audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    if (isPause) {
                                        return;
                                    }
                                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (time == 0) {
                                        handler.sendMessageDelayed(msg, 300);
                                    } else {
                                        handler.sendMessageDelayed(msg, time * 1000);
                                    }
                                }
                            });

                        } else {
                            audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {
                                        if (sortId >= mReReadCurrentSrcClicklist.size() - 1) {
                                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                            UIHelper.sendBroadcast(mcontext, intent);
                                            Message msg = new Message();
                                            msg.what = 5;
                                            if (isPause) {
                                                return;
                                            }
                                            int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                            if (time == 0) {
                                                handler.sendMessageDelayed(msg, 300);
                                            } else {
                                                handler.sendMessageDelayed(msg, time * 1000);
                                            }
                                        } else {
                                            int sort = sortId + 1;
                                            String mediegmentStr = "";
                                            try {
                                                if (currentReReadParams.getModuleName().contains("Star")) {
                                                    mediegmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(sort).getAudio();
                                                } else {
                                                    mediegmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), currentReReadParams.getBookId(), currentReReadParams.getPageNo(), "audio", mReReadCurrentSrcClicklist.get(sort).getAudio());
                                                }

                                                RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                                textBean.setX(mReReadCurrentSrcClicklist.get(sort).getX());
                                                textBean.setY(mReReadCurrentSrcClicklist.get(sort).getY());
                                                textBean.setTranslate(mReReadCurrentSrcClicklist.get(sort).getTranslate());
                                                textBean.setCid(mReReadCurrentSrcClicklist.get(sort).getAudio());

                                                Message msg = new Message();
                                                msg.what = 4;
                                                Bundle b = new Bundle();
                                                b.putString("respath", mediegmentStr);
                                                b.putInt("id", sort);
                                                b.putSerializable("textbean", textBean);
                                                msg.setData(b);

                                                if (isPause) {
                                                    return;
                                                }
                                                int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                                if (time == 0) {
                                                    handler.sendMessageDelayed(msg, 300);
                                                } else {
                                                    handler.sendMessageDelayed(msg, time * 1000);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Local file on a page that is not the end page: chain items exactly as
                        // the streamed branch does.
                        audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                if (mReReadCurrentSrcClicklist != null && mReReadCurrentSrcClicklist.size() > 0) {
                                    if (sortId >= mReReadCurrentSrcClicklist.size() - 1) {
                                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                        UIHelper.sendBroadcast(mcontext, intent);
                                        Message msg = new Message();
                                        msg.what = 5;
                                        if (isPause) {
                                            return;
                                        }
                                        int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                        if (time == 0) {
                                            handler.sendMessageDelayed(msg, 300);
                                        } else {
                                            handler.sendMessageDelayed(msg, time * 1000);
                                        }
                                    } else {
                                        int sort = sortId + 1;
                                        String mediegmentStr = "";
                                        try {
                                            if (currentReReadParams.getModuleName().contains("Star")) {
                                                mediegmentStr = onLinePlayAudio + mReReadCurrentSrcClicklist.get(sort).getAudio();
                                            } else {
                                                mediegmentStr = (String) ResUNZip.getRes(reReadLocalResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), currentReReadParams.getBookId(), currentReReadParams.getPageNo(), "audio", mReReadCurrentSrcClicklist.get(sort).getAudio());
                                            }

                                            RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                            textBean.setX(mReReadCurrentSrcClicklist.get(sort).getX());
                                            textBean.setY(mReReadCurrentSrcClicklist.get(sort).getY());
                                            textBean.setTranslate(mReReadCurrentSrcClicklist.get(sort).getTranslate());
                                            textBean.setCid(mReReadCurrentSrcClicklist.get(sort).getAudio());

                                            Message msg = new Message();
                                            msg.what = 4;
                                            Bundle b = new Bundle();
                                            b.putString("respath", mediegmentStr);
                                            b.putInt("id", sort);
                                            b.putSerializable("textbean", textBean);
                                            msg.setData(b);

                                            if (isPause) {
                                                return;
                                            }
                                            int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                            if (time == 0) {
                                                handler.sendMessageDelayed(msg, 300);
                                            } else {
                                                handler.sendMessageDelayed(msg, time * 1000);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Missing file: treated like the end of the page, so re-read turns the page
                    // after the interval.
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mcontext, intent);
                    Message msg = new Message();
                    msg.what = 5;
                    if (isPause) {
                        return;
                    }
                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                    if (time == 0) {
                        handler.sendMessageDelayed(msg, 300);
                    } else {
                        handler.sendMessageDelayed(msg, time * 1000);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds or replaces one page's data and creates the map on first use. A repeated realNo
     * overwrites the earlier entry.
     */
    public void setPointAudioParams(String realNo, PointAudioParams params) {
        if (pointAudioParamsMap == null) {
            pointAudioParamsMap = new HashMap<>();
        }
        pointAudioParamsMap.put(realNo, params);
    }

    public int getCurentPage() {
        return curentPage;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    /**
     * Jumps continuous reading to the item on the current page whose resolved path equals the
     * given path. It requires a non-empty mSrcClicklist, curentPageParams and a map entry for its
     * realNo. On a match it broadcasts the item after 1000 ms, tells the fragment the module is
     * not paused, clears queued steps and plays from that index. isInsert blocks handler message 1
     * meanwhile and is cleared only on a match.
     */
    public void insertAndPlayCotinueRead(String path) {
        final String media = path;
        if (mcontext == null) {
            return;
        }
        isInsert = true;
        int posi = -1;

        if (mSrcClicklist != null && mSrcClicklist.size() > 0) {

            // The folder and the item list are rebuilt from the current page's map entry before
            // matching.
            PointAudioParams pointAudioParams = pointAudioParamsMap.get(curentPageParams.getRealNo());
            localResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + curentPageParams.getZipTag();

            mSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();

            for (int i = 0; i < mSrcClicklist.size(); i++) {

                String mediegmentStr = "";
                try {

                    if (curentPageParams.getModuleName().contains("Star")) {
                        mediegmentStr = onLinePlayAudio + mSrcClicklist.get(i).getAudio();
                    } else {
                        mediegmentStr = (String) ResUNZip.getRes(localResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pointAudioParams.getPageParams().getBookId(), pointAudioParams.getPageParams().getPageNo(), "audio", mSrcClicklist.get(i).getAudio());
                    }

                    // The loop breaks at the first match, so with duplicate audio the earliest
                    // item is chosen.
                    if (mediegmentStr.equals(media)) {
                        posi = i;
                        break;
                    }
                } catch (Exception e) {
                }

            }

            if (posi != -1) {

                RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                textBean.setX(mSrcClicklist.get(posi).getX());
                textBean.setY(mSrcClicklist.get(posi).getY());
                textBean.setTranslate(mSrcClicklist.get(posi).getTranslate());
                textBean.setCid(mSrcClicklist.get(posi).getAudio());

                final Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                intent.putExtra("textbean", textBean);
                intent.putExtra("pageNo", curentPageParams.getPageNo());
                Handler mHasMsgHandler = new Handler();
                mHasMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.sendBroadcast(mcontext, intent);
                    }
                }, 1000);

                final int finalPosi1 = posi;
                final Intent intent4 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view");
                intent4.putExtra("ispausemodulestate", false);
                UIHelper.sendBroadcast(mcontext, intent4);
                // Clearing queued steps first stops an older message 1 from pulling playback back
                // to the item after the previous position.
                removeMessage();
                playContinueItem(finalPosi1, media);
                isInsert = false;
            }
        }
    }

    /**
     * Same jump, but pageParams first becomes the continuous-reading page and its items are
     * loaded, so the jump can cross pages. The folder is computed per item inside the loop and
     * stored in localResPath only on a match. With no match, curentPageParams and mSrcClicklist
     * already point at the new page and isInsert stays set.
     */
    public void insertAndPlayCotinueRead(PageParams pageParams, String path) {
        final String media = path;
        if (mcontext == null) {
            return;
        }
        isInsert = true;
        PointAudioParams pointAudioParams = pointAudioParamsMap.get(pageParams.getRealNo());
        this.curentPageParams = pageParams;
        mSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();

        int posi = -1;
        if (mSrcClicklist != null && mSrcClicklist.size() > 0) {

            for (int i = 0; i < mSrcClicklist.size(); i++) {

                String mediegmentStr = "";
                try {

                    if (curentPageParams.getModuleName().contains("Star")) {
                        mediegmentStr = onLinePlayAudio + mSrcClicklist.get(i).getAudio();
                    } else {
                        mediegmentStr = (String) ResUNZip.getRes(DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag(), UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pointAudioParams.getPageParams().getBookId(), pointAudioParams.getPageParams().getPageNo(), "audio", mSrcClicklist.get(i).getAudio());
                    }

                    if (mediegmentStr.equals(media)) {
                        posi = i;
                        break;
                    }
                } catch (Exception e) {
                }

            }

            if (posi != -1) {
                localResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag();

                RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                textBean.setX(mSrcClicklist.get(posi).getX());
                textBean.setY(mSrcClicklist.get(posi).getY());
                textBean.setTranslate(mSrcClicklist.get(posi).getTranslate());
                textBean.setCid(mSrcClicklist.get(posi).getAudio());

                final Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                intent.putExtra("textbean", textBean);
                intent.putExtra("pageNo", curentPageParams.getPageNo());
                Handler mHasMsgHandler = new Handler();
                mHasMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.sendBroadcast(mcontext, intent);
                    }
                }, 1000);

                final int finalPosi1 = posi;
                final Intent intent4 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view");
                intent4.putExtra("ispausemodulestate", false);
                UIHelper.sendBroadcast(mcontext, intent4);
                removeMessage();
                playContinueItem(finalPosi1, media);
                isInsert = false;
            }
        }
    }

    /**
     * Plays one item and repeats it while status is 3. The completion listener queues message 3
     * with the same path and translation after the interval, and the handler replays it if the
     * player is idle. At completion time status must be 3, playback must not be paused and the
     * path must be non-null. A local path that does not exist plays nothing.
     */
    public void playSingleRead(String path, final String translateStr) {
        if (mcontext == null) {
            return;
        }
        // Kept in a field so the listener re-reads it at completion. A reset that nulls it cancels
        // the repeat.
        mSingleReadVoicePath = path;
        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        } else {
            audioLoader.stop();
        }
        if (mSingleReadVoicePath.contains("http")) {
            try {
                AudioManager am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioLoader.play(mSingleReadVoicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (status == 3) {
                                if (isPause) {
                                    return;
                                }
                                Message msg = new Message();
                                msg.what = 3;
                                Bundle b = new Bundle();
                                b.putString("respath", mSingleReadVoicePath);
                                b.putString("trans", translateStr);
                                msg.setData(b);
                                int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                // stopAllStatus nulls the path, so a completion after a reset
                                // queues nothing.
                                if (mSingleReadVoicePath == null) {
                                    return;
                                }
                                if (time == 0) {
                                    handler.sendMessageDelayed(msg, 300);
                                } else {
                                    handler.sendMessageDelayed(msg, time * 1000);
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
                    AudioManager am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    audioLoader.play(mSingleReadVoicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                if (status == 3) {
                                    if (isPause) {

                                        return;
                                    }
                                    Message msg = new Message();
                                    msg.what = 3;
                                    Bundle b = new Bundle();
                                    b.putString("respath", mSingleReadVoicePath);
                                    b.putString("trans", translateStr);
                                    msg.setData(b);
                                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (mSingleReadVoicePath == null) {
                                        return;
                                    }
                                    if (time == 0) {
                                        handler.sendMessageDelayed(msg, 300);
                                    } else {
                                        handler.sendMessageDelayed(msg, time * 1000);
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

    /**
     * Starts continuous reading from the first item of the current page, regardless of any saved
     * position.
     */
    public void StartPosForCointuneRead() {
        if (mcontext == null) {
            return;
        }
        SharedPreferencesUtils.getString(mcontext, "continuereadmoduleanchorpath", "");
        playCointuneRead();
    }

    /**
     * Resumes continuous reading from the path that playContinueItem saved. If that path matches
     * an item on the current page, play resumes there through insertAndPlayCotinueRead. With no
     * saved path, no match or no items, it starts from item 0. It returns silently when the map or
     * current page is missing or the page has no map entry.
     */
    public void checkStartPosForCointuneRead() {
        if (mcontext == null) {
            return;
        }
        String pathStr = SharedPreferencesUtils.getString(mcontext, "continuereadmoduleanchorpath", "");
        // An empty string is the default when nothing is saved, and onDestroy writes it back.
        if (pathStr.equals("")) {
            playCointuneRead();
        } else {
            if (pointAudioParamsMap == null || curentPageParams == null || curentPageParams.getPageNo() == null) {
                return;
            }
            PointAudioParams pointAudioParams = pointAudioParamsMap.get(curentPageParams.getRealNo());
            if (pointAudioParams != null && pointAudioParams.getRespBookPageConfig() != null) {
                mSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();
                localResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag();
                if (mSrcClicklist != null && mSrcClicklist.size() > 0) {
                    int posi = -1;
                    for (int i = 0; i < mSrcClicklist.size(); i++) {
                        String mediegmentStr = "";
                        try {
                            if (curentPageParams.getModuleName().contains("Star")) {
                                mediegmentStr = onLinePlayAudio + mSrcClicklist.get(i).getAudio();
                                Log.e("qishangdata", onLinePlayAudio + mSrcClicklist.get(i).getAudio());
                            }else{
                                mediegmentStr = (String) ResUNZip.getRes(localResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pointAudioParams.getPageParams().getBookId(), pointAudioParams.getPageParams().getPageNo(), "audio", mSrcClicklist.get(i).getAudio());
                            }

                            if (mediegmentStr.equals(pathStr)) {
                                posi = i;
                                break;
                            }
                        } catch (Exception e) {

                        }
                    }
                    if (posi != -1) {
                        // The matched index is not passed on; insertAndPlayCotinueRead searches
                        // the list again with the same path.
                        insertAndPlayCotinueRead(pathStr);
                    } else {
                        playCointuneRead();
                    }
                } else {
                    playCointuneRead();
                }
            }
        }
    }

    /**
     * Starts continuous reading at item 0 of curentPageParams. It loads the page's items and
     * folder, broadcasts item 0 after 1000 ms and plays it through playContinueItem. A page with
     * no items sends refresh.view and queues message 5 to turn the page after the interval.
     */
    public void playCointuneRead() {
        if (mcontext == null) {
            return;
        }
        if (pointAudioParamsMap == null || curentPageParams == null || curentPageParams.getPageNo() == null) {
            return;
        }
        PointAudioParams pointAudioParams = pointAudioParamsMap.get(curentPageParams.getRealNo());
        if (pointAudioParams != null && pointAudioParams.getRespBookPageConfig() != null) {
            mSrcClicklist = pointAudioParams.getRespBookPageConfig().getSrClickRead();
            if (mSrcClicklist != null && mSrcClicklist.size() > 0) {
                try {
                    localResPath = DlManager.getInstance(mcontext).getDownLoadLocPath(pointAudioParams.getBookInfo().getUrl()) + "/" + pointAudioParams.getPageParams().getZipTag();
                    if (audioLoader == null) {
                        audioLoader = new AudioLoader();
                    }
                    final Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                    RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                    textBean.setX(mSrcClicklist.get(0).getX());
                    textBean.setY(mSrcClicklist.get(0).getY());
                    textBean.setTranslate(mSrcClicklist.get(0).getTranslate());
                    textBean.setCid(mSrcClicklist.get(0).getAudio());
                    intent.putExtra("textbean", textBean);
                    intent.putExtra("pageNo", curentPageParams.getPageNo());
                    Handler mHasMsgHandler = new Handler();
                    mHasMsgHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.sendBroadcast(mcontext, intent);
                        }
                    }, 1000);
                    // Item 0 is streamed for Star modules; otherwise it is unpacked from the page
                    // folder computed above.
                    if (curentPageParams.getModuleName().contains("Star")) {
                        Log.e("qishangdata",onLinePlayAudio + mSrcClicklist.get(0).getAudio());
                        playContinueItem(0, onLinePlayAudio + mSrcClicklist.get(0).getAudio());
                    } else {
                        playContinueItem(0, (String) ResUNZip.getRes(localResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pointAudioParams.getPageParams().getBookId(), pointAudioParams.getPageParams().getPageNo(), "audio", mSrcClicklist.get(0).getAudio()));
                    }
                } catch (Exception e) {

                }
            } else {
                //通知 下一页
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mcontext, intent);
                // Message 5 waits the same interval as item changes and is not queued while
                // paused.
                Message msg = new Message();
                msg.what = 5;
                if (isPause) {
                    return;
                }
                int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                if (time == 0) {
                    handler.sendMessageDelayed(msg, 300);
                } else {
                    handler.sendMessageDelayed(msg, time * 1000);
                }
            }
        }
    }

    /**
     * Plays item sortId of mSrcClicklist and chains the next one. When it completes, the last
     * index sends refresh.view and queues message 5. Any earlier index resolves item sortId + 1
     * and queues message 1, which the handler turns into a broadcast and another call here. A
     * missing local file counts as the end of the page.
     */
    public void playContinueItem(final int sortId, final String media) {
        if (mcontext == null) {
            return;
        }
        // The path is saved before playing, so a later resume starts again at the item that was
        // playing rather than the next one.
        SharedPreferencesUtils.setString(mcontext, "continuereadmoduleanchorpath", media);
        try {
            AudioManager am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (audioLoader == null) {
                audioLoader = new AudioLoader();
            } else {
                audioLoader.stop();
            }
            if (media.contains("http")) {
                audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (mSrcClicklist != null && mSrcClicklist.size() > 0) {

                            // Example: with 4 items, sortId 3 ends the page and sortId 1 queues
                            // item 2.
                            if (sortId >= mSrcClicklist.size() - 1) {

                                //移动播放内容位置
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                UIHelper.sendBroadcast(mcontext, intent);
                                Message msg = new Message();
                                msg.what = 5;
                                if (isPause) {
                                    return;
                                }
                                int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                if (time == 0) {
                                    handler.sendMessageDelayed(msg, 300);
                                } else {
                                    handler.sendMessageDelayed(msg, time * 1000);
                                }
                            } else {
                                int sort = sortId + 1;
                                String mediegmentStr = "";
                                try {
                                    if (curentPageParams.getModuleName().contains("Star")) {
                                        mediegmentStr = onLinePlayAudio + mSrcClicklist.get(sort).getAudio();
                                    } else {
                                        mediegmentStr = (String) ResUNZip.getRes(localResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), curentPageParams.getBookId(), curentPageParams.getPageNo(), "audio", mSrcClicklist.get(sort).getAudio());
                                    }


                                    RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                    textBean.setX(mSrcClicklist.get(sort).getX());
                                    textBean.setY(mSrcClicklist.get(sort).getY());
                                    textBean.setTranslate(mSrcClicklist.get(sort).getTranslate());
                                    textBean.setCid(mSrcClicklist.get(sort).getAudio());

                                    // Message 1 holds path, index and TextBean. The handler
                                    // ignores it while isInsert is set, while paused, or when
                                    // status is 0 or -1.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    Bundle b = new Bundle();
                                    b.putString("respath", mediegmentStr);
                                    b.putInt("id", sort);
                                    b.putSerializable("textbean", textBean);
                                    msg.setData(b);

                                    if (isPause) {
                                        return;
                                    }
                                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (time == 0) {
                                        handler.sendMessageDelayed(msg, 300);
                                    } else {
                                        handler.sendMessageDelayed(msg, time * 1000);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
            } else {
                // Local paths play only when the unpacked file exists.
                File file = new File(media);
                if (file.exists()) {
                    audioLoader.play(media, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mSrcClicklist != null && mSrcClicklist.size() > 0) {
                                if (sortId >= mSrcClicklist.size() - 1) {
                                    //移动播放内容位置
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                                    UIHelper.sendBroadcast(mcontext, intent);
                                    Message msg = new Message();
                                    msg.what = 5;
                                    if (isPause) {
                                        return;
                                    }
                                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                    if (time == 0) {
                                        handler.sendMessageDelayed(msg, 300);
                                    } else {
                                        handler.sendMessageDelayed(msg, time * 1000);
                                    }
                                } else {
                                    int sort = sortId + 1;
                                    String mediegmentStr = "";
                                    try {
                                        if (curentPageParams.getModuleName().contains("'Star")) {
                                            mediegmentStr = onLinePlayAudio + mSrcClicklist.get(sort).getAudio();
                                        } else {
                                            mediegmentStr = (String) ResUNZip.getRes(localResPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), curentPageParams.getBookId(), curentPageParams.getPageNo(), "audio", mSrcClicklist.get(sort).getAudio());
                                        }


                                        RespBookPageConfig.TextBean textBean = new RespBookPageConfig.TextBean();
                                        textBean.setX(mSrcClicklist.get(sort).getX());
                                        textBean.setY(mSrcClicklist.get(sort).getY());
                                        textBean.setTranslate(mSrcClicklist.get(sort).getTranslate());
                                        textBean.setCid(mSrcClicklist.get(sort).getAudio());

                                        Message msg = new Message();
                                        msg.what = 1;
                                        Bundle b = new Bundle();
                                        b.putString("respath", mediegmentStr);
                                        b.putInt("id", sort);
                                        b.putSerializable("textbean", textBean);
                                        msg.setData(b);

                                        if (isPause) {
                                            return;
                                        }
                                        int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                                        if (time == 0) {
                                            handler.sendMessageDelayed(msg, 300);
                                        } else {
                                            handler.sendMessageDelayed(msg, time * 1000);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // A missing file turns the page instead of stalling on this item.
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mcontext, intent);
                    Message msg = new Message();
                    msg.what = 5;
                    if (isPause) {
                        return;
                    }
                    int time = SharedPreferencesUtils.getInt(mcontext, "intervalmoduletime", 0);
                    if (time == 0) {
                        handler.sendMessageDelayed(msg, 300);
                    } else {
                        handler.sendMessageDelayed(msg, time * 1000);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the single instance lazily while holding the class lock. The first caller's thread
     * also fixes the looper the handler runs on.
     */
    public static NewStandantPointAudioManager getInstance() {
        synchronized (NewStandantPointAudioManager.class) {
            if (mNewStandantPointAudioManager == null) {
                synchronized (NewStandantPointAudioManager.class) {
                    if (mNewStandantPointAudioManager == null) {
                        mNewStandantPointAudioManager = new NewStandantPointAudioManager();
                    }
                }
            }
            return mNewStandantPointAudioManager;
        }
    }

    /**
     * Field initializers run first, so status moves from -1 to 0 here. A new instance reports 0
     * until setStatus changes it.
     */
    public NewStandantPointAudioManager() {
        if (audioLoader != null) {
            audioLoader = new AudioLoader();
        }
        status = 0;
    }

    public PageParams getCurrentReReadParams() {
        return currentReReadParams;
    }

    public void setCurrentReReadParams(PageParams currentReReadParams) {
        this.currentReReadParams = currentReReadParams;
    }

    /**
     * Releases the loader fully, sets the field to null and gives up audio focus. The next play
     * call builds a new AudioLoader.
     */
    public void destroy() {
        if (audioLoader != null) {
            audioLoader.stopAndRelease();
            audioLoader = null;
        }
        abandonFocus();
    }

    /**
     * Abandons focus with a null listener, the same null listener every requestAudioFocus call in
     * this class passes.
     */
    private void abandonFocus() {
        if (mcontext != null) {
            AudioManager am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Reset to false by onDestroy, and otherwise changed only through its setter.
     */
    private boolean isShowTranslate = false;

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }


    /**
     * Returns the live map rather than a copy, so changes made by callers affect every lookup
     * here.
     */
    public HashMap<String, PointAudioParams> getPointAudioParamsMap() {
        return pointAudioParamsMap;
    }

    public void setPointAudioParamsMap(HashMap<String, PointAudioParams> pointAudioParamsMap) {
        this.pointAudioParamsMap = pointAudioParamsMap;
    }

    /**
     * Returns the live list, which continuous reading reassigns whenever it loads a page.
     */
    public List<RespBookPageConfig.SrcClickReadBean> getmSrcClicklist() {
        return mSrcClicklist;
    }

    public void setmSrcClicklist(List<RespBookPageConfig.SrcClickReadBean> mSrcClicklist) {
        this.mSrcClicklist = mSrcClicklist;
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
     * Ends the session: stops audio, resets all modes, hides the translation, deletes queued steps
     * and clears the saved resume path, then drops the context. Afterwards, methods that check
     * mcontext return at once until setMcontext is called again.
     */
    public void onDestroy() {
        if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
            audioLoader.getMediaPlayer().pause();
            audioLoader.stop();
        }
        stopAllStatus();
        isShowTranslate = false;
        // stopAllStatus only makes queued steps return early; this call removes them from the
        // queue.
        removeMessage();
        // The preference write must come before the context is cleared, because it needs the
        // context.
        SharedPreferencesUtils.setString(mcontext, "continuereadmoduleanchorpath", "");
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

    public PageParams getEndParams() {
        return endParams;
    }

    public void setEndParams(PageParams endParams) {
        this.endParams = endParams;
    }

    public PageParams getStartParams() {
        return startParams;
    }

    public void setStartParams(PageParams startParams) {
        this.startParams = startParams;
    }

    public List<RespBookPageConfig.SrcClickReadBean> getmReReadCurrentSrcClicklist() {
        return mReReadCurrentSrcClicklist;
    }

    public void setmReReadCurrentSrcClicklist(List<RespBookPageConfig.SrcClickReadBean> mReReadCurrentSrcClicklist) {
        this.mReReadCurrentSrcClicklist = mReReadCurrentSrcClicklist;
    }

    public PageParams getCurentPageParams() {
        return curentPageParams;
    }

    /**
     * While true, every completion listener returns before queuing its next step, and the handler
     * drops steps 1, 3, 4, 5 and 6, so playback halts after the current item.
     */
    private boolean isPause = false;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setCurentPageParams(PageParams curentPageParams) {
        this.curentPageParams = curentPageParams;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Mode value checked by the handler. At 0 or -1 every queued step except pause is dropped, and
     * 3 enables single-read repetition. It starts at -1, the constructor sets 0 and stopAllStatus
     * resets it to 0.
     */
    private int status = -1;

    /**
     * Single player shared by all modes. Play calls and getAudioLoader create it on demand, and
     * destroy releases it.
     */
    private AudioLoader audioLoader;
    /**
     * Path of the single item being repeated. It is null after stopAllStatus, which ends the
     * repetition.
     */
    private String mSingleReadVoicePath;
    private final int mInterTime = 1 * 1000;
    private final int mFirstInterTime = 300;
    /**
     * Context for broadcasts, preferences and the audio service. It is null before setMcontext and
     * after onDestroy, and many methods return early when it is null.
     */
    private Context mcontext;
    private boolean isTranslate = false;
    /**
     * Set while an insert jump runs, so message 1 from the old position is ignored. stopAllStatus
     * also clears it.
     */
    public boolean isInsert = false;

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
     * Pauses without stopping, so the loader keeps its media. Queued steps are not removed.
     */
    public void pauseAudioLoader() {
        if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
            audioLoader.getMediaPlayer().pause();
        }
    }

    /**
     * Pauses and then stops the loader but keeps the loader object, and gives up focus even when
     * nothing was playing.
     */
    public void stopPlay() {
        if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
            audioLoader.getMediaPlayer().pause();
            audioLoader.stop();
        }
        abandonFocus();
    }

    /**
     * Creates the loader on demand, so callers always receive a non-null instance.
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

    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Message codes for the handler. The listeners above send the same numbers as literals, so
     * both must change together.
     */
    public final int MODULE_CONTINUE_READ_ITEM_CHANGE = 1;
    public final int MODULE_READ_ITEM_PAUSE = 2;
    public final int MODULE_SINGLE_READ_ITEM_CHANGE = 3;

    public final int MODULE_REREAD_ITEM_CHANGE = 4;
    public final int MODULE_READ_NEXTPAGE_CHANGE = 5;
    public final int MODULE_REREAD_START_CHANGE = 6;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructed the singleton. Each case checks state again because messages can arrive after a
     * reset or pause.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = null;
            Bundle b = null;
            switch (msg.what) {
                case MODULE_CONTINUE_READ_ITEM_CHANGE:
                    //通知fgm变动播放内容
                    if (isInsert) {
                        return;
                    }
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    b = msg.getData();
                    path = b.getString("respath");
                    int id = b.getInt("id");
                    RespBookPageConfig.TextBean textBean = (RespBookPageConfig.TextBean) b.getSerializable("textbean");
                    final Intent intent4 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                    // A reset between queuing and delivery leaves no page, and then the step is
                    // dropped.
                    if (curentPageParams == null || curentPageParams.getPageNo() == null) {
                        return;
                    }
                    intent4.putExtra("textbean", textBean);
                    intent4.putExtra("pageNo", curentPageParams.getPageNo());
                    UIHelper.sendBroadcast(mcontext, intent4);
                    playContinueItem(id, path);
                    break;
                // Pause step: unlike the others, it is not gated on isPause or status.
                case MODULE_READ_ITEM_PAUSE:
                    if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                        audioLoader.getMediaPlayer().pause();
                    }
                    break;
                case MODULE_SINGLE_READ_ITEM_CHANGE:
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    // Replays only in status 3 and only when the player exists and is idle; a
                    // replay while the item is still playing is skipped.
                    if (status == 3 && audioLoader != null && audioLoader.getMediaPlayer() != null) {
                        if (audioLoader.getMediaPlayer().isPlaying()) {

                        } else {
                            b = msg.getData();
                            path = b.getString("respath");
                            String translateStr = b.getString("trans");
                            playSingleRead(path, translateStr);
                            final Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview");
                            intent.putExtra("trans", translateStr);
                            UIHelper.sendBroadcast(mcontext, intent);
                        }
                    }
                    break;

                case MODULE_REREAD_ITEM_CHANGE:
                    //通知fgm变动播放内容
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    b = msg.getData();
                    path = b.getString("respath");
                    int id1 = b.getInt("id");
                    // endParams must exist because playReReadAudio compares the page against it.
                    if (currentReReadParams == null || currentReReadParams.getPageNo() == null || endParams == null) {
                        return;
                    }
                    RespBookPageConfig.TextBean textBean1 = (RespBookPageConfig.TextBean) b.getSerializable("textbean");
                    final Intent intent5 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                    intent5.putExtra("textbean", textBean1);
                    intent5.putExtra("pageNo", currentReReadParams.getPageNo());
                    UIHelper.sendBroadcast(mcontext, intent5);
                    playReReadAudio(id1, path);
                    break;
                case MODULE_READ_NEXTPAGE_CHANGE:
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    // Moving to the next page is left to whoever receives this broadcast.
                    final Intent intent = new Intent("com.minobex.ns.ui.touch.point.nextpage");
                    UIHelper.sendBroadcast(mcontext, intent);
                    break;
                // Restart step: the fragment turns back, currentReReadParams returns to
                // startParams, and startReRead(0) plays from the start point without the
                // rereadfirst extra.
                case MODULE_REREAD_START_CHANGE:
                    if (isPause || status == 0 || status == -1) {
                        return;
                    }
                    //调整到头
                    jumpToStartReReadPage();
                    currentReReadParams = startParams;
                    startReRead(0);
                    break;
            }
        }
    };

}
