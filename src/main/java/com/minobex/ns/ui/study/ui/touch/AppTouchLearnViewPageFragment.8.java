package com.minobex.ns.ui.study.ui.touch;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syririx.xbase.event.XEvent;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.touch.bean.DataReportBean;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Study fragment with four content tabs (point, translate, keywords, language) and the audio mode
 * buttons. The selected tab is kept in currentTouchTypeEnum. Mode state lives in the
 * NewStandantPointAudioManager singleton, where the continue-read, re-read and single-read buttons
 * set status 1, 2 and 3.
 */
public class AppTouchLearnViewPageFragment extends BaseFragment {

    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    public JhExataRespBook jhExataRespBook;
    TextView tvPoint;
    TextView tvTranslate;
    TextView tvKeyworkds;
    TextView tvLanguage;
    //顶部浮动
    TextView tvReReadTitleTip;
    private ImageView mTopTipTranslateIv;//顶部浮动（翻译）
    private ImageView mTopTipReReadIv;//顶部浮动（复读）

    private TextView mTouchTopTranslateTv;//底部 （翻译）
    private TextView mTouchReReadTv;// 底部 （复读）
    /**
     * bookId
     */
    private String bookId;
    /**
     * groupName
     */
    private String groupName;
    /**
     * respBookConfig
     */
    private RespBookConfig respBookConfig;
    /**
     * respBookCatalogList
     */
    private List<RespBookCatalog> respBookCatalogList;

