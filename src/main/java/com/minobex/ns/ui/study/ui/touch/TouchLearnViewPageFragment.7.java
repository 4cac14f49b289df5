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
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.touch.TouchLearnHorizantalViewPageAdapter;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.fm.utils.FileUtils;
import com.minobex.ns.ui.study.ui.touch.bean.DianduStringUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;
import java.util.List;

/**
 * Pages through a book's touch-to-read pages in a ViewPagerFixed. It saves the current page per
 * book in AppContext, limits swiping to the SDK page range, and sends end-of-reading and no-pay
 * broadcasts.
 */
public class TouchLearnViewPageFragment extends BaseFragment {
    private ImageView modulelayAndPauseIv;

    private String bookId;

    private RespBookConfig respBookConfig;
    private List<PageParams> pageParamsPointList;

    private String groupName;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;

    private boolean isDownloadComplete = true;
    private int curpos = 0;
    private boolean isFirstDownLoad = false;


    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    public boolean isHideGlide = false;
    private String oldTitle = "";
    boolean hasReReadChange = false;
    private boolean hasReadItenEnd = false;
    private boolean isPageChanged = false;
    private int prePosition = 0;

    private long startTime;
    private long endTime;

    protected TouchLearnHorizantalViewPageAdapter mAdapter;
    EmptyLayout mErrorLayout;
    ViewPagerFixed mViewPager;

