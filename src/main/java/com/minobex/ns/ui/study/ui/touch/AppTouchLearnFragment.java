/*
 * Shows one textbook page as an image with tappable anchor regions, and turns taps into audio
 * playback, translation text, or word and grammar dialogs depending on the current touch mode.
 * After initBundle and initWidget, initData reads the page config JSON through ResUNZip.
 * setSortData merges an optional sort file into that config's text beans. loadTouchView then
 * rebuilds pageParams, loads the page bitmap and builds anchors in renderPointDrawable. A local
 * broadcast receiver switches modes, reloads the page and works with NewStandantPointAudioManager,
 * whose status value decides how a sentence tap is played. pageParams, pageConfig, treeAnchorMap
 * and markAnchors are shared by all of these paths.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.syririx.xbase.event.XEvent;
import com.syririx.xwidget.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.ResSortBookPageConfig;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.RespMyBookList;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.model.study.touch.KeyWordsParams;
import com.minobex.ns.model.study.touch.PageParams;
import com.minobex.ns.model.study.touch.PointAudioParams;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.adapter.touch.AudioplayerManager;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AnchorImageView;
import com.minobex.ns.ui.study.core.widget.anchor.view.AnchorIvOperationMode;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.ui.study.core.widget.dialog.DialogUtils;
import com.minobex.ns.ui.study.core.widget.dialog.NewAppDownloadDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.bean.DataReportBean;
import com.minobex.ns.utils.BitmapUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.dialog.NewUpdataDownLoadDialog;
import com.minobex.ns.widget.photoview.OnPhotoTapListener;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.HTMLUtil;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.SimpleToast;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The fragment is its own AnchorImageView listener for clicks, pre-draw and post-draw.
 * onAnchorClick does the tap work, onDrawAnchorAfter paints marked anchors over the page, and
 * onDrawAnchor is left empty. loadTouchView registers all three listeners each time it rebuilds
 * the page.
 */
public class AppTouchLearnFragment extends BaseFragment  implements AnchorImageView.OnAnchorClickListener,AnchorImageView.OnDrawAnchorListener,AnchorImageView.OnDrawAnchorAfterListener {

    /**
     * The page image view. It owns the anchors map, the current click anchor and the repeat-read
     * start and end markers, all of which this fragment replaces or clears during each
     * loadTouchView.
     */
    AnchorImageView anchorImageView;
    /**
     * Bound to R.id.touch_trans in initWidget. The translation text that taps write is shown in
     * transTextView instead.
     */
    TextView tvTransText;
    View root;

    /**
     * Group name taken from the bundle. It is also stored in shared preferences, and onAnchorClick
     * compares it to pick the old dictionary format for keyword taps.
     */
    private String mGroupName;

    /**
     * Panel that holds the translation text. Mode changes, broadcasts, taps and the close button
     * toggle its visibility, while transTextView keeps the last text that was set.
     */
    RelativeLayout rltrans;

    ImageView transClose;

    TextView transTextView;

    /**
     * Player for single sentence taps. initData stops and releases any previous instance and
     * creates a fresh one, so code that needs the player must run after initData or check for
     * null.
     */
    private AudioLoader audioLoader;
    /**
     * Parsed page config JSON. It is null until initData succeeds, and the first initData path
     * sets it back to null on any exception. Several methods dereference it without a check.
     */
    RespBookPageConfig pageConfig;
    /**
     * Chooses the branch taken in onAnchorClick. convertAnchorType derives it from mTouchTypeEnum
     * on every loadTouchView: CLICK for POINT, MARK for TRANSLATE and SHOW for KEYWORDS and
     * LANGUAGE.
     */
    AnchorIvOperationMode anchorIvOM = AnchorIvOperationMode.CLICK; //默认是点击操作
    /**
     * Current touch mode. It comes from the bundle and is replaced by the tab.change broadcast,
     * and it drives the anchor set, the paint colors and the tap behaviour.
     */
    private TouchTypeEnum mTouchTypeEnum = TouchTypeEnum.POINT;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Passed into each Anchor that buildAnchors creates. It is updated by the tab.borderchange
     * broadcast and read from AppContext with a default of true.
     */
    private boolean mIsShowBorder;
    private boolean mIsShowTrans;
    private NewAppDownloadDialog newDownLoadDialog;
    private NewUpdataDownLoadDialog newUpdataDownLoadDialog;

    /**
     * Text beans chosen by setSortData. For books whose id contains "jh" in POINT mode,
     * buildAnchors puts this list in place of pageParams' text beans, so the anchors follow the
     * merged sort data.
     */
    private List<RespBookPageConfig.TextBean> mClickReadList;

    private RespMyBookList mMyRes;

    /**
     * Anchors of the current page keyed by their index in pageParams' text bean list. The
     * point.change.sound broadcast uses that index to find the anchor to highlight.
     */
    TreeMap<Integer, Anchor> treeAnchorMap = new TreeMap<>();//初始化treeAnchorMap

    //标记
    TreeMap<Integer, Anchor> markAnchors;

    /**
     * Page description from the bundle. loadTouchView replaces it with the result of
     * NsData.buildPageConfig, so its text bean list always belongs to the last mode that was
     * built.
     */
    public PageParams pageParams;

    /**
     * Book size used to turn page coordinates into view coordinates in buildAnchors and
     * buildAnchorsforPermission. Its width is halved before use.
     */
    public RespBookConfig respBookConfig;

    /**
     * Read from shared preferences in initBundle and written by getMyRes under the same keys.
     */
    private boolean mFree = false;

    /**
     * Number of modules open without permission. In setCoinuteReadData a page whose bookInfo
     * position is greater than this value is blocked when the user has no permission.
     */
    private int mFreeModuleNo = 0;

    /**
     * Set when the network page config or an image load fails. lazyLoad checks it and calls
     * initData again before it delegates to super.
     */
    private boolean isReload = false;

    private static final String ACTION_PREFIX = "com.minobex.ns.ui.study.ui.touch.TouchLearnFragment";

    /**
     * Routes every local broadcast listed in initWidget's filter. All handlers run on the main
     * thread, because LocalBroadcastManager delivers through the main looper.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_PREFIX + ".tab.change")) {
                // POINT, KEYWORDS and LANGUAGE hide the translation panel. TRANSLATE keeps
                // whatever is showing. Each mode change then rebuilds the anchors for the new
                // mode.
                mTouchTypeEnum = (TouchTypeEnum) intent.getSerializableExtra("touchType");
                if(mTouchTypeEnum==TouchTypeEnum.POINT||mTouchTypeEnum==TouchTypeEnum.KEYWORDS||mTouchTypeEnum==TouchTypeEnum.LANGUAGE){
                    rltrans.setVisibility(View.GONE);
                }
                loadTouchView();
            }  else  if (action.equals(ACTION_PREFIX + ".point.hide.translate")) {
                rltrans.setVisibility(View.GONE);
            }
            else if (action.equals(ACTION_PREFIX + ".tab.borderchange")) {
                mIsShowBorder = intent.getBooleanExtra("border", true);
                loadTouchView();
            } else if (action.equals(ACTION_PREFIX + ".tab.transchange")) {
                mIsShowTrans = intent.getBooleanExtra("trans", false);
                loadTouchView();
            } else if (action.equals(ACTION_PREFIX + ".refresh")) {
                initData();
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {

            } else if (action.equals(ACTION_PREFIX + ".stopPlay")) {
                stopPlayVoice();
            } else if (action.equals(ACTION_PREFIX + ".change.sound")) {
              changeAudioSpeed();
            } else if (action.equals(ACTION_PREFIX + ".show.anim.view")) {
                // The broadcast carries a page number, and only the fragment whose pageParams has
                // that number shows the first-paragraph popup.
                String pageNo= intent.getStringExtra("pageno");
                if (pageParams!=null&&pageParams.getPageNo().equals(pageNo)){
                    showFirstAnimDailog();
                }

            } else if (action.equals(ACTION_PREFIX + ".module.nextpageread.view")) {
                // Same page-number check as above. The matching fragment reloads its data and
                // resumes continuous or repeat reading on this page.
                String pageNo= intent.getStringExtra("pageno");
                if (pageParams!=null&&pageParams.getPageNo().equals(pageNo)){
                    setCoinuteReadData();
                }

            } else if (action.equals(ACTION_PREFIX + ".refresh.view")) {
               loadTouchView();
            } else if (action.equals(ACTION_PREFIX + ".paragraph.audio.view")) {
                // "playaudio" replays the stored paragraphAnchor with the given path. Any other
                // type is passed on as a module.anim.detail.view broadcast with the same three
                // extras. showAnimDialogforFirst and showNewAppAnimDialog send the "playanim" type
                // that takes this path.
                String type = intent.getStringExtra("type");
                if (type.equals("playaudio")){
                    String voicepath = intent.getStringExtra("voicepath");
                    if (audioLoader != null) {
                        audioLoader.stop();
                        // paragraphAnchor may be null here. playParagraphAudio then plays the file
                        // without marking any anchor.
                        playParagraphAudio(paragraphAnchor,voicepath);
                    }
                }else {
                    Intent intentData = new Intent(ACTION_PREFIX + ".module.anim.detail.view");
                    String playflashFile = intent.getStringExtra("playflashname");
                    String TagName = intent.getStringExtra("ziptag");
                    String audioFile = intent.getStringExtra("audioname");
                    intentData.putExtra("playflashname",playflashFile);
                    intentData.putExtra("audioname",audioFile);
                    intentData.putExtra("ziptag",TagName);
                    UIHelper.sendBroadcast(mContext,intentData);
                }
            } else if (action.equals(ACTION_PREFIX + ".module.show.translateview")) {
                String transStr = intent.getStringExtra("trans");
                if(transStr!=null ){
                    // The panel becomes visible only when the manager allows translations and the
                    // view holds non-empty text. Otherwise the panel is hidden, but the text set
                    // here stays in the view.
                    transTextView.setText(Html.fromHtml(transStr));
                }
                if (NewStandantPointAudioManager.getInstance().isShowTranslate()){
                    if(!StringUtils.isEmpty(transTextView.getText().toString())){
                        rltrans.setVisibility(View.VISIBLE);
                    }
                }else {
                    rltrans.setVisibility(View.GONE);
                }

            } else if (action.equals(ACTION_PREFIX + ".module.hide.translateview")) {
                // The extra defaults to false, so a broadcast without it hides the panel.
                Boolean isShowTranslate = intent.getBooleanExtra("moduleshowtranslate",false);
                if(isShowTranslate==false){
                    rltrans.setVisibility(View.GONE);
                }
            }else if (action.equals(ACTION_PREFIX + ".point.change.sound")) {
                TLog.log("sdk_module-->复读模式 连读模式 -->TouchLearnFragment  绘制当前页 anchor ");
                // The manager broadcasts the text bean it is about to play. This fragment finds
                // the matching anchor on its own page, highlights it and shows its translation.
                RespBookPageConfig.TextBean sequenceText = (RespBookPageConfig.TextBean)intent.getSerializableExtra("textbean");
                String currentPageNo = intent.getStringExtra("pageNo");
                boolean isReReradFirst = intent.getBooleanExtra("rereadfirst",false);
                if (pageParams!=null&&pageParams.getPageNo().equals(currentPageNo)
                        && pageParams.getTextBean() !=null
                        && pageParams.getTextBean().size() > 0) {
                    for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                        RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(i);

                        // Beans are matched by position with a tolerance of 6 units on each axis,
                        // and the loop stops at the first match. For example, a sequence bean at
                        // (100,200) matches a page bean at (104,197), because the differences are
                        // 4 and 3, but not one at (108,200). A sequence bean with a null cid never
                        // matches.
                        if (sequenceText != null
                                && Math.abs(sequenceText.getX() - textBean.getX()) <= 6
                                && Math.abs(sequenceText.getY() - textBean.getY()) <= 6
                                && sequenceText.getCid() != null
                        ) { //判断点击的是哪一个点读区域

                            // On the first step of a repeat read only anchorPre is recorded and
                            // nothing is highlighted. In other cases the anchor also becomes the
                            // view's current click anchor.
                            if (isReReradFirst){
                                // The index i is valid as a key because buildAnchors keys each
                                // anchor by its position in this same text bean list. An index
                                // without an anchor (filtered type, or the permission build)
                                // yields null.
                                anchorPre = treeAnchorMap.get(i);
                            }else {
                                anchorImageView.setCurrentClickAnchor(treeAnchorMap.get(i));
                                anchorPre = treeAnchorMap.get(i);
                            }
                            transTextView.setText(Html.fromHtml(sequenceText.getTranslate()));
                            if(NewStandantPointAudioManager.getInstance().isShowTranslate()){
                                if(!StringUtils.isEmpty(transTextView.getText().toString())){
                                    rltrans.setVisibility(View.VISIBLE);
                                }
                            }else {
                                rltrans.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }
    }};

    /**
     * Limits showFirstAnimDailog to one popup per fragment instance. It is set only after a popup
     * was actually built.
     */
    private boolean hasShowAnimDialog = false;

    private boolean isNeedReFresh = false;

