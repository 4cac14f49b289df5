/*
 * Shows one page of a point-reading textbook and answers taps on it with audio, translations, or
 * word and grammar data. initBundle reads the page, book and touch mode; initWidget binds views
 * and registers a local broadcast receiver; initData loads the page's JSON configuration from the
 * unzipped package, or from the server when that read fails or is skipped, and then calls
 * loadTouchView. loadTouchView rebuilds pageParams for the current mode, sets the background
 * image, and renders it through renderPointDrawable, which builds the tap regions with
 * buildAnchors. A tap goes through onAnchorClick's permission, download and update gates before it
 * plays audio, shows a translation, or hands data to the SDK singleton. Continuous, repeat and
 * single-sentence reading state lives in the NewStandantPointAudioManager singleton, whose status
 * (1, 2, 3, or 0 for none) picks the branch on each tap and on each broadcast about the sentence
 * now playing.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.ResSortBookPageConfig;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.RespBookPageConfig.FileBean;
import com.minobex.ns.model.study.RespBookPageConfig.SrcClickReadBean;
import com.minobex.ns.model.study.RespBookPageConfig.TextBean;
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
import com.minobex.ns.ui.study.core.widget.dialog.LanguageDialog;
import com.minobex.ns.ui.study.core.widget.dialog.NewDownLoadDialog;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.fm.utils.FileUtils;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.ToastUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.EmptyLayout;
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
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 点读页面
 */
public class TouchLearnFragment extends BaseFragment implements AnchorImageView.OnAnchorClickListener, AnchorImageView.OnDrawAnchorListener, AnchorImageView.OnDrawAnchorAfterListener {
    private static final String CACHE_KEY = "su_touch_learn_";

    /**
     * 父布局
     */
    View root;

    /**
     * Error placeholder. It is hidden in initWidget and set to error type 4 in onFinish of every
     * server page-config request, so it runs after success and failure alike.
     */
    EmptyLayout emptyLayout;

    /**
     * 翻译布局
     */
    RelativeLayout rltrans;

    ImageView transClose;

    /**
     * 点读图
     */
    AnchorImageView anchorImageView;

    Bitmap go;

    /**
     * 当前的anchor点击操作模式
     */
    AnchorIvOperationMode anchorIvOM = AnchorIvOperationMode.CLICK;

    /**
     * 当前点读模式
     */
    private TouchTypeEnum touchTypeEnum = TouchTypeEnum.POINT;

    /**
     * 配置信息
     */
    RespBookPageConfig pageConfig;

    /**
     * 书籍配置信息
     */
    public RespBookConfig respBookConfig;

    /**
     * 全局组建LocalBroadcast管理器
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * 图片View高度
     */
    private int imageViewHeight;
    LanguageDialog languageDialog;

    /**
     * Describes the page shown: book id, page number, zip tag, module name and pager position. It
     * is read from the bundle and reassigned on every loadTouchView from NsData.buildPageConfig.
     * Its text-bean list is what every anchor.sequence indexes into.
     */
    public PageParams pageParams;

    /**
     * Each new download or update prompt replaces the previous reference in these fields.
     */
    private NewDownLoadDialog newDownLoadDialog;
    private NewUpdataDownLoadDialog newUpdataDownLoadDialog;

    /**
     * Pager position set by the host. Only its value when initWidget runs affects layout: on a
     * landscape tablet an even position aligns the image to the right edge and an odd one to the
     * left.
     */
    private int curentPos;//当前fragment的position

    /**
     * Owned-resource list parsed in getMyRes; isFree checks this page's book against it.
     */
    private RespMyBookList mMyRes;

    /**
     * Whether the user owns this book's point-reading resource. It starts from the value an
     * earlier getMyRes cached in shared preferences and is refreshed by each later successful
     * getMyRes.
     */
    private boolean mFree = false;

    /**
     * Module position limit for users without the resource. A book info whose getPos exceeds it is
     * refused in the popup handlers, so with a limit of 2 a module at position 2 plays and one at
     * position 3 only closes the popup.
     */
    private int mFreeModuleNo = 0;

    /**
     * Group label from the bundle. The keyword branch of onAnchorClick compares it with a fixed
     * label to choose the old XML word format.
     */
    private String groupName;
    /**
     * Set when a page-config request fails or the background image fails to load. lazyLoad reruns
     * initData while it is true, and a successful Glide load clears it.
     */
    private boolean isReload=false;

    public int getCurentPos() {
        return curentPos;
    }

    /**
     * Has a visible effect only if it is called before initWidget, because that is the only place
     * the value is read for layout.
     */
    public void setCurentPos(int curentPos) {
        this.curentPos =  curentPos;

    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Refetches ownership only after onAnchorClick has sent a no-permission broadcast
     * (isNeedReFresh) and only on one channel, so coming back to the page can update mFree and
     * mFreeModuleNo.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isNeedReFresh && ChannelUtils.getChanel().equals("TONGBUXUE")){
            getMyRes();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_su_touch;
    }

    /**
     * Exposes the per-page loader. initData replaces it on every run, so a reference held by a
     * caller can go stale.
     */
    public AudioLoader getAudioLoader() {
        return audioLoader;
    }

    public void setAudioLoader(AudioLoader audioLoader) {
        this.audioLoader = audioLoader;
    }

    /**
     * Reads the page, the book config and the touch mode from the bundle, the border and
     * translation toggles from AppContext, and the cached ownership values from shared
     * preferences. If the bundle is null, every field keeps its default, including touch mode
     * POINT.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            pageParams = (PageParams) bundle.getSerializable("bundle_res_obj");
            respBookConfig = (RespBookConfig) bundle.getSerializable("bundle_book_config");
            touchTypeEnum = (TouchTypeEnum) bundle.getSerializable("bundle_touch_type");
            try {
                // A failed read is swallowed. A failure on the first key leaves both toggles
                // false, and a failure on the second leaves showTrans false.
                showBorder = AppContext.getInstance().get("KEY_TOUCH_BOLDER", true);
                showTrans = AppContext.getInstance().get("KEY_TRANS", false);
            } catch (Exception e) {

            }

            groupName = bundle.getString("BUNDLE_GROUP_NAME");
            // Every page writes its group name to the same preference key, so the page initialized
            // last decides the stored value.
            SharedPreferencesUtils.setString(mContext, "diandu_groupname", groupName);
            // The current field values (false and 0) act as defaults when getMyRes has never
            // cached anything.
            mFree = SharedPreferencesUtils.getBoolean(mContext, "book_is_free", mFree);
            mFreeModuleNo = SharedPreferencesUtils.getInt(mContext, "book_module_no", mFreeModuleNo);
        }
    }

    /**
     * Shows translation text through broadcasts instead of the fragment's own panel. rltrans is
     * hidden, the text is sent, and then visible=true is sent. A null or empty argument becomes
     * the "no translation" placeholder.
     */
    public void showTranslate(String text) {
        String trans = text;
        if (StringUtils.isEmpty(text)) {
            trans = "暂无翻译";
        }
        rltrans.setVisibility(View.GONE);
        Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
        intent.putExtra("text", trans);
        UIHelper.sendBroadcast(getContext(), intent);

        Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
        intent1.putExtra("visible", true);
        UIHelper.sendBroadcast(getContext(), intent1);
    }

    /**
     * Popup from showAnimDialog. It is kept in a field so onPause can dismiss it, and each
     * showAnimDialog call overwrites it.
     */
    AlertDialog animRecordDialog;

    /**
     * Binds the views, sets the font on one channel, mirrors the image alignment on landscape
     * tablets, and registers the receiver that drives most later updates. The receiver is
     * unregistered in onDestroy, and only when mContext is non-null.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        emptyLayout = root.findViewById(R.id.error_layout);
        emptyLayout.setVisibility(View.GONE);
        anchorImageView = root.findViewById(R.id.anchorImageView);
        rltrans = root.findViewById(R.id.rl_trans);
        transClose = root.findViewById(R.id.t_close);
        tvTransText = root.findViewById(R.id.touch_trans);
        // The rl_trans view is bound to both rltrans and transRelativeLayout, so hiding either
        // field hides the same view.
        transRelativeLayout = root.findViewById(R.id.rl_trans);
        yingTv = root.findViewById(R.id.ying_data);
        yiTv = root.findViewById(R.id.yi_data);
        // A failure to load the font asset is swallowed, and yiTv keeps its default typeface.
        try {
            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE")) {
                Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "aaaa.ttf");
                yiTv.setTypeface(typeFace);
            }
        } catch (Exception e) {

        }
        this.root = root.findViewById(R.id.root);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        // Only a landscape tablet gets the alignment rule. Phones and portrait tablets keep the
        // rule from the layout file.
        if (XAPPdeviceUtil.isTabletDevice(mContext) && XAPPdeviceUtil.isLandscrope(mContext)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorImageView.getLayoutParams();

            if (curentPos % 2 == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            anchorImageView.setLayoutParams(layoutParams);
        }
        // The filter goes to LocalBroadcastManager, so only broadcasts sent inside this process
        // through that manager reach mReceiver.
        IntentFilter filter = new IntentFilter("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
        filter.addAction("com.minobex.ns.ui.bookdetail.refresh.prevPage");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
        filter.addAction("com.minobex.ns.ui.touch.other.selected");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview");

        // Every page fragment registers its own receiver, so all pages in a pager get each
        // broadcast. Handlers meant for one page first compare the page number or position.
        localBroadcastManager.registerReceiver(mReceiver, filter);
        // A tap on the root outside the image drops the translation highlight.
        // cleanTranslateAnchor does the clearing here, because cleanBottomTranslateAnchor has an
        // empty body.
        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanBottomTranslateAnchor();
                cleanTranslateAnchor(translateAnchor);
            }
        });
    }

    private RelativeLayout transRelativeLayout;
    private TextView tvTransText;
    private TextView yingTv, yiTv;

    /**
     * Loads the page configuration and triggers rendering. For modules whose name does not contain
     * "Star", the config JSON is read from the local package with ResUNZip. If that read is
     * skipped, throws, or the module is Star, the page is fetched from the server, with a separate
     * endpoint for the jh1_V2 Star case. On success, sort data is merged, loadTouchView renders
     * the page, and point-audio parameters are registered.
     */
    @Override
    public void initData() {
        // The old loader is stopped and released because initData runs again on the refresh
        // broadcast, on lazyLoad retries and from setCoinuteReadData. Without this, each rerun
        // would leave an orphaned player.
        if (audioLoader != null) {
            audioLoader.stopAndRelease();
        }
        audioLoader = new AudioLoader();
        // Registers the new loader with the shared player manager, which onAnchorClick later asks
        // to pause every other page's loader.
        AudioplayerManager.instance().addAudioLoader2(audioLoader);
        if (pageParams != null && pageParams.getBookId() != null) {
            // A null module name also skips the local read and leaves pageConfig as it was.
            if (pageParams.getModuleName() != null && !pageParams.getModuleName().contains("Star")) {
                try {
                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                    Object obj;
                    String localPath = bookInfo.getLocalPathWithoutExt();
                    // If the book info has an empty local path, the package is looked up under the
                    // download root as <root>/<bookId>/<zipTag>. Otherwise the stored path is used
                    // as it is.
                    if (bookInfo != null && StringUtils.isEmpty(bookInfo.getLocalPathWithoutExt())) {
                        obj = ResUNZip.getRes(DlManager.getInstance().getDownLoadPath() + File.separator + pageParams.getBookId() + File.separator + pageParams.getZipTag(), UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo());
                    } else {
                        obj = ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo());
                    }
                    // The resource call returns Object, and the cast expects a JSON string. A
                    // failed cast or parse is caught below, which nulls pageConfig and leads to
                    // the network fallback.
                    pageConfig = JSON.parseObject((String) obj, RespBookPageConfig.class);
                    // Book ids containing "sh" skip both the sort-data merge and the point-audio
                    // registration.
                    if (pageParams != null && pageParams.getPageNo() != null && !pageParams.getBookId().contains("sh")) {
                        setSortData(bookInfo);
                    }
                    loadTouchView();
                    if (!pageParams.getBookId().contains("sh") && bookInfo != null) {
                        PointAudioParams pointAudioParams = new PointAudioParams(pageParams, bookInfo, pageConfig);
                        // The point-audio parameters are keyed by getRealNo in the shared manager,
                        // one entry per page.
                        NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(), pointAudioParams);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pageConfig = null;
                }
            }

            // Network fallback. It is reached when the local read threw or was skipped and no
            // earlier config remains.
            if (pageConfig == null) {
                if (pageParams.getBookId().equals("jh1_V2") && pageParams.getModuleName().contains("Star")) {
                    NsApi.getJh1PageConfig(mContext, pageParams.getBookId(), pageParams.getPageNo(), new TextHandler(mContext) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
                            // Base handling runs only while the fragment is attached. When isQuit
                            // reports true, the hosting activity is finished instead, again only
                            // while attached.
                            if (isAdded()) {
                                super.onSuccess(statusCode, headers, rawJsonData);
                            }
                            if (!isQuit()) {
                                try {
                                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                                    // The server response replaces pageConfig. Unlike the local
                                    // path, the sort merge here runs for every book id.
                                    pageConfig = JSON.parseObject(rawJsonData, RespBookPageConfig.class);
                                    if (pageParams != null && pageParams.getPageNo() != null) {
                                        setSortData(bookInfo);
                                    }
                                    loadTouchView();
                                    PointAudioParams pointAudioParams = new PointAudioParams(pageParams, bookInfo, pageConfig);
                                    NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(), pointAudioParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (isAdded()) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                            // The failure only marks the page for a retry on the next lazyLoad.
                            // Nothing is shown at this point, and onFinish still switches
                            // emptyLayout to error type 4.
                            isReload=true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            emptyLayout.setErrorType(4);
                        }
                    });
                }else{
                    NsApi.getPageConfig(mContext, pageParams.getBookId(), pageParams.getPageNo(), new TextHandler(mContext) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
                            if (isAdded()) {
                                super.onSuccess(statusCode, headers, rawJsonData);
                            }
                            if (!isQuit()) {
                                try {
                                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                                    pageConfig = JSON.parseObject(rawJsonData, RespBookPageConfig.class);
                                    if (pageParams != null && pageParams.getPageNo() != null) {
                                        setSortData(bookInfo);
                                    }
                                    loadTouchView();
                                    PointAudioParams pointAudioParams = new PointAudioParams(pageParams, bookInfo, pageConfig);
                                    NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(), pointAudioParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (isAdded()) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                            isReload=true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            emptyLayout.setErrorType(4);
                        }
                    });
                }

            } else {
                // This branch runs with a non-null config. Star modules skip the local read, so
                // for jh1_V2 Star pages that config can only come from an earlier initData, and
                // the page is fetched again to replace it. Other books need no request here.
                if (pageParams.getBookId().equals("jh1_V2") && pageParams.getModuleName().contains("Star")) {

                    NsApi.getJh1PageConfig(mContext, pageParams.getBookId(), pageParams.getPageNo(), new TextHandler(mContext) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
                            if (isAdded()) {
                                super.onSuccess(statusCode, headers, rawJsonData);
                            }
                            if (!isQuit()) {
                                try {
                                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                                    pageConfig = JSON.parseObject(rawJsonData, RespBookPageConfig.class);
                                    if (pageParams != null && pageParams.getPageNo() != null) {
                                        setSortData(bookInfo);
                                    }
                                    loadTouchView();
                                    PointAudioParams pointAudioParams = new PointAudioParams(pageParams, bookInfo, pageConfig);
                                    NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(), pointAudioParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (isAdded()) {
                                    ((Activity) mContext).finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                            isReload=true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            emptyLayout.setErrorType(4);
                        }
                    });
                }

            }
        }
    }

