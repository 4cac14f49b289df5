package com.minobex.ns.ui;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import com.syririx.xutilslib.Judge;
import com.minobex.ns.AppContext;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewPageJsonMenuItems;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.adapter.touch.NewTouchLearnViewPageAdapter;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Point-read screen that pages through a book's pages in a ViewPager. It keeps the audio state,
 * unit limits and start page in step with page changes.
 */
public class AActivity extends AppCompatActivity implements View.OnClickListener {

    List<NewBookPages> pages;

    private ViewPagerFixed mViewPager;

    protected NewTouchLearnViewPageAdapter mAdapter;
    // 加载提示UI
    private EmptyLayout mErrorLayout;

    private ImageView modulelayAndPauseIv;
    private ImageView bqRedTip;

    private long startTime;

    private String bookId;
    private String groupName;
    // 当前点读活动类型
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    /**
     * Index into pages for the current page. It can be one past the selected index after a reread
     * change.
     */
    private int curpos = 0;
    private String currentUnitId;

    /**
     * Passed to the adapter. On NAMIBOX it decides whether leaving the first module is allowed.
     */
    private boolean mFree = false;
    private int mFreeModuleNo = 0;

    protected RelativeLayout mLanageView;
    public boolean isHideGlide = false;

    /**
     * Makes the next selection in status 2 record one page further.
     */
    boolean hasReReadChange = false;

    /**
     * Filled by startDD from pages.
     */
    private HashMap<String, Integer> pageIndexMap;

    /**
     * Cleared by the landscape snapping, so each touch snaps at most once.
     */
    private boolean isPageChanged;
    private int prePosition;
    /**
     * Catalog id of the unit last accepted. An empty value means none has been recorded.
     */
    private String oldTitle;
    private int oldPos;