    /**
     * This is the page index passed to getCurrPageParam for the free/download check in the mode
     * buttons.
     */
    private int curpos = 0;
    private TouchReadSettingDialog touchReadSettingDialog;
    private ModuleDialog moduleDialog;
    private AudioLoader audioLoader;
    protected RelativeLayout moduleTouchPlayBarView;
    private ImageView modulelayAndPauseIv;
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_point) {
            // Re-selecting the current tab does nothing: no broadcast and no report.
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
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("点读");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "点读模式", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }


        } else if (view.getId() == R.id.tv_translate) {
            // These mode exits and the translate reset below run even when this tab is already
            // selected, because the same-tab return comes after them.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3 ){
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }

            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                mTouchReReadTv.setVisibility(View.VISIBLE);
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            // The translate overlay is always turned off and the hide broadcast sent, before the
            // same-tab check.
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent.putExtra("moduleshowtranslate", false);
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent);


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
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("翻译");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "翻译", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }


        } else if (view.getId() == R.id.tv_key_words) {

            if (NewStandantPointAudioManager.getInstance().getStatus() == 3 ){
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            // Unlike the translate tab, leaving re-read here also calls stopAllStatus.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }

            }

            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent.putExtra("moduleshowtranslate", false);
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent);


            // The same-tab return, the tab switch and the report share one try block. An exception
            // in any of them is swallowed and skips the later steps in the block.
            try {
                if (currentTouchTypeEnum == TouchTypeEnum.KEYWORDS) {
                    return;
                }
                if(tvPoint != null){
                    tvPoint.setSelected(false);
                }
                if (tvTranslate != null){
                    tvTranslate.setSelected(false);
                }

                if (tvLanguage != null){
                    tvLanguage.setSelected(false);
                }
                if (tvKeyworkds != null){
                    tvKeyworkds.setSelected(true);
                }

                currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                tabChangeBroadCast();

                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("重点词汇");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "重点词汇", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }


        } else if (view.getId() == R.id.tv_language) {

            if (NewStandantPointAudioManager.getInstance().getStatus() == 3 ){
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }


            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent.putExtra("moduleshowtranslate", false);
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent);
            if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE) {
                return;
            }

            tvPoint.setSelected(false);
            tvTranslate.setSelected(false);
            tvKeyworkds.setSelected(false);
            tvLanguage.setSelected(true);
            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
            tabChangeBroadCast();
            // The report and the data log share one try block here, so a failure while building
            // the report also skips dotDatalog.
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_module");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("语言知识");
                XEvent.post("point_data",bean.toString());


                UniNseSDK.getInstance().dotDatalog(mContext, "语言知识", "课文点读", bookId);


            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }

        }  else if (view.getId()==R.id.tit_module){
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_catalog");
                bean.setBookName(bookId);
                bean.setModuleName(getCurrentModuleTitle());
                bean.setUnitName(getCurrentTitle());
                bean.setType("目录");
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // Opening the catalog pauses shared playback and switches the play/pause icon to its
            // play image. The channel picks which drawable set is used.
            NewStandantPointAudioManager.getInstance().setPause(true);
            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }

            int pagepos;
            // Books whose id contains "joinin" use the raw pager index. All others subtract the
            // cover pages, so item 5 with 2 cover pages gives page 3. The joinin branch below then
            // takes 2 more off.
            if (bookId.contains("joinin")){
                pagepos = mViewPager.getCurrentItem() ;
            } else {
                pagepos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
            }

            List<RespBookCatalog> bookCatalogs = new ArrayList<>();
            // A "jh1_V" book gets its catalog only when jhExataRespBook is set. Otherwise the list
            // stays empty, the matching loops do nothing and no title is set.
            if (bookId.contains("jh1_V")){
               if (null!=jhExataRespBook){
                   bookCatalogs = NsData.buildBookCatalogForJh1(bookId,jhExataRespBook.getCatalog(),
                           respBookCatalogList,this.groupName,false);
               }
            }else {
                bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, this.groupName);
            }


            // The branches are tried in this order, so an id containing both "jh1_V" or "joinin"
            // and "sh" is handled by the earlier test. "sh" is only a substring check.
            if (bookId.contains("jh1_V")){
                int currentPage = mViewPager.getCurrentItem();
                // For these books the matching uses the raw pager index, not pagepos. Past index
                // 29 the index is raised by one before matching, so item 30 is looked up as page
                // 31.
                if (currentPage > 29){
                    currentPage= currentPage+1;
                    // Only entries without video are candidates. An entry wins when its page is at
                    // most the current page and the next entry's page is above it. Entries that
                    // only sit before a later page set a title that a later match or the final
                    // check can overwrite.
                    for (int i = 0; i < bookCatalogs.size(); i++) {
                        RespBookCatalog catalog = bookCatalogs.get(i);
                        if (catalog.getVideo()==null){
                            if (i <= bookCatalogs.size()-2){
                                RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                                if (catalog.getPNumber() <= currentPage && catalog1.getPNumber() > currentPage){
                                    moduleDialog.setMtitle(catalog.getTitle(), currentPage);
                                    break;
                                }else {
                                    if (catalog1.getPNumber() >= currentPage){
                                        moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                    }
                                }
                            }
                        }
                    }

                    // The last entry has no successor for the range test, so a page at or past its
                    // page number is assigned to it here.
                    if (bookCatalogs != null && bookCatalogs.size() > 0) {
                        if(currentPage>=bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()){
                            moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), currentPage);
                        }

                    }

                }else {
                    // Up to index 29 the first entry whose page lies beyond the current one wins.
                    // Otherwise an entry is chosen when the next one has video and starts later,
                    // or when the next has none and one of the two sits exactly on the current
                    // page. If nothing matches, no title is set.
                    for (int i = 0; i < bookCatalogs.size(); i++) {
                        RespBookCatalog catalog = bookCatalogs.get(i);
                        if (i <= bookCatalogs.size() - 2) {
                            RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                            if (catalog.getPNumber() > currentPage) {
                                moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                break;
                            } else if (catalog.getPNumber() <= currentPage) {
                                if (catalog1.getVideo() != null && catalog1.getPNumber() > currentPage) {
                                    moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                    break;
                                }else if (catalog1.getVideo() == null   &&
                                        (catalog1.getPNumber() == currentPage || catalog.getPNumber() == currentPage)) {

                                    moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), currentPage);
                                    break;
                                }
                            }
                        }
                    }
                }

            }else if (bookId.contains("joinin")) {

                // For example, pager item 10 is matched as page 8.
                pagepos = pagepos - 2;
                // The neighbour range test only finds a match when entries ascend by page number.
                // When no range holds the page, every neighbour at or beyond it sets the next
                // entry's title, and the last such assignment stays. The check after the loop
                // covers the final entry.
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog catalog = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                        if (catalog.getPNumber() <= pagepos && catalog1.getPNumber() > pagepos) {
                            moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), pagepos);
                            break;
                        } else {
                            if (catalog1.getPNumber() >= pagepos) {
                                moduleDialog.setMtitle(bookCatalogs.get(i + 1).getTitle(), pagepos);
                            }
                        }


                    }
                }


                if (bookCatalogs != null && bookCatalogs.size() > 0) {

                    if (pagepos >= bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()) {

                        moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), pagepos);
                    }

                }


            }else if (!bookId.contains("sh")) {

                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog catalog = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                        if (catalog.getPNumber() <= pagepos && catalog1.getPNumber() > pagepos) {
                            moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), pagepos);
                            break;
                        } else {
                            if (catalog1.getPNumber() >= pagepos) {
                                moduleDialog.setMtitle(bookCatalogs.get(i + 1).getTitle(), pagepos);
                            }
                        }


                    }
                }

                if (bookCatalogs != null && bookCatalogs.size() > 0) {

                    if (pagepos >= bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()) {

                        moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), pagepos);
                    }
                }


            }else {
                // When the pager index is not past the cover page count, the first entry's title
                // is used. This path therefore needs at least one catalog entry.
                if (pagepos>0){
                    for (int i = 0; i < bookCatalogs.size(); i++) {
                        RespBookCatalog catalog = bookCatalogs.get(i);
                        if (i <= bookCatalogs.size() - 2) {
                            RespBookCatalog catalog1 = bookCatalogs.get(i + 1);
                            if (catalog.getPNumber() <= pagepos && catalog1.getPNumber() > pagepos) {
                                moduleDialog.setMtitle(bookCatalogs.get(i).getTitle(), pagepos);
                                break;
                            } else {
                                if (catalog1.getPNumber() >= pagepos) {
                                    moduleDialog.setMtitle(bookCatalogs.get(i + 1).getTitle(), pagepos);
                                }
                            }


                        }
                    }

                    if (bookCatalogs != null && bookCatalogs.size() > 0) {

                        if (pagepos >= bookCatalogs.get(bookCatalogs.size() - 1).getPNumber()) {

                            moduleDialog.setMtitle(bookCatalogs.get(bookCatalogs.size() - 1).getTitle(), pagepos);
                        }
                    }
                }else {
                    moduleDialog.setMtitle(bookCatalogs.get(0).getTitle(), pagepos);
                }
            }

            // The transparent background and zero decor padding let the content span the full
            // width. The height is 65% of the screen, so a 1920 px tall screen gives 1248 px.
            if (moduleDialog != null) {
                moduleDialog.notifyAdapter();
                moduleDialog.show();
                Window window = moduleDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.getDecorView().setPadding(0, 0, 0, 0);
                //获得窗口的属性
                WindowManager.LayoutParams lp = window.getAttributes();
                //设置窗口的宽度为全屏
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                lp.width = metric.widthPixels;  // 宽度
                lp.height = (int)(metric.heightPixels *0.65);  // 高度

                window.setGravity(Gravity.BOTTOM);//设置对话框置底部显示
                moduleDialog.getWindow().setAttributes(lp);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "目录", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }
        } else if (view.getId()==R.id.tit_setting){
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readSet");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }


            NewStandantPointAudioManager.getInstance().setPause(true);
            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();
            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {

                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }

            // Only the width is forced to the screen width. The height keeps the window's current
            // value.
            if (touchReadSettingDialog != null) {
                touchReadSettingDialog.show();
                Window window = touchReadSettingDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.getDecorView().setPadding(0, 0, 0, 0);
                //获得窗口的属性
                WindowManager.LayoutParams lp = window.getAttributes();
                //设置窗口的宽度为全屏
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                lp.width = metric.widthPixels;  // 宽度

                window.setGravity(Gravity.BOTTOM);//设置对话框置底部显示
                touchReadSettingDialog.getWindow().setAttributes(lp);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "设置", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }

        }else if (view.getId()==R.id.tit_single_read){
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readSingle");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // The button toggles. With status 3 already on, it clears the mode, resets the top
            // bar, asks the page to refresh and drops pending manager messages, then returns.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                changeTopModuleStatus("none");
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                }
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;
            }



            // Running touch playback is rewound and stopped before any mode change, even when the
            // page check below refuses the new mode.
            if (null != audioLoader && null != audioLoader.getMediaPlayer()) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }

            PageParams pageParams = getCurrPageParam(curpos);
            // The mode changes only when checkIsFreeAndDownLoad allows the page at curpos.
            // Otherwise the mode stays as it was and only the data log is sent.
            boolean play = checkIsFreeAndDownLoad(pageParams);

            if (play) {

                // The exit toasts and the refresh check read the previous status, so they must run
                // before stopAllStatus. Status 3 is set only after that reset.
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }
                }

                tvReReadTitleTip.setVisibility(View.GONE);

                // Coming from status 1, no refresh broadcast is sent from here.
                if (NewStandantPointAudioManager.getInstance().getStatus()  != 1) {
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mContext, intent);
                }

                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setStatus(3);
                changeTopModuleStatus("singleread");
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "单句", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }

        }  else if (view.getId()==R.id.tit_re_read){
            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readRepeat");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // Toggle off: pressing again with status 2 clears re-read mode and its tip, hides the
            // play bar, refreshes the page and returns.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                return;
            }

            moduleTouchPlayBarView.setVisibility(View.GONE);

            if (null != audioLoader && null != audioLoader.getMediaPlayer()) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }

            PageParams pageParams = getCurrPageParam(curpos);
            boolean play = checkIsFreeAndDownLoad(pageParams);
            if (play) {

                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }

                // stopAllStatus runs before status 2 and the start/end point flag are set, so the
                // reset comes ahead of the new mode's state.
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setPause(false);
                tvReReadTitleTip.setVisibility(View.VISIBLE);
                changeTopModuleStatus("reread");

                //设置当前状态
                NewStandantPointAudioManager.getInstance().setStatus(2);
                NewStandantPointAudioManager.getInstance().setNeedClearStartAndEndPoint(false);

                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);

                // This broadcast is sent without the moduleshowtranslate extra, unlike the tab
                // branches.
                Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                UIHelper.sendBroadcast(mContext, intent2);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "复读", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }

        } else if (view.getId()==R.id.tit_continue_read){

            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readConstants");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }

            // Toggle off: pressing again with status 1 hides the module play bar, clears all
            // status and pending messages and returns. No refresh broadcast is sent.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {

                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                }
                changeTopModuleStatus("none");
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;

            }
            tvReReadTitleTip.setVisibility(View.GONE);

            if (null != audioLoader && null != audioLoader.getMediaPlayer()) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }

            PageParams pageParams = getCurrPageParam(curpos);
            boolean play = checkIsFreeAndDownLoad(pageParams);
            if (play) {

                if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                    // On a page whose number contains "backcover", leaving re-read also sends
                    // stopPlay, deselects the re-read and single-read buttons and shows the
                    // end-of-book toast. Both cases still go on to enter continue-read mode below.
                    if (null != pageParams && pageParams.getPageNo().contains("backcover")) {

                        if (mContext != null) {
                            Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                        }
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                        UIHelper.sendBroadcast(mContext, intent);
                        NewStandantPointAudioManager.getInstance().setPause(false);
                        tvReReadTitleTip.setVisibility(View.GONE);
                        reReadButton.setSelected(false);
                        singleReadButton.setSelected(false);
                        NewStandantPointAudioManager.getInstance().stopAllStatus();

                        if (mContext != null) {
                            Toast.makeText(mContext, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (mContext != null) {
                            Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mContext, intent);
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }
                }

                // stopPlay is broadcast every time, so whatever the page was playing stops before
                // continue-read starts.
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                UIHelper.sendBroadcast(mContext, intent);

                NewStandantPointAudioManager.getInstance().setPause(false);
                tvReReadTitleTip.setVisibility(View.GONE);
                changeTopModuleStatus("continueread");
                showModulePlayBar();//显示播放条
                // 设置当前状态
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setStatus(1);
                NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                NewStandantPointAudioManager.getInstance().checkStartPosForCointuneRead();
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "连读", "课文点读", bookId);
            } catch (Exception e) {
                Log.d("log_error", e.getMessage().toString());
            }

        } else if (view.getId() == R.id.tit_translate){
            // Toggles the translate overlay, and the new state travels in the moduleshowtranslate
            // extra. The data log is sent only when the overlay is turned on.
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            if (!NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                NewStandantPointAudioManager.getInstance().setShowTranslate(true);
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipTranslateIv.setVisibility(View.VISIBLE);
                mTouchTopTranslateTv.setVisibility(View.GONE);
                intent.putExtra("moduleshowtranslate", true);

                try {
                    UniNseSDK.getInstance().dotDatalog(mContext, "翻译顶部", "课文点读", bookId);
                } catch (Exception e) {
                    Log.d("log_error", e.getMessage().toString());
                }

            } else {
                intent.putExtra("moduleshowtranslate", false);
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                translateButton.setSelected(false);
                mTopTipTranslateIv.setVisibility(View.GONE);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);

            }
            UIHelper.sendBroadcast(mContext, intent);

            try {
                DataReportBean bean = new DataReportBean();
                bean.setAction("click_readTranslate");
                bean.setBookName(bookId);
                XEvent.post("point_data",bean.toString());
            }catch (Exception e){

            }


        }
    }

    ViewPagerFixed mViewPager;

    ImageButton reReadButton;

    ImageButton singleReadButton;

    ImageButton translateButton;



}