    /**
     * Shows the listen/animation popup once per fragment, for the first clickReadUnit anchor in
     * the map's iteration order. It resolves that anchor's audio from the local package. It then
     * looks in the page menu for an entry whose PlayAudio item names the same file, and if that
     * entry has a PlayFlash item, the flash name becomes the animation. An exception moves on to
     * the next clickReadUnit anchor and leaves the shown flag unset.
     */
    public void showFirstAnimDailog() {
        // Returns when the popup was already shown or the view holds no anchors.
        if (hasShowAnimDialog || !(anchorImageView.getAnchors() != null && anchorImageView.getAnchors().size() > 0)) {
            return;
        }
        for (Integer key : anchorImageView.getAnchors().keySet()) {
            Anchor anchor = anchorImageView.getAnchors().get(key);
            if (StringUtils.equals("clickReadUnit", anchor.type)) {
                BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());

                try {
                    // Package path: the download location for the book URL, then "/", then the zip
                    // tag. onAnchorClick uses the same shape.
                    String localPath = DlManager.getInstance(mContext).getDownLoadLocPath(bookInfo.getUrl()) + "/" + pageParams.getZipTag();
                    // anchor.sequence indexes pageParams' text-bean list. The bean's text is the
                    // audio file name passed to the resource lookup.
                    String audioPath = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "audio", pageParams.getTextBean().get(anchor.sequence).getText());
                    String audioFileName = pageParams.getTextBean().get(anchor.sequence).getText();
                    List<TextBean> menuList = pageConfig.getMenu();
                    if (menuList != null && menuList.size() > 0) {
                        int findMenuIndex = -1;
                        // The break leaves only the inner loop, so the outer loop keeps scanning
                        // and the last matching menu entry wins.
                        for (int i = 0; i < menuList.size(); i++) {
                            TextBean bean = menuList.get(i);
                            if (bean.getItem() != null && bean.getItem().size() > 0) {
                                List<FileBean> items = bean.getItem();
                                for (int j = 0; j < items.size(); j++) {
                                    FileBean fileBean = items.get(j);
                                    //通过文件名判断显示那个
                                    if (fileBean.getAction().equals("PlayAudio") && (fileBean.getFile()).equals(audioFileName)) {
                                        findMenuIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                        if (findMenuIndex != -1) {
                            TextBean bean = menuList.get(findMenuIndex);
                            List<FileBean> items = bean.getItem();
                            String playFlashName = null;
                            for (int j = 0; j < items.size(); j++) {
                                FileBean fileBean = items.get(j);
                                // The first PlayFlash item in the matched entry decides the
                                // animation. Its .jpg name is turned into .swf, so "u1.jpg"
                                // becomes "u1.swf".
                                if (fileBean.getAction().equals("PlayFlash")) {
                                    playFlashName = StringUtils.replace(fileBean.getFile(), ".jpg", ".swf");
                                    break;
                                }
                            }
                            if (playFlashName != null) {
                                showAnimDialogforFirst(anchor, audioPath, audioFileName, playFlashName, true);
                            } else {
                                showAnimDialogforFirst(anchor, audioPath, audioFileName, null, false);
                            }
                        } else {
                            showAnimDialogforFirst(anchor, audioPath, audioFileName, null, false);
                        }
                    } else {
                        showAnimDialogforFirst(anchor, audioPath, audioFileName, null, false);
                    }
                    // The flag is set only after a popup was built. A page whose clickReadUnit
                    // anchors all throw can try again on the next show.anim.view broadcast.
                    hasShowAnimDialog = true;
                    return;
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Once-per-instance guard for showFirstAnimDailog; nothing in this class resets it.
     */
    private boolean hasShowAnimDialog = false;

    /**
     * Builds the popup for the first paragraph. The single-button layout is used on one channel or
     * when playFlashName is null, and the two-button layout otherwise. The listen button runs the
     * permission and download gates and then broadcasts a playaudio request, which this class's
     * own receiver turns into playParagraphAudio. The animation button broadcasts playanim, which
     * the receiver forwards as an animation-detail broadcast.
     */
    public void showAnimDialogforFirst(final Anchor anchor, final String audioFilePath, final String audioFileName, final String playFlashName, boolean hasAnim) {
        View view = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.custom_alert_dialog);

        TextView textViewListen = null, textViewAnim = null;
        if (ChannelUtils.getCHANNEL().equals("HENAN")) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view2_old, null);
            textViewListen = view.findViewById(R.id.tv_listen);
        } else {
            if (playFlashName != null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view_old, null);
                textViewListen = view.findViewById(R.id.tv_listen);
                textViewAnim = view.findViewById(R.id.tv_anim);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view2_old, null);
                textViewListen = view.findViewById(R.id.tv_listen);
            }
        }

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        textViewListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //试听
                if ((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) || ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("HENAN") || ChannelUtils.getCHANNEL().equals("ALIYUN")) && !mFree)) {
                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                    if (FileUtils.checkIsFreeModule(bookInfo, mFreeModuleNo)) {
                        UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                        intent.putExtra("sourceType", "tongbuxue");
                        intent.putExtra("bookId", respBookConfig.getBookid());
                        UIHelper.sendBroadcast(mContext, intent);
                        Log.e("sdkmessage", "点读  无权益");
                        Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound");
                        UIHelper.sendBroadcast(mContext, intent1);
                        dialog.dismiss();
                        return;
                    }
                }
                // Download gate: if the book's package is not on disk, the download dialog
                // replaces the popup and nothing plays.
                if (pageParams != null) {
                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                    if (!DlManager.getInstance(mContext).checkFileDownLoad(bookInfo.getUrl())) {
                        newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
                        showDialog(newDownLoadDialog);
                        dialog.dismiss();
                        return;
                    }
                }

