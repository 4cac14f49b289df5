package com.dorlavio.core.foxitpep.view;

import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.Logger2;
import app.util.ThreadPools;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.ink.InkToolHandler;
import com.zaltero.uiextensions.annots.line.LineToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookJsCallable;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.FormDrawEvent;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.velvalix.frame.bigdata.ums.UmsAgent;
import com.tencent.mmkv.MMKV;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import reader.callback.AnnotContentListener;
import reader.callback.BookViewListener;
import reader.callback.PageStateListener;

public class PEPZalteroView extends LinearLayout {
    public RelativeLayout llZalteroGroup;
    public BookViewListener onPageChangleListener;
    public PageStateListener onPageStateListener;
    public AnnotContentListener onAnnotListener;
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();

    public void setOnPageChangleListener(BookViewListener onPageChangleListener) {
        this.onPageChangleListener = onPageChangleListener;
    }

    public void setOnPageStateListener(PageStateListener onPageStateListener) {
        this.onPageStateListener = onPageStateListener;
    }

    public void setOnAnnotListener(AnnotContentListener onAnnotListener) {
        this.onAnnotListener = onAnnotListener;
    }
    public UIExtensionsManager uiExtensionsManager = null;
    public PDFViewCtrl pdfViewCtrl = null;
    public InkToolHandler toolHandlerByTypeInk;
    public LineToolHandler lineToolHandler;
    public SquigglyToolHandler squigglyToolHandler;
    public BookSynManager.OnBookSynListener currentOnBookSynListener;
    public boolean pageAnswerBrush = false;
    public boolean pageClose = false;
    public TiankongViewGroup tiankongView;


    public void setIsPageAnswerBrush(boolean isPageAnswerBrush) {
        this.pageAnswerBrush = isPageAnswerBrush;
    }

    public void setClose() {
        pageClose = true;
    }

    public void unZipJsCall(String path) {
        // Runs the script job only while the flag keyed by path plus JS_VERSION is unset. The flag
        // is not set here. The single executor runs these jobs one at a time.
        boolean parseJs = MMKV.defaultMMKV().decodeBool(path + SubjectToolsManager.JS_VERSION, false);
        if (!parseJs) {
            BookJsCallable bookJsCallable = new BookJsCallable(path);
            bookJsCallable.setJsDownloadProgressListener(new BookJsCallable.JsDownloadProgressListener() {
                @Override
                public void onFinish() {
                    Logger2.logInfo("wisdomBookJsCallable", "sucess");
                }

                @Override
                public void onProgress(long soFarBytes, long totalBytes, float progress, String name) {
                    Logger2.logInfo("wisdomBookJsCallable", "progress:" + progress);
                }

            });
            ThreadPools.singleExecutor.submit(bookJsCallable);
        }
    }

    /**
     * 保存作答绘制数据
     */
    public void saveFormDraw(FormDrawEvent zalteroFormDrawEvent, String path) {
        Answer answers = PepApp.getBookDataBase().getAnswerDao().getAnswersByname(path);
        // Looks up the stored answer by name to find its book page, then maps that page to a PDF
        // index and resets the form there before saving the drawing. A missing answer makes
        // answers null.
        pageAnswerHelper.resetForm(path, pepPdfUtils.getPageIndex(book, String.valueOf(answers.page)));
        pageAnswerHelper.saveFormDraw(zalteroFormDrawEvent);
    }

    /**
     * 以问题id  显示作答数据
     */
    public void showWriteAnswer(String groupid, String path, String type, boolean zalteroFormDrawEvent) {
        pageAnswerHelper.showWriteAnswer(groupid, path, type,zalteroFormDrawEvent);
    }

    /**
     * 填空框：重设值或移除
     */
    public void setFormValue(Answer answer, String name, String value, int pageIndex, boolean reset) {
        if (reset) {
            tiankongView.reSetValue(answer, value);
        } else {
            tiankongView.removeView(answer);
        }
    }

    public Book book;
    public boolean isModify = false;

    //考试页面列表
    public List<QuestionBookInfoModel.PageRes> examinePageList;

    public void setModify() {
        isModify = true;
    }

    public FragmentActivity fragmentActivity;
    public Screen screen;


