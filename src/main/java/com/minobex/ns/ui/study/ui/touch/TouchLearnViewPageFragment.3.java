package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.touch.TouchLearnHorizantalViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.KeyWordsDialog;
import com.minobex.ns.ui.study.core.widget.dialog.KeyWordsOldDialog;
import com.minobex.ns.ui.study.core.widget.dialog.LanguageDialog;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.List;

public class TouchLearnViewPageFragment extends BaseFragment {

    public JhExataRespBook jhExataRespBook;
    ViewPagerFixed mViewPager;
    protected TouchLearnHorizantalViewPageAdapter mAdapter;
    /**
     * 当前点读类型
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private String bookId;
    private String groupName;
    RelativeLayout rlContinue;
    KeyWordsDialog keyWordsDialog;
    KeyWordsOldDialog keyWordsOldDialog;
    LanguageDialog languageDialog;
    protected RelativeLayout continueReadLL;
    protected RelativeLayout reReadLL;
    protected RelativeLayout translateLL;
    protected RelativeLayout singleReadLL;
    protected RelativeLayout settingLL;
    private TouchReadSettingDialog touchReadSettingDialog;
    protected LinearLayout bootomLL;
    private ModuleDialog moduleDialog;
    private long startTime;
    private AudioLoader audioLoader;
    private List<PageParams> pageParamsPointList;
    private List<RespBookCatalog> respBookCatalogList;
    private RespBookConfig respBookConfig;

    public void showSettingDialog() {
        touchReadSettingDialog = new TouchReadSettingDialog(mContext, this);
        // pageParamsPointList must be loaded and curpos in range before the dialog opens.
        touchReadSettingDialog.setmPageNo(pageParamsPointList.get(curpos).getPageNo());
        touchReadSettingDialog.show();
        Window window = touchReadSettingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width pinned to the bottom. The height is left as the dialog sets it.
        lp.width = dm.widthPixels;
        window.setGravity(Gravity.BOTTOM);
        touchReadSettingDialog.getWindow().setAttributes(lp);
    }

    public void setHeNanChannelData() {
        // On the HENAN channel every reading control and the bottom bar are hidden. The views must
        // be bound before this is called.
        if (ChannelUtils.getCHANNEL().equals("HENAN")) {
            rlContinue.setVisibility(View.GONE);
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);
            translateLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            settingLL.setVisibility(View.GONE);
            bootomLL.setVisibility(View.GONE);
        }
    }

    private int curpos = 0;
    private boolean isFirstDownLoad = false;
    private TextView currentTimeTv;
    private TextView endTimerTv;
    private DragLayout drag;
    private SeekBar mPlayBarSeekBar;
    private boolean mFree = false;
    private int mFreeModuleNo = 0;
    private int[] imageRes = new int[]{R.drawable.new_touch_guide_1, R.drawable.new_touch_guide_3,
            R.drawable.new_touch_guide_2};

    private boolean isChanging = false;
    private boolean isplay = false;

    /**
     * 1: 更新播放进度, 2: 暂停播放, 3: 通知当前页显示动画
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    // The position arrives as a long and is narrowed to int for the seek bar.
                    mPlayBarSeekBar.setProgress((int) data.getLong("position"));
                    currentTimeTv.setText(data.getString("currenttime"));
                    endTimerTv.setText(data.getString("endtime"));
                    break;
                case 2:
                    audioLoader.getMediaPlayer().pause();
                    break;
                case 3:
                    // An empty or null page list sends nothing. curpos must still be a valid index
                    // into the list.
                    if (pageParamsPointList != null && pageParamsPointList.size() > 0) {
                        PageParams params = pageParamsPointList.get(curpos);
                        if (params != null) {
                            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view");
                            intent.putExtra("pageno", params.getPageNo());
                            UIHelper.sendBroadcast(mContext, intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drag layout is hidden on every orientation change before the land or port layout is
        // applied.
        drag.setVisibility(View.GONE);
        Log.e("sdkconfig", "fragment:" + newConfig.orientation);
        if (XAPPdeviceUtil.isLandscrope(getActivity())) {
            setLandView();
        } else {
            setPortView();
        }
        // A dialog that is showing is dismissed and recreated from the SDK's saved state so that
        // its layout fits the new orientation. A dialog that is hidden is left as it is.
        if (keyWordsDialog != null) {
            if (keyWordsDialog.isShowing()) {
                keyWordsDialog.dismiss();
                keyWordsDialog = new KeyWordsDialog(getActivity(), UniNseSDK.getInstance().getLanResult(),
                        UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(),
                        UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                keyWordsDialog.show();
            }
        }
        if (keyWordsOldDialog != null) {
            if (keyWordsOldDialog.isShowing()) {
                keyWordsOldDialog.dismiss();
                keyWordsOldDialog = new KeyWordsOldDialog(getActivity(), UniNseSDK.getInstance().getLanOldResult(),
                        UniNseSDK.getInstance().getLanBookid(), UniNseSDK.getInstance().getLanPageParams(),
                        UniNseSDK.getInstance().getLanlocalResPath(), UniNseSDK.getInstance().getLanAnchor());
                keyWordsOldDialog.show();
            }
        }
        if (languageDialog != null) {
            if (languageDialog.isShowing()) {
                languageDialog.dismiss();
                languageDialog = new LanguageDialog(getActivity(), UniNseSDK.getInstance().getLanBookid(),
                        UniNseSDK.getInstance().getPageNo(), UniNseSDK.getInstance().getLanlocalResPath(),
                        UniNseSDK.getInstance().getLanGrammer());
                languageDialog.show();
            }
        }
        if (touchReadSettingDialog != null) {
            if (touchReadSettingDialog.isShowing()) {
                touchReadSettingDialog.dismiss();
                showSettingDialog();
            }
        }
        // The item is read before the adapter is replaced, because setAdapter resets the pager's
        // position.
        int currentItem = mViewPager.getCurrentItem();
        // The adapter is rebuilt only if one already exists, so a rotation before the book data is
        // loaded creates no pager pages.
        if (mAdapter != null) {
            mAdapter = new TouchLearnHorizantalViewPageAdapter(
                    mContext,
                    getActivity().getSupportFragmentManager(),
                    mViewPager,
                    pageParamsPointList,
                    respBookConfig,
                    mFree,
                    mFreeModuleNo,
                    groupName,
                    currentTouchTypeEnum);
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            Log.e("xxkausa", "11111：：：" + currentItem + ":::" + curpos);
            if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1 ||
                        NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                    if (XAPPdeviceUtil.isLandscrope(getActivity())) {
                        // A nonzero page from the audio manager overrides the pager position while
                        // audio is running or paused (status 1 or 2). Zero counts as no page.
                        int curentPage = NewStandantPointAudioManager.getInstance().getCurentPage();
                        if (curentPage != 0) {
                            currentItem = curentPage;
                        }
                        // 横屏平板两页一屏，定位到偶数页
                        if (currentItem % 2 == 0) {
                            mViewPager.setCurrentItem(currentItem);
                        } else {
                            mViewPager.setCurrentItem(currentItem - 1);
                        }

                    } else {
                        Log.e("xxkausa", "444444");
                        if (NewStandantPointAudioManager.getInstance().getCurentPage() == 0) {
                            mViewPager.setCurrentItem(currentItem);
                        } else {
                            int curentPage = NewStandantPointAudioManager.getInstance().getCurentPage();
                            mViewPager.setCurrentItem(curentPage);
                        }

                    }
                    // Both broadcasts wait 4000 ms so the rebuilt pager pages can exist before
                    // they react. Status 2 also asks for a reread refresh.
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("lianduxxx", "send:" + UniNseSDK.getInstance().getPageNo());
                                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread");
                                UIHelper.sendBroadcast(getActivity(), intent1);
                            }
                        }, 4000);
                    }
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 1 ||
                            NewStandantPointAudioManager.getInstance().getStatus() == 2 ||
                            NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("lianduxxx", "send:" + UniNseSDK.getInstance().getPageNo());
                                Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
                                intent2.putExtra("textbean", UniNseSDK.getInstance().getTextBean());
                                intent2.putExtra("pageNo", UniNseSDK.getInstance().getPageNo());
                                UIHelper.sendBroadcast(getActivity(), intent2);
                            }
                        }, 4000);
                    }
                } else {
                    // When no audio is active, tablets still snap to the even index. Example: item
                    // 5 becomes 4.
                    if (currentItem % 2 == 0) {
                        mViewPager.setCurrentItem(currentItem);
                    } else {
                        mViewPager.setCurrentItem(currentItem - 1);
                    }
                }
            } else {
                // Phones show one page per screen, so the saved item is restored unchanged.
                mViewPager.setCurrentItem(currentItem);
            }
        }
        // The module dialog is reopened last, after the pager position is restored, because
        // showMoDialog reads the current item to pick its title.
        if (moduleDialog != null) {
            if (moduleDialog.isShowing()) {
                moduleDialog.dismiss();
                showMoDialog();
            }
        }

    }
    private String oldTitle = "";
    boolean hasReReadChange = false;
    private boolean hasReadItenEnd = false;

    public void showMoDialog() {
        // The catalog PNumbers count content pages, so the cover pages are subtracted from the
        // pager position. Example: item 6 with 2 cover pages gives pageIndex 4.
        int pageIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogList;
        if (bookId.contains("jh1_V")) {
            catalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            // jh1 教材的目录页码从 33 开始偏移
            int jhPageIndex = (mViewPager.getCurrentItem() - respBookConfig.getCoverpages()) + 33;
            if (jhPageIndex <= 34) {
                // Only the first 16 catalog entries are checked here, so the list must hold at
                // least 16 entries. If none matches, the title falls back to entry 15 below.
                for (int k = 0; k < 16; k++) {
                    RespBookCatalog catalog = catalogList.get(k);
                    if (k <= catalogList.size() - 2) {
                        RespBookCatalog nextCatalog = catalogList.get(k + 1);
                        if (catalog.getPNumber() > jhPageIndex) {
                            moduleDialog.setMtitle(catalogList.get(k).getTitle());
                            break;
                        } else if (catalog.getPNumber() <= jhPageIndex) {
                            if (nextCatalog.getVideo() != null && nextCatalog.getPNumber() > jhPageIndex) {
                                moduleDialog.setMtitle(catalogList.get(k).getTitle());
                                break;
                            } else if (nextCatalog.getVideo() == null) {
                                if (nextCatalog.getPNumber() == jhPageIndex || catalog.getPNumber() == jhPageIndex) {
                                    moduleDialog.setMtitle(catalogList.get(k).getTitle());
                                    break;
                                }
                            }
                        }
                    }
                }
                if (StringUtils.isEmpty(moduleDialog.getMtitle())) {
                    moduleDialog.setMtitle(catalogList.get(15).getTitle());
                }
            } else {
                // This undoes the 33 offset, so the search below uses the same page index as the
                // non-jh1 path. Example: jhPageIndex 36 gives offsetPage 3.
                int offsetPage = jhPageIndex - 33;

                for (int k = 0; k < catalogList.size(); k++) {
                    RespBookCatalog catalog = catalogList.get(k);
                    // Entries that carry a video are skipped as range starts. Their PNumber is
                    // still read when they are the next entry.
                    if (catalog.getVideo() == null && k <= catalogList.size() - 2) {
                        RespBookCatalog nextCatalog = catalogList.get(k + 1);
                        if (catalog.getPNumber() <= offsetPage && nextCatalog.getPNumber() > offsetPage) {
                            moduleDialog.setMtitle(catalogList.get(k).getTitle());
                            break;
                        } else if (nextCatalog.getPNumber() >= offsetPage) {
                            moduleDialog.setMtitle(catalogList.get(k + 1).getTitle());
                        }
                    }
                }
            }
        } else {
            // Stops at the first entry whose range contains the page: PNumber <= pageIndex < next
            // PNumber. Until then, any entry whose next PNumber is >= pageIndex sets the title to
            // that next entry and the scan goes on, so a later match overwrites it. Example:
            // PNumbers 0, 4, 8 with pageIndex 5 pick the entry starting at 4.
            for (int k = 0; k < catalogList.size(); k++) {
                RespBookCatalog catalog = catalogList.get(k);
                if (k <= catalogList.size() - 2) {
                    RespBookCatalog nextCatalog = catalogList.get(k + 1);
                    if (catalog.getPNumber() <= pageIndex && nextCatalog.getPNumber() > pageIndex) {
                        moduleDialog.setMtitle(catalogList.get(k).getTitle());
                        break;
                    } else if (nextCatalog.getPNumber() >= pageIndex) {
                        moduleDialog.setMtitle(catalogList.get(k + 1).getTitle());
                    }
                }
            }
        }

        if (moduleDialog != null) {
            moduleDialog.setBookid(bookId);
            moduleDialog.notifyAdapter();
            moduleDialog.show();
            Window window = moduleDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            lp.width = dm.widthPixels;
            // The module dialog spans the full width and 55% of the screen height. Example: a 2000
            // px display gives 1100 px.
            lp.height = (int) (dm.heightPixels * 0.55);
            window.setGravity(Gravity.BOTTOM);
            moduleDialog.getWindow().setAttributes(lp);
        }
    }


    public void sendNoPay() {
        Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
        // The sourceType tells the receiver whether the no-pay event came from exercises or from
        // synced study. respBookConfig must already be loaded.
        if (UniNseSDK.getInstance().isFromExercise) {
            intent.putExtra("sourceType", "tongbuexercise");
        } else {
            intent.putExtra("sourceType", "tongbuxue");
        }
        intent.putExtra("bookId", respBookConfig.getBookid());
        UIHelper.sendBroadcast(mContext, intent);
        Log.e("sendmsg", "com.minobex.ns.sdk.nopay");
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            groupName = bundle.getString("groupName");
        }
        startTime = System.currentTimeMillis();
        // Every time the book is opened, the free flag is reset to false and the module number to
        // -1.
        SharedPreferencesUtils.setBoolean(mContext, "book_is_free", false);
        SharedPreferencesUtils.setInt(mContext, "book_module_no", -1);
        saveGroupName(groupName);
        // A failure in the usage log is caught so that it cannot stop initialization.
        try {
            UniNseSDK.getInstance().dotDatalog(mContext, "课文点读", "课文点读", bookId);
        } catch (Exception e) {
            Log.d("log_error", e.getMessage().toString());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.us_touch_learn_viewpage_fragment;
    }

    private int prePosition = 0;

    private boolean isPageChanged = false;
    int index = 0;
    int topLandMargin = 45;
    int topPortMargin = 45;

    @Override
    public boolean onBackPressed() {
        // Audio is stopped before either exit path runs.
        NewStandantPointAudioManager.getInstance().stopAllStatus();
        // When the SDK was opened from synced study or exercises, the host is told with a
        // broadcast and the back press is consumed (true).
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()) {
            Intent intent = new Intent("com.minobex.ns.sdk.middleexit");
            UIHelper.sendBroadcast(mContext, intent);
            hideModulePlayBar();
            NewStandantPointAudioManager.getInstance().stopAllStatus();
            return true;
        } else {
            // After a first download the hosting activity is closed directly. This needs mContext
            // to be an Activity.
            if (!isFirstDownLoad) {
                onTouchLearnBackPressed();
            } else {
                ((Activity) mContext).finish();
            }
            return super.onBackPressed();
        }
    }
}
