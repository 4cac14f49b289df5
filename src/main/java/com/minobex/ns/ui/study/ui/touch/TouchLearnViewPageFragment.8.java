package com.minobex.ns.ui.study.ui.touch;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.touch.TouchLearnHorizantalViewPageAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlSimpleCallback;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.List;

/**
 * Hosts the touch-read pages in a ViewPager. The pager, its adapter and its listeners are only set
 * up after the book's resource zip has been downloaded and extracted.
 */
public class TouchLearnViewPageFragment extends BaseFragment {
    private String bookId;
    private String groupName;
    private RespBookConfig respBookConfig;
    private ModuleDialog moduleDialog;
    private TouchReadSettingDialog touchReadSettingDialog;
    private long startTime;
    private long endTime;
    ImageButton moduleButton;
    ImageButton reReadButton;
    ImageButton singleReadButton;
    ImageButton translateButton;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private List<RespBookCatalog> respBookCatalogList;
    private boolean isDownloadComplete = true;
    private int curpos = 0;
    private List<PageParams> pageParamsPointList;
    private boolean isFirstDownLoad = false;
    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    public JhExataRespBook jhExataRespBook;
    public boolean isHideGlide = false;
    boolean hasReReadChange = false;
    private boolean isPageChanged = false;
    private int prePosition = 0;
    ImageButton settingButton;
    private ImageView modulelayAndPauseIv;
    protected LinearLayout tryagainLL;
    ImageButton continueReadButton;
    protected TouchLearnHorizantalViewPageAdapter mAdapter;
    EmptyLayout mErrorLayout;
    ViewPagerFixed mViewPager;