    /**
     * 初始化点读页面
     */
    public void startDD() {
        Log.d("openbookx", "startDD" + pages.size());

        // This is applied before the empty check, so it holds even when there are no pages.
        mViewPager.setOffscreenPageLimit(1);
        // With no pages, no adapter or listeners are set, no start page is chosen and no guide is
        // shown.
        if (pages == null || pages.size() == 0) {
            return;
        }

        Log.d("openbookx", "initPageViewWithTongbuxue" + pages.size());
        mAdapter = new NewTouchLearnViewPageAdapter(

                this, getSupportFragmentManager(), mViewPager, pages, null,
                mFree, mFreeModuleNo, groupName, currentTouchTypeEnum, bookId);

        if (pages != null && pages.size() > 0) {
            // Maps page name to index. If a name appears twice, the later index wins.
            for (int i = 0; i < pages.size(); i++) {
                NewBookPages mNewBookPages = pages.get(i);
                pageIndexMap.put(mNewBookPages.getPageName(), i);
            }
        }
        mViewPager.setAdapter(mAdapter);
        // 触摸页面时处理当前点读状态
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // （触摸页面松开）
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 隐藏跟读弹窗
                    if (NewKBStandantPointAudioManager
                            .getmNewKBStandantPointAudioManager().isGenDu) {
                        hideGendu();
                    }
                    // 点读模块取消
                    if (NewKBStandantPointAudioManager.getInstance()
                            .getStatus() != 0) {
                        // 当前状态修改为停止
                        NewKBStandantPointAudioManager.getInstance().setPause(
                                true);

                        if (NewKBStandantPointAudioManager.getInstance()
                                .getStatus() == 1) {
                            if (ChannelUtils.getCHANNEL().equals(
                                    "XINBIAOZHUNAPP")) {
                                modulelayAndPauseIv
                                        .setImageResource(R.drawable.ic_pp_play_xbz);
                            } else {
                                modulelayAndPauseIv
                                        .setImageResource(R.drawable.ic_pp_play);
                            }
                            // Both the loader and its MediaPlayer may be absent, so each is
                            // checked before pausing.
                            if (NewKBStandantPointAudioManager.getInstance()
                                    .getAudioLoader() != null
                                    && NewKBStandantPointAudioManager
                                    .getInstance().getAudioLoader()
                                    .getMediaPlayer() != null) {
                                if (NewKBStandantPointAudioManager
                                        .getInstance().getAudioLoader()
                                        .getMediaPlayer().isPlaying()) {
                                    NewKBStandantPointAudioManager.getInstance()
                                            .getAudioLoader()
                                            .getMediaPlayer().pause();
                                }
                            }
                        } else if (NewKBStandantPointAudioManager.getInstance()
                                .getStatus() == 2) {
                            // 退出复读模式
                            if (NewKBStandantPointAudioManager.getInstance()
                                    .getEndParams() != null) {
                                if (AActivity.this != null) {
                                    Toast.makeText(
                                            AActivity.this,
                                            AActivity.this
                                                    .getResources()
                                                    .getString(
                                                            R.string.tips_module_touch_out_reread),
                                            Toast.LENGTH_SHORT).show();
                                }
                                // 隐藏下方跟读声博栏
                                hideModulePlayBar();
                                NewKBStandantPointAudioManager.getInstance()
                                        .stopAllStatus();
                                // The mode goes back to POINT and is broadcast so the tabs follow.
                                currentTouchTypeEnum = TouchTypeEnum.POINT;
                                tabChangeBroadCast();
                            }

                        } else if (NewKBStandantPointAudioManager.getInstance()
                                .getStatus() == 3) {

                            NewKBStandantPointAudioManager.getInstance()
                                    .pauseAudioLoader();
                            NewKBStandantPointAudioManager.getInstance()
                                    .stopPlay();
                        }

                    }
                }
                // This is set on every touch event, not only on release. It lets the landscape
                // snapping act only on selections that follow a touch.
                isPageChanged = true;
                // Returning false lets the ViewPager still handle the swipe itself.
                return false;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The offset is one-shot: after a reread change in status 2, the recorded position
                // is one past the selected one, and the flag is then cleared.
                if (hasReReadChange
                        && NewKBStandantPointAudioManager.getInstance()
                        .getStatus() == 2) {
                    curpos = arg0 + 1;
                    hasReReadChange = false;
                } else {
                    curpos = arg0;
                }
                //増加缓存
                AppContext.getInstance().set("touch_current_index_" + bookId,
                        arg0);
                hideWkView();

