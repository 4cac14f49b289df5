package com.minobex.ns.ui.study.ui.touch;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.touch.AppTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.DianduStringUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import java.util.List;

/**
 * Fragment that pages through a touch-learning book. It pauses point-read audio on touch and saves
 * the page per book. For SDK callers it also limits swiping to a page range and sends
 * "com.minobex.ns.sdk.dianduend" broadcasts.
 */
public class AppTouchLearnViewPageFragment extends BaseFragment {
    protected AppTouchLearnViewPageAdapter mAdapter;
    ViewPagerFixed mViewPager;
    private RespBookConfig respBookConfig;
    private List<PageParams> pageParamsPointList;

    private String bookId;

    /**
     * Pager item index with cover pages included. The content page is curpos -
     * respBookConfig.getCoverpages().
     */
    private int curpos = 0;
    private boolean isFirstDownLoad = false;

    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    private String groupName;

    public boolean isHideGlide = false;
    private ImageView modulelayAndPauseIv;


    /**
     * Title of the last selected page in exercise mode. It stays empty until a page with a
     * non-empty title is selected.
     */
    private String oldTitle = "";
    /**
     * This flag flips on each overshoot past the range end. The end broadcast goes out on the
     * first overshoot, is skipped on the second and goes out again on the third.
     */
    private boolean hasReadItenEnd = false;
    private long startTime;
    private long endTime;

    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private boolean isDownloadComplete = true;


    // Sets up the touch learning pager, wires its touch and page-change listeners,
    // and restores the current page position.
    public void initPageViewWithTongbuxue() {
        isFirstDownLoad = false;
        isDownloadComplete = true;
        BookInfo bookInfo = null;
        // Books sh1 to sh8 take the first row returned for the id, and every other id takes the
        // second. The query for those ids must return at least two rows.
        if (bookId.equals("sh1") || bookId.equals("sh2") || bookId.equals("sh3") || bookId.equals("sh4") || bookId.equals("sh5") || bookId.equals("sh6") || bookId.equals("sh7") || bookId.equals("sh8")) {
            bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(0);
        } else {
            bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(1);
        }
        showTopTouchViewAble();

        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);