    /**
     * Starts the resource download and builds the pager in the success callback. isFirstDownLoad
     * stays true until the callback arrives.
     */
    protected void initPageView() {
        isFirstDownLoad = true;

        // The sh1 to sh8 books use the first BookInfo row and every other book uses the second.
        // Other books therefore need at least two rows, or get(1) throws.
        final BookInfo firstBookInfo = !bookId.equals("sh1") && !bookId.equals("sh2") &&
                !bookId.equals("sh3") && !bookId.equals("sh4") && !bookId.equals("sh5") && !bookId.equals("sh6") && !bookId.equals("sh7") && !bookId.equals("sh8") ?
                DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(1) :
                DBManager.get().getBookInfoDao().queryBookInfoByBookId(bookId).get(0);
        // The download callbacks change views, so the download is started from the UI thread.
        getActivity().runOnUiThread(new Runnable() {


            @Override
            public void run() {

                NsData.downLoadTouchResObjZip(mContext, firstBookInfo, new DlSimpleCallback() {
                    @Override
                    public void success(long downloadSize) {
                        // This flag is cleared before the isAdded check, so it is reset even when
                        // the fragment has been detached.
                        isFirstDownLoad = false;
                        // A detached fragment has no usable child fragment manager or views, so
                        // the pager is not built.
                        if (!isAdded()) {
                            return;
                        }
                        isDownloadComplete = true;
                        showTopTouchViewAble();
                        pageParamsPointList = NsData.dealPageParams(respBookConfig, currentTouchTypeEnum);
                        mViewPager.setOffscreenPageLimit(4);

                        // This must run before the adapter is created, so the adapter receives the
                        // padded list.
                        dealPageList();

                        mAdapter = new TouchLearnHorizantalViewPageAdapter(mContext, TouchLearnViewPageFragment.this.getChildFragmentManager(), mViewPager,
                                pageParamsPointList, respBookConfig, mFree, mFreeModuleNo, groupName, currentTouchTypeEnum);
                        mViewPager.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        // Returning false lets the ViewPager still handle the gesture. Every touch
                        // event sets isPageChanged, which allows the landscape-tablet page pairing
                        // to run once.
                        mViewPager.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // Lifting a finger while any audio status is active pauses
                                    // playback. Status 1 also shows the play icon, status 2 with
                                    // an end point leaves reread, and status 3 stops the loader.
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
                                isPageChanged = true;
                                return false;
                            }
                        });
                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 0 || NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
                                    UIHelper.sendBroadcast(mContext, intent);
                                }
                                // After a reread change in status 2, curpos is one page ahead of
                                // the selected position. The flag is cleared so this shift happens
                                // only once.
                                if (hasReReadChange && NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                                    curpos = position + 1;
                                    hasReReadChange = false;
                                } else {
                                    curpos = position;
                                }
                                AppContext.getInstance().set("touch_current_index_" + bookId, curpos);
                                // This stores the index without cover pages. For example, with 2
                                // cover pages, position 5 is stored as 3.
                                AppContext.getInstance().set("touch_covercurrent_index_" + bookId, curpos - respBookConfig.getCoverpages());
                                if (ChannelUtils.getChanel().equals("TONGBUXUE")) {

                                    // The range must have the form "start-end" with integer parts.
                                    // Without a '-', substring(0, -1) throws, and a non-numeric
                                    // part makes Integer.valueOf throw.
                                    int tongbuxuepos = curpos - respBookConfig.getCoverpages();
                                    String range = UniNseSDK.getInstance().getRange();
                                    if (range != null && !StringUtils.isEmpty(range)) {
                                        String rangestart = range.substring(0, range.indexOf("-"));
                                        String rangeend = range.substring(range.indexOf("-") + 1, range.length());
                                        // Example: with range "3-7", tongbuxuepos 8 or more leaves
                                        // the range, and tongbuxuepos below 4 is before it.
                                        if (tongbuxuepos >= Integer.valueOf(rangeend) + 1) {
                                            hideModulePlayBar();
                                            NewStandantPointAudioManager.getInstance().stopAllStatus();
                                            if (mContext != null) {
                                                Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                                            }
                                            changeTopModuleStatus("none");
                                            NewStandantPointAudioManager.getInstance().removeMessage();
                                            mViewPager.setAllowedSwipeDirection(2);
                                            // This re-enters onPageSelected on the page before.
                                            // That page has tongbuxuepos equal to the range end,
                                            // so it falls into the in-range branch.
                                            mViewPager.setCurrentItem(curpos - 1);
                                            endTime = System.currentTimeMillis();
                                            Intent intent = new Intent("com.minobex.ns.sdk.dianduend");
                                            // The elapsed time is measured again here rather than
                                            // taken from endTime, so the two values can differ
                                            // slightly.
                                            intent.putExtra("time", System.currentTimeMillis() - startTime);
                                            intent.putExtra("type", "anim");
                                            if (UniNseSDK.getInstance().isFromTongBuXue()) {
                                                intent.putExtra("sourceType", "tongbuxue");
                                            } else if (UniNseSDK.getInstance().isFromExercise()) {
                                                intent.putExtra("sourceType", "tongbuexercise");
                                            }
                                            Log.e("sdkmessage", "发送当前章节点读结束广播:" + tongbuxuepos);
                                            UIHelper.sendBroadcast(mContext, intent);

                                        } else if (tongbuxuepos < Integer.valueOf(rangestart) + 1) {
                                            mViewPager.setAllowedSwipeDirection(1);

                                        } else {
                                            mViewPager.setAllowedSwipeDirection(0);
                                        }
                                    }

                                }
                                // On a landscape tablet, pages are shown in pairs that start at an
                                // even index. A swipe is snapped to the next even page in the
                                // swipe direction.
                                if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
                                    Log.e("xxplayerxx", prePosition + ":::" + position);
                                    // The flag is set only by touch, so the setCurrentItem calls
                                    // below re-enter this method without snapping a second time.
                                    if (isPageChanged) {
                                        isPageChanged = false;
                                        if (prePosition >= position) {
                                            // Backward example: prePosition 6 and position 5 give
                                            // tempPos 4, which is even, so the pager goes to 4.
                                            int tempPos = position - 1;
                                            prePosition = tempPos;
                                            if (tempPos % 2 == 0) {
                                                mViewPager.setCurrentItem(tempPos);
                                            } else {
                                                mViewPager.setCurrentItem(tempPos + 1);
                                            }
                                        } else {
                                            // Forward example: prePosition 4 and position 5 give
                                            // tempPos 6, so the pager goes to 6. Position 4 gives
                                            // tempPos 5, which is odd, so the pager stays on 4.
                                            int tempPos = position + 1;
                                            prePosition = tempPos;
                                            if (tempPos % 2 == 0) {
                                                mViewPager.setCurrentItem(tempPos);
                                            } else {
                                                mViewPager.setCurrentItem(tempPos - 1);
                                            }
                                        }
                                    }
                                } else {
                                    // This keeps the selection inside pageParamsPointList by
                                    // stepping back one page when the position is past its end.
                                    if (position >= pageParamsPointList.size()) {
                                        mViewPager.setCurrentItem(position - 1);
                                    }
                                }
                                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                                    Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                    intent.putExtra("visible", false);
                                    intent.putExtra("fromPagerTrans", 1);
                                    UIHelper.sendBroadcast(getActivity(), intent);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        int lastIndex;

                        if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                            // A current page of 0 from the SDK means "not given", so the last
                            // stored index is used instead.
                            if (UniNseSDK.getInstance().getCurentPage() != 0) {
                                int curpage = UniNseSDK.getInstance().getCurentPage();
                                firstBookInfo.getPos();
                                firstBookInfo.getPageStartNo();
                                // Cover pages are added to turn an SDK page into a pager index.
                                // For example, page 5 with 2 cover pages gives index 7.
                                lastIndex = curpage + respBookConfig.getCoverpages();
                            } else {
                                lastIndex = (int) AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                            }
                        } else {
                            lastIndex = (int) AppContext.getInstance().get("touch_current_index_" + bookId, 0);
                        }
                        curpos = lastIndex;
                        if (XAPPdeviceUtil.isLandscrope(getmContext())) {
                            // In landscape, an odd index is rounded down so the pair starts on an
                            // even page. For example, 7 becomes 6. onPageSelected then corrects
                            // curpos.
                            if (curpos % 2 == 0) {
                                mViewPager.setCurrentItem(curpos);
                            } else {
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
                    public void error(Throwable cause) {
                        // On failure, the retry layout is shown and every top button is disabled.
                        // Views may not be bound yet, hence the null checks. Any exception here is
                        // swallowed so the callback never throws.
                        try {
                            Log.e("sdk_error_data", String.valueOf(cause.getMessage()));
                            if (tryagainLL != null) {
                                tryagainLL.setVisibility(View.VISIBLE);
                            }
                            if (mErrorLayout != null) {
                                mErrorLayout.setVisibility(View.GONE);
                            }
                            if (translateButton != null) {
                                translateButton.setEnabled(false);
                            }
                            if (continueReadButton != null) {
                                continueReadButton.setEnabled(false);
                            }
                            if (reReadButton != null) {
                                reReadButton.setEnabled(false);
                            }
                            if (singleReadButton != null) {
                                singleReadButton.setEnabled(false);
                            }
                            if (moduleButton != null) {
                                moduleButton.setEnabled(false);
                            }
                            if (settingButton != null) {
                                settingButton.setEnabled(false);
                            }
                        } catch (Exception e) {

                        }

                    }


                    @Override
                    public void progress(String percent, long speed, long finish, int size, int index) {
                        // Any progress event marks the download as incomplete. Index 0 is the
                        // download phase, which is shown with a percent sign, and later indexes
                        // are the extraction phase.
                        isDownloadComplete = false;
                        if (index == 0) {
                            mErrorLayout.setDataContent("下载中... " + percent + "%");
                        } else {
                            mErrorLayout.setDataContent("解压中... " + percent);
                        }

                    }
                });

            }
        });


    }

    /**
     * For NAMIBOX, an odd page count is padded with an empty PageParams so pages pair evenly. For
     * example, 7 pages become 8. An empty or null list is left alone.
     */
    public void dealPageList() {
        if (ChannelUtils.getCHANNEL().equals("NAMIBOX")) {
            if (pageParamsPointList != null && pageParamsPointList.size() > 0 && pageParamsPointList.size() % 2 != 0) {
                pageParamsPointList.add(new PageParams());
            }
        }
    }

    /**
     * Re-enables the buttons that the error callback disables. Each button is null-checked because
     * it may not be bound.
     */
    public void showTopTouchViewAble() {
        if (translateButton != null) {
            translateButton.setEnabled(true);
        }
        if (continueReadButton != null) {
            continueReadButton.setEnabled(true);
        }
        if (reReadButton != null) {
            reReadButton.setEnabled(true);
        }
        if (singleReadButton != null) {
            singleReadButton.setEnabled(true);
        }
        if (moduleButton != null) {
            moduleButton.setEnabled(true);
        }
        if (settingButton != null) {
            settingButton.setEnabled(true);
        }
    }

    private void intBookCatalogView() {
        // This is the page number without cover pages. For example, item 6 with 2 cover pages
        // gives 4.
        int pno = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogList;
        // jh1_V books build the catalog from jhExataRespBook, which must be set before this method
        // runs.
        if (bookId.contains("jh1_V")) {
            catalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        String ft_title = "";
        // If several entries share the page number, the title of the last one wins. If none match,
        // the title stays empty.
        for (int i = 0; i < catalogList.size(); i++) {
            if (catalogList.get(i).getPNumber() == pno) {
                ft_title = catalogList.get(i).getTitle();
            }
        }
        moduleDialog = new ModuleDialog(this.mContext, ft_title, pno, catalogList, this);
        touchReadSettingDialog = new TouchReadSettingDialog(this.mContext, this);
        moduleDialog.setBookid(bookId);
    }
}