    /**
     * Shows the listen/animation popup for the first paragraph anchor, in the map's key order,
     * whose type is clickReadUnit. If an exception occurs for one paragraph anchor, it is
     * swallowed and the loop moves on to the next paragraph anchor.
     */
    public void showFirstAnimDailog(){
        if (hasShowAnimDialog){
            return;
        }
        if (anchorImageView.getAnchors() == null||anchorImageView.getAnchors().size()<=0) {
            return;
        }
        for(Integer integer : anchorImageView.getAnchors().keySet()) {
            Anchor anchor = anchorImageView.getAnchors().get(integer);
            if (StringUtils.equals("clickReadUnit",anchor.type)){
                // The book is looked up by book id and the page's start number. A null result
                // throws inside the try and skips this anchor.
                BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                try {
                    String bookResPath = DlManager.getInstance(mContext).getDownLoadLocPath(bookInfo.getUrl());
                    String resPath  = bookResPath + "/" + pageParams.getZipTag();
                    // With the "audio" kind, ResUNZip returns a file path string for the bean's
                    // text, not the file's bytes.
                    String audioPathforTextBean = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "audio", pageParams.getTextBean().get(anchor.sequence).getText());
                    String textName = pageParams.getTextBean().get(anchor.sequence).getText();
                    //判断当前页面是否是要播放语音的
                    List<RespBookPageConfig.TextBean> menu = pageConfig.getMenu();
                    if (menu!=null&&menu.size()>0){
                        // Index of the menu entry whose PlayAudio item names this paragraph's
                        // audio, or -1 if there is none. The break only leaves the inner loop, so
                        // when several entries match, the last one wins. For example, entries 1
                        // and 3 both match gives 3.
                        int positionMulu=-1;
                        for (int k=0;k<menu.size();k++){
                            RespBookPageConfig.TextBean textBean = menu.get(k);
                            if (textBean.getItem()!=null&&textBean.getItem().size()>0){
                                List<RespBookPageConfig.FileBean> fileBeans = textBean.getItem();
                                for (int a=0;a<fileBeans.size();a++) {
                                    String action = fileBeans.get(a).getAction();
                                    String  fileName =fileBeans.get(a).getFile();
                                   if (action.equals("PlayAudio")&&fileName.equals(textName)){
                                       positionMulu = k;
                                      break;
                                    }
                                }

                            }

                        }

                        String targetFileString = null;

                        if (positionMulu!=-1){
                            List<RespBookPageConfig.FileBean> item = menu.get(positionMulu).getItem();
                            for (int i=0;i<item.size();i++){
                                String action = item.get(i).getAction();
                                if (action.equals("PlayFlash")){
                                    String fileName = item.get(i).getFile();
                                    // The animation file name is derived from the PlayFlash item
                                    // by replacing ".jpg" with ".swf". For example, "p12.jpg"
                                    // becomes "p12.swf". Only the first PlayFlash item of the
                                    // entry is used.
                                    String targetflashFile = StringUtils.replace(fileName, ".jpg", ".swf");
                                    targetFileString = targetflashFile;
                                    break;
                                }
                            }

                            // Without a flash file the popup can offer only listening, because the
                            // animation layouts require a non-null playflashFile.
                            if (targetFileString==null){
                                showAnimDialogforFirst(anchor,audioPathforTextBean,textName,null,false);
                            }else {
                                showAnimDialogforFirst(anchor,audioPathforTextBean,textName,targetFileString,true);
                            }

                        }else {
                            showAnimDialogforFirst(anchor,audioPathforTextBean,textName,null,false);
                        }

                    }else {
                        showAnimDialogforFirst(anchor,audioPathforTextBean,textName,null,false);
                    }

                    // Marking the popup as shown and breaking here means only one paragraph anchor
                    // gets a popup.
                    hasShowAnimDialog = true;
                    break;


                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Builds a small borderless popup next to the anchor. Layout choice depends on permissions:
     * audio and video permission with a flash file gives both buttons, video permission with a
     * flash file gives only the animation button, and audio permission alone gives only the listen
     * button. If none of these hold, the view stays null.
     */
    public void showAnimDialogforFirst(Anchor anchor,String voicePath,String audioname,String playflashFile,boolean isHasFlash){
        TextView textViewListen =null;
        TextView textViewAnim = null;
        int[] location = new int[2];
        boolean old_user_pass_videoservice =  UniNseSDK.getInstance().getNewAppBuyVideoPermission();
        boolean old_user_pass_audioservice = UniNseSDK.getInstance().getNewAppBuyAudioPermission();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.custom_alert_dialog); // 获取dialog实例
        View view=null;
        if (old_user_pass_videoservice&&old_user_pass_audioservice&& playflashFile!=null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view_old, null);
            textViewListen = view.findViewById(R.id.tv_listen);
            textViewAnim = view.findViewById(R.id.tv_anim);

        }else if (old_user_pass_videoservice&& playflashFile!=null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view3_old, null);
             textViewAnim = view.findViewById(R.id.tv_anim);
        }else if (old_user_pass_audioservice){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view2_old, null);
            textViewListen = view.findViewById(R.id.tv_listen);
        }

        builder.setView(view);
        AlertDialog animRecordDialog = builder.create();

