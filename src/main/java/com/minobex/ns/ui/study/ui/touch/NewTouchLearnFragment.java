/*
 * Shows one page of a new-format book as a tappable image. initData decrypts the page json and
 * collects its click-read and media areas. A global layout pass then stores the root size and
 * loads the decrypted page image, and buildAnchors turns the current mode's areas into anchors
 * scaled to the view. Taps reach onAnchorClick, which, by mode and by the shared audio manager's
 * status, plays a sentence, sets re-read bounds, opens words, grammar, web pages or media, or asks
 * for a download. A local broadcast receiver switches modes, redraws highlights and continues
 * reading across pages, while currentCid holds the sentence that onDrawAnchorAfter highlights.
 */
package com.minobex.ns.ui.study.ui.touch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.NewBookPages;
import com.minobex.ns.model.study.NewKbWordBean;
import com.minobex.ns.model.study.NewPageClickRead;
import com.minobex.ns.model.study.NewPageJson;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.AActivity;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.DianduTouchAudioLoaderPlayBarManager;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.NewAnchorImageView;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.ui.study.core.widget.anchor.view.AudioLoader;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.photoview.OnPhotoTapListener;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * 新版书的点读页：book.json 中的一页（NewBookPages），页面数据为模块目录下加密的页面 json（NewPageJson）。
 * 点读区（clickRead）与媒体区（media）画在页图上；连读、复读由 NewKBStandantPointAudioManager 播放，
 * 本页按其广播移动高亮。
 */
