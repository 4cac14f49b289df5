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
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.ModuleDialog;
import com.minobex.ns.ui.study.core.widget.dialog.TouchReadSettingDialog;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.widget.EmptyLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.listener.OpenBookListener;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.minobex.sdk.model.ActionTypeEnum;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;
import java.util.List;

/**
 * Hosts the paged touch-reading view. It switches between content tabs (point, translate,
 * keywords, language) and the reading modes held by NewStandantPointAudioManager: continuous (1),
 * reread (2) and single-sentence loop (3).
 */
public class TouchLearnViewPageFragment extends BaseFragment {

    public JhExataRespBook jhExataRespBook;
    EmptyLayout mErrorLayout;
    ViewPagerFixed mViewPager;
    ImageButton reReadButton, singleReadButton, translateButton;
    TextView tvTranslate, tvPoint, tvLanguage, tvKeyworkds, tvReReadTitleTip;
    private List<RespBookCatalog> respBookCatalogList;
    private AudioLoader audioLoader;
    private String bookId;
    private String groupName;
    private RespBookConfig respBookConfig;
    private TouchReadSettingDialog touchReadSettingDialog;
    private ModuleDialog moduleDialog;
    private TextView mTouchTopTranslateTv;
    /**
     * The selected content tab. It starts as POINT, which matches a point tab that is selected by
     * default.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private View transRelativeLayout;
    /**
     * Page index passed to getCurrPageParam when a reading mode starts.
     */
    private int curpos = 0;
    private ImageView mTopTipTranslateIv;
    private ImageView mTopTipSingleReadIv;
    private ImageView mTopTipReReadIv;
    private ImageView modulelayAndPauseIv;
    protected RelativeLayout moduleTouchPlayBarView;

    /**
     * Handles clicks on the reading-mode tabs, the catalog, settings and read-mode buttons,
     * and logs each action.
     */
    @Override
    public void onClick(View view) {

        super.onClick(view);
        // These SDK launch branches form their own if-chain. Their ids match none of the branches
        // below, so only one action runs per click. Success and failure callbacks are ignored.
        if (view.getId() == R.id.tit_test) {
            //我要考试
            closeModel();
            // closeModel runs before another book module is opened on the same bookId.
            UniNseSDK.getInstance().openBook(getActivity(), bookId, ActionTypeEnum.TEST, new OpenBookListener() {

                @Override
                public void onSuccess(String s, ActionTypeEnum actionTypeEnum) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        } else if (view.getId() == R.id.tit_qj) {
            //我要巩固
            closeModel();
            NewStandantSdkForThirdManager.getInstance().openSceneBook(getActivity(), bookId, new InitAndOpenBookListener() {

                @Override
                public void onSuccess(String s, String s1) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });

        } else if (view.getId() == R.id.tit_kylx) {
            //口语练习
            closeModel();
            NewStandantSdkForThirdManager.getInstance().openOralBook(getActivity(), bookId, new InitAndOpenBookListener() {

                @Override
                public void onSuccess(String s, String s1) {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }

        if (view.getId() == R.id.tv_point) {
            //点读
            if (currentTouchTypeEnum == TouchTypeEnum.POINT) {
                return;
            } else {
                tvPoint.setSelected(true);
                tvTranslate.setSelected(false);
                tvLanguage.setSelected(false);
                tvKeyworkds.setSelected(false);
            }
            tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_color));
            tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            currentTouchTypeEnum = TouchTypeEnum.POINT;
            //更新列表
            tabChangeBroadCast();
            // The hide-translate broadcast is built here but sent only after the translate flag
            // and top icons are reset.
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);
            mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            UIHelper.sendBroadcast(mContext, intent1);

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "点读模式", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tv_translate) {
            // Status 3 is the single-sentence loop and status 2 is reread, as the toasts show.
            // Leaving single-sentence mode through this tab only hides the module play bar and
            // shows a toast. The status itself is left as it is. Reread is fully stopped.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);


            tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_color));
            tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            // Unlike the point tab, this tab exits single-sentence and reread modes and broadcasts
            // hide-translate before the same-tab check. So a repeat tap still resets those modes
            // even though the tab selection stays.
            UIHelper.sendBroadcast(mContext, intent1);
            //翻译
            if (currentTouchTypeEnum == TouchTypeEnum.TRANSLATE) {
                return;
            } else {
                tvPoint.setSelected(false);
                tvTranslate.setSelected(true);
                tvLanguage.setSelected(false);
                tvKeyworkds.setSelected(false);
            }

            currentTouchTypeEnum = TouchTypeEnum.TRANSLATE;
            //更新列表
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "翻译", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tv_key_words) {
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent1);
            //重点词汇
            try {
                // This return sits inside the try, so a repeat tap on the keywords tab leaves
                // onClick without logging. Any exception while switching tabs is swallowed and
                // logging still runs afterwards.
                if (currentTouchTypeEnum == TouchTypeEnum.KEYWORDS) {
                    return;
                } else {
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
                }
                tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
                tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
                tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
                tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_color));