        if (textViewListen!=null){
            textViewListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plays through playOnlineVoice, which uses the fragment's paragraphAnchor
                    // rather than the anchor passed in here.
                    playOnlineVoice(voicePath);
                    animRecordDialog.dismiss();
                    try {
                        DataReportBean bean =new DataReportBean();
                        bean.setAction("click_go");
                        bean.setType("听录音");
                        XEvent.post("point_data", bean.toString());
                    }catch (Exception e){

                    }
                }
            });
        }

        if (textViewAnim!=null){
            textViewAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DataReportBean bean =new DataReportBean();
                        bean.setAction("click_go");
                        bean.setType("看动画");
                        XEvent.post("point_data", bean.toString());
                    }catch (Exception e){

                    }

                    // The animation request is sent as a paragraph.audio.view broadcast of type
                    // "playanim". This fragment's receiver re-sends it as module.anim.detail.view.
                    // The zip tag is empty when no book row is found.
                    BookInfo bookInfo = null;
                    if (DBManager.get().getBookInfoDao() != null) {
                        bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                    }
                    Intent intent = new Intent(ACTION_PREFIX + ".paragraph.audio.view");
                    intent.putExtra("type","playanim");
                    intent.putExtra("playflashname",playflashFile);
                    intent.putExtra("ziptag",bookInfo!=null?bookInfo.getZipTag():"");
                    intent.putExtra("audioname",audioname);
                    UIHelper.sendBroadcast(mContext, intent);
                    animRecordDialog.dismiss();
                    try {
                        UniNseSDK.getInstance().dotDatalog(mContext,"看动画","课文点读",playflashFile + ":::"+audioname);
                    }catch (Exception e){
                        Log.d("log_error",String.valueOf(e.getMessage()));
                    }
                }
            });
        }
        // Removes the title and the background dimming, and makes the window transparent, so only
        // the inflated buttons are visible over the page.
        animRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = animRecordDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The image's screen position is needed because the window is placed from the screen's
        // top-left corner, while the anchor coordinates are relative to the image.
        anchorImageView.getLocationOnScreen(location);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setDimAmount(0f);
        animRecordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //设置左上角显示
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        int x = (int)anchor.left;
        int y = (int)anchor.top;


        // The popup starts 10dp left of the anchor, clamped at 0, and 2dp below the anchor's top
        // plus the image's screen top. For example, at density 2 an anchor left of 30 gives x = 30
        // - 20 = 10, while a left of 15 gives -5, which is clamped to 0.
        int resultX = x-dpToPx(10);
        if (resultX>0){
            params.x = resultX; params.y = y+location[1]+dpToPx(2);
        }else {
            params.x = 0; params.y = y+location[1]+dpToPx(2);
        }

        params.width = dpToPx(80);
        window.setAttributes(params);
        animRecordDialog.show();
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_su_touch;
    }

    public AudioLoader getAudioLoader() {
        return audioLoader;
    }

    public void setAudioLoader(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            pageParams = (PageParams) bundle.getSerializable("bundle_res_obj");
            respBookConfig = (RespBookConfig) bundle.getSerializable("bundle_book_config");
            mTouchTypeEnum = (TouchTypeEnum) bundle.getSerializable("bundle_touch_type");

            try {
                mIsShowBorder = AppContext.getInstance().get("KEY_TOUCH_BOLDER", true);
                mIsShowTrans = AppContext.getInstance().get("KEY_TRANS", false);
            }catch (Exception e){

            }

            mGroupName = bundle.getString("BUNDLE_GROUP_NAME");

            // Stores the group name for other screens. It also restores the free-book flag and the
            // free module count that getMyRes saved, using the current field values as defaults.
            SharedPreferencesUtils.setString(mContext,"diandu_groupname",mGroupName);
            mFree = SharedPreferencesUtils.getBoolean(mContext,"book_is_free",mFree);
            mFreeModuleNo = SharedPreferencesUtils.getInt(mContext,"book_module_no",mFreeModuleNo);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        anchorImageView = (AnchorImageView) parentView.findViewById(R.id.anchorImageView);
        tvTransText = (TextView) parentView.findViewById(R.id.touch_trans);
        rltrans = (RelativeLayout) parentView.findViewById(R.id.rl_trans);
        transTextView = parentView.findViewById(R.id.yi_data);
        try {
            // Every channel except one gets the translation font from assets. A missing asset or
            // channel error is ignored, and the default font stays.
            if(!ChannelUtils.getCHANNEL().equals("NAMIBOX")){
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"aaaa.ttf");
                transTextView.setTypeface(typeface);
            }
        }catch (Exception e){

        }

        transClose = parentView.findViewById(R.id.t_close);

        transClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Closing resets the text to the "no translation" placeholder and tells other
                // listeners via hide.xx.trans that the translation was closed.
                transTextView.setText("暂无翻译");
                rltrans.setVisibility(View.GONE);
                Intent intent = new Intent(ACTION_PREFIX + ".hide.xx.trans");
                UIHelper.sendBroadcast(mContext, intent);
            }
        });
        root = parentView.findViewById(R.id.root);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Each action handled in onReceive has to be listed here, or its branch is never reached.
        // The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(ACTION_PREFIX + ".tab.change");
        intentFilter.addAction(ACTION_PREFIX + ".tab.borderchange");
        intentFilter.addAction(ACTION_PREFIX + ".tab.transchange");
        intentFilter.addAction(ACTION_PREFIX + ".refresh");
        intentFilter.addAction(ACTION_PREFIX + ".stopPlay");
        intentFilter.addAction("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        intentFilter.addAction(ACTION_PREFIX + ".change.sound");
        intentFilter.addAction(ACTION_PREFIX + ".point.change.sound");
        intentFilter.addAction(ACTION_PREFIX + ".point.hide.translate");
        intentFilter.addAction(ACTION_PREFIX + ".refresh.view");
        intentFilter.addAction(ACTION_PREFIX + ".paragraph.audio.view");
        intentFilter.addAction(ACTION_PREFIX + ".module.hide.translateview");
        intentFilter.addAction(ACTION_PREFIX + ".module.nextpageread.view");
        intentFilter.addAction(ACTION_PREFIX + ".show.anim.view");
        intentFilter.addAction(ACTION_PREFIX + ".module.show.translateview");
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
        // A tap on the page outside any anchor removes the translation mark and forgets
        // translateAnchor.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanBottomTranslateAnchor();
                cleanTranslateAnchor(translateAnchor);
            }
        });
    }

    /**
     * Loads "<bookId>ClickReadSort/<pageNo>.json" next to the book's zip folders and copies its
     * srClickRead entries into pageConfig. It stores each entry's point string, its first
     * rectangle, its sequence and its translation on the matching text beans. Book ids with "jh"
     * and Star modules, other "jh" modules and all other books each use a different matching rule.
     * It is synchronized because both initData and setCoinuteReadData call it.
     */
    public synchronized void setSortData(BookInfo info) {
        String re = null;
        String sortResPath = null;
        String bookResPath = null;
        if(info!=null){
            // The book's local path is used when present, otherwise "<download path>/<bookId>/".
            bookResPath =info.getLocalPathWithoutExt();
        }
        if(bookResPath==null){
            bookResPath=DlManager.getInstance(mContext).getDownLoadPath()+"/"+info.getBookId()+"/";
        }
        // Removes the zip tag so that the sort folder is a sibling of the zip folders. For
        // example, "/d/b1/tagA" with zip tag "tagA" becomes "/d/b1/", and the sort folder becomes
        // "/d/b1/b1ClickReadSort".
        bookResPath = bookResPath.replace(info.getZipTag(),"");
        if(info.getBookId().contains("jh")){
            sortResPath = bookResPath+ info.getBookId()+"ClickReadSort";
        }else {
            sortResPath = bookResPath+ info.getBookId()+"ClickReadSort";
        }

        String pageNo = null;
        // The page's full name from the config is preferred to the page number from pageParams.
        // Without either, nothing is merged.
        if (pageConfig != null && pageConfig.getPageFullName() != null) {
            pageNo = pageConfig.getPageFullName();
        } else if (pageParams != null && pageParams.getPageNo() != null) {
            pageNo = pageParams.getPageNo();
        }
        if (pageNo == null) {
            return ;
        }
        File fc = new File(sortResPath,pageNo+".json");
        // A missing sort file is reported by the sort.data.notexist broadcast, and pageConfig is
        // left unchanged.
        if(!fc.exists()){
            //没有重排文件
            Intent intent = new Intent(ACTION_PREFIX + ".sort.data.notexist");
            UIHelper.sendBroadcast(mContext, intent);
            return ;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fc);
            // Reads the whole file with one read sized by available(). A read error leaves re null
            // and skips the merge.
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            re = new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(re !=null){
            ResSortBookPageConfig resSortBookPageConfig = JSON.parseObject(re, ResSortBookPageConfig.class);
            if (resSortBookPageConfig != null && resSortBookPageConfig.getSrClickRead()!=null&&resSortBookPageConfig.getSrClickRead().size()>0) {
                // The merge needs pageConfig. If it is null, the parsed sort data is dropped.
                if(pageConfig==null){
                    return;
                }
                pageConfig.setSrClickRead(resSortBookPageConfig.getSrClickRead());

                // "jh" books in Star modules: a text bean matches when the entry's audio name
                // contains the bean's text. Translation beans flagged isCR == 1 match when the
                // audio name equals their cid plus ".mp3".
                if(info!=null&&info.getBookId().contains("jh")){
                    if (pageParams.getModuleName().contains("Star")){
                        List<RespBookPageConfig.SrcClickReadBean> srClickRead= pageConfig.getSrClickRead();
                        if (srClickRead!=null&&srClickRead.size()>0){
                            // The list comes from getPointAll and is kept in mClickReadList, so
                            // that buildAnchors can put it in place of pageParams' beans in POINT
                            // mode.
                            mClickReadList = pageConfig.getPointAll();


                            for (int i=0;i<srClickRead.size();i++){
                                RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(i);
                                if (srcClickReadBean!=null){
                                    String srcAudio = srcClickReadBean.getAudio();
                                    List<RespBookPageConfig.TextBean>  textBeans = mClickReadList;
                                    if (textBeans!=null&&textBeans.size()>0){
                                        for (int j=0;j<mClickReadList.size();j++){
                                            RespBookPageConfig.TextBean textBean = mClickReadList.get(j);
                                            if (textBean!=null&&textBean.getText()!=null&&srcAudio.contains(textBean.getText())){
                                                String point = srcClickReadBean.getPoint();
                                                textBean.setPoint(point);
                                                // A point string holds "x,y,w,h" rectangles joined
                                                // by ";". Only the first rectangle sets the entry's
                                                // bounds. For example, "10,20,30,40;50,60,70,80"
                                                // gives x 10, y 20, width 30, height 40. A field
                                                // that is missing or not an integer throws, and the
                                                // exception goes to the caller.
                                                String[] split = point.split(";");
                                                if (split!=null&&split.length>0&&split[0]!=null){
                                                    String pointLast = split[0];
                                                    String[] pointContain = pointLast.split(",");
                                                    srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                                    srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                                    srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                                    srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                                }else {
                                                    srcClickReadBean.setX(textBean.getX());
                                                    srcClickReadBean.setY(textBean.getY());
                                                    srcClickReadBean.setWidth(textBean.getWidth());
                                                    srcClickReadBean.setHeight(textBean.getHeight());
                                                }

                                                // The entry's audio is renamed to the bean's text.
                                                // Later lookups in onAnchorClick, which compare an
                                                // entry's audio with a bean's text using equals,
                                                // then find this entry.
                                                if (textBean.getText()!=null){
                                                    srcClickReadBean.setAudio(textBean.getText());
                                                }

                                                textBean.setSequenced(srcClickReadBean.getSequenced());
                                                textBean.setTranslate(srcClickReadBean.getTranslate());
                                            }

                                        }
                                    }

                                    List<RespBookPageConfig.TextBean> mTransTextBeanList = pageConfig.getTranslate();
                                    if (mTransTextBeanList!=null&&mTransTextBeanList.size()>0){
                                        for (int j=0;j<mTransTextBeanList.size();j++){
                                            RespBookPageConfig.TextBean textBean = mTransTextBeanList.get(j);
                                            if (textBean!=null&&textBean.getIsCR()==1){
                                                if (textBean.getCid()!=null){
                                                    String cidToAudio = textBean.getCid() + ".mp3";
                                                    Log.e("xxxdara",srcAudio+":::"+cidToAudio);
                                                    if (srcAudio.equals(cidToAudio)){
                                                        String point = srcClickReadBean.getPoint();
                                                        textBean.setPoint(point);
                                                        String[] split = point.split(";");
                                                        if (split!=null&&split.length>0&&split[0]!=null){
                                                            String pointLast = split[0];
                                                            String[] pointContain = pointLast.split(",");
                                                            srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                                            srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                                            srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                                            srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                                        }else {
                                                            srcClickReadBean.setX(textBean.getX());
                                                            srcClickReadBean.setY(textBean.getY());
                                                            srcClickReadBean.setWidth(textBean.getWidth());
                                                            srcClickReadBean.setHeight(textBean.getHeight());
                                                        }

                                                        if (textBean.getText()!=null){
                                                            srcClickReadBean.setAudio(textBean.getText());
                                                        }


                                                        textBean.setSequenced(srcClickReadBean.getSequenced());
                                                        textBean.setTranslate(srcClickReadBean.getTranslate());
                                                    }
                                                }

                                            }

                                        }
                                    }




                                }

                            }
                        }

                    }else {
                        // Other "jh" modules use the same containment match for text beans.
                        // Translation beans match when the audio name contains the cid, not only
                        // when it equals cid plus ".mp3", and the audio name is not rewritten.
                        List<RespBookPageConfig.SrcClickReadBean> srClickRead= pageConfig.getSrClickRead();
                        if (srClickRead!=null&&srClickRead.size()>0){
                            mClickReadList = pageConfig.getPointAll();


                            for (int i=0;i<srClickRead.size();i++){
                                RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(i);
                                if (srcClickReadBean!=null){
                                    String srcAudio = srcClickReadBean.getAudio();
                                    List<RespBookPageConfig.TextBean>  textBeans = mClickReadList;
                                    if (textBeans!=null&&textBeans.size()>0){
                                        for (int j=0;j<mClickReadList.size();j++){
                                            RespBookPageConfig.TextBean textBean = mClickReadList.get(j);
                                            if (textBean!=null&&textBean.getText()!=null&&srcAudio.contains(textBean.getText())){
                                                String point = srcClickReadBean.getPoint();
                                                textBean.setPoint(point);
                                                String[] split = point.split(";");
                                                if (split!=null&&split.length>0&&split[0]!=null){
                                                    String pointLast = split[0];
                                                    String[] pointContain = pointLast.split(",");
                                                    srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                                    srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                                    srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                                    srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                                }else {
                                                    srcClickReadBean.setX(textBean.getX());
                                                    srcClickReadBean.setY(textBean.getY());
                                                    srcClickReadBean.setWidth(textBean.getWidth());
                                                    srcClickReadBean.setHeight(textBean.getHeight());
                                                }
                                                textBean.setSequenced(srcClickReadBean.getSequenced());
                                                textBean.setTranslate(srcClickReadBean.getTranslate());
                                            }

                                        }
                                    }

                                    List<RespBookPageConfig.TextBean> mTransTextBeanList = pageConfig.getTranslate();
                                    if (mTransTextBeanList!=null&&mTransTextBeanList.size()>0){
                                        for (int j=0;j<mTransTextBeanList.size();j++){
                                            RespBookPageConfig.TextBean textBean = mTransTextBeanList.get(j);
                                            if (textBean!=null&&textBean.getIsCR()==1){
                                                if (textBean.getCid()!=null&&srcAudio.contains(textBean.getCid())){
                                                    String point = srcClickReadBean.getPoint();
                                                    textBean.setPoint(point);
                                                    String[] split = point.split(";");
                                                    if (split!=null&&split.length>0&&split[0]!=null){
                                                        String pointLast = split[0];
                                                        String[] pointContain = pointLast.split(",");
                                                        srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                                        srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                                        srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                                        srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                                    }else {
                                                        srcClickReadBean.setX(textBean.getX());
                                                        srcClickReadBean.setY(textBean.getY());
                                                        srcClickReadBean.setWidth(textBean.getWidth());
                                                        srcClickReadBean.setHeight(textBean.getHeight());
                                                    }
                                                    textBean.setSequenced(srcClickReadBean.getSequenced());
                                                    textBean.setTranslate(srcClickReadBean.getTranslate());
                                                }
                                            }

                                        }
                                    }




                                }

                            }
                        }
                    }

                }else {
                    // All other books use getClickRead and exact name matching. A bean's text gets
                    // ".mp3" appended when it lacks it, so the text "u1_3" matches an entry whose
                    // audio is "u1_3.mp3". The indices of all matches are collected first.
                    List<RespBookPageConfig.SrcClickReadBean> srClickRead= pageConfig.getSrClickRead();
                    if (srClickRead!=null&&srClickRead.size()>0){
                        for (int i=0;i<srClickRead.size();i++){
                            RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(i);
                            if (srcClickReadBean!=null){
                                String srcAudio = srcClickReadBean.getAudio();
                                List<RespBookPageConfig.TextBean>  textBeans = pageConfig.getClickRead();
                                mClickReadList = textBeans;
                                if (mClickReadList!=null&&mClickReadList.size()>0){
                                    List<Integer> textSizeList = new ArrayList<>();
                                    for (int j=0;j<mClickReadList.size();j++){
                                        RespBookPageConfig.TextBean textBean = mClickReadList.get(j);
                                        if (textBean!=null&&textBean.getText()!=null){
                                            String textBeanAudio = textBean.getText();
                                            if (!textBeanAudio.contains(".mp3")){
                                                textBeanAudio = textBeanAudio+".mp3";
                                            }
                                            if (srcAudio.equals(textBeanAudio)){
                                                //存储该段头的位置
                                                textSizeList.add(j);
                                            }
                                        }

                                    }


                                    // With exactly one match, that bean is updated directly.
                                    if(textSizeList.size()==1){
                                        //存在一个直接更换数据
                                        RespBookPageConfig.TextBean textBean = mClickReadList.get(textSizeList.get(0));
                                        String point = srcClickReadBean.getPoint();
                                        String[] split = point.split(";");
                                        textBean.setPoint(point);
                                        if (split!=null&&split.length>0&&split[0]!=null){
                                            String pointLast = split[0];
                                            String[] pointContain = pointLast.split(",");
                                            srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                            srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                            srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                            srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                        }else {
                                            srcClickReadBean.setX(textBean.getX());
                                            srcClickReadBean.setY(textBean.getY());
                                            srcClickReadBean.setWidth(textBean.getWidth());
                                            srcClickReadBean.setHeight(textBean.getHeight());
                                        }


                                        textBean.setSequenced(srcClickReadBean.getSequenced());
                                        textBean.setTranslate(srcClickReadBean.getTranslate());
                                    }else {
                                        //有多个时使用第一个匹配的
                                        for (int j =0;j<textSizeList.size();j++){
                                            RespBookPageConfig.TextBean textBean = mClickReadList.get(textSizeList.get(j));
                                            String textBeanvalue = textBean.getText();
                                            if (srcAudio .equals(textBeanvalue)){
                                                String point = srcClickReadBean.getPoint();
                                                String[] pointss = point.split(";");
                                                textBean.setPoint(point);
                                                if (pointss!=null&&pointss.length>0&&pointss[0]!=null){
                                                    String pointLast = pointss[0];
                                                    String[] pointContain = pointLast.split(",");
                                                    srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                                    srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                                    srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                                    srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                                }else {
                                                    srcClickReadBean.setX(textBean.getX());
                                                    srcClickReadBean.setY(textBean.getY());
                                                    srcClickReadBean.setWidth(textBean.getWidth());
                                                    srcClickReadBean.setHeight(textBean.getHeight());
                                                }
                                                textBean.setSequenced(srcClickReadBean.getSequenced());
                                                textBean.setTranslate(srcClickReadBean.getTranslate());
                                                break;
                                            }

                                        }
                                    }

                                }

                                // Translation beans are matched the same way: isCR == 1 and cid
                                // plus ".mp3" equal to the entry's audio name.
                                List<RespBookPageConfig.TextBean> mTransTextBeanList = pageConfig.getTranslate();
                                if (mTransTextBeanList!=null&&mTransTextBeanList.size()>0){
                                    List<Integer> textSizeList = new ArrayList<>();
                                    for (int j=0;j<mTransTextBeanList.size();j++){
                                        RespBookPageConfig.TextBean textBean = mTransTextBeanList.get(j);
                                        if (textBean!=null&&textBean.getIsCR()==1){
                                            if (textBean.getCid()!=null){
                                                String cidToAudio = textBean.getCid() + ".mp3";
                                                if (srcAudio.equals(cidToAudio)){
                                                    textSizeList.add(j);
                                                }
                                            }

                                        }
                                    }


                                    if(textSizeList.size()==1){
                                        //存在一个直接更换数据
                                        RespBookPageConfig.TextBean textBean = mTransTextBeanList.get(textSizeList.get(0));
                                        String point = srcClickReadBean.getPoint();
                                        String[] split = point.split(";");
                                        textBean.setPoint(point);
                                        if (split!=null&&split.length>0&&split[0]!=null){
                                            String pointLast = split[0];
                                            String[] pointContain = pointLast.split(",");
                                            srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                            srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                            srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                            srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                        }else {
                                            srcClickReadBean.setX(textBean.getX());
                                            srcClickReadBean.setY(textBean.getY());
                                            srcClickReadBean.setWidth(textBean.getWidth());
                                            srcClickReadBean.setHeight(textBean.getHeight());
                                        }
                                        textBean.setSequenced(srcClickReadBean.getSequenced());
                                        textBean.setTranslate(srcClickReadBean.getTranslate());
                                    }else {
                                        //有多个时使用第一个匹配的
                                        for (int j =0;j<textSizeList.size();j++){
                                            RespBookPageConfig.TextBean textBean = mTransTextBeanList.get(textSizeList.get(j));
                                            String cidToAudio = textBean.getCid() + ".mp3";
                                            if (textBean!=null&&textBean.getIsCR()==1){
                                                if (textBean.getCid()!=null){
                                                    if (srcAudio.equals(cidToAudio)){
                                                        String point = srcClickReadBean.getPoint();
                                                        String[] pointss = point.split(";");
                                                        textBean.setPoint(point);
                                                        if (pointss!=null&&pointss.length>0&&pointss[0]!=null){
                                                            String pointLast = pointss[0];
                                                            String[] pointContain = pointLast.split(",");
                                                            srcClickReadBean.setX(Integer.valueOf(pointContain[0]));
                                                            srcClickReadBean.setY(Integer.valueOf(pointContain[1]));
                                                            srcClickReadBean.setWidth(Integer.valueOf(pointContain[2]));
                                                            srcClickReadBean.setHeight(Integer.valueOf(pointContain[3]));
                                                        }else {
                                                            srcClickReadBean.setX(textBean.getX());
                                                            srcClickReadBean.setY(textBean.getY());
                                                            srcClickReadBean.setWidth(textBean.getWidth());
                                                            srcClickReadBean.setHeight(textBean.getHeight());
                                                        }
                                                        textBean.setSequenced(srcClickReadBean.getSequenced());
                                                        textBean.setTranslate(srcClickReadBean.getTranslate());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }


                                }

                            }
                        }
                    }




                }




            }


        }
    }


    /**
     * 此段落支持连读和复读的数据设置
     */
    public void setCoinuteReadData(){
        initData();
        BookInfo bookInfo = null;
        if (DBManager.get().getBookInfoDao() != null) {
            bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
        }

        if (bookInfo != null) {
            setSortData(bookInfo);
        }
        if (pageConfig != null && pageParams != null && pageConfig.getSrClickRead() != null && pageParams.getPageNo() != null) {
            PointAudioParams audioParams = new PointAudioParams(pageParams, bookInfo, pageConfig);
            NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(), audioParams);
        }
        //进行无权限处理
        if (UniNseSDK.getInstance().hasPermission()?false:bookInfo.getPos()> mFreeModuleNo){
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
            // One channel gets a no-pay broadcast with the book id. All others get the pay tip
            // dialog. Both paths broadcast clearall.read.sound so that the reading state is
            // cleared.
            if(ChannelUtils.getChanel().equals("TONGBUXUE")){
                Intent intentShowNoPay = new Intent("com.minobex.ns.sdk.nopay");
                intentShowNoPay.putExtra("sourceType","tongbuxue");
                intentShowNoPay.putExtra("bookId",respBookConfig.getBookid());
                UIHelper.sendBroadcast(mContext, intentShowNoPay);
                Log.e("sdkmessage","点读  无权益");
                Intent intentClearData = new Intent(ACTION_PREFIX + ".clearall.read.sound");
                UIHelper.sendBroadcast(mContext, intentClearData);
            }else {
                if (mContext!=null){
                    DialogUtils.showPayTip(mContext,bookInfo);
                    Intent intentClearData = new Intent(ACTION_PREFIX + ".clearall.read.sound");
                    UIHelper.sendBroadcast(mContext, intentClearData);
                }
            }
            return;
        }
        //有权益的情况下需要设置数据
        NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
        NewStandantPointAudioManager.getInstance().setCurrentReReadParams(pageParams);
        if(NewStandantPointAudioManager.getInstance().getStatus() ==1 ){
            NewStandantPointAudioManager.getInstance().playCointuneRead();
        }else if(NewStandantPointAudioManager.getInstance().getStatus() ==2 ){
            NewStandantPointAudioManager.getInstance().continueReRead();
        }



    }

    @Override
    public void initData() {

        if (audioLoader != null) {
            audioLoader.stopAndRelease();
        }
        // The new loader is created before the parameter check, so getAudioLoader returns a live
        // loader even when no page data is present.
        audioLoader = new AudioLoader();
        //添加管理audioloder
        AudioplayerManager.instance().addAudioLoader2(audioLoader);
        if(pageParams==null||pageParams.getBookId()==null){
            return;
        }
        if (pageParams!=null&&pageParams.getModuleName()!=null&&!pageParams.getModuleName().contains("Star")){
            try {

                BookInfo bookInfo = null;
                if (DBManager.get().getBookInfoDao() != null) {
                    bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                }

                //可能会有异常
                String resPath = bookInfo == null || StringUtils.isEmpty(bookInfo.getLocalPathWithoutExt())? DlManager.getInstance().getDownLoadPath()+"/" + pageParams.getBookId() + "/" +pageParams.getZipTag(): bookInfo.getLocalPathWithoutExt();
                // With only the book and page arguments, ResUNZip returns the page config JSON
                // string.
                String re = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo());
                pageConfig = JSON.parseObject(re, RespBookPageConfig.class);

                // Book ids containing "sh" skip the sort merge and the PointAudioParams
                // registration.
                if(pageParams!=null&&pageParams.getPageNo()!=null&&!pageParams.getBookId().contains("sh")){
                    setSortData(bookInfo);
                }
                // The view is built after the merge, so the anchors use the merged point strings.
                loadTouchView();

                if (!pageParams.getBookId().contains("sh")){
                    if(bookInfo!=null){
                        PointAudioParams audioParams = new PointAudioParams(pageParams,bookInfo,pageConfig);
                        NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(),audioParams);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                pageConfig = null;
            }
        }
        if (pageConfig == null) {
            // This fallback is reached both when the first attempt failed and when it was skipped
            // for Star modules.
            if(pageParams.getBookId().equals("jh1_V2") && pageParams.getModuleName().contains("Star")){
                String resPath = DlManager.getInstance(mContext).getDownLoadPath()  + "/" + pageParams.getBookId() + "/" + "0_7";
                try {
                    String re = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(), pageParams.getPageNo());
                    BookInfo bookInfo = null;
                    if (DBManager.get().getBookInfoDao() != null) {
                        bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                    }

                    pageConfig = JSON.parseObject(re, RespBookPageConfig.class);
                    if(pageParams!=null&&pageParams.getPageNo()!=null){
                        setSortData(bookInfo);
                    }

                    loadTouchView();
                    PointAudioParams audioParams = new PointAudioParams(pageParams,bookInfo,pageConfig);
                    NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(),audioParams);

                }catch (Exception e){
                    e.printStackTrace();
                }



            }else {
                // Any failure here is rethrown unchecked, so it escapes initData to the caller.
                String resPath = DlManager.getInstance(mContext).getDownLoadLocPathByBookId(pageParams.getBookId()) + "/" + pageParams.getZipTag();
                try {
                    String re = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo());
                    BookInfo bookInfo = null;
                    if (DBManager.get().getBookInfoDao() != null) {
                        bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                    }

                    pageConfig = JSON.parseObject(re, RespBookPageConfig.class);

                    loadTouchView();
                    PointAudioParams audioParams = new PointAudioParams(pageParams,bookInfo,pageConfig);
                    NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(),audioParams);
                }catch (Exception e){
                    throw new RuntimeException(e);
                }
            }

        } else {
            // Reached only when pageConfig was already non-null on entry. For jh1_V2 Star pages
            // that means a repeated initData (for example after a refresh broadcast) fetches the
            // config from the network.
            if(pageParams.getBookId().equals("jh1_V2") && pageParams.getModuleName().contains("Star")){
                NsApi.getJh1PageConfig(mContext, pageParams.getBookId(), pageParams.getPageNo(), new TextHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        // The parent handler runs only while the fragment is attached. The config
                        // is applied when isQuit() is false. Otherwise the hosting activity is
                        // finished, provided the fragment is still added.
                        if (AppTouchLearnFragment.this.isAdded())
                            super.onSuccess(statusCode, headers, content);
                        if (!isQuit()) {
                            try {
                                BookInfo bookInfo = null;
                                if (DBManager.get().getBookInfoDao() != null) {
                                    bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                                }

                                pageConfig = JSON.parseObject(content, RespBookPageConfig.class);

                                if(pageParams!=null&&pageParams.getPageNo()!=null){
                                    setSortData(bookInfo);
                                }

                                loadTouchView();
                                PointAudioParams audioParams = new PointAudioParams(pageParams,bookInfo,pageConfig);
                                NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(),audioParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (AppTouchLearnFragment.this.isAdded())
                                ((Activity) mContext).finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String error, Throwable arg3) {
                        // A failed request marks the page for reloading, and lazyLoad calls
                        // initData again later.
                        isReload = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }

        }
    }

    /**
     * 改变播放的声音速度
     */
    public void  changeAudioSpeed(){
        if(audioLoader!=null){
            audioLoader.changeAudioSpeed();
        }
    }

    /**
     * Fetches the user's book list. A response containing "visiable" is parsed, and the free flag
     * and the default open-module count for the POINT study type are stored under the keys that
     * initBundle reads. A parse error shows a re-login toast.
     */
    private void getMyRes() {
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (AppTouchLearnFragment.this.isAdded())
                    super.onSuccess(statusCode, headers, content);
                TLog.log("getMyRes-->" + content);
                    if (!isQuit()) {
                        if (content == null) return;
                        try {
                            if (content.contains("visiable")) {
                                mMyRes = JSON.parseObject(content, RespMyBookList.class);
                                mFree = isFree(pageParams.getBookId());
                                mFreeModuleNo = (int) mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex()); // 获取默认情况下的模块开放数
                                SharedPreferencesUtils.setBoolean(mContext, "book_is_free", mFree);
                                SharedPreferencesUtils.setInt(mContext, "book_module_no", mFreeModuleNo);
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "数据解析错误，请重新登录", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // On failure, the status code and error text are sent through the SDK's action
                // log. Errors from that logging are ignored.
                super.onFailure(statusCode, headers, content, error);
                if(mContext!=null){
                    if(error!=null){
                        try {
                            UniNseSDK.getInstance().uploadInitSdkActionLog(mContext,"ucenter/api/v1/user/hasapp.nse","statusCode:"+statusCode + ":errordata:"+error.toString()+":::"+error.getMessage());
                        }catch (Exception e){

                        }

                    }

                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Commas are removed from the book id before the lookup. For example, "a,b" becomes "ab". The
     * result tells whether mMyRes grants the POINT module for that book.
     */
    private boolean isFree(String bookId) {
        String bookUuid = StringUtils.replace(bookId, ",", "");
        return NsData.hasBookRes(bookUuid, mMyRes, StudyTypeEnum.POINT); // 是否有点读模块
    }

    /**
     * Stores the root's size, in pixels, in the SDK and in shared preferences. A zero width or
     * height is skipped, because before layout the size is not yet known.
     */
    public void saveRootWidthHeight(){
        if(root!=null&&root.getWidth()!=0){
            Log.e("sdk_url","w:"+root.getWidth());
            UniNseSDK.getInstance().setRootwidth(root.getWidth());
            SharedPreferencesUtils.setInt(mContext,"rootWidth",root.getWidth());
        }
        if(root!=null&&root.getHeight()!=0){
            Log.e("sdk_url","h:"+root.getHeight());
            UniNseSDK.getInstance().setRootwidth(root.getHeight());
            SharedPreferencesUtils.setInt(mContext,"rootHeight",root.getHeight());
        }
    }

    /**
     * Rebuilds the page view for the current mode. It stops audio and clears marks, sets the
     * operation mode, rebuilds pageParams and its text beans, sets colors and listeners, and then
     * loads the background image later on the UI thread. The anchors are built only after that
     * image arrives.
     */
    private void loadTouchView() {
        resetTouchView();

        anchorImageView.setBookid(pageParams.getBookId());

        convertAnchorType();

        // The previous mode's beans are cleared before NsData.buildPageConfig builds the list for
        // mTouchTypeEnum.
        pageParams.setTextBean(null);

        pageParams = NsData.buildPageConfig(pageParams, pageConfig, mTouchTypeEnum,isJuniorHigh());

        setPaintColor();

        anchorImageView.setOnAnchorClickListener(this);
        anchorImageView.setOnDrawAnchorListener(this);
        anchorImageView.setOnDrawAnchorAfterListener(this);
        // A tap on the image first removes the translation mark, then lets the view hit-test its
        // anchors, which may lead to onAnchorClick.
        anchorImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y, float xPercentage, float yPercentage) {
                cleanBottomTranslateAnchor();
                cleanTranslateAnchor(translateAnchor);
                anchorImageView.disposeEvent(x, y, xPercentage, yPercentage);
            }
        });

        // Clears the repeat-read start and end markers, so every rebuild starts without a
        // repeat-read selection.
        anchorImageView.setReReadStartClickAnchor(null);
        anchorImageView.setReReadEndClickAnchor(null);
        // A one-shot layout listener. It saves the root size after the next layout and then
        // removes itself.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                saveRootWidthHeight();
                // 记住高宽
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        String mBookId = null ;
        BookInfo bookInfo = null;
        if (DBManager.get().getBookInfoDao() != null) {
            bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
        }


        // The book row's id is preferred for the image folder. Without it, the id from pageParams
        // is used.
        if(bookInfo!=null &&bookInfo.getBookId()!=null){
            mBookId = bookInfo.getBookId();
        }else {
            mBookId = pageParams.getBookId();
        }

        final String finalMBookId = mBookId;
        // Posting runs the image loading later on the UI thread. renderPointDrawable then reads
        // root.getHeight() at that time.
        anchorImageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] re = null;
                    // "jh1" books: the STARTER module reads its background from a fixed folder
                    // with the "jh1starpage" kind. Other modules use the config's first background
                    // file, and cover pages take it from a separate fixed folder.
                    if(finalMBookId.contains("jh1")){
                        //假如是第一个模块
                        if (pageParams.getModuleName().equals("STARTER")){
                            re = (byte[]) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/0_7/",UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "jh1starpage", pageConfig.getBackground().get(0).getFile());
                        }else {
                            String resPath = DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/" + pageParams.getZipTag();
                            if(pageConfig!=null){
                                if (pageParams.getPageNo().contains("cover")){
                                    re = (byte[]) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/0_-3",UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageConfig.getBackground().get(0).getFile());
                                }else {
                                    re = (byte[]) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageConfig.getBackground().get(0).getFile());
                                }

                            }else   if (pageParams.getPageNo().contains("backcover")){
                                re = (byte[]) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/0_7",UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", "backcover.jpg");
                            }else   if (pageParams.getPageNo().contains("cover")){
                                re = (byte[]) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/0_7",UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageParams.getPageNo()+".jpg");
                            }else {
                                re = (byte[]) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageParams.getPageNo()+".jpg");
                            }
                        }

                    }else {
                        // Other books follow the same rules, except that a page with a config is
                        // always loaded from its own zip tag folder.
                        String resPath = DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/" + pageParams.getZipTag();
                        if(pageConfig!=null){
                            re = (byte[]) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageConfig.getBackground().get(0).getFile());
                        }else   if (pageParams.getPageNo().contains("backcover")){
                            re = (byte[]) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/0_7",UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", "backcover.jpg");
                        }else   if (pageParams.getPageNo().contains("cover")){
                            re = (byte[]) ResUNZip.getRes(DlManager.getInstance(mContext).getDownLoadPath()  + "/" + finalMBookId+ "/0_7",UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageParams.getPageNo()+".jpg");
                        }else {
                            re = (byte[]) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "page", pageParams.getPageNo()+".jpg");
                        }
                    }



                    // Any exception in decoding or loading is only printed, and the previous image
                    // and anchors remain.
                    Bitmap bitmap = ImageUtils.Bytes2Bimap(re);
                    Resources resources = null;
                    if (mContext == null) {
                        resources = getResources();
                    } else {
                        resources = mContext.getResources();
                    }

                    // Star modules outside "joinin" books render even when resources is null.
                    // Other pages render only when resources is available.
                    if(pageParams!=null&&!pageParams.getBookId().contains("joinin")&&pageParams.getModuleName().contains("Star")){
                        Drawable drawable = new BitmapDrawable(resources, bitmap);
                        renderPointDrawable(drawable);
                    }else if(resources!=null){
                        Drawable drawable = new BitmapDrawable(resources, bitmap);
                        renderPointDrawable(drawable);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sets the anchor paint colors for the mode. POINT and TRANSLATE pass four colors, KEYWORDS
     * and LANGUAGE pass one, and other modes keep the current colors.
     */
    public void setPaintColor() {
        if (anchorImageView == null)
            return;
        switch (mTouchTypeEnum) {
            case POINT:
                anchorImageView.setPaintColor("#217263FF", "#1A7263FF", "#2400AEFF", "#7263FF");
                break;
            case TRANSLATE:
                anchorImageView.setPaintColor("#217263FF", "#1A7263FF", "#2400AEFF", "#7263FF");
                break;
            case KEYWORDS:
                anchorImageView.setPaintColor("#FF6900");
                break;
            case LANGUAGE:
                anchorImageView.setPaintColor("#00cc66");
                break;
            default:
                break;
        }
    }

    /**
     * Read from a boolean preference stored under "group_name", default false, and passed to
     * NsData.buildPageConfig.
     */
    private boolean isJuniorHigh() {
        return SharedPreferencesUtils.getBoolean(mContext,"group_name",false);
    }

    /**
     * Shows the page drawable and builds its anchors. The height used for coordinate conversion is
     * the smaller of the root's height and the drawable's intrinsic height. For example, a root of
     * 1800 and a drawable of 1500 gives 1500.
     */
    private void renderPointDrawable(Drawable drawable) {
        imageViewHeight = root.getHeight();
        if (imageViewHeight > drawable.getIntrinsicHeight()) {
            imageViewHeight = drawable.getIntrinsicHeight();
        }


        anchorImageView.setImageDrawable(drawable);
        // With the book permission every anchor type is built. Without it only paragraph anchors
        // are built, and only when audio or video permission exists.
        if (UniNseSDK.getInstance().getNewAppBuyBookPermission()){
            treeAnchorMap = buildAnchors();
            anchorImageView.setAnchors(treeAnchorMap);
            anchorImageView.setIShowClickableAnchor(true);
        }else {
            treeAnchorMap = buildAnchorsforPermission();
            anchorImageView.setAnchors(treeAnchorMap);
            anchorImageView.setIShowClickableAnchor(true);
        }


    }

    /**
     * Records which PointBean objects have already been converted to view coordinates.
     * pageConfig's beans survive repeated loadTouchView calls, so without this set they would be
     * scaled again on every rebuild. Identity is used so that two beans with equal values are
     * still converted separately.
     */
    private final Set<RespBookPageConfig.PointBean> convertedPointBeans = Collections.newSetFromMap(new IdentityHashMap<RespBookPageConfig.PointBean, Boolean>());

    /**
     * Builds anchors from pageParams' text beans, keyed by each bean's list index. A null bean
     * list gives an empty map. Beans of an unknown type without point beans get no anchor, so keys
     * can skip numbers.
     */
    private TreeMap<Integer, Anchor> buildAnchors() {
        TreeMap<Integer, Anchor> treeMap = new TreeMap<>();
        if (pageParams.getTextBean() == null) {
            return treeMap;
        }
        // For "jh" books in POINT mode, the beans prepared by setSortData are used in place of
        // those from buildPageConfig.
        if(mClickReadList!=null&&pageParams.getBookId().contains("jh")&&mTouchTypeEnum.equals(TouchTypeEnum.POINT)){
            pageParams.setTextBean(mClickReadList);
        }

        if (pageParams != null && pageParams.getTextBean() != null && pageParams.getTextBean().size() > 0) {
            // 过滤掉 0122392A_00 和坐标为0的数据
            if (pageParams.getBookId().contains("joinin")){
                List<RespBookPageConfig.TextBean> newList = new ArrayList<>();
                for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                    RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(i);
                    if(textBean.getText()!=null&&!textBean.getText().contains("0122392A_00")
                            &&textBean.getX()!=0&&textBean.getY()!=0){
                        newList.add(textBean);
                    }
                }
                pageParams.setTextBean(newList);


            }


            for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(i);

                // Page coordinates become view coordinates through NsData.convertWidth and
                // convertHeight. Both get imageViewHeight, half of the book config width and the
                // book height, so every rectangle on the page shares one scale.
                float left = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getX()); //左侧距离
                float right = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getX() + textBean.getWidth()); //左侧距离 + 宽度
                float top = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getY()); //顶部距离
                float bottom = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getY() + textBean.getHeight()); // 顶部距离加高度
                String CompletePoiint = null;
                // Each "x,y,w,h" rectangle in the bean's point string becomes
                // "left,right,top,bottom" in view coordinates, and the results are joined by ";".
                // For example, "10,20,30,40" becomes the converted values of 10, 40, 20 and 60.
                // The field order therefore differs from the input.
                String pointdata = textBean.getPoint();
                if (pointdata!=null&&!StringUtils.isEmpty(pointdata)) {
                    String[] split = pointdata.split(";");
                    if (split != null && split.length > 0) {
                        for (int m = 0; m < split.length; m++) {
                            String pointsigal = split[m];
                            String[] pointItem = pointsigal.split(",");
                            float left1 = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[0])); //左侧距离
                            float right1 = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[0]) + Float.parseFloat(pointItem[2])); //左侧距离 + 宽度
                            float top1 = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[1])); //顶部距离
                            float bottom1 = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[1]) + Float.parseFloat(pointItem[3])); // 顶部距离加高度
                            if (CompletePoiint != null) {
                                CompletePoiint = CompletePoiint  + ";" + left1 + "," + right1 + "," + top1 + "," + bottom1;
                            } else {
                                CompletePoiint =  left1 + "," + right1 + "," + top1 + "," + bottom1;
                            }

                        }

                    }


                }


                // "矩形" (rectangle) beans become plain anchors, clickReadUnit beans become
                // paragraph anchors carrying their type, and other beans need point beans to get
                // an anchor.
                if (StringUtils.equals("矩形", textBean.getType())) {
                    Anchor anchor = new Anchor(i, left, right, top, bottom, i, mIsShowBorder,pageParams, CompletePoiint);
                    treeMap.put(i, anchor);
                } else if (StringUtils.equals("clickReadUnit", textBean.getType())) {
                    Anchor anchor = new Anchor(textBean.getType(), i, left, right, top, bottom,i, mIsShowBorder,pageParams, CompletePoiint);
                    treeMap.put(i, anchor);
                } else if (CollectionUtils.isNotEmpty(textBean.getPointBeans())) {
                    // The point coordinates are converted in place, once each. Afterwards these
                    // PointBean objects hold view coordinates, not page coordinates.
                    for (RespBookPageConfig.PointBean pointBean : textBean.getPointBeans()) {
                        if (convertedPointBeans.add(pointBean)) {
                            pointBean.setX(NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), pointBean.getX()));
                            pointBean.setY(NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), pointBean.getY()));
                        }
                    }
                    // The point-bean anchor takes the already converted PointBean list instead of
                    // the four bounds computed above.
                    treeMap.put(i, new Anchor(textBean.getType(), textBean.getPointBeans(), i, mIsShowBorder,pageParams, CompletePoiint));
                }
            }
        }

        return treeMap;
    }

    /**
     * Builds the reduced anchor set used without the book permission. It applies the same bean
     * swap, the same "joinin" filter and the same coordinate conversion as buildAnchors, but keeps
     * only clickReadUnit anchors, and only if the user has audio or video permission.
     */
    private TreeMap<Integer, Anchor> buildAnchorsforPermission() {
        TreeMap<Integer, Anchor> treeMap = new TreeMap<>();
        if (pageParams.getTextBean() == null) {
            return treeMap;
        }

        if(mClickReadList!=null&&pageParams.getBookId().contains("jh")&&mTouchTypeEnum.equals(TouchTypeEnum.POINT)){
            pageParams.setTextBean(mClickReadList);
        }

        if (pageParams != null && pageParams.getTextBean() != null && pageParams.getTextBean().size() > 0) {
            // 过滤掉 0122392A_00 和坐标为0的数据
            if (pageParams.getBookId().contains("joinin")){
                List<RespBookPageConfig.TextBean> newList = new ArrayList<>();
                for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                    RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(i);
                    if(textBean.getText()!=null&&!textBean.getText().contains("0122392A_00")
                            &&textBean.getX()!=0&&textBean.getY()!=0){
                        newList.add(textBean);
                    }
                }

                pageParams.setTextBean(newList);


            }


            for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(i);

                float left = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getX()); //左侧距离
                float right = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getX() + textBean.getWidth()); //左侧距离 + 宽度
                float top = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getY()); //顶部距离
                float bottom = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), textBean.getY() + textBean.getHeight()); // 顶部距离加高度
                String CompletePoiint = null;
                String pointdata = textBean.getPoint();
                if (pointdata!=null&&!StringUtils.isEmpty(pointdata)) {
                    String[] split = pointdata.split(";");
                    if (split != null && split.length > 0) {
                        for (int m = 0; m < split.length; m++) {
                            String pointsigal = split[m];
                            String[] pointItem = pointsigal.split(",");
                            float left1 = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[0])); //左侧距离
                            float right1 = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[0]) + Float.parseFloat(pointItem[2])); //左侧距离 + 宽度
                            float top1 = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[1])); //顶部距离
                            float bottom1 = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth()/2, respBookConfig.getHeight(), Float.parseFloat(pointItem[1]) + Float.parseFloat(pointItem[3])); // 顶部距离加高度
                            if (CompletePoiint != null) {
                                CompletePoiint = CompletePoiint + ";" + left1 + "," + right1 + "," + top1 + "," + bottom1;
                            } else {
                                CompletePoiint = left1 + "," + right1 + "," + top1 + "," + bottom1;
                            }

                        }

                    }
                }


                //没有权益的情况下只展示有音频或视频权益的段落锚点
                if (!StringUtils.equals("矩形", textBean.getType())
                        && StringUtils.equals("clickReadUnit", textBean.getType())
                        && (UniNseSDK.getInstance().getNewAppBuyAudioPermission()||UniNseSDK.getInstance().getNewAppBuyVideoPermission())) {
                    Anchor anchor = new Anchor(textBean.getType(), i, left, right, top, bottom,i, mIsShowBorder,pageParams, CompletePoiint);
                    treeMap.put(i, anchor);
                }
            }
        }

        return treeMap;
    }

    /**
     * Stops sentence audio, drops all marks and the view's anchors, and clears the view's click
     * state before a rebuild. The view's anchors map is cleared in place.
     */
    private void resetTouchView() {
        if (audioLoader != null) {
            audioLoader.stop();
        }
        if (markAnchors != null) {
            markAnchors.clear();
        }
        if(anchorImageView.getAnchors()!=null){
            anchorImageView.getAnchors().clear();
        }

        anchorImageView.cleanAllClick();

    }

    /**
     * Maps the touch mode to the tap behaviour and makes sure markAnchors exists. Any other mode
     * leaves the previous operation mode in place.
     */
    private void convertAnchorType() {
        switch (mTouchTypeEnum) {
            case POINT:
                if (markAnchors == null) {
                    markAnchors = new TreeMap<>();
                }
                anchorIvOM = AnchorIvOperationMode.CLICK;
                break;
            case TRANSLATE:
                if (markAnchors == null) {
                    markAnchors = new TreeMap<>();
                }
                anchorIvOM = AnchorIvOperationMode.MARK;
                break;
            case KEYWORDS:
            case LANGUAGE:
                if (markAnchors == null) {
                    markAnchors = new TreeMap<>();
                }
                anchorIvOM = AnchorIvOperationMode.SHOW;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawAnchor(Anchor anchor, RectF rectF, float scaleX, float scaleY, Canvas canvas) {
    }

    /**
     * Called by the view after it draws each anchor. Anchors present in markAnchors get an
     * overlay: a 20dp icon for paragraph anchors and a translucent rounded rectangle for all
     * others.
     */
    @Override
    public void onDrawAnchorAfter(Anchor anchor, RectF rectF, float scaleX, float scaleY, float angle, float scale, Canvas canvas) {
        if(anchor==null||rectF==null){
            return;
        }

        if (markAnchors == null || markAnchors.size() <= 0)
            return;
        // The paints are created lazily on the first draw that has marks.
        initDrawTagAnchor();

        for (Integer key : markAnchors.keySet()) {
            int i = key;
            if (markAnchors.get(i).equals(anchor)) {
                if(StringUtils.equals("clickReadUnit",anchor.type)){
                    //绘制链接
                    Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.go);
                    anchorImageView.getScale();
                    Bitmap bmp3 = BitmapUtils.zoomImg3(mContext,bmp,dpToPx(20));

                    // A paragraph anchor's right and bottom are overwritten with a 20dp box at its
                    // scaled top-left corner. For example, left 100 with scaleX 1.5 and 20dp =
                    // 40px gives right = 190.
                    anchor.right = anchor.left * scaleX+(dpToPx(20));
                    anchor.bottom = anchor.top * scaleY +(dpToPx(20));
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
                    p.setFilterBitmap(true);
                    p.setAntiAlias(true);
                    canvas.setDrawFilter(pfd);
                    // The icon is moved 7dp to the left when that keeps it on screen. Otherwise it
                    // is drawn at the anchor's scaled left edge.
                    if ((anchor.left * scaleX)-dpToPx(7)>0){
                        canvas.drawBitmap(bmp3, (anchor.left * scaleX)-dpToPx(7), anchor.top * scaleY, p);
                    }else {
                        canvas.drawBitmap(bmp3, anchor.left * scaleX, anchor.top * scaleY, p);
                    }

                }else {
                    canvas.drawRoundRect(rectF, anchorImageView.drawRoundRectRadius, anchorImageView.drawRoundRectRadius, paintMark);
                }
            }

        }

    }

    /**
     * 点击Anchor
     */
    @Override
    public void onAnchorClick(Anchor translateAnchor, int index, float x, float y, float right, float bottom, float x2, float y2) {
        // Transient audio focus is requested before any playback starts.
        final AudioManager audioManager = (AudioManager)mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        String resPath = DlManager.getInstance(mContext).getDownLoadPath() + "/" + pageParams.getBookId() + "/" +pageParams.getZipTag();
        if (anchorIvOM.equals(AnchorIvOperationMode.CLICK)|| StringUtils.equals("clickReadUnit",translateAnchor.type)) {
            try {
                // The audio path is taken for the tapped bean's text, with the anchor's sequence
                // as the index into pageParams' beans. That index matches because buildAnchors
                // used the same list.
                String audioPath = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"audio",pageParams.getTextBean().get(translateAnchor.sequence).getText());
                File file = new File(audioPath);

                // A module named exactly "Star" reads from the "staraudio" resources instead.
                if(pageParams.getModuleName().equals("Star")){
                    audioPath = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"staraudio",pageParams.getTextBean().get(translateAnchor.sequence).getText());
                }else {
                    file.exists();
                }


                // The last tapped audio path is stored for use outside this fragment.
                SharedPreferencesUtils.setString(mContext,"continuereadmoduleanchorpath",audioPath);
                if (audioLoader != null) {
                    // For a paragraph anchor, the popup is shown instead of playing. Its menu
                    // entry is the one whose PlayAudio or PlayFlash item names this paragraph, and
                    // since only the inner loop breaks, the last matching entry is used.
                    if(StringUtils.equals("clickReadUnit",translateAnchor.type)){
                        paragraphAnchor = translateAnchor;
                        String audioNameParagraph = pageParams.getTextBean().get(translateAnchor.sequence).getText();
                        //判断当前页面是否是要播放语音的
                        List<RespBookPageConfig.TextBean> menu = pageConfig.getMenu();
                        if (menu!=null&&menu.size()>0){
                            int positionMulu=-1;
                            for (int k=0;k<menu.size();k++){
                                RespBookPageConfig.TextBean textBean = menu.get(k);
                                if (textBean.getItem()!=null&&textBean.getItem().size()>0){
                                    List<RespBookPageConfig.FileBean> fileBeans = textBean.getItem();
                                    for (int a=0;a<fileBeans.size();a++) {
                                        String action = fileBeans.get(a).getAction();
                                        String  fileName =fileBeans.get(a).getFile();
                                        if ((action.equals("PlayAudio")||action.equals("PlayFlash"))&&audioNameParagraph.equals(fileName)){
                                            positionMulu = k;
                                            break;
                                        }
                                    }

                                }

                            }

                            String targetFileString = null;

                            if (positionMulu!=-1){
                                List<RespBookPageConfig.FileBean> item = menu.get(positionMulu).getItem();
                                for (int i=0;i<item.size();i++){
                                    String action = item.get(i).getAction();
                                    if (action.equals("PlayFlash")){
                                        String fileName = item.get(i).getFile();
                                        String targetflashFile = StringUtils.replace(fileName, ".jpg", ".swf");
                                        targetFileString = targetflashFile;
                                        break;
                                    }
                                }

                                if (targetFileString==null){
                                    showNewAppAnimDialog(translateAnchor,audioPath,audioNameParagraph,null,false,x,y,right,bottom,x2,y2);
                                }else {
                                    showNewAppAnimDialog(translateAnchor,audioPath,audioNameParagraph,targetFileString,true,x,y,right,bottom,x2,y2);
                                }

                            }else {
                                //没有找到与之相关的动画
                                showNewAppAnimDialog(translateAnchor,audioPath,audioNameParagraph,null,false,x,y,right,bottom,x2,y2);
                            }

                        }else {
                            showNewAppAnimDialog(translateAnchor,audioPath,audioNameParagraph,null,false,x,y,right,bottom,x2,y2);
                        }

                    }else {
                        // A sentence tap first stops this player and the play-bar player, hides
                        // the play bar and clears the marks. The manager's status then decides how
                        // the sentence is played.
                        audioLoader.stop();
                        DianduTouchAudioLoaderPlayBarManager.getInstance().stopPlay();
                        Intent intentShowPlayBar = new Intent("com.minobex.ns.ui.touch.playerbar.hide");
                        UIHelper.sendBroadcast(mContext, intentShowPlayBar);
                        markAnchors.clear();

                        // Status 3 plays the single sentence through the manager and shows its
                        // translation from the "trans" resource. If there is none, it falls back
                        // to the sort entry whose audio equals the bean's text.
                        if(NewStandantPointAudioManager.getInstance().getStatus()==3){
                            anchorPre = translateAnchor;
                            anchorImageView.setCurrentClickAnchor(translateAnchor);

                            String transStrings = null;
                            if(pageParams!=null&&pageParams.getTextBean().get(translateAnchor.sequence).getCid()!=null){
                                try {
                                    transStrings = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"trans",pageParams.getTextBean().get(translateAnchor.sequence).getCid());
                                    // The resource is JSON. Its "description" field is cleaned,
                                    // filtered of HTML and turned into plain text.
                                    transStrings = Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(JSON.parseObject(transStrings).get("description").toString()))).toString();
                                    if (transStrings!=null){
                                        transTextView.setText(transStrings);
                                    }
                                    if (NewStandantPointAudioManager.getInstance().isShowTranslate()){
                                        if(!StringUtils.isEmpty(transStrings)){
                                            rltrans.setVisibility(View.VISIBLE);
                                        }else {
                                            transTextView.setText("暂无翻译");
                                        }
                                    }else {
                                        rltrans.setVisibility(View.GONE);
                                    }
                                }catch (Exception e){

                                }

                            }

                            if (transStrings==null&&pageConfig.getSrClickRead()!=null){
                                //分级模式
                                List<RespBookPageConfig.SrcClickReadBean> srClickRead = pageConfig.getSrClickRead();
                                for (int j=0;j<srClickRead.size();j++){
                                    RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(j);
                                    String text = pageParams.getTextBean().get(translateAnchor.sequence).getText();
                                    if (srcClickReadBean.getAudio().equals(text)){
                                        transTextView.setText(srcClickReadBean.getTranslate());

                                        if (NewStandantPointAudioManager.getInstance().isShowTranslate()){
                                            if(!StringUtils.isEmpty(srcClickReadBean.getTranslate())){
                                                transTextView.setVisibility(View.VISIBLE);
                                                rltrans.setVisibility(View.VISIBLE);
                                            }
                                        }else {
                                            transTextView.setVisibility(View.GONE);
                                            rltrans.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            NewStandantPointAudioManager.getInstance().playSingleRead(audioPath,transStrings);
                            return;
                        }

                        // Status 1 inserts the tapped sentence into the running continuous read
                        // and plays from it.
                        if(NewStandantPointAudioManager.getInstance().getStatus()==1){

                            anchorPre = translateAnchor;
                            anchorImageView.setCurrentClickAnchor(translateAnchor);
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            NewStandantPointAudioManager.getInstance().insertAndPlayCotinueRead(audioPath);
                            return;
                        }

                        // Status 2: the first tap, while no start params are set, selects the
                        // start of the repeat range, and the next tap selects the end. Further
                        // taps leave the range unchanged.
                        if(NewStandantPointAudioManager.getInstance().getStatus()==2 ){

                            if (NewStandantPointAudioManager.getInstance().getStartParams() ==null){
                                anchorPre =null;
                                anchorImageView.setCurrentClickAnchor(null);
                                //当前点击的第一个数据
                                anchorImageView.setReReadStartClickAnchor(translateAnchor);
                                Intent intentClearData = new Intent(ACTION_PREFIX + ".restore.reread.change.sound");
                                UIHelper.sendBroadcast(mContext, intentClearData);
                                //设置起始段的序列
                                List<RespBookPageConfig.SrcClickReadBean> srClickRead = pageConfig.getSrClickRead();
                                if (srClickRead!=null&&srClickRead.size()>0){
                                    for (int i=0;i<srClickRead.size();i++){
                                        RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(i);
                                        if (srcClickReadBean!=null&&srcClickReadBean.getAudio()!=null){
                                            String audioNameTemp = pageParams.getTextBean().get(translateAnchor.sequence).getText();
                                            String pointTemp =pageParams.getTextBean().get(translateAnchor.sequence).getPoint();
                                            RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(translateAnchor.sequence);
                                            String audioPointTag = textBean.getX() +"," +textBean.getY()+","+textBean.getWidth() +"," +textBean.getHeight();
                                            if (audioNameTemp.equals(srcClickReadBean.getAudio())){
                                                Log.e("xbsgas88",audioPointTag +":::"+srcClickReadBean.getPoint() + ":::"+pointTemp);
                                                // The sort entry must have the tapped bean's audio
                                                // name and contain the bean's "x,y,w,h" tag or its
                                                // point string. For example, a bean at 10,20,30,40
                                                // matches the point string
                                                // "10,20,30,40;50,60,70,80", and that entry's index
                                                // becomes the start sequence.
                                                if (srcClickReadBean.getPoint().contains(audioPointTag)){
                                                    NewStandantPointAudioManager.getInstance().setStartReReadSequence(i);
                                                    break;
                                                }else if (!StringUtils.isEmpty(pointTemp)&&srcClickReadBean.getPoint().contains(pointTemp)){
                                                    NewStandantPointAudioManager.getInstance().setStartReReadSequence(i);
                                                    break;
                                                }


                                            }


                                        }

                                    }
                                }
                                NewStandantPointAudioManager.getInstance().setStartParams(pageParams);
                                NewStandantPointAudioManager.getInstance().setCurrentReReadParams(pageParams);
                                NewStandantPointAudioManager.getInstance().setStartReReadVoicePath(audioPath);
                            }else if (NewStandantPointAudioManager.getInstance().getEndParams() ==null){
                                //当前点击的最后一个数据
                                anchorImageView.setReReadEndClickAnchor(translateAnchor);
                                //设置终段点的序列
                                List<RespBookPageConfig.SrcClickReadBean> srClickRead = pageConfig.getSrClickRead();
                                if (srClickRead!=null&&srClickRead.size()>0){
                                    for (int i=0;i<srClickRead.size();i++){
                                        RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(i);
                                        if (srcClickReadBean!=null&&srcClickReadBean.getAudio()!=null){
                                            String audioNameTemp = pageParams.getTextBean().get(translateAnchor.sequence).getText();
                                            String pointTemp =pageParams.getTextBean().get(translateAnchor.sequence).getPoint();
                                            RespBookPageConfig.TextBean textBean = pageParams.getTextBean().get(translateAnchor.sequence);
                                            String audioPointTag = textBean.getX() +"," +textBean.getY()+","+textBean.getWidth() +"," +textBean.getHeight();
                                            if (audioNameTemp.equals(srcClickReadBean.getAudio())){
                                                Log.e("xbsgas88",audioPointTag +":::"+srcClickReadBean.getPoint() + "::"+pointTemp);
                                                if (srcClickReadBean.getPoint().contains(audioPointTag)){
                                                    NewStandantPointAudioManager.getInstance().setEndReReadSequence(i);
                                                    break;
                                                }else if (!StringUtils.isEmpty(pointTemp)&&srcClickReadBean.getPoint().contains(pointTemp)){
                                                    NewStandantPointAudioManager.getInstance().setEndReReadSequence(i);
                                                    break;
                                                }


                                            }


                                        }

                                    }
                                }
                                NewStandantPointAudioManager.getInstance().setEndParams(pageParams);
                                NewStandantPointAudioManager.getInstance().setEndReReadVoicePath(audioPath);
                                Intent intentClearData = new Intent(ACTION_PREFIX + ".restore.reread.change.end.sound");
                                UIHelper.sendBroadcast(mContext, intentClearData);
                            }
                            return;


                        }


                        // Status 0 or any other value: other loaders are paused and this sentence
                        // plays in the fragment's own loader. Its translation is the bean's own
                        // translate text, or the "trans" resource when that text is empty.
                        AudioplayerManager.instance().pausesOther(audioLoader);
                        anchorPre = translateAnchor;
                        anchorImageView.setCurrentClickAnchor(translateAnchor);
                        audioLoader.play(audioPath);
                        String transStrings = null;
                        String transtrans = null;
                        if(pageParams!=null&&pageParams.getTextBean().get(translateAnchor.sequence).getCid()!=null){
                            try {
                                transtrans = pageParams.getTextBean().get(translateAnchor.sequence).getTranslate();
                                if (transtrans==null||transtrans.equals("")){
                                    transStrings = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"trans",pageParams.getTextBean().get(translateAnchor.sequence).getCid());
                                    transStrings = Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(JSON.parseObject(transStrings).get("description").toString()))).toString();
                                }else {
                                    transStrings = transtrans;
                                }

                                if (transStrings!=null){
                                    transTextView.setText(transStrings);
                                }

                                if (NewStandantPointAudioManager.getInstance().isShowTranslate()){
                                    if(!StringUtils.isEmpty(transStrings)){
                                        rltrans.setVisibility(View.VISIBLE);
                                    }

                                }else {
                                    rltrans.setVisibility(View.GONE);
                                }
                            }catch (Exception e){

                            }

                        }
                        // Only when no translation was found at all, the sort entries are
                        // searched. An empty sort translation shows the "no translation"
                        // placeholder.
                        if (StringUtils.isEmpty(transStrings) && transStrings==null&&pageConfig.getSrClickRead()!=null){
                            //分级模式
                            List<RespBookPageConfig.SrcClickReadBean> srClickRead = pageConfig.getSrClickRead();
                            for (int j=0;j<srClickRead.size();j++){
                                RespBookPageConfig.SrcClickReadBean srcClickReadBean = srClickRead.get(j);
                                String text = pageParams.getTextBean().get(translateAnchor.sequence).getText();
                                if (srcClickReadBean.getAudio().equals(text)){
                                    if(StringUtils.isEmpty(srcClickReadBean.getTranslate())){
                                        transTextView.setText("暂无翻译");
                                    }else {
                                        transTextView.setText(srcClickReadBean.getTranslate());
                                    }


                                    if (NewStandantPointAudioManager.getInstance().isShowTranslate()){
                                        rltrans.setVisibility(View.VISIBLE);
                                    }else {
                                        rltrans.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure in this branch shows a data error toast and returns before the usage
                // event is posted.
                SimpleToast.show("数据解析错误");
                TLog.e(getClass().getName(), e.getMessage());
                return;
            }
            try {
                DataReportBean bean =new DataReportBean();
                bean.setAction("click_readBox");
                bean.setType("点读");
                bean.setBookName(pageParams.getBookId());
                bean.setModuleName(pageParams.getModuleName());
                bean.setUnitName(pageParams.getModuleName());
                XEvent.post("point_data", bean.toString());
            }catch (Exception e){

            }
        } else if (anchorIvOM.equals(AnchorIvOperationMode.MARK)) {
            try {
                DataReportBean bean =new DataReportBean();
                bean.setAction("click_readBox");
                bean.setType("翻译");
                bean.setBookName(pageParams.getBookId());
                bean.setModuleName(pageParams.getModuleName());
                bean.setUnitName(pageParams.getModuleName());
                XEvent.post("point_data", bean.toString());
            }catch (Exception e){

            }

            // Tapping a marked anchor removes the mark. Tapping another anchor clears all marks,
            // makes it translateAnchor, writes its translation into the bean's text, marks it and
            // shows the panel. After that the bean's text stays the translation until
            // loadTouchView rebuilds pageParams.
            if (markAnchors.containsKey(translateAnchor.sequence)) {
                markAnchors.remove(translateAnchor.sequence);
            }else {
                try {
                    markAnchors.clear();
                    this.translateAnchor = translateAnchor;
                    // Star modules of "jh1_V" books use the "startrans" resources and
                    // showStarTrans. All others use "trans" and showTrans.
                    if(pageParams.getBookId().contains("jh1_V")&&pageParams.getModuleName().contains("Star")){
                        String transStrings = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"startrans",pageParams.getTextBean().get(translateAnchor.sequence).getCid());
                        pageParams.getTextBean().get(translateAnchor.sequence).setText(Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(JSON.parseObject(transStrings).get("description").toString()))).toString());
                        markAnchors.put(translateAnchor.sequence,translateAnchor);
                        stopAnchorPlay(anchorPre);
                        anchorImageView.postInvalidate();
                        showStarTrans(resPath,translateAnchor,true,null);
                    }else {
                        String transStrings = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"trans",pageParams.getTextBean().get(translateAnchor.sequence).getCid());
                        pageParams.getTextBean().get(translateAnchor.sequence).setText(Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(JSON.parseObject(transStrings).get("description").toString()))).toString());
                        markAnchors.put(translateAnchor.sequence,translateAnchor);
                        stopAnchorPlay(anchorPre);
                        anchorImageView.postInvalidate();
                        showTrans(resPath,translateAnchor,true,null);

                    }


                } catch (Exception e) {
                    TLog.e(getClass().getName(), e.getMessage());
                }
            }
        } else if (anchorIvOM.equals(AnchorIvOperationMode.SHOW)) {
            try {
                DataReportBean bean =new DataReportBean();
                bean.setAction("click_readBox");
                bean.setType("重点词汇");
                bean.setBookName(pageParams.getBookId());
                bean.setModuleName(pageParams.getModuleName());
                bean.setUnitName(pageParams.getModuleName());
                XEvent.post("point_data", bean.toString());
            }catch (Exception e){

            }

            try {
                //单独处理一下旧版高中
                if (mTouchTypeEnum.equals(TouchTypeEnum.KEYWORDS)) {

                    // Keyword taps for the old high-school group or the book ids sh1 to sh8 read
                    // the old dictionary format, with "_" in front of the bean's text. jh1_V Star
                    // pages read "starword". All other books read "word".
                    if (StringUtils.equals("旧版高中",mGroupName)||pageParams.getBookId().equals("sh1")||pageParams.getBookId().equals("sh2")||pageParams.getBookId().equals("sh3")||pageParams.getBookId().equals("sh4")||pageParams.getBookId().equals("sh5")||pageParams.getBookId().equals("sh6")||pageParams.getBookId().equals("sh7")||pageParams.getBookId().equals("sh8")){
                        //单独处理一下旧版高中词典
                        List<KeyWordsParams> keyWordMaps =  NsData.parseToMapFormOldXml((String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "word","_"+pageParams.getTextBean().get(translateAnchor.sequence).getText()));
                        DialogUtils.showKeyWordsOldDialog(mContext, keyWordMaps,pageParams.getBookId(),pageParams,resPath,translateAnchor);
                    }else {
                        if(pageParams.getBookId().contains("jh1_V")&&pageParams.getModuleName().contains("Star")){
                            Map<String,String> keyWordMaps =  NsData.parseToMapFormXml((String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(),"starword",pageParams.getTextBean().get(translateAnchor.sequence).getText()));
                            DialogUtils.showKeyWordsDialog(mContext, keyWordMaps,pageParams.getBookId(),pageParams,resPath,translateAnchor);
                        }else {
                            Map<String,String> keyWordMaps =  NsData.parseToMapFormXml((String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "word",pageParams.getTextBean().get(translateAnchor.sequence).getText()));
                            DialogUtils.showKeyWordsDialog(mContext, keyWordMaps,pageParams.getBookId(),pageParams,resPath,translateAnchor);
                        }

                    }



                } else {
                    // Outside KEYWORDS, a SHOW-mode tap loads grammar by the bean's cid.
                    String grammar = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "grammar",pageParams.getTextBean().get(translateAnchor.sequence).getCid());
                    DialogUtils.showLanguageDialog(mContext,pageParams.getBookId(),pageParams.getPageNo(),pageParams.getTextBean().get(translateAnchor.sequence).getCid(),grammar);
                }
                // Any earlier sentence is stopped after the dialog is opened.
                stopAnchorPlay(anchorPre);
            } catch (Exception e) {
                SimpleToast.show("数据解析错误");
                TLog.e(getClass().getName(), e.getMessage());
            }
        }

    }

    /**
     * Shows the given translation as HTML after replacing each "……" with "······". For example,
     * "a……b" becomes "a······b".
     */
    public void showTransForJh1(String trans,Anchor anchor,boolean isShow,BookInfo bookInfo){
        if(isShow){
            rltrans.setVisibility(View.VISIBLE);
            String key = trans.replace("……","······");
            if(key==null){
                transTextView.setText("暂无翻译");
            }else {
                transTextView.setText(Html.fromHtml(key));
            }
        }
    }

    /**
     * Loads the "trans" JSON for the anchor's cid and shows its "description" as HTML. A missing
     * description leaves the panel visible but shows a toast. Any exception sets the placeholder
     * text and shows the same toast.
     */
    public void showTrans(String resPath,Anchor anchor,boolean isFmFragment,BookInfo bookInfo){
        if(isFmFragment){
            rltrans.setVisibility(View.VISIBLE);
            try {
                String transStrings = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "trans", pageParams.getTextBean().get(anchor.sequence).getCid());
                Object transkeyfm = JSON.parseObject(transStrings).get("description");
                if(transkeyfm==null){
                    ToastUtils.show(mContext,"翻译资源不存在");
                    return;
                }
                String key =JSON.parseObject(transStrings).getString("description").replace("……","······");
                if(transkeyfm==null){
                    transTextView.setText("暂无翻译");
                }else {
                    transTextView.setText(Html.fromHtml(key));
                }
            }catch (Exception e){
                e.printStackTrace();
                transTextView.setText("暂无翻译");
                ToastUtils.show(mContext,"翻译资源不存在");
            }
        }


    }

    /**
     * Works like showTrans, but reads the "startrans" resources used by Star modules.
     */
    public void showStarTrans(String resPath,Anchor anchor,boolean isFmFragment,BookInfo bookInfo){
        if(isFmFragment){
            rltrans.setVisibility(View.VISIBLE);
            try {
                String transStrings = (String) ResUNZip.getRes(resPath,UniNseSDK.getInstance().getSdkAppIdRes(),UniNseSDK.getInstance().getSdkAppKeyRes(),pageParams.getBookId(),pageParams.getPageNo(), "startrans", pageParams.getTextBean().get(anchor.sequence).getCid());
                Object transkeyfm = JSON.parseObject(transStrings).get("description");
                if(transkeyfm==null){
                    ToastUtils.show(mContext,"翻译资源不存在");
                    return;
                }
                String key =JSON.parseObject(transStrings).getString("description").replace("……","······");
                if(transkeyfm==null){
                    transTextView.setText("暂无翻译");
                }else {
                    transTextView.setText(Html.fromHtml(key));
                }
            }catch (Exception e){
                e.printStackTrace();
                transTextView.setText("暂无翻译");
                ToastUtils.show(mContext,"翻译资源不存在");
            }
        }


    }

    /**
     * 播放段落的完整录音
     */
    public void playOnlineVoice(String audioPath){
        if (audioLoader != null) {
            audioLoader.stop();
            playParagraphAudio(paragraphAnchor,audioPath);
        }
    }



    /**
     * Plays a paragraph recording through the play-bar manager. Any running continuous, repeat or
     * single read is first ended: a toast names the mode, clearall.read.sound is broadcast, status
     * is set to 0 and the view is rebuilt.
     */
    public void playParagraphAudio(Anchor anchor,String resSubPath){
        if(resSubPath==null){
            return;
        }

        //退出连读、复读、单句点读
        if (NewStandantPointAudioManager.getInstance().getStatus() != 0){
            if(NewStandantPointAudioManager.getInstance().getStatus() ==1){
                SimpleToast.show(getResources().getString(R.string.tips_module_touch_out_cotinueread));
            }else if (NewStandantPointAudioManager.getInstance().getStatus() ==2){
                SimpleToast.show(getResources().getString(R.string.tips_module_touch_out_reread));
            }else if (NewStandantPointAudioManager.getInstance().getStatus() ==3){
                SimpleToast.show(getResources().getString(R.string.tips_module_touch_out_singleread));
            }
            Intent intent = new Intent(ACTION_PREFIX + ".clearall.read.sound");
            UIHelper.sendBroadcast(mContext, intent);
            NewStandantPointAudioManager.getInstance().setStatus(0);
            // The rebuild clears markAnchors, so the paragraph is marked only after this point.
            loadTouchView();
        }

        try {
            if (anchor != null) {
                // Only the paragraph anchor stays marked. The completion listener clears it and
                // redraws once playback ends.
                markAnchors.clear();
                markAnchors.put(anchor.sequence, anchor);
                anchorPre = anchor;
            }


            DianduTouchAudioLoaderPlayBarManager.getInstance().setAudioPath(resSubPath);

            if (DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader()!=null){
                DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader().play(resSubPath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        markAnchors.clear();
                        anchorImageView.postInvalidate();
                    }
                });

                // The play bar is shown only when the manager has a loader to play with.
                Intent intent = new Intent("com.minobex.ns.ui.touch.playerbar.show");
                UIHelper.sendBroadcast(mContext, intent);
            }


        } catch (Exception e) {
            TLog.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Works like showAnimDialogforFirst, but places the popup at the tap position passed by the
     * view. It uses offsets of 5dp left and 1dp up on tablets or 10dp up on phones, and clamps
     * both values at 0. For example, on a phone at density 2 a y of 15 gives 15 - 20 = -5, which
     * is clamped to 0.
     */
    public void showNewAppAnimDialog(Anchor anchor,String voicePath,String audioname,String playflashFile,boolean isHasFlash,float rootX,float rootY,float rootWidth,float rootHeight,float oriLeftpos,float oriTopPos){
        float x = oriLeftpos;
        float y = oriTopPos;
        TextView textViewListen =null;
        TextView textViewAnim = null;
        int[] location = new int[2];
        boolean old_user_pass_videoservice =  UniNseSDK.getInstance().getNewAppBuyVideoPermission();
        boolean old_user_pass_audioservice = UniNseSDK.getInstance().getNewAppBuyAudioPermission();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.custom_alert_dialog); // 获取dialog实例
        View view=null;
        if (old_user_pass_videoservice&&old_user_pass_audioservice&& playflashFile!=null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view_old, null);
            textViewListen = view.findViewById(R.id.tv_listen);
            textViewAnim = view.findViewById(R.id.tv_anim);

        }else if (old_user_pass_videoservice&& playflashFile!=null){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view3_old, null);
            textViewAnim = view.findViewById(R.id.tv_anim);
        }else if (old_user_pass_audioservice){
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view2_old, null);
            textViewListen = view.findViewById(R.id.tv_listen);
        }

        builder.setView(view);
        AlertDialog animRecordDialog = builder.create();

        if (textViewListen!=null){
            textViewListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playOnlineVoice(voicePath);
                    animRecordDialog.dismiss();
                    try {
                        DataReportBean bean =new DataReportBean();
                        bean.setAction("click_go");
                        bean.setType("听录音");
                        XEvent.post("point_data", bean.toString());
                    }catch (Exception e){

                    }

                }
            });
        }

        if (textViewAnim!=null){
            textViewAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        DataReportBean bean =new DataReportBean();
                        bean.setAction("click_go");
                        bean.setType("看动画");
                        XEvent.post("point_data", bean.toString());
                    }catch (Exception e){

                    }

                    BookInfo bookInfo = null;
                    if (DBManager.get().getBookInfoDao() != null) {
                        bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(),pageParams.getPageStartNo());
                    }
                    Intent intent = new Intent(ACTION_PREFIX + ".paragraph.audio.view");
                    intent.putExtra("type","playanim");
                    intent.putExtra("playflashname",playflashFile);
                    intent.putExtra("ziptag",bookInfo!=null?bookInfo.getZipTag():"");
                    intent.putExtra("audioname",audioname);
                    UIHelper.sendBroadcast(mContext, intent);
                    animRecordDialog.dismiss();
                    try {
                        UniNseSDK.getInstance().dotDatalog(mContext,"看动画","课文点读",playflashFile + ":::"+audioname);
                    }catch (Exception e){
                        Log.d("log_error",String.valueOf(e.getMessage()));
                    }
                }
            });
        }
        animRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = animRecordDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        anchorImageView.getLocationOnScreen(location);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setDimAmount(0f);
        animRecordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //设置左上角显示
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        int resultX;
        int resultY;

        if (XAPPdeviceUtil.isTabletDevice(mContext)){
            resultX = (int) x-dpToPx(5);
            resultY = (int) y-dpToPx(1);
        }else {
            resultX = (int) x-dpToPx(5);
            resultY = (int) y-dpToPx(10);
        }

        if (resultX>0){
            params.x = resultX;
        }else {
            params.x = 0;
        }

        if (resultY>0){
            params.y = resultY;
        }else {
            params.y = 0;
        }

        params.width = dpToPx(80);
        window.setAttributes(params);
        animRecordDialog.show();

    }


    /**
     * 停止录音AUDIO
     */
    public void stopPlayVoice() {
        if (audioLoader != null) {
            audioLoader.stop();
        }
        if (markAnchors != null) {
            markAnchors.clear();
            anchorImageView.invalidate();
        }
    }

    public void cleanBottomTranslateAnchor(){
    }



    /**
     * anchorPre is the last highlighted or played anchor, which stopAnchorPlay uses.
     * translateAnchor is the anchor whose translation is marked. paragraphAnchor is the last
     * tapped paragraph, which playOnlineVoice and the paragraph broadcast replay.
     */
    private Anchor anchorPre, translateAnchor, paragraphAnchor;

    /**
     * In MARK mode the anchor's mark is removed and the view redrawn. In any mode translateAnchor
     * is forgotten, as long as an anchor was given.
     */
    public void cleanTranslateAnchor(Anchor anchor) {
        if (anchor != null) {
            // 清除翻译和标记的Anchor
            if (anchorIvOM != null && anchorIvOM.equals(AnchorIvOperationMode.MARK) && markAnchors != null) {
                if (markAnchors.containsKey(anchor.sequence)) {
                    markAnchors.remove(anchor.sequence);
                    if (anchorImageView != null) {
                        anchorImageView.postInvalidate();
                    }

                }
            }
            translateAnchor = null;
        }
    }


    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    /**
     * Stopping the fragment halts the sentence audio but keeps the loader for reuse.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (audioLoader != null) {
            audioLoader.stop();
        }
    }

    /**
     * Clears a download dialog that is still showing, releases the loader, unregisters the
     * receiver and resets the cached init flag. The last three steps are skipped when mContext is
     * null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(DialogUtils.downLoadProgressDialog !=null&&DialogUtils.downLoadProgressDialog.isShowing()){
            Log.d("fmdata","ttttaaacleardata");
            DialogUtils.downLoadProgressDialog.clearData();
        }
        if (mContext != null) {
            if (audioLoader != null) {
                audioLoader.stopAndRelease();
            }

            if (mReceiver != null) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
            }
            AppContext.getInstance().set(CACHE_KEY + "init", false);
        }
    }

    /**
     * Paint state for the mark overlay. initDrawTagAnchor creates each value once, in pixels.
     */
    private int paintMarkTextBackRadius;
    private float paintMarkTextBackPadding, paintMarkTextBackMargin;
    private TextPaint paintMarkText;
    private Paint paintMarkTextBack;
    private Paint paintMark;
    private float paintMarkTextHeight;

    private static final String CACHE_KEY = "su_touch_learn_";

    /**
     * Creates the mark paints on first use. The size checks and null checks make repeated calls
     * from every anchor draw cheap. toCenterDistance is half the sum of the font's top and bottom;
     * for example, top -20 and bottom 5 give -7.5.
     */
    public void initDrawTagAnchor() {
        if (paintMarkTextBackRadius <= 0)
            paintMarkTextBackRadius = anchorImageView.dpToPx(7);
        if (paintMarkTextBackPadding <= 0)
            paintMarkTextBackPadding = anchorImageView.dpToPx(7);
        if (paintMarkTextBackMargin <= 0)
            paintMarkTextBackMargin = anchorImageView.dpToPx(20);
        if (paintMarkTextBack == null) {
            paintMarkTextBack = new Paint();
            paintMarkTextBack.setColor(Color.WHITE);
            paintMarkTextBack.setStyle(Paint.Style.FILL);
            paintMarkTextBack.setAntiAlias(true);
            paintMarkTextBack.setShadowLayer(10.0f, 5.0f, 5.0f, Color.LTGRAY);
        }
        if (paintMarkText == null) {
            paintMarkText = new TextPaint();
            paintMarkText.setColor(Color.BLACK);
            paintMarkText.setTextSize(anchorImageView.dpToPx(11));
            paintMarkText.setStyle(Paint.Style.FILL);
            paintMarkText.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paintMarkText.getFontMetrics();
            toCenterDistance = fm.top / 2f + fm.bottom / 2f;
            paintMarkTextHeight = fm.bottom - fm.top;
        }
        if (paintMark == null) {
            paintMark = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintMark.setStyle(Paint.Style.FILL_AND_STROKE);
            paintMark.setStrokeCap(Paint.Cap.ROUND);
            // The mark fill is drawn with alpha 70 out of 255, so the page stays visible through
            // it.
            paintMark.setColor(Color.parseColor("#2400ff"));
            paintMark.setAlpha(70);
        }

    }

    private float toCenterDistance;

    private int imageViewHeight;

    /**
     * Converts dp to pixels with the screen density and truncates the result. For example, at
     * density 1.5, 7dp gives 10.5, which becomes 10.
     */
    public int dpToPx(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }


    /**
     * Loads a page image by URL with Glide, later on the UI thread. Success renders it and clears
     * isReload. A failed load or an exception sets isReload, so that lazyLoad retries initData.
     */
    private void loadImages(String imgUrl) {
        if (StringUtils.isBlank(imgUrl)) {
            return;
        }

        anchorImageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(mContext).asDrawable().load(imgUrl).into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Drawable drawable = resource;
                            renderPointDrawable(drawable);
                            isReload = false;
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            isReload = true;
                            super.onLoadFailed(errorDrawable);
                        }
                    });

                } catch (Exception e) {
                    isReload = true;
                    TLog.e("TouchLeanFragment 优化OOM", e.getMessage());
                }
            }
        });
    }
    /**
     * 停止录音
     */
    public void stopAnchorPlay(Anchor clickAnchor) {
        if (audioLoader != null) {
            audioLoader.stop();
            if(clickAnchor!=null&&markAnchors!=null&&StringUtils.equals("clickReadUnit",clickAnchor.type)){
                if(markAnchors.containsKey(clickAnchor.sequence)){
                    markAnchors.remove(clickAnchor.sequence);
                }

            }
            anchorImageView.postInvalidate();
        }
    }

    /**
     * Retries initData before the base lazy load when an earlier load failed.
     */
    @Override
    protected void lazyLoad() {
        if (isReload) {
            initData();
        }
        super.lazyLoad();
    }

    @Override
    public void toJh1StarPos(int pos) {
    }

    @Override
    public void toPos(int pos) {
    }

}
