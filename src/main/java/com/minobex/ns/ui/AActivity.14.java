package com.minobex.ns.ui;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.syririx.xwidget.OnMultiClickListener;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookJson;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.NewResBookCatalog;
import com.minobex.ns.model.study.NewUnitInfo;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.adapter.DialogAdapter;
import com.minobex.ns.ui.study.adapter.touch.NewTouchLearnViewPageAdapter;
import com.minobex.ns.ui.study.core.widget.dialog.NewTouchReadSettingDialog;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdk.UniNseSDK;
import com.norvivel.core.utils.StringUtils;
import java.util.HashMap;
import java.util.List;

public class AActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton settingButton;//设置
    private ImageButton continueReadButton;//续读按钮
    private ImageButton reReadButton;//复读按钮
    private ImageButton translateButton;//翻译按钮
    private ImageButton genduButton;//跟读按钮
    private ImageButton moduleButton;//模块按钮
    private RelativeLayout translateLL;
    private RelativeLayout continueReadLL;
    private RelativeLayout reReadLL;
    RelativeLayout moduleView;
    RecyclerView moduleRv;
    ImageView moduleCloseView;
    RelativeLayout moduleRealView;
    private LinearLayoutManager layoutManager;
    List<NewBookPages> pages;

    protected NewTouchLearnViewPageAdapter mAdapter;
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private NewTouchReadSettingDialog touchReadSettingDialog;

    /**
     * Returns the title of the unit whose book tag id equals the page's catalog id, or "" when the
     * position is past the end or nothing matches. The loops never break, so if several units
     * match, the last one wins.
     */
    public String getCurrentUnitTitle(int currentPagePosition) {
        //根据CatalogId获取对应的unit
        int tempSize = pages.size();
        String title = "";
        if (currentPagePosition >= tempSize) {
            return "";
        }
        NewBookPages currentPage = pages.get(currentPagePosition);
        List<NewResBookCatalog> catalog = UniNseSDK.getInstance().getNewBookJson().getCatalog();
        if (catalog != null && catalog.size() > 0) {
            for (int j = 0; j < catalog.size(); j++) {
                List<NewUnitInfo> unitInfo = catalog.get(j).getUnitInfo();
                if (unitInfo != null && unitInfo.size() > 0) {
                    for (int m = 0; m < unitInfo.size(); m++) {
                        NewUnitInfo info = unitInfo.get(m);
                        if (info.getBookTagId().equals(currentPage.getCatalogId())) {
                            title = info.getTitle();
                        }
                    }
                }
            }
        }
        return title;
    }

    /**
     * Returns the title of the top-level catalog entry that owns the page. It matches when the
     * entry's own tag id equals the page's catalog id, or when one of its units does. The last
     * matching entry wins, and the result is "" when the position is past the end.
     */
    public String getCurrentModuleTitle(int currentPagePosition) {
        //根据CatalogId获取对应的模块标题
        int tempSize = pages.size();
        String title = "";
        if (currentPagePosition >= tempSize) {
            return "";
        }
        NewBookPages currentPage = pages.get(currentPagePosition);
        List<NewResBookCatalog> catalog = UniNseSDK.getInstance().getNewBookJson().getCatalog();
        if (catalog != null && catalog.size() > 0) {
            for (int j = 0; j < catalog.size(); j++) {
                NewResBookCatalog currentCatalog = catalog.get(j);
                if (currentCatalog.getBookTagId().equals(currentPage.getCatalogId())) {
                    title = currentCatalog.getTitle();
                }
                List<NewUnitInfo> unitInfo = currentCatalog.getUnitInfo();
                if (unitInfo != null && unitInfo.size() > 0) {
                    for (int m = 0; m < unitInfo.size(); m++) {
                        NewUnitInfo info = unitInfo.get(m);
                        if (info.getBookTagId().equals(currentPage.getCatalogId())) {
                            // This takes the parent catalog's title, not the unit's, so every unit
                            // page reports its module name.
                            title = currentCatalog.getTitle();
                        }
                    }
                }
            }
        }
        return title;
    }

    public void showTopTouchViewAble() {
        if (translateButton != null) {
            translateButton.setEnabled(true);
        }
        if (continueReadButton != null) {
            continueReadButton.setEnabled(true);
        }
        if (genduButton != null) {
            genduButton.setEnabled(true);
        }
        if (reReadButton != null) {
            reReadButton.setEnabled(true);
        }
        if (moduleButton != null) {
            moduleButton.setEnabled(true);
        }
        if (settingButton != null) {
            settingButton.setEnabled(true);
        }
        // If the book json or its function config is missing, the translate row keeps whatever
        // visibility it already had.
        if (UniNseSDK.getInstance().getNewBookJson() != null) {
            if (UniNseSDK.getInstance().getNewBookJson().getFunctionConfig() != null) {
                String translateStr = UniNseSDK.getInstance().getNewBookJson().getFunctionConfig().getTranslate();
                // Translate is shown only when the book enables it with "1". On the two channels
                // below, the user must also hold the purchase permission.
                if (!StringUtils.isEmpty(translateStr) && translateStr.equals("1")) {
                    if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("HENAN")) {
                        if(UniNseSDK.getUniNseSDK().getNewAppBuyBookPermission()){
                            translateLL.setVisibility(View.VISIBLE);
                        }else{
                            translateLL.setVisibility(View.GONE);
                        }
                    }else{
                        translateLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    translateLL.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sizes the module side panel to a fraction of the screen width: 40% on a landscape tablet,
     * 70% on a portrait tablet, and 80% otherwise. For example, a 1080 px wide phone gets 864 px.
     * The height always fills the screen.
     */
    public void setModuleDetailView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int heigh = metric.heightPixels;  // 屏幕高度（像素）

        ViewGroup.LayoutParams layoutParams = moduleRealView.getLayoutParams();
        if (XAPPdeviceUtil.isTabletDevice(this)) {
            if (XAPPdeviceUtil.isLandscrope(this)) {
                layoutParams.width = (int) (width * 0.4);
            } else {
                layoutParams.width = (int) (width * 0.7);
            }
        } else {
            layoutParams.width = (int) (width * 0.8);
        }
        layoutParams.height = heigh;
        moduleRealView.setLayoutParams(layoutParams);
    }

    private void intBookCatalogView() {
        String str = "";
        NewBookJson newBookJson = UniNseSDK.getInstance().getNewBookJson();
        // Without book json, no dialog, adapter or panel listener is created.
        if (newBookJson != null) {
            this.touchReadSettingDialog = new NewTouchReadSettingDialog(this, this);
            this.dialogAdapter = new DialogAdapter(this, 0, this, str, newBookJson.getCatalog(), this.moduleView);
            // The panel is sized before the list is attached so the first layout uses the computed
            // width.
            setModuleDetailView();
            this.layoutManager = new LinearLayoutManager(this);
            this.moduleRv.setLayoutManager(this.layoutManager);
            this.moduleRv.setAdapter(this.dialogAdapter);
            this.moduleCloseView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    moduleView.setVisibility(View.GONE);
                }
            });
            List<NewResBookCatalog> unitList = newBookJson.getCatalog();
            this.dialogAdapter.setItems(unitList);
        }
    }

    DialogAdapter dialogAdapter;
    private HashMap<String, Integer> pageIndexMap;

    /**
     * Ids with no entry in the page index map are ignored, and so is an empty or absent map.
     */
    public void toPos(String id) {
        if (pageIndexMap != null && pageIndexMap.size() > 0) {
            if (pageIndexMap.containsKey(id)) {
                int pos = pageIndexMap.get(id);
                setCurentPage(pos);
            }
        }
    }

    public void stopReReadModule() {
        Toast.makeText(this, "已退出复读模式", Toast.LENGTH_SHORT).show();
        // The mode is reset before the broadcast, so listeners receive POINT.
        currentTouchTypeEnum = TouchTypeEnum.POINT;
        tabChangeBroadCast();
        hideModulePlayBar();
    }

    public void showModuleTitleView() {
        if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")||ChannelUtils.getCHANNEL().equals("HENAN")) {
            if(UniNseSDK.getUniNseSDK().getNewAppBuyBookPermission()){
                continueReadLL.setVisibility(View.VISIBLE);
                reReadLL.setVisibility(View.VISIBLE);
                translateLL.setVisibility(View.VISIBLE);
            }else{
                continueReadLL.setVisibility(View.GONE);
                reReadLL.setVisibility(View.GONE);
                translateLL.setVisibility(View.GONE);
            }
        }else{
            continueReadLL.setVisibility(View.VISIBLE);
            reReadLL.setVisibility(View.VISIBLE);
            translateLL.setVisibility(View.VISIBLE);
        }
    }
    public void hideModuleTitleView() {
        continueReadLL.setVisibility(View.GONE);
        reReadLL.setVisibility(View.GONE);
        translateLL.setVisibility(View.GONE);
    }
    /**
     * The adapter is updated directly, and everything else learns the new mode from the broadcast,
     * which carries the current enum as "touchType".
     */
    private void tabChangeBroadCast() {
        if (mAdapter != null) {
            mAdapter.setTouchTypeEnum(currentTouchTypeEnum);
        }
        Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        mIntent.putExtra("touchType", currentTouchTypeEnum);
        UIHelper.sendBroadcast(this, mIntent);
    }

    /**
     * Nothing happens unless the page check passes. The status checks must come before
     * stopAllStatus and setStatus(1), because these overwrite the status they read.
     */
    public void dealReRead(NewPageJson newPageJson) {
        if (checkIsFreeAndDownLoad(newPageJson)) {
            // Pause is cleared first so the new run does not start paused.
            NewKBStandantPointAudioManager.getInstance().setPause(false);
            if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
                Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(this, mIntent);
            } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 3) {
                Toast.makeText(this, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
            }
            // Playback still running is stopped before the manager's state is reset for this page.
            UIHelper.sendBroadcast(this, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay"));//关闭当前播放的音频
            NewKBStandantPointAudioManager.getInstance().stopAllStatus();
            NewKBStandantPointAudioManager.getInstance().setStatus(1);
            // The page is set before the start position is checked, so the check works on this
            // page.
            NewKBStandantPointAudioManager.getInstance().setCurentPageParams(newPageJson);
            NewKBStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
        }
    }

}
