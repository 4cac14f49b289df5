package com.dorlavio.core.foxitpep.view;

import app.config.NetConfig;
import app.adapter.util.AppUtils;
import app.adapter.util.ReviewApi;
import reader.callback.PageStateListener;
import net.landevex.SignInterceptor;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.ink.EraserToolHandler;
import com.zaltero.uiextensions.annots.ink.InkToolHandler;
import com.zaltero.uiextensions.annots.line.LineToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.highlight.HighlightToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.strikeout.StrikeoutToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.underline.UnderlineToolHandler;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.handler.image.PDFImageModule;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.PepAnnotModel;
import com.dorlavio.core.foxitpep.model.PepContentModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;
import com.dorlavio.core.foxitpep.util.OverlapUtils;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.dorlavio.core.foxitpep.util.PdfUtil;
import com.dorlavio.core.uibase.PEPToast;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A LinearLayout that holds the PDFViewCtrl and UIExtensionsManager of the open book. It maps page
 * indexes to real page numbers through pepPdfUtils and submits review state for pages and
 * resources.
 */
public class PEPZalteroView extends LinearLayout {
    /**
     * book对象
     */
    public Book book;

    /**
     * foxit的uiExtensionsManager对象
     */
    public UIExtensionsManager uiExtensionsManager = null;

    public FragmentActivity fragmentActivity;
    /**
     * PageStateListener
     */
    public PageStateListener onPageStateListener;

    /**
     * foxit的pdfViewCtrl对象
     */
    public PDFViewCtrl pdfViewCtrl = null;

    public Screen screen;

    public PageAnswerHelper pageAnswerHelper;

    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();

    public PDFImageModule pdfImageModule;

    public String bookId;

    public List<QuestionBookInfoModel.PageRes> examinePageList;

    public LineToolHandler lineToolHandler;

    public SquigglyToolHandler squigglyToolHandler;

    public InkToolHandler toolHandlerByTypeInk;
    public EraserToolHandler eraserToolHandler;

    public UnderlineToolHandler underlineToolHandler;
    public HighlightToolHandler highlightToolHandler;
    public StrikeoutToolHandler strikeoutToolHandler;