                if (!ChannelUtils.getChanel().equals("XINBIAOZHUNAPP")
                        || !ChannelUtils.getChanel().equals("NAMIBOX")) {

                    if (SharedPreferencesUtils.getBoolean(AActivity.this,
                            "isbianqianOn", false)) {
                        getQBlistByPage(false);
                    }
                }
                if (mLanageView.getVisibility() == View.VISIBLE) {
                    mLanageView.setVisibility(View.GONE);
                }
                // If no menu item of the active word or knowledge menu belongs to the new page,
                // the knowledge module is exited. Word mode is left as it is.
                if (NewKBStandantPointAudioManager.getInstance().isWord
                        || NewKBStandantPointAudioManager.getInstance().isKnow) {
                    NewPageJsonMenuItems mPageJsonMenuItems = NewKBStandantPointAudioManager
                            .getInstance().getNewPageJsonMenuItems();
                    if (mPageJsonMenuItems != null) {
                        List<NewPageClickRead> mList = mPageJsonMenuItems
                                .getList();
                        if (mList != null && mList.size() > 0) {
                            boolean isContain = false;
                            for (int i = 0; i < mList.size(); i++) {
                                NewPageClickRead mNewPageClickRead = mList
                                        .get(i);
                                if (!StringUtils.isEmpty(mNewPageClickRead
                                        .getPageId())) {
                                    if (mNewPageClickRead.getPageId().equals(
                                            pages.get(curpos).getId())) {
                                        isContain = true;
                                    }
                                }

                            }
                            if (!isContain) {
                                if (NewKBStandantPointAudioManager.getInstance().isKnow) {
                                    exitWordOrKnowModule();
                                }
                            }
                        }
                    }
                }
                bqRedTip.setVisibility(View.INVISIBLE);
                // Status 0 or 3 hides the translation. Status 1 sends a separate broadcast with
                // visible set to false.
                if ( NewKBStandantPointAudioManager.getInstance().getStatus() == 0
                        || NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                    Intent intent = new Intent(
                            "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                    intent.putExtra("fromPagerTrans", 1);
                    UIHelper.sendBroadcast(AActivity.this, intent);

                }

                if ( NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                    Intent intent = new Intent(
                            "com.minobex.ns.sdk.new.diandu.trans");
                    intent.putExtra("visible", false);
                    intent.putExtra("fromPagerTrans", 1);
                    UIHelper.sendBroadcast(AActivity.this, intent);

                }



                if (ChannelUtils.getCHANNEL().equals("TONGBUXUE")) {
                    // 如果是同步学，则记录单元消息，当发给缓存的消息不相同的时候就会进行同步学账号判断

                    if (Judge.isEmpty(oldTitle)) {
                        // This is seeded only once, from the first page selected after oldTitle
                        // was empty.
                        oldTitle = Judge
                                .isEmpty(pages.get(curpos).getCatalogId()) ? ""
                                : pages.get(curpos).getCatalogId();
                    }
                    if (UniNseSDK.getInstance().isFromExercise) {
                        String newTitle = Judge.isEmpty(pages
                                .get(curpos).getCatalogId()) ? "" : pages
                                .get(curpos).getCatalogId();
                        // In exercise mode, reaching the last adapter page sends dianduend right
                        // away with the new unit id.
                        if (arg0 == mAdapter.getCount() - 1) {
                            Intent uexitIntent = new Intent(
                                    "com.minobex.ns.sdk.dianduend");
                            uexitIntent.putExtra("time",
                                    (System.currentTimeMillis() - startTime));
                            uexitIntent.putExtra("type", "diandu");
                            uexitIntent.putExtra("title",
                                    getCurrentUnitTitle(arg0));
                            uexitIntent.putExtra("moduletitle",
                                    getCurrentModuleTitle(arg0));
                            uexitIntent.putExtra("sourceType",
                                    "tongbuexercise");
                            uexitIntent.putExtra("unitId", newTitle);
                            UIHelper.sendBroadcast(AActivity.this,
                                    uexitIntent);
                        }
                        Log.d("xxdpxxx", oldTitle + ":" + newTitle);
                        // A unit change counts only when both catalog ids are non-empty and
                        // differ. Otherwise oldTitle just follows the current page.
                        if (!StringUtils.isEmpty(oldTitle)
                                && !StringUtils.isEmpty(newTitle)
                                && !newTitle
                                .equals(oldTitle)) {
                            Log.d("xxdpxxx", "different");
                            /*
                             * 需要忽略一种情况，不在支付范围内的不用
                             */
                            if ((!ChannelUtils.getCHANNEL()
                                    .equals("TONGBUXUE") || UniNseSDK
                                    .getInstance().hasPermission())
                                    && (!ChannelUtils.getCHANNEL()
                                    .equals("NAMIBOX") || mFree)
                                    && !isFirstModule(pages
                                    .get(arg0 > 0 ? arg0 - 1
                                            : 0).getModuleName())) {
                                // 有权限且上一页不是第一个模块时不发送结束消息
                            } else {
                                // 退出
                                Log.d("xxdpxxx",
                                        "send--> dianduend");
                                Intent exitIntent = new Intent(
                                        "com.minobex.ns.sdk.dianduend");
                                exitIntent.putExtra("time",
                                        (System.currentTimeMillis() - startTime));
                                exitIntent.putExtra("type", "diandu");
                                exitIntent.putExtra("title",
                                        getCurrentUnitTitle(arg0));
                                exitIntent.putExtra("moduletitle",
                                        getCurrentModuleTitle(arg0));
                                exitIntent.putExtra("sourceType",
                                        "tongbuexercise");
                                exitIntent.putExtra("unitId", oldTitle);
                                UIHelper.sendBroadcast(AActivity.this,
                                        exitIntent);
                            }
                            // Without permission on TONGBUXUE, or not free on NAMIBOX, leaving the
                            // first module is refused. The mode is reset to POINT, audio is
                            // stopped and the pager turns back one page. oldTitle is kept, so
                            // later attempts are refused as well.
                            if ((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK
                                    .getInstance().hasPermission())
                                    || (ChannelUtils.getCHANNEL().equals(
                                    "NAMIBOX") && !mFree)) {
                                UniNseSDK.getInstance()
                                        .setmCurentActivityContext(
                                                AActivity.this);
                                if (!isFirstModule(pages.get(arg0)
                                        .getModuleName())) {
                                    // 如果不支持点读就禁止更换页面或者关闭点读
                                    currentTouchTypeEnum = TouchTypeEnum.POINT;
                                    tabChangeBroadCast();
                                    // 隐藏下方跟读声博栏
                                    hideModulePlayBar();
                                    NewKBStandantPointAudioManager
                                            .getInstance().stopAllStatus();
                                    if (ChannelUtils.getChanel().equals(
                                            "TONGBUXUE")) {
                                        Intent intent = new Intent(
                                                "com.minobex.ns.sdk.nopay");
                                        intent.putExtra("bookId", bookId);
                                        if (UniNseSDK.getInstance().isFromExercise) {
                                            intent.putExtra("sourceType",
                                                    "tongbuexercise");
                                        } else {
                                            intent.putExtra("sourceType",
                                                    "tongbuxue");
                                        }
                                        UIHelper.sendBroadcast(AActivity.this,
                                                intent);
                                    }
                                    // This selects again and re-enters onPageSelected with the
                                    // previous index.
                                    mViewPager.setCurrentItem(arg0 - 1);
                                } else {
                                    oldTitle = newTitle;
                                }

                            } else {
                                // 有权限则直接记录新单元
                                oldTitle = newTitle;
                            }

                        } else {
                            oldTitle = Judge
                                    .isEmpty(pages.get(curpos).getCatalogId()) ? ""
                                    : pages.get(curpos).getCatalogId();
                        }
                    }
                    // When entered from TongBuXue, paging is held inside one unit. Moving forward
                    // into a different catalog stops audio, turns back one page and sends
                    // dianduend. Moving backward into one turns forward one page. oldPos and
                    // oldTitle only advance while the unit stays the same.
                    if (UniNseSDK.getUniNseSDK().isFromTongBuXue) {
                        // A value of -1 is taken as "not yet recorded", and the current position
                        // is used instead.
                        if (oldPos == -1) {
                            oldPos = curpos;
                        }
                        String newTitle = Judge.isEmpty(pages.get(curpos)
                                .getCatalogId()) ? "" : pages.get(curpos)
                                .getCatalogId();
                        if (!Judge.isEmpty(oldTitle)) {
                            if (!newTitle.equals(oldTitle)) {

                                if (oldPos < curpos) {
                                    // 停止当前状态，以免有声音
                                    NewKBStandantPointAudioManager.getInstance()
                                            .stopAllStatus();
                                    // 修改当前necurrent
                                    mViewPager.setCurrentItem(arg0 - 1);
                                    Intent newintent = new Intent(
                                            "com.minobex.ns.sdk.dianduend");
                                    newintent.putExtra("time", (System
                                            .currentTimeMillis() - startTime));
                                    newintent.putExtra("type", "diandu");
                                    if (UniNseSDK.getInstance()
                                            .isFromTongBuXue()) {
                                        newintent.putExtra("sourceType",
                                                "tongbuxue");
                                    } else if (UniNseSDK.getInstance()
                                            .isFromExercise()) {
                                        newintent.putExtra("sourceType",
                                                "tongbuexercise");
                                    }

                                    UIHelper.sendBroadcast(AActivity.this,
                                            newintent);

                                } else if (oldPos > curpos) {

                                    mViewPager.setCurrentItem(arg0 + 1);
                                }

                            } else {
                                // 如果单元相等则更换oldtitle
                                oldTitle = newTitle;
                                oldPos = curpos;
                            }
                        } else {
                            // 记录单元
                            oldPos = curpos;
                            oldTitle = Judge
                                    .isEmpty(pages.get(curpos).getCatalogId()) ? ""
                                    : pages.get(curpos).getCatalogId();
                        }
                    }
                }
                // 平板横屏时校正翻页位置，不影响手机
                if (XAPPdeviceUtil
                        .isTabletDevice(getBaseContext())) {

                    if (XAPPdeviceUtil.isLandscrope(getBaseContext())) {
                        Log.e("xxplayerxx", prePosition + ":::" + arg0);
                        if (isPageChanged) {
                            isPageChanged = false;
                            if (prePosition >= arg0) {

                                prePosition = arg0 - 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition + 1);
                                }

                            } else {
                                prePosition = arg0 + 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition - 1);
                                }

                            }
                        }

                    } else {

                        // The adapter count can exceed the page list, so a selection past the last
                        // page is turned back one.
                        if (arg0 >= pages.size()) {
                            mViewPager.setCurrentItem(arg0 - 1);
                        }
                    }
                }

            }
        });

        // Start page priority: first, the first page whose catalog id matches currentUnitId, or 0
        // if none matches. Next, the TONGBUXUE rules: the cached index outside TongBuXue and
        // exercise mode, otherwise the SDK page if it is non-zero, otherwise the cached index.
        // Last, the cached index. The NAMIBOX block below overrides all of these.
        int first = 0;
        if (!Judge.isEmpty(currentUnitId)) {// 其他页的目录跳转
            for (int i = 0; i < pages.size(); i++) {
                if (!Judge.isEmpty(pages.get(i).getCatalogId())
                        && pages.get(i).getCatalogId().equals(currentUnitId)) {
                    first = i;
                    break;
                }
            }
        } else if (ChannelUtils.getChanel().equals("TONGBUXUE")) {// 同步学重新定位进度

            if (!UniNseSDK.getInstance().isFromTongBuXue()
                    && !UniNseSDK.getInstance().isFromExercise()) {
                first = AppContext.getInstance().get(
                        "touch_current_index_" + bookId, 0);
            } else if (UniNseSDK.getInstance().getCurentPage() != 0) {
                first = UniNseSDK.getInstance().getCurentPage();
            } else {
                first = AppContext.getInstance().get(
                        "touch_current_index_" + bookId, 0);
            }

        } else {
            // 开始学习或者其他页的切换
            first = AppContext.getInstance().get(
                    "touch_current_index_" + bookId, 0);

        }

        // On NAMIBOX this replaces any earlier choice, including a currentUnitId match.
        if (ChannelUtils.getChanel().equals("NAMIBOX")) {// 将页面返回到上次学习的地方
            if (UniNseSDK.getInstance().getCurentPage() != 0) {
                first = UniNseSDK.getInstance().getCurentPage();
                if (!XAPPdeviceUtil
                        .isLandscrope(AActivity.this)) {

                }
            } else {
                first = AppContext.getInstance().get(
                        "touch_current_index_" + bookId, 0);
                if (!XAPPdeviceUtil
                        .isLandscrope(AActivity.this)) {

                }
            }

        }
        curpos = first;
        // In landscape an odd start is shown one page earlier, so 5 shows 4. curpos still keeps
        // the unsnapped 5.
        if (XAPPdeviceUtil
                .isLandscrope(AActivity.this)) {
            if (curpos % 2 == 0) {
                mViewPager.setCurrentItem(curpos);
            } else {
                mViewPager.setCurrentItem(curpos - 1);
            }

        } else {
            mViewPager.setCurrentItem(curpos);
        }

        if(mErrorLayout!=null){
            mErrorLayout.setErrorType(9);
        }
        // The guide is shown unless isHideGlide was set.
        if (!isHideGlide) {
            showGuide(0);
        }
    }

}
