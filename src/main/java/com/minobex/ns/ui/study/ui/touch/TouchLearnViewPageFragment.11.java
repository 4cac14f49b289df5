package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.syririx.xbase.utils.EyeProtectionController;
import com.syririx.xwidget.OnMultiClickListener;
import com.syririx.xwidget.utils.XDensityUtils;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.minobex.ns.ui.study.core.widget.dialog.NewDownLoadDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.fm.utils.FileUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import java.util.List;

public class TouchLearnViewPageFragment extends BaseFragment {

    /**
     * Static, so once set it stays set for every instance of this fragment until the process ends.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    protected RelativeLayout moduleTouchPlayBarView;

    private LinearLayout touchPlayBarView;
    private SeekBar mPlayBarSeekBar;

    private DragLayout drag;
    private ImageView mTopTipContinueReadIv, mTopTipSingleReadIv, mTopTipReReadIv;
    private TextView mTouchCotinueReadTv, mTouchReReadTv, mTouchSingleReadTv;

    private LocalBroadcastManager localBroadcastManager;


    private boolean isDownloadComplete = true;

    private NewDownLoadDialog newDownLoadDialog;

    TextView tvReReadTitleTip;
    RelativeLayout guideRv;
    ImageView guideIv;
    RelativeLayout dguideRv;


    private RespBookConfig respBookConfig;
    private boolean mFree = false;
    private int mFreeModuleNo = 0;

    private String bookId;

    private List<PageParams> pageParamsPointList;

    //////////////////////指引相关代码
    private int[] imageRes = {R.drawable.new_touch_guide_1, R.drawable.new_touch_guide_3, R.drawable.new_touch_guide_2};

    int index = 0;

    /////////////////////////指引end

    ImageButton continueReadButton;

    ImageButton reReadButton;

    ImageButton singleReadButton;

    RelativeLayout rlModule;

    RelativeLayout rlContinue;
    RelativeLayout rlReread;
    RelativeLayout rlSingleRead;
    RelativeLayout rlTranslate;
    RelativeLayout rlSetting;

    RelativeLayout trans;

    /**
     * Widths in dp for the top module cells, converted by dpToPx(). Landscape and portrait
     * currently use the same 45.
     */
    int topLandMargin = 45;
    int topPortMargin = 45;