    public void setLineWriterColor(int lineWriterColor) {
        if (lineToolHandler != null)
            lineToolHandler.setColor(lineWriterColor);
    }
    public void setLineWriterThickness(int lineWriterThickness) {
        if (lineToolHandler != null)
            lineToolHandler.setThickness(lineWriterThickness);
    }
    public void setNiteWriterOpacity(int niteWriterOpacity) {
        if (toolHandlerByTypeInk != null)
            toolHandlerByTypeInk.setOpacity(niteWriterOpacity);
    }

    public void setNiteWriterThickness(int niteWriterThickness) {
        if (toolHandlerByTypeInk != null)
            toolHandlerByTypeInk.setThickness(niteWriterThickness);
    }

    public void setNiteWriterColor(int niteWriterColor) {
        if (toolHandlerByTypeInk != null)
            toolHandlerByTypeInk.setColor(niteWriterColor);
    }


    public void setSqulgglyWriterColor(int squlgglyWriterColor) {
        if (squigglyToolHandler != null)
            squigglyToolHandler.setColor(squlgglyWriterColor);
    }

    public void setSqulgglyWriterOpacity(int squlgglyWriterOpacity) {
        if (squigglyToolHandler != null)
            squigglyToolHandler.setOpacity(squlgglyWriterOpacity);
    }


    public void unLoadModule(String moudleName) {
        if (uiExtensionsManager != null) {
            Module moduleByName = uiExtensionsManager.getModuleByName(moudleName);
            if (moduleByName != null) {
                // Unregisters the module from the manager before unloading it.
                uiExtensionsManager.unregisterModule(moduleByName);
                moduleByName.unloadModule();
            }
        }
    }

    /***
     * 单页
     */
    public void setPageOne() {
        // The current tool is cleared before the ink writer is added again. This only happens when
        // an ink handler exists, and uiExtensionsManager is then expected to be set.
        if (toolHandlerByTypeInk != null) {
            uiExtensionsManager.setCurrentToolHandler(null);
            addNiteWriter();
        }
        pdfViewCtrl.setPageLayoutMode(1);
        setZoomMode(1);
        UmsAgent.onEvent("jx200049", "点击[当双页模式切换] 单页模式开始");
    }

    /***
     * 双页
     */
    public void setPageTwo() {
        if (toolHandlerByTypeInk != null) {
            uiExtensionsManager.setCurrentToolHandler(null);
            addNiteWriter();
        }
        pdfViewCtrl.setPageLayoutMode(3);

        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the group's desired
        // size, not the size it was laid out at.
        llZalteroGroup.measure(0, 0);
        double height = llZalteroGroup.getMeasuredHeight();
        double width = llZalteroGroup.getMeasuredWidth();
        // Zoom mode 1 when the group is taller than this height/width ratio, else 2. For example,
        // 1000 wide by 1600 high gives 1.6 and mode 1; 1600 wide by 1000 high gives 0.625 and mode
        // 2. A zero width makes the ratio infinite (mode 1), or NaN if both are zero (mode 2).
        if (height / width > 0.7112299465240641) {
            setZoomMode(1);
        } else {
            setZoomMode(2);
        }
        UmsAgent.onEvent("jx200049", "点击[当双页模式切换] 双页模式开始");
    }

    public void setZoomMode(int pageMode) {
        pdfViewCtrl.setZoomMode(pageMode);
    }

    public PageAnswerHelper pageAnswerHelper;

    public void synBook(BookSynManager.OnBookSynListener onBookSynListener) {
        currentOnBookSynListener = onBookSynListener;
        synBook();
    }

