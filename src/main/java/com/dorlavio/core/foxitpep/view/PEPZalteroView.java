package com.dorlavio.core.foxitpep.view;

import reader.callback.AnnotContentListener;
import reader.callback.BookViewListener;
import reader.callback.PageStateListener;
import app.util.ThreadPools;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotEventListener;
import com.zaltero.uiextensions.annots.form.FormFillerModule;
import com.zaltero.uiextensions.annots.ink.EraserToolHandler;
import com.zaltero.uiextensions.annots.ink.InkToolHandler;
import com.zaltero.uiextensions.annots.line.LineToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.highlight.HighlightToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.strikeout.StrikeoutToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.underline.UnderlineToolHandler;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.handler.image.PDFImageModule;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.AnnotResMenuModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;
import com.tencent.mmkv.MMKV;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PEPZalteroView extends LinearLayout{


    public BookSynManager.OnBookSynListener currentOnBookSynListener;
    public MenuView menuView;
    public AnnotContentListener onAnnotListener;
    public RelativeLayout llZalteroGroup;
    /**
     * This is set by the annotation event callbacks below.
     */
    public boolean isModify = false;
    public RelativeLayout recyclerDynamic;
    public Screen screen;
    public PageStateListener onPageStateListener;
    public TiankongViewGroup tiankongView;
    public BookViewListener onPageChangleListener;
    public PageAnswerHelper pageAnswerHelper;
    public UnderlineToolHandler underlineToolHandler;
    public StrikeoutToolHandler strikeoutToolHandler;
    public LineToolHandler lineToolHandler;
    public SquigglyToolHandler squigglyToolHandler;
    public HighlightToolHandler highlightToolHandler;
    public View loading;
    public String bookId;
    public String bookPath;
    public FragmentActivity fragmentActivity;
    public List<QuestionBookInfoModel.PageRes> examinePageList;
    public String dirPath = "";
    public InkToolHandler toolHandlerByTypeInk;
    public EraserToolHandler eraserToolHandler;
    public Book book;
    public PEPEmbeddedResView mPEPEmbeddedResView;
    public HollowRectView hollowRect;
    public HollowCircleView hollowCircle;
    /**
     * Sync flags are stored in the default MMKV instance, so they persist across launches.
     */
    public MMKV mmkv = MMKV.defaultMMKV();
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public UIExtensionsManager uiExtensionsManager = null;
    public PDFViewCtrl pdfViewCtrl = null;
    public boolean isLoading;
    public int dynamicPageIndex;
    public android.graphics.RectF currentDynamicRectF;
    public boolean pageAnswerBrush = false;
    public boolean showBack;
    public boolean pageClose = false;

    public boolean lockScreen = false;
    public PDFImageModule pdfImageModule;
    public int touchPageIndex = 0;
    public int jumpedPage = 0;
    public String lastPageStr = "";

    /**
     * This listener wraps currentOnBookSynListener. It loads annotation resources after a full
     * sync and then passes every event on.
     */
    public BookSynManager.OnBookSynListener onBookSynListener = new BookSynManager.OnBookSynListener() {
        @Override
        public void onAllSucess() {
            if(book != null){
                // The flag is written only when a book is set. Annotation resources are loaded
                // either way.
                mmkv.putBoolean("IS_BOOK_SYN_" + bookId + "_" + getCurrentUserId(), true);
            }
            loadAnnotRes();
            // Completion is forwarded to an optional outer listener, and a null listener just
            // means nobody else is notified.
            if(currentOnBookSynListener != null){
                currentOnBookSynListener.onAllSucess();
            }
        }

        @Override
        public void onCurrentSucess(int page) {
            if(currentOnBookSynListener != null){
                currentOnBookSynListener.onCurrentSucess(page);
            }
        }

        @Override
        public void onFailed() {
            if(currentOnBookSynListener != null){
                currentOnBookSynListener.onFailed();
            }
        }
    };

    public long pageViewStart = 0;
    public AnnotEventListener onAnnotEventListener = new AnnotEventListener() {
        @Override
        public void onAnnotAdded(PDFPage pdfPage, Annot annot) {
            if(annot != null){
                try {
                    int annotType = annot.getType();
                    // annotation types that count as user edits
                    if(annotType == 11
                            || annotType == 9
                            || annotType == 4
                            || annotType == 15
                            || annotType == 6
                            || annotType == 5
                            || annotType == 12
                            || annotType == 10){
                        // Any edit of the listed types marks the document modified. Nothing in
                        // this class clears the flag again.
                        isModify = true;
                        if(pageAnswerBrush){
                            String content = annot.getContent();
                            Log.e("TAG","onAnnotAdded: "+content);
                            // Content is tagged only when it lacks "---", so content already
                            // carrying that marker is kept. The content string is later handed to
                            // pageAnswerHelper.deleteLine when the annotation is deleted.
                            if(content == null || !content.contains("---")){
                                Log.d("TAG", "onAnnotAdded: 设置content!!");
                                annot.setContent("pageAnswer---");
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAnnotModified(PDFPage pdfPage, Annot annot) {
            try {
                if(annot != null && (annot.getType() == 11
                        || annot.getType() == 9
                        || annot.getType() == 4
                        || annot.getType() == 15
                        || annot.getType() == 6
                        || annot.getType() == 5
                        || annot.getType() == 9
                        || annot.getType() == 12
                        || annot.getType() == 10)){
                    isModify = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnnotWillDelete(PDFPage pdfPage, Annot annot) {
        }

        @Override
        public void onAnnotDeleted(PDFPage pdfPage, Annot annot) {
            try {
                // Unlike add, modify and change, a deletion marks the document modified for every
                // annotation type.
                isModify = true;
                String content = annot.getContent();
                Log.d("TAG", "onAnnotDeleted: "+content);
                pageAnswerHelper.deleteLine(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnnotChanged(Annot oldAnnot, Annot newAnnot) {

            try {
                if( newAnnot != null && (newAnnot.getType() == 11
                        || newAnnot.getType() == 9
                        || newAnnot.getType() == 4
                        || newAnnot.getType() == 15
                        || newAnnot.getType() == 6
                        || newAnnot.getType() == 5
                        || newAnnot.getType() == 9
                        || newAnnot.getType() == 12
                        || newAnnot.getType() == 10 )){
                    isModify = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public PDFImageModule.AnnotClickListener onAnnotClickListener = new PDFImageModule.AnnotClickListener() {
        @Override
        public void onOpenRes(Annot annot) {
            // Any resource click first removes the line answers currently shown.
            if(pageAnswerHelper != null){
                pageAnswerHelper.deleteLineAnswer();
            }
            AnnotContentModel annotContentModel = null;
            try {
                String content = annot.getContent();

                // Gson returns null for null content, which the check below turns into an early
                // return.
                annotContentModel = new Gson().fromJson(content,AnnotContentModel.class);
            } catch (PDFException e) {
                e.printStackTrace();
            }
            if(annotContentModel == null){
                return;
            }
            // When checkUnzip() reports true, the click is dropped before any resource opens.
            if(checkUnzip()){
                return;
            }
            // 1001: page answer resource
            if(1001 == annotContentModel.restype){
                pageAnswerHelper.pageAnswerAnnotClick(annotContentModel,annot,onAnnotListener);
                try {

                    ActionParam actionParam = new ActionParam();
                    actionParam.setAction_type("jc_pageAnswers_click");
                    actionParam.setGroup_type("数字教材_页面作答_点击");
                    actionParam.setAction_title("sys_999999");

                    String textbook_id = bookId;
                    actionParam.setPassive_object(textbook_id);

                    // The view page index is mapped to the book's page number. The section table
                    // is keyed by that number as a string.
                    final int realPage = pepPdfUtils.getRealPage(bookId , annot.getPage().getIndex());
                    Section sectionByPagenum = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");

                    // The event is still sent with an empty chapter when no section matches the
                    // page.
                    String sectionId = "";
                    if(sectionByPagenum != null){
                        sectionId = sectionByPagenum.id;
                    }

                    // The fields are joined as comma-separated key:value pairs, for example
                    // "textbook_id:B1,textbook_chapter:S3,question_type:2".
                    actionParam.setPassive_type("textbook_id:"+bookId+",textbook_chapter:"+sectionId+",question_type:"+annotContentModel.Topic.type);
                    UmsAgent.onParamEvent(actionParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // 2001: open the first two menu entries together, 2002: show a menu
            if(2001 == annotContentModel.OpenMode){
                List<AnnotResMenuModel> menu = annotContentModel.Menu;
                // At least two entries are needed. Only the first two are opened, and with fewer
                // entries nothing opens.
                if(menu != null && menu.size() >= 2){
                    AnnotContentModel currentAnnotContentModel = menu.get(0).AnnotContent;
                    AnnotContentModel nextAnnotContentModel = menu.get(1).AnnotContent;
                    openRes(currentAnnotContentModel,null,nextAnnotContentModel,false);

                }

            }else if(2002 == annotContentModel.OpenMode){
                List<AnnotResMenuModel> menu = annotContentModel.Menu;
                if(menu != null && menu.size() > 0){
                    try {
                        RectF rectF = annot.getRect();
                        // The PDF-space rectangle is converted in place, first to page-view and
                        // then to display-view coordinates. The menu is placed at the result, so
                        // the two conversions must stay in this order.
                        android.graphics.RectF rectF1 = new android.graphics.RectF(rectF.getLeft(),rectF.getTop(),rectF.getRight(),rectF.getBottom());
                        convertPdfRectToPageViewRect(rectF1,rectF1,annot.getPage().getIndex());
                        convertPageViewRectToDisplayViewRect(rectF1,rectF1,annot.getPage().getIndex());

                        AnnotResMenuModel annotResMenuModel = new AnnotResMenuModel();
                        annotResMenuModel.AnnotContent = annotContentModel;
                        annotResMenuModel.Header = "0";
                        // The annotation's own model is inserted at the front of its menu under
                        // header "0", so position 0 in onItemClick opens the clicked annotation
                        // itself. The model is parsed fresh from JSON on every click, so the
                        // header is never inserted twice.
                        menu.add(0,annotResMenuModel);
                        int menuPageNum = annotResMenuModel.AnnotContent.PageNum;
                        // The menu is anchored at the converted top-left corner. Its width is the
                        // annotation's display width.
                        menuView.init((int)rectF1.left, (int)rectF1.top, menu, rectF1.right - rectF1.left, menuPageNum, examinePageList, new MenuView.OnMenuItemClickCallback() {
                            @Override
                            public void onItemClick(int position) {
                                AnnotContentModel currentAnnotContentModel = menu.get(position).AnnotContent;
                                openRes(currentAnnotContentModel,null,null,false);
                            }
                        });
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }

                }

            }else {
                // Any other open mode opens the annotation's own resource directly and passes the
                // annotation along.
                openRes(annotContentModel,annot,null,false);

            }
        }

        @Override
        public void onResetForm(String answerId) {
            Answer answersById = PepApp.getBookDataBase().getAnswerDao().getAnswersById(answerId);
            // The answer's stored page number is converted back to a view page index before the
            // form is reset.
            pageAnswerHelper.resetForm(answersById.annotName,pepPdfUtils.getPageIndex(book, String.valueOf(answersById.page)));
        }
    };

    public PDFViewCtrl.IPageEventListener onIPageEventListener = new PDFViewCtrl.IPageEventListener() {

        @Override
        public void onPageChanged(int oldPageIndex, int currentPageIndex) {
            // Moving to a lower index stores one past the current page, while moving forward
            // stores the current page itself.
            if(oldPageIndex > currentPageIndex){
                touchPageIndex = getCurrentPage() + 1;
            }else {
                touchPageIndex = getCurrentPage();
            }
            // Embedded resources and fill-in views are refreshed only while a page listener is
            // registered.
            if (onPageChangleListener != null) {
                mPEPEmbeddedResView.showEmbeddedRes(pdfViewCtrl,currentPageIndex,isSinglePage(),bookId);
                tiankongView.showTianKongRes(fragmentActivity,pageAnswerHelper,pdfViewCtrl,currentPageIndex,isSinglePage(),bookId);
                onPageChangleListener.onPageChanged(oldPageIndex, currentPageIndex);
            }

        }

        @Override
        public void onPageJumped() {

            // jumpedPage must be set before a jump is requested, because it becomes the touch page
            // here.
            touchPageIndex = jumpedPage;

            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jx_digitalTextbooks_view");
            actionParam.setGroup_type("数字教材_教材浏览");
            actionParam.setAction_title("sys_999999");

            String textbook_id = bookId;
            actionParam.setPassive_object(textbook_id);

            final int realPage = pepPdfUtils.getRealPage(bookId , jumpedPage);
            Section sectionByPagenum = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");

            String function_type = "目录跳转";
            String textbook_chapter = "";
            if(sectionByPagenum != null){
                textbook_chapter = sectionByPagenum.name;
            }
            // Integer division truncates, so 2500 ms is reported as "2".
            String view_duration = (System.currentTimeMillis() - pageViewStart) / 1000 + "";//页面停留时间(s)
            actionParam.setPassive_type("textbook_id:"+bookId+",function_type:"+function_type+",textbook_chapter:"+textbook_chapter+",view_duration:"+view_duration);
            UmsAgent.onParamEvent(actionParam);

            // The timer restarts after each report, so the next event measures only the time spent
            // on this page.
            pageViewStart = System.currentTimeMillis();
        }

        @Override
        public void onPagesWillRemove(int[] pageIndexes) {

        }

        @Override
        public void onPagesRemoved(boolean success, int[] pageIndexes) {

        }

        @Override
        public void onPagesWillInsert(int dstIndex, int[] pageIndexes) {

        }

        @Override
        public void onPagesInserted(boolean success, int dstIndex, int[] pageIndexes) {

        }

        @Override
        public void onPageWillMove(int currentIndex, int newIndex) {

        }

        @Override
        public void onPageMoved(boolean success, int currentIndex, int newIndex) {

        }

        @Override
        public void onPagesRotated(boolean success, int[] pageIndexes, int rotation) {

        }

        @Override
        public void onPagesWillRotate(int[] pageIndexes, int rotation) {

        }

        @Override
        public void onPageInvisible(int pageIndex) {

        }

        @Override
        public void onPageVisible(int pageIndex) {

        }

        @Override
        public void onPageSwiped(int fromPageIndex, int toPageIndex) {


            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jx_digitalTextbooks_view");
            actionParam.setGroup_type("数字教材_教材浏览");
            actionParam.setAction_title("sys_999999");

            String textbook_id = bookId;
            actionParam.setPassive_object(textbook_id);

            String function_type =  "";
            // Equal indices are reported as a left turn.
            if(toPageIndex > fromPageIndex){
                function_type = "向右翻页";
            }else {
                function_type = "向左翻页";
            }
            final int realPage = pepPdfUtils.getRealPage(bookId , toPageIndex);
            Section sectionByPagenum = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");

            String textbook_chapter = "";
            if(sectionByPagenum != null){
                textbook_chapter = sectionByPagenum.name;
            }
            String view_duration = (System.currentTimeMillis() - pageViewStart) / 1000 + "";//页面停留时间(s)
            actionParam .setPassive_type("textbook_id:"+bookId+",function_type:"+function_type+",textbook_chapter:"+textbook_chapter+",view_duration:"+view_duration);
            UmsAgent.onParamEvent(actionParam);

            // The timer restarts here for the same reason as after a jump.
            pageViewStart = System.currentTimeMillis();

        }
    };
    public PDFViewCtrl.ITouchEventListener onITouchEventListener = new PDFViewCtrl.ITouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Returning false leaves every touch unconsumed, so the view controller handles it
            // normally.
            return false;
        }
    };
    public PDFViewCtrl.IDocEventListener onIDocEventListener = new PDFViewCtrl.IDocEventListener() {
        @Override
        public void onDocWillOpen() {

        }

        @Override
        public void onDocOpened(PDFDoc pdfDoc, int errCode) {

            initOrientation();

            if(uiExtensionsManager != null){
                // The module is looked up by name. If it is not registered, no show/hide listener
                // is attached.
                FormFillerModule formFillerModule = (FormFillerModule) uiExtensionsManager.getModuleByName("FormFiller Module");
                if(formFillerModule != null){
                    formFillerModule.setOnAnnotShowHideListener(new FormFillerModule.OnAnnotShowHideListener() {
                        @Override
                        public void show(Annot annot, String s) {
                            pageAnswerHelper.addFormAnnot(annot, s);
                        }

                        @Override
                        public void hide(Annot annot) {
                            try {
                                int pageIndex = annot.getPage().getIndex();
                                // Hiding a form field removes the drawn annotations on that
                                // field's page.
                                deleteFormDrawAnnot(pageIndex, true,"");
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }


            if(onPageChangleListener != null){
                onPageChangleListener.onBookOpened();
            }
            // The first open of a book by a user triggers a full sync. The flag is written only on
            // full success, so a failed sync is retried on the next open. Later opens load
            // annotation resources directly.
            if(!mmkv.getBoolean("FIRST_" + bookId + getCurrentUserId(), false)){
                synBook(new BookSynManager.OnBookSynListener() {
                    @Override
                    public void onAllSucess() {
                        mmkv.putBoolean("FIRST_" + bookId  + getCurrentUserId(), true);
                    }

                    @Override
                    public void onCurrentSucess(int page) {
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }else {
                loadAnnotRes();
            }
            onDocOpenedZaltero();
            setHideAnnot(false);

            // The answer sync runs off the UI thread. Its response is dispatched to the pool again
            // before resources load.
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    pageAnswerHelper.pageAnswerSync(bookId, new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            ThreadPools.poolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reading page may have closed while the network call
                                        // was pending, so loading stops once it is closed or the
                                        // view controller is gone.
                                        if(pageClose){
                                            return;
                                        }
                                        if(pdfViewCtrl == null){
                                            //已经推出阅读页
                                            return;
                                        }
                                        loadFdfRes();
                                        if(showPageAnswer()){
                                            pageAnswerHelper.loadPageAnswerResult();
                                        }
                                        if(PepApp.isExamine){
                                            loadExamine();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // On failure nothing further is loaded, so FDF resources, page answers and
                        // the examine data are skipped.
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                }
            });

        }

        @Override
        public void onDocWillClose(PDFDoc pdfDoc) {

        }

        @Override
        public void onDocClosed(PDFDoc pdfDoc, int errCode) {
            // Unregistering stops the sync manager from calling back into this view after its
            // document has closed.
            BookSynManager.getInstance().removeOnBookSynListeners(bookId, onBookSynListener);
        }

        @Override
        public void onDocWillSave(PDFDoc pdfDoc) {

        }

        @Override
        public void onDocSaved(PDFDoc pdfDoc, int errCode) {

        }

        @Override
        public void onDocLoading(PDFDoc pdfDoc, int i) {

        }
    };

    public PEPZalteroView(Context context) {
        super(context);
    }

}
