/*
 * Shows a textbook PDF with page-answer forms, resource stamps, review markers and drawing tools
 * on top of a PDFViewCtrl and its UIExtensionsManager. The host calls init with the viewer pieces
 * and overlay views, then openPDF, which opens the document, builds pageAnswerHelper and registers
 * every listener. onDocOpened then sets the layout from the orientation, syncs or loads resource
 * annotations, and applies visibility rights; on pool threads it syncs page answers before
 * importing the FDF answers and review data. Taps on resource annotations reach
 * onAnnotClickListener and are routed by openRes to audio, video, HTML, images, notes, PDFs or
 * subject tools. setClose and onDestroy set the pageClose and null fields that the background work
 * checks before touching the viewer.
 */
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
import com.zaltero.sdk.pdf.TextPage;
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
import app.config.NetConfig;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.pdf.annots.Circle;
import com.zaltero.sdk.pdf.annots.Polygon;
import com.zaltero.sdk.pdf.annots.Square;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.PepAnnotModel;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.foxitpep.util.PdfUtil;
import com.dorlavio.core.uibase.PEPToast;
import com.dorlavio.evaluation.EvaluationUtil;
import com.dorlavio.evaluation.api.EvaluationApi;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import java.util.ArrayList;
import reader.callback.SimpleCallback;
import app.adapter.util.AppUtils;
import app.adapter.util.ReviewApi;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.ScaleGestureDetector;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.uiextensions.FillingEvent;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.annots.freetext.FreeTextEvent;
import com.zaltero.uiextensions.annots.note.NoteToolHandler;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.fragment.DrawFragment;
import com.dorlavio.core.foxitpep.model.AnswerResult;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.PepFdfModel;
import java.io.File;
import java.util.HashMap;
import net.landevex.SignInterceptor;
import android.app.Application;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.model.PepContentModel;
import com.dorlavio.core.foxitpep.model.QuestionSubmitResult;
import com.dorlavio.core.foxitpep.util.OverlapUtils;
import java.util.Map;
import retrofit2.Retrofit;
import android.os.Bundle;
import com.zaltero.uiextensions.annots.circle.CircleToolHandler;
import com.zaltero.uiextensions.annots.square.SquareToolHandler;
import android.Manifest;
import android.content.Intent;
import android.widget.Toast;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.activity.Html3DActivity;
import com.dorlavio.core.foxitpep.activity.PdfResActivity;
import com.dorlavio.core.foxitpep.fragment.NoteDialog;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookJsCallable;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.OnlineResImagesModel;
import com.dorlavio.core.foxitpep.util.DateUtils;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.SendActionUtil;
import com.dorlavio.core.foxitpep.util.filedecode.DecodeFile;
import com.dorlavio.core.libcommon.PermissionUtils;
import java.util.Collections;
import java.util.Objects;
import app.adapter.util.TextbookApi;
import lib.shared.core.net.retrofit.RetrofitManager;
import com.dorlavio.core.foxitpep.activity.HanziPlayer;
import com.dorlavio.core.foxitpep.activity.STWebGGBActivity;
import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;
import com.dorlavio.core.foxitpep.util.GGBTools;
import com.dorlavio.core.foxitpep.util.SubjectUpdateTools;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import app.util.Logger2;
import com.dorlavio.core.foxitpep.db.dao.ResourceDao;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.FormDrawEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.util.AttributeSet;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.activity.PEPVideoActivity;
import com.dorlavio.core.foxitpep.model.DynamicBean;

/**
 * A LinearLayout that holds the PDFViewCtrl and UIExtensionsManager of the open book. It maps page
 * indexes to real page numbers through pepPdfUtils and submits review state for pages and
 * resources.
 * 富迅控件
 * Textbook view that wraps the Zaltero PDF viewer and adds review markers, resource annotations, and
 * entry points to subject tools.
 *自定义view
 */
public class PEPZalteroView extends LinearLayout{


    /**
     * Listener passed to synBook(listener); onBookSynListener forwards every sync callback to it,
     * so only the most recent caller of synBook(listener) is told.
     */
    public BookSynManager.OnBookSynListener currentOnBookSynListener;
    public MenuView menuView;
    public AnnotContentListener onAnnotListener;
    public RelativeLayout llZalteroGroup;
    /**
     * Set to true by annotation add, modify, change and delete events, by addFormData and
     * setModify, and by the clear methods when they removed something; nothing in this class sets
     * it back to false.
     */
    public boolean isModify = false;
    public RelativeLayout recyclerDynamic;
    public Screen screen;
    public PageStateListener onPageStateListener;
    public TiankongViewGroup tiankongView;
    public BookViewListener onPageChangleListener;
    public OnClickZalteroListener onClickZalteroListener;
    public boolean titleBottomHidden;
    /**
     * Created by openPDF and again by reOpen; many click, form, clear and save paths call it
     * without a null check, so openPDF must have run before them.
     */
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
    /**
     * Review page list filled by loadExamine when the reply code is 110. examinePagePass,
     * refreshExamineRes, reviewAllPagePass and updatePageRefuse change its states in place;
     * refreshExamineData and getExamineRectFList read it. Each entry's page is a real page number,
     * not a PDF index.
     */
    public List<QuestionBookInfoModel.PageRes> examinePageList;
    /**
     * Local path of the resource last opened by openRes; openSubjectActivity reads it for the GGB
     * tool, so that path depends on openRes having set it for the same resource just before.
     */
    public String dirPath = "";
    public InkToolHandler toolHandlerByTypeInk;
    public EraserToolHandler eraserToolHandler;
    public Book book;
    public PEPEmbeddedResView mPEPEmbeddedResView;
    public HollowRectView hollowRect;
    public HollowCircleView hollowCircle;
    /**
     * Default MMKV store holding the per-book, per-user flags written by onBookSynListener and
     * onDocOpened.
     */
    public MMKV mmkv = MMKV.defaultMMKV();
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public UIExtensionsManager uiExtensionsManager = null;
    public PDFViewCtrl pdfViewCtrl = null;
    public boolean isLoading;
    /**
     * Page index and PDF-space area of the zoom set by startDynamic or startDynamicCircle;
     * onAutoEventEnd converts currentDynamicRectF in place to display space to place hollowRect.
     */
    public int dynamicPageIndex;
    public android.graphics.RectF currentDynamicRectF;
    /**
     * When true, onAnnotAdded tags new drawing annotations with "pageAnswer---", and that "---"
     * marker is what clearAnnotNum looks for when it removes drawings.
     */
    public boolean pageAnswerBrush = false;
    /**
     * Set together with lastPageStr when openRes follows a link resource (restype 131 to 133);
     * lastPageStr keeps the PageNum the jump started from.
     */
    public boolean showBack;
    /**
     * Set by setClose; loadFdfRes, the post-sync task in onDocOpened and reFresh check it and
     * stop, so work started before closing does not touch the viewer.
     */
    public boolean pageClose = false;

    /**
     * While true, the fling, scroll and scale callbacks return true instead of false; startDynamic
     * and startDynamicCircle set it and stopDynamic clears it.
     */
    public boolean lockScreen = false;
    public PDFImageModule pdfImageModule;
    /**
     * Last page index the user touched or moved to; getTouchPageIndex treats 0 as unset and falls
     * back to the current page.
     */
    public int touchPageIndex = 0;
    /**
     * PDF index stored just before a programmatic gotoPage by goToPage, gotoBookPageMark and
     * gotoBookPageSection; onPageJumped copies it into touchPageIndex and uses it for the chapter
     * lookup.
     */
    public int jumpedPage = 0;
    public String lastPageStr = "";

