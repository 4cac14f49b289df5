package com.minobex.ns.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.syririx.xwidget.OnMultiClickListener;
import com.syririx.xwidget.utils.XDensityUtils;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.model.study.NewUnitInfo;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.utils.download.NewDlManager;
import com.minobex.ns.ui.study.core.widget.dialog.NewKbDownLoadDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AActivity extends AppCompatActivity implements View.OnClickListener {

    List<NewBookPages> pages;

    /**
     * Static, so once the user accepts mobile data, no later instance in the same process asks
     * again.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    private LocalBroadcastManager localBroadcastManager;
    private String bookId;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    protected RelativeLayout moduleTouchPlayBarView;
    private SeekBar mPlayBarSeekBar;
    private boolean mFree = false;
    private TextView tvReReadTitleTip;
    private DragLayout drag;
    private ViewPagerFixed mViewPager;

    public boolean checkIsFreeAndDownLoad(NewPageJson newPageJson) {
        Log.e("xxxxaaaasccc", "ahshusuhs");
        // The book's first module is always open; other modules are gated per channel: TONGBUXUE
        // needs SDK permission, NAMIBOX and ALIYUN need mFree. Any other channel is never blocked
        // here.
        if (((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() ||
                ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree))) && !isFirstModule(newPageJson)) {
            UniNseSDK.getInstance().setmCurentActivityContext(this);
            // Only the TONGBUXUE exercise entry gets the no-pay broadcast and toast; every other
            // blocked case returns false silently.
            if (ChannelUtils.getChanel().equals("TONGBUXUE") && UniNseSDK.getInstance().isFromExercise) {
                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("goodId", "");
                intent.putExtra("bookId", bookId);
                UIHelper.sendBroadcast(AActivity.this, intent);
                Toast.makeText(AActivity.this, "暂无权益", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    public synchronized void checkDownload(NewPageJson newPageJson) {
        String data = "";
        if (newPageJson != null) {
            data = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + newPageJson.getModulename() + "";
        }
        // With a null newPageJson no path is built, so the download dialog is always offered.
        if (StringUtils.isEmpty(data) || !DlManager.getInstance().checkNewKbFileDownLoad(data)) {
            List<NewResBookCatalog> catalogs = UniNseSDK.getInstance().getNewBookJson().getCatalog();
            String vinnerTaSkNmae = "";
            NewBookPages page = getCurrBookPages();
            String catalogId;
            if (newPageJson != null) {
                catalogId = newPageJson.getCatalogId();
            } else {
                catalogId = page.getCatalogId();
            }
            if (catalogs != null && catalogs.size() > 0) {
                for (int i = 0; i < catalogs.size(); i++) {
                    // A catalog matches on its own bookTagId or on any unit's bookTagId. The title
                    // recorded is always the catalog's, never the unit's.
                    if (catalogs.get(i) != null && catalogs.get(i).getBookTagId().equals(catalogId)) {
                        vinnerTaSkNmae = catalogs.get(i).getTitle();
                        break;
                    } else {
                        if (catalogs.get(i) != null && catalogs.get(i).getUnitInfo() != null && catalogs.get(i).getUnitInfo().size() > 0) {
                            List<NewUnitInfo> unitInfos = catalogs.get(i).getUnitInfo();
                            for (int j = 0; j < unitInfos.size(); j++) {
                                if (unitInfos.get(j) != null && unitInfos.get(j).getBookTagId().equals(catalogId)) {
                                    vinnerTaSkNmae = catalogs.get(i).getTitle();
                                    // This break only leaves the unit loop, so later catalogs are
                                    // still scanned and a later match replaces this title.
                                    break;
                                }
                            }
                        }
                    }
                    // Runs inside the loop: once the first catalog fails to match, the last
                    // catalog's title becomes the fallback. A later match still overwrites it.
                    if (StringUtils.isEmpty(vinnerTaSkNmae)) {
                        vinnerTaSkNmae = catalogs.get(catalogs.size() - 1).getTitle();
                    }
                }

            }
            BookInfo bookInfo = new BookInfo();
            bookInfo.setBookName(UniNseSDK.getInstance().getNewBookListItemDetail().getShowName());
            // The current page's module name wins over the one carried by newPageJson.
            if (page != null && !StringUtils.isEmpty(page.getModuleName())) {
                bookInfo.setModuleName(page.getModuleName());
            } else {
                if (newPageJson != null) {
                    bookInfo.setModuleName(newPageJson.getModulename());
                }
            }
            bookInfo.setBookId(bookId);
            bookInfo.setTaskName(vinnerTaSkNmae);
            bookInfo.setLocalPath(UniNseSDK.getInstance().getNewBookListItemDetail().getResName());
            // Keeps a single dialog on screen; a new one is built only when none exists or the
            // last was dismissed.
            if (newDownLoadDialog == null || (newDownLoadDialog != null && !newDownLoadDialog.isShowing())) {
                Log.e("abcdd", "11111");
                newDownLoadDialog = new NewKbDownLoadDialog(AActivity.this, bookInfo, StudyTypeEnum.POINT);
                newDownLoadDialog.show();
            }
            // Playback is paused and the button shows the play icon while content is missing, so
            // audio does not run ahead of the download.
            NewKBStandantPointAudioManager.getInstance().setPause(true);
            if (modulelayAndPauseIv != null) {
                if(ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")){
                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
                }else {
                    modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
                }
            }
        }
    }

    private DownloadTask createPicTask() {
        String layerName;
        // envType 2 and 1 use the main CDN host with different folders; any other value uses the
        // test host.
        if (Constants.envType == 2) {
            layerName = "/digitalBookEncrypt";
        } else if (Constants.envType == 1) {
            layerName = "/digitalZipEncryptStag";
        } else {
            layerName = "/digitalZipEncrypt";
        }
        String bookId_param = this.bookId;
        // Returns null for a blank bookId, so callers must handle a null task.
        if (StringUtils.isBlank(bookId_param)) {
            return null;
        }
        try {
            bookId_param = URLEncoder.encode(bookId_param, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // The one-argument encode uses the platform default charset. It is reached only if
            // UTF-8 is rejected.
            bookId_param = URLEncoder.encode(bookId_param);
        }

        String url = "";
        if (Constants.envType == 2) {
            url = "http://cdn.example" + layerName + "/" + bookId_param + "/pic.zip";
        } else {
            if (Constants.envType == 1) {
                url = "http://cdn.example" + layerName + "/" + bookId_param + "/pic.zip";
            } else {
                url = "http://test-cdn.example" + layerName + "/" + bookId_param + "/pic.zip";
            }
        }

        Log.e("sdk_url", url);
        return NewDlManager.getInstance().download(url, new NewDlManager.DlCallback() {
            @Override
            public void before() {
            }

            @Override
            public void downloading(int progress) {
            }

            @Override
            public void downloaded() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void progress(String task, long currentOffset, long total, int progress, int countProgress) {
            }

            @Override
            public void error(Throwable e) {
            }

            @Override
            public void success(long totalLength) {
            }
        });
    }


    /**
     * 显示引导页
     */
    int index;
    private int[] imageRes;
    private ImageView guideIv;
    private RelativeLayout dguideRv;
    private RelativeLayout guideRv;

    public void showG() {
        guideRv.setVisibility(View.VISIBLE);
        guideIv.setImageResource(imageRes[0]);
        // The background and the image share one handler and one index. Three taps walk through
        // imageRes[0..2], so imageRes needs at least three entries.
        dguideRv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                // After the third tap the guide hides, index returns to 0 for the next showing,
                // and the first-open flag is stored so type 0 skips it later.
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }
            }
        });
        guideIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                index++;
                if (index >= 3) {
                    index = 0;
                    guideRv.setVisibility(View.GONE);
                    AppContext.getInstance();
                    BaseAppContext.set("touch_first_open", true);
                } else {
                    guideIv.setImageResource(imageRes[index]);
                }
            }
        });
    }

    public void showGuide(int type) {
        try {
            //第一次打开
            if (type == 0) {
                AppContext.getInstance();
                if (!BaseAppContext.get("touch_first_open", false))
                    showG();
            } else {//tab点击 引导页
                showG();
            }
        } catch (Exception e) {
            Log.e("data", "showguide");
        }
    }


    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tip_not_wifi_confirm), (dialog, which) -> {
            WIFI_TIP_DIALOG_SHOWED = true;
            requestBookConfigData();
            dialog.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.tip_not_wifi_cancel), (dialog, which) -> {
            // Declining mobile data closes the screen instead of loading the book.
            finish();
            dialog.dismiss();
        });
        builder.setOnCancelListener(DialogInterface::dismiss);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The dialog is stretched to the full display width.
        layoutParams.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        alertDialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Returns null when pages is empty or the pager index is past its end. getCurrentPages gives
     * the same result.
     */
    public NewBookPages getCurrBookPages() {
        int currentPage = mViewPager.getCurrentItem();
        if (pages != null && pages.size() > 0 && currentPage < pages.size()) {
            return pages.get(currentPage);
        }
        return null;
    }

    public NewBookPages getCurrentPages() {
        int currentPage = mViewPager.getCurrentItem();
        return pages != null && pages.size() > currentPage ? (NewBookPages) this.pages.get(currentPage) : null;
    }

    private NewPageJson getCurrPageParam() {
        int currentPage = mViewPager.getCurrentItem();
        if (pages != null && pages.size() > 0 && currentPage < pages.size()) {
            String fileName = pages.get(currentPage).getJsonFile();
            String moduleName = "";
            if (!StringUtils.isEmpty(fileName)) {
                // The first path segment is the module folder and the last is the file name. For
                // "unit1/p3.json", module is "unit1" and the stored file is MD5("p3.json", key)
                // under downloadPath/bookId/unit1/. A path without "/" uses the whole name for
                // both.
                String s[] = fileName.split("/");
                fileName = s[s.length - 1];
                fileName = ResUNZip.MD5(fileName, UniNseSDK.getInstance().getAesKey());
                moduleName = s[0] + "";
                String allPath = DlManager.getInstance().getDownLoadPath() + File.separator + bookId + File.separator + s[0] + File.separator + fileName;
                try {
                    NewPageJson data = JSON.parseObject(UniNseSDK.getInstance().getBookJsonData(allPath, fileName + UniNseSDK.getInstance().getAesKey()), NewPageJson.class);
                    if (data != null) {
                        data.setModulename(moduleName);
                        data.setBookid(bookId);
                    }
                    return data;
                } catch (Exception e) {
                    // Read or parse failures are rethrown unchecked, so a bad page file ends the
                    // caller rather than returning null.
                    throw new RuntimeException(e);
                }

            }
        }
        return null;
    }

    public LinearLayout touchPlayBarView;

    private ImageView modulelayAndPauseIv;

    private NewKbDownLoadDialog newDownLoadDialog;

    public ImageView mRecordIv2;

    private Animation ImageRotateAnimation;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (XAPPdeviceUtil.isTabletDevice(getBaseContext())) {
            if (XAPPdeviceUtil.isLandscrope(getBaseContext())) {
                setLandView();
            } else {
                setPortView();
            }
            drag.setY(0);
            // Centres on half the screen width minus 130dp. For example, 1200px wide at density 2
            // gives 600 − 260 = 340px.
            drag.setX(XDensityUtils.getScreenWidth() / 2 - XDensityUtils.dp2px(130));
        }
        setSettingSize();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ttdata", "onStop");
        UniNseSDK.getInstance().setShowSun(true);
        // Runs once per AI-link entry, because the flag is cleared here.
        if (UniNseSDK.getInstance().isFromAIUrl) {
            UniNseSDK.getInstance().isFromAIUrl = false;
            clearTimer();
            if (mPlayBarSeekBar != null)
                mPlayBarSeekBar.setProgress(0);
            if (touchPlayBarView != null) {
                touchPlayBarView.setVisibility(View.GONE);
            }
            DianduTouchAudioLoaderPlayBarManager.getInstance().stopPlay();

            // Status 1 leaves continuous-reading mode and returns, so no exit log is sent.
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 1) {
                hideModulePlayBar();
                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(AActivity.this, "已退出连读模式", Toast.LENGTH_SHORT).show();
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                return;
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {

                currentTouchTypeEnum = TouchTypeEnum.POINT;
                tabChangeBroadCast();

                NewKBStandantPointAudioManager.getInstance().stopAllStatus();
                Toast.makeText(AActivity.this, "已退出复读模式", Toast.LENGTH_SHORT).show();
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewKBStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(AActivity.this, intent);
                return;
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                Toast.makeText(AActivity.this, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
            }
        }

        UIHelper.sendLog(AActivity.this, "34000000", "", bookId);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UniNseSDK.getInstance().setFromModuleChange(false);
        NewKBStandantPointAudioManager.getInstance().setRecording(false);
        if (ImageRotateAnimation != null) {
            ImageRotateAnimation.cancel();
            mRecordIv2.clearAnimation();
        }
        // Cancels every OkDownload task in the process, not only the ones started here.
        OkDownload.with().downloadDispatcher().cancelAll();
        clearTimer();
        // The receiver is unregistered only if one was set.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        DianduTouchAudioLoaderPlayBarManager.getInstance().destroy();
        NewKBStandantPointAudioManager.getInstance().onDestroy();
    }

}