                // With the resource owned, the path is broadcast directly, and the analytics call
                // records the path together with the book id.
                if (mFree) {
                    Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                    i.putExtra("voicepath", audioFilePath);
                    i.putExtra("type", "playaudio");
                    UIHelper.sendBroadcast(mContext, i);
                    dialog.dismiss();
                    try {
                        // Analytics failures are logged and ignored, so they cannot block
                        // playback.
                        UniNseSDK.getInstance().dotDatalog(mContext, "听录音", "课文点读", audioFilePath + ":::" + respBookConfig.getBookid());
                    } catch (Exception e) {
                        Log.d("log_error", String.valueOf(e.getMessage()));
                    }
                } else {
                    // Without the resource, books whose id starts with "sh" play only when their
                    // zip tag starts with "0_". Other books play only when their module position
                    // is within mFreeModuleNo: with a limit of 1, position 1 plays and position 2
                    // just closes the popup.
                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                    if (bookInfo.getBookId().startsWith("sh")) {
                        if (bookInfo.getZipTag().startsWith("0_")) {
                            Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                            i.putExtra("voicepath", audioFilePath);
                            i.putExtra("type", "playaudio");
                            UIHelper.sendBroadcast(mContext, i);
                            try {
                                UniNseSDK.getInstance().dotDatalog(mContext, "听录音", "课文点读", audioFilePath);
                            } catch (Exception e) {
                                Log.d("log_error", String.valueOf(e.getMessage()));
                            }
                        }
                        dialog.dismiss();
                    } else {
                        if (bookInfo.getPos() > mFreeModuleNo) {
                            dialog.dismiss();
                        } else {
                            Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                            i.putExtra("voicepath", audioFilePath);
                            i.putExtra("type", "playaudio");
                            UIHelper.sendBroadcast(mContext, i);
                            dialog.dismiss();
                            try {
                                UniNseSDK.getInstance().dotDatalog(mContext, "听录音", "课文点读", audioFilePath + ":::" + respBookConfig.getBookid());
                            } catch (Exception e) {
                                Log.d("log_error", String.valueOf(e.getMessage()));
                            }
                        }
                    }
                }
            }
        });
        // The animation button exists only in the two-button layout. It runs the same download
        // gate and ownership rules as listening, but not the SDK permission check.
        if (textViewAnim != null) {
            textViewAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageParams != null) {
                        BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                        if (!DlManager.getInstance(mContext).checkFileDownLoad(bookInfo.getUrl())) {
                            newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
                            showDialog(newDownLoadDialog);
                            dialog.dismiss();
                            return;
                        }
                    }

                    if (mFree) {
                        Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                        i.putExtra("type", "playanim");
                        i.putExtra("playflashname", playFlashName);
                        i.putExtra("audioname", audioFileName);
                        UIHelper.sendBroadcast(mContext, i);
                        dialog.dismiss();
                        try {
                            UniNseSDK.getInstance().dotDatalog(mContext, "看动画", "课文点读", respBookConfig.getBookid() + "::" + playFlashName + "::" + audioFileName);
                        } catch (Exception e) {
                            Log.d("log_error", String.valueOf(e.getMessage()));
                        }
                    } else {
                        BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                        if (bookInfo.getBookId().startsWith("sh")) {
                            if (bookInfo.getZipTag().startsWith("0_")) {
                                Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                                i.putExtra("type", "playanim");
                                i.putExtra("playflashname", playFlashName);
                                i.putExtra("audioname", audioFileName);
                                UIHelper.sendBroadcast(mContext, i);
                                dialog.dismiss();
                                try {
                                    UniNseSDK.getInstance().dotDatalog(mContext, "看动画", "课文点读", respBookConfig.getBookid() + "::" + playFlashName + "::" + audioFileName);
                                } catch (Exception e) {
                                    Log.d("log_error", String.valueOf(e.getMessage()));
                                }
                            } else {
                                dialog.dismiss();
                            }
                        } else {
                            if (bookInfo.getPos() > mFreeModuleNo) {
                                dialog.dismiss();
                            } else {
                                Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                                i.putExtra("type", "playanim");
                                i.putExtra("playflashname", playFlashName);
                                i.putExtra("audioname", audioFileName);
                                UIHelper.sendBroadcast(mContext, i);
                                dialog.dismiss();
                                try {
                                    UniNseSDK.getInstance().dotDatalog(mContext, "看动画", "课文点读", respBookConfig.getBookid() + "::" + playFlashName + "::" + audioFileName);
                                } catch (Exception e) {
                                    Log.d("log_error", String.valueOf(e.getMessage()));
                                }
                            }
                        }
                    }
                }
            });
        }

        // The window feature and flags are set before show(). A no-title feature requested after
        // show would not apply.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        // The popup's top-left is the anchor's top-left in image coordinates, shifted by the image
        // view's position on screen. With gravity LEFT|TOP, x and y are offsets from the screen's
        // top-left.
        int[] location = new int[2];
        anchorImageView.getLocationOnScreen(location);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setDimAmount(0f);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        int lpx;
        int lpy;
        // On phones and portrait tablets the top is divided by the view scale; portrait tablets
        // also move 10 dp down and 7 dp right. Landscape tablets use the top unscaled plus 10 dp.
        // For example, anchor.top 300 at scale 1.5 on a phone gives y 200.
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            lpx = (int) anchor.left;
            if (!XAPPdeviceUtil.isLandscrope(mContext)) {
                lpy = (int) ((int) anchor.top * (1F / anchorImageView.getScale()) + dpToPx(10));
                lpx += dpToPx(7);
            } else {
                lpy = (int) anchor.top + dpToPx(10);
            }
        } else {
            lpx = (int) anchor.left;
            lpy = (int) (anchor.top * (1F / anchorImageView.getScale())); // 新位置Y坐标
        }

        // Zero or negative values clamp to 0, and a positive y gets one more dp. The phone example
        // above ends at 200 + dpToPx(1) + the view's screen y.
        lp.x = lpx <= 0 ? 0 : lpx;
        lp.y = lpy > 0 ? lpy + dpToPx(1) : 0;
        int locationY = location[1];
        int locationX = location[0];
        // A tablet image view that reports screen x 0 gets a fixed 40-pixel offset instead.
        if (XAPPdeviceUtil.isTabletDevice(mContext) && locationX == 0) {
            locationX = 40;
        }
        lp.x += locationX;
        lp.y += locationY;
        lp.width = dpToPx(80);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Per-page player for sentence taps. It is created in initData, stopped on rebuilds and mode
     * changes, and released in onDestroy.
     */
    private AudioLoader audioLoader;

    /**
     * Last clickReadUnit anchor tapped. playParagraphAudio marks it while the paragraph plays.
     * showFirstAnimDailog does not set it, so that popup plays with no mark unless a paragraph was
     * tapped earlier.
     */
    private Anchor paragraphAnchor;

    /**
     * Called from the change.sound broadcast; a null loader is ignored.
     */
    public void changeAudioSpeed() {
        if (audioLoader != null) {
            audioLoader.changeAudioSpeed();
        }
    }

    /**
     * Anchor last played or selected for reading. stopAnchorPlay uses it to drop a paragraph mark,
     * and repeat mode sets it to null when a start point is chosen.
     */
    private Anchor anchorPre;

    /**
     * Fetches the user's books. It acts only when the response text contains "visiable": it parses
     * the response, recomputes mFree for this page's book, reads the module limit from the
     * point-reading slot of getDefaultX, and caches both values in shared preferences for pages
     * created later. A parse error shows a toast asking the user to log in again. A failure is
     * sent to the SDK action log with the status code and exception text.
     */
    private void getMyRes() {
        NsApi.getMyBooks(mContext, new TextHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
                if (isAdded()) {
                    super.onSuccess(statusCode, headers, rawJsonData);
                }
                TLog.log("getMyRes-->" + rawJsonData);
                if (!isQuit() && rawJsonData != null) {
                    try {
                        if (rawJsonData.contains("visiable")) {
                            mMyRes = JSON.parseObject(rawJsonData, RespMyBookList.class);
                            mFree = isFree(pageParams.getBookId());
                            // The slot is indexed by StudyTypeEnum.POINT.getIndex(). A null entry
                            // throws on unboxing into the catch below, so neither value is cached.
                            mFreeModuleNo = (Integer) mMyRes.getDefaultX().get(StudyTypeEnum.POINT.getIndex());
                            SharedPreferencesUtils.setBoolean(mContext, "book_is_free", mFree);
                            SharedPreferencesUtils.setInt(mContext, "book_module_no", mFreeModuleNo);
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "数据解析错误，请重新登录", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                super.onFailure(statusCode, headers, rawJsonData, throwable);
                if (mContext != null && throwable != null) {
                    try {
                        UniNseSDK.getInstance().uploadInitSdkActionLog(mContext, "ucenter/api/v1/user/hasapp.nse", "statusCode:" + statusCode + ":errordata:" + throwable.toString() + ":::" + throwable.getMessage());
                    } catch (Exception e) {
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
     * Closes the paragraph popup so it does not stay open over a page that is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (animRecordDialog != null) {
            animRecordDialog.dismiss();
        }
    }

    /**
     * Commas are stripped from the book id before the lookup, so "ab,1" is checked as "ab1".
     */
    private boolean isFree(String bookId) {
        return NsData.hasBookRes(StringUtils.replace(bookId, ",", ""), mMyRes, StudyTypeEnum.POINT);
    }

    /**
     * Saves the root size only once layout has given it non-zero values, both to the SDK singleton
     * and to preferences under rootWidth and rootHeight.
     */
    public void saveRootWidthHeight() {
        if (root != null && root.getWidth() != 0) {
            UniNseSDK.getInstance().setRootwidth(root.getWidth());
            SharedPreferencesUtils.setInt(mContext, "rootWidth", root.getWidth());
        }
        if (root != null && root.getHeight() != 0) {
            UniNseSDK.getInstance().setRootwidth(root.getHeight());
            SharedPreferencesUtils.setInt(mContext, "rootHeight", root.getHeight());
        }
    }

    /**
     * 加载点读页面
     */
    private void loadTouchView() {
        // Full page rebuild. It runs after every config load and on the mode, translation,
        // refresh, refresh.view and other-page broadcasts. It stops audio and clears anchors, sets
        // the tap mode, rebuilds pageParams from pageConfig, and then loads the background.
        // Anchors are built only inside renderPointDrawable, once the drawable's height is known.
        Log.d("openbookx", "loadTouchView");
        resetTouchView();
        convertAnchorType();
        // The old text-bean list is dropped before NsData.buildPageConfig rebuilds pageParams for
        // the current touch mode and the isJuniorHigh flag.
        pageParams.setTextBean(null);
        pageParams = NsData.buildPageConfig(pageParams, pageConfig, touchTypeEnum, isJuniorHigh());
        if (null == pageParams) {
            Log.d("openbookx", "loadTouchView111:数据有误差");
        }
        setPaintColor();
        anchorImageView.setOnAnchorClickListener(this);
        anchorImageView.setOnDrawAnchorListener(this);
        anchorImageView.setOnDrawAnchorAfterListener(this);
        // A tap on the image away from an anchor drops translation marks and passes the tap and
        // its percentages to the view's own handler.
        anchorImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y, float xPercentage, float yPercentage) {
                //点击空白部分恢复所有状态
                cleanBottomTranslateAnchor();
                cleanTranslateAnchor(translateAnchor);
                anchorImageView.disposeEvent(x, y, xPercentage, yPercentage);
            }
        });
        // Repeat-range markers are reset on every rebuild. The tab.refresh.reread broadcast
        // restores them from the audio manager.
        anchorImageView.setReReadStartClickAnchor(null);
        anchorImageView.setReReadEndClickAnchor(null);
        // The listener removes itself after the first layout pass, so each loadTouchView saves the
        // root size once.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                saveRootWidthHeight();
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
        // A downloaded book renders from the package: the first background file of pageConfig is
        // read as bytes and decoded. Star modules still load getBgUrl through Glide. Any
        // exception, including a missing background list, also falls back to getBgUrl.
        final BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
        if (bookInfo != null && DlManager.getInstance(mContext).checkFileDownLoad(bookInfo.getUrl())) {
            // View.post queues the work on the main thread and holds it until the view is
            // attached.
            anchorImageView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = ImageUtils.Bytes2Bimap((byte[]) ResUNZip.getRes(bookInfo.getLocalPathWithoutExt(), UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "page", ((FileBean) pageConfig.getBackground().get(0)).getFile()));
                        // When mContext is null, the fragment's own resources are used to build
                        // the drawable.
                        Resources resources;
                        if (TouchLearnFragment.this.mContext == null) {
                            resources = TouchLearnFragment.this.getResources();
                        } else {
                            resources = TouchLearnFragment.this.mContext.getResources();
                        }
                        if (pageParams != null && pageParams.getModuleName().contains("Star")) {
                            Log.d("openbookx", "tl222:" + pageParams.getBgUrl());
                            loadImages(pageParams.getBgUrl());
                        } else {
                            if (null != resources) {
                                BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                                renderPointDrawable(drawable);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d("openbookx", "tl11111:数据");
                        if (pageParams != null) {
                            loadImages(pageParams.getBgUrl());
                        }
                    }
                }
            });
        } else {
            Log.d("openbookx", "tl1:数据");
            if (pageParams != null) {
                Log.d("openbookx", "tl00000000:" + pageParams.getBgUrl());
                loadImages(pageParams.getBgUrl());
            }
        }
    }


    /**
     * POINT and TRANSLATE use the same four-colour setting, while KEYWORDS and LANGUAGE each use
     * one colour.
     */
    public void setPaintColor() {
        switch (touchTypeEnum) {
            case POINT:
                anchorImageView.setPaintColor("#217263FF", "#1A7263FF", "#2400AEFF", "#7263FF");
                break;
            case TRANSLATE:
                anchorImageView.setPaintColor("#217263FF", "#1A7263FF", "#2400AEFF", "#7263FF");
                break;
            case KEYWORDS:
                anchorImageView.setPaintColor("#ff3300");
                break;
            case LANGUAGE:
                anchorImageView.setPaintColor("#00cc66");
                break;
        }
    }

    /**
     * Reads a boolean stored under the key group_name, false by default, for
     * NsData.buildPageConfig.
     */
    private boolean isJuniorHigh() {
        return SharedPreferencesUtils.getBoolean(mContext, "group_name", false);
    }

    /**
     * Sets the image and builds anchors sized to it. imageViewHeight is root's height capped at
     * the drawable's intrinsic height, so a 1600 px root with a 1200 px image gives 1200. Every
     * anchor coordinate is scaled against this value, so it must be set before buildAnchors runs.
     */
    private void renderPointDrawable(Drawable drawable) {
        imageViewHeight = root.getHeight();
        if (imageViewHeight > drawable.getIntrinsicHeight()) {
            imageViewHeight = drawable.getIntrinsicHeight();
        }
        anchorImageView.setImageDrawable(drawable);
        treeAnchorMap = buildAnchors();
        anchorImageView.setAnchors(treeAnchorMap);
        anchorImageView.setIShowClickableAnchor(true);
    }

    /**
     * Last map built by buildAnchors. The reread handler searches it by sequence, even when the
     * view still holds an older map.
     */
    TreeMap<Integer, Anchor> result = null;

    /**
     * Set of point beans already scaled into view coordinates, compared by identity. Two distinct
     * beans with equal fields are each converted, and the same bean is never converted twice. The
     * set is not cleared on rebuild, so a bean kept across rebuilds keeps the scale from its first
     * conversion.
     */
    private final Set<RespBookPageConfig.PointBean> convertedPointBeans = Collections.newSetFromMap(new IdentityHashMap<RespBookPageConfig.PointBean, Boolean>());

    /**
     * 构建/生成 点读区域
     *
     * @return
     */
    private TreeMap<Integer, Anchor> buildAnchors() {
        // Turns each text bean into an Anchor keyed by its index in the list. That index becomes
        // anchor.sequence, which is how taps find the bean again with getTextBean().get(sequence).
        // Config coordinates pass through NsData.convertWidth and convertHeight with
        // imageViewHeight, half the configured book width, and the book height.
        result = new TreeMap<>();
        if (pageParams.getTextBean() == null) {
            return result;
        }

        // For jh books in POINT mode, the click-read list prepared by setSortData replaces the
        // text beans, so sequences then index into that list.
        if (mClickReadList != null && pageParams.getBookId().contains("jh") && touchTypeEnum.equals(TouchTypeEnum.POINT)) {
            pageParams.setTextBean(mClickReadList);
        }

        if (pageParams != null && pageParams.getTextBean() != null && pageParams.getTextBean().size() > 0) {
            for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                TextBean textBean = pageParams.getTextBean().get(i);
                float left, right, top, bottom;
                // Both branches compute the same rectangle. The type matters only for which Anchor
                // constructor is chosen below.
                if (textBean.getType().equals("clickReadUnit")) {
                    left = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getX());
                    right = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getX() + textBean.getWidth());

                    top = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getY());
                    bottom = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getY() + textBean.getHeight());
                } else {
                    left = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getX());
                    right = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getX() + textBean.getWidth());

                    top = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getY());
                    bottom = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), textBean.getY() + textBean.getHeight());
                }

                // getPoint holds rectangles separated by semicolons, each written as
                // x,y,width,height. Each is converted and written back as left,right,top,bottom,
                // so "10,20,30,40" becomes the converted values of 10, 40, 20 and 60. A part with
                // fewer than four numbers throws out of buildAnchors.
                String pointString = textBean.getPoint();
                String pointStringConvert = null;

                if (pointString != null && !StringUtils.isEmpty(pointString)) {
                    String[] pointArray = pointString.split(";");
                    if (pointArray != null && pointArray.length > 0) {
                        for (int k = 0; k < pointArray.length; k++) {
                            String point = pointArray[k];
                            String[] pointPar = point.split(",");
                            float leftPointConvert = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), Float.parseFloat(pointPar[0]));
                            float rightPointConvert = NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), Float.parseFloat(pointPar[0]) + Float.parseFloat(pointPar[2]));

                            float topPointConvert = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), Float.parseFloat(pointPar[1]));
                            float bottomPointConvert = NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), Float.parseFloat(pointPar[1]) + Float.parseFloat(pointPar[3]));
                            if (pointStringConvert != null) {
                                pointStringConvert = pointStringConvert + ";" + leftPointConvert + "," + rightPointConvert + "," + topPointConvert + "," + bottomPointConvert;
                            } else {
                                pointStringConvert = leftPointConvert + "," + rightPointConvert + "," + topPointConvert + "," + bottomPointConvert;
                            }
                        }
                    }
                }

                // "矩形" rectangles are skipped on one channel, and clickReadUnit anchors are
                // skipped when the SDK hides them. Any other type becomes a point-bean anchor only
                // if it has point beans, and is also skipped on that one channel.
                if (StringUtils.equals("矩形", textBean.getType())) {
                    if (!ChannelUtils.getCHANNEL().equals("HENAN")) {
                        Anchor anchor = new Anchor(i, left, right, top, bottom, i, showBorder, pageParams, pointStringConvert);
                        result.put(i, anchor);
                    }
                } else if (StringUtils.equals("clickReadUnit", textBean.getType())) {
                    if (!UniNseSDK.getUniNseSDK().isHideSunList()) {
                        Anchor anchor = new Anchor(textBean.getType(), i, left, right, top, bottom, i, showBorder, pageParams, pointStringConvert);
                        result.put(i, anchor);
                    }
                } else {
                    if (!ChannelUtils.getCHANNEL().equals("HENAN")) {
                        if (CollectionUtils.isNotEmpty(textBean.getPointBeans())) {
                            for (RespBookPageConfig.PointBean pointBean : textBean.getPointBeans()) {
                                // Point beans are converted in place, once each, so the beans
                                // inside pageParams hold view coordinates afterwards.
                                if (convertedPointBeans.add(pointBean)) {
                                    pointBean.setX(NsData.convertWidth(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), pointBean.getX()));
                                    pointBean.setY(NsData.convertHeight(imageViewHeight, respBookConfig.getWidth() / 2, respBookConfig.getHeight(), pointBean.getY()));
                                }
                            }
                            Anchor anchor = new Anchor(textBean.getType(), textBean.getPointBeans(), i, showBorder, pageParams, pointStringConvert);
                            result.put(i, anchor);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stops page audio and clears marks, the view's anchors and its click state, so no highlight
     * from the previous mode or config survives the rebuild.
     */
    private void resetTouchView() {
        if (audioLoader != null) {
            audioLoader.stop();
        }
        if (markAnchors != null) {
            markAnchors.clear();
        }
        if (anchorImageView.getAnchors() != null) {
            anchorImageView.getAnchors().clear();
        }
        anchorImageView.cleanAllClick();
    }

    /**
     * Maps the touch mode to tap handling: POINT plays (CLICK), TRANSLATE marks and translates
     * (MARK), and KEYWORDS and LANGUAGE show word or grammar data (SHOW). markAnchors is created
     * on first use in each case, so later code can use it without a null check.
     */
    private void convertAnchorType() {
        switch (touchTypeEnum) {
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

        }
    }

    /**
     * Translucent fill that onDrawAnchorAfter uses to shade marked anchors; initDrawTagAnchor
     * creates it on first use.
     */
    private Paint paintMark;

    /**
     * Anchors currently marked, keyed by sequence: the translated anchor in MARK mode, or the
     * playing paragraph. It stays null until convertAnchorType first runs.
     */
    TreeMap<Integer, Anchor> markAnchors;
    TreeMap<Integer, Anchor> treeAnchorMap = new TreeMap<Integer, Anchor>();

    /**
     * anchor绘制
     *
     * @param anchor
     * @param rectF
     * @param centreX
     * @param centreY
     * @param canvas
     */
    @Override
    public void onDrawAnchor(Anchor anchor, RectF rectF, float centreX, float centreY, Canvas canvas) {
    }

    /**
     * Creates the marking paints and sizes on first draw. Each block checks its own field, so
     * repeated calls from onDrawAnchorAfter only pay for the checks. Sizes go through the view's
     * dpToPx, so they follow screen density.
     */
    public void initDrawTagAnchor() {
        // 区域标记设置参数
        if (paintMarkTextBackRadius <= 0) {
            paintMarkTextBackRadius = anchorImageView.dpToPx(7);
        }
        // padding
        if (paintMarkTextBackPadding <= 0) {
            paintMarkTextBackPadding = anchorImageView.dpToPx(7);
        }
        // margin
        if (paintMarkTextBackMargin <= 0) {
            paintMarkTextBackMargin = anchorImageView.dpToPx(20);
        }
        // 标记背景画笔
        if (paintMarkTextBack == null) {
            paintMarkTextBack = new Paint();
            // 画笔的颜色
            paintMarkTextBack.setColor(Color.WHITE);
            // 填充样式
            paintMarkTextBack.setStyle(Paint.Style.FILL);
            // 设置抗锯齿模式
            paintMarkTextBack.setAntiAlias(true);
            // 设置阴影
            paintMarkTextBack.setShadowLayer(10.0f, 5.0f, 5.0f, 0xffcccccc);
        }

        // 标记文本画笔
        if (paintMarkText == null) {
            paintMarkText = new TextPaint();
            // 字体的颜色
            paintMarkText.setColor(Color.BLACK);
            // 字体的大小
            paintMarkText.setTextSize(anchorImageView.dpToPx(11));
            // 绘画的样式
            paintMarkText.setStyle(android.graphics.Paint.Style.FILL);
            // 绘制文字时的对齐方式
            paintMarkText.setTextAlign(android.graphics.Paint.Align.CENTER);
            // toCenterDistance is the offset from the baseline to the middle of the text. With top
            // -12 and bottom 3 it is -4.5, so drawing at centreY minus it centres the text. The
            // text height is then 15.
            Paint.FontMetrics fontMetrics = paintMarkText.getFontMetrics();
            // 计算出中间距离
            toCenterDistance = (fontMetrics.bottom / 2 + fontMetrics.top / 2);
            paintMarkTextHeight = (fontMetrics.bottom - fontMetrics.top);
        }

        // 标记的位置
        if (paintMark == null) {
            paintMark = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 画笔的样式
            paintMark.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
            // 画笔笔触样式
            paintMark.setStrokeCap(Paint.Cap.ROUND);
            // 画笔的颜色
            paintMark.setColor(Color.parseColor("#2400ff"));
            // 画笔的透明度
            paintMark.setAlpha(70);
        }
    }

    /**
     * anchor绘制后调用
     *
     * @param anchor
     * @param rectF
     * @param centreX
     * @param centreY
     * @param radiusX
     * @param radiusY
     * @param canvas
     */
    @Override
    public void onDrawAnchorAfter(Anchor anchor, RectF rectF, float centreX, float centreY, float radiusX, float radiusY, Canvas canvas) {
        // The view calls this for each drawn anchor. An anchor found in markAnchors is shaded with
        // the view's corner radius, except clickReadUnit anchors. Comparison is by equals across
        // all marked entries, not by key.
        if (anchor == null || rectF == null || markAnchors == null || markAnchors.size() <= 0) {
            return;
        }

        initDrawTagAnchor();
        for (int i : markAnchors.keySet()) {
            if (!markAnchors.get(i).equals(anchor)) {
                continue;
            }
            if (!StringUtils.equals("clickReadUnit", anchor.type)) {
                //绘制划线的区域
                canvas.drawRoundRect(rectF, anchorImageView.drawRoundRectRadius, anchorImageView.drawRoundRectRadius, paintMark);
            }

        }
    }


    private float toCenterDistance;
    private TextPaint paintMarkText;
    private int paintMarkTextBackRadius;
    private float paintMarkTextBackMargin;
    private float paintMarkTextBackPadding;

    private float paintMarkTextHeight;

    private Paint paintMarkTextBack;

    /**
     * Anchor whose translation is shown in MARK mode. cleanTranslateAnchor unmarks it and clears
     * the field when the background or root is tapped.
     */
    private Anchor translateAnchor;

    /**
     * 是否展示区域框
     */
    private boolean showBorder;

    /**
     * 段落点读弹窗
     *
     * @param anchor
     */
    public void showAnimDialog(final Anchor anchor, final String audioFilePath, final String audioFileName, final String playFlashName, boolean hasAnim, float left, float top, float right, float bottom, float anchorLeft, float anchorTop) {
        // Paragraph popup opened by a tap. The layout is chosen by hasAnim, the dialog is stored
        // in animRecordDialog, and its position is the tap point that onAnchorClick passes as
        // anchorLeft and anchorTop, not the anchor box. The listen button calls playOnlineVoice
        // directly instead of broadcasting.
        View view = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.custom_alert_dialog);

        TextView textViewListen = null, textViewAnim = null;
        if (ChannelUtils.getCHANNEL().equals("HENAN")) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view2_old, null);
            textViewListen = view.findViewById(R.id.tv_listen);
        } else {
            if (!hasAnim) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view2_old, null);
                textViewListen = view.findViewById(R.id.tv_listen);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.animation_pop_view_old, null);
                textViewListen = view.findViewById(R.id.tv_listen);
                textViewAnim = view.findViewById(R.id.tv_anim);
            }
        }
        builder.setView(view);
        animRecordDialog = builder.create();
        textViewListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No download check is needed here, because onAnchorClick required the package
                // before opening the popup. Users without the resource follow the same sh and
                // module-limit rules as in the first-page popup.
                if (mFree) {
                    playOnlineVoice(audioFilePath);
                    animRecordDialog.dismiss();
                } else {
                    BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                    if (bookInfo.getBookId().startsWith("sh")) {
                        if (bookInfo.getZipTag().startsWith("0_")) {
                            playOnlineVoice(audioFilePath);
                            animRecordDialog.dismiss();
                            try {
                                UniNseSDK.getInstance().dotDatalog(mContext, "听录音", "课文点读", audioFilePath);
                            } catch (Exception e) {
                                Log.d("log_error", String.valueOf(e.getMessage()));
                            }
                        } else {
                            animRecordDialog.dismiss();
                        }
                    } else {
                        // A non-sh book beyond the module limit sends a no-permission broadcast,
                        // but only on three channels. On any other channel the popup just closes.
                        if (bookInfo.getPos() > mFreeModuleNo) {
                            if (ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("HENAN") || ChannelUtils.getCHANNEL().equals("ALIYUN")) {
                                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                                intent.putExtra("sourceType", "tongbuxue");
                                intent.putExtra("bookId", respBookConfig.getBookid());
                                UIHelper.sendBroadcast(mContext, intent);
                            }
                            animRecordDialog.dismiss();
                        } else {
                            playOnlineVoice(audioFilePath);
                            animRecordDialog.dismiss();
                        }
                    }
                }
            }
        });
        // The animation handler repeats the ownership rules of listening and differs only in
        // broadcasting playanim with the flash and audio names.
        if (textViewAnim != null) {
            textViewAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFree) {
                        Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                        i.putExtra("type", "playanim");
                        i.putExtra("playflashname", playFlashName);
                        i.putExtra("audioname", audioFileName);
                        UIHelper.sendBroadcast(mContext, i);
                        animRecordDialog.dismiss();
                        try {
                            UniNseSDK.getInstance().dotDatalog(mContext, "看动画", "课文点读", playFlashName + ":::" + audioFileName);
                        } catch (Exception e) {
                            Log.d("log_error", String.valueOf(e.getMessage()));
                        }
                    } else {
                        BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
                        if (bookInfo.getBookId().startsWith("sh")) {
                            if (bookInfo.getZipTag().startsWith("0_")) {
                                Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                                i.putExtra("type", "playanim");
                                i.putExtra("playflashname", playFlashName);
                                i.putExtra("audioname", audioFileName);
                                UIHelper.sendBroadcast(mContext, i);
                                animRecordDialog.dismiss();
                                try {
                                    UniNseSDK.getInstance().dotDatalog(mContext, "看动画", "课文点读", playFlashName + ":::" + audioFileName);
                                } catch (Exception e) {
                                    Log.d("log_error", String.valueOf(e.getMessage()));
                                }
                            } else {
                                animRecordDialog.dismiss();
                            }
                        } else {
                            if (bookInfo.getPos() > mFreeModuleNo) {
                                animRecordDialog.dismiss();
                            } else {
                                Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view");
                                i.putExtra("type", "playanim");
                                i.putExtra("playflashname", playFlashName);
                                i.putExtra("audioname", audioFileName);
                                UIHelper.sendBroadcast(mContext, i);
                                animRecordDialog.dismiss();
                                try {
                                    UniNseSDK.getInstance().dotDatalog(mContext, "看动画", "课文点读", playFlashName + ":::" + audioFileName);
                                } catch (Exception e) {
                                    Log.d("log_error", String.valueOf(e.getMessage()));
                                }
                            }
                        }
                    }
                }
            });
        }

        // Placement follows showAnimDialogforFirst, but the tap coordinates are used without scale
        // division and the width is not set. Portrait tablets add 10 dp to y.
        animRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = animRecordDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setDimAmount(0f);
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        int lpx;
        int lpy;
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            lpx = (int) anchorLeft;
            if (!XAPPdeviceUtil.isLandscrope(mContext)) {
                lpy = (int) anchorTop + dpToPx(10);
            } else {
                lpy = (int) anchorTop;
            }
        } else {
            lpx = (int) anchorLeft;
            lpy = (int) anchorTop; // 新位置Y坐标
        }

        lp.x = lpx <= 0 ? 0 : lpx;
        lp.y = lpy > 0 ? lpy + dpToPx(1) : 0;

        int[] location = new int[2];
        anchorImageView.getLocationOnScreen(location);
        int locationY = location[1];
        int locationX = location[0];

        if (XAPPdeviceUtil.isTabletDevice(mContext) && locationX == 0) {
            locationX = 40;
        }
        lp.x += locationX;
        lp.y += locationY;
        dialogWindow.setAttributes(lp);
        animRecordDialog.show();
    }

    /**
     * 点识别点击监听处理
     *
     * @param anchor
     * @param finalSpeed
     * @param leftXRel
     * @param topYRel
     * @param rightXRel
     * @param bottomYRel
     * @param x
     * @param y
     */
    @Override
    public void onAnchorClick(final Anchor anchor, int finalSpeed, float leftXRel, float topYRel, float rightXRel, float bottomYRel, final float x, final float y) {
        // Central tap handler. Its order matters: the permission gate, the download gate and the
        // update gate each return early, then audio focus is requested, and only then does the
        // mode branch run, so no audio starts on a blocked page. CLICK mode or any clickReadUnit
        // anchor plays, MARK shows a translation, and SHOW opens word or grammar data.
        final BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());

        // && binds tighter than ||, so this reads as (one channel without SDK permission) or
        // (three channels without mFree).
        if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission() || (ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN") || ChannelUtils.getCHANNEL().equals("HENAN")) && !mFree) {
            UniNseSDK.getInstance().setmCurentActivityContext(mContext);
            // sh books are blocked only when their zip tag does not start with "0_". Only one
            // channel broadcasts before returning, so on the others the tap is simply ignored.
            // isNeedReFresh makes onResume refetch ownership.
            if (bookInfo.getBookId().contains("sh")) {
                if (!bookInfo.getZipTag().startsWith("0_")) {
                    if (ChannelUtils.getChanel().equals("TONGBUXUE")) {
                        Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                        Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                        if (UniNseSDK.getInstance().isFromExercise) {
                            intent.putExtra("sourceType", "tongbuexercise");
                        } else {
                            intent.putExtra("sourceType", "tongbuxue");
                        }
                        intent.putExtra("bookId", respBookConfig.getBookid());
                        UIHelper.sendBroadcast(mContext, intent);
                        Log.e("sendmsg", "com.minobex.ns.sdk.nopay");
                        isNeedReFresh=true;
                    }
                    return;
                }
            } else if (FileUtils.checkIsFreeModule(bookInfo, mFreeModuleNo)) {
                Log.e("sdkmessage", "点读 点击  无权益 发 NOPAY 广播");
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("bookId", respBookConfig.getBookid());
                if (UniNseSDK.getInstance().isFromExercise) {
                    intent.putExtra("sourceType", "tongbuexercise");
                } else {
                    intent.putExtra("sourceType", "tongbuxue");
                }
                UIHelper.sendBroadcast(mContext, intent);
                Log.e("sendmsg", "com.minobex.ns.sdk.nopay");
                isNeedReFresh=true;
                return;
            }
        }
        if (!DlManager.getInstance(mContext).checkFileDownLoad(bookInfo.getUrl())) {
            newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
            showDialog(newDownLoadDialog);
            return;
        }

        // A package that is downloaded but needs an update opens the update dialog and does not
        // play.
        if (DlManager.getInstance(mContext).checkBookResNeedUpdate(bookInfo.getUrl())) {
            newUpdataDownLoadDialog = new NewUpdataDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
            newUpdataDownLoadDialog.show();
            return;
        }
        // Transient focus is requested with a null listener, so this class gets no callback when
        // focus is lost.
        AudioManager audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Package path used for every resource lookup in this tap: the download location for the
        // book URL, then "/", then the zip tag.
        final String localPath = DlManager.getInstance(mContext).getDownLoadLocPath(bookInfo.getUrl()) + "/" + pageParams.getZipTag();
        // clickReadUnit anchors take this branch in every mode, so tapping a paragraph always
        // plays it rather than translating it or showing words.
        if (anchorIvOM.equals(AnchorIvOperationMode.CLICK) || StringUtils.equals("clickReadUnit", anchor.type)) {
            try {
                String audioPath = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "audio", pageParams.getTextBean().get(anchor.sequence).getText());
                File file = new File(audioPath);
                // Module names equal to exactly "Star" use a remote audio URL built from the book
                // id and the bean's file name, so no local file is needed. Other modules need the
                // file on disk, and a missing file opens the download dialog and logs the failure.
                if (pageParams.getModuleName().equals("Star")) {
                    audioPath = "https://books-cdn.example/books/" + pageParams.getBookId() + "/audio/" + pageParams.getTextBean().get(anchor.sequence).getText();
                } else {
                    if (!file.exists()) {
                        newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
                        showDialog(newDownLoadDialog);
                        UniNseSDK.getInstance().uploadSdkActionLog(mContext, "点读资源获取失败", bookInfo.getBookId(), "", true, "获取不到音频文件地址");
                        return;
                    }
                }
                // The last tapped audio path, local or remote, is kept in shared preferences under
                // a fixed key.
                SharedPreferencesUtils.setString(mContext, "continuereadmoduleanchorpath", audioPath);
                if (audioLoader != null) {
                    // A paragraph anchor opens the listen/animation popup instead of playing at
                    // once. This menu search accepts PlayAudio or PlayFlash items naming the audio
                    // file, whereas the first-page popup matches PlayAudio only.
                    if (StringUtils.equals("clickReadUnit", anchor.type)) {
                        paragraphAnchor = anchor;
                        String audioFileName = pageParams.getTextBean().get(anchor.sequence).getText();
                        List<TextBean> menuList = pageConfig.getMenu();
                        if (menuList != null && menuList.size() > 0) {
                            int findMenuIndex = -1;
                            // As in showFirstAnimDailog, the break leaves only the inner loop, so
                            // the last matching menu entry wins.
                            for (int i = 0; i < menuList.size(); i++) {
                                TextBean bean = menuList.get(i);
                                if (bean.getItem() != null && bean.getItem().size() > 0) {
                                    List<FileBean> items = bean.getItem();
                                    for (int j = 0; j < items.size(); j++) {
                                        FileBean fileBean = items.get(j);
                                        //通过文件名判断显示那个
                                        if ((fileBean.getAction().equals("PlayAudio") || fileBean.getAction().equals("PlayFlash")) && (audioFileName).equals(fileBean.getFile())) {
                                            findMenuIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (findMenuIndex != -1) {
                                TextBean bean = menuList.get(findMenuIndex);
                                List<FileBean> items = bean.getItem();
                                String playFlashName = null;
                                for (int j = 0; j < items.size(); j++) {
                                    FileBean fileBean = items.get(j);
                                    if (fileBean.getAction().equals("PlayFlash")) {
                                        playFlashName = StringUtils.replace(fileBean.getFile(), ".jpg", ".swf");
                                        break;
                                    }
                                }
                                if (playFlashName != null) {
                                    showAnimDialog(anchor, audioPath, audioFileName, playFlashName, true, leftXRel, topYRel, rightXRel, bottomYRel, x, y);
                                } else {
                                    showAnimDialog(anchor, audioPath, audioFileName, null, false, leftXRel, topYRel, rightXRel, bottomYRel, x, y);
                                }
                            } else {
                                showAnimDialog(anchor, audioPath, audioFileName, null, false, leftXRel, topYRel, rightXRel, bottomYRel, x, y);
                            }
                        } else {
                            showAnimDialog(anchor, audioPath, audioFileName, null, false, leftXRel, topYRel, rightXRel, bottomYRel, x, y);
                        }
                    } else {
                        //普通cr点读
                        audioLoader.stop();
                        DianduTouchAudioLoaderPlayBarManager.getInstance().stopPlay();
                        Intent i1 = new Intent("com.minobex.ns.ui.touch.playerbar.hide");
                        UIHelper.sendBroadcast(mContext, i1);
                        markAnchors.clear();
                        // Single-sentence mode. The translation first comes from the package's
                        // trans resource via the bean's cid, cleaned of HTML. If that gives
                        // nothing, it comes from the srClickRead entry with the same audio name.
                        // That loop has no break, so with duplicate names the last entry wins and
                        // showTranslate fires for every match.
                        if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                            //单句点读
                            anchorPre = anchor;
                            anchorImageView.setCurrentClickAnchor(anchor);
                            String vText = null;
                            if (pageParams != null && pageParams.getTextBean().get(anchor.sequence).getCid() != null) {
                                try {
                                    vText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "trans", pageParams.getTextBean().get(anchor.sequence).getCid());
                                    String temp = JSON.parseObject(vText).get("description").toString();
                                    vText = Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(temp))).toString();
                                } catch (Exception e) {
                                }
                            }
                            if (vText == null && pageConfig.getSrClickRead() != null) {
                                List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();
                                for (int j = 0; j < listSrcClickReadBean.size(); j++) {
                                    SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(j);
                                    if (srcClickReadBean.getAudio().equals(pageParams.getTextBean().get(anchor.sequence).getText())) {
                                        showTranslate(srcClickReadBean.getTranslate());
                                        vText = srcClickReadBean.getTranslate();
                                    }
                                }
                            }
                            // With the manager's translation toggle on, empty text shows the
                            // placeholders. In both cases this fragment's panel stays hidden and
                            // only the broadcast visibility differs.
                            if (NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                                if (StringUtils.isEmpty(vText)) {
                                    yiTv.setText("暂无翻译");
                                    yingTv.setText("暂无原文");
                                    Intent i = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                                    i.putExtra("text", "暂无翻译");
                                    UIHelper.sendBroadcast(getContext(), i);
                                }
                                transRelativeLayout.setVisibility(View.GONE);
                                Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                intent.putExtra("visible", true);
                                UIHelper.sendBroadcast(getContext(), intent);
                            } else {
                                transRelativeLayout.setVisibility(View.GONE);
                                Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                intent.putExtra("visible", false);
                                UIHelper.sendBroadcast(getContext(), intent);
                            }
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            NewStandantPointAudioManager.getInstance().playSingleRead(audioPath, vText);
                            return;
                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                            //连读
                            anchorPre = anchor;
                            if (XAPPdeviceUtil.isLandscrope(mContext)) {
                                Intent inten = new Intent("com.minobex.ns.ui.touch.right.page");
                                inten.putExtra("curentpage", pageParams.getPos());
                                UIHelper.sendBroadcast(getContext(), inten);
                                Intent intent2 = new Intent("com.minobex.ns.ui.touch.other.selected");
                                intent2.putExtra("curentpage", pageParams.getPos());
                                UIHelper.sendBroadcast(getContext(), intent2);
                            }

                            anchorImageView.setCurrentClickAnchorForCr(anchor);
                            NewStandantPointAudioManager.getInstance().setPause(false);
                            NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
                            NewStandantPointAudioManager.getInstance().insertAndPlayCotinueRead(audioPath);
                            return;
                        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                            //复读
                            if (NewStandantPointAudioManager.getInstance().getStartParams() == null) {
                                anchorPre = null;
                                anchorImageView.setCurrentClickAnchor(null);
                                anchorImageView.setReReadStartClickAnchor(anchor);
                                NewStandantPointAudioManager.getInstance().setCurrentReReadStartAnchor(anchor);
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound");
                                intent.putExtra("startpos", pageParams.getPos());
                                UIHelper.sendBroadcast(mContext, intent);
                                // The srClickRead index of the tapped sentence becomes the start
                                // sequence. A match needs the same audio name, and the entry's
                                // point must contain either the bean's x,y,width,height or its
                                // point string. A bean at 10,20,30,40 matches an entry whose point
                                // is "10,20,30,40;50,60,70,80".
                                List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();
                                if (listSrcClickReadBean != null && listSrcClickReadBean.size() > 0) {
                                    for (int j = 0; j < listSrcClickReadBean.size(); j++) {
                                        SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(j);
                                        if (srcClickReadBean != null && srcClickReadBean.getAudio() != null) {
                                            String audio = pageParams.getTextBean().get(anchor.sequence).getText();
                                            String pointStr = pageParams.getTextBean().get(anchor.sequence).getPoint();

                                            TextBean textBean = pageParams.getTextBean().get(anchor.sequence);
                                            String valuePoint = textBean.getX() + "," + textBean.getY() + "," + textBean.getWidth() + "," + textBean.getHeight();
                                            if ((audio).equals(srcClickReadBean.getAudio())) {
                                                Log.e("xbsgas88", valuePoint + ":::" + srcClickReadBean.getPoint() + ":::" + pointStr);
                                                if (srcClickReadBean.getPoint().contains(valuePoint)) {
                                                    NewStandantPointAudioManager.getInstance().setStartReReadSequence(j);
                                                    break;
                                                } else if (!StringUtils.isEmpty(pointStr) && srcClickReadBean.getPoint().contains(pointStr)) {
                                                    NewStandantPointAudioManager.getInstance().setStartReReadSequence(j);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                if (XAPPdeviceUtil.isLandscrope(mContext)) {
                                    Intent intent1 = new Intent("com.minobex.ns.ui.touch.right.page");
                                    intent1.putExtra("curentpage", pageParams.getPos());
                                    UIHelper.sendBroadcast(getContext(), intent1);
                                }
                                // The start page is stored with the sequence because the reread
                                // handler compares start and end positions with each page's
                                // position, so a range can begin on one page and end on another.
                                NewStandantPointAudioManager.getInstance().setStartParams(pageParams);
                                NewStandantPointAudioManager.getInstance().setCurrentReReadParams(pageParams);
                                NewStandantPointAudioManager.getInstance().setStartReReadVoicePath(audioPath);
                                Log.e("cpose", pageParams.getPos() + ":333");
                                NewStandantPointAudioManager.getInstance().setCurentPage(pageParams.getPos());
                            } else if (NewStandantPointAudioManager.getInstance().getEndParams() == null) {
                                anchorImageView.setReReadEndClickAnchor(anchor);
                                NewStandantPointAudioManager.getInstance().setCurrentReReadEndAnchor(anchor);

                                List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();

                                if (listSrcClickReadBean != null && listSrcClickReadBean.size() > 0) {
                                    for (int j = 0; j < listSrcClickReadBean.size(); j++) {
                                        SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(j);
                                        if (srcClickReadBean != null && srcClickReadBean.getAudio() != null) {

                                            String audio = pageParams.getTextBean().get(anchor.sequence).getText();
                                            String pointStr = pageParams.getTextBean().get(anchor.sequence).getPoint();
                                            TextBean textBean = pageParams.getTextBean().get(anchor.sequence);
                                            String valuePoint = textBean.getX() + "," + textBean.getY() + "," + textBean.getWidth() + "," + textBean.getHeight();

                                            if ((audio).equals(srcClickReadBean.getAudio())) {
                                                Log.e("xbsgas88", valuePoint + ":::" + srcClickReadBean.getPoint() + "::" + pointStr);
                                                if (srcClickReadBean.getPoint().contains(valuePoint)) {
                                                    NewStandantPointAudioManager.getInstance().setEndReReadSequence(j);
                                                    break;
                                                } else if (!StringUtils.isEmpty(pointStr) && srcClickReadBean.getPoint().contains(pointStr)) {
                                                    NewStandantPointAudioManager.getInstance().setEndReReadSequence(j);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                NewStandantPointAudioManager.getInstance().setEndParams(pageParams);
                                NewStandantPointAudioManager.getInstance().setEndReReadVoicePath(audioPath);
                                Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound");
                                UIHelper.sendBroadcast(mContext, intent);
                            }
                            return;
                        }

                        // Default playback when no reading mode is active: other pages' loaders
                        // are paused, the anchor is highlighted, and this page's loader plays the
                        // file.
                        AudioplayerManager.instance().pausesOther(audioLoader);
                        anchorPre = anchor;
                        anchorImageView.setCurrentClickAnchor(anchor);
                        audioLoader.play(audioPath);

                        // Other pages receive this and rebuild when the position differs from
                        // theirs, which clears their highlights. This page ignores its own
                        // broadcast.
                        Intent intent = new Intent("com.minobex.ns.ui.touch.other.selected");
                        intent.putExtra("curentpage", pageParams.getPos());
                        UIHelper.sendBroadcast(getContext(), intent);
                        String translateText = null;
                        // The package is read only when the bean has no translation of its own. In
                        // either case, translateText falls back to the matching srClickRead entry
                        // while it is still null.
                        if (pageParams != null && pageParams.getTextBean().get(anchor.sequence).getCid() != null) {
                            try {
                                String translate = pageParams.getTextBean().get(anchor.sequence).getTranslate();
                                if (translate == null || translate.equals("")) {
                                    translateText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "trans", pageParams.getTextBean().get(anchor.sequence).getCid());
                                    String temp = JSON.parseObject(translateText).get("description").toString();
                                    translateText = Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(temp))).toString();
                                }
                            } catch (Exception ex) {

                            }
                        }
                        if (translateText == null && pageConfig.getSrClickRead() != null) {
                            List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();

                            for (int k = 0; k < listSrcClickReadBean.size(); k++) {
                                SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(k);
                                if (srcClickReadBean.getAudio().equals(pageParams.getTextBean().get(anchor.sequence).getText())) {
                                    translateText = srcClickReadBean.getTranslate();
                                }
                            }
                        }

                        transRelativeLayout.setVisibility(View.GONE);
                        if (NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                            Intent i = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                            i.putExtra("text", translateText);
                            UIHelper.sendBroadcast(getContext(), i);

                            Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                            intent1.putExtra("visible", true);
                            UIHelper.sendBroadcast(getContext(), intent1);
                        } else {
                            Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                            intent1.putExtra("visible", false);
                            UIHelper.sendBroadcast(getContext(), intent1);
                        }
                    }
                }
            } catch (Exception e) {
                SimpleToast.show("数据解析错误");
                TLog.e(getClass().getName(), e.getMessage());
            }
        } else if (anchorIvOM.equals(AnchorIvOperationMode.MARK)) {
            if (markAnchors.containsKey(anchor.sequence)) {
                markAnchors.remove(anchor.sequence);
            } else {
                try {
                    markAnchors.clear();
                    translateAnchor = anchor;
                    Intent intent = new Intent("com.minobex.ns.ui.touch.other.selected");
                    intent.putExtra("curentpage", pageParams.getPos());
                    UIHelper.sendBroadcast(getContext(), intent);
                    if (pageParams.getBookId().contains("jh1_V") && pageParams.getModuleName().contains("Star")) {
                        // jh1_V Star pages fetch the translation from the server. On success the
                        // cleaned text is written into the bean with setText, the anchor is
                        // marked, paragraph playback stops, and the text is shown. onFailure is
                        // empty, so a failed request leaves the anchor unmarked.
                        NsApi.getJh1StarTranslate(mContext, pageParams.getBookId(), pageParams.getPageNo(), pageParams.getTextBean().get(anchor.sequence).getCid(), new TextHandler(mContext) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String xmlString) {
                                if (isAdded()) {
                                    super.onSuccess(statusCode, headers, xmlString);
                                }
                                Log.e("dhuahuwshha", xmlString);
                                String str = JSON.parseObject(xmlString).getString("description");
                                pageParams.getTextBean().get(anchor.sequence).setText(Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(str))).toString());
                                markAnchors.put(anchor.sequence, anchor);
                                stopAnchorPlay(anchorPre);
                                anchorImageView.postInvalidate();
                                showTransForJh1(str, anchor, true, bookInfo);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
                            }
                        });
                    } else {
                        // Local packages read the trans resource by cid, store the cleaned text in
                        // the bean, mark the anchor and redraw. showTrans then reads the same
                        // resource again to display it.
                        String translateText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "trans", pageParams.getTextBean().get(anchor.sequence).getCid());
                        String temp = JSON.parseObject(translateText).get("description").toString();
                        pageParams.getTextBean().get(anchor.sequence).setText(Html.fromHtml(HTMLUtil.filterHtml(NsData.cleanKeywordTitleText(temp))).toString());
                        markAnchors.put(anchor.sequence, anchor);
                        stopAnchorPlay(anchorPre);
                        anchorImageView.postInvalidate();
                        showTrans(localPath, anchor, true, bookInfo);
                    }
                } catch (Exception e) {
                    TLog.e(getClass().getName(), e.getMessage());
                }
            }
        } else if (anchorIvOM.equals(AnchorIvOperationMode.SHOW)) {
            try {
                if (touchTypeEnum.equals(TouchTypeEnum.KEYWORDS)) {
                    // The old-format group label, or a book id from sh1 to sh8, uses the old XML
                    // word file. That file is looked up with "_" before the bean text and parsed
                    // into KeyWordsParams.
                    if (StringUtils.equals("旧版高中", groupName) || bookInfo.getBookId().equals("sh1") || bookInfo.getBookId().equals("sh2") || bookInfo.getBookId().equals("sh3") || bookInfo.getBookId().equals("sh4") || bookInfo.getBookId().equals("sh5") || bookInfo.getBookId().equals("sh6") || bookInfo.getBookId().equals("sh7") || bookInfo.getBookId().equals("sh8")) {
                        String vText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "word", "_" + pageParams.getTextBean().get(anchor.sequence).getText());
                        List<KeyWordsParams> wordResult = NsData.parseToMapFormOldXml(vText);
                        UniNseSDK.getInstance().setLanAnchor(anchor);
                        UniNseSDK.getInstance().setLanOldResult(wordResult);
                        UniNseSDK.getInstance().setLanBookid(bookInfo.getBookId());
                        UniNseSDK.getInstance().setLanlocalResPath(localPath);
                        UniNseSDK.getInstance().setLanPageParams(pageParams);
                        Intent intent2 = new Intent("com.minobex.ns.ui.touch.lan.show");
                        intent2.putExtra("type", "oldkeyword");
                        UIHelper.sendBroadcast(mContext, intent2);
                    } else {
                        if (pageParams.getBookId().contains("jh1_V") && pageParams.getModuleName().contains("Star")) {
                            NsApi.getJh1StarWord(mContext, pageParams.getBookId(), pageParams.getPageNo(), pageParams.getTextBean().get(anchor.sequence).getText(), new TextHandler(mContext) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String xmlString) {
                                    if (isAdded()) {
                                        super.onSuccess(statusCode, headers, xmlString);
                                    }
                                    Log.e("dhuahuwshha", xmlString);
                                    Map<String, String> wordResult = NsData.parseToMapFormXml(xmlString);
                                    UniNseSDK.getInstance().setLanAnchor(anchor);
                                    UniNseSDK.getInstance().setLanResult(wordResult);
                                    UniNseSDK.getInstance().setLanBookid(bookInfo.getBookId());
                                    UniNseSDK.getInstance().setLanlocalResPath(localPath);
                                    UniNseSDK.getInstance().setLanPageParams(pageParams);
                                    Intent intent2 = new Intent("com.minobex.ns.ui.touch.lan.show");
                                    intent2.putExtra("type", "keyword");
                                    UIHelper.sendBroadcast(mContext, intent2);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {

                                }
                            });
                        } else {
                            String vText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "word", pageParams.getTextBean().get(anchor.sequence).getText());
                            Map<String, String> wordResult = NsData.parseToMapFormXml(vText);
                            UniNseSDK.getInstance().setLanAnchor(anchor);
                            UniNseSDK.getInstance().setLanResult(wordResult);
                            UniNseSDK.getInstance().setLanBookid(bookInfo.getBookId());
                            UniNseSDK.getInstance().setLanlocalResPath(localPath);
                            UniNseSDK.getInstance().setLanPageParams(pageParams);
                            Intent intent2 = new Intent("com.minobex.ns.ui.touch.lan.show");
                            intent2.putExtra("type", "keyword");
                            UIHelper.sendBroadcast(mContext, intent2);
                        }

                    }

                } else {
                    // LANGUAGE mode reads the grammar resource by cid, and the cid itself is
                    // stored in the SDK's local-resource-path field.
                    String vText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "grammar", pageParams.getTextBean().get(anchor.sequence).getCid());
                    UniNseSDK.getInstance().setLanGrammer(vText);
                    UniNseSDK.getInstance().setLanPageNo(pageParams.getPageNo());
                    UniNseSDK.getInstance().setLanBookid(pageParams.getBookId());
                    UniNseSDK.getInstance().setLanlocalResPath(pageParams.getTextBean().get(anchor.sequence).getCid());
                    UniNseSDK.getInstance().setLanPageParams(pageParams);
                    Intent intent2 = new Intent("com.minobex.ns.ui.touch.lan.show");
                    intent2.putExtra("type", "lanage");
                    UIHelper.sendBroadcast(mContext, intent2);
                }
                // Stops this page's audio and drops a paragraph mark held by anchorPre once the
                // lookup has been handed off.
                stopAnchorPlay(anchorPre);
            } catch (Exception e) {
                SimpleToast.show("数据解析错误");
                TLog.e(getClass().getName(), e.getMessage());
            }

        }

    }

    /**
     * Replaces each "……" pair with six middle dots before showing, so "a……b" becomes "a······b".
     * Nothing is shown when show is false.
     */
    public void showTransForJh1(String vText, Anchor anchor, boolean show, BookInfo bookInfo) {
        if (show) {
            showTranslate(vText.replace("……", "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7"));
        }
    }


    /**
     * 停止指定anchor的朗读
     *
     * @param anchor
     */
    public void stopAnchorPlay(Anchor anchor) {
        // With a null loader this does nothing, not even the unmark. Only clickReadUnit anchors
        // are unmarked, so a translation mark from MARK mode stays.
        if (audioLoader != null) {
            audioLoader.stop();
            if (anchor != null && markAnchors != null && StringUtils.equals("clickReadUnit", anchor.type) && markAnchors.containsKey(anchor.sequence)) {
                markAnchors.remove(anchor.sequence);
            }
            anchorImageView.postInvalidate();
        }

    }

    public void cleanBottomTranslateAnchor() {

    }

    /**
     * Plays a paragraph on the shared player bar. If a reading mode is active (status not 0), it
     * shows that mode's exit message, broadcasts clear-all, resets the status to 0 and rebuilds
     * the page first. The paragraph anchor then becomes the only mark, and the completion listener
     * clears marks and redraws.
     */
    public void playParagraphAudio(Anchor paragraphAnchor, final String voicePath) {
        if (voicePath == null) {
            return;
        }
        if (NewStandantPointAudioManager.getInstance().getStatus() != 0) {
            if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                SimpleToast.show(getResources().getString(R.string.tips_module_touch_out_cotinueread));
            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
                SimpleToast.show(getResources().getString(R.string.tips_module_touch_out_reread));
            } else if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                SimpleToast.show(getResources().getString(R.string.tips_module_touch_out_singleread));

            }
            Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound");
            UIHelper.sendBroadcast(mContext, i);
            NewStandantPointAudioManager.getInstance().setStatus(0);
            loadTouchView();
        }

        try {
            if (paragraphAnchor != null) {
                markAnchors.clear();
                markAnchors.put(paragraphAnchor.sequence, paragraphAnchor);
                anchorPre = paragraphAnchor;
            }
            // The path is handed to the bar manager even when it has no loader; the playerbar.show
            // broadcast goes out only when a loader exists and play was called.
            DianduTouchAudioLoaderPlayBarManager.getInstance().setAudioPath(voicePath);
            if (DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader() != null) {
                DianduTouchAudioLoaderPlayBarManager.getInstance().getAudioLoader().play(voicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        markAnchors.clear();
                        anchorImageView.postInvalidate();
                    }
                });
                Intent i = new Intent("com.minobex.ns.ui.touch.playerbar.show");
                UIHelper.sendBroadcast(mContext, i);
            }
        } catch (Exception e) {
            TLog.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * 停止当前朗读并播放段落音频
     *
     * @param voicePath
     */
    public void playOnlineVoice(String voicePath) {
        // Does nothing when this page has no loader, even though the paragraph itself plays on the
        // player bar's loader.
        if (audioLoader != null) {
            audioLoader.stop();
            playParagraphAudio(paragraphAnchor, voicePath);
        }
    }

    /**
     * 显示翻译
     */
    public void showTrans(String localPath, Anchor anchor, boolean isAdd, BookInfo bookInfo) {
        // Acts only when isAdd is true. A trans resource with no description is treated as a
        // broken package: a toast appears, the module's files are deleted, the download dialog
        // opens and the event is logged. Otherwise the description has its ellipses turned into
        // dots and is sent by broadcast with visible=true. Any exception shows the placeholder and
        // takes the same broken-package path when mContext is non-null.
        if (isAdd) {
            rltrans.setVisibility(View.GONE);
            try {
                String vText = (String) ResUNZip.getRes(localPath, UniNseSDK.getInstance().getSdkAppIdRes(), UniNseSDK.getInstance().getSdkAppKeyRes(), pageParams.getBookId(), pageParams.getPageNo(), "trans", pageParams.getTextBean().get(anchor.sequence).getCid());
                if (JSON.parseObject(vText).get("description") == null) {
                    ToastUtils.show(mContext, "翻译资源不存在");
                    DlManager.getInstance(mContext).delAllFileWithModule(bookInfo.getUrl());
                    newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
                    showDialog(newDownLoadDialog);
                    UniNseSDK.getInstance().uploadSdkActionLog(mContext, "翻译资源不存在", bookInfo.getBookId(), "", true, "获取不到翻译资源");
                    return;
                }
                String transResult = JSON.parseObject(vText).getString("description").replace("……", "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");

                rltrans.setVisibility(View.GONE);
                Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                // HTML is decoded twice, so doubly escaped text such as "&amp;lt;b&amp;gt;" ends
                // up as "<b>".
                intent.putExtra("text", Html.fromHtml(String.valueOf(Html.fromHtml(transResult))).toString());
                UIHelper.sendBroadcast(getContext(), intent);

                Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                intent1.putExtra("visible", true);
                UIHelper.sendBroadcast(getContext(), intent1);

            } catch (Exception e) {
                e.printStackTrace();
                showTranslate("");
                ToastUtils.show(mContext, "翻译资源不存在");
                if (mContext != null) {
                    DlManager.getInstance(mContext).delAllFileWithModule(bookInfo.getUrl());
                    newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
                    showDialog(newDownLoadDialog);
                    UniNseSDK.getInstance().uploadSdkActionLog(mContext, "翻译资源不存在", bookInfo.getBookId(), "", true, "获取不到翻译资源");
                }
            }
        }
    }

    /**
     * A null anchor is ignored. Otherwise the mark is removed only in MARK mode, while
     * translateAnchor is cleared in every mode.
     */
    public void cleanTranslateAnchor(Anchor anchor) {
        if (anchor != null) {
            if (anchorIvOM != null && anchorIvOM.equals(AnchorIvOperationMode.MARK)) {
                if (markAnchors != null && markAnchors.containsKey(anchor.sequence)) {
                    markAnchors.remove(anchor.sequence);
                    if (anchorImageView != null) {
                        anchorImageView.postInvalidate();
                    }
                }
            }
            translateAnchor = null;
        }
    }

    /**
     * Stops page audio and clears every mark. It redraws with invalidate, not postInvalidate, so
     * it expects the main thread, which is where LocalBroadcastManager delivers.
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


    /**
     * Set after onAnchorClick sends a no-permission broadcast. onResume refetches ownership while
     * it is true, and nothing in this class clears it.
     */
    private boolean isNeedReFresh=false;


    /**
     * 广播接收
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Mode switch: the new TouchTypeEnum replaces the current one, and the rebuild derives
            // the tap mode, colours and text beans again.
            if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change")) {
                //点读模式切换广播接收
                touchTypeEnum = (TouchTypeEnum) intent.getSerializableExtra("touchType");
                loadTouchView();
            } else if (action.equals("com.minobex.ns.ui.touch.other.selected")) {
                int lastpos = intent.getIntExtra("curentpage", 0);
                if (lastpos != pageParams.getPos()) {
                    anchorImageView.setCurrentClickAnchor(null);
                    loadTouchView();
                }

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate")) {
                transRelativeLayout.setVisibility(View.GONE);
                Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                intent1.putExtra("visible", false);
                intent1.putExtra("fromPagerTrans", intent.getIntExtra("fromPagerTrans", 0));
                UIHelper.sendBroadcast(getContext(), intent1);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread")) {
                int startPos = NewStandantPointAudioManager.getInstance().getStartReReadPos();
                int endPos = NewStandantPointAudioManager.getInstance().getEndReReadPos();
                buildAnchors();
                Log.e("lianduxxx", startPos + ":" + endPos);
                if (startPos == pageParams.getPos()) {
                    Anchor anchor = NewStandantPointAudioManager.getInstance().getCurrentReReadStartAnchor();
                    if (result != null && result.size() > 0) {
                        for (Map.Entry<Integer, Anchor> entry : result.entrySet()) {
                            Anchor anchorValue = entry.getValue();
                            if (anchor != null && anchorValue != null && anchorValue.sequence == anchor.sequence) {
                                Log.e("xxxdataxxx111", anchorValue.left + ":" + anchorValue.right + ":" + anchorValue.getPoint());
                                anchorImageView.setReReadStartClickAnchor(anchorValue);
                            }
                        }
                    }
                }
                if (endPos == pageParams.getPos()) {
                    Anchor anchor = NewStandantPointAudioManager.getInstance().getCurrentReReadEndAnchor();

                    if (result != null && result.size() > 0) {
                        for (Map.Entry<Integer, Anchor> entry : result.entrySet()) {
                            Anchor anchorValue = entry.getValue();
                            if (anchor != null && anchorValue != null && anchorValue.sequence == anchor.sequence) {
                                Log.e("xxxdataxxx222", anchorValue.left + ":" + anchorValue.right + ":" + anchorValue.getPoint());
                                anchorImageView.setReReadEndClickAnchor(anchorValue);
                            }
                        }
                    }
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange")) {
                //标题边框开关监听
                showBorder = intent.getBooleanExtra("border", true);
                treeAnchorMap = buildAnchors();
                anchorImageView.setAnchors(treeAnchorMap);
                anchorImageView.setIShowClickableAnchor(true);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.transchange")) {
                //翻译开关监听
                showTrans = intent.getBooleanExtra("trans", false);
                loadTouchView();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh")) {
                //重新加载
                initData();
            } else if (action.equals("com.minobex.ns.ui.bookdetail.refresh.prevPage")) {
                //获取最新的我的课程
                getMyRes();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay")) {
                stopPlayVoice();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound")) {
                changeAudioSpeed();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.show.anim.view")) {
                String pageno = intent.getStringExtra("pageno");
                if (pageParams != null && !StringUtils.isEmpty(pageParams.getPageNo()) && pageParams.getPageNo().equals(pageno)) {
                    showFirstAnimDailog();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view")) {
                String pageno = intent.getStringExtra("pageno");
                if (pageParams != null && !StringUtils.isEmpty(pageParams.getPageNo()) && pageParams.getPageNo().equals(pageno)) {
                    setCoinuteReadData();
                    Intent intent1 = new Intent("com.minobex.ns.ui.touch.other.selected");
                    intent1.putExtra("curentpage", pageParams.getPos());
                    UIHelper.sendBroadcast(getContext(), intent1);
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view")) {
                loadTouchView();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.paragraph.audio.view")) {
                if (intent.getStringExtra("type").equals("playaudio")) {
                    String voicePath = intent.getStringExtra("voicepath");
                    if (audioLoader != null) {
                        audioLoader.stop();
                        playParagraphAudio(paragraphAnchor, voicePath);
                    }
                } else {
                    Intent i = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.anim.detail.view");
                    i.putExtra("playflashname", intent.getStringExtra("playflashname"));
                    i.putExtra("audioname", intent.getStringExtra("audioname"));
                    UIHelper.sendBroadcast(mContext, i);
                }

            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview")) {
                String text = intent.getStringExtra("trans");
                if (text == null || StringUtils.isEmpty(text)) {
                    transRelativeLayout.setVisibility(View.GONE);
                    Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                    intent1.putExtra("visible", false);
                    UIHelper.sendBroadcast(getContext(), intent1);
                } else {
                    text = Html.fromHtml(HTMLUtil.filterHtml(text)).toString();
                    if (NewStandantPointAudioManager.getInstance().getStatus() == 3) {
                        Intent i = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                        i.putExtra("text", text);
                        UIHelper.sendBroadcast(getContext(), i);

                        transRelativeLayout.setVisibility(View.GONE);

                        Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                        intent1.putExtra("visible", true);
                        UIHelper.sendBroadcast(getContext(), intent1);
                    }

                }

                if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
                    transRelativeLayout.setVisibility(View.GONE);
                    Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                    intent1.putExtra("visible", true);
                    UIHelper.sendBroadcast(getContext(), intent1);
                }

                if (NewStandantPointAudioManager.getInstance().getStatus() == 2 && NewStandantPointAudioManager.getInstance().getEndParams() != null) {
                    transRelativeLayout.setVisibility(View.GONE);
                    Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                    intent1.putExtra("visible", true);
                    UIHelper.sendBroadcast(getContext(), intent1);
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound")) {
                //复读
                TLog.log("sdk_module-->复读模式 连读模式 -->TouchLearnFragment  绘制当前页 anchor ");
                TextBean temp = (TextBean) intent.getSerializableExtra("textbean");
                String pageNoNew = intent.getStringExtra("pageNo");
                UniNseSDK.getInstance().setTextBean(temp);
                UniNseSDK.getInstance().setPageNo(pageNoNew);
                boolean isfirst = intent.getBooleanExtra("rereadfirst", false);
                if (pageParams != null && !StringUtils.isEmpty(pageParams.getPageNo()) && pageParams.getPageNo().equals(pageNoNew)) {
                    if (pageParams == null || pageParams.getTextBean() == null || pageParams.getTextBean().size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < pageParams.getTextBean().size(); i++) {
                        TextBean textBean = pageParams.getTextBean().get(i);
                        String pointStringConvert = textBean.getPoint();
                        // Anchors are built here when none exist yet, so treeAnchorMap.get(i) has
                        // entries to return.
                        if (treeAnchorMap == null || treeAnchorMap.size() == 0) {
                            treeAnchorMap = buildAnchors();
                        }
                        if (!StringUtils.isEmpty(pointStringConvert)) {
                            String[] pointArray = pointStringConvert.split(";");

                            if (pointArray != null && pointArray.length >= 1) {

                                for (int k = 0; k < pointArray.length; k++) {
                                    String point = pointArray[k];
                                    // Point parts are parsed with Integer.valueOf here, so this
                                    // check expects whole numbers.
                                    String[] pointPar = point.split(",");

                                    if (pointPar != null && pointPar.length >= 3 && temp != null && Math.abs(temp.getX() - Integer.valueOf(pointPar[0])) <= 6 && Math.abs(temp.getY() - Integer.valueOf(pointPar[1])) <= 6 && temp.getCid() != null) {
                                        if (isfirst) {
                                            anchorPre = treeAnchorMap.get(i);
                                        } else {
                                            Log.e("lianduxxx", "receive:2222");
                                            anchorImageView.setCurrentClickAnchorForCr(treeAnchorMap.get(i));
                                            anchorPre = treeAnchorMap.get(i);

                                        }
                                        showTranslate(String.valueOf(Html.fromHtml(temp.getTranslate())));
                                        // A point-string match shows the translation and stops
                                        // checking that bean's rectangles. The loop over beans
                                        // continues with the x,y check and later beans.
                                        break;
                                    }

                                }

                            }
                        }
                        // An x,y match ends the handler. When rereadfirst is set only anchorPre
                        // moves; otherwise the anchor is also highlighted. The trimmed translation
                        // and the visibility then follow the manager's toggle.
                        if (temp != null && Math.abs(temp.getX() - textBean.getX()) <= 6 && Math.abs(temp.getY() - textBean.getY()) <= 6 && temp.getCid() != null) {
                            if (isfirst) {
                                anchorPre = treeAnchorMap.get(i);
                            } else {
                                anchorImageView.setCurrentClickAnchor(treeAnchorMap.get(i));
                                anchorPre = treeAnchorMap.get(i);
                            }
                            if (temp != null && !StringUtils.isEmpty(temp.getTranslate())) {
                                String text = temp.getTranslate().trim();
                                Intent i1 = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                                i1.putExtra("text", text);
                                UIHelper.sendBroadcast(getContext(), i1);
                            }
                            if (NewStandantPointAudioManager.getInstance().isShowTranslate()) {
                                if (StringUtils.isEmpty(temp.getTranslate())) {
                                    Intent i1 = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                                    i1.putExtra("text", "暂无翻译");
                                    UIHelper.sendBroadcast(getContext(), i1);
                                }
                                transRelativeLayout.setVisibility(View.GONE);
                                Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                intent1.putExtra("visible", true);
                                UIHelper.sendBroadcast(getContext(), intent1);
                            } else {
                                if (StringUtils.isEmpty(temp.getTranslate())) {
                                    Intent i1 = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
                                    i1.putExtra("text", "暂无翻译");
                                    UIHelper.sendBroadcast(getContext(), i1);
                                }
                                transRelativeLayout.setVisibility(View.GONE);
                                Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
                                intent1.putExtra("visible", false);
                                UIHelper.sendBroadcast(getContext(), intent1);
                            }
                            return;
                        }
                    }
                }

            }
        }
    };

    /**
     * 连读下一页时准备本页数据并继续播放
     */
    public void setCoinuteReadData() {
        // Prepares this page when continuous or repeat reading moves onto it. It reloads the page,
        // merges sort data, and registers point-audio params when srClickRead exists. It then runs
        // the same permission and download gates as a tap and resumes by status: 1 continues, 2
        // repeats. initData finishes synchronously only on the local-package path; on the network
        // path, pageConfig here is still the earlier value.
        initData();
        final BookInfo bookInfo = DBManager.get().getBookInfoDao().queryBookInfoByPageNo(pageParams.getBookId(), pageParams.getPageStartNo());
        if (bookInfo != null) {
            setSortData(bookInfo);
        }
        if (pageConfig != null && pageParams != null && pageConfig.getSrClickRead() != null && pageParams.getPageNo() != null) {
            PointAudioParams pointAudioParams = new PointAudioParams(pageParams, bookInfo, pageConfig);
            NewStandantPointAudioManager.getInstance().setPointAudioParams(pageParams.getRealNo(), pointAudioParams);
        }

        if ((ChannelUtils.getCHANNEL().equals("TONGBUXUE") && !UniNseSDK.getInstance().hasPermission()) || ((ChannelUtils.getCHANNEL().equals("NAMIBOX") || ChannelUtils.getCHANNEL().equals("ALIYUN") || ChannelUtils.getCHANNEL().equals("HENAN")) && !mFree)) {
            if (FileUtils.checkIsFreeModule(bookInfo, mFreeModuleNo)) {
                UniNseSDK.getInstance().setmCurentActivityContext(mContext);
                Intent intent = new Intent("com.minobex.ns.sdk.nopay");
                intent.putExtra("sourceType", "tongbuxue");
                intent.putExtra("bookId", respBookConfig.getBookid());
                UIHelper.sendBroadcast(mContext, intent);
                Log.e("sdkmessage", "点读  无权益");
                Intent intent1 = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.clearall.read.sound");
                UIHelper.sendBroadcast(mContext, intent1);
                return;
            }
        }

        if (!DlManager.getInstance(mContext).checkFileDownLoad(bookInfo.getUrl())) {
            newDownLoadDialog = new NewDownLoadDialog(mContext, bookInfo, StudyTypeEnum.POINT);
            showDialog(newDownLoadDialog);
            return;
        }

        NewStandantPointAudioManager.getInstance().setCurentPageParams(pageParams);
        NewStandantPointAudioManager.getInstance().setCurrentReReadParams(pageParams);
        if (NewStandantPointAudioManager.getInstance().getStatus() == 1) {
            NewStandantPointAudioManager.getInstance().playCointuneRead();
        } else if (NewStandantPointAudioManager.getInstance().getStatus() == 2) {
            NewStandantPointAudioManager.getInstance().continueReRead();
        }
    }

    /**
     * Click-read beans that setSortData fills in with points, sequence and translation.
     * buildAnchors uses this list as the text beans for jh books in POINT mode.
     */
    private List<RespBookPageConfig.TextBean> mClickReadList;

    /**
     * Merges a per-page sort file into pageConfig. The path is the package directory with every
     * occurrence of the zip tag removed, followed by
     * click_read_res/<bookId>ClickReadSort/<page>.json. The page name is the config's full page
     * name or else the page number. For example, /dl/b1/z7 with zip tag z7, book b1 and page p5
     * gives /dl/b1/click_read_res/b1ClickReadSort/p5.json.
     */
    public synchronized void setSortData(BookInfo bookInfo) {
        String localPath = null;
        if (bookInfo.getLocalPathWithoutExt() == null) {
            localPath = DlManager.getInstance(mContext).getDownLoadPath() + "/" + bookInfo.getBookId() + "/";
        } else {
            localPath = bookInfo.getLocalPathWithoutExt();
        }

        localPath = localPath.replace(bookInfo.getZipTag(), "");

        localPath = localPath + "click_read_res" + File.separator + bookInfo.getBookId() + "ClickReadSort";

        String pageno = null;
        if (pageConfig != null && pageConfig.getPageFullName() != null) {
            pageno = pageConfig.getPageFullName();
        } else if (pageParams != null && pageParams.getPageNo() != null) {
            pageno = pageParams.getPageNo();
        }

        if (pageno == null) {
            return;
        }
        File file = new File(localPath, pageno + ".json");
        // A missing sort file broadcasts sort.data.notexist and leaves pageConfig unchanged.
        if (!file.exists()) {
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.sort.data.notexist");
            UIHelper.sendBroadcast(mContext, intent);
            return;
        }

        FileInputStream fis = null;
        String result = null;
        try {
            fis = new FileInputStream(file);
            // available() is taken as the file size, and one read() call fills the buffer. The
            // bytes are decoded with the default charset.
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);
            result = new String(buffer);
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
        if (result != null) {
            ResSortBookPageConfig bookPageConfig = JSON.parseObject(result, ResSortBookPageConfig.class);
            if (bookPageConfig != null && bookPageConfig.getSrClickRead() != null && bookPageConfig.getSrClickRead().size() > 0) {
                // A null pageConfig returns after parsing. The sorted list replaces srClickRead
                // only when it is non-empty.
                if (pageConfig == null) {
                    return;
                }
                pageConfig.setSrClickRead(bookPageConfig.getSrClickRead());

                // Three matching schemes follow. For jh books, beans from getPointAll match when
                // the entry's audio contains the bean text. Translate beans with isCR 1 match on
                // cid + ".mp3" in Star modules and on the plain cid otherwise. Other books use
                // getClickRead with exact equality, and cid + ".mp3" equality for translate beans.
                if (bookInfo.getBookId().contains("jh")) {
                    if (pageParams.getModuleName().contains("Star")) {
                            List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();
                            if (listSrcClickReadBean != null && listSrcClickReadBean.size() > 0) {
                                mClickReadList = pageConfig.getPointAll();
                                for (int j = 0; j < listSrcClickReadBean.size(); j++) {
                                    SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(j);
                                    if (srcClickReadBean != null) {
                                        String srcAudio = srcClickReadBean.getAudio();
                                        if (mClickReadList != null && mClickReadList.size() > 0) {
                                            for (int i = 0; i < mClickReadList.size(); i++) {
                                                TextBean textBean = mClickReadList.get(i);
                                                if (textBean != null && textBean.getText() != null) {
                                                    String clickReadAudio = textBean.getText();
                                                    // On a match the bean takes the entry's point
                                                    // string, sequence and translation. The entry's box
                                                    // comes from the first rectangle of its point, so
                                                    // "5,6,7,8;9,9,9,9" sets x 5, y 6, width 7 and
                                                    // height 8.
                                                    if (srcAudio.contains(clickReadAudio)) {
                                                        String point = srcClickReadBean.getPoint();
                                                        textBean.setPoint(point);
                                                        String[] pointArray = point.split(";");
                                                        if (pointArray != null && pointArray.length > 0 && pointArray[0] != null) {
                                                            String[] pointStr = pointArray[0].split(",");
                                                            srcClickReadBean.setX(Integer.valueOf(pointStr[0]));
                                                            srcClickReadBean.setY(Integer.valueOf(pointStr[1]));
                                                            srcClickReadBean.setWidth(Integer.valueOf(pointStr[2]));
                                                            srcClickReadBean.setHeight(Integer.valueOf(pointStr[3]));
                                                        } else {
                                                            srcClickReadBean.setX((textBean.getX()));
                                                            srcClickReadBean.setY((textBean.getY()));
                                                            srcClickReadBean.setWidth((textBean.getWidth()));
                                                            srcClickReadBean.setHeight((textBean.getHeight()));
                                                        }
                                                        if (textBean.getText() != null) {
                                                            // The entry's audio is rewritten to the bean text,
                                                            // so later audio-name comparisons in onAnchorClick
                                                            // and the repeat matching see the bean's own file
                                                            // name.
                                                            srcClickReadBean.setAudio((textBean.getText()));
                                                        }
                                                        textBean.setSequenced(srcClickReadBean.getSequenced());
                                                        textBean.setTranslate(srcClickReadBean.getTranslate());
                                                    }
                                                }
                                            }
                                        }

                                        List<TextBean> translateList = pageConfig.getTranslate();
                                        if (translateList != null && translateList.size() > 0) {
                                            for (int k = 0; k < translateList.size(); k++) {
                                                TextBean textBean = translateList.get(k);
                                                if (textBean != null) {
                                                    if (textBean.getIsCR() == 1 && textBean.getCid() != null && srcAudio.contains(textBean.getCid() + ".mp3")) {
                                                        String point = srcClickReadBean.getPoint();
                                                        textBean.setPoint(point);
                                                        String[] pointArray = point.split(";");
                                                        if (pointArray != null && pointArray.length > 0 && pointArray[0] != null) {
                                                            String[] pointStr = pointArray[0].split(",");
                                                            srcClickReadBean.setX(Integer.valueOf(pointStr[0]));
                                                            srcClickReadBean.setY(Integer.valueOf(pointStr[1]));
                                                            srcClickReadBean.setWidth(Integer.valueOf(pointStr[2]));
                                                            srcClickReadBean.setHeight(Integer.valueOf(pointStr[3]));
                                                        } else {
                                                            srcClickReadBean.setX((textBean.getX()));
                                                            srcClickReadBean.setY((textBean.getY()));
                                                            srcClickReadBean.setWidth((textBean.getWidth()));
                                                            srcClickReadBean.setHeight((textBean.getHeight()));
                                                        }
                                                        if (textBean.getText() != null) {
                                                            srcClickReadBean.setAudio((textBean.getText()));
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

                    } else {
                        List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();
                        if (listSrcClickReadBean != null && listSrcClickReadBean.size() > 0) {
                            mClickReadList = pageConfig.getPointAll();
                            for (int j = 0; j < listSrcClickReadBean.size(); j++) {
                                SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(j);
                                if (srcClickReadBean != null) {
                                    String srcAudio = srcClickReadBean.getAudio();
                                    if (mClickReadList != null && mClickReadList.size() > 0) {
                                        for (int i = 0; i < mClickReadList.size(); i++) {
                                            TextBean textBean = mClickReadList.get(i);
                                            if (textBean != null && textBean.getText() != null) {
                                                String clickReadAudio = textBean.getText();
                                                if (srcAudio.contains(clickReadAudio)) {
                                                    String point = srcClickReadBean.getPoint();
                                                    textBean.setPoint(point);
                                                    String[] pointArray = point.split(";");
                                                    if (pointArray != null && pointArray.length > 0 && pointArray[0] != null) {
                                                        String[] pointStr = pointArray[0].split(",");
                                                        srcClickReadBean.setX(Integer.valueOf(pointStr[0]));
                                                        srcClickReadBean.setY(Integer.valueOf(pointStr[1]));
                                                        srcClickReadBean.setWidth(Integer.valueOf(pointStr[2]));
                                                        srcClickReadBean.setHeight(Integer.valueOf(pointStr[3]));
                                                    } else {
                                                        srcClickReadBean.setX((textBean.getX()));
                                                        srcClickReadBean.setY((textBean.getY()));
                                                        srcClickReadBean.setWidth((textBean.getWidth()));
                                                        srcClickReadBean.setHeight((textBean.getHeight()));
                                                    }
                                                    if (textBean.getText() != null) {
                                                        srcClickReadBean.setAudio((textBean.getText()));
                                                    }
                                                    textBean.setSequenced(srcClickReadBean.getSequenced());
                                                    textBean.setTranslate(srcClickReadBean.getTranslate());
                                                }
                                            }
                                        }
                                    }

                                    List<TextBean> translateList = pageConfig.getTranslate();
                                    if (translateList != null && translateList.size() > 0) {
                                        for (int k = 0; k < translateList.size(); k++) {
                                            TextBean textBean = translateList.get(k);
                                            if (textBean != null) {
                                                if (textBean.getIsCR() == 1 && textBean.getCid() != null && srcAudio.contains(textBean.getCid())) {
                                                    String point = srcClickReadBean.getPoint();
                                                    textBean.setPoint(point);
                                                    String[] pointArray = point.split(";");
                                                    if (pointArray != null && pointArray.length > 0 && pointArray[0] != null) {
                                                        String[] pointStr = pointArray[0].split(",");
                                                        srcClickReadBean.setX(Integer.valueOf(pointStr[0]));
                                                        srcClickReadBean.setY(Integer.valueOf(pointStr[1]));
                                                        srcClickReadBean.setWidth(Integer.valueOf(pointStr[2]));
                                                        srcClickReadBean.setHeight(Integer.valueOf(pointStr[3]));
                                                    } else {
                                                        srcClickReadBean.setX((textBean.getX()));
                                                        srcClickReadBean.setY((textBean.getY()));
                                                        srcClickReadBean.setWidth((textBean.getWidth()));
                                                        srcClickReadBean.setHeight((textBean.getHeight()));
                                                    }
                                                    if (textBean.getText() != null) {
                                                        srcClickReadBean.setAudio((textBean.getText()));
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

                } else {

                    List<SrcClickReadBean> listSrcClickReadBean = pageConfig.getSrClickRead();

                    if (listSrcClickReadBean != null && listSrcClickReadBean.size() > 0) {
                        for (int j = 0; j < listSrcClickReadBean.size(); j++) {
                            SrcClickReadBean srcClickReadBean = listSrcClickReadBean.get(j);

                            if (srcClickReadBean != null) {

                                String srcAudio = srcClickReadBean.getAudio();

                                mClickReadList = pageConfig.getClickRead();
                                if (mClickReadList != null && mClickReadList.size() > 0) {
                                    for (int i = 0; i < mClickReadList.size(); i++) {
                                        TextBean textBean = mClickReadList.get(i);
                                        if (textBean != null && textBean.getText() != null) {
                                            String clickReadAudio = textBean.getText();

                                            // Bean text without .mp3 gets it appended only for
                                            // this comparison, and the bean keeps its text: "u1s3"
                                            // is compared as "u1s3.mp3".
                                            if (!clickReadAudio.contains(".mp3")) {
                                                clickReadAudio = clickReadAudio + ".mp3";
                                            }

                                            if (srcAudio.equals(clickReadAudio)) {
                                                String point = srcClickReadBean.getPoint();
                                                String[] pointArray = point.split(";");

                                                textBean.setPoint(point);
                                                if (pointArray != null && pointArray.length > 0 && pointArray[0] != null) {
                                                    String[] pointStr = pointArray[0].split(",");
                                                    srcClickReadBean.setX(Integer.valueOf(pointStr[0]));
                                                    srcClickReadBean.setY(Integer.valueOf(pointStr[1]));
                                                    srcClickReadBean.setWidth(Integer.valueOf(pointStr[2]));
                                                    srcClickReadBean.setHeight(Integer.valueOf(pointStr[3]));
                                                } else {
                                                    srcClickReadBean.setX((textBean.getX()));
                                                    srcClickReadBean.setY((textBean.getY()));
                                                    srcClickReadBean.setWidth((textBean.getWidth()));
                                                    srcClickReadBean.setHeight((textBean.getHeight()));
                                                }
                                                textBean.setSequenced(srcClickReadBean.getSequenced());
                                                textBean.setTranslate(srcClickReadBean.getTranslate());
                                            }
                                        }
                                    }
                                }

                                List<TextBean> translateList = pageConfig.getTranslate();

                                if (translateList != null && translateList.size() > 0) {
                                    for (int k = 0; k < translateList.size(); k++) {
                                        TextBean textBean = translateList.get(k);

                                        if (textBean != null) {
                                            if (textBean.getIsCR() == 1 && textBean.getCid() != null && (srcAudio).equals(textBean.getCid() + ".mp3")) {
                                                String point = srcClickReadBean.getPoint();
                                                textBean.setPoint(point);
                                                String[] pointArray = point.split(";");
                                                if (pointArray != null && pointArray.length > 0 && pointArray[0] != null) {
                                                    String[] pointStr = pointArray[0].split(",");
                                                    srcClickReadBean.setX(Integer.valueOf(pointStr[0]));
                                                    srcClickReadBean.setY(Integer.valueOf(pointStr[1]));
                                                    srcClickReadBean.setWidth(Integer.valueOf(pointStr[2]));
                                                    srcClickReadBean.setHeight(Integer.valueOf(pointStr[3]));
                                                } else {
                                                    srcClickReadBean.setX((textBean.getX()));
                                                    srcClickReadBean.setY((textBean.getY()));
                                                    srcClickReadBean.setWidth((textBean.getWidth()));
                                                    srcClickReadBean.setHeight((textBean.getHeight()));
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
            }
        }
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    /**
     * Shows a dialog without background dimming and with a transparent window. It is used for the
     * download prompts.
     */
    public void showDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    private boolean showTrans;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the loader and unregisters the receiver only when mContext is non-null, and resets
     * the AppContext init flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null) {
            if (audioLoader != null) {
                audioLoader.stopAndRelease();
            }
            if (mReceiver != null)
                localBroadcastManager.unregisterReceiver(mReceiver);
            AppContext.getInstance().set("su_touch_learn_init", false);
        }
    }


    @Override
    public void toPos(int lastPos) {
    }

    @Override
    public void toJh1StarPos(int pos) {
    }

    /**
     * Converts with the display density and truncates, so 10 dp at density 2.75 gives 27 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }


    /**
     * Retries initData before the base lazy load when the last config request or image load
     * failed.
     */
    @Override
    protected void lazyLoad() {
        if(isReload){
            initData();
        }
        super.lazyLoad();
    }

    /**
     * Loads a remote page image with Glide and renders it through the same anchor build as the
     * local path. A blank URL returns without marking a retry. Success clears isReload, and a load
     * failure or an exception while starting the request sets it, so lazyLoad tries initData
     * again.
     */
    private void loadImages(final String imgUrl) {
        if (StringUtils.isBlank(imgUrl)) {
            return;
        }
        anchorImageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(mContext)
                            .asDrawable()
                            .load(imgUrl)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    renderPointDrawable(resource);
                                    isReload=false;
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    isReload=true;
                                    super.onLoadFailed(errorDrawable);
                                }
                            });
                } catch (Exception ex) {
                    isReload=true;
                    TLog.e("TouchLeanFragment 优化OOM", ex.getMessage());
                }
            }
        });


    }



}
