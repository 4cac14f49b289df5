package com.dorlavio.core.foxitpep.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import app.net.UrlUtils;
import app.util.ThreadPools;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Circle;
import com.zaltero.sdk.pdf.annots.Polygon;
import com.zaltero.sdk.pdf.annots.Square;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.circle.CircleToolHandler;
import com.zaltero.uiextensions.annots.ink.EraserToolHandler;
import com.zaltero.uiextensions.annots.ink.InkToolHandler;
import com.zaltero.uiextensions.annots.line.LineToolHandler;
import com.zaltero.uiextensions.annots.square.SquareToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.highlight.HighlightToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.strikeout.StrikeoutToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.underline.UnderlineToolHandler;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.handler.image.PDFImageModule;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.dorlavio.core.uibase.PEPToast;

public class PEPZalteroView extends LinearLayout {

    public FragmentActivity fragmentActivity;
    public PDFViewCtrl pdfViewCtrl = null;
    public UIExtensionsManager uiExtensionsManager = null;
    public RelativeLayout llZalteroGroup;
    public boolean isLoading = false;
    public PDFImageModule pdfImageModule;
    public TiankongViewGroup tiankongView;
    public HollowRectView hollowRect;
    public HollowCircleView hollowCircle;
    public RelativeLayout recyclerDynamic;
    public long pageViewStart = 0L;
    public String bookPath;
    public PEPEmbeddedResView mPEPEmbeddedResView;
    public MenuView menuView;
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public int jumpedPage = 0;


    /**
     * 跳转的页面
     */
    public int touchPageIndex = 0;
    /**
     * 触摸滑动页面
     */
    public int getTouchPageIndex() {
        // Zero stands for "not set yet", so a real first page stored here is recomputed from the
        // current page on the next read. If that also gives 0, 1 is returned, so this getter never
        // returns 0.
        if (touchPageIndex == 0) {
            touchPageIndex = getCurrentPage();
        }
        // 获取不到时默认跳转1
        if (touchPageIndex == 0) {
            touchPageIndex = 1;
        }
        return touchPageIndex;
    }


