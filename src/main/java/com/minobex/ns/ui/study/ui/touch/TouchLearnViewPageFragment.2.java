package com.minobex.ns.ui.study.ui.touch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.adapter.touch.TouchLearnHorizantalViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.KeyWordsDialog;
import com.minobex.ns.ui.study.core.widget.dialog.KeyWordsOldDialog;
import com.minobex.ns.ui.study.core.widget.dialog.LanguageDialog;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.NetworkUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.List;

/**
 * Page fragment for touch learning that coordinates the pager, play bars, translation panel and
 * dialogs through broadcast actions.
 */
public class TouchLearnViewPageFragment extends BaseFragment {

    KeyWordsDialog keyWordsDialog;
    KeyWordsOldDialog keyWordsOldDialog;
    LanguageDialog languageDialog;
    ImageButton translateButton;
    private TextView mTouchTopTranslateTv;
    private ImageView mTopTipTranslateIv;
    ViewPagerFixed mViewPager;
    protected TouchLearnHorizantalViewPageAdapter mAdapter;

    protected RelativeLayout moduleTouchPlayBarView;

    private ImageView modulelayAndPauseIv;
    private ImageView playerbarAudioSpeedIv;
    TextView tvReReadTitleTip;
    private List<PageParams> pageParamsPointList;
    private RespBookConfig respBookConfig;


    /**
     * Index shared by the view pager and pageParamsPointList. It is also pushed to the audio
     * manager as the current page.
     */
    private int curpos = 0;
    public boolean hasReLoadSortData = false;
    /**
     * Set when a landscape re-read start had to be shifted to the preceding even item.
     */
    boolean hasReReadChange = false;

