package com.minobex.ns.ui;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syririx.xutilslib.Judge;
import com.minobex.KeyboardUtils;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.model.study.NewUnitInfo;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.adapter.DialogAdapter;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.ThreadUtils;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hosts the touch-read study screen and routes every toolbar and tab click through onClick. Modes
 * are kept in two places: currentTouchTypeEnum here, and the status, translate and gendu flags on
 * the NewKBStandantPointAudioManager singleton. Each branch must update both, then call
 * tabChangeBroadCast so the fragment redraws.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mEditRl;
    private RelativeLayout mResultRl;
    private TextView tvPoint;
    private TextView tvTranslate;
    private TextView tvLanguage;
    private TextView tvKeyworkds;
    private TextView tvReReadTitleTip;
    private EmptyLayout mErrorLayout;
    private ImageView modulelayAndPauseIv;
    private ImageView playAndPauseIv;
    /**
     * Page index passed to the manager as the current page when continue-read starts.
     */
    private int curpos = 0;
    RelativeLayout moduleView;
    List<NewBookPages> pages;
    private boolean isplay = false;
    DialogAdapter dialogAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Written by the module-list search and read later by the delayed scroll runnable.
     */
    private int scrollPos;

    private String bookId;
    private TextView mTouchReReadTv;
    private TextView mTouchTopTranslateTv;
    private TextView mGenduTv;
    private RelativeLayout settingV;
    protected RelativeLayout moduleTouchPlayBarView;
    public LinearLayout touchPlayBarView;
    private ImageButton genduButton;
    private ImageButton translateButton;
    private AudioLoader audioLoader;
    /**
     * Starts as POINT, so the first tap on the point tab is a no-op.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    private ImageView mTopTipReReadIv;
    private ImageView mTopTipTranslateIv;
    private ImageView mTopTipGenduIv;

    private ViewPagerFixed mViewPager;
    private View v2;

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, including clicks that end in an early return.
        KeyboardUtils.hideSoftInput(this);
        //点读
        if (v.getId() == R.id.tv_point) {
            // Tapping the active point tab does nothing. No tab broadcast or log event is
            // repeated.
            if (currentTouchTypeEnum == TouchTypeEnum.POINT) {
                return;
            }
            tvPoint.setSelected(true);
            tvTranslate.setSelected(false);
            tvLanguage.setSelected(false);
            tvKeyworkds.setSelected(false);
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(this, "点读模式", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }
            //点读，语言知识点，翻译
        } else if (v.getId() == R.id.tv_translate) {
            hideModuleAndSearch();
            // Status 3, whose exit tip is tips_module_touch_out_singleread, only has its play bar
            // hidden here. Status 2 is fully stopped, and its re-read tip views are reset, by the
            // block below.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }
            hideWkView();
            exitWordOrKnowModule();

            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
            }
            // Every tab switch sends this hide action with moduleshowtranslate false and clears
            // the manager's translate flag. The top translate button and the overlay stay in step.
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(this, intent1);

            // The translation reset above runs before this early return, so tapping the active tab
            // again still clears the overlay. The tab state is not touched and no log is sent.
            if (currentTouchTypeEnum == TouchTypeEnum.TRANSLATE) {
                return;
            }
            tvPoint.setSelected(false);
            tvTranslate.setSelected(true);
            tvLanguage.setSelected(false);
            tvKeyworkds.setSelected(false);
            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(this, "翻译", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }
        } else if (v.getId() == R.id.tv_key_words) {
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(this, intent1);
            // Any exception from the tab switch is swallowed, which can leave the tab broadcast
            // unsent. A return here leaves the method, so the log call after the block is also
            // skipped.
            try {
                if (currentTouchTypeEnum == TouchTypeEnum.KEYWORDS) {
                    return;
                }
                if (tvPoint != null) {
                    tvPoint.setSelected(false);
                }
                if (tvTranslate != null) {
                    tvTranslate.setSelected(false);
                }
                if (tvLanguage != null) {
                    tvLanguage.setSelected(false);
                }
                if (tvKeyworkds != null) {
                    tvKeyworkds.setSelected(true);
                }
                currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                tabChangeBroadCast();
            }catch (Exception e){}
            try {
                UniNseSDK.getInstance().dotDatalog(this, "重点词汇", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }
        } else if (v.getId() == R.id.tv_language) {
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }

            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(this, intent1);

            if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE) {
                return;
            }
            tvPoint.setSelected(false);
            tvTranslate.setSelected(false);
            tvKeyworkds.setSelected(false);
            tvLanguage.setSelected(true);
            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(this, "语言知识", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }
            //选择模块按钮
        } else if (v.getId() == R.id.rl_module) {
            // While recording, the module list cannot be opened and playback is left as it is.
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            //选择模块时，暂停模块播放
            NewKBStandantPointAudioManager.getInstance().setPause(true);
            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();

            // The XINBIAOZHUNAPP channel uses the _xbz variants of the play icon.
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                playAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                playAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            // The single-clip play bar is paused only while it is visible. isplay is cleared to
            // match.
            if (touchPlayBarView.getVisibility() == View.VISIBLE) {
                isplay = false;
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().pause();
                }
            }
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            int pos = mViewPager.getCurrentItem();
            if (pages == null) return;
            // Clamps the pager index to the last page. With 5 pages and current item 7, page 4 is
            // used.
            pos = pos >= pages.size() ? pages.size() - 1 : pos;
            String catalogId = pages.get(pos).getCatalogId();
            dialogAdapter.setCatalogId(catalogId);
            if (moduleView != null) {
                dialogAdapter.notifyDataSetChanged();
                moduleView.setVisibility(View.VISIBLE);
                hideWkView();
                // scrollPos 0 doubles as "no match yet". A match inside a catalog's unit list only
                // breaks the inner loop. The nonzero check after it stops the outer loop.
                scrollPos = 0;
                for (int i = 0; i < dialogAdapter.getItems().size(); i++) {
                    if (!Judge.isEmpty(catalogId)) {
                        if (!Judge.isEmpty(dialogAdapter.getItem(i))) {
                            if (!Judge.isEmpty(dialogAdapter.getItem(i).getBookTagId())) {
                                if (dialogAdapter.getItem(i).getBookTagId().equals(catalogId)) {
                                    scrollPos = i;
                                    break;
                                } else {
                                    // This cast assumes every adapter item whose own tag differs
                                    // from catalogId is a NewResBookCatalog.
                                    if (!Judge.isEmpty(((NewResBookCatalog) dialogAdapter.getItem(i)).getUnitInfo())) {
                                        for (NewUnitInfo item : ((NewResBookCatalog) dialogAdapter.getItem(i)).getUnitInfo()) {
                                            if (item.getBookTagId().equals(catalogId)) {
                                                scrollPos = i;
                                                break;
                                            }
                                        }
                                        if (scrollPos != 0) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The scroll is deferred 100 ms so it runs after the refresh and the visibility
                // change have been handled. The runnable reads the field scrollPos when it runs,
                // not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(scrollPos, 0);
                    }
                }, 100);
            }
            //设置按钮
        } else if (v.getId() == R.id.tit_setting) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            KeyboardUtils.hideSoftInput(this);
            hideModuleAndSearch();
            NewKBStandantPointAudioManager.getInstance().setPause(true);
            NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            hideWkView();
            dealSettingStatus();
            settingV.setVisibility(View.VISIBLE);
            //复读按钮
        } else if (v.getId() == R.id.tit_re_read) {
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pressing re-read during continue-read (status 1) first leaves that mode, then
            // continues to the status 2 check below. If status is no longer 2, the else branch
            // enters re-read in the same tap.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                changeTopModuleStatus("none");
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, intent);
            }
            // The result is not used here; the call is made only for what checkIsFreeAndDownLoad
            // does itself. Entry into re-read is gated later by the page-param check.
            NewBookPages newBookPages = getCurrentPages();
            if (newBookPages != null) {
                checkIsFreeAndDownLoad(newBookPages);
            }
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            hideModuleAndSearch();
            NewKBStandantPointAudioManager.getInstance().setLoadSun(false);
            // The audio stop, play bar hide and setLoadSun(false) above still run while recording.
            // Only the mode switching below is skipped.
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
            }
            hideWkView();
            exitWordOrKnowModule();
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, intent);
            } else {
                currentTouchTypeEnum = TouchTypeEnum.COTINUEREAD;
                tabChangeBroadCast();
                moduleTouchPlayBarView.setVisibility(View.GONE);
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                NewPageJson currentPageParam = getCurrPageParam();
                // Re-read mode is entered only when the page passes checkIsFreeAndDownLoad.
                // stopAllStatus runs before setStatus(2) so that the new status is set after the
                // reset.
                if (checkIsFreeAndDownLoad(currentPageParam)) {
                    NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                    NewKBStandantPointAudioManager.getInstance().setPause(false);
                    tvReReadTitleTip.setVisibility(View.VISIBLE);
                    changeTopModuleStatus("reread");
                    NewKBStandantPointAudioManager.getInstance().setStatus(2);
                    NewKBStandantPointAudioManager.getInstance().setNeedClearStartAndEndPoint(false);
                    UIHelper.sendBroadcast(AActivity.this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view"));
                    UIHelper.sendBroadcast(AActivity.this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview"));
                }

                // When the function config's muteX is "1", entering this mode also turns the
                // translation overlay off. This is the same reset the tab branches use.
                if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {
                    tabChangeBroadCast();
                    Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                    intent1.putExtra("moduleshowtranslate", false);
                    NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                    mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                    mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                    translateButton.setSelected(false);
                    UIHelper.sendBroadcast(this, intent1);
                }
            }

            //跟读按钮
        } else if (v.getId() == R.id.tit_gendu) {
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            hideModuleAndSearch();
            hideWkView();
            exitWordOrKnowModule();
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, intent);
            }
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                NewKBStandantPointAudioManager.getInstance().removeMessage();
            }

            moduleTouchPlayBarView.setVisibility(View.GONE);
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            changeTopModuleStatus("none");
            // Gendu is a toggle. Turning it off also hides its view through hideGendu. Re-read and
            // continue-read are always left before either branch runs.
            if (NewKBStandantPointAudioManager.getInstance().isGenDu()) {
                mTopTipGenduIv.setVisibility(View.INVISIBLE);
                mGenduTv.setVisibility(View.VISIBLE);
                genduButton.setSelected(false);
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
            } else {
                NewKBStandantPointAudioManager.getInstance().setGenDu(true);
                mTopTipGenduIv.setVisibility(View.VISIBLE);
                mGenduTv.setVisibility(View.GONE);
                genduButton.setSelected(true);
            }

            if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {
                tabChangeBroadCast();
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                intent1.putExtra("moduleshowtranslate", false);
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                translateButton.setSelected(false);
                UIHelper.sendBroadcast(this, intent1);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(this, "跟读", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }
            //连读按钮
        } else if (v.getId() == R.id.tit_continue_read) {
            Log.e("txxx", System.currentTimeMillis() + "");
            if (mErrorLayout.isLoading()) {
                Toast.makeText(this, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null page param skips this check. The same page is still checked again below
            // through getCurrentPages, and the param is fetched over the network when it is null.
            NewPageJson currentPageParam = getCurrPageParam();
            if (currentPageParam != null) {
                if (!checkIsFreeAndDownLoad(currentPageParam)) {
                    return;
                }
            }
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
            }
            hideTouchPlayBar();
            hideModuleAndSearch();
            hideWkView();
            exitWordOrKnowModule();
            NewBookPages newBookPages = getCurrentPages();
            if (newBookPages != null) {
                if (!checkIsFreeAndDownLoad(newBookPages)) {
                    return;
                }
            }

            // Continue-read is a toggle: status 1 leaves it, and any other status enters it. The
            // current page is handed to the manager before status is set to 1.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                currentTouchTypeEnum = TouchTypeEnum.POINT;
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                tabChangeBroadCast();
            } else {
                tabChangeBroadCast();
                tvReReadTitleTip.setVisibility(View.GONE);
                showModulePlayBar();
                // The manager is given the page before status 1 is set, so continue-read starts
                // from curpos.
                NewKBStandantPointAudioManager.getInstance().setCurentPage(curpos);
                NewKBStandantPointAudioManager.getInstance().setStatus(1);
                changeTopModuleStatus("continueread");
                currentTouchTypeEnum = TouchTypeEnum.COTINUEREAD;

                if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {
                    tabChangeBroadCast();
                    Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                    intent1.putExtra("moduleshowtranslate", false);
                    NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                    mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                    mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                    translateButton.setSelected(false);
                    UIHelper.sendBroadcast(this, intent1);
                }

                if (currentPageParam != null) {
                    dealReRead(currentPageParam);
                } else {
                    NewBookPages bookPages = getCurrBookPages();
                    Log.e("sdj_data", "getPageData");
                    String jsonFile = bookPages.getJsonFile();
                    if (StringUtils.isEmpty(jsonFile)) {
                        return;
                    }
                    // The page JSON path is split into the folder used for the request URL and the
                    // file name used for the hash.
                    String[] pathParts = jsonFile.split("/");
                    String res = pathParts[pathParts.length - 1];
                    String MD5 = ResUNZip.MD5(res, UniNseSDK.getInstance().getAesKey());
                    String PAGE_URL = this.bookId + File.separator + pathParts[0];
                    // The derived PAGE_URL keeps only the first path segment, and the hash covers
                    // only the last one. For jsonFile "p1/page3.json" and bookId "b9", the hash is
                    // computed over "page3.json" and PAGE_URL is "b9/p1". A jsonFile with no slash
                    // yields the same string for both.
                    UniNseSDK.getInstance().requestPageJsonUrl(bookPages.getPageName(), PAGE_URL, MD5, new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on the OkHttp callback thread, and an OkHttp body
                            // can be consumed only once. Parsing and every view change are then
                            // posted to the UI thread.
                            final String result = response.body().string();
                            try {
                                ThreadUtils.doOnUIThread(new ThreadUtils.UITask() {
                                    @Override
                                    public void doOnUI() throws IOException {
                                        NewPageJson parsePage = JSON.parseObject(result, NewPageJson.class);
                                        parsePage.setBookid(bookId);
                                        List<NewPageClickRead> clickReadList = parsePage.getClickRead();
                                        // A page with no click-read entries goes straight to
                                        // dealReRead. If any entry has sr == 1, checkDownload runs
                                        // first. The loop has no break, so it is a plain
                                        // any-match.
                                        if (clickReadList == null || clickReadList.size() == 0) {
                                            dealReRead(parsePage);
                                            return;
                                        }
                                        boolean isHaved = false;
                                        for (int i = 0; i < clickReadList.size(); i++) {
                                            if (clickReadList.get(i).getSr() == 1) {
                                                isHaved = true;
                                            }
                                        }
                                        if (isHaved) {
                                            checkDownload(parsePage);
                                        } else {
                                            dealReRead(parsePage);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Only an exception thrown while posting the task reaches this
                                // catch. It is rethrown unchecked on the callback thread.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
            //翻译按钮
        } else if (v.getId() == R.id.tit_translate) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                // 录音时不能操作其他行为
                return;
            }
            hideModuleAndSearch();
            hideWkView();
            exitWordOrKnowModule();
            // Toggles the translation overlay. With muteX "1", showing it also stops every audio
            // mode, forces status 0 and clears gendu. The tab change is broadcast unless status is
            // 1.
            if (!NewKBStandantPointAudioManager.getInstance().isShowTranslate()) {
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(true);
                mTopTipTranslateIv.setVisibility(View.VISIBLE);
                mTouchTopTranslateTv.setVisibility(View.GONE);
                translateButton.setSelected(true);
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview");
                intent1.putExtra("trans", "");
                UIHelper.sendBroadcast(this, intent1);
                if (UniNseSDK.getInstance().getNewBookJson() != null
                        && UniNseSDK.getInstance().getNewBookJson().getFunctionConfig() != null
                        && !StringUtils.isEmpty(UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX())
                        && UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getMuteX().equals("1")) {

                    hideModulePlayBar();
                    NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                    NewKBStandantPointAudioManager.getInstance().setStatus(0);
                    NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                }

                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {

                } else {
                    tabChangeBroadCast();
                }

            } else {
                // Hiding the overlay broadcasts a tab change only outside status 1 and 2, so an
                // active continue-read or re-read view is not redrawn.
                if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1 || NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                } else {
                    tabChangeBroadCast();
                }
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                intent1.putExtra("moduleshowtranslate", false);
                NewKBStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
                translateButton.setSelected(false);
                UIHelper.sendBroadcast(this, intent1);
            }
        } else if (v.getId() == R.id.x_search) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            // Opening search pauses status 1 and 2 playback and drops pending manager messages.
            // The gendu view is hidden, but unlike the tip branch the gendu flag stays set.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                hideGendu();
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            showSearchView();
        } else if (v.getId() == R.id.tip) {
            if (NewKBStandantPointAudioManager.getInstance().isRecording()) {
                return;
            }
            v2.setVisibility(View.GONE);
            mEditRl.setVisibility(View.GONE);
            mResultRl.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            // Same pause as the search branch. Here gendu is also switched off and the top module
            // state is reset to none.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                NewKBStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                NewKBStandantPointAudioManager.getInstance().setPause(true);
            }
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (NewKBStandantPointAudioManager.getInstance().isGenDu) {
                NewKBStandantPointAudioManager.getInstance().setGenDu(false);
                hideGendu();
                changeTopModuleStatus("none");
            }
            getQBlistByPage(true);
        }

    }
}