    public String timeToString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 缩放到指定区域并锁定屏幕
     */
    public void startDynamic(RectF recentRectF, int page) {
        // Resets the zoom before the page jump and zoomToRect, so the new zoom starts from scale
        // 1.
        pdfViewCtrl.setZoom(1.0f);
        // Copied before the argument is changed in place below, so the original area is kept while
        // the caller's RectF ends up as the page-view rect.
        this.currentDynamicRectF = new RectF();
        this.currentDynamicRectF.left = recentRectF.left;
        this.currentDynamicRectF.top = recentRectF.top;
        this.currentDynamicRectF.right = recentRectF.right;
        this.currentDynamicRectF.bottom = recentRectF.bottom;
        dynamicPageIndex = pepPdfUtils.getPageIndex(book, page + "");
        gotoBookPage(dynamicPageIndex);
        float h = Math.abs(recentRectF.height());
        float w = Math.abs(recentRectF.width());
        int mHeight = ScreenUtils.getScreenHeight(fragmentActivity);
        int mWidth = ScreenUtils.getScreenWidth(fragmentActivity);
        int zoomMode = 0;
        float scale1 = (float) mHeight / (float) h;
        float scale2 = (float) mWidth / (float) w;
        // Grows the target rect to the screen's aspect ratio so zoomToRect fills the screen
        // without cropping it. Example: screen 1080x1920, rect 200 wide by 100 high. scale1 = 19.2
        // and scale2 = 5.4, so ww = (1920*200/1080 - 100)/2 ≈ 127.8 and the height becomes ≈
        // 355.6, matching 1920/1080. A zero height makes scale1 infinite and takes this branch.
        if (scale1 > scale2) {
            float ww = ((float) mHeight * w / (float) mWidth - h) / 2;
            // In PDF space top lies above bottom, so raising top and lowering bottom grows the
            // height.
            recentRectF.top = recentRectF.top + ww;
            recentRectF.bottom = recentRectF.bottom - ww;
            zoomMode = 1;
        } else {
            // Mirror case: the width is grown by hh on each side so that width/height matches the
            // screen.
            float hh = ((float) mWidth * h / (float) mHeight - w) / 2;
            recentRectF.left = recentRectF.left - hh;
            recentRectF.right = recentRectF.right + hh;
            zoomMode = 2;
        }
        convertPdfRectToPageViewRect(recentRectF, recentRectF, dynamicPageIndex);
        pdfViewCtrl.zoomToRect(dynamicPageIndex, recentRectF, zoomMode);
        // Set last, once the zoom is applied.
        lockScreen = true;
    }

    /***
     * 缩放到指定区域并锁定屏幕
     */
    public void startDynamicCircle(RectF recentRectF, int page) {
        pdfViewCtrl.setZoom(1.0f);
        this.currentDynamicRectF = new RectF();
        this.currentDynamicRectF.left = recentRectF.left;
        this.currentDynamicRectF.top = recentRectF.top;
        this.currentDynamicRectF.right = recentRectF.right;
        this.currentDynamicRectF.bottom = recentRectF.bottom;
        dynamicPageIndex = pepPdfUtils.getPageIndex(book, page + "");
        gotoBookPage(dynamicPageIndex);
        float h = Math.abs(recentRectF.height());
        float w = Math.abs(recentRectF.width());
        int mHeight = ScreenUtils.getScreenHeight(fragmentActivity);
        int mWidth = ScreenUtils.getScreenWidth(fragmentActivity);
        float scale1 = (float) mHeight / (float) h;
        float scale2 = (float) mWidth / (float) w;
        if (scale1 > scale2) {
            float ww = ((float) mHeight * w / (float) mWidth - h) / 2;
            recentRectF.top = recentRectF.top + ww;
            recentRectF.bottom = recentRectF.bottom - ww;
        } else {
            float hh = ((float) mWidth * h / (float) mHeight - w) / 2;
            recentRectF.left = recentRectF.left - hh;
            recentRectF.right = recentRectF.right + hh;
        }
        convertPdfRectToPageViewRect(recentRectF, recentRectF, dynamicPageIndex);
        // Same area fitting as startDynamic, but zoomToRect always gets mode 0 here.
        pdfViewCtrl.zoomToRect(dynamicPageIndex, recentRectF, 0);
        lockScreen = true;
    }

    public boolean lockScreen = false;
    public int dynamicPageIndex;
    public RectF currentDynamicRectF;

    public void stopDynamic() {
        lockScreen = false;
        // Unlocks and resets the zoom, but does not return to the page shown before startDynamic.
        pdfViewCtrl.setZoom(1.0f);
    }

    /***
     * 刷新全部题目
     */
    public void setHideDiy(boolean hideDiy) {
        reFresh();
    }