    public void clearPageFdf() {
        final CommonDialogFragment fragment = new CommonDialogFragment("您确定要删除当前页面的页面作答数据吗？删除后将不能恢复。");
        fragment.show(fragmentActivity.getSupportFragmentManager(), "CommonDialogFragmentPeriodical");
        fragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
            @Override
            public void onLeftSelected() {
                try {
                    if (pageAnswerHelper != null) {
                        int currentPage = getCurrentPage();
                        if (isSinglePage()) {
                            int realPage = pepPdfUtils.getRealPage(bookId, currentPage);
                            Log.d("TAG", "onLeftSelected: " + realPage);
                            // Single-page layout passes -1 where the two-page branch passes the
                            // right page.
                            pageAnswerHelper.clearDataPage(realPage, -1);
                            clearNiteWriter(null);
                        } else {
                            // In two-page layout an odd index is moved back by one, so currentPage
                            // is always the left page of the spread and currentPage + 1 the right.
                            // For example, index 5 becomes 4, and the real pages for indexes 4 and
                            // 5 are both cleared.
                            if (currentPage % 2 == 1) {
                                currentPage = currentPage - 1;
                            }
                            int leftPage = pepPdfUtils.getRealPage(bookId, currentPage);
                            int rightpage = pepPdfUtils.getRealPage(bookId, currentPage + 1);
                            Log.d("TAG", "onLeftSelected: " + leftPage + ";right:" + rightpage);
                            pageAnswerHelper.clearDataPage(leftPage, rightpage);
                            clearNiteWriter(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the left button acts; the right button leaves all answer data untouched.
            @Override
            public void onRightSelected() {

            }
        });
    }

    /**
     * 关闭当前的书籍
     */
    public void closeBook() {
        uiExtensionsManager.backToPrevActivity();
    }

    /**
     * Each wrapper converts the first argument into the second for the given page.
     * getPositionRectF passes the same object for both to convert in place.
     */
    public void convertDisplayViewPtToPageViewPt(PointF point1, PointF point2, int pageIndex) {
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(point1, point2, pageIndex);
    }

    public void convertDisplayViewRectToPageViewRect(android.graphics.RectF rect1, android.graphics.RectF rect2, int pageIndex) {
        pdfViewCtrl.convertDisplayViewRectToPageViewRect(rect1, rect2, pageIndex);
    }

    public void convertPageViewPtToDisplayViewPt(PointF point1, PointF point2, int pageIndex) {
        pdfViewCtrl.convertPageViewPtToDisplayViewPt(point1, point2, pageIndex);
    }

    public void convertPageViewPtToPdfPt(PointF point1, PointF point2, int pageIndex) {
        pdfViewCtrl.convertPageViewPtToPdfPt(point1, point2, pageIndex);
    }

    public void convertPageViewRectToDisplayViewRect(android.graphics.RectF rect1, android.graphics.RectF rect2, int pageIndex) {
        pdfViewCtrl.convertPageViewRectToDisplayViewRect(rect1, rect2, pageIndex);
    }

    public void convertPageViewRectToPdfRect(android.graphics.RectF rect1, android.graphics.RectF rect2, int pageIndex) {
        pdfViewCtrl.convertPageViewRectToPdfRect(rect1, rect2, pageIndex);
    }

    public void convertPdfPtToPageViewPt(PointF point1, PointF point2, int pageIndex) {
        pdfViewCtrl.convertPdfPtToPageViewPt(point1, point2, pageIndex);
    }

    public void convertPdfRectToPageViewRect(android.graphics.RectF rect1, android.graphics.RectF rect2, int pageIndex) {
        pdfViewCtrl.convertPdfRectToPageViewRect(rect1, rect2, pageIndex);
    }


    /**
     * 将所有的注释导出
     */
    public void exportFdf() {
        // The file is named after bookId inside that book's annotation directory under the app
        // file path.
        String fdfPath = PepApp.getAppFilePath() + AppUtils.getAnnotPath(bookId) + bookId + ".fdf";
        exportFdf(fdfPath, 9, 15, 6, 5, 4, 10, 11, 12, 7);
    }

    /**
     * 删除页面上的Screen注释：isNo为true时删除内容以"1234,"开头的注释，
     * 为false时删除内容以"1235,"开头且包含currentDemandNo的注释
     *
     * @param pageIndex
     * @param isNo
     * @param currentDemandNo
     */
    public void deleteFormDrawAnnot(int pageIndex, boolean isNo, String currentDemandNo) {
        try {
            if (pdfViewCtrl != null) {
                PDFDoc doc = pdfViewCtrl.getDoc();
                try {
                    PDFPage pdfPage = doc.getPage(pageIndex);
                    int annotCount = pdfPage.getAnnotCount();
                    if (annotCount > 0) {
                        // Walks indexes from last to first, so if a deletion removes an annotation
                        // from the page, the indexes still to be visited stay valid.
                        for (int j = annotCount - 1; j >= 0; j--) {
                            // Each annotation has its own try, so one annotation that fails to
                            // read or delete does not stop the rest of the page.
                            try {
                                Annot annotAt = pdfPage.getAnnot(j);
                                String content = annotAt.getContent();
                                if (content != null && !content.isEmpty()) {
                                    if (isNo) {
                                        if (content.startsWith("1234,")) {
                                            Screen annot = new Screen(annotAt);
                                            pdfImageModule.deleteAnnot(annot);
                                            pageAnswerHelper.refreshAnnot(pdfViewCtrl, annotAt);
                                        }
                                    }
                                    if (!isNo) {
                                        // This is a substring match, so any content that starts
                                        // with "1235," and contains currentDemandNo anywhere is
                                        // deleted. A null currentDemandNo makes contains throw,
                                        // and the per-annotation catch then skips that annotation.
                                        if (content.startsWith("1235,") && content.contains(currentDemandNo)) {
                                            Screen annot = new Screen(annotAt);
                                            pdfImageModule.deleteAnnot(annot);
                                            pageAnswerHelper.refreshAnnot(pdfViewCtrl, annotAt);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PepAnnotModel> exChangeMyResToPepAnnot(List<Resource> myRessourceList, Book book) {
        List<PepAnnotModel> pepAnnotModelList = new ArrayList<>();
        for (int i = 0; i < myRessourceList.size(); i++) {
            Resource resource = myRessourceList.get(i);
            if (resource.fileFormat.equals(".note") && resource.fileFormat.equals(".txt")) {
                String ctreePos = resource.ctreePos;
                if (ctreePos != null && !ctreePos.isEmpty()) {
                    String[] split = ctreePos.split(",");
                    String page = split[1];
                    int pageIndex = pepPdfUtils.getPageIndex(book, page);
                    android.graphics.RectF callalulteRectF = pepPdfUtils.getRectF(ctreePos);
                    RectF zalteroRectF = PdfUtil.getZalteroRectF(callalulteRectF);
                    int userType = pepPdfUtils.getResType(resource.fileFormat);
                    PepAnnotModel pepAnnotModel = new PepAnnotModel(zalteroRectF, pageIndex, getContent(resource), null, userType);
                    pepAnnotModelList.add(pepAnnotModel);
                }
            }
        }
        return pepAnnotModelList;
    }

    /**
     * 题目提交服务器
     *
     * @param isLeft
     */
    public void examinePagePass(final boolean isLeft) {
        // The left page is the current index and the right page is the current index + 1, each
        // mapped to a real page number.
        int realCurrentPage;
        if (isLeft) {
            realCurrentPage = pepPdfUtils.getRealPage(bookId, getCurrentPage());
        } else {
            realCurrentPage = pepPdfUtils.getRealPage(bookId, getCurrentPage() + 1);
        }

        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("terminal_type", 1);
        mapParam.put("tb_id", bookId);
        mapParam.put("about_type", 1);
        mapParam.put("state", 1);
        mapParam.put("page", realCurrentPage);
        // This chain is dereferenced before the request is built, so a null anywhere in it throws
        // and nothing is sent.
        mapParam.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        final int finalRealCurrentPage = realCurrentPage;
        Retrofit retrofit = NetConfig.InstanceHolder.retrofit;
        ReviewApi apiService = retrofit.create(ReviewApi.class);
        apiService.submitTextbook(mapParam).enqueue(new Callback<QuestionSubmitResult>() {
            @Override
            public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                // Only a body with result code 110 counts as success. A null body or any other
                // code shows the failure toast.
                if (response.body() != null && response.body()._APP_RESULT_OPT_CODE == 110) {
                    PEPToast.show(fragmentActivity, "提交成功");
                    if (onPageStateListener != null) {
                        if (isLeft) {
                            onPageStateListener.onLeftPageState(1);
                        } else {
                            onPageStateListener.onRightPageState(1);
                        }
                    }
                    // Marks the submitted page as state 1 in the cached list, so that later reads
                    // of examinePageList see it as submitted without fetching it again.
                    if (examinePageList != null && examinePageList.size() > 0) {
                        for (int i = 0; i < examinePageList.size(); i++) {
                            QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                            if (pageRes.page == finalRealCurrentPage) {
                                pageRes.state = 1;
                            }
                        }
                    }
                } else {
                    PEPToast.show(fragmentActivity, "提交失败");
                }
            }

            @Override
            public void onFailure(Call<QuestionSubmitResult> call, Throwable t) {
                PEPToast.show(fragmentActivity, "提交失败:-1");
            }
        });
    }

    public void examineResPass(final String resId, final boolean pass, final int pageNum) {//提交服务端
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("terminal_type", 1);
        mapParam.put("tb_id", bookId);
        mapParam.put("about_type", 2);
        mapParam.put("state", 1);
        mapParam.put("res_id", resId);
        // pass is sent as the string "1" or "0".
        mapParam.put("res_type", pass ? "1" : "0");
        mapParam.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        Retrofit retrofit = NetConfig.InstanceHolder.retrofit;
        ReviewApi apiService = retrofit.create(ReviewApi.class);
        apiService.submitTextbook(mapParam).enqueue(new Callback<QuestionSubmitResult>() {
            @Override
            public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                try {
                    if (response.body() != null && response.body()._APP_RESULT_OPT_CODE == 110) {
                        PEPToast.show(fragmentActivity, "提交成功");
                        refreshExamineRes(pageNum, resId, true);
                        // pageNum is a real page number, so it is mapped back to a page index
                        // before the view data is refreshed.
                        int pageIndex = pepPdfUtils.getPageIndex(book, pageNum + "");
                        refreshExamineData(pageIndex, true);
                    } else {
                        PEPToast.show(fragmentActivity, "提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<QuestionSubmitResult> call, Throwable t) {
                try {
                    PEPToast.show(fragmentActivity, "提交失败:" + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public Screen findExamineScreenAnnot(int pageIndex, String title, int newIndex) {
        try {
            if (pdfViewCtrl != null) {
                PDFDoc doc = pdfViewCtrl.getDoc();
                try {
                    PDFPage pdfPage = doc.getPage(pageIndex);
                    int annotCount = pdfPage.getAnnotCount();
                    if (annotCount > 0) {
                        // Scans from the highest index down and stops at the first title match, so
                        // with duplicate titles only the highest-indexed one is updated.
                        // Annotations that cannot be wrapped as a Screen throw into the inner
                        // catch and are skipped.
                        for (int j = annotCount - 1; j >= 0; j--) {
                            try {
                                Annot annotAt = pdfPage.getAnnot(j);
                                Screen annot = new Screen(annotAt);
                                if (title.equals(annot.getTitle())) {
                                    Bitmap bitmap = pepPdfUtils.getResBitmap(getContext(), newIndex);
                                    Image image = new Image();
                                    image.addFrame(bitmap);
                                    // Replaces the Screen's image with the bitmap for newIndex.
                                    // resetAppearanceStream must follow, or the page keeps drawing
                                    // the old appearance.
                                    annot.setImage(image, 0, 0);
                                    annot.resetAppearanceStream();
                                    pageAnswerHelper.refreshAnnot(pdfViewCtrl, annot);
                                    return annot;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when pdfViewCtrl is null, the page cannot be read, or no title matches.
        return null;
    }

    public void finishNiteWriter() {
        try {
            // Clears the active tool before dropping the handler references. If this call throws,
            // the handler fields below are left as they were.
            uiExtensionsManager.setCurrentToolHandler(null);
            lineToolHandler = null;
            squigglyToolHandler = null;
            toolHandlerByTypeInk = null;
            eraserToolHandler = null;
            underlineToolHandler = null;
            highlightToolHandler = null;
            strikeoutToolHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppFilePath() {
        return PepApp.getAppFilePath();
    }

    public Application getApplication() {
        return PepApp.getApplication();
    }

    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    public String getBookPath(String bookId) {
        return pepPdfUtils.getBookPath(bookId);
    }

    public String getBookPathOld(String bookId) {
        String uniqueTag = getRootPath() + "/resource/pub_cloud/51/" + bookId + "/" + bookId + ".pdf";
        return uniqueTag;
    }

    public String getContent(Resource myRessource) {
        PepContentModel pepBaseMode = new PepContentModel();
        pepBaseMode.setId(myRessource.resourceId);
        pepBaseMode.setTitle(myRessource.resourceName);
        pepBaseMode.setPageNum(0);
        pepBaseMode.setEx_turnpage("");
        pepBaseMode.setGotopageindex(-1);
        pepBaseMode.setFilepath(myRessource.filePath);

        // Restype 6 is used only for a ".note" file with pvtBizType "1". Everything else gets 5.
        // The literals on the left keep null fields from throwing.
        boolean isNoTea = ("1".equals(myRessource.pvtBizType) && ".note".equals(myRessource.fileFormat));
        if (isNoTea) {
            pepBaseMode.setRestype(6);
        } else {
            pepBaseMode.setRestype(5);
        }
        Gson gson = new Gson();
        String json = gson.toJson(pepBaseMode);
        return json;
    }

    /**
     * 获取页面pageIndex
     *
     * @return
     */
    public int getCurrentPage() {
        // A zero-based page index in the view. It is not a real page number.
        return pdfViewCtrl.getCurrentPage();
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    /**
     * 获取当前页中状态与stateResType相同的资源区域，stateResType为3时取全部
     *
     * @param isLeft
     * @param stateResType
     * @return
     */
    public ArrayList<android.graphics.RectF> getExamineRectFList(boolean isLeft, int stateResType) {
        ArrayList<android.graphics.RectF> list = new ArrayList<>();
        int currentPage = getRealCurrentPage(isLeft);
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                if (currentPage == pageRes.page) {
                    List<QuestionBookInfoModel.ResBean> res_list = pageRes.res_list;
                    if (res_list != null && res_list.size() > 0) {
                        for (int j = 0; j < res_list.size(); j++) {
                            QuestionBookInfoModel.ResBean resBean = res_list.get(j);
                            // A resource is kept only when its state equals stateResType for 0, 1
                            // or 2. The value 3 keeps every resource, and any other value returns
                            // an empty list.
                            if (resBean.state == 0 && stateResType == 0) {
                                getData(list, currentPage, resBean);
                            } else if (1 == resBean.state && 1 == stateResType) {
                                getData(list, currentPage, resBean);
                            } else if (2 == resBean.state && 2 == stateResType) {
                                getData(list, currentPage, resBean);
                            } else if (3 == stateResType) {
                                getData(list, currentPage, resBean);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    public String getMp3Url(AnnotContentModel annotContentModel) {
        String s = PepApp.getBaseUrl();
        // The resource id is appended before signing, so the signed URL already includes the full
        // query.
        String url = s + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + annotContentModel.id;
        String signUrl = SignInterceptor.buildSignedUrl(url);
        return signUrl;
    }

    /**
     * Returns null when the page cannot be loaded, so callers must check for it.
     */
    public PDFPage getPage(int pageIndex) {
        PDFPage mPdfPage = null;
        try {
            mPdfPage = pdfViewCtrl.getDoc().getPage(pageIndex);
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return mPdfPage;
    }

    /**
     * 获取页面总数
     *
     * @return
     */
    public int getPageCount() {
        int pageCount = pdfViewCtrl.getPageCount();
        return pageCount;
    }

    public int getPageIndex(PointF point) {
        int pageIndex = pdfViewCtrl.getPageIndex(point);
        return pageIndex;
    }

    public int getPageLayoutMode() {
        int pageLayoutMode = pdfViewCtrl.getPageLayoutMode();
        return pageLayoutMode;
    }

    public android.graphics.RectF getPageRect(int pageIndex) {
        Rect pageViewRect = pdfViewCtrl.getPageViewRect(pageIndex);
        // The integer Rect is copied into a RectF so that the float-based view conversions can
        // work on it in place.
        android.graphics.RectF rectF = new android.graphics.RectF(pageViewRect.left, pageViewRect.top, pageViewRect.right, pageViewRect.bottom);
        return rectF;
    }

    /**
     * Works in PDF space. The point is clamped into the page rect, then moved to the center of any
     * annotation it overlaps, and converted back to display coordinates. With no annotations on
     * the page, the input point is returned unconverted.
     */
    public PointF getPositionRectF(float x, float y, int currentPageIndex) {
        PointF positionPointF = new PointF(x, y);
        android.graphics.RectF pageRect = getPageRect(currentPageIndex);
        // pageRect is converted in place into PDF space so that it shares the point's coordinate
        // system.
        convertDisplayViewRectToPageViewRect(pageRect, pageRect, currentPageIndex);
        convertPageViewRectToPdfRect(pageRect, pageRect, currentPageIndex);
        try {
            PDFPage pdfPage = getPage(currentPageIndex);
            int annotCount = pdfPage.getAnnotCount();
            if (annotCount > 0) {
                convertDisplayViewPtToPageViewPt(positionPointF, positionPointF, currentPageIndex);
                convertPageViewPtToPdfPt(positionPointF, positionPointF, currentPageIndex);
                //1.判断点是否在pdf范围内
                positionPointF = OverlapUtils.checkPoint(pageRect, positionPointF);
                //2.判断当前点和注解重叠 找到矩形
                android.graphics.RectF mRectf = OverlapUtils.getOverlappingRect(positionPointF, pdfPage, annotCount);
                if (mRectf != null) {
                    positionPointF = OverlapUtils.getOverlapCenterPontF(mRectf, pdfPage, pageRect, 0);
                }
                //转换回显示视图坐标
                convertPdfPtToPageViewPt(positionPointF, positionPointF, currentPageIndex);
                convertPageViewPtToDisplayViewPt(positionPointF, positionPointF, currentPageIndex);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return positionPointF;
    }

    /**
     * Converts a 20-unit PDF square to display space and halves its width, giving the on-screen
     * length of 10 PDF units at the current zoom. For example, at 2 display pixels per PDF unit
     * the width is 40 and the radius is 20.
     */
    public float getRadius(int pageIndex) {
        android.graphics.RectF rectF = new android.graphics.RectF(-10, -10, 10, 10);
        pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
        pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, pageIndex);
        float v = rectF.right - rectF.left;
        return v / 2;
    }

    /**
     * 根据左右获取到页码
     *
     * @param isLeft
     * @return
     */
    public int getRealCurrentPage(boolean isLeft) {
        // The right page is the index after the current one. The result is the real page number,
        // not the index.
        int currentPage = getCurrentPage();
        if (!isLeft) {
            currentPage = currentPage + 1;
        }
        int realCurrentPage = pepPdfUtils.getRealPage(bookId, currentPage);
        return realCurrentPage;
    }

    public int getRealCurrentPageNoZero() {
        int currentPage = getTouchPageIndex();
        // Index 0 is replaced by 1 before mapping, so the result never comes from index 0.
        if (currentPage == 0) {
            currentPage = 1;
        }
        int realCurrentPage = pepPdfUtils.getRealPage(bookId, currentPage);
        return realCurrentPage;
    }

}