    /**
     * Builds the pager. jh1_V books first fetch JH1 data and do all pager setup in the success
     * callback; other books are set up at once. Both paths install the same touch and page-change
     * handling, restore the start page, set the error layout and show the guide unless isHideGlide
     * is set.
     */
    public void initPageViewWithTongbuxue() {
        isFirstDownLoad = false;
        isDownloadComplete = true;
        BookInfo bookInfo = null;
        // Books sh1 to sh8 take the first row for their id; every other book takes the second, so
        // the query must return at least two rows for them.
        if (!bookId.equals("sh1") && !bookId.equals("sh2") && !bookId.equals("sh3") && !bookId.equals("sh4") && !bookId.equals("sh5") && !bookId.equals("sh6") && !bookId.equals("sh7") && !bookId.equals("sh8")) {
            List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            bookInfo = list.get(1);
        } else {
            List<BookInfo> list = DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId);
            bookInfo = list.get(0);
        }
        // For jh1_V books, initJh1Data runs now and runs again once the JH1 response has been
        // stored.
        if (bookId != null && bookId.contains("jh1_V")) {
            initJh1Data();
        }
        showTopTouchViewAble();
        // The point list is built from respBookConfig for the current touch type before the
        // branch. dealPageList then runs on it before the adapter is created, in both paths.
        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
        // For jh1_V books the adapter, listeners and start page are set only in the success
        // callback. A failed request leaves the pager without an adapter.
        if (bookId != null && bookId.contains("jh1_V")) {
            try {
                // bookInfo is assigned in two branches, so it is not effectively final; this copy
                // lets the anonymous handler read it.
                BookInfo bookInfo2 = bookInfo;
                NsApi.getJH1(mContext, new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Order matters here: the response is stored first, initJh1Data reruns,
                        // and only then are the page list and adapter set up.
                        DianduStringUtils.data = responseString;
                        initJh1Data();
                        // Keeps up to four pages on each side of the current one alive.
                        mViewPager.setOffscreenPageLimit(4);
                        dealPageList();
                        mAdapter = new TouchLearnHorizantalViewPageAdapter(mContext, getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mViewPager.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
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
                                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2 && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                            if (mContext != null)
                                                Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                            NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                            NewStandantPointAudioManager.getInstance().stopPlay();
                                        }
                                    }

                                }
                                isPageChanged = true;
                                return false;
                            }
                        });
                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int state) {
                                TLog.log(state + ":state");
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }


                            @Override
                            public void onPageSelected(int position) {
                                // The page-change handling here repeats the rules of the non-jh1
                                // listener, except that the lower range block does not check the
                                // channel.
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                if (hasReReadChange && NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                    curpos = position + 1;
                                    hasReReadChange = false;
                                } else {
                                    curpos = position;
                                }
                                AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                                AppContext.getInstance().set("touch_covercurrent_index_" + bookId, curpos - respBookConfig.getCoverpages());
                                if (UniNseSDK.getInstance().isFromModuleChange()) {
                                    mViewPager.setAllowedSwipeDirection(0);
                                }
                                if (UniNseSDK.getInstance().isFromExercise) {
                                    if (position == mAdapter.getCount() - 1) {
                                        Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                        intent.putExtra("time", System.currentTimeMillis() - startTime);
                                        intent.putExtra("type", "diandu");
                                        intent.putExtra("title", getFirstCurrentTitle());
                                        intent.putExtra("moduletitle", getNextCurrentModuleTitle());
                                        intent.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcast(mContext, intent);

                                        Intent intent6 = new Intent("com.minobex.ns.sdk.dianduend");
                                        intent6.putExtra("time", System.currentTimeMillis() - startTime);
                                        intent6.putExtra("type", "diandu");
                                        intent6.putExtra("title", getCurrentTitle());
                                        intent6.putExtra("moduletitle", getCurrentModuleTitle());
                                        intent6.putExtra("sourceType", "tongbuexercise");
                                        UIHelper.sendBroadcast(mContext, intent6);
                                    }

                                    String curenttitle = getCurrentTitle();
                                    if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(curenttitle) && !curenttitle.equals(oldTitle)) {
                                        //前章节
                                        List<String> list = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                        List<String> listModule = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                                        if (list != null && list.size() > 1 && listModule != null && listModule.size() > 1 && listModule.size() == list.size()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                // Previous-chapter broadcasts on this path are
                                                // queued with a 1200 ms delay. The current-chapter
                                                // ones below are sent immediately.
                                                Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                                intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                                intentsss.putExtra("type", "diandu");
                                                intentsss.putExtra("title", list.get(i));
                                                intentsss.putExtra("moduletitle", listModule.get(i));
                                                intentsss.putExtra("sourceType", "tongbuexercise");
                                                UIHelper.sendBroadcastDelayed(mContext, intentsss, 1200);
                                            }
                                        } else {
                                            Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                            intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                            intentsss.putExtra("type", "diandu");
                                            intentsss.putExtra("title", getFirstCurrentTitle());
                                            intentsss.putExtra("moduletitle", getNextCurrentModuleTitle());
                                            intentsss.putExtra("sourceType", "tongbuexercise");
                                            UIHelper.sendBroadcast(mContext, intentsss);
                                        }
                                        List<String> list_current = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                        List<String> listModule_current = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                                        if (list_current != null && list_current.size() > 1 && listModule_current != null && listModule_current.size() > 1 && listModule_current.size() == list_current.size()) {
                                            //当前章节
                                            for (int i = 0; i < list_current.size(); i++) {
                                                Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                                intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                                intentss.putExtra("type", "diandu");
                                                intentss.putExtra("title", list_current.get(i));
                                                intentss.putExtra("moduletitle", listModule_current.get(i));
                                                intentss.putExtra("sourceType", "tongbuexercise");
                                                UIHelper.sendBroadcast(mContext, intentss);
                                            }
                                        } else {
                                            Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                            intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                            intentss.putExtra("type", "diandu");
                                            intentss.putExtra("title", getCurrentTitle());
                                            intentss.putExtra("moduletitle", getCurrentModuleTitle());
                                            intentss.putExtra("sourceType", "tongbuexercise");
                                            UIHelper.sendBroadcast(mContext, intentss);
                                        }
                                        oldTitle = curenttitle;
                                        BookInfo bookInfo2 = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, pageParamsPointList.get(curpos).getPageStartNo());
                                        if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() || ChannelUtils.getCHANNEL().equals("NAMIBOX") && !mFree) {
                                            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                            if (bookInfo2.getBookId().contains("sh")) {
                                                if (!bookInfo2.getZipTag().startsWith("0_")) {
                                                    Intent intent2 = new Intent("com.minobex.ns.sdk.nopay");
                                                    if (UniNseSDK.getInstance().isFromExercise) {
                                                        intent2.putExtra("sourceType", "tongbuexercise");
                                                    } else {
                                                        intent2.putExtra("sourceType", "tongbuxue");
                                                    }
                                                    intent2.putExtra("bookId", respBookConfig.getBookid());
                                                    UIHelper.sendBroadcast(mContext, intent2);
                                                }
                                            } else {
                                                if (FileUtils.checkIsFreeModule(bookInfo2, mFreeModuleNo) && (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getChanel().equals("NAMIBOX"))) {
                                                    Intent intent2 = new Intent("com.minobex.ns.sdk.nopay");
                                                    intent2.putExtra("bookId", respBookConfig.getBookid());
                                                    if (UniNseSDK.getInstance().isFromExercise) {
                                                        intent2.putExtra("sourceType", "tongbuexercise");
                                                    } else {
                                                        intent2.putExtra("sourceType", "tongbuxue");
                                                    }
                                                    UIHelper.sendBroadcast(mContext, intent2);
                                                }
                                            }
                                            int currentPageIndex = curpos - respBookConfig.getCoverpages();
                                            // range has the form "start-end"
                                            String range = UniNseSDK.getInstance().getRange();
                                            if (range != null && !StringUtils.isEmpty(range)) {
                                                // The range must contain a dash: "3-7" gives min "3"
                                                // and max "7". Without a dash, indexOf returns -1
                                                // and substring(0, -1) throws; a non-numeric half
                                                // makes Integer.valueOf throw NumberFormatException.
                                                String min = range.substring(0, range.indexOf("-"));
                                                String max = range.substring(range.indexOf("-") + 1, range.length());
                                                PageParams pageParams = pageParamsPointList.get(curpos);
                                                int maxValue = Integer.valueOf(max);
                                                // currentPageIndex counts from the first non-cover
                                                // page. With 2 cover pages, range "3-7" and curpos
                                                // 10, the index is 8, which reaches maxValue + 1, so
                                                // the pager is sent back to item 9.
                                                if (currentPageIndex >= maxValue + 1) {//向后翻页
                                                    if (pageParams.getZipTag().startsWith("0_")) {
                                                        mViewPager.setAllowedSwipeDirection(0);
                                                    } else {
                                                        hideModulePlayBar();
                                                        NewStandantPointAudioManager.getInstance().stopAllStatus();
                                                        mViewPager.setAllowedSwipeDirection(2);
                                                        mViewPager.setCurrentItem(curpos - 1);
                                                        // hasReadItenEnd alternates on each overshoot past
                                                        // the range end. The first overshoot sets it and
                                                        // continues; the next clears it and returns early.
                                                        // The lower block in this method toggles the same
                                                        // flag.
                                                        if (hasReadItenEnd) {
                                                            hasReadItenEnd = false;
                                                            return;
                                                        } else {
                                                            hasReadItenEnd = true;
                                                        }
                                                    }
                                                } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页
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
                                        if (!StringUtils.isEmpty(curenttitle)) {
                                            oldTitle = curenttitle;
                                        }
                                    }
                                }


                                if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange()) {
                                    int currentPageIndex = curpos - respBookConfig.getCoverpages();
                                    String range = UniNseSDK.getInstance().getRange();
                                    if (range != null && !StringUtils.isEmpty(range)) {
                                        String min = range.substring(0, range.indexOf("-"));
                                        String max = range.substring(range.indexOf("-") + 1, range.length());
                                        int maxValue = Integer.valueOf(max);
                                        if (currentPageIndex >= maxValue + 1) {//向后翻页
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            mViewPager.setCurrentItem(curpos - 1);
                                            endTime = System.currentTimeMillis();

                                            int startCount = Integer.valueOf(min);
                                            // finishCount is the inclusive page count of the
                                            // range: "3-7" gives 7 - 3 + 1 = 5.
                                            int finishCount = (Integer.valueOf(max) - startCount + 1);
                                            // Because of the early return, only every other
                                            // overshoot sends the end broadcast. The first
                                            // overshoot (flag false) sets the flag and broadcasts;
                                            // the second (flag true) clears it and returns
                                            // silently.
                                            if (hasReadItenEnd) {
                                                hasReadItenEnd = false;
                                                return;
                                            } else {
                                                hasReadItenEnd = true;
                                            }
                                            Log.d("xxxdataxxx", getCurrentTitle() + ":::" + getCurrentModuleTitle());

                                            Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                            intent.putExtra("time", System.currentTimeMillis() - startTime);
                                            intent.putExtra("type", "diandu");
                                            intent.putExtra("title", getCurrentTitle());
                                            intent.putExtra("moduletitle", getCurrentModuleTitle());
                                            intent.putExtra("finishCount", finishCount);
                                            if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                                intent.putExtra("sourceType", "tongbuxue");
                                            } else if (UniNseSDK.getInstance().isFromExercise()) {
                                                intent.putExtra("sourceType", "tongbuexercise");
                                            }

                                            Log.e("sdkmessage", "发送当前章节点读结束广播:" + currentPageIndex + "---" + max);
                                            UIHelper.sendBroadcast(mContext, intent);


                                        } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页

                                            mViewPager.setAllowedSwipeDirection(1);
                                        } else {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }


                                }
                                if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
                                    Log.e("xxplayerxx",prePosition+":::"+position);
                                    // isPageChanged is raised only by the touch listener and
                                    // cleared here. The setCurrentItem calls below select a new
                                    // page, and that selection re-enters onPageSelected with the
                                    // flag already false, so it is not snapped again.
                                    if(isPageChanged){
                                        isPageChanged = false;
                                        // In tablet landscape, pages show in pairs and a
                                        // touch-driven change snaps to an even item. Going back
                                        // from 6 to 5 gives prePosition 4 and item 4. Going
                                        // forward from 2 to 3 gives prePosition 4 and item 4;
                                        // going forward to 4 gives 5, which is odd, so item 4
                                        // again. prePosition changes only here, so it holds the
                                        // last snap target.
                                        if(prePosition>=position) {
                                            prePosition = position - 1;
                                            if (prePosition % 2 == 0) {
                                                mViewPager.setCurrentItem(prePosition);
                                            } else {
                                                mViewPager.setCurrentItem(prePosition + 1);
                                            }
                                        }else{
                                            prePosition = position+1;
                                            if(prePosition %2==0){
                                                mViewPager.setCurrentItem(prePosition);
                                            }else{
                                                mViewPager.setCurrentItem(prePosition-1);
                                            }
                                        }
                                    }
                                }else{
                                    if (position >= pageParamsPointList.size())
                                        mViewPager.setCurrentItem(position - 1);
                                }
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                    Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                    intent.putExtra("visible", false);
                                    intent.putExtra("fromPagerTrans", 1);
                                    UIHelper.sendBroadcast(getActivity(), intent);
                                }
                            }
                        });


                        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                            if (!UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromExercise())
                                curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                            else {
                                // A zero SDK page means no page was passed in, so the saved index
                                // is used.
                                if (UniNseSDK.getInstance().getCurentPage() != 0) {
                                    int pos = UniNseSDK.getInstance().getCurentPage();
                                    int chapterPos = bookInfo2.getPos();
                                    int startIndex = bookInfo2.getPageStartNo();
                                    curpos = pos + respBookConfig.getCoverpages();
                                } else {
                                    curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                                }
                            }
                        } else {
                            curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }
                        // Same landscape rounding as the other path: an odd start moves back one
                        // item.
                        if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                            if (curpos % 2 == 0) {
                                mViewPager.setCurrentItem(curpos);
                            }else{
                                mViewPager.setCurrentItem(curpos - 1);
                            }
                        } else {
                            mViewPager.setCurrentItem(curpos);
                        }
                        mErrorLayout.setErrorType(9);
                        if (!isHideGlide) {
                            showGuide(0);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // A failed request only reaches the base handler; no pager setup happens.
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            mViewPager.setOffscreenPageLimit(4);
            dealPageList();
            mAdapter = new TouchLearnHorizantalViewPageAdapter(mContext, getChildFragmentManager(), mViewPager, pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mViewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A pause is requested for any non-zero audio status; each status then has
                        // its own teardown below.
                        if (NewStandantPointAudioManager.getInstance().getStatus() != 0) {
                            NewStandantPointAudioManager.getInstance().setPause(true);
                            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                                } else {
                                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                                }
                                // The media player is paused only if it is actually playing; the
                                // icon changes either way.
                                if (NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().isPlaying()) {
                                    NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
                                }
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2 && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                                if (mContext != null)
                                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                                hideModulePlayBar();
                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                NewStandantPointAudioManager.getInstance().pauseAudioLoader();
                                NewStandantPointAudioManager.getInstance().stopPlay();
                            }
                        }

                    }
                    // isPageChanged is raised on every motion event, not only ACTION_UP. Returning
                    // false leaves the event to the ViewPager, so swiping still works.
                    isPageChanged = true;
                    return false;
                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }


                @Override
                public void onPageSelected(int position) {
                    // The translation overlay is hidden on a page change only when the audio
                    // status is 0 or 3.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                        UIHelper.sendBroadcast(mContext, intent);
                    }
                    // When hasReReadChange is set and the status is 2, the stored position is one
                    // past the selected page (selecting 6 stores 7). The flag is consumed, so only
                    // this one selection is shifted.
                    if (hasReReadChange && NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                        curpos = position + 1;
                        hasReReadChange = false;
                    } else {
                        curpos = position;
                    }
                    AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                    // This is curpos minus the cover pages, so it is negative on a cover page:
                    // curpos 1 with 2 covers stores -1.
                    AppContext.getInstance().set("touch_covercurrent_index_" + bookId, curpos - respBookConfig.getCoverpages());
                    // A session started from a module change resets the swipe direction on every
                    // selection.
                    if (UniNseSDK.getInstance().isFromModuleChange()) {
                        mViewPager.setAllowedSwipeDirection(0);
                    }
                    if (UniNseSDK.getInstance().isFromExercise) {
                        // On the adapter's last item, an exercise session sends two end
                        // broadcasts: the first with the first title and the next module title,
                        // the second with the current title and module.
                        if (position == mAdapter.getCount() - 1) {
                            Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                            intent.putExtra("time", System.currentTimeMillis() - startTime);
                            intent.putExtra("type", "diandu");
                            intent.putExtra("title", getFirstCurrentTitle());
                            intent.putExtra("moduletitle", getNextCurrentModuleTitle());
                            intent.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, intent);

                            Intent intent6 = new Intent("com.minobex.ns.sdk.dianduend");
                            intent6.putExtra("time", System.currentTimeMillis() - startTime);
                            intent6.putExtra("type", "diandu");
                            intent6.putExtra("title", getCurrentTitle());
                            intent6.putExtra("moduletitle", getCurrentModuleTitle());
                            intent6.putExtra("sourceType", "tongbuexercise");
                            UIHelper.sendBroadcast(mContext, intent6);
                        }

                        String curenttitle = getCurrentTitle();
                        // A chapter change counts only when both the old and the new title are
                        // non-empty and differ. Until then, the else branch just records the first
                        // non-empty title.
                        if (!StringUtils.isEmpty(oldTitle) && !StringUtils.isEmpty(curenttitle) && !curenttitle.equals(oldTitle)) {
                            //前章节
                            List<String> list = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            List<String> listModule = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1);
                            if (list != null && list.size() > 1 && listModule != null && listModule.size() > 1 && listModule.size() == list.size()) {
                                for (int i = 0; i < list.size(); i++) {
                                    Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                    intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                    intentsss.putExtra("type", "diandu");
                                    intentsss.putExtra("title", list.get(i));
                                    intentsss.putExtra("moduletitle", listModule.get(i));
                                    intentsss.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, intentsss);
                                }
                            } else {
                                Intent intentsss = new Intent("com.minobex.ns.sdk.dianduend");
                                intentsss.putExtra("time", System.currentTimeMillis() - startTime);
                                intentsss.putExtra("type", "diandu");
                                intentsss.putExtra("title", getFirstCurrentTitle());
                                intentsss.putExtra("moduletitle", getNextCurrentModuleTitle());
                                intentsss.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, intentsss);
                            }
                            // The current chapter follows the same rule, using the current item
                            // minus covers.
                            List<String> list_current = getCurrentTitleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            List<String> listModule_current = getCurrentModuleSize(mViewPager.getCurrentItem() - respBookConfig.getCoverpages());
                            if (list_current != null && list_current.size() > 1 && listModule_current != null && listModule_current.size() > 1 && listModule_current.size() == list_current.size()) {
                                //当前章节
                                for (int i = 0; i < list_current.size(); i++) {
                                    Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                    intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                    intentss.putExtra("type", "diandu");
                                    intentss.putExtra("title", list_current.get(i));
                                    intentss.putExtra("moduletitle", listModule_current.get(i));
                                    intentss.putExtra("sourceType", "tongbuexercise");
                                    UIHelper.sendBroadcast(mContext, intentss);
                                }
                            } else {
                                Intent intentss = new Intent("com.minobex.ns.sdk.dianduend");
                                intentss.putExtra("time", System.currentTimeMillis() - startTime);
                                intentss.putExtra("type", "diandu");
                                intentss.putExtra("title", getCurrentTitle());
                                intentss.putExtra("moduletitle", getCurrentModuleTitle());
                                intentss.putExtra("sourceType", "tongbuexercise");
                                UIHelper.sendBroadcast(mContext, intentss);
                            }
                            oldTitle = curenttitle;
                            // This bookInfo2 is the row for the selected page's start number,
                            // looked up fresh on each chapter change. curpos must be a valid index
                            // into pageParamsPointList here.
                            BookInfo bookInfo2 = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, pageParamsPointList.get(curpos).getPageStartNo());
                            // && binds tighter than ||, so this reads as (TONGBUXUE channel
                            // without permission) or (NAMIBOX channel and not mFree).
                            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() || ChannelUtils.getCHANNEL().equals("NAMIBOX") && !mFree) {
                                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                                // Books whose id contains "sh" are judged by zip tag alone: any
                                // tag not starting with "0_" sends the no-pay broadcast. Other
                                // books go through FileUtils.checkIsFreeModule with mFreeModuleNo.
                                if (bookInfo2.getBookId().contains("sh")) {
                                    if (!bookInfo2.getZipTag().startsWith("0_")) {
                                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                        if (UniNseSDK.getInstance().isFromExercise) {
                                            intent.putExtra("sourceType", "tongbuexercise");
                                        } else {
                                            intent.putExtra("sourceType", "tongbuxue");
                                        }
                                        intent.putExtra("bookId", respBookConfig.getBookid());
                                        UIHelper.sendBroadcast(mContext, intent);
                                    }
                                } else {
                                    if (FileUtils.checkIsFreeModule(bookInfo2, mFreeModuleNo) && (ChannelUtils.getChanel().equals("TONGBUXUE") || ChannelUtils.getCHANNEL().equals("NAMIBOX"))) {
                                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                        intent.putExtra("bookId", respBookConfig.getBookid());
                                        if (UniNseSDK.getInstance().isFromExercise) {
                                            intent.putExtra("sourceType", "tongbuexercise");
                                        } else {
                                            intent.putExtra("sourceType", "tongbuxue");
                                        }
                                        UIHelper.sendBroadcast(mContext, intent);
                                    }
                                }
                                int currentPageIndex = curpos - respBookConfig.getCoverpages();
                                // range has the form "start-end"
                                String range = UniNseSDK.getInstance().getRange();
                                if (range != null && !StringUtils.isEmpty(range)) {
                                    String min = range.substring(0, range.indexOf("-"));
                                    String max = range.substring(range.indexOf("-") + 1, range.length());
                                    PageParams pageParams = pageParamsPointList.get(curpos);
                                    int maxValue = Integer.valueOf(max);
                                    if (currentPageIndex >= maxValue + 1) {//向后翻页
                                        // A page whose zip tag starts with "0_" is not pushed back
                                        // even past the range end; only the swipe direction is
                                        // reset.
                                        if (pageParams.getZipTag().startsWith("0_")) {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        } else {
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            mViewPager.setCurrentItem(curpos - 1);
                                            if (hasReadItenEnd) {
                                                hasReadItenEnd = false;
                                                return;
                                            } else {
                                                hasReadItenEnd = true;
                                            }
                                        }
                                    } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页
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
                            if (!StringUtils.isEmpty(curenttitle)) {
                                oldTitle = curenttitle;
                            }
                        }
                    }


                    // Unlike the jh1 path, this block also requires the TONGBUXUE channel, and its
                    // end broadcast carries no title or module title.
                    if (UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromModuleChange() && ChannelUtils.getChanel().equals("TONGBUXUE")) {
                        int currentPageIndex = curpos - respBookConfig.getCoverpages();
                        String range = UniNseSDK.getInstance().getRange();
                        if (range != null && !StringUtils.isEmpty(range)) {
                            String min = range.substring(0, range.indexOf("-"));
                            String max = range.substring(range.indexOf("-") + 1, range.length());
                            int maxValue = Integer.valueOf(max);
                            if (currentPageIndex >= maxValue + 1) {//向后翻页
                                hideModulePlayBar();
                                NewStandantPointAudioManager.getInstance().stopAllStatus();
                                mViewPager.setAllowedSwipeDirection(2);
                                mViewPager.setCurrentItem(curpos - 1);
                                // endTime is recorded before the toggle check, so the silent
                                // second overshoot also updates it.
                                endTime = System.currentTimeMillis();
                                int startCount = Integer.valueOf(min);
                                int finishCount = (Integer.valueOf(max) - startCount + 1);
                                if (hasReadItenEnd) {
                                    hasReadItenEnd = false;
                                    return;
                                } else {
                                    hasReadItenEnd = true;
                                }
                                Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                intent.putExtra("time", System.currentTimeMillis() - startTime);
                                intent.putExtra("type", "diandu");
                                intent.putExtra("finishCount", finishCount);
                                if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                    intent.putExtra("sourceType", "tongbuxue");
                                } else if (UniNseSDK.getInstance().isFromExercise()) {
                                    intent.putExtra("sourceType", "tongbuexercise");
                                }
                                Log.e("sdkmessage", "发送当前章节点读结束广播:" + currentPageIndex + "---" + max);
                                UIHelper.sendBroadcast(mContext, intent);


                            } else if (currentPageIndex < Integer.valueOf(min) + 1) {//向前翻页

                                mViewPager.setAllowedSwipeDirection(1);
                            } else {
                                mViewPager.setAllowedSwipeDirection(0);
                            }
                        }


                    }
                    // Pair snapping applies only when the device is a tablet and in landscape;
                    // anywhere else, only the end-of-list guard below runs.
                    if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
                        Log.e("xxplayerxx", prePosition + ":::" + position);
                        if (isPageChanged) {
                            isPageChanged = false;
                            if (prePosition >= position) {
                                prePosition = position - 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition + 1);
                                }
                            } else {
                                prePosition = position + 1;
                                if (prePosition % 2 == 0) {
                                    mViewPager.setCurrentItem(prePosition);
                                } else {
                                    mViewPager.setCurrentItem(prePosition - 1);
                                }
                            }
                        }
                    } else {
                        // The adapter may hold more items than pageParamsPointList. A selection at
                        // or past the list size steps back one item.
                        if (position >= pageParamsPointList.size())
                            mViewPager.setCurrentItem(position - 1);
                    }
                    // While the audio status is 1, every page change sends a broadcast hiding the
                    // translation, flagged as coming from the pager.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                        Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                        intent.putExtra("visible", false);
                        intent.putExtra("fromPagerTrans", 1);
                        UIHelper.sendBroadcast(getActivity(), intent);
                    }
                }
            });
            // Start position. On TONGBUXUE, a launch from tongbuxue or exercise with a non-zero
            // SDK page uses that page plus the cover pages (page 5 with 2 covers gives 7).
            // Otherwise the saved touch_current_index is used, defaulting to 0.
            if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                if (!UniNseSDK.getInstance().isFromTongBuXue() && !UniNseSDK.getInstance().isFromExercise())
                    curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                else {
                    if (UniNseSDK.getInstance().getCurentPage() != 0) {
                        int pos = UniNseSDK.getInstance().getCurentPage();
                        int chapterPos = bookInfo.getPos();
                        int startIndex = bookInfo.getPageStartNo();
                        curpos = pos + respBookConfig.getCoverpages();
                    } else {
                        curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    }
                }
            } else if (ChannelUtils.getChanel().equals("NAMIBOX") || ChannelUtils.getChanel().equals("HENAN")) {
                // NAMIBOX and HENAN use the SDK page directly, halved in landscape by integer
                // division (page 9 gives 4). A zero SDK page falls back to the saved index.
                if (UniNseSDK.getInstance().getCurentPage() != 0) {
                    int pagepoint = UniNseSDK.getInstance().getCurentPage();
                    if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                        curpos = pagepoint / 2;
                    } else {
                        curpos = pagepoint;
                    }
                } else {
                    curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                    if(XAPPdeviceUtil.isLandscrope(getmContext())){

                    }else{

                    }
                }
            } else {
                curpos = AppContext.getInstance().get("touch_current_index_" + bookId, 0);
            }
            // In landscape, an odd start rounds down to the even item of its pair: 7 becomes 6.
            if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                if (curpos % 2 == 0) {
                    mViewPager.setCurrentItem(curpos);
                } else {
                    mViewPager.setCurrentItem(curpos - 1);
                }
            } else {
                mViewPager.setCurrentItem(curpos);
            }
            // Error type and guide are applied only after the start item is set.
            mErrorLayout.setErrorType(9);
            if (!isHideGlide) {
                showGuide(0);
            }
        }
    }
}