    // Reacts to play bar, dialog, paging, speed, re-read and translation broadcasts.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.minobex.ns.ui.touch.playerbar.show")) {
                boolean isNew = intent.getBooleanExtra("isnew", false);
                // The new flag is stored on the shared play bar manager before the bar is shown
                // with that manager's loader.
                DianduTouchAudioLoaderPlayBarManager.getInstance()
                        .setNew(isNew);
                showTouchPlayBarLayout(DianduTouchAudioLoaderPlayBarManager
                        .getInstance().getAudioLoader());
            } else if (action.equals("com.minobex.ns.ui.touch.lan.show")) {
                String type = intent.getStringExtra("type");
                if (type.equals("keyword")) {
                    keyWordsDialog = new KeyWordsDialog(getActivity(), UniNseSDK.getInstance().getLanResult(), UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(), UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                    keyWordsDialog.show();
                } else if (type.equals("oldkeyword")) {
                    keyWordsOldDialog = new KeyWordsOldDialog(getActivity(), UniNseSDK.getInstance().getLanOldResult(), UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(), UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                    keyWordsOldDialog.show();

                } else if (type.equals("lanage")) {
                    languageDialog = new LanguageDialog(getActivity(), UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getPageNo(), UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanGrammer());
                    languageDialog.show();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.hide.xx.trans")) {
                // Turning translation off also deselects the button and swaps the top tip icon for
                // the text label.
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                translateButton.setSelected(false);
                mTopTipTranslateIv.setVisibility(View.GONE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                getMyRes();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.eye")) {
                // The current eye-protection flag is persisted, then the window gets the stored
                // level when it is on, or level 0 when it is off.
                EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());

                EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(),
                        EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);
            } else if (action.equals("com.minobex.ns.ui.touch.playerbar.hide")) {
                hideTouchPlayBar();
            }else if(action.equals("com.minobex.ns.ui.touch.right.page")){
                // Maps the page position from the extra to its index in pageParamsPointList. If no
                // entry matches, or the list is empty, curpos keeps its previous value.
                int nextps=intent.getIntExtra("curentpage",0);
                if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
                    for(int i=0;i<pageParamsPointList.size();i++){
                        PageParams pageParams=pageParamsPointList.get(i);
                        if(pageParams!=null){
                            if(pageParams.getPos()==nextps){
                                curpos=i;
                                break;
                            }
                        }
                    }
                }
                Log.e("cpose", "" + curpos + ":" + "222");
                NewStandantPointAudioManager.getInstance().setCurentPage(curpos);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.gide")) {
                showGuide(1);
            } else if (action.equals("com.minobex.ns.ui.reread.module.playerbar.show")) {
                showModulePlayBar();

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist")) {
                // The sort data is reloaded at most once per fragment instance. The flag is set
                // only when a reload is started, so a broadcast arriving offline, or for a bookId
                // containing "sh", leaves room for a later attempt.
                if (!hasReLoadSortData) {
                    if (NetworkUtils.isNetworkConnected(mContext) && !bookId.contains("sh")) {
                        initSortData(false);
                        hasReLoadSortData = true;
                    }

                }

            } else if (action.equals("com.minobex.ns.activity.jump.next")) {
                // nothing to do for this action

            } else if (action.equals("com.minobex.ns.ui.touch.point.nextpage")) {
                // Only in the TONGBUXUE channel, when opened from an exercise, is continuous
                // reading limited to the page range.
                if (ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise()) {

                    // Converts the pager index into a content page number by dropping the cover
                    // pages, e.g. curpos 12 with 4 cover pages gives 8. The range end is the text
                    // after the first '-', so "3-10" stops continuous reading once that page
                    // number reaches 10.
                    int curentpage = curpos - respBookConfig.getCoverpages();
                    Log.e("pppp", curpos + "");
                    String range = UniNseSDK.getInstance().getRange();
                    if (range != null) {
                        if (!StringUtils.isEmpty(range)) {
                            int s = range.indexOf("-");
                            String end = range.substring(s + 1, range.length());
                            if (!StringUtils.isEmpty(end)) {
                                int endpor = Integer.valueOf(end);
                                if (curentpage >= endpor) {
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();

                                    return;
                                }
                            }
                        }

                    }


                }
                // The next page is checked before curpos advances, so a failed check leaves curpos
                // on the current page and ends continuous reading.
                PageParams currPageParams = getCurrPageParam(curpos + 1);
                boolean success = checkIsFreeAndDownLoad(currPageParams);
                if (!success) {
                    Log.e("sdkmessage", "点读  无权益");
                    tvReReadTitleTip.setVisibility(View.GONE);
                    NewStandantPointAudioManager.getInstance()
                            .stopAllStatus();
                    moduleTouchPlayBarView.setVisibility(View.GONE);
                    changeTopModuleStatus("none");
                    return;
                }
                curpos = curpos + 1;
                Log.e("cpose", "" + curpos + ":" + "1111");
                NewStandantPointAudioManager.getInstance().setCurentPage(curpos);


                // The last two adapter positions never take the normal advance path. Reaching them
                // moves the pager, then steps curpos back, so curpos ends where it was before the
                // increment and continuous reading stops.
                if (curpos < mAdapter.getCount() - 2) {
                    // On a landscape tablet the pager is only moved when curpos is even, so odd
                    // positions keep the current item. This matches the re-read start handling,
                    // which maps an odd start to the even item before it.
                    if (XAPPdeviceUtil.isTabletDevice(mContext) && XAPPdeviceUtil.isLandscrope(mContext)) {
                        if (curpos % 2 == 0)
                            mViewPager.setCurrentItem(curpos);
                    } else {
                        // With manager status 2 the pager only moves once curpos reaches the end
                        // re-read position, and curpos is clamped to that end. Below it, curpos
                        // advances but the visible item stays put.
                        if (NewStandantPointAudioManager.getInstance()
                                .getStatus() == 2) {
                            if (curpos >= NewStandantPointAudioManager.getInstance().getEndReReadPos()) {
                                curpos = NewStandantPointAudioManager.getInstance().getEndReReadPos();
                                mViewPager.setCurrentItem(curpos);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                    }
                    // This indexes pageParamsPointList with the pager position, so the list and
                    // the adapter must stay in the same order.
                    PageParams po = pageParamsPointList.get(curpos);
                    Intent nextPageIntent=new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
                    nextPageIntent.putExtra("pageno",po.getPageNo());
                    nextPageIntent.putExtra("pagecurpos",curpos);


                    UIHelper.sendBroadcast(mContext, nextPageIntent);
                } else {
                    mViewPager.setCurrentItem(curpos);
                    curpos = curpos - 1;
                    hideModulePlayBar();
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                    if (mContext != null)
                        Toast.makeText(mContext, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();

                }


            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound")) {
                // A stored speed of 0, 1 or 2 selects the icon, with 1 as the default. Any other
                // value leaves the icon unchanged. Icon and audio speed are only updated while the
                // touch play bar is visible.
                int default_speed = AppContext.getInstance().get("KEY_DEFAULT_SPEED", 1);
                if (touchPlayBarView.getVisibility() == View.VISIBLE) {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                        if (default_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08_xbz);
                        } else if (default_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10_xbz);
                        } else if (default_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12_xbz);
                        }
                    } else {
                        if (default_speed == 0) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_08);
                        } else if (default_speed == 1) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_10);
                        } else if (default_speed == 2) {
                            playerbarAudioSpeedIv.setImageResource(R.drawable.ic_beisu_12);
                        }
                    }
                    if (audioLoader != null) {
                        audioLoader.changeAudioSpeed();
                    }
                }


            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.reread.change.sound")) {

                if (XAPPdeviceUtil.isTabletDevice(getActivity())) {
                    if (XAPPdeviceUtil.isLandscrope(getActivity())) {

                        int startpos = NewStandantPointAudioManager.getInstance().getStartReReadPos();

                        // A start position of 0 counts as unset, so page 0 is never jumped to
                        // here.
                        if (startpos != 0) {
                            if (startpos % 2 == 0) {
                                mViewPager.setCurrentItem(startpos);
                                curpos = startpos;
                            } else {
                                // For an odd start the pager shows the even item before it and
                                // curpos is left unchanged. The flag records that the shown item
                                // differs from the requested start.
                                hasReReadChange = true;
                                mViewPager.setCurrentItem(startpos - 1);
                            }
                        }
                    } else {
                        if (NewStandantPointAudioManager.getInstance().getStartReReadPos() != 0)
                            mViewPager.setCurrentItem(NewStandantPointAudioManager.getInstance().getStartReReadPos());

                    }
                } else {
                    if (NewStandantPointAudioManager.getInstance().getStartReReadPos() != 0)
                        mViewPager.setCurrentItem(NewStandantPointAudioManager.getInstance().getStartReReadPos());

                }

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound")) {
                // Without a "startpos" extra, the re-read start becomes the current page.
                int startpos = intent.getIntExtra("startpos", curpos);
                NewStandantPointAudioManager.getInstance().setStartReReadPos(startpos);

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
                // The current page becomes the re-read end. Data is sorted only outside landscape,
                // then playback jumps to the start page and resumes unpaused in re-read mode.
                NewStandantPointAudioManager.getInstance().setEndReReadPos(curpos);

                if (!XAPPdeviceUtil.isLandscrope(mContext))
                    NewStandantPointAudioManager.getInstance().sortReReadData();
                NewStandantPointAudioManager.getInstance().jumpToStartReReadPage();
                NewStandantPointAudioManager.getInstance().setPause(false);
                NewStandantPointAudioManager.getInstance().startReRead(1);
                showModulePlayBar();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clear.reread.change.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.refresh.current.view")) {
                // The play icon and pause state follow the pause extra, with channel-specific
                // icons for XINBIAOZHUNAPP.
                boolean ispause = intent.getBooleanExtra("ispausemodulestate", false);

                if (modulelayAndPauseIv != null) {
                    if (ispause) {
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                        }
                        NewStandantPointAudioManager.getInstance().setPause(true);

                    } else {

                        modulelayAndPauseIv.setImageResource(R.drawable.iv_touch_pb_pause);
                        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause_xbz);
                        } else {
                            modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_pause);
                        }
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound")) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view")) {
                // The player is rewound to 0 before stopping, so the touch audio does not resume
                // mid-clip after the animation.
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                String playflashname = intent.getStringExtra("playflashname");
                String audioname = intent.getStringExtra("audioname");

                RespBookCatalog catalog = getCurrentCatelog(playflashname, audioname);
                // The animation player opens only for a catalog entry with a video. The module
                // play bar and all playback are stopped either way.
                if (catalog != null && catalog.getVideo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", bookId);
                    bundle.putSerializable("bookCatalog", catalog);
                    UniNseSDK.getInstance().setAnimname(catalog.getTitle());
                    UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_ANI_PLAYER_OLD, bundle);

                }

                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans")) {

                boolean b = intent.getBooleanExtra("visible", false);
                if (b) {
                    transRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    transRelativeLayout.setVisibility(View.GONE);
                    // A value of 1 for fromPagerTrans keeps the drag layout at its current Y
                    // position. Anything else resets it to 0.
                    int pagertrans = intent.getIntExtra("fromPagerTrans", 0);
                    if (pagertrans != 1)
                        drag.setY(0);
                }
            } else if (action.equals("com.minobex.ns.sdk.new.diandu.trans.tv")) {
                String s = intent.getStringExtra("text");
                // The text is rendered as HTML, and an empty or missing text clears the view.
                yiData.setText(!Judge.isEmpty(s) ? Html.fromHtml(s) : "");
                // The translation panel is shown when translation is toggled on, or when the
                // current touch mode is TRANSLATE.
                if (NewStandantPointAudioManager.getInstance().isShowTranslate() || currentTouchTypeEnum == TouchTypeEnum.TRANSLATE)
                    drag.setVisibility(View.VISIBLE);
                else
                    drag.setVisibility(View.GONE);

            }
        }

    };

    private DragLayout drag;
    private View transRelativeLayout;
    private LinearLayout touchPlayBarView;

    private TextView yiData;
    private AudioLoader audioLoader;

    private String bookId;

    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

}