        if (bookId != null && bookId.contains("jh1_V")) {
            try {
                // The starter JSON comes from the book's "0_7" folder under the download path. It
                // is stored in DianduStringUtils.data before initJh1Data() runs. If this read or
                // any later step throws, the empty catch ends the rest of this branch for jh1_V
                // books.
                String starterJson = (String) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath() + "/" + bookId + "/0_7", UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), bookId, "", "starter", "starter.json");
                DianduStringUtils.data = starterJson;
                initJh1Data();
                // Keeps four pages on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(4);
                mAdapter = new AppTouchLearnViewPageAdapter(getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
                mViewPager.setAdapter(mAdapter);

                mViewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acts only on ACTION_UP and only when the audio manager status is
                        // nonzero. setPause(true) is applied before branching on status 1, 2 or 3.
                        if ((event.getAction() == MotionEvent.ACTION_UP)) {
                            if (NewStandantPointAudioManager.getInstance().getStatus() != 0) {
                                NewStandantPointAudioManager.getInstance().setPause(true);
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                    } else {
                                        modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                    }
                                    if (NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()) {
                                        NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                    }
                                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2
                                        && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                    if (mContext != null) {
                                        Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                    }
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                    NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                    NewStandantPointAudioManager.getInstance().stopPlay();
                                }

                            }
                        }

                        // Returning false leaves the event to the ViewPager, so the same touch can
                        // still swipe pages.
                        return false;
                    }
                });
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int pos, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // The hide-translate broadcast goes out only while the audio manager
                        // status is 0 or 3.
                        if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                            Intent hideIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                            UIHelper.sendBroadcast(mContext, hideIntent);
                        }
                        curpos = pos;
                        // Saved on every selection under a per-book key. It is read back at
                        // startup when no SDK page is given.
                        AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                        // With isFromModuleChange set, swiping stays at direction 0 and the
                        // tongbuxue range block below is skipped.
                        if (UniNseSDK.getInstance().isFromModuleChange()) {
                            mViewPager.setAllowedSwipeDirection(0);
                        }
                        if (UniNseSDK.getInstance().isFromExercise) {
                            // On the adapter's last page, two end broadcasts go out before the
                            // title-change check, which may send more for the same selection.
                            if (pos == mAdapter.getCount() - 1) {
                                Intent lastEndIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                // "time" is the milliseconds elapsed since startTime.
                                lastEndIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                lastEndIntent.putExtra("type", "diandu");
                                lastEndIntent.putExtra("title", getFirstCurrentTitle());
                                lastEndIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                lastEndIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, lastEndIntent);

                                Intent currentendIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                currentendIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                currentendIntent.putExtra("type", "diandu");
                                currentendIntent.putExtra("title", getCurrentTitle());
                                currentendIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                currentendIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, currentendIntent);
                            }
                            String title = getCurrentTitle();
                            // Broadcasts only when the title changes between two non-empty titles.
                            // Because oldTitle starts empty, the first selected page only records
                            // its title in the else branch.
                            if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(title) && !title.equals(oldTitle)) {
                                // currentItem - coverpages - 1 is the content page before the
                                // current one, and the lists at 177 use the current one. With 2
                                // cover pages and item 6, pages 3 and 4 are queried.
                                List<String> currentTitles = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                List<String> currentModules = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                // The loop pairs titles and modules by index, so it runs only when
                                // both lists have more than one entry and equal sizes. Otherwise
                                // one broadcast carries the first/next titles.
                                if (currentTitles != null && currentTitles.size() > 1 && currentModules != null && currentModules.size() > 1 && currentModules.size() == currentTitles.size()) {
                                    for (int i = 0; i < currentTitles.size(); i++) {
                                        Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        startIntent.putExtra("type", "diandu");
                                        startIntent.putExtra("title", currentTitles.get(i));
                                        startIntent.putExtra("moduletitle", currentModules.get(i));
                                        startIntent.putExtra("sourceType", "tongbuexercise");
                                        // In this branch the broadcasts for the previous page are
                                        // posted 1200 ms late, while those for the current page go
                                        // out at once.
                                        UIHelper.sendBroadcastDelayed(mContext, startIntent, 1200L);
                                    }

                                } else {
                                    Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    startIntent.putExtra("type", "diandu");
                                    startIntent.putExtra("title", getFirstCurrentTitle());
                                    startIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                    startIntent.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, startIntent);
                                }

                                List<String> currentTitles1 = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                List<String> currentModules1 = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                if (currentTitles1 != null && currentTitles1.size() > 1 && currentModules1 != null && currentModules1.size() > 1 && currentModules1.size() == currentTitles1.size()) {
                                    for (int i = 0; i < currentTitles1.size(); i++) {
                                        Intent enIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        enIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        enIntent.putExtra("type", "diandu");
                                        enIntent.putExtra("title", currentTitles1.get(i));
                                        enIntent.putExtra("moduletitle", currentModules1.get(i));
                                        enIntent.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcast(mContext, enIntent);
                                    }

                                } else {
                                    Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    endIntent.putExtra("type", "diandu");
                                    endIntent.putExtra("title", getCurrentTitle());
                                    endIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                    endIntent.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, endIntent);
                                }

                                oldTitle = title;
                                if (!UniNseSDK.getInstance().hasPermission()) {
                                    UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                    String curentPos = String.valueOf(curpos - respBookConfig.getCoverpages());
                                    String range = UniNseSDK.getInstance().getRange();
                                    if (range != null && !StringUtils.isEmpty(range)) {
                                        String startPos = range.substring(0, range.indexOf("-"));
                                        String endPos = range.substring(range.indexOf("-") + 1, range.length());

                                        // curpos must be a valid index into pageParamsPointList.
                                        // Pages whose zip tag starts with "0_" get swipe direction
                                        // 0 whatever their position.
                                        PageParams pageParams = pageParamsPointList.get(curpos);
                                        // Same range test as the tongbuxue block below, done on a
                                        // string copy of the content page. A page past the end
                                        // moves the pager back one item.
                                        if (Integer.valueOf(curentPos) >= Integer.valueOf(endPos) + 1) {
                                            if (pageParams.getZipTag().startsWith("0_")) {
                                                mViewPager.setAllowedSwipeDirection(0);
                                            } else {
                                                hideModulePlayBar();
                                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                                                mViewPager.setAllowedSwipeDirection(2);
                                                mViewPager.setCurrentItem(curpos - 1);
                                                if (hasReadItenEnd) {
                                                    hasReadItenEnd = false;
                                                    // Returning here also skips the tongbuxue range
                                                    // block below for this selection.
                                                    return;
                                                } else {
                                                    hasReadItenEnd = true;
                                                }
                                            }
                                        } else if (Integer.valueOf(curentPos) < Integer.valueOf(startPos) + 1) {
                                            if (pageParams.getZipTag().startsWith("0_")) {
                                                mViewPager.setAllowedSwipeDirection(0);
                                            } else {
                                                mViewPager.setAllowedSwipeDirection(1);
                                            }

                                        } else {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }
                                }
                            } else {
                                if (!StringUtils.isEmpty(title)) {
                                    oldTitle = title;
                                }
                            }
                        }

                        if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange()) {

                            int curPage = curpos - respBookConfig.getCoverpages();
                            String range = UniNseSDK.getInstance().getRange();
                            if (range != null && !StringUtils.isEmpty(range)) {
                                String startPos = range.substring(0, range.indexOf("-"));
                                String endPos = range.substring(range.indexOf("-") + 1, range.length());
                                // The range is "start-end" in content pages, and curPage already
                                // has the cover pages removed. With range "3-7" and 2 cover pages,
                                // item 10 gives curPage 8. That is past the end, so the pager goes
                                // back to item 9 (page 7) with swipe direction 2.
                                if (curPage >= Integer.valueOf(endPos) + 1) {
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                                    mViewPager.setAllowedSwipeDirection(2);
                                    // ViewPager's setCurrentItem calls onPageSelected again for
                                    // the previous item before the lines below run. That page lies
                                    // inside the range, so the nested call takes the direction-0
                                    // branch and updates curpos and the saved index.
                                    mViewPager.setCurrentItem(curpos - 1);
                                    endTime = System.currentTimeMillis();
                                    // Counts the pages in the range with both ends included: "3-7"
                                    // gives 7 - 3 + 1 = 5.
                                    int count = Integer.valueOf(endPos) - Integer.valueOf(startPos) + 1;
                                    if (hasReadItenEnd) {
                                        hasReadItenEnd = false;
                                    } else {
                                        hasReadItenEnd = true;

                                        Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        endIntent.putExtra("type", "diandu");
                                        endIntent.putExtra("title", getCurrentTitle());
                                        endIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                        endIntent.putExtra("finishCount", count);
                                        if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                            endIntent.putExtra("sourceType", "tongbuxue");
                                        } else if (UniNseSDK.getInstance().isFromExercise()) {
                                            endIntent.putExtra("sourceType", "tongbuexercise");
                                        }

                                        Log.e("sdkmessage", "发送当前章节点读结束广播:" + curPage + "---" + endPos);
                                        UIHelper.sendBroadcast(mContext, endIntent);
                                    }
                                } else if (curPage < Integer.valueOf(startPos) + 1) {
                                    mViewPager.setAllowedSwipeDirection(1);
                                } else {
                                    mViewPager.setAllowedSwipeDirection(0);
                                }

                            }

                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        TLog.log(state + ":state");
                    }
                });

                int currentIndex = 0;
                // A start page from the SDK is used only on the TONGBUXUE channel, when entered
                // from tongbuxue or exercise with a nonzero SDK page. It is offset by the cover
                // pages, so page 5 with 2 cover pages opens item 7. Every other case resumes the
                // per-book saved index, defaulting to 0.
                if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                    if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                        if (UniNseSDK.getInstance().getCurentPage() != 0) {
                            int curPage = UniNseSDK.getInstance().getCurentPage();
                            bookInfo.getPos();
                            bookInfo.getPageStartNo();
                            int v = curPage + respBookConfig.getCoverpages();
                            currentIndex = v;
                        } else {
                            currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }

                    } else {
                        currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    }
                } else {
                    currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                }

                // curpos is set directly because ViewPager fires onPageSelected only when the item
                // changes. Opening at item 0 would otherwise leave it unset by the listener.
                curpos = currentIndex;
                mViewPager.setCurrentItem(currentIndex);


                // When isHideGlide is set, the guide for page 0 is not shown.
                if (!isHideGlide) {
                    showGuide(0);
                }
            } catch (Exception e) {
            }
        } else {
            // Same pager setup as the jh1_V branch, without the starter JSON and without the
            // try/catch.
            mViewPager.setOffscreenPageLimit(4);
            mAdapter = new AppTouchLearnViewPageAdapter(getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
            mViewPager.setAdapter(mAdapter);

            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if ((event.getAction() == MotionEvent.ACTION_UP)) {
                        // As in the jh1_V branch, a zero status skips all handling, and
                        // setPause(true) runs before the status branches.
                        if (NewStandantPointAudioManager.getInstance().getStatus() != 0) {
                            NewStandantPointAudioManager.getInstance().setPause(true);
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                                //暂停
                                if (NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()) {
                                    NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                }
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2
                                    && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                if (mContext != null) {
                                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                }
                                hideModulePlayBar();
                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                NewStandantPointAudioManager.getInstance().stopPlay();
                            }

                        }
                    }

                    // Returning false keeps page swiping working for this touch.
                    return false;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int pos) {
                    // Same hide-translate rule: only while the status is 0 or 3.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        Intent hideIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                        UIHelper.sendBroadcast(mContext, hideIntent);
                    }
                    curpos = pos;
                    // Per-book saved index, read again on the next setup.
                    AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                    if (UniNseSDK.getInstance().isFromModuleChange()) {
                        mViewPager.setAllowedSwipeDirection(0);
                    }
                    if (UniNseSDK.getInstance().isFromExercise) {
                        // On the adapter's last page, two end broadcasts are sent before the
                        // title-change check below.
                        if (pos == mAdapter.getCount() - 1) {
                            Intent lastEndIntent = new Intent("com.minobex.ns.sdk.dianduend");
                            lastEndIntent.putExtra("time", System.currentTimeMillis() - startTime);
                            lastEndIntent.putExtra("type", "diandu");
                            lastEndIntent.putExtra("title", getFirstCurrentTitle());
                            lastEndIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                            lastEndIntent.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, lastEndIntent);

                            Intent currentendIntent = new Intent("com.minobex.ns.sdk.dianduend");
                            currentendIntent.putExtra("time", System.currentTimeMillis() - startTime);
                            currentendIntent.putExtra("type", "diandu");
                            currentendIntent.putExtra("title", getCurrentTitle());
                            currentendIntent.putExtra("moduletitle", getCurrentModuleTitle());
                            currentendIntent.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, currentendIntent);
                        }
                        String title = getCurrentTitle();
                        // As above, nothing is sent until a previous non-empty title exists and
                        // the new one differs.
                        if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(title) && !title.equals(oldTitle)) {
                            // Previous content page here, current content page at 424. Both are
                            // offset by the cover pages.
                            List<String> currentTitles = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            List<String> currentModules = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            if (currentTitles != null && currentTitles.size() > 1 && currentModules != null && currentModules.size() > 1 && currentModules.size() == currentTitles.size()) {
                                for (int i = 0; i < currentTitles.size(); i++) {
                                    Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    startIntent.putExtra("type", "diandu");
                                    startIntent.putExtra("title", currentTitles.get(i));
                                    startIntent.putExtra("moduletitle", currentModules.get(i));
                                    startIntent.putExtra("sourceType", "tongbuexercise");
                                    // Unlike the jh1_V branch, these broadcasts for the previous
                                    // page are not delayed.
                                    UIHelper.sendBroadcast(mContext, startIntent);
                                }

                            } else {
                                Intent startIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                startIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                startIntent.putExtra("type", "diandu");
                                startIntent.putExtra("title", getFirstCurrentTitle());
                                startIntent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                startIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, startIntent);
                            }

                            List<String> currentTitles1 = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            List<String> currentModules1 = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            if (currentTitles1 != null && currentTitles1.size() > 1 && currentModules1 != null && currentModules1.size() > 1 && currentModules1.size() == currentTitles1.size()) {
                                for (int i = 0; i < currentTitles1.size(); i++) {
                                    Intent enIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                    enIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                    enIntent.putExtra("type", "diandu");
                                    enIntent.putExtra("title", currentTitles1.get(i));
                                    enIntent.putExtra("moduletitle", currentModules1.get(i));
                                    enIntent.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, enIntent);
                                }

                            } else {
                                Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                endIntent.putExtra("type", "diandu");
                                endIntent.putExtra("title", getCurrentTitle());
                                endIntent.putExtra("moduletitle", getCurrentModuleTitle());
                                endIntent.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, endIntent);
                            }

                            oldTitle = title;
                            if (!UniNseSDK.getInstance().hasPermission()) {
                                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                String curentPos = String.valueOf(curpos - respBookConfig.getCoverpages());
                                String range = UniNseSDK.getInstance().getRange();
                                if (range != null && !StringUtils.isEmpty(range)) {
                                    String startPos = range.substring(0, range.indexOf("-"));
                                    String endPos = range.substring(range.indexOf("-") + 1, range.length());

                                    // curpos must index pageParamsPointList. A "0_" zip tag keeps
                                    // direction 0 regardless of range.
                                    PageParams pageParams = pageParamsPointList.get(curpos);
                                    if (Integer.valueOf(curentPos) >= Integer.valueOf(endPos) + 1) {
                                        if (pageParams.getZipTag().startsWith("0_")) {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        } else {
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            mViewPager.setCurrentItem(curpos - 1);
                                            if (hasReadItenEnd) {
                                                hasReadItenEnd = false;
                                                // This return also skips the tongbuxue range block
                                                // below.
                                                return;
                                            } else {
                                                hasReadItenEnd = true;
                                            }
                                        }
                                    } else if (Integer.valueOf(curentPos) < Integer.valueOf(startPos) + 1) {
                                        if (pageParams.getZipTag().startsWith("0_")) {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        } else {
                                            mViewPager.setAllowedSwipeDirection(1);
                                        }

                                    } else {
                                        mViewPager.setAllowedSwipeDirection(0);
                                    }
                                }
                            }
                        } else {
                            if (!StringUtils.isEmpty(title)) {
                                oldTitle = title;
                            }
                        }
                    }
                    if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange()) {
                        // Unlike the jh1_V branch, this block also requires the TONGBUXUE channel,
                        // and its end broadcast carries no title or module title.
                        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                            int curPage = curpos - respBookConfig.getCoverpages();
                            Log.e("sdkmessage", "onPageSelected:" + curPage);
                            String range = UniNseSDK.getInstance().getRange();
                            if (range != null && !StringUtils.isEmpty(range)) {
                                String startPos = range.substring(0, range.indexOf("-"));
                                String endPos = range.substring(range.indexOf("-") + 1, range.length());
                                // Same range rule: with "3-7" and 2 cover pages, item 10 (page 8)
                                // goes back to item 9. The end broadcast with finishCount 5 goes
                                // out on alternate overshoots.
                                if (curPage >= Integer.valueOf(endPos) + 1) {
                                    hideModulePlayBar();
                                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                                    mViewPager.setAllowedSwipeDirection(2);
                                    // Moving back re-enters onPageSelected for the in-range
                                    // previous item before the lines below run.
                                    mViewPager.setCurrentItem(curpos - 1);
                                    endTime = System.currentTimeMillis();
                                    int count = Integer.valueOf(endPos) - Integer.valueOf(startPos) + 1;
                                    if (hasReadItenEnd) {
                                        hasReadItenEnd = false;
                                    } else {
                                        hasReadItenEnd = true;

                                        Intent endIntent = new Intent("com.minobex.ns.sdk.dianduend");
                                        endIntent.putExtra("time", System.currentTimeMillis() - startTime);
                                        endIntent.putExtra("type", "diandu");
                                        endIntent.putExtra("finishCount", count);
                                        if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                            endIntent.putExtra("sourceType", "tongbuxue");
                                        } else if (UniNseSDK.getInstance().isFromExercise()) {
                                            endIntent.putExtra("sourceType", "tongbuexercise");
                                        }

                                        Log.e("sdkmessage", "发送当前章节点读结束广播:" + curPage + "---" + endPos);
                                        UIHelper.sendBroadcast(mContext, endIntent);
                                    }
                                } else if (curPage < Integer.valueOf(startPos) + 1) {
                                    // The start page itself and anything before it take direction
                                    // 1. Pages inside the range take 0.
                                    mViewPager.setAllowedSwipeDirection(1);
                                } else {
                                    mViewPager.setAllowedSwipeDirection(0);
                                }

                            }

                        }

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            int currentIndex = 0;
            // Same start-page rule as the jh1_V branch: the SDK page plus cover pages when given,
            // otherwise the per-book saved index.
            if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
                    if (UniNseSDK.getInstance().getCurentPage() != 0) {
                        int curPage = UniNseSDK.getInstance().getCurentPage();
                        bookInfo.getPos();
                        bookInfo.getPageStartNo();
                        int v = curPage + respBookConfig.getCoverpages();
                        currentIndex = v;
                    } else {
                        currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    }

                } else {
                    currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                }
            } else {
                currentIndex = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
            }

            // Set here because setCurrentItem(0) on a fresh adapter does not trigger
            // onPageSelected.
            curpos = currentIndex;
            mViewPager.setCurrentItem(currentIndex);


            if (!isHideGlide) {
                showGuide(0);
            }
        }


    }

}