    public String bookId;
    public Book book;
    public PDFViewCtrl.ITouchEventListener onITouchEventListener = new PDFViewCtrl.ITouchEventListener() {// 提供触摸事件的简单功能，通过触摸点的页面和视图索引获取触摸点pdf点索引或全局屏幕索引获取界面点（pdf点/屏幕点）
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Returning false reports the touch as not handled, so the view control keeps its
            // normal processing.
            return false;
        }
    };

    public int getRealPage(String page, int pageIndex) {
        return pepPdfUtils.getRealPage(page, pageIndex);
    }

    public String getRootPath() {
        return PepApp.getRootPath();
    }

    public String getSubToolUrl() {
        return HostsConfig.getHostThread("10000", "/pub_cloud/110/version.json");
    }

    public String getUploadPath() {
        return PepApp.getUploadPath();
    }

    /**
     * m3u8 播放地址
     */
    public String getVideoUrl(AnnotContentModel model) {
        return UrlUtils.formatUrl(PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId="
                + model.id);
    }


    public void goToPage(int pageIndex) {
        try {
            // The book page number is converted to the PDF's 0-based index before jumping. For
            // example, a book page 5 may map to a different PDF index when the PDF has front
            // matter.
            int currentMark1 = pepPdfUtils.getPageIndex(book,pageIndex+"");// 转换真实页码
            this.jumpedPage = currentMark1;
            pdfViewCtrl.gotoPage(currentMark1); // gotoPage函数索引从0开始
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在加载文档
     *
     * @return
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void gotoBookPage(int pageIndex) {
        try {
            // The valid range is 0 to getPageCount()-1. This method takes an already 0-based PDF
            // index and does no conversion.
            if (pageIndex < 0 || pageIndex > getPageCount() - 1){
                return;
            }
            // Only this jump updates touchPageIndex. The other jump methods record jumpedPage
            // instead.
            touchPageIndex = pageIndex;
            pdfViewCtrl.gotoPage(pageIndex); // gotoPage函数索引从0开始
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoBookPageMark(Book book, Mark mark) {
        try {
            // A bookmark from another book is ignored. A null book or null book id throws and is
            // caught below.
            if (!book.bookId.equals(mark.bookId)){
                return;
            }
            // pdfNum is used as the PDF index as is, with no range check.
            int currentMark1 = mark.pdfNum;// 转换真实页码
            this.jumpedPage = currentMark1;
            pdfViewCtrl.gotoPage(currentMark1); // gotoPage函数索引从0开始
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }



    public void gotoBookPageSection(Book book, Section currentMark) {
        if (book == null || currentMark == null){
            return;
        }
        try {
            int indexStart = currentMark.indexStart;
            int currentMark1 = pepPdfUtils.getPdfPage(book,indexStart);// 转换真实页码
            this.jumpedPage = currentMark1;
            pdfViewCtrl.gotoPage(currentMark1); // gotoPage函数索引从0开始
        } catch (RuntimeException e) {
            // Unlike the other jump methods, a failure here is shown to the user.
            PEPToast.show(getContext(),"跳转失败");
        }
    }

    public void graphicalSelect(String from, String color, int lineW) {
        // Filling is turned off first, so every choice except "filling" leaves it off. An unknown
        // tool name changes nothing else.
        uiExtensionsManager.setIsFilling(false);
        if ("close".equals(from)) {
            // Only the cached handler fields are cleared. The manager keeps its own handlers, and
            // they are looked up again on the next selection.
            this.toolHandlerByTypeInk = null;
            this.eraserToolHandler = null;
            this.lineToolHandler = null;
            this.squigglyToolHandler = null;
            this.underlineToolHandler = null;
            this.highlightToolHandler = null;
            this.strikeoutToolHandler = null;
            uiExtensionsManager.setCurrentToolHandler(null);
        } else if ("filling".equals(from)) {
            bigdataTools("批注-一键填涂");
            // The active tool is dropped so a touch fills a shape instead of drawing.
            uiExtensionsManager.setCurrentToolHandler(null);
            uiExtensionsManager.setIsFilling(true); // 图形 图形是否填充
            uiExtensionsManager.setFillingColor(color); // 图形 填充颜色
        }
        else if ("Line Tool".equals(from)) {
            bigdataTools("批注-直线");
            lineToolHandler = (LineToolHandler) uiExtensionsManager.getToolHandlerByType("Line Tool");
            // Color.parseColor throws on a malformed colour string, and nothing here catches it.
            lineToolHandler.setColor(Color.parseColor(color));
            lineToolHandler.setThickness(lineW);
            uiExtensionsManager.setCurrentToolHandler(lineToolHandler);
        }
        else if ("Squiggly Tool".equals(from)) {
            bigdataTools("批注-波浪线");
            squigglyToolHandler = (SquigglyToolHandler) uiExtensionsManager.getToolHandlerByType("Squiggly Tool");
            squigglyToolHandler.setColor(Color.parseColor(color));
            uiExtensionsManager.setCurrentToolHandler(squigglyToolHandler);
        }

        else if ("Arrow Tool".equals(from)) {
            bigdataTools("批注-箭头");
            // Arrows reuse the line handler type under their own key. The result is kept only in a
            // local, not in lineToolHandler.
            LineToolHandler toolHandlerByType = (LineToolHandler) uiExtensionsManager.getToolHandlerByType("Arrow Tool");
            toolHandlerByType.setColor(Color.parseColor(color));
            toolHandlerByType.setThickness(lineW);
            uiExtensionsManager.setCurrentToolHandler(toolHandlerByType);
        }
        else if ("Circle Tool".equals(from)) {
            bigdataTools("批注-椭圆");
            CircleToolHandler toolHandlerByType = (CircleToolHandler) uiExtensionsManager.getToolHandlerByType("Circle Tool");
            toolHandlerByType.setColor(Color.parseColor(color));
            toolHandlerByType.setThickness(lineW);
            uiExtensionsManager.setCurrentToolHandler(toolHandlerByType);
        }
        else if ("Square Tool".equals(from)) {
            bigdataTools("批注-矩形");
            SquareToolHandler toolHandlerByType = (SquareToolHandler) uiExtensionsManager.getToolHandlerByType("Square Tool");
            toolHandlerByType.setColor(Color.parseColor(color));
            toolHandlerByType.setThickness(lineW);
            uiExtensionsManager.setCurrentToolHandler(toolHandlerByType);
        }

        else if ("Ink Tool".equals(from)) {
            bigdataTools("批注-荧光笔");
            toolHandlerByTypeInk = (InkToolHandler) uiExtensionsManager.getToolHandlerByType("Ink Tool");
            toolHandlerByTypeInk.setColor(Color.parseColor(color));
            toolHandlerByTypeInk.setThickness(lineW);
            // The "Ink Tool" and "Ink Toolpen" options share one handler and differ only in
            // opacity: 50 for the highlighter, 100 for the pencil.
            toolHandlerByTypeInk.setOpacity(50);
            uiExtensionsManager.setCurrentToolHandler(toolHandlerByTypeInk);
        }
        else if ("Ink Toolpen".equals(from)) {
            bigdataTools("批注-铅笔");
            toolHandlerByTypeInk = (InkToolHandler) uiExtensionsManager.getToolHandlerByType("Ink Tool");
            toolHandlerByTypeInk.setColor(Color.parseColor(color));
            toolHandlerByTypeInk.setThickness(lineW);
            toolHandlerByTypeInk.setOpacity(100);
            uiExtensionsManager.setCurrentToolHandler(toolHandlerByTypeInk);
        }
        else if ("Eraser Tool".equals(from)) {
            bigdataTools("批注-橡皮");
            eraserToolHandler = (EraserToolHandler) uiExtensionsManager.getToolHandlerByType("Eraser Tool");
            // The eraser always uses thickness 10. The colour and lineW arguments are ignored.
            eraserToolHandler.setThickness(10);
            uiExtensionsManager.setCurrentToolHandler(eraserToolHandler);
        }


        else if ("Underline Tool".equals(from)) {
            bigdataTools("批注-下划线");
            underlineToolHandler = (UnderlineToolHandler) uiExtensionsManager.getToolHandlerByType("Underline Tool");
            underlineToolHandler.setColor(Color.parseColor(color));
            uiExtensionsManager.setCurrentToolHandler(underlineToolHandler);
        }
        else if ("Strikeout Tool".equals(from)) {
            bigdataTools("批注-删除线");
            strikeoutToolHandler = (StrikeoutToolHandler) uiExtensionsManager.getToolHandlerByType("Strikeout Tool");
            strikeoutToolHandler.setColor(Color.parseColor(color));
            uiExtensionsManager.setCurrentToolHandler(strikeoutToolHandler);

        }
        else if ("Highlight Tool".equals(from)) {
            bigdataTools("批注-高亮");
            highlightToolHandler = (HighlightToolHandler) uiExtensionsManager.getToolHandlerByType("Highlight Tool");
            highlightToolHandler.setColor(Color.parseColor(color));
            uiExtensionsManager.setCurrentToolHandler(highlightToolHandler);
        }
    }

    public UnderlineToolHandler underlineToolHandler;
    public StrikeoutToolHandler strikeoutToolHandler;
    public HighlightToolHandler highlightToolHandler;
    public SquigglyToolHandler squigglyToolHandler;
    public EraserToolHandler eraserToolHandler;
    public InkToolHandler toolHandlerByTypeInk;
    public LineToolHandler lineToolHandler;


    /**
     * 隐藏答案
     */
    public void hideForm(String grpId){
        try {
            Answer answersById = PepApp.getBookDataBase().getAnswerDao().getAnswersById(grpId);
            if (answersById != null){
                // The answer's stored page is a book page number and is converted to a PDF index
                // before use.
                int pdfPage = pepPdfUtils.getPageIndex(book, String.valueOf(answersById.page));
                pageAnswerHelper.showOrHideForm(pdfViewCtrl,answersById.grpId,"3001",false,pdfPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 隐藏作答题目
     */
    public void hideRelationAnnot(int pageIndex, String key) {
        try {
            if (pdfViewCtrl == null) {
                return;
            }
            PDFDoc doc = pdfViewCtrl.getDoc();
            PDFPage page = null;
            try {
                page = doc.getPage(pageIndex);
                int annotCount = page.getAnnotCount();
                // A page with no annotations has nothing to hide.
                if (annotCount <= 0){
                    return;
                }
                Annot annot = null;
                // Only annotations whose content text contains the key are changed. Each one has
                // its own try block, so a failing annotation does not stop the rest of the page.
                for (int i = annotCount - 1; i >= 0; i--) {
                    try {annot = page.getAnnot(i);
                        String title = annot.getContent();
                        if (title == null || !title.contains(key)){
                            continue;
                        }
                        int type = annot.getType();
                        // 5: 矩形, 7: 多边形, 6: 圆, 21: 设为隐藏
                        if (type == 5) {
                            Square square = new Square(annot);
                            // Shapes are faded rather than flagged hidden. Opacity 0.1 plus a fill
                            // colour with alpha 0x01 leaves them drawn but almost invisible.
                            square.setOpacity(0.1f);
                            square.setFillColor(Color.parseColor("#01ffffff"));
                            // The appearance stream is regenerated so the new opacity and fill
                            // take effect before the page is refreshed.
                            square.resetAppearanceStream();
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,square);
                        }
                        else if (type == 7) {
                            Polygon polygon = new Polygon(annot);
                            polygon.setOpacity(0.1f);
                            polygon.setFillColor(Color.parseColor("#01ffffff"));
                            polygon.resetAppearanceStream();
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,polygon);
                        }
                        else if (annot.getType() == 6) {
                            Circle polygon = new Circle(annot);
                            polygon.setOpacity(0.1f);
                            polygon.setFillColor(Color.parseColor("#01ffffff"));
                            polygon.resetAppearanceStream();
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,polygon);
                        }
                        else if (annot.getType() == 21) {
                            // Flag value 32 is the PDF NoView annotation flag. This replaces all
                            // other flags on the annotation, not just adds this one.
                            annot.setFlags(32); // 设置不可见
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,annot);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否修改
     * @return
     */
    public boolean isModify() {
        return isModify;
    }

    public boolean isSinglePage(){
        // 1: 单页模式
        return 1 == pdfViewCtrl.getPageLayoutMode();
    }

    public boolean isModify = false;

    /**
     * 调用初始化方法
     *
     * @param fragmentActivity fragmentActivity
     * @param pdfViewCtrl      PDFViewCtrl
     */
    public boolean init(FragmentActivity fragmentActivity, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager,RelativeLayout llZalteroView,PEPEmbeddedResView mPEPEmbeddedResView,TiankongViewGroup tiankongView,MenuView menuView1,
                       HollowRectView hollowRectView,HollowCircleView hollowCircleView,RelativeLayout recyclerDynamic,Bundle bundle) {
        // These four are stored before the try block, so they stay set even when init returns
        // false.
        this.tiankongView = tiankongView;
        this.hollowRect = hollowRectView;
        this.hollowCircle = hollowCircleView;
        this.recyclerDynamic = recyclerDynamic;
        try {
            this.menuView = menuView1;
            this.uiExtensionsManager = uiExtensionsManager;
            this.pdfViewCtrl = pdfViewCtrl;
            this.fragmentActivity = fragmentActivity;
            this.llZalteroGroup = llZalteroView;
            this.mPEPEmbeddedResView = mPEPEmbeddedResView;

            // The embedded resource view follows the activity lifecycle from this point on.
            fragmentActivity.getLifecycle().addObserver(mPEPEmbeddedResView);

            pdfImageModule = new PDFImageModule(fragmentActivity, pdfViewCtrl, uiExtensionsManager);
            addModule(pdfImageModule);
            pdfViewCtrl.enablePageFlippingByTouchBorder(false); // 是否可以通过触摸边界翻页
            pdfImageModule.setOnAnnotClickListener(onAnnotClickListener);
            pdfImageModule.setOnDrawListener(new PDFImageModule.OnDrawListener(){

                @Override
                public void onDraw() {
                    // Each image-module redraw also redraws the overlay views, so they stay
                    // aligned with the page.
                    PEPZalteroView.this.mPEPEmbeddedResView.refresh();
                    tiankongView.refresh();
                }
            });
            pageViewStart = System.currentTimeMillis();
        } catch (RuntimeException e) {
            // The start time is recorded on failure too, so it is never left at 0 once init has
            // run.
            pageViewStart = System.currentTimeMillis();
            return false;
        }
        return true;
    }


    public void openPDF(String url, String path) {
        try {
            this.bookId = url;
            this.bookPath = path;
            String bookPassword = pepPdfUtils.getBookPassword(url);
            // An empty or missing password opens the file with no password. Otherwise the password
            // string is converted using the platform default charset.
            if (TextUtils.isEmpty(bookPassword)) {
                uiExtensionsManager.openDocument(path, null); //open doc
            } else {
                uiExtensionsManager.openDocument(path,bookPassword.getBytes()); //open doc
            }
            book = getBookDataBase()
                    .getBookDao()
                    .getBook(getCurrentUserId(), url);
            // Unzipping runs on a pool thread. Its result may not be ready when the rest of this
            // method and initListener run.
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    unZipJsCall(url);
                }
            });
            // The helper needs the book loaded above. It must exist before tiankongView.init,
            // which receives it, and before hideForm or hideRelationAnnot use it. If opening
            // throws, it stays unset.
            this.pageAnswerHelper = new PageAnswerHelper(PEPZalteroView.this,fragmentActivity,pdfViewCtrl,pepPdfUtils,url,llZalteroGroup,book,uiExtensionsManager,tiankongView,mPEPEmbeddedResView);
            tiankongView.init(fragmentActivity,pageAnswerHelper,pdfViewCtrl);
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public PageAnswerHelper pageAnswerHelper;
    /**
     * Every step checks for null first, so calling this twice is harmless.
     */
    public void onDestroy() {
        if (uiExtensionsManager != null) {
            uiExtensionsManager.setBackEventListener(null);
            uiExtensionsManager.setCurrentToolHandler(null);
            // The manager is destroyed with the activity before the activity reference is cleared
            // below. Reversing these two steps would pass null.
            uiExtensionsManager.onDestroy(fragmentActivity);
            uiExtensionsManager = null;
        }
        if (llZalteroGroup != null){
            llZalteroGroup.removeAllViews();
        }
        if (fragmentActivity != null) {
            fragmentActivity = null;
        }
        if (pdfViewCtrl != null) {
            // Listeners are unregistered before the control reference is dropped. After that, this
            // view can no longer reach the control to remove them.
            pdfViewCtrl.unregisterDocEventListener(onIDocEventListener);
            pdfViewCtrl.unregisterPageEventListener(onIPageEventListener);
            pdfViewCtrl.unregisterTouchEventListener(onITouchEventListener);
            pdfViewCtrl.removeAllViews();
            pdfViewCtrl.clearAllCacheFiles();
            onIDocEventListener = null;

            pdfViewCtrl = null;
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

}