    /**
     * Result listener for book sync; onDocClosed removes it from BookSynManager for this book.
     * Each callback is passed on to currentOnBookSynListener when one is set.
     */
    public BookSynManager.OnBookSynListener onBookSynListener = new BookSynManager.OnBookSynListener() {
        @Override
        public void onAllSucess() {
            if(book != null){
                // Key is "IS_BOOK_SYN_" + bookId + "_" + user id, e.g. IS_BOOK_SYN_B7_u42; it is
                // written only when openPDF found the book row.
                mmkv.putBoolean("IS_BOOK_SYN_" + bookId + "_" + getCurrentUserId(), true);
            }
            // Resource annotations load after a full sync (loadAnnotRes is empty in this class),
            // and only then is the caller's listener told.
            loadAnnotRes();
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

    /**
     * Time the current page view started, in milliseconds; the browse events report the time since
     * then and reset it.
     */
    public long pageViewStart = 0;
    /**
     * Registered with the document manager in initListener. It only updates isModify and the
     * page-answer tag; it never blocks an edit.
     */
    public AnnotEventListener onAnnotEventListener = new AnnotEventListener() {
        @Override
        public void onAnnotAdded(PDFPage pdfPage, Annot annot) {
            if(annot != null){
                try {
                    int annotType = annot.getType();
                    // annotation types that count as user edits
                    if(annotType == Annot.e_Squiggly
                            || annotType == Annot.e_Highlight
                            || annotType == Annot.e_Line
                            || annotType == Annot.e_Ink
                            || annotType == Annot.e_Circle
                            || annotType == Annot.e_Square
                            || annotType == Annot.e_StrikeOut
                            || annotType == Annot.e_Underline){
                        isModify = true;
                        // In page-answer brush mode the new drawing's content is tagged so that
                        // clearAnnotNum, used by clearNiteWriter and clearAllFdf, can tell it
                        // apart by the "---" marker.
                        if(pageAnswerBrush){
                            String content = annot.getContent();
                            Log.e("TAG","onAnnotAdded: "+content);
                            // Content that already holds "---" keeps its own tag; only null or
                            // untagged content is replaced, so null becomes "pageAnswer---".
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
                // Uses the drawing-type set of onAnnotAdded; a modification sets isModify but
                // never retags the content.
                if(annot != null && (annot.getType() == Annot.e_Squiggly
                        || annot.getType() == Annot.e_Highlight
                        || annot.getType() == Annot.e_Line
                        || annot.getType() == Annot.e_Ink
                        || annot.getType() == Annot.e_Circle
                        || annot.getType() == Annot.e_Square
                        || annot.getType() == Annot.e_Highlight
                        || annot.getType() == Annot.e_StrikeOut
                        || annot.getType() == Annot.e_Underline)){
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
                // Any deleted annotation counts as a change, whatever its type; its content is
                // then handed to pageAnswerHelper.deleteLine, and exceptions are only printed.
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
                // A replacement counts as a change only when the new annotation has a drawing
                // type; the old one is not looked at.
                if( newAnnot != null && (newAnnot.getType() == Annot.e_Squiggly
                        || newAnnot.getType() == Annot.e_Highlight
                        || newAnnot.getType() == Annot.e_Line
                        || newAnnot.getType() == Annot.e_Ink
                        || newAnnot.getType() == Annot.e_Circle
                        || newAnnot.getType() == Annot.e_Square
                        || newAnnot.getType() == Annot.e_Highlight
                        || newAnnot.getType() == Annot.e_StrikeOut
                        || newAnnot.getType() == Annot.e_Underline )){
                    isModify = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Installed on pdfImageModule in init. A tap is routed by the JSON in the annotation's
     * content: restype 1001 goes to the page-answer helper, OpenMode 2001 and 2002 to paired or
     * menu opening, and everything else straight to openRes.
     */
    public PDFImageModule.AnnotClickListener onAnnotClickListener = new PDFImageModule.AnnotClickListener() {
        @Override
        public void onOpenRes(Annot annot) {
            // Any pending line answer is removed before the tap is handled, even when the content
            // then fails to parse.
            if(pageAnswerHelper != null){
                pageAnswerHelper.deleteLineAnswer();
            }
            AnnotContentModel annotContentModel = null;
            try {
                String content = annot.getContent();

                // Content is expected to be AnnotContentModel JSON; Gson returns null for null
                // content, which ends the tap below, and only PDFException is caught here.
                annotContentModel = new Gson().fromJson(content,AnnotContentModel.class);
            } catch (PDFException e) {
                e.printStackTrace();
            }
            if(annotContentModel == null){
                return;
            }
            // In this class checkUnzip returns false, so the tap goes on.
            if(checkUnzip()){
                return;
            }
            // 1001: page answer resource
            if(1001 == annotContentModel.restype){
                // Page-answer taps go to the helper with the annotation and listener, then an
                // analytics event is sent; the return below keeps them out of the OpenMode
                // routing.
                pageAnswerHelper.pageAnswerAnnotClick(annotContentModel,annot,onAnnotListener);
                try {

                    ActionParam actionParam = new ActionParam();
                    actionParam.setAction_type("jc_pageAnswers_click");
                    actionParam.setGroup_type("数字教材_页面作答_点击");
                    actionParam.setAction_title("sys_999999");

                    String textbook_id = bookId;
                    actionParam.setPassive_object(textbook_id);

                    // The annotation's PDF index becomes a real page number, since sections are
                    // looked up by real page; with no section the chapter field stays empty.
                    final int realPage = pepPdfUtils.getRealPage(bookId , annot.getPage().getIndex());
                    Section sectionByPagenum = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");

                    String sectionId = "";
                    if(sectionByPagenum != null){
                        sectionId = sectionByPagenum.id;
                    }

                    // Yields e.g. textbook_id:B7,textbook_chapter:S3,question_type:4; any
                    // exception while building it only skips the event.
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
                // Two entries are needed: the first is opened as the main resource and the second
                // is passed as its companion video model; with fewer, nothing opens.
                if(menu != null && menu.size() >= 2){
                    AnnotContentModel currentAnnotContentModel = menu.get(0).AnnotContent;
                    AnnotContentModel nextAnnotContentModel = menu.get(1).AnnotContent;
                    openRes(currentAnnotContentModel,null,nextAnnotContentModel,false);

                }

            }else if(2002 == annotContentModel.OpenMode){
                List<AnnotResMenuModel> menu = annotContentModel.Menu;
                if(menu != null && menu.size() > 0){
                    try {
                        // The annotation rect goes PDF → page view → display space so the menu can
                        // sit at the annotation on screen; one RectF is used as input and output.
                        RectF rectF = annot.getRect();
                        android.graphics.RectF rectF1 = new android.graphics.RectF(rectF.getLeft(),rectF.getTop(),rectF.getRight(),rectF.getBottom());
                        convertPdfRectToPageViewRect(rectF1,rectF1,annot.getPage().getIndex());
                        convertPageViewRectToDisplayViewRect(rectF1,rectF1,annot.getPage().getIndex());

                        // The tapped resource is put first in the menu with Header "0". The list
                        // belongs to a model parsed fresh on this tap, so inserts do not pile up
                        // across taps.
                        AnnotResMenuModel annotResMenuModel = new AnnotResMenuModel();
                        annotResMenuModel.AnnotContent = annotContentModel;
                        annotResMenuModel.Header = "0";
                        menu.add(0,annotResMenuModel);
                        int menuPageNum = annotResMenuModel.AnnotContent.PageNum;
                        // Menu is anchored at the rect's top-left, gets its width, the tapped
                        // resource's PageNum and examinePageList.
                        menuView.init((int)rectF1.left, (int)rectF1.top, menu, rectF1.right - rectF1.left, menuPageNum, examinePageList, new MenuView.OnMenuItemClickCallback() {
                            @Override
                            public void onItemClick(int position) {
                                // position counts the inserted entry, so 0 opens the tapped
                                // resource itself and 1 the first original entry; no annotation is
                                // passed.
                                AnnotContentModel currentAnnotContentModel = menu.get(position).AnnotContent;
                                openRes(currentAnnotContentModel,null,null,false);
                            }
                        });
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }

                }

            }else {
                // Any other OpenMode opens the resource directly with its annotation, which
                // openRes needs for page-bound popups, embedded views and turn-page lists.
                openRes(annotContentModel,annot,null,false);

            }
        }

        @Override
        public void onResetForm(String answerId) {
            // Answer row is looked up by id; its stored real page is turned into a PDF index
            // before the form is reset there.
            Answer answersById = PepApp.getBookDataBase().getAnswerDao().getAnswersById(answerId);
            pageAnswerHelper.resetForm(answersById.annotName,pepPdfUtils.getPageIndex(book, String.valueOf(answersById.page)));
        }
    };

    /**
     * Registered in initListener; only page change, jump and swipe do work, the other callbacks
     * are empty.
     */
    public PDFViewCtrl.IPageEventListener onIPageEventListener = new PDFViewCtrl.IPageEventListener() {

        @Override
        public void onPageChanged(int oldPageIndex, int currentPageIndex) {
            // When paging backwards touchPageIndex is set one past the new current page, otherwise
            // to the current page itself.
            if(oldPageIndex > currentPageIndex){
                touchPageIndex = getCurrentPage() + 1;
            }else {
                touchPageIndex = getCurrentPage();
            }
            // Embedded resources and fill-in views are redrawn for the new page only when a
            // page-change listener is set, and then that listener is told.
            if (onPageChangleListener != null) {
                mPEPEmbeddedResView.showEmbeddedRes(pdfViewCtrl,currentPageIndex,isSinglePage(),bookId);
                tiankongView.showTianKongRes(fragmentActivity,pageAnswerHelper,pdfViewCtrl,currentPageIndex,isSinglePage(),bookId);
                onPageChangleListener.onPageChanged(oldPageIndex, currentPageIndex);
            }

        }

        @Override
        public void onPageJumped() {

            // A programmatic jump takes its index from jumpedPage, which the goTo methods store
            // before calling gotoPage.
            touchPageIndex = jumpedPage;

            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jx_digitalTextbooks_view");
            actionParam.setGroup_type("数字教材_教材浏览");
            actionParam.setAction_title("sys_999999");

            String textbook_id = bookId;
            actionParam.setPassive_object(textbook_id);

            // The jumped-to index becomes a real page so the chapter name can be looked up; no
            // section leaves it empty.
            final int realPage = pepPdfUtils.getRealPage(bookId , jumpedPage);
            Section sectionByPagenum = PepApp.getBookDataBase().getSectionDao().getSectionByPagenum(bookId, realPage + "");

            String function_type = "目录跳转";
            String textbook_chapter = "";
            if(sectionByPagenum != null){
                textbook_chapter = sectionByPagenum.name;
            }
            // Whole seconds since pageViewStart, e.g. 12,900 ms gives "12"; the timer restarts
            // once the event is sent.
            String view_duration = (System.currentTimeMillis() - pageViewStart) / 1000 + "";//页面停留时间(s)
            actionParam.setPassive_type("textbook_id:"+bookId+",function_type:"+function_type+",textbook_chapter:"+textbook_chapter+",view_duration:"+view_duration);
            UmsAgent.onParamEvent(actionParam);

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


            // Sends the same browse event as onPageJumped, with the swipe direction as function
            // type and the target page's chapter.
            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jx_digitalTextbooks_view");
            actionParam.setGroup_type("数字教材_教材浏览");
            actionParam.setAction_title("sys_999999");

            String textbook_id = bookId;
            actionParam.setPassive_object(textbook_id);

            String function_type =  "";
            // A larger target index counts as a right turn and a smaller or equal one as a left
            // turn, e.g. 4 to 5 is right, 5 to 4 left.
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

            pageViewStart = System.currentTimeMillis();

        }
    };
    /**
     * Passes every raw touch on by returning false.
     */
    public PDFViewCtrl.ITouchEventListener onITouchEventListener = new PDFViewCtrl.ITouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return false;
        }
    };
    /**
     * Registered in initListener; onDestroy unregisters it and drops the field.
     */
    public PDFViewCtrl.IDocEventListener onIDocEventListener = new PDFViewCtrl.IDocEventListener() {
        @Override
        public void onDocWillOpen() {

        }

        @Override
        public void onDocOpened(PDFDoc pdfDoc, int errCode) {

            // Layout is set from the current orientation before anything else: landscape gives
            // facing pages, portrait a single page.
            initOrientation();

            if(uiExtensionsManager != null){
                // The form module is found by its registered name. When present, shown form
                // annotations go to pageAnswerHelper, and hiding one clears the "1234," Screen
                // annotations on its page through deleteFormDrawAnnot.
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
                                deleteFormDrawAnnot(pageIndex, true,"");
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }


            // The host learns the book is open before sync or resource loading starts.
            if(onPageChangleListener != null){
                onPageChangleListener.onBookOpened();
            }
            // First open for this book and user runs a full sync; the FIRST_ key joins bookId and
            // user id with no separator and is stored only when the whole sync succeeds, so a
            // failed first sync runs again on the next open. Later opens load resource annotations
            // directly.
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
            // onDocOpenedZaltero is empty here; setHideAnnot(false) then applies the user's
            // resource rights and the GGB rule to every annotation that has content.
            onDocOpenedZaltero();
            setHideAnnot(false);

            // Page answers sync on a pool thread. Only a successful response continues, in a
            // second pool task, to import the FDF answers, load page-answer results when
            // showPageAnswer allows, and load review data in examine mode; a failed sync does none
            // of these.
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
                                        // The view may have closed while the sync ran; setClose
                                        // and onDestroy make these checks stop the rest.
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
            // Stops BookSynManager from calling onBookSynListener for this book once the document
            // is closed.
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

    /**
     * Adds one resource stamp at a PDF-space rect and returns its model, or null when the page
     * cannot be used or the stamp has no rect. Unlike addAnnotInner it also redraws the stamp's
     * area.
     */
    private PepAnnotModel addAnnot(android.graphics.RectF rectF, String content, int resType, int pageIndex) {
        PepAnnotModel result;
        try {
            PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(pageIndex);
            Annot annot = pdfPage.addAnnot(Annot.e_Stamp, PdfUtil.getZalteroRectF(rectF));
            Stamp stamp = new Stamp(annot);
            // Bitmap is picked by resource type; without one the stamp is still added, only
            // without an image.
            Bitmap bitmap = pepPdfUtils.getResBitmap(getContext(), resType);
            if (bitmap != null) {
                stamp.setBitmap(bitmap);
            }
            stamp.setContent(content);
            stamp.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            stamp.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            stamp.setFlags(Annot.e_FlagPrint);
            stamp.setUniqueID("" + System.currentTimeMillis());
            stamp.resetAppearanceStream();
            // The new stamp is reported to the document manager; a stamp is not one of the drawing
            // types onAnnotEventListener counts, so this does not set isModify.
            uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).onAnnotAdded(pdfPage, stamp);

            // Stamp rect is read back and converted to page-view space for the redraw; a null rect
            // returns null although the stamp stays on the page.
            android.graphics.RectF rect = PdfUtil.getRectF(stamp);
            if (rect == null) {
                return null;
            }
            pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            Rect dirty = new Rect();
            // roundOut gives an integer rect covering the float one, and inset(-10,-10) grows it
            // by 10 px on each side, e.g. 100..140 becomes 90..150, so the stamp's edges redraw
            // too.
            rect.roundOut(dirty);
            dirty.inset(-10, -10);
            pdfViewCtrl.refresh(pageIndex, dirty);

            // Model carries the stamp's PDF-space rect and a null bitmap, so addAnnotInner would
            // use the type bitmap if the model were added again.
            result = new PepAnnotModel(stamp.getRect(), pageIndex, content, null, resType);

            return result;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * minModel is the index into examinePageList and pageIndex that entry's real page number.
     * Standalone resources get their own marker; among children only the first of each parent is
     * refreshed, with the combined state of all siblings, e.g. children in states 1 and 2 under
     * one parent give one marker in state 2.
     */
    private void addAnnotForExamine(int minModel, int pageIndex) {
        List<String> parentIds = new ArrayList<>();
        List<QuestionBookInfoModel.ResBean> resListTemp = examinePageList.get(minModel).res_list;
        // With no resources on the page there are no markers to add.
        if (null == resListTemp || resListTemp.size() <= 0) return;
        for (int i = 0; i < resListTemp.size(); i++) {
            QuestionBookInfoModel.ResBean resBean = resListTemp.get(i);
            if (TextUtils.isEmpty(resBean.parent_id)) {
                refreshResExamine(pageIndex, resBean, -1);
            } else {
                // Resources sharing a parent are refreshed once, with the combined state
                if (!parentIds.contains(resBean.parent_id)) {
                    parentIds.add(resBean.parent_id);
                    int state = getExamineState(resListTemp, resBean.parent_id);
                    refreshResExamine(pageIndex, resBean, state);
                }
            }
        }
    }

    /**
     * Adds a stamp from a prepared model, using its rect as given in PDF space; no redraw happens
     * here.
     */
    private void addAnnotInner(PepAnnotModel annotModel) throws PDFException {
        // Skipped silently before a document is open.
        if (pdfViewCtrl == null || pdfViewCtrl.getDoc() == null) return;
        int pageIndex = annotModel.getPageIndex();
        PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
        Annot annot = page.addAnnot(Annot.e_Stamp, annotModel.getRect());

        Stamp stamp = new Stamp(annot);
        Bitmap bitmap = annotModel.getBitmap();
        // Models built from stored resources carry no bitmap, so the type's default bitmap is
        // used.
        if (bitmap == null) {
            bitmap = pepPdfUtils.getResBitmap(fragmentActivity, annotModel.getType());
        }
        stamp.setBitmap(bitmap);
        stamp.setContent(annotModel.getContent());
        stamp.setFlags(Annot.e_FlagPrint);
        stamp.setUniqueID("" + System.currentTimeMillis());
        stamp.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
        stamp.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        stamp.resetAppearanceStream();

        uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).onAnnotAdded(page, stamp);

    }

    /**
     * Places a review marker as a Screen annotation titled with the resource or parent id.
     * findExamineScreenAnnot first looks for a marker with that title and, when one exists, swaps
     * its image to the new icon and returns it, so one id never gets two markers on a page.
     */
    private void addAnnotScreen(android.graphics.RectF rectF, int key, int pageIndex, String value, int state) {
        Screen screen = findExamineScreenAnnot(pageIndex, value, key);
        if (screen != null) {
            return;
        }
        try {
            PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(pageIndex);
            Annot annot = pdfPage.addAnnot(Annot.e_Screen, PdfUtil.getZalteroRectF(rectF));
            Bitmap bitmap = pepPdfUtils.getResBitmap(getContext(), key);
            Image image = new Image();
            image.addFrame(bitmap);
            screen = new Screen(annot);
            // The key's bitmap becomes a one-frame Image shown at offset 0,0, then refreshAnnot
            // redraws the annotation.
            screen.setImage(image, 0, 0);
            screen.setTitle(value);

            screen.resetAppearanceStream();
            pageAnswerHelper.refreshAnnot(pdfViewCtrl, screen);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers before loading, the order init uses for pdfImageModule.
     */
    private void addModule(Module module) {
        uiExtensionsManager.registerModule(module);
        module.loadModule();
    }

    /**
     * Builds the evaluation JSON path from the resource path, e.g. filepath Unit1\Index1.json in
     * book B7 gives /pub_cloud/16/B7/unit1/index1.json, before HostsConfig resolves it with key
     * 10001.
     */
    private void beginEva(AnnotContentModel annotContentModel, Annot annot) {
        String filepath = annotContentModel.filepath;
        filepath = filepath.toLowerCase();
        String url = "/pub_cloud/16/" + bookId + "/" + filepath.replace("\\", "/");
        HostsConfig.getHost("10001", url, new HostsConfig.OnHostUrlListener() {
            @Override
            public void onUrl(String url) {
                EvaluationApi evaluationApi = NetConfig.Holder.INSTANCE.retrofit.create(EvaluationApi.class);
                Call<PepJsonRootBean> call = evaluationApi.getEvaJson(url);
                call.enqueue(new Callback<PepJsonRootBean>() {
                    @Override
                    public void onResponse(Call<PepJsonRootBean> call, Response<PepJsonRootBean> response) {
                        // No body ends silently; otherwise the body is serialised back to a string
                        // that EvaluationUtil receives along with the folder URL.
                        PepJsonRootBean body = response.body();
                        if (null == body) {
                            return;
                        }
                        final String s = new Gson().toJson(body, PepJsonRootBean.class);
                        // fileUrl keeps everything up to and including the last slash, e.g.
                        // …/unit1/index1.json becomes …/unit1/.
                        final String fileUrl = url.substring(0, url.lastIndexOf("/") + 1);
                        // The JSON file name picks the menu: index1.json offers three items
                        // started in modes 2, 1 and 3; index2.json maps its items to 2, 4 and 3.
                        // Any other name shows an error toast.
                        if (url.endsWith("index1.json")) {
                            PopupManagerAnswer manager = new PopupManagerAnswer();
                            ArrayList<String> items = new ArrayList<>();
                            items.add("跟读");
                            items.add("自读");
                            items.add("背诵");
                            manager.showPop(fragmentActivity, bookId, llZalteroGroup, pdfViewCtrl, annot, items, annotContentModel);
                            manager.setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (position == 0) {
                                        EvaluationUtil.startActivity(fragmentActivity, 2, fileUrl, s);
                                    } else if (1 == position) {
                                        EvaluationUtil.startActivity(fragmentActivity, 1, fileUrl, s);
                                    } else {
                                        EvaluationUtil.startActivity(fragmentActivity, 3, fileUrl, s);
                                    }
                                }
                            });
                        } else if (url.endsWith("index2.json")) {
                            PopupManagerAnswer manager = new PopupManagerAnswer();
                            ArrayList<String> items = new ArrayList<>();
                            items.add("跟读");
                            items.add("对话");
                            items.add("背诵");
                            manager.showPop(fragmentActivity, bookId, llZalteroGroup, pdfViewCtrl, annot, items, annotContentModel);
                            manager.setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (position == 0) {
                                        EvaluationUtil.startActivity(fragmentActivity, 2, fileUrl, s);
                                    } else if (1 == position) {
                                        EvaluationUtil.startActivity(fragmentActivity, 4, fileUrl, s);
                                    } else {
                                        EvaluationUtil.startActivity(fragmentActivity, 3, fileUrl, s);
                                    }
                                }
                            });
                        } else {
                            PEPToast.show(fragmentActivity, "数据异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<PepJsonRootBean> call, Throwable t) {
                    }
                });
            }
        });

    }

    /**
     * Sends a tool-use analytics event with the tool name and book id; failures are printed and
     * ignored.
     */
    private void bigdataTools(String stringExtra) {

        try {
            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jc_Tools_use");
            actionParam.setGroup_type("数字教材_工具_使用");
            actionParam.setAction_title("sys_999999");
            actionParam.setPassive_object(bookId);
            actionParam.setPassive_type("tool_name:" + stringExtra + ",tool_type:通用工具,textbook_id:" + bookId);
            UmsAgent.onParamEvent(actionParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears drawings from one page and returns num plus the count of annotations it touched.
     * Annotations are copied to a list first, as removing one shifts the indexes after it. "Topic"
     * polygons, circles and squares are faded to opacity 0.1 and counted; other drawing types are
     * removed only when their content holds "---". Example: num 0, one Topic square and two tagged
     * ink strokes return 3.
     */
    private int clearAnnotNum(PDFPage pdfPage, int num) {
        try {
            if (pdfPage != null) {
                int annotCount = pdfPage.getAnnotCount();
                ArrayList<Annot> annots = new ArrayList<>();
                for (int j = 0; j < annotCount; j++) {
                    Annot annot = pdfPage.getAnnot(j);
                    annots.add(annot);
                }
                for (Annot annot : annots) {

                    String contentStr = annot.getContent();
                    // "Topic" shapes are made nearly transparent instead of being removed
                    if (annot.getContent().contains("Topic")) {
                        if (annot.getType() == Annot.e_Polygon) {
                            Polygon polygon = new Polygon(annot);
                            polygon.setOpacity(0.1f);
                            polygon.setFillColor(Color.parseColor("#01ffffff"));
                            polygon.resetAppearanceStream();
                            num++;
                            continue;
                        } else if (annot.getType() == Annot.e_Circle) {
                            Circle circle = new Circle(annot);
                            circle.setOpacity(0.1f);
                            circle.setFillColor(Color.parseColor("#01ffffff"));
                            circle.resetAppearanceStream();
                            num++;
                            continue;
                        } else if (annot.getType() == Annot.e_Square) {
                            Square square = new Square(annot);
                            square.setOpacity(0.1f);
                            square.setFillColor(Color.parseColor("#01ffffff"));
                            square.resetAppearanceStream();
                            num++;
                            continue;
                        }
                    }
                    // An annotation stays unless its type is a drawing type and its content holds
                    // "---"; untagged drawings are left on the page.
                    if (annot.getType() != Annot.e_Squiggly && annot.getType() != Annot.e_Ink && annot.getType() != Annot.e_Line && annot.getType() != Annot.e_Highlight && annot.getType() != Annot.e_Circle && annot.getType() != Annot.e_Square && annot.getType() != Annot.e_Highlight && annot.getType() != Annot.e_StrikeOut && annot.getType() != Annot.e_Underline || contentStr == null || !contentStr.contains("---")) {
                        continue;
                    }
                    pdfPage.removeAnnot(annot);

                    num++;
                }
            }
        } catch (RuntimeException | PDFException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Counts a page's resources by state and reports them as left or right page info: state 0
     * counts as others, 1 as done, 2 as error, and any other value only in size. States 1,1,2,0
     * report size 4, done 2, error 1, others 1. keepPageState skips the page-state callback;
     * refreshExamineData passes its isRefresh here.
     */
    private void countPageInfo(QuestionBookInfoModel.PageRes pageRes, boolean isLeft, boolean keepPageState) {
        if (onPageStateListener == null) return;
        int size = pageRes.res_list.size();
        int errorCount = 0;
        int doneCount = 0;
        int others = 0;
        List<QuestionBookInfoModel.ResBean> resList = pageRes.res_list;
        for (int i = 0; i < resList.size(); i++) {
            int state = resList.get(i).state;
            if (state == 0) {
                others++;
            } else if (1 == state) {
                doneCount++;
            } else if (2 == state) {
                errorCount++;
            }
        }
        if (isLeft) {
            if (!keepPageState) {
                onPageStateListener.onLeftPageState(pageRes.state);
            }
            onPageStateListener.onLeftResInfo(size, doneCount, errorCount, others);
        } else {
            if (!keepPageState) {
                onPageStateListener.onRightPageState(pageRes.state);
            }
            onPageStateListener.onRightResInfo(size, doneCount, errorCount, others);
        }
    }

    /**
     * Adds one resource's display-space rect to rects. position holds left, top, right and bottom
     * in PDF space, e.g. "72,700,200,650"; fewer than four parts add nothing. pageIndex is a real
     * page number and is turned into a PDF index first.
     */
    private void getData(ArrayList<android.graphics.RectF> rects, int pageIndex, QuestionBookInfoModel.ResBean resBean) {
        String[] split = resBean.position.split(",");
        if (split.length < 4) return;
        int p = pepPdfUtils.getPageIndex(book, pageIndex + "");
        android.graphics.RectF annotRect = new android.graphics.RectF(Float.parseFloat(split[0]), Float.parseFloat(split[1]), Float.parseFloat(split[2]), Float.parseFloat(split[3]));
        convertPdfRectToPageViewRect(annotRect, annotRect, p);
        convertPageViewRectToDisplayViewRect(annotRect, annotRect, p);
        rects.add(annotRect);
    }

    /**
     * Combined state of all children of parentId: 2 as soon as any child is 2, 1 when every child
     * is 1, otherwise 0. Children 1,1 give 1; 1,0 give 0; 1,2 give 2. With no matching child both
     * counts are zero and 1 is returned.
     */
    private int getExamineState(List<QuestionBookInfoModel.ResBean> resList, String parentId) {
        int doneCount = 0;
        int children = 0;
        for (int i = 0; i < resList.size(); i++) {
            QuestionBookInfoModel.ResBean tempBean = resList.get(i);
            if (parentId.equals(tempBean.parent_id)) {
                children++;
                if (2 == tempBean.state) {
                    return 2;
                } else if (1 == tempBean.state) {
                    doneCount++;
                }
            }
        }
        if (doneCount == children) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Looks up a subject tool's pubpath by appId, matched against a resource type string such as
     * "1008"; returns empty when the list is missing, empty or has no match, and callers then use
     * their default path.
     */
    private String getPubPath(String stringExtra) {
        try {
            if (PepApp.subjectList == null || PepApp.subjectList.size() <= 0) {
                return "";
            }
            for (int i = 0; i < PepApp.subjectList.size(); i++) {
                SubjectToolsModel subjectToolsModel = PepApp.subjectList.get(i);
                if (stringExtra.equals(subjectToolsModel.appId)) {
                    return subjectToolsModel.pubpath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a square around a page-view point whose half side is 10 PDF units at the current
     * zoom, then shifts it back into the page view, e.g. x 5 with half side 20 gives left -15,
     * shifted to 0..40.
     */
    private android.graphics.RectF getStampRectOnPageView(PointF somePoint, int pageIndex) {
        PointF point = new PointF(somePoint.x, somePoint.y);
        float w = thicknessOnPageView(pageIndex, 10.0f);
        float h = thicknessOnPageView(pageIndex, 10.0f);

        android.graphics.RectF rect = new android.graphics.RectF(point.x - w, point.y - h, point.x + w,
                point.y + h);
        // Keep the stamp inside the page view
        if (rect.left < 0) {
            rect.offset(-rect.left, 0);
        }
        if (rect.right > pdfViewCtrl.getPageViewWidth(pageIndex)) {
            rect.offset(pdfViewCtrl.getPageViewWidth(pageIndex) - rect.right, 0);
        }
        if (rect.top < 0) {
            rect.offset(0, -rect.top);
        }
        if (rect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex)) {
            rect.offset(0, pdfViewCtrl.getPageViewHeight(pageIndex) - rect.bottom);
        }
        return rect;
    }

    /**
     * Wires all viewer callbacks. openPDF calls it after pageAnswerHelper and tiankongView exist,
     * since the callbacks use them; reOpen does not call it again.
     */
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
                // Fling and scroll return lockScreen, so during a dynamic zoom they return true
                // instead of false.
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
                // Each touch records the page it hit for getTouchPageIndex; returning false lets
                // the event continue.
                touchPageIndex = pageIndex;
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(int i, MotionEvent motionEvent) {

                // Each confirmed single tap flips titleBottomHidden and tells the host to hide or
                // show the bars; on phones the dynamic list is toggled as well, tablets keep it.
                if (onClickZalteroListener != null) {
                    titleBottomHidden = !titleBottomHidden;
                    if (titleBottomHidden) onClickZalteroListener.hideTittleBottom();
                    else onClickZalteroListener.showTittleBottom();
                }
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
                // Embedded resources are re-laid 600 ms after a pinch ends, on a Handler of the
                // current thread's looper; errors are printed.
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

        // Tapping a free-text answer opens DrawFragment to edit it. The answer row is found by the
        // event title used as id, its selection result is shown, and the annotation's PDF rect,
        // page index and current text go into the FormDrawModel.
        uiExtensionsManager.setOnFreeTextClickListener(new UIExtensionsManager.OnFreeTextClick() {
            @Override
            public void onFreeTextClick(Annot annot, FreeTextEvent freeTextEvent) {
                DrawFragment numerousFragment = new DrawFragment();
                Answer answer = PepApp.getBookDataBase().getAnswerDao().getAnswersById(freeTextEvent.getTitle());
                try {
                     RectF rectF = annot.getRect();
                     float top = rectF.getTop();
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

        // Auto event 6 brackets a viewer change: at its start hollowRect collapses to an empty
        // rect, and at its end the stored dynamic area is converted from PDF to display space and
        // the highlight is placed again.
        pdfViewCtrl.registerPageAutoEventListener(new PDFViewCtrl.IPageAutoEventListener(){
            @Override
            public void onAutoEventStart(int index) {
                if(index == 6){
                    android.graphics.RectF rectF = new android.graphics.RectF(0,0,0,0);
                    hollowRect.setLocation(rectF);
                }
            }

            @Override
            public void onAutoEventEnd(int index) {
                if(index == 6){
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
        // Landscape picks facing pages and portrait a single page; any other value leaves the
        // layout as it is.
        int orientation = getResources().getConfiguration().orientation;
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
        // Requests this book's review layout with the login token. Reply code 110 stores the page
        // list and adds markers for the visible page or spread; a null body throws and is printed,
        // and failures do nothing.
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("terminal_type", 1);
        jsonParams.put("tb_id", bookId);
        jsonParams.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        NetConfig.retrofit.create(ReviewApi.class).getReviewTextbookInfo(jsonParams).enqueue(new Callback<QuestionBookInfoModel>() {
            @Override
            public void onResponse(Call<QuestionBookInfoModel> call, Response<QuestionBookInfoModel> response) {
                try {
                    QuestionBookInfoModel body = response.body();
                    if (110 == body._APP_RESULT_OPT_CODE) {
                        examinePageList = body.textbook.page_list;
                        int currentPage = getCurrentPage();
                        // false marks a first load, so page states are reported and markers added.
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
        // Replaces drawing annotations with those saved in the book's FDF file: first every
        // Squiggly, Ink, Line and Highlight annotation on every page is removed, then annotations
        // are imported from the FDF and the view redraws. The close checks repeat inside the loops
        // because this runs on a pool thread while the page may be closing.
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
                    // Each pass of this loop rescans the whole page; after the first pass none of
                    // the four types are left, so later passes remove nothing.
                    for (int i2 = i1 - 1; i2 >= 0; i2--) {
                        if (pdfViewCtrl == null) {
                            return;
                        }
                        try {
                            int annotCount = page.getAnnotCount();
                            // Annotations are collected before removal so indexes do not shift
                            // mid-loop; once the view is closing nothing is collected.
                            ArrayList<Annot> annotList = new ArrayList<>();
                            for (int j = 0; j < annotCount; j++) {
                                if (!pageClose && pdfViewCtrl != null && uiExtensionsManager != null && fragmentActivity != null) {
                                    annotList.add(page.getAnnot(j));
                                }
                            }

                            for (Annot annot : annotList) {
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
            // Path is app file path + AppUtils.getBookPath(bookId) + bookId + ".fdf"; a missing
            // file imports nothing, but the page is still redrawn.
            String gbtPdfPath = PepApp.getAppFilePath() + AppUtils.getBookPath(bookId) + bookId + ".fdf";
            PepFdfModel pepFdfModel = new PepFdfModel(gbtPdfPath);
            boolean locked = false;
            try {
                // The import runs under the global PDFViewCtrl lock. The finally block releases
                // the lock whenever it was taken.
                PDFViewCtrl.lock();
                locked = true;
                PDFDoc doc = pdfViewCtrl.getDoc();
                if (doc != null) {
                    File fdfFile = new File(pepFdfModel.getPath());
                    if (fdfFile.exists()) {
                        try {
                            doc.importFromFDF(new FDFDoc(fdfFile.getAbsolutePath()), PDFDoc.e_Annots, new Range());
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (locked) {
                    PDFViewCtrl.unlock();
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        reFresh();
    }


    /**
     * Turns a PDF length into page-view pixels at the current zoom by mapping a square of that
     * side and taking its width; 10 at 2 px per unit gives 20, and abs keeps the result positive.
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
        // Selects the eraser without storing it, so eraserToolHandler is left as it was.
        ToolHandler eraser = uiExtensionsManager.getToolHandlerByType("Eraser Tool");
        uiExtensionsManager.setCurrentToolHandler(eraser);
    }

    /**
     * 启动转写笔
     */
    public void addNiteWriter() {
        // Kept in toolHandlerByTypeInk; setPageOne and setPageTwo check that field to select ink
        // again when the layout changes.
        toolHandlerByTypeInk = (InkToolHandler) uiExtensionsManager.getToolHandlerByType("Ink Tool");
        uiExtensionsManager.setCurrentToolHandler(toolHandlerByTypeInk);


    }
    /**
     * The note tool is selected but not kept in a field, so the tool setters do not reach it.
     */
    public void addNote() {
        NoteToolHandler note = (NoteToolHandler) uiExtensionsManager.getToolHandlerByType("Note Tool");
        uiExtensionsManager.setCurrentToolHandler(note);
    }

    /**
     * Opens a text search; the first page after the current one whose text holds the words is shown.
     */
    public void openPdfSearch() {
        InputTextDilaog inputTextDilaog = new InputTextDilaog("搜索");
        inputTextDilaog.show(fragmentActivity.getSupportFragmentManager(), "InputTextDilaog");
        inputTextDilaog.setOnAddMarkListener(content -> {
            for (int i = 1; i <= getPageCount(); i++) {
                // Pages are visited from the one after the current page, wrapping round with the
                // current page last: with 5 pages and current 3 the order is 4, 0, 1, 2, 3.
                int page = (getCurrentPage() + i) % getPageCount();
                try {
                    // All text of the page (chars 0 to -1) is matched as a case-sensitive
                    // substring; a page that fails to load is skipped.
                    if (new TextPage(getPage(page), 0).getChars(0, -1).contains(content)) {
                        gotoBookPage(page);
                        return;
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }
            PEPToast.show(fragmentActivity, "未找到");
        });
    }

    public boolean isCurrentPageMark(Book book) {
        // Mark id is bookId followed by the current PDF index with no separator, e.g. B7 and 12
        // give B712; a mark with delFlag "1" counts as not marked.
        Mark mark = getBookDataBase().getMarkDao().getMark(getCurrentUserId(), book.bookId + getCurrentPage());
        return mark != null && "0".equals(mark.delFlag);
    }

    /**
     * The mark stays with del_flag "1", so the next sync carries the deletion.
     */
    public void deleteMark(Book book) {
        Mark mark = getBookDataBase().getMarkDao().getMark(getCurrentUserId(), book.bookId + getCurrentPage());
        mark.delFlag = "1";
        mark.lastModifyTime = timeToString();
        getBookDataBase().getMarkDao().updateMark(mark);
    }

    /**
     * 添加书签
     */
    public void addMark(Book book, String markName, int pdfNum) {
        // Stores both the PDF index (pdfNum) and the real page number; markId uses the same bookId
        // + index form as isCurrentPageMark, so the mark is found again on that page.
        Mark mark = new Mark();
        mark.userId = getCurrentUserId();
        mark.bookId = book.bookId;
        mark.delFlag = "0";
        mark.markName = markName;
        mark.markId = book.bookId + pdfNum;
        mark.pdfNum = pdfNum;
        mark.pageNum = pepPdfUtils.getRealPage(book, pdfNum);
        mark.lastModifyTime = timeToString();
        getBookDataBase().getMarkDao().insertMark(mark);
    }

    /**
     * 添加答题结果
     */
    public void addFormData(Answer answer, String result, int page) {
        // Builds a result row for the answer with an empty last argument and records it; isModify
        // is set before it is stored.
        AnswerResult answerResult = pageAnswerHelper.getAnswerResult(answer, bookId, result,
                page, "");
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
        // Asks for confirmation; the left button deletes all stored page-answer data for the book,
        // clears tagged drawings and fades Topic shapes on every page, then saves. The right
        // button does nothing.
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment("您确定要删除本册教材的页面作答数据吗？删除后将不能恢复。");
        commonDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "CommonDialogFragmentPeriodical");
        commonDialogFragment.setOnSelectListener(new CommonDialogFragment.OnSelectListener() {
            @Override
            public void onLeftSelected() {
                try {
                    //删除本地数据
                    if (pageAnswerHelper != null) {
                        pageAnswerHelper.clearDataAll();
                    }
                    //删除内存中绘制的数据
                    if (pdfViewCtrl != null) {
                        // showLoading and hintLoading are empty in this class.
                        showLoading();
                        try {
                            PDFDoc pdfDoc = pdfViewCtrl.getDoc();
                            int pageCount = pdfDoc.getPageCount();
                            int annotNum = 0;
                            for (int i = 0; i < pageCount; i++) {
                                PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(i);
                                annotNum += clearAnnotNum(pdfPage, 0);
                                // Each page is redrawn over a rect of its PDF width and height
                                // cast to int.
                                pdfViewCtrl.refresh(i, new Rect(0, 0, (int) pdfPage.getWidth(), (int) pdfPage.getHeight()));
                            }
                            // Only when something was cleared is the view refreshed and isModify
                            // set.
                            if (annotNum > 0) {
                                reFresh();
                                isModify = true;
                            }
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                        hintLoading();
                    }
                    // Saves answer results with both flags true, the same call clearNiteWriter
                    // makes, once the drawings are gone.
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
        // Clears page-answer drawings on the visible page or spread after 1000 ms, on a Handler of
        // the calling thread's looper, then runs the callback and saves answers. In facing mode an
        // odd index steps back to the even left page, so index 7 clears 6 and 7.
        showLoading();
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    hintLoading();

                    // The view may be destroyed during the delay; then nothing is cleared and the
                    // callback is not run.
                    if(pdfViewCtrl == null){
                        return false;
                    }
                    int annotNum;
                    int currentPage = pdfViewCtrl.getCurrentPage();
                    if (isSinglePage()) {
                        PDFPage pdfPage1 = pdfViewCtrl.getDoc().getPage(currentPage);
                        annotNum = clearAnnotNum(pdfPage1, 0 );
                    } else {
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
                    pageAnswerHelper.saveAnswerResult(true, true);
                } catch (RuntimeException | PDFException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * On confirmation deletes stored answers for the visible page (right page -1 in single mode)
     * or both pages of the spread, by real page number, then clears the drawings through
     * clearNiteWriter.
     */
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
                            pageAnswerHelper.clearDataPage(realPage, -1);
                            clearNiteWriter(null);
                        } else {
                            if (currentPage % 2 == 1) {
                                currentPage = currentPage - 1;
                            }
                            // Facing mode: an odd index steps back to the left page, e.g. 9
                            // becomes 8, and both real pages are cleared together.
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

            @Override
            public void onRightSelected() {

            }
        });
    }

    /**
     * 关闭当前的书籍
     */
    public void closeBook() {
        // Leaves the reader through the UI extensions manager.
        uiExtensionsManager.backToPrevActivity();
    }

    /**
     * These converters pass straight to pdfViewCtrl; the callers here pass the same object as
     * source and destination to convert in place.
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
        // Exports drawing types and polygons to app file path + AppUtils.getAnnotPath(bookId) +
        // bookId + ".fdf"; stamps and screens are not listed, so resource and review markers stay
        // out of the file.
        String fdfPath = PepApp.getAppFilePath() + AppUtils.getAnnotPath(bookId) + bookId + ".fdf";
        exportFdf(fdfPath, Annot.e_Highlight, Annot.e_Ink, Annot.e_Circle, Annot.e_Square, Annot.e_Line, Annot.e_Underline, Annot.e_Squiggly, Annot.e_StrikeOut, Annot.e_Polygon);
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
                        // Walks from the last annotation down so deleting one does not shift those
                        // not yet visited.
                        for (int j = annotCount - 1; j >= 0; j--) {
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

    /**
     * Turns saved note and text resources into stamp models and skips other formats. ctreePos is
     * comma-separated with the real page number second, e.g. "a,12,…" puts the stamp on page 12's
     * PDF index, and pepPdfUtils.getRectF reads its rect. The bitmap is null, so addAnnotInner
     * uses the type bitmap.
     */
    public List<PepAnnotModel> exChangeMyResToPepAnnot(List<Resource> myRessourceList, Book book) {
        List<PepAnnotModel> pepAnnotModelList = new ArrayList<>();
        for (int i = 0; i < myRessourceList.size(); i++) {
            Resource resource = myRessourceList.get(i);
            if (resource.fileFormat.equals(".note") || resource.fileFormat.equals(".txt")) {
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
        // Marks the left page (current index) or right page (index + 1) as passed on the server,
        // sending its real page number.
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
        mapParam.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        final int finalRealCurrentPage = realCurrentPage;
        Retrofit retrofit = NetConfig.InstanceHolder.retrofit;
        ReviewApi apiService = retrofit.create(ReviewApi.class);
        apiService.submitTextbook(mapParam).enqueue(new Callback<QuestionSubmitResult>() {
            @Override
            public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                // Reply code 110 is success: the page-state callback gets 1 and every cached entry
                // for that page is set to 1, so a later recount keeps it.
                if (response.body() != null && response.body()._APP_RESULT_OPT_CODE == 110) {
                    PEPToast.show(fragmentActivity, "提交成功");
                    if (onPageStateListener != null) {
                        if (isLeft) {
                            onPageStateListener.onLeftPageState(1);
                        } else {
                            onPageStateListener.onRightPageState(1);
                        }
                    }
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

    /**
     * Submits one resource's review result; res_type is "1" for pass and "0" for fail. On success
     * the cached state becomes 1 or 2, its marker is redrawn, and page info is recounted for the
     * PDF index of pageNum, a real page number.
     */
    public void examineResPass(final String resId, final boolean pass, final int pageNum) {//提交服务端
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("terminal_type", 1);
        mapParam.put("tb_id", bookId);
        mapParam.put("about_type", 2);
        mapParam.put("state", 1);
        mapParam.put("res_id", resId);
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

    /**
     * Finds a marker by title on one page, newest first, and restyles it with the bitmap for
     * newIndex; returns null when none matches or the page cannot be read. Annotations whose
     * wrapping or title read throws are skipped.
     */
    public Screen findExamineScreenAnnot(int pageIndex, String title, int newIndex) {
        try {
            if (pdfViewCtrl != null) {
                PDFDoc doc = pdfViewCtrl.getDoc();
                try {
                    PDFPage pdfPage = doc.getPage(pageIndex);
                    int annotCount = pdfPage.getAnnotCount();
                    if (annotCount > 0) {
                        for (int j = annotCount - 1; j >= 0; j--) {
                            try {
                                Annot annotAt = pdfPage.getAnnot(j);
                                Screen annot = new Screen(annotAt);
                                if (title.equals(annot.getTitle())) {
                                    Bitmap bitmap = pepPdfUtils.getResBitmap(getContext(), newIndex);
                                    Image image = new Image();
                                    image.addFrame(bitmap);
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
        return null;
    }

    /**
     * Drops the current tool and every tool reference, so the line, ink and squiggly setters do
     * nothing and layout changes do not select ink again.
     */
    public void finishNiteWriter() {
        try {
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

    /**
     * Fixed location under the root path, e.g. <root>/resource/pub_cloud/51/B7/B7.pdf.
     */
    public String getBookPathOld(String bookId) {
        return getRootPath() + "/resource/pub_cloud/51/" + bookId + "/" + bookId + ".pdf";
    }

    /**
     * Serialises a user resource as the JSON stored in its stamp. Type 6 marks a .note with
     * pvtBizType "1" and all others get 5; removePageAnnot("") removes both types. PageNum 0 and
     * gotopageindex -1 are fixed.
     */
    public String getContent(Resource myRessource) {
        PepContentModel pepBaseMode = new PepContentModel();
        pepBaseMode.setId(myRessource.resourceId);
        pepBaseMode.setTitle(myRessource.resourceName);
        pepBaseMode.setPageNum(0);
        pepBaseMode.setEx_turnpage("");
        pepBaseMode.setGotopageindex(-1);
        pepBaseMode.setFilepath(myRessource.filePath);

        boolean isNoTea = ("1".equals(myRessource.pvtBizType) && ".note".equals(myRessource.fileFormat));
        if (isNoTea) {
            pepBaseMode.setRestype(6);
        } else {
            pepBaseMode.setRestype(5);
        }
        Gson gson = new Gson();
        return gson.toJson(pepBaseMode);
    }

    /**
     * 获取页面pageIndex
     *
     * @return
     */
    public int getCurrentPage() {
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
        // currentPage is a real page number, which getData converts back to a PDF index; entries
        // for other pages are ignored.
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

    /**
     * Streams by resource id through the signed HLS index URL; getVideoUrl builds the same URL.
     */
    public String getMp3Url(AnnotContentModel annotContentModel) {
        String s = PepApp.getBaseUrl();
        String url = s + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + annotContentModel.id;
        String signUrl = SignInterceptor.buildSignedUrl(url);
        return signUrl;
    }

    /**
     * Returns null when the page cannot be read.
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
        return pdfViewCtrl.getPageCount();
    }

    public int getPageIndex(PointF point) {
        return pdfViewCtrl.getPageIndex(point);
    }

    public int getPageLayoutMode() {
        return pdfViewCtrl.getPageLayoutMode();
    }

    /**
     * Viewer page rect as floats; getPositionRectF treats it as display-view coordinates.
     */
    public android.graphics.RectF getPageRect(int pageIndex) {
        Rect pageViewRect = pdfViewCtrl.getPageViewRect(pageIndex);
        return new android.graphics.RectF(pageViewRect.left, pageViewRect.top, pageViewRect.right, pageViewRect.bottom);
    }

    /**
     * Finds where a dropped item should go, in display coordinates. With no annotations on the
     * page the point is returned unchanged. Otherwise the point and page rect go to PDF space, the
     * point is kept inside the page, and when it overlaps an annotation it moves to the centre
     * OverlapUtils works out; the result is converted back.
     */
    public PointF getPositionRectF(float x, float y, int currentPageIndex) {
        PointF positionPointF = new PointF(x, y);
        android.graphics.RectF pageRect = getPageRect(currentPageIndex);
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
     * 把拖到页面上的资源（图片）加成页面上的图章注解，位置避开已有注解
     */
    public void addDragAnnot(PointF point, String linkUrl) {
        // A negative index means the point is on no page, and nothing is added.
        int pageIndex = getPageIndex(point);
        if (pageIndex < 0) return;
        PointF position = getPositionRectF(point.x, point.y, pageIndex);
        float radius = getRadius(pageIndex);
        // Square with half side radius around the adjusted point, converted display → page view →
        // PDF, since addAnnot takes PDF coordinates.
        android.graphics.RectF rectF = new android.graphics.RectF(position.x - radius, position.y - radius, position.x + radius, position.y + radius);
        convertDisplayViewRectToPageViewRect(rectF, rectF, pageIndex);
        convertPageViewRectToPdfRect(rectF, rectF, pageIndex);
        AnnotContentModel model = new AnnotContentModel();
        model.filepath = linkUrl;
        model.restype = pepPdfUtils.RES_PICTURE;
        addAnnot(rectF, new Gson().toJson(model), pepPdfUtils.RES_PICTURE, pageIndex);
    }

    /**
     * Half the display width of a 20-unit PDF square, i.e. the on-screen size of 10 PDF units; at
     * 1.5 px per unit this is 15.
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
        // isLeft uses the current index, otherwise the next one; the result is a real page number.
        int currentPage = getCurrentPage();
        if (!isLeft) {
            currentPage = currentPage + 1;
        }
        return pepPdfUtils.getRealPage(bookId, currentPage);
    }

    public int getRealCurrentPageNoZero() {
        int currentPage = getTouchPageIndex();
        if (currentPage == 0) {
            currentPage = 1;
        }
        return pepPdfUtils.getRealPage(bookId, currentPage);
    }
    /**
     * 触摸滑动页面
     */
    public int getTouchPageIndex() {
        // 0 counts as unset: the current page is used, then 1, so the first page (index 0) is
        // reported as 1.
        if (touchPageIndex == 0) {
            touchPageIndex = getCurrentPage();
        }
        // 获取不到时默认跳转1
        if (touchPageIndex == 0) {
            touchPageIndex = 1;
        }
        return touchPageIndex;
    }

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
        return SignInterceptor.buildSignedUrl(PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId="
                + model.id);
    }


    /**
     * Takes a real page number, converts it to the PDF index, and records that in jumpedPage for
     * onPageJumped.
     */
    public void goToPage(int pageIndex) {
        try {
            int pdfPageIndex = pepPdfUtils.getPageIndex(book,pageIndex+"");// 转换真实页码
            this.jumpedPage = pdfPageIndex;
            pdfViewCtrl.gotoPage(pdfPageIndex); // gotoPage函数索引从0开始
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
            // Takes a zero-based PDF index; values out of range are ignored, and touchPageIndex is
            // set directly.
            if (pageIndex < 0 || pageIndex > getPageCount() - 1){
                return;
            }
            touchPageIndex = pageIndex;
            pdfViewCtrl.gotoPage(pageIndex); // gotoPage函数索引从0开始
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoBookPageMark(Book book, Mark mark) {
        try {
            // Marks of another book are ignored; the stored pdfNum is used as the index without
            // conversion.
            if (!book.bookId.equals(mark.bookId)){
                return;
            }
            int pdfPageIndex = mark.pdfNum;// 转换真实页码
            this.jumpedPage = pdfPageIndex;
            pdfViewCtrl.gotoPage(pdfPageIndex); // gotoPage函数索引从0开始
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }



    public void gotoBookPageSection(Book book, Section section) {
        if (book == null || section == null){
            return;
        }
        try {
            // Section start is converted with getPdfPage; a RuntimeException shows a toast
            // instead.
            int indexStart = section.indexStart;
            int pdfPageIndex = pepPdfUtils.getPdfPage(book,indexStart);// 转换真实页码
            this.jumpedPage = pdfPageIndex;
            pdfViewCtrl.gotoPage(pdfPageIndex); // gotoPage函数索引从0开始
        } catch (RuntimeException e) {
            PEPToast.show(getContext(),"跳转失败");
        }
    }

    /**
     * Selects a drawing tool by name and sets its colour and width. Filling is switched off first,
     * so only "filling" leaves it on, and "close" clears every tool reference. Colours go through
     * Color.parseColor, which throws on a string it cannot parse. An unknown name only turns
     * filling off.
     */
    public void graphicalSelect(String from, String color, int lineW) {
        uiExtensionsManager.setIsFilling(false);
        if ("close".equals(from)) {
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
            uiExtensionsManager.setCurrentToolHandler(null);
            uiExtensionsManager.setIsFilling(true); // 图形 图形是否填充
            uiExtensionsManager.setFillingColor(color); // 图形 填充颜色
        }
        else if ("Line Tool".equals(from)) {
            bigdataTools("批注-直线");
            lineToolHandler = (LineToolHandler) uiExtensionsManager.getToolHandlerByType("Line Tool");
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
            // The arrow uses a LineToolHandler but is kept only locally, so setLineWriterColor and
            // setLineWriterThickness do not reach it.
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
            // Ink Tool and Ink Toolpen share the ink handler and differ only in opacity, 50
            // against 100.
            toolHandlerByTypeInk = (InkToolHandler) uiExtensionsManager.getToolHandlerByType("Ink Tool");
            toolHandlerByTypeInk.setColor(Color.parseColor(color));
            toolHandlerByTypeInk.setThickness(lineW);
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
            // Eraser width is fixed at 10 whatever lineW is.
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


    /**
     * 隐藏答案
     */
    public void hideForm(String grpId){
        // Looks up the answer by group id and calls showOrHideForm on its page with "3001" and
        // false; a missing answer does nothing.
        try {
            Answer answersById = PepApp.getBookDataBase().getAnswerDao().getAnswersById(grpId);
            if (answersById != null){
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
        // Hides, without removing, each annotation on the page whose content holds key: squares,
        // polygons and circles drop to opacity 0.1, and Screen annotations get e_FlagNoView. Other
        // types are left alone.
        try {
            if (pdfViewCtrl == null) {
                return;
            }
            PDFDoc doc = pdfViewCtrl.getDoc();
            PDFPage page = null;
            try {
                page = doc.getPage(pageIndex);
                int annotCount = page.getAnnotCount();
                if (annotCount <= 0){
                    return;
                }
                Annot annot = null;
                for (int i = annotCount - 1; i >= 0; i--) {
                    try {annot = page.getAnnot(i);
                        String title = annot.getContent();
                        if (title == null || !title.contains(key)){
                            continue;
                        }
                        int type = annot.getType();
                        // 5: 矩形, 7: 多边形, 6: 圆, 21: 设为隐藏
                        if (type == Annot.e_Square) {
                            Square square = new Square(annot);
                            square.setOpacity(0.1f);
                            square.setFillColor(Color.parseColor("#01ffffff"));
                            square.resetAppearanceStream();
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,square);
                        }
                        else if (type == Annot.e_Polygon) {
                            Polygon polygon = new Polygon(annot);
                            polygon.setOpacity(0.1f);
                            polygon.setFillColor(Color.parseColor("#01ffffff"));
                            polygon.resetAppearanceStream();
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,polygon);
                        }
                        else if (annot.getType() == Annot.e_Circle) {
                            Circle polygon = new Circle(annot);
                            polygon.setOpacity(0.1f);
                            polygon.setFillColor(Color.parseColor("#01ffffff"));
                            polygon.resetAppearanceStream();
                            pageAnswerHelper.refreshAnnot(pdfViewCtrl,polygon);
                        }
                        else if (annot.getType() == Annot.e_Screen) {
                            annot.setFlags(Annot.e_FlagNoView); // 设置不可见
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

    /**
     * 调用初始化方法
     *
     * @param fragmentActivity fragmentActivity
     * @param pdfViewCtrl      PDFViewCtrl
     */
    public boolean init(FragmentActivity fragmentActivity, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager,RelativeLayout llZalteroView,PEPEmbeddedResView mPEPEmbeddedResView,TiankongViewGroup tiankongView,MenuView menuView1,
                       HollowRectView hollowRectView,HollowCircleView hollowCircleView,RelativeLayout recyclerDynamic,Bundle bundle) {
        // Must run before openPDF, which uses the manager, activity and views stored here. Returns
        // false when setup throws a RuntimeException; pageViewStart is set on both paths, so page
        // timing starts either way.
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

            fragmentActivity.getLifecycle().addObserver(mPEPEmbeddedResView);

            pdfImageModule = new PDFImageModule(fragmentActivity, pdfViewCtrl, uiExtensionsManager);
            addModule(pdfImageModule);
            pdfViewCtrl.enablePageFlippingByTouchBorder(false); // 是否可以通过触摸边界翻页
            pdfImageModule.setOnAnnotClickListener(onAnnotClickListener);
            // Each draw of the image module redraws embedded resources and fill-in views.
            pdfImageModule.setOnDrawListener(new PDFImageModule.OnDrawListener(){

                @Override
                public void onDraw() {
                    PEPZalteroView.this.mPEPEmbeddedResView.refresh();
                    tiankongView.refresh();
                }
            });
            pageViewStart = System.currentTimeMillis();
        } catch (RuntimeException e) {
            pageViewStart = System.currentTimeMillis();
            return false;
        }
        return true;
    }


    /**
     * url is the book id, used for the password, the book row and the JS unzip; path is the PDF
     * file. An empty password opens with null, otherwise with the password's bytes in the platform
     * default charset.
     */
    public void openPDF(String url, String path) {
        try {
            this.bookId = url;
            this.bookPath = path;
            String bookPassword = pepPdfUtils.getBookPassword(url);
            if (TextUtils.isEmpty(bookPassword)) {
                uiExtensionsManager.openDocument(path, null); //open doc
            } else {
                uiExtensionsManager.openDocument(path,bookPassword.getBytes()); //open doc
            }
            book = getBookDataBase()
                    .getBookDao()
                    .getBook(getCurrentUserId(), url);
            // The JS package unzips on the pool so opening does not wait; openRes checks
            // BookJsCallable.IS_JS_UNZIP before tools that need it.
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    unZipJsCall(url);
                }
            });
            // pageAnswerHelper and tiankongView are set up before initListener, because the
            // registered callbacks use them.
            this.pageAnswerHelper = new PageAnswerHelper(PEPZalteroView.this,fragmentActivity,pdfViewCtrl,pepPdfUtils,url,llZalteroGroup,book,uiExtensionsManager,tiankongView,mPEPEmbeddedResView);
            tiankongView.init(fragmentActivity,pageAnswerHelper,pdfViewCtrl);
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Releases the viewer: the manager is destroyed, views are removed, listeners unregistered and
     * fields set to null, so later calls that use pdfViewCtrl or uiExtensionsManager must check
     * for null, as loadFdfRes does. Garbage collection is then requested.
     */
    public void onDestroy() {
        if (uiExtensionsManager != null) {
            uiExtensionsManager.setBackEventListener(null);
            uiExtensionsManager.setCurrentToolHandler(null);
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

    /**
     * Opens the resource described by model. Restypes 14, 15 and 131 to 133 are handled before the
     * file path is checked; after that an empty filepath ends the call. The rest picks a local
     * path and then a branch by file suffix or restype. annot can be null, as for menu items;
     * videoModel is the companion video for HTML resources.
     */
    public void openRes(AnnotContentModel model, final Annot annot, final AnnotContentModel videoModel, final boolean isFromCollection) {
        if (14 == model.restype) {
            try {
                // Restype 14 hides the annotations linked by AnnotName on the tapped annotation's
                // page.
                if (!TextUtils.isEmpty(model.AnnotName)) {
                    hideRelationAnnot(annot.getPage().getIndex(), model.AnnotName);
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
            return;
        }

        if (15 == model.restype) {
            // Restype 15 is handed to the listener as a dynamic resource.
            if (onAnnotListener != null)
                onAnnotListener.onDynamic(model);
            return;
        }

        if (131 == model.restype || 132 == model.restype || 133 == model.restype) {
            // Link types jump to LinkPageNum, a real page number; showBack and lastPageStr record
            // where the jump started.
            String page = model.LinkPageNum;
            int pageNo = pepPdfUtils.getPageIndex(book, page);
            lastPageStr = String.valueOf(model.PageNum);
            showBack = true;
            gotoBookPage(pageNo);
            return;
        }

        if (TextUtils.isEmpty(model.filepath))
            return;


        // Restype 1 logs one event; others log the preview start and the resource id.
        if (model.restype == 1) {
            UmsAgent.onEvent("jx200305", model.id);
        } else {
            UmsAgent.onEvent("jx200057", "所有资源预览开始");
            UmsAgent.onEvent("jx200307", model.id);
        }
        model.fromCollection = isFromCollection;
        // User notes and texts (5, 6) live under the app file path; book resources live under
        // root/resource/pub_cloud/21/<bookId>/, e.g. …/21/B7/audio/a.mp3, and are also recorded
        // and reported.
        if (model.restype == 5 || model.restype == 6) {
            dirPath = getAppFilePath() + model.filepath;
        } else {
            insertRecordResource(model);
            SendActionUtil.sendAction("jx200307", "打开资源", model.id, Integer.toString(model.restype));
            dirPath = getRootPath() + "/resource/pub_cloud/21/" + bookId + "/" + Objects.requireNonNull(model).filepath;
        }
        // Audio is decoded to cache/temp.mp3, used only when the source exists; offline with no
        // file stops with a toast. The streaming URL is always passed too, and the local path
        // stays "" when streaming. The last check matches "wma" without a dot.
        if (model.filepath.toLowerCase().endsWith(".mp3") || model.filepath.toLowerCase().endsWith(".wav") || model.filepath.toLowerCase().endsWith("wma")) {//播放音频文件
            String musicPath = getApplication().getCacheDir() + "/temp.mp3";
            DecodeFile.getInstance().decodeFile(new File(dirPath), new File(musicPath));
            String path = "";
            if (FileUtil.fileIsExists(dirPath)) {//文件存在
                path = musicPath;
            } else {
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
            }


            String url = getMp3Url(model);
            TurnPageImpl turnPager = null;
            // ex_turnpage lists numbers split by commas, else semicolons: "3, 5,7" gives 3,5,7 and
            // "3;5" gives 3,5; empty parts are skipped and each part trimmed. TurnPageImpl is
            // built for the tapped annotation's page.
            String ex_turnpage = model.ex_turnpage;
            if (!TextUtils.isEmpty(ex_turnpage)) {
                String[] strings;
                if (ex_turnpage.contains(",")) {
                    strings = ex_turnpage.split(",");
                } else if (ex_turnpage.contains(";")) {
                    strings = ex_turnpage.split(";");
                } else {
                    //没有逗号也没有分号，默认取逗号(可能是一个，可能没有)
                    strings = ex_turnpage.split(",");
                }

                if (strings != null && strings.length > 0) {
                    ArrayList<Integer> archorWidgetIndexList = new ArrayList<>();
                    for (String s : strings) {
                        if (!TextUtils.isEmpty(s)) {
                            archorWidgetIndexList.add(Integer.parseInt(s.trim()));
                        }
                    }
                    try {
                        turnPager = new TurnPageImpl(annot.getPage().getIndex(), pdfViewCtrl);
                        turnPager.setData(archorWidgetIndexList);
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }
                }
            }
            onAnnotListener.onVoice(path, url, model, turnPager, false);
        } else {//播放其它文件
            // Any non-audio resource first stops audio playback.
            if (this.onAnnotListener != null) {
                this.onAnnotListener.onVoiceStop();
            }

            // Video is decoded to cache/temp.mp4 like audio. ShowType 1002 embeds it on the page
            // and returns; other values go to onVideo with the local path or "" and the signed
            // URL.
            if (model.filepath.toLowerCase().endsWith(".mp4") || model.filepath.toLowerCase().endsWith(".wmv")) {//播放视频文件
                String videoPath = getApplication().getCacheDir() + "/temp.mp4";
                DecodeFile.getInstance().decodeFile(new File(dirPath), new File(videoPath));
                String path = "";
                if (FileUtil.fileIsExists(dirPath)) {//文件存在
                    path = videoPath;
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                }

                int showType = model.ShowType;
                String videoUrl = getVideoUrl(model);
                if (1002 == showType) {
                    mPEPEmbeddedResView.addVedio(videoUrl, annot, pdfViewCtrl, model, bookId);
                    return;
                }
                this.onAnnotListener.onVideo(path, videoUrl, model);
            } else if (model.filepath.toLowerCase().endsWith(".html")) {//播放动画文件
                // Backslashes become slashes before the path is checked on the device.
                String annot_path = dirPath.replace("\\", "/");
                String content_path = "";
                String idVedio = "";
                // The companion video decodes into the same temp.mp4 used by the video branch. If
                // its source file is missing locally, its online URL is used instead. content_path
                // and idVedio stay empty when videoModel is null.
                if (videoModel != null) {
                    idVedio = videoModel.id;
                    String vedioPath = getRootPath() + "/resource/pub_cloud/21/" + bookId + "/" + Objects.requireNonNull(videoModel).filepath;
                    String vedioCachePath = getApplication().getCacheDir() + "/temp.mp4";
                    DecodeFile.getInstance().decodeFile(new File(vedioPath), new File(vedioCachePath));
                    content_path = vedioCachePath;
                    if (!FileUtil.fileIsExists(vedioPath)) {
                        content_path = getVideoUrl(videoModel);
                    }
                }

                // No local HTML: offline stops with a toast; online, the resource info gives
                // file_path_d, HostsConfig adds host 10003, and ShowType picks Html3DActivity
                // (1001), an embedded view (1002) or onHtml with the remote URL. A null body calls
                // onHtml with empty strings.
                if (!new File(annot_path).exists()) {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }

                    String finalIdVedio = idVedio;
                    String finalUrlVedio = content_path;
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResourceInfo(model.id)
                            .enqueue(new Callback<OnlineResFileModel>() {
                                @Override
                                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                    OnlineResFileModel body = response.body();
                                    if (body == null) {
                                        onAnnotListener.onHtml("", "", "", "", "", model);
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        String img_url = body.res_info.file_path_d;
                                        HostsConfig.getHost("10003", img_url, new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                int showType = model.ShowType;
                                                if (1001 == showType) {
                                                    Html3DActivity.launch(fragmentActivity, url, model.id);
                                                } else if (1002 == showType) {
                                                    mPEPEmbeddedResView.addH5(url, annot, pdfViewCtrl, model, bookId);
                                                } else {
                                                    onAnnotListener.onHtml("", url, finalUrlVedio, model.id, finalIdVedio, model);
                                                }
                                            }
                                        });
                                    } else {
                                        PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                    }
                                }
                            });
                } else {
                    // Local HTML: ShowType 1001 opens Html3DActivity on the local path; every
                    // other value goes to onHtml with the local path and companion video.
                    if (1001 == model.ShowType) {
                        Html3DActivity.launch(fragmentActivity, dirPath, model.id);
                    } else {
                        onAnnotListener.onHtml(dirPath, "", content_path, model.id, idVedio, model);
                    }
                }
            } else if (model.filepath.endsWith(".images")) {//图集
                File file = new File(getRootPath() + "/resource/pub_cloud/21/" + bookId + "/" + model.filepath.replace(".images", ""));
                if (file.exists() && file.isDirectory()) {
                    ArrayList<String> list = new ArrayList<>();
                    File[] array = file.listFiles();
                    if (array != null && array.length > 0) {
                        for (File f : array) {
                            list.add(f.getAbsolutePath());
                        }
                    }
                    Collections.sort(list);
                    this.onAnnotListener.onImages(list, model.id, model);
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                    // Offline with no folder stops; online, each image URL is signed before
                    // onImages, and a reply code other than 110 ends silently.
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResourceImages(model.id)
                            .enqueue(new Callback<OnlineResImagesModel>() {
                                @Override
                                public void onFailure(Call<OnlineResImagesModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResImagesModel> call, Response<OnlineResImagesModel> response) {
                                    OnlineResImagesModel body = response.body();
                                    if (body == null) {
                                        onAnnotListener.onImages(null, "", model);
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        List<OnlineResImagesModel.ResInfoBean.ImagesUrlBean> images_url = body.res_info.images_url;
                                        ArrayList<String> list = new ArrayList<>();
                                        for (OnlineResImagesModel.ResInfoBean.ImagesUrlBean urlBean : images_url) {
                                            list.add(SignInterceptor.buildSignedUrl(urlBean.url));
                                        }
                                        onAnnotListener.onImages(list, model.id, model);
                                    }
                                }
                            });
                }
            } else if (model.filepath.toLowerCase().endsWith(".jpg") || model.filepath.toLowerCase().endsWith(".jpeg") || model.filepath.toLowerCase().endsWith(".png") || model.filepath.toLowerCase().endsWith(".gif")) {//图片
                // Restype 7 and 8 with an annotation open a popup at it (mode argument 3 or 0);
                // otherwise the image list goes to onImage. The online path below makes the same
                // choice with the resolved URL.
                final File file = new File(dirPath);
                if (file.exists()) {
                    try {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(file.getAbsolutePath());
                        if (model.restype == 7 && annot != null) {
                            PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 3, 0, file.getAbsolutePath(), model, bookId);
                        } else if (model.restype == 8 && annot != null) {
                            PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 0, 0, file.getAbsolutePath(), model, bookId);
                        } else {
                            this.onAnnotListener.onImage(list, model.id, model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResourceInfo(model.id)
                            .enqueue(new Callback<OnlineResFileModel>() {
                                @Override
                                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                    OnlineResFileModel body = response.body();
                                    if (body == null) {
                                        onAnnotListener.onImage(null, "", model);
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        String img_url = body.res_info.file_path_d;
                                        HostsConfig.getHost("10003", img_url, new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                ArrayList<String> list = new ArrayList<>();
                                                list.add(url);
                                                try {
                                                    if (model.restype == 7 && annot != null) {
                                                        PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 3, 0, url, model, bookId);
                                                    } else if (model.restype == 8 && annot != null) {
                                                        PopupManager.getInstance().showPopupWindow(fragmentActivity, llZalteroGroup, annot, pdfViewCtrl, annot.getPage().getIndex(), 0, 0, url, model, bookId);
                                                    } else {
                                                        onAnnotListener.onImage(list, model.id, model);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                    }
                                }
                            });
                }
            } else if (model.filepath.toLowerCase().endsWith(".note") || model.filepath.toLowerCase().endsWith(".txt")) {//笔记文件
                // Notes are read from the app file path and shown for editing; a save writes the
                // file only when the text is non-empty and different, then stamps sModifyTime on
                // the resource row if one exists.
                String content = pepPdfUtils.readFile(getAppFilePath() + model.filepath);
                final NoteDialog noteDialog = new NoteDialog();
                noteDialog.show(fragmentActivity.getSupportFragmentManager(), "NoteDialog");
                noteDialog.setData(content);
                noteDialog.setOnAddNoteListener(new NoteDialog.OnAddNoteListener() {
                    @Override
                    public void onClick(String strType, String strContent,String strId) {
                        try {
                            if (!TextUtils.isEmpty(strContent) && !content.equals(strContent)) {
                                pepPdfUtils.saveFile(strContent, getAppFilePath() + model.filepath);
                                Resource resource = getBookDataBase().getResourceDao().getResource(model.id);
                                if (resource != null) {
                                    resource.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());
                                    getBookDataBase().getResourceDao().updateResource(resource);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDelete() {

                    }
                });
            } else if (model.filepath.toLowerCase().endsWith(".pdf")) {//pdf
                // Local PDFs are decoded to cache/temp.pdf and opened by path; missing ones are
                // fetched by URL when online, and only that route passes fromCollection.
                if (new File(dirPath).exists()) {
                    String pdfPath = getApplication().getCacheDir() + "/temp.pdf";
                    DecodeFile.getInstance().decodeFile(new File(dirPath), new File(pdfPath));
                    String path = "";
                    if (new File(dirPath).exists()) {//文件存在
                        path = pdfPath;
                    }
                    Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("title", model.title);
                    intent.putExtra("page", model.PageNum);
                    intent.putExtra("resId", model.id);
                    fragmentActivity.startActivity(intent);
                } else {
                    if (!NetworkUtils.isConnected(fragmentActivity)) {
                        PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                        return;
                    }
                    RetrofitManager.instance.retrofit.create(TextbookApi.class)
                            .getResourceInfo(model.id)
                            .enqueue(new Callback<OnlineResFileModel>() {
                                @Override
                                public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                                    PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                }

                                @Override
                                public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                                    OnlineResFileModel body = response.body();
                                    if (body == null) {
                                        PEPToast.show(fragmentActivity, "资源获取失败");
                                        return;
                                    }

                                    int code = body._APP_RESULT_OPT_CODE;
                                    if (110 == code) {
                                        String img_url = body.res_info.file_path_d;

                                        HostsConfig.getHost("10003", img_url, new HostsConfig.OnHostUrlListener() {
                                            @Override
                                            public void onUrl(String url) {
                                                Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                                                intent.putExtra("url", url);
                                                intent.putExtra("bookId", bookId);
                                                intent.putExtra("title", model.title);
                                                intent.putExtra("page", model.PageNum);
                                                intent.putExtra("resId", model.id);
                                                intent.putExtra("fromCollection", model.fromCollection);
                                                fragmentActivity.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                    }
                                }
                            });
                }
            } else if (model.restype == 9 && model.filepath.toLowerCase().endsWith(".zip")) {//汉字卡片
                // Hanzi card packages (restype 9, .zip) wait for the JS unzip started by openPDF;
                // then subject tool 1003 opens.
                if (BookJsCallable.IS_JS_UNZIP) {//资源仍在解压
                    PEPToast.show(fragmentActivity, "汉字卡片资源下载中,请稍后再试");
                    return;
                }
                openSubjectTool("1003", model);
            } else if (model.restype == 10) {//语音评测
                if (BookJsCallable.IS_JS_UNZIP) {//资源仍在解压
                    PEPToast.show(fragmentActivity, "语音测评资源下载中,请稍后再试");
                    return;
                }
                openSubjectTool("1004", model);
            } else if (model.restype == 12) {//语音测评
                // Speech evaluation needs RECORD_AUDIO. On a grant, beginEva runs only when
                // exactly one permission is reported granted; a denial shows a toast and opens the
                // app settings.
                if (!PermissionUtils.hasAllPermissions(fragmentActivity, Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils permissionUtils = PermissionUtils.with(fragmentActivity, Manifest.permission.RECORD_AUDIO);
                    permissionUtils.resultCallback = new PermissionUtils.ResultCallback() {
                        @Override
                        public void onDenied(List<String> permissionDenied, List<String> permissionForeverDenied) {
                            if (permissionDenied.size() > 0 || permissionForeverDenied.size() > 0) {
                                Toast.makeText(fragmentActivity.getApplicationContext(), "该功能必须打开录音权限才能正常使用", Toast.LENGTH_SHORT).show();
                                PermissionUtils.openAppSettings(fragmentActivity);
                            }
                        }

                        @Override
                        public void onGranted(List<String> permissionGranted) {
                            if (permissionGranted != null && permissionGranted.size() == 1) {
                                beginEva(model, annot);
                            }
                        }
                    };
                    permissionUtils.startRequest();
                } else {
                    beginEva(model, annot);
                }
            } else if (model.filepath.toLowerCase().endsWith(".ggb")) {//GGB资源
                if (BookJsCallable.IS_JS_UNZIP) {//资源仍在解压
                    PEPToast.show(fragmentActivity, "GGB资源下载中,请稍后再试");
                    return;
                }
                openSubjectTool("1001", model);
            } else if (1008 == model.restype) {
				//单词课程文件打开
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                String pubpath = getPubPath(String.valueOf(model.restype));
                String webUrlType = TextUtils.isEmpty(pubpath) ? "/pub_cloud/110/1008/res/index.html" : pubpath;
                String url = HostsConfig.getHostThread("10003", webUrlType) + "?word=" + model.title + "&key=YOUR_WORD_SERVICE_KEY&line=on&user_id=" + PepApp.getCurrentUserId();
                Intent intent = new Intent(fragmentActivity, BookHtmlPlayerActivity.class);
                intent.putExtra("htmlUrl", url);
                intent.putExtra("subjectId", "1008");
                intent.putExtra("isNeedCollection", false);
                intent.putExtra("bookId", bookId);
                intent.putExtra("realPage", model.PageNum);
                fragmentActivity.startActivity(intent);
            }else if (2019 == model.restype) {
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                try {
                    // Default pubpath pub_cloud/110/2019/res/index.html and filepath
                    // /2019/a/b.html give pub_cloud/110/2019/res/a/b.html before the host is
                    // added.
                    String pubpath = getPubPath(String.valueOf(model.restype));
                    String webUrlType = TextUtils.isEmpty(pubpath) ? "pub_cloud/110/2019/res/index.html" : pubpath;
                    String weburl = webUrlType.replace("/index.html", "") + model.filepath.replace("/2019", "");
                    String url = HostsConfig.getHostThread("10003", weburl);
                    Intent intent = new Intent(fragmentActivity, BookHtmlPlayerActivity.class);
                    intent.putExtra("htmlUrl", url);
                    intent.putExtra("subjectId", "2019");
                    intent.putExtra("isNeedCollection", false);
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("realPage", model.PageNum);
                    fragmentActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //打开学科工具页面
    public void openSubjectActivity(String type, AnnotContentModel annotContentModel) {
        // Maps a tool id to an action: 1004 does nothing here, 1003 opens HanziPlayer with the
        // title after "#" in its URL, and 1001 prepares the GGB page from dirPath. Unknown ids do
        // nothing.
        int subType = -1;
        switch (type) {
            case "1004"://语音测评
                subType = 0;
                break;
            case "1003": //汉字卡片
                subType = 1;
                break;
            case "1001": //平面几何
                subType = 2;
                break;
        }

        switch (subType) {
            case 0: //语音测评
                break;
            case 1: //汉字卡片
                Intent in = new Intent(getContext(), HanziPlayer.class);
                in.putExtra("url", SubjectToolsManager.getHanziH5Url() + "#" + annotContentModel.title);
                in.putExtra("type", annotContentModel.restype);
                in.putExtra("resId", annotContentModel.id);
                in.putExtra("tittle", annotContentModel.title);
                in.putExtra("page", annotContentModel.PageNum);
                in.putExtra("bookId", bookId);
                getContext().startActivity(in);
                break;
            case 2: //平面几何

                File file = new File(SubjectToolsManager.getSTpath() + "resource/pub_cloud/110/data/ggb_index_show.html");
                // GGBTools.replaceBase64 gets the page's relative path and dirPath; in finish the
                // page opens only if its file exists.
                GGBTools.replaceBase64("resource/pub_cloud/110/data/ggb_index_show.html", dirPath, new GGBTools.ReplaceMathResListener() {
                    @Override
                    public void finish() {
                        if (file.exists()) {
                            Intent intent = new Intent(getContext(), STWebGGBActivity.class);
                            intent.putExtra("url", "file:" + SubjectToolsManager.getSTpath() + "resource/pub_cloud/110/data/ggb_index_show.html");
                            intent.putExtra("resId", annotContentModel.id);
                            intent.putExtra("tittle", annotContentModel.title);
                            intent.putExtra("page", annotContentModel.PageNum);
                            intent.putExtra("bookId", bookId);
                            getContext().startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    //打开学科工具,判断学科工具是否需要更新
    public void openSubjectTool(String type, AnnotContentModel annotContentModel) {
        // Fetches the tool version list and acts on the entry whose appId matches type. For 1004
        // and 1003 the version stored in MMKV is compared with the server's: none stored means
        // store it and open, a different one starts an update through SubjectUpdateTools instead
        // of opening, an equal one opens. For 1001 the GGB file is fetched online and shown in
        // BookHtmlPlayerActivity. Failures are ignored.
        String reqUrl = getSubToolUrl();
        TextbookApi iService = NetConfig.instance.retrofit.create(TextbookApi.class);
        Call<ResponseBody> call = iService.fetchRawData(reqUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(body.string());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        int subType = -1;
                        switch (type) {
                            case "1004"://语音测评
                                subType = 0;
                                break;
                            case "1003": //汉字卡片
                                subType = 1;
                                break;
                            case "1001": //平面几何
                                subType = 2;
                                break;
                        }

                        switch (subType) {
                            case 0://语音测评
                                String voiceAppId = item.optString("appId");
                                if ("1004".equals(voiceAppId)) {
                                    MMKV kv = MMKV.defaultMMKV();
                                    String v = kv.decodeString(SubjectToolsManager.VOICE_EVA_VERSION, "");
                                    if (v.isEmpty()) {
                                        MMKV.defaultMMKV().encode(SubjectToolsManager.VOICE_EVA_VERSION, item.optString("version"));
                                        openSubjectActivity(type, annotContentModel);
                                    } else {
                                        //已经下载过, 看是否需要更新版本
                                        MMKV kv1 = MMKV.defaultMMKV();
                                        String vVersionEVA = kv1.decodeString(SubjectToolsManager.VOICE_EVA_VERSION, "");
                                        String vv = item.optString("version");
                                        // On a mismatch this method neither stores the new version
                                        // nor opens the tool; all book ids are handed to the
                                        // updater.
                                        if (!vv.equals(vVersionEVA)) {
                                            //服务器版本与已下载版本不同
                                            ArrayList<String> list = new ArrayList<>();
                                            //获取所有的教材
                                            List<Book> books = getBookDataBase().getBookDao().getAllBook(false);
                                            for (Book book : books) {
                                                list.add(book.bookId);
                                            }
                                            SubjectUpdateTools.getVoiceResTool(fragmentActivity, list, type);
                                        } else {
                                            openSubjectActivity(type, annotContentModel);
                                        }
                                    }
                                }
                                break;
                            case 1:
                                //汉字卡片
                                String hanziAppId = item.optString("appId");      //学科工具Id
                                if ("1003".equals(hanziAppId)) {
                                    //判断汉字卡片版本
                                    MMKV kv = MMKV.defaultMMKV();
                                    String v = kv.decodeString(SubjectToolsManager.HANZI_VERSION, "");
                                    Log.d("TAG", "onResponse 汉字卡片: " + v);

                                    if (v.isEmpty()) {
                                        // Hanzi opens before its first version is recorded, the
                                        // reverse order of the voice branch.
                                        openSubjectActivity(type, annotContentModel);
                                        //记录汉字工具版本
                                        MMKV.defaultMMKV().encode(SubjectToolsManager.HANZI_VERSION, item.optString("version"));
                                    } else {
                                        //已经下载过, 看是否需要更新版本
                                        MMKV kv1 = MMKV.defaultMMKV();
                                        String vVersionHANZI = kv1.decodeString(SubjectToolsManager.HANZI_VERSION, "");
                                        String vv = item.optString("version");
                                        if (!vv.equals(vVersionHANZI)) {
                                            //服务器版本与已下载版本不同
                                            SubjectUpdateTools.getHanziResTool(fragmentActivity, type, item.optString("version"));
                                        } else {
                                            openSubjectActivity(type, annotContentModel);
                                        }
                                    }
                                }
                                break;
                            case 2: //平面几何
                                String mathAppId = item.optString("appId");
                                if ("1001".equals(mathAppId)) {
                                    //获取在线资源文件后用网页打开
                                    TextbookApi resService = NetConfig.instance.retrofit.create(TextbookApi.class);
                                    resService.getResourceInfo(annotContentModel.id).enqueue(new Callback<OnlineResFileModel>() {
                                        @Override
                                        public void onResponse(Call<OnlineResFileModel> resCall, Response<OnlineResFileModel> resResponse) {
                                            OnlineResFileModel model = resResponse.body();
                                            if (model == null) {
                                                PEPToast.show(fragmentActivity, "资源获取失败CODE");
                                                return;
                                            }
                                            int code = model._APP_RESULT_OPT_CODE;
                                            if (110 == code) {
                                                String path = model.res_info.file_path_d;
                                                HostsConfig.getHost("10003", path, new HostsConfig.OnHostUrlListener() {
                                                    @Override
                                                    public void onUrl(String hostUrl) {
                                                        // Page URL is host 10003 + the GGB viewer page +
                                                        // ?ggb=<file_path_d>&show=0&showClose=0.
                                                        String htmlUrl = HostsConfig.getHostThread("10003", "/pub_cloud/110/3001/res/ggb_index.html") + "?ggb=" + path + "&show=0&showClose=0";
                                                        Intent intent = new Intent(fragmentActivity, BookHtmlPlayerActivity.class);
                                                        intent.putExtra("htmlUrl", htmlUrl);
                                                        intent.putExtra("isNeedCollection", false);
                                                        fragmentActivity.startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<OnlineResFileModel> resCall, Throwable t) {
                                            PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                                        }
                                    });
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }  //电子教材题库父容器

    //刷新当前可见页面
    public synchronized void reFresh() {
        // Redraws the current page, and the next one in facing mode, over the view's global
        // visible rect. It is synchronized, so pool-thread and UI calls do not overlap; it does
        // nothing after setClose or while the view is not visible.
        try {
            Rect rect = new Rect();
            if (!pageClose) {
                if (pdfViewCtrl != null && pdfViewCtrl.getGlobalVisibleRect(rect)) {
                    pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage(), rect);

                    if (pdfViewCtrl.getPageLayoutMode() == PDFViewCtrl.PAGELAYOUTMODE_FACING) {
                        pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage() + 1, rect);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******重新打开电子教材*/
    public void reOpen() {
        // Reopens the book from bookId and bookPath saved by openPDF, puts the content view back
        // at index 0 of llZalteroGroup and rebuilds pageAnswerHelper; initListener and
        // tiankongView.init are not run again.
        llZalteroGroup.removeAllViews();
        try {
            String password = pepPdfUtils.getBookPassword(bookId);
            if (TextUtils.isEmpty(password)) {
                uiExtensionsManager.openDocument(bookPath, null);
            } else {
                uiExtensionsManager.openDocument(bookPath, password.getBytes());
            }
            llZalteroGroup.addView(uiExtensionsManager.getContentView(), 0);

            book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);//电子教材详情
            //解压互动练习包文件（互动练习JS）
            ThreadPools.poolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    unZipJsCall(bookId);
                }
            });
            pageAnswerHelper = new PageAnswerHelper(this, fragmentActivity, pdfViewCtrl, pepPdfUtils, bookId, llZalteroGroup, book, uiExtensionsManager, tiankongView, mPEPEmbeddedResView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******刷新审核数据**********/
    //进入某一页需要判断，当前页（单页），当前页和下一页（双页）哪个需要审核
    public void refreshExamineData(int page, boolean isRefresh) {
        // page is a PDF index. In facing mode an odd index steps back to the left page, e.g. 7
        // becomes 6, and the real pages of 6 and 7 are matched in examinePageList. With isRefresh
        // true only counts are reported again; page state and markers are left alone.
        if (!isSinglePage() && page % 2 == 1) {
            page = page - 1;
        }
        int currReqPage;
        int nextReqPage;

        currReqPage = pepPdfUtils.getRealPage(bookId, page);
        nextReqPage = pepPdfUtils.getRealPage(bookId, page + 1);

        // When both indexes map to the same real page 1001, the left page becomes 0 so only the
        // right one matches.
        if (currReqPage == nextReqPage && 1001 == currReqPage) {
            currReqPage = 0;
        }
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                if (pageRes.page == currReqPage) {
                    //当前页
                    countPageInfo(pageRes, true, isRefresh);
                    if (!isRefresh) {
                        addAnnotForExamine(i, pageRes.page);
                    }
                    //刷新练习状态
                    menuView.refreshState();
                } else if (pageRes.page == nextReqPage) {
                    countPageInfo(pageRes, false, isRefresh);
                    if (!isRefresh) {
                        addAnnotForExamine(i, pageRes.page);
                    }
                    menuView.refreshState();
                }
            }
        }
    }

    /******更新单个题目审核情况********/
    public void refreshExamineRes(int page, String id, boolean isTrue) {
        // page is a real page number. The matching resource becomes 1 for true or 2 for false; its
        // marker is redrawn with its own state or, for a child, the parent's combined state, and
        // page info is recounted without changing page state.
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                if (pageRes.page != page) {
                    continue;
                }

                List<QuestionBookInfoModel.ResBean> resBeans = pageRes.res_list;

                if (resBeans == null || resBeans.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < resBeans.size(); j++) {
                    QuestionBookInfoModel.ResBean resBean = resBeans.get(j);
                    if (id.equals(resBean.id)) {
                        int state = isTrue ? 1 : 2;
                        resBean.state = state;

                        if (TextUtils.isEmpty(resBean.parent_id)) {
                            //没有父题目时使用当前题目的审核状态
                            refreshResExamine(pageRes.page, resBean, -1);
                        } else {
                            refreshResExamine(pageRes.page, resBean, getExamineState(resBeans, resBean.parent_id));
                        }

                        refreshExamineData(pepPdfUtils.getPageIndex(book, pageRes.page + ""), true);
                    }
                }
            }
        }
    }

    /**********更新单个题目的审核状态*********/
    public void refreshResExamine(int page, QuestionBookInfoModel.ResBean resBean, int parentState) {
        // Draws a 10-unit marker at the top-right corner of the resource's PDF position, using
        // only the top (index 1) and right (index 2) values. The page rect goes display → page
        // view → PDF to get the page's right edge.
        try {
            String pos = resBean.position;
            String[] positionArr = pos.split(",");
            if (positionArr.length < 4) {
                return;
            }

            float right = Float.parseFloat(positionArr[2]) + 8;

            int pdfPage = pepPdfUtils.getPageIndex(book, page + "");

            android.graphics.RectF screen = getPageRect(pdfPage);

            convertDisplayViewRectToPageViewRect(screen, screen, pdfPage);

            convertPageViewRectToPdfRect(screen, screen, pdfPage);
            android.graphics.RectF rectF;
            // If right + 8 passes the page edge, the marker sits just inside it (right-10..right),
            // otherwise it straddles it (right-2..right+8); bottom is top - 10 as PDF y grows
            // upwards. Right 500 with edge 505 gives 490..500; right 400 gives 398..408.
            if (right > screen.right) {
                rectF = new android.graphics.RectF(Float.parseFloat(positionArr[2]) - 10, Float.parseFloat(positionArr[1]), Float.parseFloat(positionArr[2]), Float.parseFloat(positionArr[1]) - 10);
            } else {
                rectF = new android.graphics.RectF(Float.parseFloat(positionArr[2]) - 2, Float.parseFloat(positionArr[1]), right, Float.parseFloat(positionArr[1]) - 10);
            }
            // parentState -1 means the resource's own state; otherwise the parent's combined state
            // wins, and children share one marker titled with the parent id.
            int state = resBean.state;
            if (-1 != parentState) {
                state = parentState;
            }
            String id = resBean.id;
            if (!TextUtils.isEmpty(resBean.parent_id)) {
                id = resBean.parent_id;
            }

            // Icon keys are 17 for state 1, 18 for state 2 and 15 for anything else.
            if (1 == state) {
                addAnnotScreen(rectF, 17, pepPdfUtils.getPageIndex(book, "" + page), id, state);
            } else if (2 == state) {
                //不通过
                addAnnotScreen(rectF, 18, pepPdfUtils.getPageIndex(book, "" + page), id, state);

            } else {
                addAnnotScreen(rectF, 15, pepPdfUtils.getPageIndex(book, "" + page), id, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**************删除指定id的资源注释，id为空时删除类型为5和6的资源注释*********/
    public void removePageAnnot(String id) {
        // Scans every page from the last annotation down. Only annotations whose flags equal
        // e_FlagPrint exactly are looked at, and their content must parse as PepContentModel JSON,
        // with errors ignored. An empty id removes every type 5 or 6 stamp; another id removes the
        // first match and returns.
        try {
            if (pdfViewCtrl == null) {
                return;
            }
            PDFDoc doc = pdfViewCtrl.getDoc();
            int pageCount = doc.getPageCount();

            int contains = Annot.e_FlagPrint;
            Gson gson = new Gson();
            for (int i = 0; i < pageCount; i++) {
                try {
                    PDFPage page = doc.getPage(i);
                    int counts = page.getAnnotCount();
                    if (counts > 0) {
                        for (int z = counts - 1; z >= 0; z--) {
                            try {
                                Annot annot = page.getAnnot(z);
                                int flags = annot.getFlags();

                                if (contains == flags) {
                                    String contents = annot.getContent();
                                    if (null != contents && !contents.isEmpty()) {
                                        PepContentModel pepContent = gson.fromJson(contents, PepContentModel.class);
                                        if (null == pepContent) {
                                            continue;
                                        }
                                        if ("".equals(id)) {
                                            if (5 == pepContent.getRestype() || 6 == pepContent.getRestype()) {
                                                PDFPage pageHere = doc.getPage(i);
                                                pageHere.removeAnnot(annot);
                                            }
                                        } else {
                                            if (id.equals(pepContent.getId())) {
                                                PDFPage pageHere = doc.getPage(i);
                                                pageHere.removeAnnot(annot);
                                                return;
                                            }
                                        }

                                    }
                                }
                            } catch (Exception e) {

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

    /**************删除指定文件路径的资源注释*********/
    public void removePageAnnotByPath(String type, String filePath) {
        // Same scan as removePageAnnot, but only type "-1" acts: the first annotation whose stored
        // filepath equals filePath is removed, then it returns.
        try {
            if (pdfViewCtrl == null) {
                return;
            }
            PDFDoc doc = pdfViewCtrl.getDoc();
            int pageCount = doc.getPageCount();

            int contains = Annot.e_FlagPrint;
            Gson gson = new Gson();
            for (int i = 0; i < pageCount; i++) {
                try {
                    PDFPage page = doc.getPage(i);
                    int counts = page.getAnnotCount();
                    if (counts > 0) {
                        for (int z = counts - 1; z >= 0; z--) {
                            try {
                                Annot annot = page.getAnnot(z);
                                int flags = annot.getFlags();

                                if (contains == flags) {
                                    String contents = annot.getContent();
                                    if (null != contents && !contents.isEmpty()) {
                                        PepContentModel pepContent = gson.fromJson(contents, PepContentModel.class);
                                        if (null == pepContent) {
                                            continue;
                                        }
                                        if ("-1".equals(type)) {
                                            if (filePath.equals(pepContent.getFilepath())) {
                                                PDFPage pageHere = doc.getPage(i);
                                                pageHere.removeAnnot(annot);
                                                return;
                                            }
                                        }

                                    }
                                }
                            } catch (Exception e) {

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

    /**
     * Marks every page of the book passed on the server; on code 110 each cached page state
     * becomes 1 and only the left page-state callback is told.
     */
    public void reviewAllPagePass() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("terminal_type", 1);
        map.put("access_token", PepApp.getAccessTokenModel().dataMap.access_token.access_token);
        map.put("tb_id", bookId);
        ReviewApi iService = NetConfig.instance.retrofit.create(ReviewApi.class);
        Call<QuestionSubmitResult> call = iService.getAllPagePass(map);
        call.enqueue(new Callback<QuestionSubmitResult>() {
            @Override
            public void onResponse(Call<QuestionSubmitResult> call, Response<QuestionSubmitResult> response) {
                try {
                    if (response.isSuccessful() && response.body()._APP_RESULT_OPT_CODE == 110) {
                        PEPToast.show(fragmentActivity, "提交成功");

                        if (examinePageList != null && !examinePageList.isEmpty()) {
                            for (int i = 0; i < examinePageList.size(); i++) {
                                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                                pageRes.state = 1;
                            }
                        }
                        if (null != onPageStateListener) {
                            onPageStateListener.onLeftPageState(1);
                        }
                    } else {
                        PEPToast.show(fragmentActivity, "提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<QuestionSubmitResult> call, Throwable t) {
                PEPToast.show(fragmentActivity, "提交失败");
            }
        });
    }

    /**************保存用户作答信息******************/
    public void saveAnswerResult(boolean isShowLog) {
        // Saves with isShowLog and false as the second flag, while the clear methods pass true for
        // both.
        pageAnswerHelper.saveAnswerResult(isShowLog, false);
    }

    public void setOnPageChangleListener(BookViewListener onPageChangleListener) {
        this.onPageChangleListener = onPageChangleListener;
    }

    public void setPEPClickZalteroListener(OnClickZalteroListener onClickZalteroListener) {
        this.onClickZalteroListener = onClickZalteroListener;
    }

    /**
     * Told on each tap of the page: the bars go on the first tap and come back on the next.
     */
    public interface OnClickZalteroListener {
        void hideTittleBottom();

        void showTittleBottom();
    }

    public void setOnPageStateListener(PageStateListener onPageStateListener) {
        this.onPageStateListener = onPageStateListener;
    }

    public void setOnAnnotListener(AnnotContentListener onAnnotListener) {
        this.onAnnotListener = onAnnotListener;
    }


    public void setIsPageAnswerBrush(boolean isPageAnswerBrush) {
        this.pageAnswerBrush = isPageAnswerBrush;
    }

    /**
     * Call before leaving the reader so the pool tasks and reFresh stop at their next check.
     */
    public void setClose() {
        pageClose = true;
    }

    /**
     * path is the book id. The JS package unzips once: when the MMKV key bookId + JS_VERSION is
     * true the step is skipped. Callables run on the single executor, one at a time, and progress
     * is only logged.
     */
    public void unZipJsCall(String path) {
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
        // Answer is found by name; its real page becomes a PDF index, the form is reset there,
        // then the drawing is saved.
        Answer answers = PepApp.getBookDataBase().getAnswerDao().getAnswersByname(path);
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
        // reset true sets the fill-in view's value, false removes that view.
        if (reset) {
            tiankongView.reSetValue(answer, value);
        } else {
            tiankongView.removeView(answer);
        }
    }

    public void setModify() {
        isModify = true;
    }


    /**
     * These setters act only on a tool chosen earlier through graphicalSelect or addNiteWriter;
     * after finishNiteWriter or "close" they do nothing.
     */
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


    /**
     * Unregisters before unloading, the reverse of addModule; unknown names are ignored.
     */
    public void unLoadModule(String moudleName) {
        if (uiExtensionsManager != null) {
            Module moduleByName = uiExtensionsManager.getModuleByName(moudleName);
            if (moduleByName != null) {
                uiExtensionsManager.unregisterModule(moduleByName);
                moduleByName.unloadModule();
            }
        }
    }

    /***
     * 单页
     */
    public void setPageOne() {
        // When ink is active it is deselected and selected again before the layout changes; the
        // page then fits the view.
        if (toolHandlerByTypeInk != null) {
            uiExtensionsManager.setCurrentToolHandler(null);
            addNiteWriter();
        }
        pdfViewCtrl.setPageLayoutMode(PDFViewCtrl.PAGELAYOUTMODE_SINGLE);
        setZoomMode(PDFViewCtrl.ZOOMMODE_FITPAGE);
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
        pdfViewCtrl.setPageLayoutMode(PDFViewCtrl.PAGELAYOUTMODE_FACING);

        // measure(0,0) measures with unspecified size; a height/width ratio above
        // 0.7112299465240641 fits the page, otherwise the width, e.g. 1200 high by 1920 wide is
        // 0.625 and fits width.
        llZalteroGroup.measure(0, 0);
        double height = llZalteroGroup.getMeasuredHeight();
        double width = llZalteroGroup.getMeasuredWidth();
        if (height / width > 0.7112299465240641) {
            setZoomMode(PDFViewCtrl.ZOOMMODE_FITPAGE);
        } else {
            setZoomMode(PDFViewCtrl.ZOOMMODE_FITWIDTH);
        }
        UmsAgent.onEvent("jx200049", "点击[当双页模式切换] 双页模式开始");
    }

    public void setZoomMode(int zoomMode) {
        pdfViewCtrl.setZoomMode(zoomMode);
    }

    /**
     * Remembers the listener and starts a sync of this book through BookSynManager.
     */
    public void synBook(BookSynManager.OnBookSynListener onBookSynListener) {
        currentOnBookSynListener = onBookSynListener;
        synBook();
    }

    /**
     * Local time as yyyy-MM-dd HH:mm:ss, used for mark modify times.
     */
    public String timeToString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 缩放到指定区域并锁定屏幕
     */
    public void startDynamic(android.graphics.RectF recentRectF, int page) {
        // Zooms to a PDF area on a real page and locks gestures. The area is widened to the
        // screen's aspect: a screen 1000 wide and 2000 high with an area 200 × 100 gives scale1 20
        // > scale2 5, so ww = (2000·200/1000 − 100)/2 = 150 and the area becomes 200 × 400. Zoom
        // mode 1 follows a vertical widening, 2 a horizontal one.
        pdfViewCtrl.setZoom(1.0f);
        // Copied before the argument is changed in place below, so the original area is kept while
        // the caller's android.graphics.RectF ends up as the page-view rect.
        this.currentDynamicRectF = new android.graphics.RectF();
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
        float scale1 = (float) mHeight / h;
        float scale2 = (float) mWidth / w;
        if (scale1 > scale2) {
            // In PDF space top is above bottom, so adding ww to top and taking it from bottom
            // makes the area taller.
            float ww = ((float) mHeight * w / (float) mWidth - h) / 2;
            recentRectF.top = recentRectF.top + ww;
            recentRectF.bottom = recentRectF.bottom - ww;
            zoomMode = 1;
        } else {
            float hh = ((float) mWidth * h / (float) mHeight - w) / 2;
            recentRectF.left = recentRectF.left - hh;
            recentRectF.right = recentRectF.right + hh;
            zoomMode = 2;
        }
        convertPdfRectToPageViewRect(recentRectF, recentRectF, dynamicPageIndex);
        pdfViewCtrl.zoomToRect(dynamicPageIndex, recentRectF, zoomMode);
        lockScreen = true;
    }

    /***
     * 缩放到指定区域并锁定屏幕
     */
    public void startDynamicCircle(android.graphics.RectF recentRectF, int page) {
        // Same widening as startDynamic, but zoomToRect always gets mode 0.
        pdfViewCtrl.setZoom(1.0f);
        this.currentDynamicRectF = new android.graphics.RectF();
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
        float scale1 = (float) mHeight / h;
        float scale2 = (float) mWidth / w;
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
        pdfViewCtrl.zoomToRect(dynamicPageIndex, recentRectF, 0);
        lockScreen = true;
    }

    /**
     * Unlocks gestures and resets the zoom to 1; the page is not changed.
     */
    public void stopDynamic() {
        lockScreen = false;
        pdfViewCtrl.setZoom(1.0f);
    }

    /***
     * 刷新全部题目
     */
    public void setHideDiy(boolean hideDiy) {
        // Only redraws the visible pages.
        reFresh();
    }

    /***
     * 按权限显示或隐藏全部批注
     */
    public void setHideAnnot(boolean hide) {
        // Sets the display flag of each annotation that has content, page by page, then redraws.
        // Rules run in order and the last one applied wins: hide gives 32, else 4; in examine mode
        // unanswered topic buttons are shown; resource "0" hides everything; xkResource 1 keeps
        // only resources whose dzwjlx, or 1001 for topics, is in the course list; .ggb files are
        // always hidden. Content that is not JSON keeps the first flag.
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
                            // Topic buttons of types 4, 30 or 34 with no 3001 answer area are
                            // shown at full opacity; the rights checks below can still hide them.
                            if (1001 == annotContentModel.restype&&(4 == annotContentModel.Topic.type||30 == annotContentModel.Topic.type||34 == annotContentModel.Topic.type)) {
                                if (PepApp.getBookDataBase().getAnswerDao().getAnswersAera(annotContentModel.Topic.grp_id,3001)==null) {
                                    annot.setFlags(4);
                                    Screen screen = new Screen(annot);
                                    screen.setOpacity(1.0f);
                                    screen.resetAppearanceStream();
                                }
                            }
                        }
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
        // Page answers are allowed unless resource is "0"; xkResource 0 allows them all, otherwise
        // the book's course list must contain "1001".
        AccessTokenModel.DataMapBean.AccessTokenBean.UserAttributeBean userAttributeBean = PepApp.getAccessTokenModel().dataMap.access_token.userAttribute;
        if ("0".equals(userAttributeBean.resource)) {
            return false;
        }
        if (userAttributeBean.xkResource == 0) {
            return true;
        }
        List<String> courseResList = userAttributeBean.checkedResource.get(String.valueOf(book.zxxkc));
        return courseResList != null && courseResList.size() > 0 && courseResList.contains("1001");
    }

    /**
     * Marks the first cached entry for a real page as refused (2); there is no server call and no
     * callback.
     */
    public void updatePageRefuse(int page) {
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                if (pageRes.page == page) {
                    pageRes.state = 2;
                    return;
                }
            }
        }
    }

    public PEPZalteroView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PEPZalteroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Loading indicator hooks; both are empty in this class.
     */
    public void hintLoading() {

    }

    public void showLoading() {

    }

    public void onDocOpenedZaltero() {

    }



    /**
     * Returns false here, so onOpenRes goes past its unzip check.
     */
    public boolean checkUnzip() {
         return false;
    }


    /**
     * Empty here; openRes calls it for book resources before opening them.
     */
    public void insertRecordResource(AnnotContentModel top) {


    }

    /**
     * Empty here; runs after a full sync succeeds and on later document opens.
     */
    public void loadAnnotRes() {



    }



    /**
     * 导出fdf
     * @param path 输出路径
     * @param types 需要导出的类型
     * @return 是否导出成功
     */
    public boolean exportFdf(String path, int... types) {
        // Clears the current annotation selection first, then writes the chosen annotation types
        // of every page to a new FDF at path, creating parent folders. Returns true only after
        // saveAs; false when there is no document or a PDFException occurs.
        if (uiExtensionsManager != null) {
            if (uiExtensionsManager.getDocumentManager() != null && uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).getCurrentAnnot() != null) {
                uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).setCurrentAnnot(null);
            }
        }
        PDFDoc pdfDoc = pdfViewCtrl.getDoc();
        if (pdfDoc != null) {
            FDFDoc fdfDoc = null;
            try {
                File outputFile = new File(path);
                File file = outputFile.getParentFile();
                if (file != null) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                fdfDoc = new FDFDoc(FDFDoc.e_FDF);

                int PAGE_COUNT = pdfDoc.getPageCount();

                // types is null only when null is passed explicitly; then every annotation is
                // exported in one call.
                if (null == types) {
                    pdfDoc.exportToFDF(fdfDoc, PDFDoc.e_Annots, null);
                } else {
                    for (int i = 0; i < PAGE_COUNT; i++) {
                        PDFPage page = pdfDoc.getPage(i);

                        int annotCount = page.getAnnotCount();

                        if (annotCount == 0) {
                            continue;
                        }
                        for (int j = 0; j < annotCount; j++) {
                            Annot annot = page.getAnnot(j);
                            int annotType = annot.getType();

                            // Type 4 with "android---" in its content is skipped, as is any JSON
                            // content whose restype is "14"; other matches are exported one at a
                            // time.
                            if (pepPdfUtils.contains(annotType, types)) {
                                try {
                                    String content = annot.getContent();
                                    if (annotType == 4 && content != null && content.contains("android---")) {
                                        Log.d("TAG", "exportFdf: 过滤直线");
                                        continue;
                                    }

                                    boolean exportAnnot = true;//是否需要导出
                                    if (content != null && content.contains("restype")) {
                                        boolean voiceRes = false;
                                        try {
                                            JSONObject jsonObject = new JSONObject(content);
                                            String extype = jsonObject.getString("restype");
                                            voiceRes = "14".equals(extype);
                                            if (voiceRes) {//restype 为 14 的注解不导出
                                                exportAnnot = false;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    if (exportAnnot) {
                                        try {
                                            pdfDoc.exportAnnotToFDF(annot, fdfDoc);
                                        } catch (PDFException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                fdfDoc.saveAs(path);
                // delete frees the FDF object, both after saving and in the failure path.
                fdfDoc.delete();
                return true;
            } catch (PDFException e) {
                e.printStackTrace();
                if (fdfDoc != null) {
                    fdfDoc.delete();
                }
            }
        }
        return false;
    }





    public void synBook() {
        BookSynManager.getInstance().synBook(bookId);
    }

    /**
     * 添加注解
     */

    public void addAnnot(List<PepAnnotModel> pageAnnots) {
        // Adds each model through addAnnotInner; a failing model is printed and the rest still
        // run, and no redraw happens here.
        try {
            if (pdfViewCtrl != null && pdfViewCtrl.getDoc() != null) {

                if (pageAnnots != null && pageAnnots.size() > 0) {

                    for (PepAnnotModel pepAnnotModel : pageAnnots) {
                        try {
                            addAnnotInner(pepAnnotModel);
                        } catch (PDFException e) {
                            e.printStackTrace();
                        }

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     *   拿到资源 具体类型 去打开
     * @param type 动态资源
     */
    public void openRes(DynamicBean.DynamicItem type, boolean isFirst, boolean isLast) {

        // Opens a dynamic-list item, always from the network. Type 16 is an image whose preview
        // path gets host 10003; other items are chosen by lowercase file suffix. isFirst and
        // isLast go on to the photo, video and PDF screens.
        if (16 == type.getType()) {//图片

            HostsConfig.getHost("10003", type.getPrevPath(), new HostsConfig.OnHostUrlListener() {
                @Override
                public void onUrl(String host) {

                    List<String> paths = new ArrayList<>();
                    paths.add(host);
                    try {
                        AnnotContentModel curModel = new AnnotContentModel();
                        curModel.id = type.getId();
                        curModel.PageNum = type.getExPage();
                        curModel.title = type.getTitle();
                        curModel.fromCollection = false;
                        PEPPhotoActivity.launchDynamic(fragmentActivity, bookId, (ArrayList<String>) paths, isFirst, isLast);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });



        } else {
            String path = type.getFilePath();
            String lower = path.toLowerCase();
            // Audio plays the signed HLS URL; resource info is fetched only for ex_turnpage, split
            // as in openRes, with TurnPageImpl on the PDF index of the item's page. onVoice gets
            // an empty local path and true.
            if (lower.endsWith(".mp3") || lower.endsWith(".wav") || lower.endsWith("wma")) {//音频

                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }

                String voiceUrl = PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + type.getId();
                voiceUrl = SignInterceptor.buildSignedUrl(voiceUrl);
                final String finalUrl = voiceUrl;
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        if (onlineResFileModel == null) {
                            onAnnotListener.onHtml("", "", "", "", "", null);
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;

                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            String turnPage = resInfo.ex_turnpage;

                            AnnotContentModel curModel = new AnnotContentModel();
                            curModel.id = type.getId();
                            curModel.PageNum = type.getExPage();
                            curModel.title = type.getTitle();
                            curModel.fromCollection = false;

                            TurnPageImpl turnPageImpl = null;

                            if (!TextUtils.isEmpty(turnPage)) {

                                String[] split = null;
                                if (turnPage.contains(",")) {
                                    split = turnPage.split(",");
                                } else if (turnPage.contains(";")) {
                                    split = turnPage.split(";");
                                } else {
                                    split = turnPage.split(",");
                                }
                                int len = split.length;
                                if (len > 0) {
                                    List<Integer> integers = new ArrayList<>();
                                    for (String s : split) {
                                        if (!TextUtils.isEmpty(s)) {
                                            integers.add(Integer.parseInt(s.trim()));
                                        }
                                    }
                                    try {
                                        int curPage = type.getExPage();
                                        int index = pepPdfUtils.getPageIndex(book, String.valueOf(curPage));
                                        turnPageImpl = new TurnPageImpl(index, pdfViewCtrl);
                                        turnPageImpl.setData(integers);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            onAnnotListener.onVoice("", finalUrl, curModel, turnPageImpl, true);

                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });


            } else if (lower.endsWith(".mp4")||lower.endsWith(".wmv")) {//视频

                // Video goes straight to PEPVideoActivity with the signed HLS URL, then an
                // analytics event is sent.
                String filePath = PepApp.getBaseUrl() + "jxw-sdk-web/saas/resource/hlsIndexM3u8.do?resType=.m3u8&resId=" + type.getId();


                filePath = SignInterceptor.buildSignedUrl(filePath);



                AnnotContentModel curModel = new AnnotContentModel();
                curModel.id = type.getId();
                curModel.PageNum = type.getExPage();
                curModel.title = type.getTitle();
                curModel.fromCollection = false;
                PEPVideoActivity.startDynamic(fragmentActivity, bookId, 3, filePath, curModel, isFirst, isLast);


                UmsAgent.onEvent("jx200058", filePath);

            } else if (lower.endsWith(".html")) {//网页
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        if (onlineResFileModel == null) {
                            onAnnotListener.onHtml("", "", "", "", "", null);
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;
                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            // onHtml gets ex_index, thumb_url, id and title, plus a model built
                            // from id, page, data_path and title.
                            String filePath = resInfo.ex_index;
                            String thumb = resInfo.thumb_url;
                            String dataPath = resInfo.data_path;

                            String id = type.getId();
                            int num = type.getExPage();
                            String title = type.getTitle();

                            onAnnotListener.onHtml(filePath, "", thumb, id, title, new AnnotContentModel(type.getId(), num, dataPath, title));

                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });

            } else if (lower.endsWith(".images")) {//图集
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceImages(type.getId()).enqueue(new Callback<OnlineResImagesModel>() {
                    @Override
                    public void onResponse(Call<OnlineResImagesModel> call, Response<OnlineResImagesModel> response) {
                        OnlineResImagesModel resImagesModel = response.body();
                        if (resImagesModel == null) {
                            onAnnotListener.onImages(null, "", null);
                            return;
                        }
                        int code = resImagesModel._APP_RESULT_OPT_CODE;

                        if (110 == code) {
                            // Image URLs are signed and shown in PEPPhotoActivity; codes other
                            // than 110 end silently.
                            List<OnlineResImagesModel.ResInfoBean.ImagesUrlBean> images_url = resImagesModel.res_info.images_url;
                            ArrayList<String> pics = new ArrayList<>();
                            for (OnlineResImagesModel.ResInfoBean.ImagesUrlBean imagesUrlBean : images_url) {
                                pics.add(SignInterceptor.buildSignedUrl(imagesUrlBean.url));
                            }
                            AnnotContentModel curModel = new AnnotContentModel();
                            curModel.id = type.getId();
                            curModel.PageNum = type.getExPage();
                            curModel.title = type.getTitle();
                            curModel.fromCollection = false;


                            PEPPhotoActivity.launchDynamic(fragmentActivity, bookId, pics,isFirst,isLast);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResImagesModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });


            } else if (lower.endsWith(".jpeg") || lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".gif")) {//图片
                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        if (onlineResFileModel == null) {
                            onAnnotListener.onImage(null, "", null);
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;

                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            String filePath = resInfo.file_path_d;

                            HostsConfig.getHost("10003", filePath, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String host) {
                                    List<String> paths = new ArrayList<>();
                                    paths.add(host);
                                    try {
                                        AnnotContentModel curModel = new AnnotContentModel();
                                        curModel.id = type.getId();
                                        curModel.PageNum = type.getExPage();
                                        curModel.title = type.getTitle();
                                        curModel.fromCollection = false;

                                        PEPPhotoActivity.launchDynamic(fragmentActivity, bookId, (ArrayList<String>) paths, isFirst, isLast);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });


                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });


            } else if (lower.endsWith(".pdf")) {//pdf

                if (!NetworkUtils.isConnected(fragmentActivity)) {
                    PEPToast.show(fragmentActivity, "网络异常，请检查网络");
                    return;
                }
                NetConfig.Holder.INSTANCE.create(TextbookApi.class).getResourceInfo(type.getId()).enqueue(new Callback<OnlineResFileModel>() {
                    @Override
                    public void onResponse(Call<OnlineResFileModel> call, Response<OnlineResFileModel> response) {
                        OnlineResFileModel onlineResFileModel = response.body();
                        if (onlineResFileModel == null) {
                            PEPToast.show(fragmentActivity, "资源获取失败");
                            return;
                        }

                        int code = onlineResFileModel._APP_RESULT_OPT_CODE;

                        if ((110 == code)) {//成功
                            OnlineResFileModel.ResInfoBean resInfo = onlineResFileModel.res_info;

                            String filePath = resInfo.file_path_d;

                            HostsConfig.getHost("10003", filePath, new HostsConfig.OnHostUrlListener() {
                                @Override
                                public void onUrl(String host) {
                                    // PDF opens by URL in PdfResActivity, marked with isDynamic,
                                    // isFirst and isLast.
                                    Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                                    intent.putExtra("url", host);
                                    intent.putExtra("bookId", bookId);
                                    intent.putExtra("title", type.getTitle());
                                    intent.putExtra("page", type.getExPage());
                                    intent.putExtra("resId", type.getId());
                                    intent.putExtra("fromCollection", false);
                                    intent.putExtra("isDynamic", true);
                                    intent.putExtra("isFirst",isFirst);
                                    intent.putExtra("isLast",isLast);


                                    fragmentActivity.startActivity(intent);
                                }
                            });




                        } else {
                            PEPToast.show(fragmentActivity, "资源获取失败CODE:" + code);
                        }
                    }

                    @Override
                    public void onFailure(Call<OnlineResFileModel> call, Throwable t) {
                        PEPToast.show(fragmentActivity, "资源获取失败CODE:-1");
                    }
                });
            }
        }
    }
}