    /***
     * 按权限显示或隐藏全部批注
     */
    public void setHideAnnot(boolean hide) {
        try {
            Gson gson = new Gson();
            PDFDoc doc = pdfViewCtrl.getDoc();
            if (doc == null)
                return;
            int pageCount = doc.getPageCount();
            AccessTokenModel.DataMapBean.AccessTokenBean.UserAttributeBean userAttributeBean = PepApp.getAccessTokenModel().dataMap.access_token.userAttribute;
            /***显示权限*/
            Map<String, List<String>> showResMap = userAttributeBean.checkedResource;
            ResourceDao resourceDao = PepApp.getBookDataBase().getResourceDao();
            for (int i = 0; i < pageCount; i++) {
                PDFPage page = doc.getPage(i);
                int annotCount = page.getAnnotCount();
                for (int j = 0; j < annotCount; j++) {
                    Annot annot = page.getAnnot(j);
                    // Annotations with no content are skipped entirely and keep whatever flags
                    // they already had.
                    if (annot.getContent() == null || "".equals(annot.getContent())) continue;
                    // 32: 不显示，4: 显示并可打印
                    annot.setFlags(hide ? 32 : 4);
                    try {
                        String s = annot.getContent();
                        if (s == null || TextUtils.isEmpty(s)) continue;
                        AnnotContentModel annotContentModel = gson.fromJson(s, AnnotContentModel.class);
                        /***
                         * 考试期间  只有本活动答题按钮显示
                         */
                        if (PepApp.isExamine) {
                            // During an exam, an answer annotation (restype 1001 with topic type
                            // 4, 30 or 34) with no stored 3001 answer for its group is shown at
                            // full opacity. The permission rules after this can still hide it
                            // again.
                            if (1001 == annotContentModel.restype&&(4 == annotContentModel.Topic.type||30 == annotContentModel.Topic.type||34 == annotContentModel.Topic.type)) {
                                if (PepApp.getBookDataBase().getAnswerDao().getAnswersAera(annotContentModel.Topic.grp_id,3001)==null) {
                                    annot.setFlags(4);
                                    Screen screen = new Screen(annot);
                                    screen.setOpacity(1.0f);
                                    screen.resetAppearanceStream();
                                }
                            }
                        }
                        // Resource "0" hides everything. When xkResource is 1, only resource types
                        // listed for this book's course stay visible. Any other xkResource value
                        // leaves the flag from hide unchanged.
                        if ("0".equals(userAttributeBean.resource)) {
                            annot.setFlags(32);
                        } else {
                            if (1 == userAttributeBean.xkResource) {
                                if (showResMap != null && showResMap.size() > 0) {
                                    /***资源按课程id 进行过滤*/
                                    List<String> courseResList = showResMap.get(String.valueOf(book.zxxkc));
                                    if (courseResList != null && courseResList.size() > 0) {
                                        Resource resource = resourceDao.getResource(annotContentModel.id);
                                        if (resource != null) {
                                            if (courseResList.contains(resource.dzwjlx)) { //资源
                                                annot.setFlags(4);
                                            } else {
                                                annot.setFlags(32);
                                            }
                                        } else {
                                            annot.setFlags(32);
                                        }
                                        // For annotations with a topic, the 1001 permission
                                        // replaces the resource-type decision above.
                                        if (annotContentModel.Topic != null) {
                                            if (courseResList.contains("1001")) {
                                                annot.setFlags(4);
                                            } else {
                                                annot.setFlags(32);
                                            }
                                        }
                                    } else {
                                        annot.setFlags(32);
                                    }
                                } else {
                                    annot.setFlags(32);
                                }
                            }
                        }

                        /***ggb 文件不显示*/
                        String filepath = annotContentModel.filepath;
                        if (!TextUtils.isEmpty(filepath)) {
                            if (filepath.toLowerCase().endsWith(".ggb")) {
                                annot.setFlags(32);
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                }
            }
            reFresh();
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /***
     * 是否有显示作答(1001)资源的权限
     */
    public boolean showPageAnswer() {
        AccessTokenModel.DataMapBean.AccessTokenBean.UserAttributeBean userAttributeBean = PepApp.getAccessTokenModel().dataMap.access_token.userAttribute;
        if ("0".equals(userAttributeBean.resource)) {
            return false;
        }
        // Only a nonzero xkResource filters by course here, while setHideAnnot filters only when
        // it equals 1.
        if (userAttributeBean.xkResource == 0) {
            return true;
        }
        List<String> courseResList = userAttributeBean.checkedResource.get(String.valueOf(book.zxxkc));
        return courseResList != null && courseResList.size() > 0 && courseResList.contains("1001");
    }

    public void updatePageRefuse(int page) {
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                // Only the first entry matching the page is marked with state 2.
                if (pageRes.page == page) {
                    pageRes.state = 2;
                    return;
                }
            }
        }
    }
}
