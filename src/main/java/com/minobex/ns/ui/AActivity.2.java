package com.minobex.ns.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.AppContext;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.adapter.touch.NewTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.NewKbDownLoadDialog;
import com.minobex.ns.ui.study.ui.activity.DTDTActivity;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;
import java.util.List;

/**
 * This activity hosts the point-reading pages. Most state changes arrive as broadcasts, which it
 * maps onto views, the play bars and the shared point-audio manager.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton translateButton;
    private View transRelativeLayout;
    private TextView yiData;
    private DragLayout drag;
    public LinearLayout touchPlayBarView;
    protected RelativeLayout moduleTouchPlayBarView;
    private TextView tvReReadTitleTip;
    private ImageView modulelayAndPauseIv;
    private TextView mGenduTv;
    SdkColorTextView mColorGenduTitleTv;
    private TextView mTouchTopTranslateTv;
    private ViewPagerFixed mViewPager;

    public ImageView mResultIv;

    private ImageView mTopTipGenduIv;
    private ImageView mTopTipTranslateIv;
    public RelativeLayout mTip;

    public String gendutext;
    public String audiofilepath;
    public String genduShowText;
    public String cid;
    long genduTime;
    protected RelativeLayout mDTDTView;
    private ImageView playerbarAudioSpeedIv;
    private String bookId;

    List<NewBookPages> pages;

    protected NewTouchLearnViewPageAdapter mAdapter;

    private AudioLoader audioLoader;
    private CountDownTimer reReadTimer;
    private CountDownTimer dtdtTimer;
    private String knowledgeTitle = "";
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    /**
     * Index into pages of the page currently being read. It is kept within the page list when the
     * next-page step runs past the end.
     */
    private int curpos = 0;
    /**
     * Set once sort data has been reloaded after a missing-data broadcast, so the reload is not
     * repeated.
     */
    public boolean hasReLoadSortData = false;
    /**
     * Set when a landscape re-read start had to be moved back to the even item before it.
     */
    boolean hasReReadChange = false;

    private NewKbDownLoadDialog newDownLoadDialog;

    /**
     * 处理点读页面相关的广播
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast is handled by exactly one branch, chosen by an exact match on its
            // action string.
            String action = intent.getAction();
            if (action.equals("com.minobex.ns.ui.touch.playerbar.show")) {
                /**
                 * 显示播放器
                 */
                showTouchPlayBarLayout(DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader());
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye")) {
                // The current eye-protection state is saved back. The window then gets the stored
                // protection level when protection is on, and level 0 when it is off.
                EyeProtectionController.getInstance().saveEyeProtectOn(
                        EyeProtectionController.getInstance().isEyeProtectOn());
                EyeProtectionController.getInstance().setProtectionLevel(getWindow(), EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
            } else if (action.equals("com.minobex.ns.sdk.lanage")) {
                // Audio is rewound to the start, stopped and its bar hidden only when both a
                // loader and its media player exist. Otherwise this step is skipped and the
                // knowledge view still opens.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                String title = intent.getStringExtra("title");
                String cntext = intent.getStringExtra("cntext");
                showKnowView(title, cntext);
            } else if (action.equals("com.minobex.ns.ui.touch.right.page")) {
                String curentpage = intent.getStringExtra("curentpage");
                // This finds the index of the page whose id equals curentpage. When the extra is
                // empty or no id matches, curpos keeps its previous value, and that value is still
                // passed to the audio manager.
                if (pages != null && pages.size() > 0) {
                    for (int j = 0; j < pages.size(); j++) {
                        NewBookPages page = pages.get(j);
                        if (page != null && !StringUtils.isEmpty(curentpage)
                                && !StringUtils.isEmpty(page.getId())) {
                            if (page.getId().equals(curentpage)) {
                                curpos = j;
                                break;
                            }
                        }
                    }
                }
                NewKBStandantPointAudioManager.getInstance().setCurentPage(curpos);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound")) {
                AppContext.getInstance();
                // The speed index defaults to 1 when nothing is stored. Only 0, 1 and 2 have
                // icons, and any other value leaves the current icon. Both the icon and the loader
                // speed are updated only while the play bar is visible.
                int default_audio_speed = BaseAppContext.get("KEY_DEFAULT_SPEED", 1);
                if (touchPlayBarView.getVisibility() == View.VISIBLE) {
                    // The XINBIAOZHUNAPP channel uses its own "_xbz" drawable set. Every other
                    // channel uses the plain set.
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        if (default_audio_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                        } else if (default_audio_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                        } else if (default_audio_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                        }
                    } else {
                        if (default_audio_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
                        } else if (default_audio_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                        } else if (default_audio_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                        }
                    }
                    if (audioLoader != null) {
                        audioLoader.changeAudioSpeed();
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.touch.dydt.webview")) {
                mDTDTView.setVisibility(View.VISIBLE);
                final String url = intent.getStringExtra("url");
                // The DTDT overlay stays visible for 1800 ms before DTDTActivity opens with the
                // received url. The overlay is hidden only after the new activity is started. The
                // 100 ms ticks are unused.
                dtdtTimer = new CountDownTimer(1800, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (dtdtTimer != null) {
                            dtdtTimer.cancel();
                        }
                        Intent intent = new Intent(AActivity.this, DTDTActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        mDTDTView.setVisibility(View.GONE);
                    }
                };
                dtdtTimer.start();
            } else if (action.equals("com.minobex.ns.ui.touch.exit.wordm")) {
                hideWkView();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.show.download")) {
                newDownLoadDialog = new NewKbDownLoadDialog(AActivity.this, UniNseSDK.getInstance().getBookInfo(), StudyTypeEnum.POINT);
                showDialog(newDownLoadDialog);
            } else if (action.equals("com.minobex.ns.ui.touch.stop.other.voice")) {
                moduleTouchPlayBarView.setVisibility(View.GONE);

                // Stopping other audio also leaves read-along mode, if it is on. The read-along
                // tip icon is hidden and the read-along entry text is shown again.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }

                if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                    NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                    hideGendu();
                    mTopTipGenduIv.setVisibility(View.INVISIBLE);
                    mGenduTv.setVisibility(View.VISIBLE);
                }
            } else if (action.equals("com.minobex.ns.sdk.hide.all.dialog")) {
                exitWordOrKnowModule();
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                getMyRes();
            } else if (action.equals("com.minobex.ns.sdk.module.change")) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                exitWordOrKnowModule();
                String module = intent.getStringExtra("module");
                String name = intent.getStringExtra("name");
                // The module names must match these exact spellings. Any other value only stops
                // audio and leaves the current word or knowledge module, without entering a new
                // one. knowledgeTitle is kept so that a later zd.know broadcast can reuse it as
                // the heading.
                if (module.equals("keyword")) {
                    currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                    showExitView("退出" + name + "模式");
                    NewKBStandantPointAudioManager.getInstance().setWord(true);
                } else if (module.equals("knowlege")) {
                    knowledgeTitle = name;
                    currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
                    showExitView("退出" + name + "模式");
                    NewKBStandantPointAudioManager.getInstance().setKnow(true);
                }
                tabChangeBroadCast();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.tip")) {
                // A missing "isShowBq" extra counts as true, so the tip is shown.
                boolean isShowBq = intent.getBooleanExtra("isShowBq", true);
                if (isShowBq) {
                    mTip.setVisibility(View.VISIBLE);
                } else {
                    mTip.setVisibility(View.GONE);
                }
            } else if (action.equals("com.minobex.ns.ui.touch.playerbar.hide")) {
                hideTouchPlayBar();
            } else if (action.equals("com.minobex.ns.ui.touch.stop.continueread")) {
                // Status 1, 2 and 3 each toast the matching exit message, for continuous reading,
                // repeat reading and single-sentence loop. Any other status shows no toast, but
                // the reset to point mode below still runs.
                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            } else if (action.equals("com.minobex.ns.ui.touch.stop.reread")) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                if (AActivity.this != null) {
                    Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }
                // After leaving re-read, the tip and module bar are hidden and the top status is
                // cleared. Pending manager messages are removed before the fragment is asked to
                // refresh, so queued playback does not run against the reset view.
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(AActivity.this, intent1);
            } else if (action.equals("com.minobex.ns.ui.reread.module.playerbar.show")) {
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist")) {
                //排序数据不存在时重新加载
                if (!hasReLoadSortData) {
                    if (NetworkUtils.isNetworkConnected(AActivity.this)) {
                        if (!bookId.contains("sh")) {
                            initSortData(false);
                            hasReLoadSortData = true;
                        }
                    }

                }
            } else if (action.equals("com.minobex.ns.activity.jump.next")) {

            } else if (action.equals("com.minobex.ns.ui.touch.point.nextpage")) {
                // The next-page request bumps curpos and hands it to the audio manager before any
                // bounds check. If the new index is past the adapter count or the page list,
                // curpos is stepped back by one and continuous reading ends. For example, with 10
                // pages and curpos 9, it becomes 10, fails 10 < 10 or 10 >= 10, and returns to 9.
                curpos = curpos + 1;
                NewKBStandantPointAudioManager.getInstance().setCurentPage(curpos);
                if (curpos < mAdapter.getCount()) {
                    Log.e("xxstar", "INTENT_ACTION_POINT_NEXTPAGE:" + curpos);
                    if (curpos >= pages.size()) {
                        currentTouchTypeEnum = TouchTypeEnum.POINT;
                        tabChangeBroadCast();
                        curpos = curpos - 1;
                        hideModulePlayBar();
                        NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                        if (AActivity.this != null) {
                            Toast.makeText(AActivity.this, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                        }
                        changeTopModuleStatus("none");
                        NewKBStandantPointAudioManager.getInstance().removeMessage();
                    } else {
                        if (XAPPdeviceUtil.isTabletDevice(AActivity.this) && XAPPdeviceUtil.isLandscrope(AActivity.this)) {
                            // On a landscape tablet the pager is only moved for even page indexes.
                            // Index 4 moves the pager, while index 5 leaves the current item in
                            // place and still sends the next-page read broadcast.
                            if (curpos % 2 == 0) {
                                mViewPager.setCurrentItem(curpos);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                        NewBookPages page = pages.get(curpos);
                        Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
                        intent1.putExtra("pageno", page.getId());
                        intent1.putExtra("pagecurpos", curpos);
                        UIHelper.sendBroadcast(AActivity.this, intent1);
                    }
                } else {
                    currentTouchTypeEnum = TouchTypeEnum.POINT;
                    tabChangeBroadCast();
                    curpos = curpos - 1;
                    hideModulePlayBar();
                    NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                    if (AActivity.this != null) {
                        Toast.makeText(AActivity.this, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                    }
                    changeTopModuleStatus("none");
                    NewKBStandantPointAudioManager.getInstance().removeMessage();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound")) {
                if (XAPPdeviceUtil.isTabletDevice(AActivity.this)) {
                    if (XAPPdeviceUtil.isLandscrope(AActivity.this)) {
                        int startpos = NewKBStandantPointAudioManager.getInstance().getStartReReadPos();
                        // On a landscape tablet an odd re-read start is shown from the item before
                        // it, and hasReReadChange records that shift. For example, start 7 selects
                        // item 6 with the flag set, while start 6 selects item 6 directly.
                        if (startpos % 2 == 0) {
                            mViewPager.setCurrentItem(startpos);
                        } else {
                            hasReReadChange = true;
                            mViewPager.setCurrentItem(startpos - 1);
                        }
                    } else {
                        mViewPager.setCurrentItem(NewKBStandantPointAudioManager.getInstance().getStartReReadPos());
                    }
                } else {
                    mViewPager.setCurrentItem(NewKBStandantPointAudioManager.getInstance().getStartReReadPos());
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound")) {
                // When the broadcast carries no "startpos", the current page index becomes the
                // re-read start.
                int startpos = intent.getIntExtra("startpos", curpos);
                NewKBStandantPointAudioManager.getInstance().setStartReReadPos(startpos);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewKBStandantPointAudioManager.getInstance().sortReReadData();
                NewKBStandantPointAudioManager.getInstance().jumpToStartReReadPage();
                NewKBStandantPointAudioManager.getInstance().setPause(false);
                // Re-reading starts 300 ms after the end point is set, and only if the status is
                // still 2 when the timer fires. A stop that arrives during the delay therefore
                // cancels the start. The 100 ms ticks do nothing.
                reReadTimer = new CountDownTimer(300, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        cancelReReadTimer();
                        if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                            NewKBStandantPointAudioManager.getInstance().startReRead(1);
                        }
                    }
                };
                reReadTimer.start();
                showModulePlayBar();
                // The anchor broadcast is only sent when the re-read range covers more than one
                // position, that is, when start and end differ.
                if (NewKBStandantPointAudioManager.getInstance().getStartReReadPos() != NewKBStandantPointAudioManager.getInstance().getEndReReadPos()) {
                    Intent intentanchor = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.anchor");
                    UIHelper.sendBroadcast(AActivity.this, intentanchor);
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.Tvpf.module.hide.translateview")) {
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                translateButton.setSelected(false);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.word")) {
                NewKBStandantPointAudioManager.getInstance().setWord(true);
                showWordView();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.zd.know")) {
                NewKBStandantPointAudioManager.getInstance().setKnow(true);
                String title = NewKBStandantPointAudioManager.getInstance().getKnowlegeData();
                showKnowView(knowledgeTitle, title);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.gendu")) {
                gendutext = intent.getStringExtra("text");
                genduShowText = intent.getStringExtra("showtext");
                audiofilepath = intent.getStringExtra("filepath");
                cid = intent.getStringExtra("cid");
                // A missing "voicetime" gives a duration of 0.
                genduTime = intent.getLongExtra("voicetime", 0);
                // The display text may carry HTML markup and is rendered through Html.fromHtml. An
                // empty text clears the title.
                mColorGenduTitleTv.setText(!Judge.isEmpty(genduShowText) ? Html.fromHtml(genduShowText) : "");
                mResultIv.setVisibility(View.INVISIBLE);
                showGenduView();
            } else if (action.equals("com.minobex.ns.ui.hide.gendu")) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
            } else if (action.equals("com.minobex.ns.sdk.hide.allvoice")) {
                if (audioLoader != null &&audioLoader.getMediaPlayer()!=null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view")) {
                boolean isPauseModuleState = intent.getBooleanExtra("ispausemodulestate", false);
                if (modulelayAndPauseIv != null) {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        if (isPauseModuleState) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                            // Only the paused state writes the pause flag to the manager. The
                            // playing branch just swaps the icon and leaves the flag as it was.
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        }
                    } else {
                        if (isPauseModuleState) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                            NewKBStandantPointAudioManager.getInstance().setPause(true);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view")) {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                String flashname = intent.getStringExtra("playflashname");
                String audioname = intent.getStringExtra("audioname");
                RespBookCatalog bookCatalog = getCurrentCatelog(flashname, audioname);
                // The animation player opens only when a catalog entry with a video is found. The
                // module bar is hidden and all reading states are stopped either way.
                if (bookCatalog != null && bookCatalog.getVideo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", bookId);
                    bundle.putSerializable("bookCatalog", bookCatalog);
                    UIHelper.showSimpleNoActonBar(AActivity.this, SimpleBackPage.TOUCH_ANI_PLAYER_OLD, bundle);
                }
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans")) {
                boolean isShow = intent.getBooleanExtra("visible", false);
                if (isShow) {
                    transRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    transRelativeLayout.setVisibility(View.GONE);
                    int fromPage = intent.getIntExtra("fromPagerTrans", 0);
                    // A hide coming from the pager translation (fromPagerTrans == 1) keeps the
                    // drag layout where it is. Any other hide moves it back to Y = 0.
                    if (fromPage != 1) {
                        drag.setY(0);
                    }
                }
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans.tv")) {
                String data = intent.getStringExtra("text");
                // The translation text is rendered as HTML, an empty one clears the view, and the
                // drag layout is shown either way.
                yiData.setText(!Judge.isEmpty(data) ? Html.fromHtml(data) : "");
                drag.setVisibility(View.VISIBLE);
            }
        }
    };
}