public class NewTouchLearnFragment extends BaseFragment implements NewAnchorImageView.OnAnchorClickListener,
        NewAnchorImageView.OnDrawAnchorAfterListener {

    View root;

    NewAnchorImageView anchorImageView;

    /**
     * book.json 中的本页
     */
    private NewBookPages page;

    /**
     * 本页的页面数据；模块未下载时为 null
     */
    private NewPageJson pageJson;

    /**
     * The page's position in the pager. It is sent as the re-read start position and stored as the
     * re-read end position.
     */
    private int pagePos;

    /**
     * Chooses which list supplies the anchors (see areas) and which colors they use. It falls back
     * to POINT when the bundle or a tab-change broadcast gives none.
     */
    private TouchTypeEnum touchTypeEnum = TouchTypeEnum.POINT;

    /**
     * 书籍 id（下载目录下的书籍文件夹）
     */
    private String bookId;

    /**
     * 模块目录：页面 json 路径的第一段
     */
    private String moduleName = "";

    /**
     * 平板横屏双页时本页靠左
     */
    private boolean isLeft = false;

    /**
     * Whether anchors draw a border. It is read from app settings in initBundle and changed by the
     * border broadcast, which rebuilds the anchors.
     */
    private boolean showBorder = true;

    /**
     * 点读区在前，媒体区在后；下标即锚点的 sequence
     */
    private final List<NewPageClickRead> anchorItems = new ArrayList<>();

    /**
     * How many click-read areas sit at the head of anchorItems. A tapped sequence at or above this
     * count is a media area.
     */
    private int clickReadCount;

    /**
     * 当前朗读（或检索到）的句子
     */
    private String currentCid;

    /**
     * Plays single tapped sentences. It is created once in initData, kept across reloads, and
     * released in onDestroy.
     */
    private AudioLoader audioLoader;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Fill paints for highlights: the current sentence uses the point background color, and
     * re-read start and end use a translucent fill with alpha 70 of 255.
     */
    private Paint currentPaint, reReadPaint;

    public void setLeft(boolean left) {
        isLeft = left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_su_touch;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            page = (NewBookPages) bundle.getSerializable("bundle_res_obj");
            pagePos = bundle.getInt("bundle_page_pos");
            touchTypeEnum = (TouchTypeEnum) bundle.getSerializable("bundle_touch_type");
            // AActivity 以书名的键传入书籍 id
            bookId = bundle.getString("BUNDLE_BOOK_NAME");
            if (StringUtils.isEmpty(bookId)) {
                bookId = UniNseSDK.getInstance().getBookid();
            }
            showBorder = AppContext.getInstance().get("KEY_TOUCH_BOLDER", true);
        }
        // This check also runs when the bundle is null, so touchTypeEnum is never null for the
        // switch in buildAnchors.
        if (touchTypeEnum == null) {
            touchTypeEnum = TouchTypeEnum.POINT;
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        this.root = root.findViewById(R.id.root);
        anchorImageView = root.findViewById(R.id.anchorImageView);
        if (XAPPdeviceUtil.isTabletDevice(mContext) && XAPPdeviceUtil.isLandscrope(mContext)) {
            // 双页时两页向书脊靠拢
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorImageView.getLayoutParams();
            // The side is chosen once, here, so setLeft must be called before the view is created
            // to take effect.
            layoutParams.addRule(isLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            anchorImageView.setLayoutParams(layoutParams);
        }
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(Color.parseColor(NewAnchorImageView.pointbgColor));
        reReadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reReadPaint.setStyle(Paint.Style.FILL);
        reReadPaint.setColor(Color.parseColor(NewAnchorImageView.fuduColorOutColor));
        reReadPaint.setAlpha(70);
        anchorImageView.setOnAnchorClickListener(this);
        anchorImageView.setOnDrawAnchorAfterListener(this);
        anchorImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y, float xPercentage, float yPercentage) {
                // 模块未下载时点击页面进入下载（平板补齐的空白页除外）
                if (pageJson == null) {
                    if (!StringUtils.isEmpty(page.getJsonFile())) {
                        askDownload();
                    }
                    return;
                }
                anchorImageView.disposeEvent(x, y, xPercentage, yPercentage);
            }
        });
        // 视图尺寸变化后（设图、旋转）重新换算锚点
        anchorImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Skips layouts that happen before the page data or the image exist, since
                // buildAnchors reads the drawable's intrinsic size.
                if (pageJson != null && anchorImageView.getDrawable() != null) {
                    buildAnchors();
                }
            }
        });

        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.anchor");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.reload.data");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview");
        filter.addAction("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view");
        filter.addAction("com.minobex.ns.activity.video.search");
        // One receiver handles every action above. It is registered for the view's life and
        // unregistered in onDestroy.
        localBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void initData() {
        // Created only once, so a reload triggered by the reload.data broadcast reuses the same
        // player.
        if (audioLoader == null) {
            audioLoader = new AudioLoader();
        }
        pageJson = loadPageJson();
        // Both are reset before loading, so a retry never keeps areas from an earlier attempt, and
        // an undownloaded page ends with no areas.
        anchorItems.clear();
        clickReadCount = 0;
        if (pageJson == null) {
            Log.d("openbookx", "NewTouchLearnFragment 页面数据未下载:" + (page == null ? "" : page.getJsonFile()));
            return;
        }
        if (pageJson.getClickRead() != null) {
            anchorItems.addAll(pageJson.getClickRead());
        }
        // Counted before media is appended, so indices 0 to clickReadCount-1 are click-read areas.
        // Example: 5 click-read and 2 media areas give clickReadCount 5, with media at sequences 5
        // and 6.
        clickReadCount = anchorItems.size();
        if (pageJson.getMedia() != null) {
            anchorItems.addAll(pageJson.getMedia());
        }
        // 连读、复读按页 id 取本页数据
        NewKBStandantPointAudioManager.getInstance().setPointAudioParams(pageJson.getId(), pageJson);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the size save and the image
                // load run once per initData.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                saveRootWidthHeight();
                loadBackground();
            }
        });
        // 模块下载完成后重读本页时，页面已布局过：再布局一次
        root.requestLayout();
    }

    /**
     * 读取本页的加密页面 json：下载目录/书籍/模块/MD5(文件名)，以 MD5(文件名) + AES 密钥解密
     */
    private NewPageJson loadPageJson() {
        if (page == null || StringUtils.isEmpty(page.getJsonFile())) {
            // Returning null here also marks the page as not downloaded; every caller treats a
            // null page json that way.
            return null;
        }
        String[] s = page.getJsonFile().split("/");
        String fileName = ResUNZip.MD5(s[s.length - 1], UniNseSDK.getInstance().getAesKey());
        // moduleName is set here as a side effect and later used for background and audio paths,
        // so loading must come before those. Example: jsonFile "m1/p3.json" gives module m1, and
        // the file is read from downloadDir/bookId/m1/ followed by the hashed name of p3.json.
        moduleName = s[0];
        String allPath = DlManager.getInstance().getDownLoadPath() + File.separator + bookId + File.separator + s[0] + File.separator + fileName;
        String data = UniNseSDK.getInstance().getBookJsonData(allPath, fileName + UniNseSDK.getInstance().getAesKey());
        // Empty decrypted data is handled exactly like a missing file.
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        NewPageJson json = JSON.parseObject(data, NewPageJson.class);
        json.setModulename(moduleName);
        json.setBookid(bookId);
        // A page json without an id takes the book.json page id; isThisPage and the re-read
        // highlight checks compare against this id.
        if (StringUtils.isEmpty(json.getId())) {
            json.setId(page.getId());
        }
        return json;
    }

    /**
     * 页图与点读区按方向分别记录的根布局尺寸计算比例
     */
    public void saveRootWidthHeight() {
        // Skips a root that has not been measured yet, so zero sizes are never stored.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        // Landscape sizes go under keys ending in land and portrait sizes under the plain keys, so
        // each orientation keeps its own value.
        String suffix = XAPPdeviceUtil.isLandscrope(mContext) ? "land" : "";
        UniNseSDK.getInstance().setRootwidth(root.getWidth());
        SharedPreferencesUtils.setInt(mContext, "rootWidth" + suffix, root.getWidth());
        SharedPreferencesUtils.setInt(mContext, "rootHeight" + suffix, root.getHeight());
    }

    /**
     * 页图与音频同样存放：下载目录/书籍/模块/第一段/MD5(文件名)，页图以 MD5(文件名) + AES 密钥加密
     */
    private void loadBackground() {
        // Runs only from the layout listener set in initData, after pageJson was found non-null.
        if (pageJson.getBackground() == null || StringUtils.isEmpty(pageJson.getBackground().getFile())) {
            return;
        }
        String file = pageJson.getBackground().getFile();
        String[] s = file.split("/");
        String name = ResUNZip.MD5(s[s.length - 1], UniNseSDK.getInstance().getAesKey());
        // The path is built with the audio manager's naming, so page images and audio follow one
        // folder layout.
        String path = NewKBStandantPointAudioManager.getInstance().getAudioFileName(bookId, moduleName, file);
        try {
            Bitmap bitmap = ImageUtils.Bytes2Bimap((byte[]) ResUNZip.getNewRes(path, UniNseSDK.getInstance().getAesKey(), bookId, page.getId(), "page", name));
            anchorImageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        } catch (Exception e) {
            Log.e("openbookx", "NewTouchLearnFragment 页图读取失败:" + path + ":" + e);
            // On failure no anchors are built here. The image view keeps whatever drawable it had
            // before.
            return;
        }
        buildAnchors();
    }

    /**
     * 点读区坐标为页图上的像素位置。页图铺满视图，锚点按视图坐标放置（锚点坐标 × 比例 = 视图坐标）
     */
    private void buildAnchors() {
        TreeMap<Integer, Anchor> anchors = new TreeMap<>();
        // Example: a 1000-pixel-wide image in a 500-pixel-wide view gives scaleX 0.5, so an area
        // at x 400 maps to 200, which is then divided by the view's widthRatio.
        float scaleX = anchorImageView.getWidth() / (float) anchorImageView.getDrawable().getIntrinsicWidth();
        float scaleY = anchorImageView.getHeight() / (float) anchorImageView.getDrawable().getIntrinsicHeight();
        List<NewPageClickRead> areas = areas();
        for (int i = 0; i < areas.size(); i++) {
            NewPageClickRead item = areas.get(i);
            float left = item.getX() * scaleX / anchorImageView.widthRatio;
            float top = item.getY() * scaleY / anchorImageView.heightRatio;
            // onAnchorClick indexes areas() with anchor.sequence, so the list used here and the
            // list at click time must be the same. This is why a mode change rebuilds the anchors.
            Anchor anchor = new Anchor("clickReadUnit", i, left, left, top, top, i, showBorder, null, null);
            // cid is the key that onDrawAnchorAfter uses to match highlights to anchors.
            anchor.cid = item.getCid();
            anchor.text = item.getEnText();
            anchors.put(i, anchor);
        }
        // Word mode and grammar mode use one flat color each. Point mode sets separate colors for
        // the point fill, its outline, re-read and search.
        switch (touchTypeEnum) {
            case KEYWORDS:
                anchorImageView.setPaintColor("#ff3300");
                break;
            case LANGUAGE:
                anchorImageView.setPaintColor("#00cc66");
                break;
            default:
                anchorImageView.setPaintColor(NewAnchorImageView.pointbgColor, NewAnchorImageView.pointOutColor,
                        NewAnchorImageView.fuduColor, NewAnchorImageView.searchColor);
                break;
        }
        anchorImageView.setAnchors(anchors);
        anchorImageView.setIShowClickableAnchor(true);
    }

    /**
     * 当前模式的点读区：单词模式为页面的单词（word），知识点模式为语法（grammar），其余为点读区与媒体区
     */
    private List<NewPageClickRead> areas() {
        List<NewPageClickRead> areas = touchTypeEnum == TouchTypeEnum.KEYWORDS ? pageJson.getWord()
                : touchTypeEnum == TouchTypeEnum.LANGUAGE ? pageJson.getGrammar() : anchorItems;
        // An empty list spares null checks in buildAnchors and keeps the size bound in
        // onAnchorClick valid.
        return areas == null ? Collections.emptyList() : areas;
    }

    /**
     * 音频放在下载目录/书籍/模块下，与连读同名
     */
    private String audioPath(NewPageClickRead item) {
        return NewKBStandantPointAudioManager.getInstance().getAudioFileName(bookId, moduleName, item.getFile());
    }

    @Override
    public void onAnchorClick(Anchor anchor, int index, float widthRatio, float heightRatio, float x, float y, float popViewX, float popViewY) {
        NewKBStandantPointAudioManager manager = NewKBStandantPointAudioManager.getInstance();
        // Taps are ignored while recording. The sequence bound rejects anchors that were built for
        // a longer list than the current mode's.
        if (manager.isRecording() || anchor.sequence >= areas().size()) {
            return;
        }
        // 权益：同 AActivity 工具栏的判断（首个模块免费）
        if (getActivity() instanceof AActivity && !((AActivity) getActivity()).checkIsFreeAndDownLoad(page)) {
            return;
        }
        NewPageClickRead item = areas().get(anchor.sequence);
        // After the entitlement check the cases are tried in order: word or grammar mode, html
        // detail, media area, missing audio, re-read, follow-read, read-through, and finally
        // single playback.
        if (touchTypeEnum == TouchTypeEnum.KEYWORDS || touchTypeEnum == TouchTypeEnum.LANGUAGE) {
            showWordOrKnowledge(manager, item);
            return;
        }
        if (StringUtils.endsWith(item.getFile(), ".html")) {
            // 详情页：书籍目录下的网页，由 AActivity 以 DTDTActivity 打开
            Intent intent = new Intent(UIHelper.INTENT_ACTION_TOUCH_DYDT_WEBVIEW);
            intent.putExtra("url", DlManager.getInstance().getDownLoadPath() + File.separator + bookId + File.separator + item.getFile());
            UIHelper.sendBroadcast(mContext, intent);
            return;
        }
        // Media areas are handed on even when their file is not on disk, because the file check
        // comes later.
        if (anchor.sequence >= clickReadCount) {
            // 媒体区：交给播放栏，从第一条播放
            DianduTouchAudioLoaderPlayBarManager.getInstance().setBookname(bookId);
            DianduTouchAudioLoaderPlayBarManager.getInstance().setModulename(moduleName);
            DianduTouchAudioLoaderPlayBarManager.getInstance().setAudioList(Collections.singletonList(item));
            UIHelper.sendBroadcast(mContext, new Intent("com.minobex.ns.ui.touch.playerbar.show"));
            return;
        }
        String path = audioPath(item);
        // A missing local audio file is treated as a module that has not been downloaded.
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            askDownload();
            return;
        }
        // 告知当前页
        Intent pageIntent = new Intent("com.minobex.ns.ui.touch.right.page");
        pageIntent.putExtra("curentpage", page.getId());
        UIHelper.sendBroadcast(mContext, pageIntent);

        // Re-read is checked before follow-read, so in re-read status a tap only sets the bounds
        // and plays nothing here.
        if (manager.getStatus() == 2) {
            selectReRead(manager, item, anchor);
            return;
        }
        if (manager.isGenDu()) {
            // Follow-read only highlights the sentence and passes its text, path and cid on; this
            // page plays no audio for it.
            currentCid = item.getCid();
            anchorImageView.invalidate();
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.gendu");
            intent.putExtra("text", item.getEnText());
            intent.putExtra("showtext", item.getEnText());
            intent.putExtra("filepath", path);
            intent.putExtra("cid", item.getCid());
            UIHelper.sendBroadcast(mContext, intent);
            return;
        }
        if (manager.getStatus() == 1) {
            // 连读时从点击的句子继续
            manager.setCurentPageParams(pageJson);
            manager.insertAndPlayCotinueRead(item.getFile());
            return;
        }
        // 点读：停止播放栏与其他页的朗读，播放本句
        UIHelper.sendBroadcast(mContext, new Intent("com.minobex.ns.sdk.hide.allvoice"));
        // Sent synchronously, so every page, this one included, stops its own player and clears
        // its highlight before this sentence starts. currentCid must be set after this line
        // because stopPlayVoice clears it.
        localBroadcastManager.sendBroadcastSync(new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay"));
        currentCid = item.getCid();
        anchorImageView.invalidate();
        audioLoader.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The highlight clears when the sentence ends. postInvalidate is used because it
                // is allowed from any thread.
                currentCid = null;
                anchorImageView.postInvalidate();
            }
        });
        // The translation follows the manager's shared setting, so it appears on every page alike.
        if (manager.isShowTranslate()) {
            showTranslate(item.getTranslate());
        }
    }

    /**
     * 单词、知识点：区域的 file 是书籍目录下加密存放的单词（NewKbWordBean 的 json）或知识点（html），存放与解密同页面 json。
     * 单词与知识模块的知识点交给 AActivity 的单词、知识视图；自带标题（enText）的知识点连同内容一起发出
     */
    private void showWordOrKnowledge(NewKBStandantPointAudioManager manager, NewPageClickRead item) {
        // Casts the activity to AActivity without a check, so this path only runs inside that
        // activity. The key is the hashed file name followed by the AES key, the same scheme used
        // for the page json.
        String[] s = item.getFile().split("/");
        String key = ResUNZip.MD5(s[s.length - 1], UniNseSDK.getInstance().getAesKey()) + UniNseSDK.getInstance().getAesKey();
        String data = UniNseSDK.getInstance().getBookJsonData(((AActivity) getActivity()).getFileName(item.getFile()), key);
        if (StringUtils.isEmpty(data)) {
            // 单词模块还没下载（AActivity 打开书时下载它）
            return;
        }
        // Word mode always sends the parsed word bean. In grammar mode an area without enText goes
        // to the knowledge view, and one with enText sends the title and html together.
        if (touchTypeEnum == TouchTypeEnum.KEYWORDS) {
            manager.setNewKbWordBean(JSON.parseObject(data, NewKbWordBean.class));
            UIHelper.sendBroadcast(mContext, new Intent(UIHelper.INTENT_ACTION_TOUCH_POINT_WORD_SOUND));
        } else if (StringUtils.isEmpty(item.getEnText())) {
            manager.setKnowlegeData(data);
            UIHelper.sendBroadcast(mContext, new Intent(UIHelper.INTENT_ACTION_TOUCH_POINT_K_SOUND));
        } else {
            Intent intent = new Intent(UIHelper.INTENT_ACTION_LANAGE);
            intent.putExtra("title", item.getEnText());
            intent.putExtra("cntext", data);
            UIHelper.sendBroadcast(mContext, intent);
        }
    }

    /**
     * 复读模式下第一次点击为开始句，第二次为结束句；开始与结束句的序号是本页可朗读句（sr 为 1）中的位置
     */
    private void selectReRead(NewKBStandantPointAudioManager manager, NewPageClickRead item, Anchor anchor) {
        // The page's click-read list is first filtered to the sentences that can be re-read. A tap
        // on any other sentence gets index -1 and is ignored.
        manager.filterReReadStarClickRead(pageJson.getClickRead());
        int sequence = manager.getmReReadCurrentSrcClicklist().indexOf(item);
        if (sequence == -1) {
            return;
        }
        // The start is taken only while it is unset, and the end only once a start exists. A third
        // tap changes neither, though the view still redraws.
        if (manager.getStartParams() == null) {
            manager.setStartParams(pageJson);
            manager.setCurrentReReadParams(pageJson);
            manager.setStartReReadVoicePath(item.getFile());
            manager.setStartReReadSequence(sequence);
            manager.setCurrentReReadStartAnchor(anchor);
            Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.sound");
            intent.putExtra("startpos", pagePos);
            UIHelper.sendBroadcast(mContext, intent);
        } else if (manager.getEndParams() == null) {
            manager.setEndParams(pageJson);
            manager.setEndReReadVoicePath(item.getFile());
            manager.setEndReReadSequence(sequence);
            manager.setEndReReadPos(pagePos);
            manager.setCurrentReReadEndAnchor(anchor);
            UIHelper.sendBroadcast(mContext, new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.restore.reread.change.end.sound"));
        }
        anchorImageView.invalidate();
    }

    /**
     * 当前句与复读开始、结束句的高亮，按锚点的 cid 对应
     */
    @Override
    public void onDrawAnchorAfter(Anchor selectedAnchor, RectF anchorRect, float widthRatio, float heightRatio, float widthRatioBitmap, float heightRatioBitmap, Canvas canvas) {
        TreeMap<Integer, Anchor> anchors = anchorImageView.getAnchors();
        if (anchors == null || pageJson == null) {
            return;
        }
        NewKBStandantPointAudioManager manager = NewKBStandantPointAudioManager.getInstance();
        String startCid = null, endCid = null;
        // Re-read highlights appear only on a page whose id matches the stored start or end page
        // json. Start and end may lie on different pages.
        if (manager.getStatus() == 2) {
            if (manager.getStartParams() != null && pageJson.getId().equals(manager.getStartParams().getId()) && manager.getCurrentReReadStartAnchor() != null) {
                startCid = manager.getCurrentReReadStartAnchor().cid;
            }
            if (manager.getEndParams() != null && pageJson.getId().equals(manager.getEndParams().getId()) && manager.getCurrentReReadEndAnchor() != null) {
                endCid = manager.getCurrentReReadEndAnchor().cid;
            }
        }
        // 与点读图标同大
        int size = anchorImageView.dpToPx(20);
        for (Anchor anchor : anchors.values()) {
            if (anchor.cid == null) {
                continue;
            }
            // Each highlight is a fixed-size square at the anchor's scaled top-left corner. A
            // re-read bound wins over the current sentence when both match.
            float left = anchor.left * widthRatio, top = anchor.top * heightRatio;
            RectF rect = new RectF(left, top, left + size, top + size);
            if (anchor.cid.equals(startCid) || anchor.cid.equals(endCid)) {
                canvas.drawRoundRect(rect, anchorImageView.drawRoundRectRadius, anchorImageView.drawRoundRectRadius, reReadPaint);
            } else if (anchor.cid.equals(currentCid)) {
                canvas.drawRoundRect(rect, anchorImageView.drawRoundRectRadius, anchorImageView.drawRoundRectRadius, currentPaint);
            }
        }
    }

    /**
     * 译文为空时显示“暂无翻译”；先发文本再显示，避免显示旧的译文
     */
    public void showTranslate(String text) {
        Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans.tv");
        intent.putExtra("text", StringUtils.isEmpty(text) ? "暂无翻译" : text);
        UIHelper.sendBroadcast(mContext, intent);
        Intent intent1 = new Intent("com.minobex.ns.sdk.new.diandu.trans");
        intent1.putExtra("visible", true);
        UIHelper.sendBroadcast(mContext, intent1);
    }

    private void hideTranslate(int fromPagerTrans) {
        Intent intent = new Intent("com.minobex.ns.sdk.new.diandu.trans");
        intent.putExtra("visible", false);
        // fromPagerTrans is passed through unchanged from the hide-translate broadcast; every
        // other caller passes 0.
        intent.putExtra("fromPagerTrans", fromPagerTrans);
        UIHelper.sendBroadcast(mContext, intent);
    }

    public void stopPlayVoice() {
        if (audioLoader != null) {
            audioLoader.stop();
        }
        // Clearing currentCid and redrawing removes the highlight even when no audio was playing.
        currentCid = null;
        anchorImageView.invalidate();
    }

    private boolean isThisPage(String pageId) {
        // An undownloaded page has a null page json, so it never matches any id.
        return pageJson != null && pageJson.getId().equals(pageId);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NewKBStandantPointAudioManager manager = NewKBStandantPointAudioManager.getInstance();
            if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change")) {
                TouchTypeEnum type = (TouchTypeEnum) intent.getSerializableExtra("touchType");
                // A mode change stops playback and rebuilds the anchors, so anchor sequences index
                // the new mode's list.
                touchTypeEnum = type == null ? TouchTypeEnum.POINT : type;
                stopPlayVoice();
                if (anchorImageView.getDrawable() != null) {
                    buildAnchors();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.borderchange")) {
                showBorder = intent.getBooleanExtra("border", true);
                if (anchorImageView.getDrawable() != null) {
                    buildAnchors();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.refresh.reread")
                    || action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.start.anchor")) {
                anchorImageView.invalidate();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.refresh.view")) {
                // Clears both the sentence highlight and the view's own click state.
                currentCid = null;
                anchorImageView.cleanAllClick();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.reload.data")) {
                // 模块下载完成后重新读取本页
                if (pageJson == null) {
                    // Only a page still without data reloads; a page that is already loaded
                    // ignores this broadcast.
                    initData();
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.stopPlay")) {
                stopPlayVoice();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.change.sound")) {
                audioLoader.changeAudioSpeed();
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.change.sound")) {
                RespBookPageConfig.TextBean textBean = (RespBookPageConfig.TextBean) intent.getSerializableExtra("textbean");
                // The sentence change is ignored without a text bean or when the page number
                // belongs to another page.
                if (textBean == null || !isThisPage(intent.getStringExtra("pageNo"))) {
                    return;
                }
                currentCid = textBean.getCid();
                anchorImageView.invalidate();
                if (manager.isShowTranslate()) {
                    // The translation arrives as html and is reduced to plain text before it is
                    // shown.
                    showTranslate(textBean.getTranslate() == null ? null : Html.fromHtml(textBean.getTranslate()).toString());
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.point.hide.translate")) {
                hideTranslate(intent.getIntExtra("fromPagerTrans", 0));
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.show.translateview")) {
                String text = intent.getStringExtra("trans");
                if (StringUtils.isEmpty(text)) {
                    // An empty translation hides the panel instead of showing the placeholder
                    // text.
                    hideTranslate(0);
                } else {
                    showTranslate(Html.fromHtml(text).toString());
                }
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.hide.translateview")) {
                hideTranslate(0);
            } else if (action.equals("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.module.nextpageread.view")) {
                String pageno = intent.getStringExtra("pageno");
                // Every page receives this broadcast, but only the page whose book.json id matches
                // continues reading.
                if (pageno == null || page == null || !pageno.equals(page.getId())) {
                    return;
                }
                // 翻到本页后继续连读或复读；本页未下载时管理器直接翻到下一页
                if (manager.getStatus() == 2 && pageJson != null) {
                    manager.setCurrentReReadParams(pageJson);
                    manager.continueReRead();
                } else {
                    manager.setCurentPageParams(pageJson);
                    manager.playCointuneRead();
                }
            } else if (action.equals("com.minobex.ns.activity.video.search")) {
                // 检索结果：高亮本页的句子
                if (page != null && page.getPageName() != null && page.getPageName().equals(intent.getStringExtra("pagename"))) {
                    // The match is by page name rather than id, and the search result's cid
                    // becomes the highlighted sentence.
                    currentCid = intent.getStringExtra("cid");
                    anchorImageView.invalidate();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            // The receiver is unregistered before the player is released, so no late broadcast
            // reaches a released player.
            localBroadcastManager.unregisterReceiver(mReceiver);
        }
        if (audioLoader != null) {
            audioLoader.stopAndRelease();
        }
    }

    @Override
    public void toPos(int lastPos) {
    }

    @Override
    public void toJh1StarPos(int pos) {
    }

    /**
     * 本页模块未下载：把模块的下载记录交给 SDK，AActivity 收到广播后以它打开下载弹窗
     */
    private void askDownload() {
        // The book name and local path come from the SDK's current book details. The module name
        // serves as both module and task name.
        BookInfo info = new BookInfo();
        info.setBookId(bookId);
        info.setBookName(UniNseSDK.getInstance().getNewBookListItemDetail().getShowName());
        info.setModuleName(page.getModuleName());
        info.setTaskName(page.getModuleName());
        info.setLocalPath(UniNseSDK.getInstance().getNewBookListItemDetail().getResName());
        UniNseSDK.getInstance().setBookInfo(info);
        UIHelper.sendBroadcast(mContext, new Intent("com.minobex.ns.ui.study.ui.touch.show.download"));
    }
}
