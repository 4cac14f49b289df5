package com.dorlavio.core.foxitpep.view;

import reader.callback.SimpleCallback;
import app.adapter.util.AppUtils;
import app.adapter.util.ReviewApi;
import app.config.NetConfig;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.FillingEvent;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.freetext.FreeTextEvent;
import com.zaltero.uiextensions.annots.ink.InkToolHandler;
import com.zaltero.uiextensions.annots.note.NoteToolHandler;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.fragment.DrawFragment;
import com.dorlavio.core.foxitpep.model.AnswerResult;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.PepFdfModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PEPZalteroView extends LinearLayout {
    public UIExtensionsManager uiExtensionsManager = null;
    public PDFViewCtrl pdfViewCtrl = null;
    public FragmentActivity fragmentActivity;
    public PageAnswerHelper pageAnswerHelper;
    /**
     * 教材id
     */
    public String bookId;

    /**
     * pdf页面是否关闭
     */
    public boolean pageClose = false;

    /**
     * 是否锁屏  随机点击
     */
    public boolean lockScreen = false;

    public int touchPageIndex = 0;
    /**
     * 随机点击页面集合
     */
    public List<QuestionBookInfoModel.PageRes> examinePageList;
    /**
     * 动态资源
     * */
    public RelativeLayout recyclerDynamic;
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public android.graphics.RectF currentDynamicRectF;
    public int dynamicPageIndex;
    public HollowRectView hollowRect;
    public PEPEmbeddedResView mPEPEmbeddedResView;
    public InkToolHandler toolHandlerByTypeInk;
    public boolean isModify = false;
    public PDFViewCtrl.ITouchEventListener onITouchEventListener = new PDFViewCtrl.ITouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return false;
        }
    };

    private void initListener() {
        uiExtensionsManager.getDocumentManager().registerAnnotEventListener(onAnnotEventListener);

        pdfViewCtrl.registerPageEventListener(onIPageEventListener);
        pdfViewCtrl.registerDocEventListener(onIDocEventListener);

        pdfViewCtrl.registerGestureEventListener(new PDFViewCtrl.IGestureEventListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                // Returning lockScreen consumes the fling while the screen is locked, so the page
                // cannot be flung away. Scroll and scale below follow the same rule.
                return lockScreen;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return lockScreen;
            }
        });

        pdfViewCtrl.registerTouchEventListener(onITouchEventListener);

        uiExtensionsManager.registerTouchEventListener(new UIExtensionsManager.ITouchEventListener() {
            @Override
            public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
                // Records the page index of the most recent touch. Returning false leaves the
                // event to the SDK.
                touchPageIndex = pageIndex;
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {

                // Only phones toggle the dynamic-resource panel on a confirmed single tap; tablets
                // leave it as it is. Returning false lets the SDK handle the tap as well.
                if(!ScreenUtils.isTabletDevice(fragmentActivity)){
                     if(recyclerDynamic.getVisibility() == VISIBLE){
                         recyclerDynamic.setVisibility(GONE);
                     }else{
                         recyclerDynamic.setVisibility(VISIBLE);
                     }
                }
                return false;
            }

            @Override
            public boolean onLongPress(int i, MotionEvent motionEvent) {
                return false;
            }
        });



        pdfViewCtrl.registerScaleGestureEventListener(new PDFViewCtrl.IScaleGestureEventListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return false;
            }

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                return lockScreen;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                // The embedded resource view is told that scaling ended only 600 ms later. Any
                // exception it throws is caught and printed, so the delayed callback does not
                // crash the app.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPEPEmbeddedResView.onScaleEnd();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },600);
            }
        });

        pdfViewCtrl.registerDoubleTapEventListener(new PDFViewCtrl.IDoubleTapEventListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // Returning true reports the double tap and the confirmed single tap as handled by
                // this listener.
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                motionEvent.getAction();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return true;
            }
        });

        uiExtensionsManager.setOnFreeTextClickListener(new UIExtensionsManager.OnFreeTextClick() {
            @Override
            public void onFreeTextClick(Annot annot, FreeTextEvent freeTextEvent) {
                DrawFragment numerousFragment = new DrawFragment();
                Answer answer = PepApp.getBookDataBase().getAnswerDao().getAnswersById(freeTextEvent.getTitle());
                try {
                     RectF rectF = annot.getRect();
                     float top = rectF.getTop();
                     // The variable rect holds the annotation's right edge, which is passed on as
                     // formDrawModel.right. All four edges are in PDF coordinates.
                     float rect = rectF.getRight();
                     float bottom = rectF.getBottom();
                     float left = rectF.getLeft();
                     FormDrawModel formDrawModel = new FormDrawModel();
                     formDrawModel.bookId = bookId;
                     pageAnswerHelper.showSelectResult(answer.grpId,false,true);
                     formDrawModel.name = answer.id;
                     formDrawModel.value = freeTextEvent.getContent();
                     formDrawModel.top = top;
                     formDrawModel.bottom = bottom;
                     formDrawModel.left = left;
                     formDrawModel.right = rect;
                     formDrawModel.page = annot.getPage().getIndex();
                     //修改数据
                     if(pageAnswerHelper.isShowJudgeBtn(answer.grpId)){
                         numerousFragment.setData(formDrawModel,10004,true);
                     }else{
                         numerousFragment.setData(formDrawModel,10004);
                     }
                    numerousFragment.show(fragmentActivity.getSupportFragmentManager(), "AnswerPhotoFragment");
                } catch (PDFException e) {
                    e.printStackTrace();
                }

            }
        });

        pdfViewCtrl.registerPageAutoEventListener(new PDFViewCtrl.IPageAutoEventListener(){
            @Override
            public void onAutoEventStart(int index) {
                // While auto event 6 runs, the hollow rect is collapsed to zero size. It is placed
                // again only when the same event ends.
                if(index == 6){
                    android.graphics.RectF rectF = new android.graphics.RectF(0,0,0,0);
                    hollowRect.setLocation(rectF);
                }
            }

            @Override
            public void onAutoEventEnd(int index) {
                if(index == 6){
                    // Both conversions work in place, so after this currentDynamicRectF holds
                    // display-view coordinates rather than PDF coordinates, and later code reading
                    // it sees the converted values.
                    convertPdfRectToPageViewRect(currentDynamicRectF,currentDynamicRectF,dynamicPageIndex);
                    convertPageViewRectToDisplayViewRect(currentDynamicRectF,currentDynamicRectF,dynamicPageIndex);
                    hollowRect.setLocation(currentDynamicRectF);
                }
            }
        });

    }
    /**
    * 初始化方向  单页或者双页
    *
    * */
    private void initOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Landscape shows two pages and portrait shows one. Any other orientation value leaves the
        // page mode as it is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPageTwo();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPageOne();
        }

    }
    /**
     * 获取包课页面
     *
     * */
    private void loadExamine() {
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("terminal_type", 1);
        jsonParams.put("tb_id", bookId);
        jsonParams.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        NetConfig.retrofit.create(ReviewApi.class).getReviewTextbookInfo(jsonParams).enqueue(new Callback<QuestionBookInfoModel>() {
            @Override
            public void onResponse(Call<QuestionBookInfoModel> call, Response<QuestionBookInfoModel> response) {
                try {
                    QuestionBookInfoModel body = response.body();
                    // examinePageList is replaced only when the result code equals 110. Any other
                    // code leaves the previous list unchanged. A null body throws inside the try
                    // and is only printed.
                    if (110 == body._APP_RESULT_OPT_CODE) {
                        examinePageList = body.textbook.page_list;
                        // The examine data is refreshed for the page current when the response
                        // arrives, which is not necessarily the page shown when the request was
                        // sent.
                        int currentPage = getCurrentPage();
                        refreshExamineData(currentPage,false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<QuestionBookInfoModel> call, Throwable t) {
            }
        });
    }
    /**
     *加载答案
     *
     */
    private void loadFdfRes() {
        if (pdfViewCtrl == null) {
            return;
        }
        //删除教师批注数据
        try {
            PDFDoc doc = pdfViewCtrl.getDoc();
            int count = doc.getPageCount();
            for (int i = 0; i < count; i++) {
                if (pdfViewCtrl == null) {
                    return;
                }
                try {
                    PDFPage page = doc.getPage(i);
                    int i1 = page.getAnnotCount();
                    for (int i2 = i1 - 1; i2 >= 0; i2--) {
                        if (pdfViewCtrl == null) {
                            return;
                        }
                        try {
                            int annotCount = page.getAnnotCount();
                            ArrayList<Annot> annotList = new ArrayList<>();
                            for (int j = 0; j < annotCount; j++) {
                                if (!pageClose && pdfViewCtrl != null && uiExtensionsManager != null && fragmentActivity != null) {
                                    annotList.add(page.getAnnot(j));
                                }
                            }

                            // Matching annotations are collected in the loop above and removed
                            // only afterwards, so removing one does not shift the indices still
                            // being read. Every collection and removal step re-checks pageClose
                            // and the view fields, so the work stops adding or removing once the
                            // view is torn down.
                            for (Annot annot : annotList) {
                                // Only squiggly, ink, line and highlight annotations are removed
                                // here, before the FDF answers are imported below. Other
                                // annotation types stay on the page.
                                if ((annot.getType() == Annot.e_Squiggly ||
                                        annot.getType() == Annot.e_Ink ||
                                        annot.getType() == Annot.e_Line ||
                                        annot.getType() == Annot.e_Highlight) &&
                                        !pageClose && pdfViewCtrl != null && uiExtensionsManager != null && fragmentActivity != null) {
                                    //删除 注解
                                    page.removeAnnot(annot);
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        //加载答案
        if (pageClose || pdfViewCtrl == null || uiExtensionsManager == null || fragmentActivity == null) {
            return;
        }
        try {
            // The FDF path is the app file path, then the book path, then bookId plus ".fdf". If
            // that file is missing, the document is left without imported answers.
            String gbtPdfPath = PepApp.getAppFilePath() + AppUtils.getBookPath(bookId) + bookId + ".fdf";
            PepFdfModel pepFdfModel = new PepFdfModel(gbtPdfPath);
            try {
                // The import runs under the global PDFViewCtrl lock. The finally block releases
                // the lock whenever pdfViewCtrl is still set.
                PDFViewCtrl.lock();
                PDFDoc doc = pdfViewCtrl.getDoc();
                if (doc != null) {
                    File fdfFile = new File(pepFdfModel.getPath());
                    if (fdfFile.exists()) {
                        try {
                            doc.importFromFDF(new FDFDoc(fdfFile.getAbsolutePath()), 2, new Range());
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (pdfViewCtrl != null) {
                    PDFViewCtrl.unlock();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        reFresh();
    }


    /**
     * Converts a PDF-space line thickness to page-view pixels by converting a square of that side.
     * abs() keeps the result positive if the conversion returns a flipped rectangle. For example,
     * at a view scale of 2, a thickness of 1.5 becomes 3.
     */
    private float thicknessOnPageView(int pageIndex, float thickness) {
        android.graphics.RectF rect = new android.graphics.RectF();
        rect.set(0, 0, thickness, thickness);
        pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        return Math.abs(rect.width());
    }

    /**
     * 启动橡皮擦
     */
    public void addEraser() {
        // The tool is looked up by its registered name string, so the name has to match the one
        // the UI extensions registered.
        ToolHandler eraser = uiExtensionsManager.getToolHandlerByType("Eraser Tool");
        uiExtensionsManager.setCurrentToolHandler(eraser);
    }

    /**
     * 启动转写笔
     */
    public void addNiteWriter() {
        toolHandlerByTypeInk = (InkToolHandler) uiExtensionsManager.getToolHandlerByType("Ink Tool");
        uiExtensionsManager.setCurrentToolHandler(toolHandlerByTypeInk);


    }
    public void addNote() {
        NoteToolHandler note = (NoteToolHandler) uiExtensionsManager.getToolHandlerByType("Note Tool");
        uiExtensionsManager.setCurrentToolHandler(note);
    }

    /**
     * 添加书签
     */
    public void addMark(Book book, String markName, int pdfNum) {
        Mark mark = new Mark();
        mark.userId = getCurrentUserId();
        mark.bookId = book.bookId;
        mark.delFlag = "0";
        mark.markName = markName;
        // The mark id is the book id followed by the PDF page number as a string. For example,
        // "b12" and page 5 give "b125", so marking the same page twice gives the same id.
        mark.markId = book.bookId + pdfNum;
        mark.pdfNum = pdfNum;
        // pageNum stores the printed page derived from pdfNum, which can differ from the PDF
        // index.
        mark.pageNum = pepPdfUtils.getRealPage(book, pdfNum);
        mark.lastModifyTime = timeToString();
        getBookDataBase().getMarkDao().insertMark(mark);
    }

    /**
     * 添加答题结果
     */
    public void addFormData(Answer answer, String result, int page) {
        AnswerResult answerResult = pageAnswerHelper.getAnswerResult(answer, bookId, result,
                page, "");
        // isModify is set before the result is added, so the view counts as modified even if
        // adding fails.
        isModify = true;
        pageAnswerHelper.addAnswerResult(answerResult);
    }


    /**
     * 答题
     */
    public void answerFilling(FillingEvent filling) {
        if(pageAnswerHelper != null){
            pageAnswerHelper.answerFilling(filling);
        }
    }

    /**
     * 清除所有FDF数据
     */
    public void clearAllFdf() {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("您确定要删除本册教材的页面作答数据吗？删除后将不能恢复。");
        commonDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "CommonDialogFragmentPeriodical");
        commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
            // Only the left button runs the deletion. The right button closes the dialog without
            // changes.
            @Override
            public void onLeftSelected() {
                try {
                    //删除本地数据
                    if (pageAnswerHelper != null) {
                        pageAnswerHelper.clearDataAll();
                    }
                    //删除内存中绘制的数据
                    if (pdfViewCtrl != null) {
                        showLoading();
                        try {
                            PDFDoc pdfDoc = pdfViewCtrl.getDoc();
                            int pageCount = pdfDoc.getPageCount();
                            int annotNum = 0;
                            for (int i = 0; i < pageCount; i++) {
                                PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(i);
                                // clearAnnotNum returns how many annotations it removed on the
                                // page. Each page is redrawn over its full size in PDF units,
                                // truncated to int.
                                annotNum += clearAnnotNum(pdfPage, 0);
                                pdfViewCtrl.refresh(i, new Rect(0, 0, (int) pdfPage.getWidth(), (int) pdfPage.getHeight()));
                            }
                            // The document refresh and isModify happen only if at least one
                            // annotation was removed. The answers are saved in either case.
                            if (annotNum > 0) {
                                reFresh();
                                isModify = true;
                            }
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                        hintLoading();
                    }
                    pageAnswerHelper.saveAnswerResult(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRightSelected() {

            }
        });
    }

    /**
     * 清除转写笔绘制
     *
     */
    public void clearNiteWriter(SimpleCallback onClearWriterListener) {
        showLoading();
        // The delayed message lets the loading indicator appear before clearing starts. It is
        // hidden at the start of the handler, before the pages are cleared.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    hintLoading();

                    if(pdfViewCtrl == null){
                        return false;
                    }
                    int annotNum;
                    int currentPage = pdfViewCtrl.getCurrentPage();
                    if (isSinglePage()) {
                        PDFPage pdfPage1 = pdfViewCtrl.getDoc().getPage(currentPage);
                        annotNum = clearAnnotNum(pdfPage1, 0 );
                    } else {
                        // In two-page mode the pair always starts on an even index, so an odd
                        // current page moves back by one. For example, current page 5 clears pages
                        // 4 and 5, and current page 4 also clears 4 and 5.
                        if (currentPage % 2 == 1) {
                            currentPage = currentPage - 1;
                        }
                        PDFPage pdfPage1 = pdfViewCtrl.getDoc().getPage(currentPage);
                        int annotNum1 = clearAnnotNum(pdfPage1, 0);
                        PDFPage pdfPage2 = pdfViewCtrl.getDoc().getPage(currentPage + 1);
                        annotNum = clearAnnotNum(pdfPage2, 0) + annotNum1;
                    }
                    if (annotNum > 0) {
                        reFresh();
                        isModify = true;
                    }
                    if (onClearWriterListener != null) {
                        onClearWriterListener.execute();
                    }
                    // Answers are saved even when no annotation was removed.
                    pageAnswerHelper.saveAnswerResult(true, true);
                } catch (RuntimeException | PDFException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 1000);
    }
}