    /**
     * Puts the top bar into one mode: "continueread", "reread", "singleread" or "none". At most
     * one button ends up selected and its tip icon shown. Any other string changes nothing. A null
     * state throws before any view is touched.
     */
    public void changeTopModuleStatus(String state) {
        if (state.equals("continueread")) {
            mTopTipContinueReadIv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.GONE);
            continueReadButton.setSelected(true);
            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (state.equals("reread")) {
            mTopTipReReadIv.setVisibility(View.VISIBLE);
            mTouchReReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(true);
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        } else if (state.equals("singleread")) {
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);
            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            mTouchSingleReadTv.setVisibility(View.GONE);
            reReadButton.setSelected(false);
            singleReadButton.setSelected(true);
            mTopTipSingleReadIv.setVisibility(View.VISIBLE);
        } else if (state.equals("none")) {
            mTopTipContinueReadIv.setVisibility(View.INVISIBLE);
            mTouchCotinueReadTv.setVisibility(View.VISIBLE);
            continueReadButton.setSelected(false);
            mTopTipReReadIv.setVisibility(View.INVISIBLE);
            mTouchReReadTv.setVisibility(View.VISIBLE);
            reReadButton.setSelected(false);
            mTouchSingleReadTv.setVisibility(View.VISIBLE);
            singleReadButton.setSelected(false);
            mTopTipSingleReadIv.setVisibility(View.GONE);
        }
    }

    /**
     * 是否是免费点读，同时下载点读包
     *
     * @return true：不用提示，可以继续点读播放逻辑
     */
    public boolean checkIsFreeAndDownLoad(PageParams pp) {
        // With no page data there is nothing to gate, so playback is allowed.
        if (pp == null) {
            return true;
        }
        //判断是否为免费module
        BookInfo bi = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pp.getBookId(), pp.getPageStartNo());


        // Playback is blocked when the channel lacks the right (TONGBUXUE without SDK permission,
        // or NAMIBOX/ALIYUN while mFree is false) and FileUtils.checkIsFreeModule also holds for
        // this page's BookInfo.
        if ((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()
                || ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree))
                && FileUtils.checkIsFreeModule(bi, mFreeModuleNo)) {
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
            // The no-pay broadcast goes out for NAMIBOX and ALIYUN, and for TONGBUXUE only when
            // isFromExercise is set. In every case the method returns false.
            if ((ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise) || (ChannelUtils.getCHANNEL().equals("NAMIBOX")) || (ChannelUtils.getCHANNEL().equals("ALIYUN"))) {

                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", bookId);
                UIHelper.sendBroadcast(mContext, intent);
            }

            return false;
        }

        //检测是否须要下载点读包
        if (bi != null && !DlManager.getInstance(mContext).checkFileDownLoad(bi.getUrl())) {
            //检测是否下载完成，空则未下载，否则走到播放

            newDownLoadDialog = new NewDownLoadDialog(mContext, bi, StudyTypeEnum.POINT);
            Window dialogWindow = newDownLoadDialog.getWindow();
            // The download dialog is shown without dimming and with a transparent window
            // background.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            newDownLoadDialog.show();

            // Returning false stops the caller's playback while the download dialog is up.
            return false;

        }

        return true;
    }

    public void showG() {
        guideRv.setVisibility(View.VISIBLE);
        // The guide opens on the first image. index is reset to 0 only when the sequence finishes.
        guideIv.setImageResource(imageRes[0]);
        dguideRv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Both listeners share index, so a tap on either the overlay or the image advances
                // the same sequence. The third tap hides the guide and stores touch_first_open, so
                // showGuide(0) will not show it again.
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                    return;
                }
                guideIv.setImageResource(imageRes[index]);
            }
        });
        guideIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                    return;
                }
                guideIv.setImageResource(imageRes[index]);
            }
        });
    }

    public void showGuide(int num) {
        try {
            // num 0 shows the guide only until touch_first_open is stored. Any other num always
            // shows it. Exceptions are logged and swallowed.
            if (num == 0) {
                //第一次进入显示
                AppContext.getInstance();
                if (!BaseAppContext.get("touch_first_open", false)) {
                    showG();
                }
            } else {
                showG();
            }
        } catch (Exception e) {
            Log.e("data", "showguide");
        }
    }


    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(getResources().getString(R.string.tips_not_wifi));

        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            // The flag is set before reloading, so this instance and later ones can see the
            // warning was accepted.
            WIFI_TIP_DIALOG_SHOWED = true;
            requestBookConfigData();
            dialog.dismiss();
        });

        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            ((Activity) mContext).finish();
            dialog.dismiss();
        });

        builder.setOnCancelListener(DialogInterface::dismiss);

        AlertDialog dialog = builder.create();
        // The width is changed after show(), so the dialog's own layout is already in place when
        // it is overridden. It is stretched to the full display width.
        dialog.show();
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 读取当前页对应的右页
     *
     * @param page 当前页次
     * @return 当前页对于这模块
     */
    private PageParams getCurrRightPageParam(int page) {
        // Maps a spread number to the right-hand page in the flat list. For example, page 0 gives
        // index 1 and page 2 gives index 5. Null is returned when the list is null or too short.
        int p = page * 2 + 1;
        if (pageParamsPointList != null && pageParamsPointList.size() > p) {
            return pageParamsPointList.get(p);
        }
        return null;
    }

    /**
     * 读取当前页对应的左页，如果是双页则传左右，otherpage则传curr
     *
     * @param page 当前页次
     * @return 当前页对于这模块
     */
    private PageParams getCurrPageParam(int page) {
        // Here the page number is used directly as the list index, unlike the right-page lookup.
        if (pageParamsPointList != null && pageParamsPointList.size() > page) {
            return pageParamsPointList.get(page);
        }
        return null;
    }

    public void setPortView() {

        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlModule.getLayoutParams();
        // Every module cell gets the same width. For example, 45 dp at density 2.0 gives 90 px.
        rlParams.width = dpToPx(topPortMargin);
        rlModule.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlContinue.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlContinue.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlReread.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlReread.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSingleRead.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlSingleRead.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlTranslate.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlTranslate.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSetting.getLayoutParams();
        rlParams.width = dpToPx(topPortMargin);
        rlSetting.setLayoutParams(rlParams);


        // The trans overlay is sized to the full screen in pixels. drag.refreshSize() runs last so
        // it sees the new sizes.
        RelativeLayout.LayoutParams rlParamsTrans = (RelativeLayout.LayoutParams) trans.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        //定义宽度为screenWidth
        int screenWidth = dm.widthPixels;

        //设置高度为screenHeight
        rlParamsTrans.height = screenHeight;
        rlParamsTrans.width = screenWidth;
        trans.setLayoutParams(rlParamsTrans);
        trans.requestLayout();

        drag.refreshSize();

    }

    /**
     * The cast truncates toward zero. For example, 45 dp at density 1.5 is 67.5, which becomes 67
     * px.
     */
    public int dpToPx(int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public void setLandView() {

        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlModule.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlModule.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlContinue.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlContinue.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlReread.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlReread.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSingleRead.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlSingleRead.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlTranslate.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlTranslate.setLayoutParams(rlParams);

        rlParams = (RelativeLayout.LayoutParams) rlSetting.getLayoutParams();
        rlParams.width = dpToPx(topLandMargin);
        rlSetting.setLayoutParams(rlParams);


        RelativeLayout.LayoutParams rlParamsTrans = (RelativeLayout.LayoutParams) trans.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        //定义宽度为screenWidth
        int screenWidth = dm.widthPixels;

        //设置高度为screenHeight
        rlParamsTrans.height = screenHeight;
        rlParamsTrans.width = screenWidth;
        trans.setLayoutParams(rlParamsTrans);
        trans.requestLayout();

        drag.refreshSize();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The DAO is initialised lazily. Failures are ignored here, so later DBManager calls
            // run against whatever state results.
            if (DBManager.get().getBookInfoDao() == null) {
                DBManager.get().init(getActivity());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Eye protection is reapplied on every resume. Level 0 is used when it is switched off.
        EyeProtectionController.getInstance().saveEyeProtectOn(EyeProtectionController.getInstance().isEyeProtectOn());
        EyeProtectionController.getInstance().setProtectionLevel(getActivity().getWindow(),
                EyeProtectionController.getInstance().isEyeProtectOn() ? EyeProtectionController.getInstance().getProtectionLevel() : 0);

        // Only tablets get the orientation layout and the drag position. For example, a 1200 px
        // wide screen at density 2 puts the drag view at x = 600 − 260 = 340.
        if ((XAPPdeviceUtil.isTabletDevice(getActivity()))) {
            if (XAPPdeviceUtil.isLandscrope(getActivity())) {
                setLandView();

            } else {
                setPortView();

            }
            drag.setY(0);
            drag.setX(XDensityUtils.getScreenWidth() / 2 - XDensityUtils.dp2px(130));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on every start, so the flag only reflects what happens after this page becomes
        // visible.
        UniNseSDK.getInstance().setNewKbBook(false);//每次进入2.0页面都变为false
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleanup runs only when isFromAIUrl is set, and the flag is cleared first so the next
        // stop skips it. Statuses follow the branch comments: 1 is continuous read, 2 is repeat
        // read, 3 is single read.
        if (UniNseSDK.getInstance().isFromAIUrl) {

            UniNseSDK.getInstance().isFromAIUrl = false;
            clearTimer();
            if (mPlayBarSeekBar != null) {
                mPlayBarSeekBar.setProgress(0);
            }
            if (touchPlayBarView != null) {
                touchPlayBarView.setVisibility(View.GONE);
            }
            DianduTouchAudioLoaderPlayBarManager.getInstance().stopPlay();

            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                //连读退出
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                }
                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                // This early return, like the one after status 2, skips the sendLog below. Status
                // 3 falls through and logs.
                return;

            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                //复读退出
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }

                // The repeat-read exit hides its views directly and broadcasts a refresh instead
                // of calling hideModulePlayBar().
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);

                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                Intent refreshIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, refreshIntent);
                return;

            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                //单读退出
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }

            }
        }


        // Sent on every stop except the status 1 and 2 exits above.
        UIHelper.sendLog(mContext, "34000000", "", bookId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UniNseSDK.getInstance().setFromModuleChange(false);
        hideLoading();
        if (DialogUtils.downLoadProgressDialog != null && DialogUtils.downLoadProgressDialog.isShowing()) {
            DialogUtils.downLoadProgressDialog.clearData();
        }

        clearTimer();
        // The receiver is unregistered only if one was created, and it goes through the same
        // localBroadcastManager.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }


        DianduTouchAudioLoaderPlayBarManager.getInstance().destroy();

        // If a download was still running, the partial files of the first resource module are
        // deleted and the zip download is stopped. This needs NsData.getMresobjs to return at
        // least one entry.
        if (!isDownloadComplete) {
            DlManager.getInstance(mContext).delAllFileWithModule(NsData.getPageDownLoadUrl(respBookConfig, (String) NsData.getMresobjs(respBookConfig).get(0)));
            NsData.stopDownLoadTouchResObjZip();
        }
        NewStandantPointAudioManager.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