                currentTouchTypeEnum = TouchTypeEnum.KEYWORDS;
                //更新列表
                tabChangeBroadCast();
            } catch (Exception ex) {

            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "重点词汇", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tv_language) {
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_singleread), Toast.LENGTH_SHORT).show();
                }
            }
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                tvReReadTitleTip.setVisibility(View.GONE);
                mTopTipReReadIv.setVisibility(View.INVISIBLE);
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, getResources().getString(R.string.tips_module_touch_out_reread), Toast.LENGTH_SHORT).show();
                }
            }
            Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
            intent1.putExtra("moduleshowtranslate", false);
            //翻译状态
            NewStandantPointAudioManager.getInstance().setShowTranslate(false);
            mTopTipTranslateIv.setVisibility(View.INVISIBLE);
            translateButton.setSelected(false);
            UIHelper.sendBroadcast(mContext, intent1);
            //语言知识
            if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE) {
                return;
            } else {
                tvPoint.setSelected(false);
                tvTranslate.setSelected(false);
                tvKeyworkds.setSelected(false);
                tvLanguage.setSelected(true);
            }

            tvPoint.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvTranslate.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            tvLanguage.setTextColor(getResources().getColor(R.color.sdk_main_color));
            tvKeyworkds.setTextColor(getResources().getColor(R.color.sdk_main_text_color));
            currentTouchTypeEnum = TouchTypeEnum.LANGUAGE;
            //更新列表
            tabChangeBroadCast();
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "语言知识", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tit_module) {
            //目录功能
            NewStandantPointAudioManager.getInstance().setPause(true);
            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();

            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (respBookConfig == null) return;
            //当前页面
            int pos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
            this.moduleDialog.setCurrentPos(pos);
            List<RespBookCatalog> mFinalBookCatalogList;
            //聚合1期
            if (bookId.contains("jh1_V")) {
                // For "jh1_V" books the catalog is built from jhExataRespBook, so that field must
                // be set before the catalog button can be used on such books.
                mFinalBookCatalogList = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
            } else {
                mFinalBookCatalogList = NsData.buildBookCatalog(respBookCatalogList, groupName);
            }

            //非聚合1期逻辑
            if (!bookId.contains("jh1_V")) {
                // Non-"jh1_V" books: a title is chosen by finding the entry whose page range holds
                // pos, from its own PNumber up to but not including the next entry's. With
                // PNumbers 0, 5 and 12 and pos 7, entry 1 matches and the loop stops. The else
                // branch sets the next entry's title and keeps scanning, so a later match or the
                // last-chapter check below can replace it.
                for (int i = 0; i < mFinalBookCatalogList.size(); i++) {
                    RespBookCatalog current = mFinalBookCatalogList.get(i);
                    int k = i + 1;
                    if (i <= mFinalBookCatalogList.size() - 2) {
                        RespBookCatalog next = mFinalBookCatalogList.get(k);
                        if (current.getPNumber() <= pos && next.getPNumber() > pos) {
                            this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                            break;
                        } else if (next.getPNumber() >= pos) {
                            this.moduleDialog.setMtitle(mFinalBookCatalogList.get(k).getTitle());
                        }
                    }
                }
                //最后一章
                if (mFinalBookCatalogList != null && mFinalBookCatalogList.size() > 0) {
                    if (mFinalBookCatalogList.get(mFinalBookCatalogList.size() - 1).getPNumber() <= pos) {
                        this.moduleDialog.setMtitle(mFinalBookCatalogList.get(mFinalBookCatalogList.size() - 1).getTitle());
                    }
                }
            } else if (bookId.contains("jh1_V")) {
                // For "jh1_V" books cp is pos plus 33, so cp <= 34 holds exactly when pos <= 1.
                // For example, current item 3 with 2 cover pages gives pos 1 and cp 34, which
                // takes the cover branch.
                int cp = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
                //封面
                boolean isCover = false;
                if (cp <= 34) {
                    isCover = true;
                }
                if (isCover) {
                    // The cover branch reads only the first 16 catalog entries, and the fallback
                    // below reads index 15, so this path needs a list of at least 16 entries. An
                    // entry whose page number is above cp wins at once. Otherwise the entry wins
                    // when the next entry has a video and starts after cp, or has no video and
                    // either page equals cp.
                    for (int i = 0; i < 16; i++) {
                        RespBookCatalog current = mFinalBookCatalogList.get(i);
                        int k = i + 1;
                        if (i <= mFinalBookCatalogList.size() - 2) {
                            RespBookCatalog next = mFinalBookCatalogList.get(k);
                            if (current.getPNumber() > cp) {
                                this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                break;
                            } else if (current.getPNumber() <= cp) {
                                if (next.getVideo() != null && next.getPNumber() > cp) {
                                    this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                    break;
                                } else if (next.getVideo() == null && (next.getPNumber() == cp || current.getPNumber() == cp)) {
                                    this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                    break;
                                }
                            }
                        }
                    }

                    //查询最后一张没有匹配上的封面
                    if (StringUtils.isEmpty(this.moduleDialog.getMtitle())) {
                        this.moduleDialog.setMtitle(mFinalBookCatalogList.get(15).getTitle());
                    }
                } else {
                    // Subtracting 33 turns cp back into pos. Entries that have a video are skipped
                    // as range starts here.
                    cp = cp - 33;
                    for (int i = 0; i < mFinalBookCatalogList.size(); i++) {
                        RespBookCatalog current = mFinalBookCatalogList.get(i);
                        int k = i + 1;
                        if (current.getVideo() == null && i <= mFinalBookCatalogList.size() - 2) {
                            RespBookCatalog next = mFinalBookCatalogList.get(k);
                            if (current.getPNumber() <= cp && next.getPNumber() > cp) {
                                this.moduleDialog.setMtitle(mFinalBookCatalogList.get(i).getTitle());
                                break;
                            } else if (next.getPNumber() >= cp) {
                                this.moduleDialog.setMtitle(mFinalBookCatalogList.get(k).getTitle());
                            }
                        }
                    }
                }

            }
            if (this.moduleDialog != null) {
                this.moduleDialog.notifyAdapter();
                this.moduleDialog.show();
                Window dialogWindow = this.moduleDialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
                lp.width = d.widthPixels;
                // The catalog dialog spans the full width and 55% of the height, truncated to an
                // int: a 1920-pixel-high screen gives 1056. Window attributes are changed only
                // after show(), and the dialog is anchored to the bottom.
                lp.height = (int) (d.heightPixels * 0.55);
                dialogWindow.setGravity(Gravity.BOTTOM);
                this.moduleDialog.getWindow().setAttributes(lp);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "目录", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tit_setting) {
            //点读设置
            //暂停正在播放的音频
            NewStandantPointAudioManager.getInstance().setPause(true);
            NewStandantPointAudioManager.getInstance().getAudioLoader().getMediaPlayer().pause();

            if (ChannelUtils.getCHANNEL().equals("XINBIAOZHUNAPP")) {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play_xbz);
            } else {
                modulelayAndPauseIv.setImageResource(R.drawable.ic_pp_play);
            }
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The settings dialog is sized only after show(): full width and bottom-anchored, with
            // its height left as the layout gives it.
            if (touchReadSettingDialog != null) {
                touchReadSettingDialog.show();
                Window dialogWindow = touchReadSettingDialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
                lp.width = (int) (d.widthPixels);
                dialogWindow.setGravity(Gravity.BOTTOM);
                touchReadSettingDialog.getWindow().setAttributes(lp);
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "设置", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }

        } else if (view.getId() == R.id.tit_single_read) {
            //单句循环
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // When the sort file for this book is not downloaded yet, the tap only starts
            // initSortData and the mode is not entered. The user has to tap again once it is
            // ready.
            if (!DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {
                initSortData(false);
                return;
            }
            //退出单句模式
            if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                changeTopModuleStatus("none");
                //通知点读界面
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                }
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;
            }
            // Any audio started by a touch on the page is rewound and stopped first, so it does
            // not play over the new mode.
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            PageParams pageParams = getCurrPageParam(curpos);
            boolean allow = checkIsFreeAndDownLoad(pageParams);
            // When checkIsFreeAndDownLoad refuses the current page, no mode changes, but the click
            // is still logged below.
            if (allow) {
                //连读
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                    //复读
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                    }

                }
                tvReReadTitleTip.setVisibility(View.GONE);
                // The refresh broadcast is skipped when leaving continuous reading (status 1). It
                // is sent when leaving any other state.
                if (NewStandantPointAudioManager.getInstance().getStatus() != 1) {
                    //通知点读界面
                    Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                    UIHelper.sendBroadcast(mContext, intent);
                }

                NewStandantPointAudioManager.getInstance().stopAllStatus();
                // The new status is set only after stopAllStatus has run for the previous mode.
                NewStandantPointAudioManager.getInstance().setStatus(3);
                changeTopModuleStatus("singleread");
                moduleTouchPlayBarView.setVisibility(View.GONE);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "单句", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tit_re_read) {
            //复读模式
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {
                initSortData(false);
                return;
            }
            // A second tap while in reread mode turns it off. The play bar and tip are hidden,
            // pending messages are dropped, and the page view is told to refresh.
            if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                }
                tvReReadTitleTip.setVisibility(View.GONE);
                moduleTouchPlayBarView.setVisibility(View.GONE);
                changeTopModuleStatus("none");
                //清除消息并通知点读状态
                NewStandantPointAudioManager.getInstance().removeMessage();
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                return;
            }
            moduleTouchPlayBarView.setVisibility(View.GONE);
            if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                audioLoader.getMediaPlayer().seekTo(0);
                audioLoader.stop();
                hideTouchPlayBar();
            }
            PageParams pageParams = getCurrPageParam(curpos);
            boolean allow = checkIsFreeAndDownLoad(pageParams);
            if (allow) {


                //连读
                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                    }
                    //单句
                } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {

                    if (mContext != null) {
                        Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                    }

                }
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                NewStandantPointAudioManager.getInstance().setPause(false);
                tvReReadTitleTip.setVisibility(View.VISIBLE);
                changeTopModuleStatus("reread");
                // Status 2 and the start/end flag are set after stopAllStatus and setPause(false).
                // Both broadcasts go out last, once the new state is in place.
                NewStandantPointAudioManager.getInstance().setStatus(2);
                NewStandantPointAudioManager.getInstance().setNeedClearStartAndEndPoint(false);
                //通知点读状态
                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                UIHelper.sendBroadcast(mContext, intent);
                Intent intent2 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
                UIHelper.sendBroadcast(mContext, intent2);
            }

            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "复读", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tit_continue_read) {
            if (mErrorLayout.isLoading()) {
                if (mContext != null) {
                    Toast.makeText(mContext, "请稍等，马上就好了.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (!DlManager.getInstance(mContext).checkSortFileDownLoad(bookId)) {
                initSortData(false);
                return;
            }
            //连读模式
            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                hideModulePlayBar();
                NewStandantPointAudioManager.getInstance().stopAllStatus();
                if (mContext != null) {
                    Toast.makeText(mContext, "已退出连读模式", Toast.LENGTH_SHORT).show();
                }
                changeTopModuleStatus("none");
                //清除消息
                NewStandantPointAudioManager.getInstance().removeMessage();
                return;
            } else {
                if (audioLoader != null && audioLoader.getMediaPlayer() != null) {
                    audioLoader.getMediaPlayer().seekTo(0);
                    audioLoader.stop();
                    hideTouchPlayBar();
                }
                PageParams pageParams = getCurrPageParam(curpos);
                boolean needCatchFilter = checkIsFreeAndDownLoad(pageParams);
                if (needCatchFilter) {
                    //复读
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                        // Leaving reread on a "backcover" page also clears the reread and
                        // single-read buttons and stops all modes. Two toasts are shown in a row.
                        if (pageParams != null && pageParams.getPageNo().contains("backcover")) {
                            if (mContext != null) {
                                Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                            }
                            //停止播放
                            Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                            UIHelper.sendBroadcast(mContext, mIntent);
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            tvReReadTitleTip.setVisibility(View.GONE);
                            mTopTipReReadIv.setVisibility(View.INVISIBLE);
                            reReadButton.setSelected(false);
                            mTopTipSingleReadIv.setVisibility(View.INVISIBLE);
                            singleReadButton.setSelected(false);
                            NewStandantPointAudioManager.getInstance().stopAllStatus();

                            if (mContext != null) {
                                Toast.makeText(mContext, "已到最后一页，连读模式结束", Toast.LENGTH_SHORT).show();
                            }
                        } else if (mContext != null) {
                            Toast.makeText(mContext, "已退出复读模式", Toast.LENGTH_SHORT).show();
                        }
                        //通知点读状态
                        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
                        UIHelper.sendBroadcast(mContext, intent);
                    } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        if (mContext != null) {
                            Toast.makeText(mContext, "已退出单句循环模式", Toast.LENGTH_SHORT).show();
                        }

                    }
                    //停止播放
                    Intent mIntent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
                    UIHelper.sendBroadcast(mContext, mIntent);
                    NewStandantPointAudioManager.getInstance().setPause(false);
                    tvReReadTitleTip.setVisibility(View.GONE);
                    changeTopModuleStatus("continueread");
                    //开始连续播放逻辑
                    showModulePlayBar();
                    // stopAllStatus runs after the play bar is shown and before status 1 is set.
                    // Only then are the page params handed over and continuous playback started.
                    NewStandantPointAudioManager.getInstance().stopAllStatus();
                    NewStandantPointAudioManager.getInstance().setStatus(1);
                    NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                    NewStandantPointAudioManager.getInstance().StartPosForCointuneRead();
                }
            }
            try {
                UniNseSDK.getInstance().dotDatalog(mContext, "连读", "课文点读", bookId);
            } catch (Exception ex) {
                Log.d("log_error", ex.getMessage().toString());
            }
        } else if (view.getId() == R.id.tit_translate) {
            //翻译
            if (!NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                NewStandantPointAudioManager.getInstance().setShowTranslate(true);
                mTopTipTranslateIv.setVisibility(View.VISIBLE);
                translateButton.setSelected(true);
                mTouchTopTranslateTv.setVisibility(View.GONE);
                try {
                    UniNseSDK.getInstance().dotDatalog(mContext, "翻译顶部", "课文点读", bookId);
                } catch (Exception ex) {
                    Log.d("log_error", ex.getMessage().toString());
                }

            } else {
                transRelativeLayout.setVisibility(View.GONE);
                NewStandantPointAudioManager.getInstance().setShowTranslate(false);
                mTopTipTranslateIv.setVisibility(View.INVISIBLE);
                translateButton.setSelected(false);
                mTouchTopTranslateTv.setVisibility(View.VISIBLE);
            }
        }
    }

}
