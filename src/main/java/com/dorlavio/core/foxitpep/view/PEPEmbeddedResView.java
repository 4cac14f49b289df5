/*
 * Lays interactive elements over the annotations of a displayed PDF page: image banners, H5 views,
 * one shared video player, lightning and breathing animations, and choice-question answer marks.
 * showEmbeddedRes is the entry point. It stores the view control, clears everything from the
 * previous page, then scans one or two pages. Each annotation's JSON content decides which element
 * is added. Every element is sized and placed from getRectF, which converts the annotation
 * rectangle into display coordinates. The per-kind lists record the children, so refresh and
 * onScaleEnd can move them after zooming and onPageChanged can remove them. The lifecycle
 * callbacks pause or release the video player and the banners.
 */
package com.dorlavio.core.foxitpep.view;

import app.adapter.util.TextbookApi;
import net.landevex.SignInterceptor;
import app.config.NetConfig;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.OnlineResImagesModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 展示图文混排 图片 视频 音频
 */

public class PEPEmbeddedResView extends RelativeLayout implements LifecycleObserver {
    public Context context;
    public PEPEmbeddedVideoView embeddedVideoView;
    public PDFViewCtrl pdfViewCtrl;
    /**
     * The annotation of the current video, kept so refresh can recompute the video view's
     * rectangle while it is visible.
     */
    public Annot videoAnnot;

    /**
     * Each list holds the children of one kind that this layout has added, so they can be
     * repositioned together or removed together. Lightning and breathing views also remove
     * themselves from their list when their animation ends.
     */
    public List<PEPEmbeddedBanner> bannerList = new ArrayList<>();
    public List<PEPEmbeddedH5View> h5List = new ArrayList<>();
    public List<LightningView> lightViewList = new ArrayList<>();
    public List<BreathingView> breathViewList = new ArrayList<>();
    /**
     * Filled only by showChoiceQuestionAnswer. Entries leave only through clearAnswer,
     * clearGrpAnswer or onPageChanged, never when an animation ends.
     */
    public List<BreathingView> answerResultList = new ArrayList<>();
    public String bookId;
    /**
     * Incremented by onPageChanged. Asynchronous image-list responses compare it with the value
     * captured when they were requested, and are dropped if the page has changed since.
     */
    private int pageGeneration;

    public PEPEmbeddedResView(Context context) {
        this(context, null);
    }

    public PEPEmbeddedResView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PEPEmbeddedResView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this layout as the parent attaches the layout's contents here. The video
        // view therefore exists from construction, while every other element is created on demand.
        View view = View.inflate(this.context, R.layout.embedded_res_view, this);
        embeddedVideoView = view.findViewById(R.id.embedded_video_view);
    }

    /**
     * 加载内嵌资源view
     *
     * @param page_index
     */
    private void showPageEmbeddedRes(int page_index, String bookId) {
        // Needs pdfViewCtrl to be set already, as showEmbeddedRes does. One Gson instance is
        // reused for every annotation on the page.
        Gson gson = new Gson();
        try {
            PDFDoc doc = pdfViewCtrl.getDoc();
            // With no open document there is nothing to scan and nothing is added.
            if (doc == null) {
                return;
            }
            PDFPage pdfPage = doc.getPage(page_index);
            int count = pdfPage.getAnnotCount();
            for (int j = 0; j < count; j++) {
                // An exception on one annotation is logged and the loop moves on to the next
                // annotation.
                try {
                    Annot annot = pdfPage.getAnnot(j);
                    String content = annot.getContent();
                    if (content == null || "".equals(content)) {
                        continue;
                    }
                    // The annotation content is JSON. A parse error or a null filepath on a
                    // ShowType 1002 annotation is caught below and skips only this annotation.
                    AnnotContentModel annotContentModel = gson.fromJson(content, AnnotContentModel.class);
                    // The LinkType and ShowType checks are independent, so one annotation can
                    // start both an animation and a banner request.
                    if (5 == annotContentModel.LinkType || 7 == annotContentModel.LinkType) {  // 闪电动画  链接点评动画
                        addGif(annot, pdfViewCtrl);
                    }
                    // LinkType 6 gets a breathing animation drawn 10 pixels larger on each side,
                    // instead of the lightning view.
                    if (6 == annotContentModel.LinkType) {
                        addGifBreathing(annot, pdfViewCtrl);
                    }
                    // A banner needs both ShowType 1002 and a filepath ending in ".images". The
                    // images themselves are fetched over the network by annotation id, and the
                    // banner is added later in the callback.
                    if (1002 == annotContentModel.ShowType && annotContentModel.filepath.endsWith(".images")) {  //图片轮播
                        Call<OnlineResImagesModel> resourceCall = NetConfig.retrofit.create(TextbookApi.class).getResourceImages(annotContentModel.id);
                        // Captured per request, so a response that arrives after onPageChanged has
                        // run carries an older value and is ignored.
                        final int generation = pageGeneration;
                        resourceCall.enqueue(new Callback<OnlineResImagesModel>() {
                            @Override
                            public void onResponse(Call<OnlineResImagesModel> call, Response<OnlineResImagesModel> response) {
                                OnlineResImagesModel body = response.body();
                                // A null body, or a response belonging to an earlier page, adds
                                // nothing.
                                if (body == null || generation != pageGeneration) {
                                    return;
                                }
                                // Only result code 110 produces a banner. Any other code is
                                // silently ignored.
                                if (110 == body._APP_RESULT_OPT_CODE) {
                                    List<OnlineResImagesModel.ResInfoBean.ImagesUrlBean> image_url = body.res_info.images_url;
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    for (OnlineResImagesModel.ResInfoBean.ImagesUrlBean url : image_url) {
                                        // Each image URL is signed before it goes to the banner,
                                        // and list order becomes slide order.
                                        arrayList.add(SignInterceptor.buildSignedUrl(url.url));
                                    }

                                    // Uses the annot and model captured from this loop pass, so
                                    // the banner is placed on the annotation that made the
                                    // request.
                                    addBanner(arrayList, annot, pdfViewCtrl, annotContentModel, bookId);
                                }
                            }

                            // A failed request adds no banner and logs nothing.
                            @Override
                            public void onFailure(Call<OnlineResImagesModel> call, Throwable t) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores the view control and book id, so later refresh calls can work even if
     * showEmbeddedRes was never called.
     */
    public void addBanner(ArrayList<String> paths, Annot annot, PDFViewCtrl pdfViewCtrl, AnnotContentModel contentModel, String bookId) {
        this.pdfViewCtrl = pdfViewCtrl;
        this.bookId = bookId;
        RectF rectF = getRectF(annot, pdfViewCtrl);
        // When the rectangle cannot be computed, nothing is added or tracked.
        if (rectF == null) {
            return;
        }
        PEPEmbeddedBanner banner = new PEPEmbeddedBanner(context, contentModel, bookId);
        banner.setAnnot(annot);
        bannerList.add(banner);
        addView(banner);
        // Size is the rectangle's extent, truncated to int. For example, a rectangle of left 100,
        // top 50, right 300, bottom 150 gives a 200x100 banner at (100, 50).
        LayoutParams layoutParams = new LayoutParams((int) (rectF.right - rectF.left), (int) (rectF.bottom - rectF.top));
        banner.setLayoutParams(layoutParams);
        banner.setX((int) rectF.left);
        banner.setY((int) rectF.top);
        banner.addBanner(paths);
    }

    public void addGif(final Annot annot, final PDFViewCtrl pdfViewCtrl) {
        // The Handler is bound to the calling thread's looper. The view is built 100 ms later, and
        // its rectangle is read at that time rather than when addGif was called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RectF rectF = getRectF(annot, pdfViewCtrl);
                if (rectF == null) {
                    return;
                }
                LightningView lightningView = new LightningView(context, annot);
                // When the animation finishes, the view removes itself from both the layout and
                // lightViewList, so refresh no longer moves it and onPageChanged does not remove
                // it again.
                lightningView.setOnAnimatorEndListener(new LightningView.OnAnimatorEndListener() {
                    @Override
                    public void onEnd() {
                        removeView(lightningView);
                        lightViewList.remove(lightningView);
                    }
                });
                addView(lightningView);
                lightViewList.add(lightningView);
                LayoutParams layoutParams = new LayoutParams((int) (rectF.right - rectF.left), (int) (rectF.bottom - rectF.top));
                lightningView.setLayoutParams(layoutParams);
                lightningView.setX((int) rectF.left);
                lightningView.setY((int) rectF.top);
                lightningView.init();
            }
        }, 100);
    }

    /**
     * Works like addGif, but builds a BreathingView started with init(true) and keeps it in
     * breathViewList.
     */
    private void addGifBreathing(final Annot annot, final PDFViewCtrl pdfViewCtrl) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RectF rectF = getRectF(annot, pdfViewCtrl);
                if (rectF == null) {
                    return;
                }
                BreathingView lightningView = new BreathingView(context, annot);
                lightningView.setOnAnimatorEndListener(new BreathingView.OnAnimatorEndListener() {
                    @Override
                    public void onEnd() {
                        removeView(lightningView);
                        breathViewList.remove(lightningView);
                    }
                });
                addView(lightningView);
                breathViewList.add(lightningView);
                // Adds 10 pixels of margin on every side. The rectangle left 100, top 50, right
                // 300, bottom 150 gives 220x120 at (90, 40). refresh and showChoiceQuestionAnswer
                // use the same +20 and -10 values so the view stays centred.
                LayoutParams layoutParams = new LayoutParams((int) (rectF.right - rectF.left) + 20, (int) (rectF.bottom - rectF.top) + 20);
                lightningView.setLayoutParams(layoutParams);
                lightningView.setX((int) rectF.left - 10);
                lightningView.setY((int) rectF.top - 10);
                lightningView.init(true);
            }
        }, 100);
    }

    /**
     * Reads the annotation's page index and rectangle from the PDF SDK, copies the rectangle into
     * an Android RectF, and converts it in place. Any exception, for example from a detached
     * annotation, yields null, and every caller treats null as "skip this element".
     */
    private RectF getRectF(Annot annot, PDFViewCtrl pdfViewCtrl) {
        try {
            int index = annot.getPage().getIndex();
            com.zaltero.sdk.common.fxcrt.RectF rectF1 = annot.getRect();
            RectF rectF = new RectF(rectF1.getLeft(), rectF1.getTop(), rectF1.getRight(), rectF1.getBottom());
            // Two steps are needed, from PDF page space to page-view space, then to the scrolling
            // display view. The order is required because the second conversion expects page-view
            // coordinates.
            pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, index);
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, index);
            return rectF;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加H5类型
     */
    public void addH5(String path, Annot annot, PDFViewCtrl pdfViewCtrl, AnnotContentModel contentModel, String bookId) {
        this.pdfViewCtrl = pdfViewCtrl;
        try {
            RectF rectF = getRectF(annot, pdfViewCtrl);
            if (rectF == null) {
                return;
            }
            // A new H5 view is created on every call. Unlike the video view, several H5 views can
            // exist on one page.
            PEPEmbeddedH5View embeddedH5View = new PEPEmbeddedH5View(context);
            embeddedH5View.setAnnot(annot);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (rectF.right - rectF.left), (int) (rectF.bottom - rectF.top));
            embeddedH5View.setLayoutParams(layoutParams);
            embeddedH5View.setX((int) rectF.left);
            embeddedH5View.setY((int) rectF.top);
            h5List.add(embeddedH5View);
            addView(embeddedH5View);
            // The web view gets the same pixel size as the container. refresh repeats this after
            // zooming so the two stay in step.
            embeddedH5View.setWebViewSize((int) (rectF.right - rectF.left), (int) (rectF.bottom - rectF.top));
            embeddedH5View.addH5(path, annot.getUniqueID(), contentModel, bookId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加视频类型
     */
    public void addVedio(String path, Annot annot, PDFViewCtrl pdfViewCtrl, AnnotContentModel contentModel, String bookId) {
        // There is only one video view, so each call replaces the tracked annotation. refresh then
        // follows only the latest video.
        this.videoAnnot = annot;
        this.pdfViewCtrl = pdfViewCtrl;
        try {
            RectF rectF = getRectF(annot, pdfViewCtrl);
            if (rectF == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams1 = embeddedVideoView.getLayoutParams();
            layoutParams1.width = (int) (rectF.right - rectF.left);
            layoutParams1.height = (int) (rectF.bottom - rectF.top);
            embeddedVideoView.setLayoutParams(layoutParams1);
            embeddedVideoView.setX((int) rectF.left);
            embeddedVideoView.setY((int) rectF.top);
            // The player is configured before the view is shown. The video view also sets itself
            // visible once playback reaches the ready state.
            embeddedVideoView.addVideo(path, annot.getUniqueID(), contentModel, bookId);
            embeddedVideoView.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAnswer() {
        if (!answerResultList.isEmpty()) {
            for (BreathingView breathingView : answerResultList) {
                removeView(breathingView);
            }
        }
        // Clearing after removal leaves the list empty even when it was already empty.
        answerResultList.clear();
    }

    /**
     * 清除一个题的答题结果
     *
     * @param grpId
     */
    public void clearGrpAnswer(String grpId) {
        if (!answerResultList.isEmpty()) {
            // Iterating backwards lets entries be removed by index order without skipping the
            // element that shifts into the removed slot. Every entry whose group id matches is
            // removed.
            for (int i = answerResultList.size() - 1; i >= 0; i--) {
                BreathingView breathingView = answerResultList.get(i);
                if (grpId.equals(breathingView.getGrpId())) {
                    removeView(breathingView);
                    answerResultList.remove(breathingView);
                }
            }
        }
    }

    /**
     * Called by the lifecycle this view is registered with. Only the video player is released
     * here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        embeddedVideoView.onDestory();
    }

    /**
     * Increments the generation first, so image-list responses still in flight are discarded. Then
     * it stops and removes every element except the video view, which is only hidden and paused
     * because it is reused.
     */
    public void onPageChanged() {
        pageGeneration++;
        embeddedVideoView.setVisibility(GONE);
        embeddedVideoView.onStop();
        if (!bannerList.isEmpty()) {
            // Banners are stopped before they are removed from the layout.
            for (PEPEmbeddedBanner banner : bannerList) {
                banner.onStop();
            }
        }

        if (!bannerList.isEmpty()) {
            for (PEPEmbeddedBanner banner : bannerList) {
                removeView(banner);
            }
        }
        bannerList.clear();

        if (!h5List.isEmpty()) {
            for (PEPEmbeddedH5View embeddedH5View : h5List) {
                removeView(embeddedH5View);
            }
        }
        h5List.clear();

        if (!lightViewList.isEmpty()) {
            for (LightningView lightningView : lightViewList) {
                removeView(lightningView);
            }
        }
        lightViewList.clear();

        if (!breathViewList.isEmpty()) {
            for (BreathingView breathingView : breathViewList) {
                removeView(breathingView);
            }
        }
        breathViewList.clear();
        // Answer marks are cleared too, so they never carry over to a new page.
        clearAnswer();
    }

    /**
     * 缩放结束 重新设置大小
     */
    public void onScaleEnd() {
        // Resizes and moves the H5 views, then reloads their content. A null rectangle returns at
        // once, so H5 views later in the list are not updated in that call.
        if (!h5List.isEmpty() ) {
            for (PEPEmbeddedH5View embeddedH5View : h5List) {
                RectF rectF = getRectF(embeddedH5View.getAnnot(), pdfViewCtrl);
                if (rectF == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = embeddedH5View.getLayoutParams();
                layoutParams.width = (int) (rectF.right - rectF.left);
                layoutParams.height = (int) (rectF.bottom - rectF.top);
                embeddedH5View.setLayoutParams(layoutParams);
                embeddedH5View.setX((int) rectF.left);
                embeddedH5View.setY((int) rectF.top);
                embeddedH5View.reload();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!bannerList.isEmpty()) {
            for (PEPEmbeddedBanner banner : bannerList) {
                // Resumes banners only. The video is not restarted on start.
                banner.onStart();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Stopping hides the video view and pauses the player without releasing it. Banners are
        // stopped as well.
        embeddedVideoView.setVisibility(GONE);
        embeddedVideoView.onStop();
        if (!bannerList.isEmpty()) {
            for (PEPEmbeddedBanner banner : bannerList) {
                banner.onStop();
            }
        }
    }

    /**
     * 缩放的时候刷新
     */
    public void refresh() {
        // The video view is repositioned only while visible, and it uses videoAnnot, which the
        // last addVedio call set.
        if (embeddedVideoView.getVisibility() == VISIBLE) {
            RectF rectF = getRectF(videoAnnot, pdfViewCtrl);
            if (rectF == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = embeddedVideoView.getLayoutParams();
            layoutParams.width = (int) (rectF.right - rectF.left);
            layoutParams.height = (int) (rectF.bottom - rectF.top);
            embeddedVideoView.setLayoutParams(layoutParams);
            embeddedVideoView.setX((int) rectF.left);
            embeddedVideoView.setY((int) rectF.top);
        }
        if (!h5List.isEmpty()) {
            for (PEPEmbeddedH5View embeddedH5View : h5List) {
                RectF rectF = getRectF(embeddedH5View.getAnnot(), pdfViewCtrl);
                // Returns from refresh entirely, so the banners and animation views that follow
                // are not moved in this call. The later loops use continue and skip only the one
                // element.
                if (rectF == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = embeddedH5View.getLayoutParams();
                layoutParams.width = (int) (rectF.right - rectF.left);
                layoutParams.height = (int) (rectF.bottom - rectF.top);
                embeddedH5View.setLayoutParams(layoutParams);
                embeddedH5View.setX((int) rectF.left);
                embeddedH5View.setY((int) rectF.top);
                // After zooming, the web view's size is set to match its container's new size.
                embeddedH5View.setWebViewSize(layoutParams.width, layoutParams.height);
            }
        }
        if (!bannerList.isEmpty()) {
            for (PEPEmbeddedBanner banner : bannerList) {
                RectF rectF = getRectF(banner.getAnnot(), pdfViewCtrl);
                if (rectF == null) {
                    continue;
                }
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.width = (int) (rectF.right - rectF.left);
                layoutParams.height = (int) (rectF.bottom - rectF.top);
                banner.setLayoutParams(layoutParams);
                banner.setX((int) rectF.left);
                banner.setY((int) rectF.top);
            }
        }

        if (!lightViewList.isEmpty()) {
            for (LightningView lightningView : lightViewList) {
                RectF rectF = getRectF(lightningView.getAnnot(), pdfViewCtrl);
                if (rectF == null) {
                    continue;
                }
                ViewGroup.LayoutParams layoutParams = lightningView.getLayoutParams();
                layoutParams.width = (int) (rectF.right - rectF.left);
                layoutParams.height = (int) (rectF.bottom - rectF.top);
                lightningView.setLayoutParams(layoutParams);
                lightningView.setX((int) rectF.left);
                lightningView.setY((int) rectF.top);
            }
        }

        if (!breathViewList.isEmpty()) {
            for (BreathingView breathingView : breathViewList) {
                RectF rectF = getRectF(breathingView.getAnnot(), pdfViewCtrl);
                if (rectF == null) {
                    continue;
                }
                ViewGroup.LayoutParams layoutParams = breathingView.getLayoutParams();
                layoutParams.width = (int) (rectF.right - rectF.left) + 20;
                layoutParams.height = (int) (rectF.bottom - rectF.top) + 20;
                breathingView.setLayoutParams(layoutParams);
                breathingView.setX((int) rectF.left - 10);
                breathingView.setY((int) rectF.top - 10);
            }
        }

        if (!answerResultList.isEmpty()) {
            for (BreathingView breathingView : answerResultList) {
                RectF rectF = getRectF(breathingView.getAnnot(), pdfViewCtrl);
                if (rectF == null) {
                    continue;
                }
                ViewGroup.LayoutParams layoutParams = breathingView.getLayoutParams();
                layoutParams.width = (int) (rectF.right - rectF.left) + 20;
                layoutParams.height = (int) (rectF.bottom - rectF.top) + 20;
                breathingView.setLayoutParams(layoutParams);
                breathingView.setX((int) rectF.left - 10);
                breathingView.setY((int) rectF.top - 10);
            }
        }
    }

    /**
     * 选择题显示答案
     * @param answer
     * @param annot
     */
    public void showChoiceQuestionAnswer(Answer answer, Annot annot){
        // Relies on pdfViewCtrl having been set earlier by showEmbeddedRes or one of the add
        // methods. The mark is added immediately, not after a delay, and registers no end
        // listener, so it stays until it is cleared.
        RectF rectF = getRectF(annot, pdfViewCtrl);
        if (rectF == null) {
            return;
        }
        BreathingView breathingView = new BreathingView(context, annot);
        addView(breathingView);
        breathingView.setGroupId(answer.grpId);
        answerResultList.add(breathingView);
        LayoutParams layoutParams = new LayoutParams((int) (rectF.right - rectF.left) + 20, (int) (rectF.bottom - rectF.top) + 20);
        breathingView.setLayoutParams(layoutParams);
        breathingView.setX((int) rectF.left - 10);
        breathingView.setY((int) rectF.top - 10);
        // Passing false here, where addGifBreathing passes true, gives the answer mark a different
        // mode of the same BreathingView.
        breathingView.init(false);
    }

    /**
     * 显示内嵌资源
     *
     * @param pdfViewCtrl
     * @param page_index
     */
    public void showEmbeddedRes(final PDFViewCtrl pdfViewCtrl, final int page_index, boolean isShowSingle, String bookId) {
        // The control is stored before anything else, because onPageChanged and
        // showPageEmbeddedRes both depend on it.
        this.pdfViewCtrl = pdfViewCtrl;
        Log.d("TAG", "showEmbeddedRes: " + page_index);
        // Clears the previous page's elements before scanning, so calling this again for the same
        // page does not duplicate them.
        onPageChanged();
        if (isShowSingle) {
            showPageEmbeddedRes(page_index, bookId);
        } else {
            // In two-page mode, pages are paired even-odd. Index 3 scans pages 2 and 3, and index
            // 4 scans pages 4 and 5.
            if (page_index % 2 == 1) {
                showPageEmbeddedRes(page_index - 1, bookId);
                showPageEmbeddedRes(page_index, bookId);
            } else {
                showPageEmbeddedRes(page_index, bookId);
                showPageEmbeddedRes(page_index + 1, bookId);
            }
        }
    }
}
