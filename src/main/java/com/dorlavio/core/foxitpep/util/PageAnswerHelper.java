/*
 * Handles the answer side of textbook PDF pages. It turns a click on a question annotation into
 * selection images, drawn lines, pop-up menus, or drawing and note dialogs; it grades groups and
 * keeps the answers in the in-memory answerList. Each question's parts come from the book database
 * by group id, and a part's annotArea code (1001, 2001, 2002, 3001, 3002) decides which PDF
 * annotation or form field it maps to. getAnnot finds an annotation through the JSON stored in its
 * content. addAnswerResult merges new answers into answerList by topic type, and the judge, reveal
 * and clear methods read that list. loadPageAnswerResult rebuilds answers from the local JSON when
 * a book opens, saveAnswerResult writes and uploads the JSON, FDF and answer files, and
 * pageAnswerSync downloads newer remote copies, counting finished downloads in static fields
 * before it fires its callback.
 */
package com.dorlavio.core.foxitpep.util;

import reader.callback.AnnotContentListener;
import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import lib.common.base.net.client.RetrofitClient;
import app.util.ThreadPools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.BorderInfo;
import com.zaltero.sdk.pdf.annots.DefaultAppearance;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.sdk.pdf.annots.Line;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.sdk.pdf.annots.RichTextStyle;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.sdk.pdf.annots.Widget;
import com.zaltero.sdk.pdf.interform.Field;
import com.zaltero.sdk.pdf.interform.Form;
import com.zaltero.uiextensions.FillingEvent;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PdfResActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.AnswerPhotoFragment;
import com.dorlavio.core.foxitpep.fragment.DrawFragment;
import com.dorlavio.core.foxitpep.fragment.NoteDialog;
import com.dorlavio.core.foxitpep.model.AccessTokenModel;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.AnswerBookModel;
import com.dorlavio.core.foxitpep.model.AnswerResult;
import com.dorlavio.core.foxitpep.model.BookRestartEvent;
import com.dorlavio.core.foxitpep.model.DeviceDataMapModel;
import com.dorlavio.core.foxitpep.model.FdfModel;
import com.dorlavio.core.foxitpep.model.FormDrawEvent;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.MyTextStyle;
import com.dorlavio.core.foxitpep.view.PEPEmbeddedResView;
import com.dorlavio.core.foxitpep.view.PEPZalteroView;
import com.dorlavio.core.foxitpep.view.PopupManagerAnswer;
import com.dorlavio.core.foxitpep.view.TiankongViewGroup;
import com.dorlavio.core.uibase.PEPToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;

public class PageAnswerHelper {

    /**
     * The reader view. setModify is called on it before each answer change, and showLoading,
     * exportFdf, hintLoading and closeBook frame the save in saveAnswerResult and saveAndUpload.
     */
    public PEPZalteroView pepZalteroView;
    public FragmentActivity fragmentActivity;
    /**
     * Answers of this book session. Most types keep one AnswerResult per topic, line questions
     * keep one per drawn pair, and type 2 keeps one per picked option. It is null until
     * loadPageAnswerResult reads the local JSON or addAnswerResult creates it, and saveAndUpload
     * sets it back to null at its end.
     */
    public List<AnswerResult> answerList;
    public PDFViewCtrl pdfViewCtrl;
    /**
     * First end of a line being drawn on a type 30 question. The first click on an option sets it,
     * and the second click reads and clears it. A click on any other kind of annotation also
     * clears it.
     */
    public Annot mSelectAnot;
    /**
     * Used for page-index mapping, numbered resource bitmaps, and file reading and writing. A few
     * methods build a fresh PEPPdfUtils instead of using this one.
     */
    public PEPPdfUtils pepPdfUtils;
    public String bookId;
    /**
     * Parent layout passed to every answer popup shown through PopupManagerAnswer.
     */
    public RelativeLayout llZalteroGroup;
    public Book book;
    public UIExtensionsManager uiExtensionsManager;
    /**
     * Draws fill-in results on the page. showSelectResult hides its results on a clear, and
     * loadPageAnswerResult hands it answerList.
     */
    public TiankongViewGroup tiankongView;
    /**
     * Scratch field that getChooseBitmap writes and returns. The other methods use their own local
     * bitmaps.
     */
    public Bitmap bitmap;
    /**
     * True once showLineAnswer has drawn a red reveal line. deleteLineAnswer scans the document
     * only while this is true and resets it after a full scan.
     */
    public boolean lineAnswerIsShow = false;
    /**
     * Sync counters shared by all instances; pageAnswerSync resets them, keeping one placeholder
     * count in downLoadSize until every file is queued.
     */
    public static int downLoadSize;
    /**
     * Changed only under the PageAnswerHelper class lock, in pageAnswerSync and
     * countDownloadFinished.
     */
    public static int finishSize;
    /**
     * Shows the correct options of choice questions. clearGrpAnswer is called on it before a new
     * choice click in the group.
     */
    public PEPEmbeddedResView mPEPEmbeddedResView;
    /**
     * Content marker of the red reveal lines drawn by showLineAnswer; deleteLineAnswer removes
     * every annotation whose content contains it. User lines hold the idX pair plus an
     * "android---" suffix instead, which does not contain this marker, so those lines survive the
     * cleanup.
     */
    public static final String LINE_ANSWER_TAG = "answer result android---";


    public PageAnswerHelper(PEPZalteroView pepZalteroView, FragmentActivity fragmentActivity,
                            PDFViewCtrl pdfViewCtrl, PEPPdfUtils pepPdfUtils,
                            String bookId, RelativeLayout llZalteroGroup,
                            Book book, UIExtensionsManager uiExtensionsManager,
                            TiankongViewGroup tiankongView, PEPEmbeddedResView mPEPEmbeddedResView) {
        // The constructor only stores its collaborators. answerList stays null until
        // loadPageAnswerResult or the first addAnswerResult fills it.
        this.pepZalteroView = pepZalteroView;
        this.fragmentActivity = fragmentActivity;
        this.pdfViewCtrl = pdfViewCtrl;
        this.pepPdfUtils = pepPdfUtils;
        this.bookId = bookId;
        this.llZalteroGroup = llZalteroGroup;
        this.book = book;
        this.uiExtensionsManager = uiExtensionsManager;
        this.tiankongView = tiankongView;
        this.mPEPEmbeddedResView = mPEPEmbeddedResView;
    }

    /**
     * 页面交互点击
     *
     * @param annotContentModel
     * @param annot
     * @param onAnnotListener
     */
    public void pageAnswerAnnotClick(final AnnotContentModel annotContentModel,
                                     final Annot annot,
                                     AnnotContentListener onAnnotListener) {
        // Dispatches a click first by Topic.type and then by Topic.annot_area. Menu choices are
        // handled later, by a listener set on the shared PopupManagerAnswer instance. Every branch
        // needs the clicked topic's own database row, for answerType among other fields, so a
        // missing row ends the click with a toast.
        Answer answersById = PepApp.getBookDataBase().getAnswerDao().getAnswersById(annotContentModel.Topic.idX);

        if (null == answersById) {
            PEPToast.show(fragmentActivity, "获取页面作答数据失败");
            return;
        }

        //连线题
        if (30 == annotContentModel.Topic.type) {
            // Type 30 line question, option area 2001. The first click stores the option in
            // mSelectAnot; the second click draws a line from that option to the clicked one.
            // Example: clicking A and then B gives a line whose content is "A---Bandroid---" (idX
            // values) and a stored result whose answerText is "A---B".
            if (2001 == annotContentModel.Topic.annot_area) {

                // Clears the group's result marks before any line change, so a right or wrong mark
                // from an earlier judgment does not stay on screen.
                showSelectResult(annotContentModel.Topic.grp_id, true, true);

                if (null != mSelectAnot) {
                    try {
                        PDFPage page = pdfViewCtrl.getDoc().getPage(annot.getPage().getIndex());

                        // The line annotation is created before the checks below, with a
                        // placeholder rect. Each path that rejects the pair removes it again, and
                        // the real geometry comes from setStartPoint and setEndPoint.
                        Annot addAnnot = page.addAnnot(Annot.e_Line, new com.zaltero.sdk.common.fxcrt.RectF(0, 1, 0, 1));
                        Line line = new Line(addAnnot);
                        line.setFlags(Annot.e_FlagLocked);
                        line.setBorderColor(fragmentActivity.getResources().getColor(R.color.black_color));

                        Answer answersById1 = PepApp.getBookDataBase().getAnswerDao().getAnswersById(annotContentModel.Topic.idX);

                        String content = mSelectAnot.getContent();
                        Gson gson = new Gson();
                        // The previous click's content JSON supplies its Topic, whose idX is the
                        // other end of the line.
                        AnnotContentModel annotContentModel1 = gson.fromJson(content, AnnotContentModel.class);

                        // A line between these two options already on this page, in either order
                        // and with or without the suffix, ends the click and drops the selection.
                        // This way a pair is never drawn twice.
                        boolean exit = checkLineExits(pdfViewCtrl, annotContentModel, annotContentModel1, annot.getPage().getIndex());

                        if (exit) {
                            mSelectAnot = null;
                            page.removeAnnot(addAnnot);
                            return;
                        }

                        // If either end has no database row, the placeholder line is removed and
                        // nothing is recorded.
                        Answer answersById2 = PepApp.getBookDataBase().getAnswerDao().getAnswersById(annotContentModel1.Topic.idX);
                        if (null == answersById1
                                || null == answersById2) {
                            page.removeAnnot(addAnnot);
                            return;
                        }

                        // Two options with the same annotLinegroup cannot be joined. The
                        // placeholder is removed, and the newest click becomes the first end of
                        // the next line.
                        if (answersById1.annotLinegroup.equals(answersById2.annotLinegroup)) {
                            page.removeAnnot(addAnnot);
                            mSelectAnot = annot;
                        } else {
                            // The anchor comes from annotPos: the text after the first ';' is
                            // split on commas, and its first two values are the x and y. Example:
                            // "10,20,30,40;25,35" gives the point (25, 35). Without a ';', indexOf
                            // returns -1 and the whole string is split, so its first two values
                            // are used.
                            String substring = answersById1.annotPos.substring(answersById1.annotPos.indexOf(";") + 1);
                            String[] split1 = substring.split(",");

                            line.setStartPoint(new PointF(Float.parseFloat(split1[0]), Float.parseFloat(split1[1])));

                            substring = answersById2.annotPos.substring(answersById2.annotPos.indexOf(";") + 1);

                            String[] split2 = substring.split(",");
                            line.setEndPoint(new PointF(Float.parseFloat(split2[0]), Float.parseFloat(split2[1])));

                            // The pair is written previous option first, then current option. The
                            // "android---" suffix is what checkLineExits matches and deleteLine
                            // strips, and it keeps these user lines apart from the red reveal
                            // lines.
                            String exchange_idXs = annotContentModel1.Topic.idX + "---" + annotContentModel.Topic.idX;
                            line.setContent(exchange_idXs + "android---");
                            // Unique id and title are both the current time in milliseconds as
                            // text.
                            line.setUniqueID(System.currentTimeMillis() + "");
                            line.setTitle(System.currentTimeMillis() + "");

                            // The appearance is rebuilt from the new points and colour, then
                            // reFresh repaints the visible page and the document is marked as
                            // changed.
                            line.resetAppearanceStream();

                            reFresh();

                            pepZalteroView.setModify();

                            mSelectAnot = null;

                            // The result's page is the real book page from getRealPage, not the
                            // PDF index, and its answerText is the id pair. addAnswerResult
                            // replaces an earlier entry for the same pair in either order.
                            AnswerResult answerResult2 = getAnswerResult(pepPdfUtils.getRealPage(book, annot.getPage().getIndex()),
                                    annotContentModel, bookId, exchange_idXs,
                                    answersById.answerType);

                            //判断连线结果对错 relation_id
                            if (null != annotContentModel.Topic.relation_id
                                    && annotContentModel.Topic.relation_id.contains(annotContentModel1.Topic.idX)) {
                                // lineIsRight is 1 when the current option's relation_id text
                                // contains the previous option's idX. This is a substring test on
                                // the whole relation_id string, not a split on commas.
                                answerResult2.lineIsRight = 1;
                            } else {
                                answerResult2.lineIsRight = 0;
                            }

                            addAnswerResult(answerResult2);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure, such as an annotPos with fewer than two numbers or content
                        // that does not parse, drops the selection so the next click starts a new
                        // line.
                        mSelectAnot = null;
                    }
                } else {
                    // First end of a new line. Nothing is drawn until the second click.
                    mSelectAnot = annot;
                }
            } else if (1001 == annotContentModel.Topic.annot_area) {
                // Area 1001 of a line question opens the menu. Any pending first end is dropped,
                // and the red reveal lines from an earlier 查答案 are removed before the menu opens.
                if (null != mSelectAnot) {
                    mSelectAnot = null;
                }

                //删除连线
                deleteLineAnswer();

                // The listener matches menu entries by their text rather than by position, because
                // either entry may be absent.
                final ArrayList<String> data = new ArrayList<>();

                //是否显示提交评判
                if (lxIsShowJudgeBtn(annotContentModel.Topic.grp_id)) {
                    data.add("提交评判");
                }

                if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                    data.add("查答案");
                }

                // With no entries, the popup still opens when PepApp.isExamine is set.
                if (data.size() == 0) {
                    //非审核模式下没有按钮则不弹窗
                    if (!PepApp.isExamine) {
                        return;
                    }
                }

                // showPop runs before setOnItemClickListener. The listener is stored on the shared
                // PopupManagerAnswer instance, so it replaces whichever listener the previous menu
                // set.
                PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                        bookId, llZalteroGroup,
                        pdfViewCtrl,
                        annot,
                        data, annotContentModel);

                PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        try {
                            String item = data.get(postion);

                            if ("提交评判".equals(item)) {
                                //判断对错
                                List<Answer> listGrp = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(annotContentModel.Topic.grp_id);
                                List<Answer> answersList = PepApp.getBookDataBase().getAnswerDao().getAnswersAeras(annotContentModel.Topic.grp_id, 2001);

                                int reslutSize = getResultSize(annotContentModel.Topic.grp_id);
                                int relationSize = getRelationSize(answersList);

                                // The number of stored results in the group, doubled, must equal
                                // the total relation count of its options. Example: options A (ex2
                                // "B"), B (ex2 "A"), C (ex2 "D") and D (ex2 "C") give a relation
                                // count of 4, so exactly 2 results must be stored. Any other count
                                // shows the wrong mark without checking the pairs.
                                if ((reslutSize * 2) != relationSize) {
                                    //个数不匹配
                                    showSelectResult(annotContentModel.Topic.grp_id, false, false);
                                    Log.d("TAG", "onItemClick: 答案个数不对" + reslutSize + "-----" + relationSize);
                                } else {
                                    if (null != listGrp
                                            && listGrp.size() > 0) {
                                        for (int i = 0; i < listGrp.size(); i++) {
                                            Answer answer = listGrp.get(i);
                                            // Each option must have a stored line to every id in
                                            // its ex2, in either order, as checked by
                                            // containsThisNew. The first option that fails shows
                                            // the wrong mark and ends the check. An option whose
                                            // annotation cannot be found or read is skipped by the
                                            // catch below.
                                            if ("2001".equals(answer.annotArea)) {
                                                try {
                                                    Annot annot = getAnnot(pdfViewCtrl, answer.id, answer.page, book);
                                                    String contents = annot.getContent();
                                                    Gson gson = new Gson();
                                                    // This local annotContentModel shadows the clicked
                                                    // one. Both belong to the same group, so the grp_id
                                                    // passed to showSelectResult is the same.
                                                    AnnotContentModel annotContentModel = gson.fromJson(contents, AnnotContentModel.class);
                                                    String relation_id = answer.ex2;
                                                    Log.d("TAG", "onItemClick: " + answer.id + " : " + relation_id);
                                                    boolean containsThis = containsThisNew(annotContentModel.Topic.idX, relation_id);
                                                    if (!containsThis) {
                                                        //答案不正确
                                                        Log.d("TAG", "onItemClick: 答案错误");
                                                        showSelectResult(annotContentModel.Topic.grp_id, false, false);
                                                        return;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Reached only when every readable option passed. An empty
                                        // listGrp shows no mark at all.
                                        showSelectResult(annotContentModel.Topic.grp_id, true, false);
                                        Log.d("TAG", "onItemClick: 答案正确");
                                    }
                                }
                            } else if ("查答案".equals(item)) {
                                //清空之前
                                showSelectResult(annotContentModel.Topic.grp_id, true, true);

                                // For each option, every related option from ex2 gets a red line
                                // from showLineAnswer. linelist records both orders of each pair,
                                // so a pair met again from its other end is skipped. Example: A
                                // with ex2 "B,C" draws A-B and A-C; C with ex2 "A,D" then skips A
                                // and draws only C-D.
                                List<Answer> listGrp = PepApp.getBookDataBase().getAnswerDao()
                                        .getAnswersAeras(annotContentModel.Topic.grp_id, 2001);

                                //获取相关联的结果展示
                                ArrayList<String> linelist = new ArrayList<>();
                                for (int i = 0; i < listGrp.size(); i++) {
                                    Answer answer = listGrp.get(i);
                                    String relation_id = answer.ex2;
                                    try {
                                        if (relation_id.contains(",")) {
                                            String[] relationIds = relation_id.split(",");
                                            for (int j = 0; j < relationIds.length; j++) {
                                                Answer answersByid = PepApp.getBookDataBase()
                                                        .getAnswerDao().getAnswersById(relationIds[j]);

                                                if (linelist.contains(answer.id + "-" + answersByid.id)
                                                        || linelist.contains(answersByid.id + "-" + answer.id)) {
                                                    continue;
                                                }

                                                showLineAnswer(linelist, answer, answersByid, annot);
                                            }
                                        } else {
                                            if (linelist.contains(answer.id + "-" + answer.annotRelateId)
                                                    || linelist.contains(answer.annotRelateId + "-" + answer.id)) {
                                                continue;
                                            }

                                            Answer answersByid = PepApp.getBookDataBase()
                                                    .getAnswerDao().getAnswersById(relation_id);
                                            showLineAnswer(linelist, answer, answersByid, annot);
                                        }
                                    } catch (PDFException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // Any other area of a line question, and any click on a question of another type
                // below, drops a pending first end.
                if (null != mSelectAnot) {
                    mSelectAnot = null;
                }
            }
        } else {
            if (null != mSelectAnot) {
                mSelectAnot = null;
            }
        }

        //选择题
        if (1 == annotContentModel.Topic.type) {
            // Type 1 choice. The revealed correct options of the group are cleared first.
            // pageIndex is the PDF index of Topic.page and is used for the 3001 answer form.
            mPEPEmbeddedResView.clearGrpAnswer(annotContentModel.Topic.grp_id);
            int pageIndex = new PEPPdfUtils().getPageIndex(book, String.valueOf(annotContentModel.Topic.page));
            if (1001 == annotContentModel.Topic.annot_area) {
                // Area 1001 hides the group's 3001 answer form and opens the judge and answer menu
                // of checkChooseAnswer.
                showOrHideForm(pdfViewCtrl, annotContentModel.Topic.grp_id, "3001", false, pageIndex);

                checkChooseAnswer(annotContentModel, annot);
            } else if (2001 == annotContentModel.Topic.annot_area) {
                try {
                    showOrHideForm(pdfViewCtrl, annotContentModel.Topic.grp_id, "3001", false, pageIndex);

                    //清空之前所有选项
                    editScreenImageChoiceQuestion(fragmentActivity, pdfViewCtrl, annotContentModel.Topic.grp_id, book);

                    // Single choice. Every 2001 option of the group is first reset to the blank
                    // image. Then the clicked option's content gets temp "T" and every other
                    // option's content gets "F", so exactly one option is selected in the stored
                    // content.
                    List<Answer> list = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(annotContentModel.Topic.grp_id);

                    if (null == list
                            || list.size() <= 0) {
                    } else {

                        //清空结果标识
                        showSelectResult(annotContentModel.Topic.grp_id, true, true);

                        for (int i = 0; i < list.size(); i++) {
                            Answer answer = list.get(i);

                            if ("2001".equals(answer.annotArea)) {
                                Annot annot1 = getAnnot(pdfViewCtrl, answer.id, answer.page, book);
                                String content = annot1.getContent();
                                Gson gson = new Gson();
                                AnnotContentModel annotContentModel1 = gson.fromJson(content, AnnotContentModel.class);

                                // temp lives inside each annotation's content JSON, where
                                // checkChooseAnswer and loadPageAnswerResult read it back.
                                if (annotContentModel.Topic.idX.equals(answer.id)) {
                                    //选中状态
                                    annotContentModel1.temp = "T";
                                } else {
                                    annotContentModel1.temp = "F";
                                }

                                // setModify is called before the content change, as on every
                                // answer path of this method.
                                pepZalteroView.setModify();
                                annot1.setContent(gson.toJson(annotContentModel1));
                            }
                        }
                    }

                    //注释显示图片发生改变
                    setChooseScreenImage(annot, true, answersById.answerType);

                    // answerText is "T". For type 1, addAnswerResult drops the group's other 2001
                    // results, so the list keeps one choice per group. Example: picking B after A
                    // leaves only B's result.
                    AnswerResult answerResult = getAnswerResult(pepPdfUtils.getRealPage(book, annot.getPage().getIndex()),
                            annotContentModel, bookId, "T",
                            answersById.answerType);
                    addAnswerResult(answerResult);
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }
        } else if (2 == annotContentModel.Topic.type) {
            // Type 2, where several options may be picked. Each click toggles only the clicked
            // option.
            mPEPEmbeddedResView.clearGrpAnswer(annotContentModel.Topic.grp_id);
            if (1001 == annotContentModel.Topic.annot_area) {
                checkChooseAnswer(annotContentModel, annot);
            } else if (2001 == annotContentModel.Topic.annot_area) {

                try {
                    // The answer form is hidden on the page of Topic.page, as in type 1.
                    int pageIndex = new PEPPdfUtils().getPageIndex(book, String.valueOf(annotContentModel.Topic.page));
                    showOrHideForm(pdfViewCtrl, annotContentModel.Topic.grp_id, "3001", false, pageIndex);

                    List<Answer> list = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(annotContentModel.Topic.grp_id);

                    if (null == list
                            || list.size() <= 0) {
                    } else {
                        //清空结果标识
                        showSelectResult(annotContentModel.Topic.grp_id, true, true);

                        Annot annot1 = annot;
                        String content = annot1.getContent();
                        Gson gson = new Gson();
                        AnnotContentModel annotContentModel1 = gson.fromJson(content, AnnotContentModel.class);

                        // A temp that is null, empty or "F" becomes "T" and shows the selected
                        // image. A temp of "T" becomes "F" and goes back to the blank image
                        // through setChooseScreenImage(false).
                        if (null == annotContentModel1.temp
                                || "".equals(annotContentModel1.temp)
                                || "F".equals(annotContentModel1.temp)) {
                            //选中状态
                            annotContentModel1.temp = "T";
                            //注释显示图片发生改变
                            setChooseScreenImage(annot, true, answersById.answerType);
                        } else {
                            annotContentModel1.temp = "F";
                            //注释显示图片发生改变
                            setChooseScreenImage(annot, false, answersById.answerType);
                        }
                        pepZalteroView.setModify();
                        annot1.setContent(gson.toJson(annotContentModel1));

                        // The result carries the new temp, but addAnswerResult treats type 2 as a
                        // toggle. If an entry for this topic is already listed, it is removed and
                        // nothing is added. Example: the first click adds B with "T"; the second
                        // click removes B's entry, so only picked options stay listed.
                        AnswerResult answerResult1 = getAnswerResult(pepPdfUtils.getRealPage(book, annot1.getPage().getIndex()),
                                annotContentModel, bookId,
                                annotContentModel1.temp,
                                answersById.answerType);

                        addAnswerResult(answerResult1);
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }
        } else if (3 == annotContentModel.Topic.type) {
            // Type 3, area 1001. Position 0 is always 提交评判, which grades the group through
            // editScreenImageTureOrFalse. Position 1 exists only when a 3001 answer row exists,
            // and it reveals the answer.
            if (1001 == annotContentModel.Topic.annot_area) {
                final ArrayList<String> data = new ArrayList<>();
                data.add("提交评判");

                if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                    data.add("查答案");
                }

                PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                        bookId, llZalteroGroup,
                        pdfViewCtrl,
                        annot,
                        data, annotContentModel);

                PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        try {
                            // Positions are used directly here because 提交评判 is always first in
                            // data.
                            if (postion == 0) {
                                editScreenImageTureOrFalse(annotContentModel.Topic.grp_id, false);
                            } else if (1 == postion) {
                                //查看答案
                                showAnswerPhotoForm(annotContentModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (2001 == annotContentModel.Topic.annot_area) {
                // Area 2001 offers two labels taken from answerType split on commas; for example
                // "是,否" gives 是 and 否. With fewer than two parts, the 对号 and 错号 pair is used. A
                // null answerType throws inside the try and leaves the menu empty.
                final ArrayList<String> data = new ArrayList<>();
                try {
                    String answerType = answersById.answerType;
                    String[] split = answerType.split(",");
                    if (split.length > 1) {
                        data.add(split[0]);
                        data.add(split[1]);
                    } else {
                        data.add("对号");
                        data.add("错号");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                        bookId, llZalteroGroup,
                        pdfViewCtrl,
                        annot,
                        data, annotContentModel);

                PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        try {
                            // Resets the related mark of every option in the group to the blank
                            // image before the new choice.
                            editScreenImageTureOrFalse(annotContentModel.Topic.grp_id, true);

                            Bitmap bitmap = null;
                            Gson gson = new Gson();
                            // Position 0 stores temp "T" and position 1 stores "F". getBitmap
                            // picks the label's own drawable and uses the T or F value only for
                            // labels it does not know.
                            if (postion == 0) {
                                annotContentModel.temp = "T";

                                bitmap = getBitmap(data.get(postion), "T");
                            } else {
                                annotContentModel.temp = "F";

                                bitmap = getBitmap(data.get(postion), "F");
                            }

                            annot.setContent(gson.toJson(annotContentModel));
                            Image image = new Image();
                            image.addFrame(bitmap);
                            // The cast requires this area's annotation to be a Screen, since its
                            // image is replaced.
                            Screen screen = (Screen) annot;
                            screen.setImage(image, 0, 0);
                            annot.resetAppearanceStream();
                            refreshAnnot(pdfViewCtrl, annot);

                            // answerText is the T or F temp and answerType is the chosen label.
                            // loadPageAnswerResult passes them back to getBitmap label first to
                            // rebuild the same picture.
                            AnswerResult answerResult1 = getAnswerResult(pepPdfUtils.getRealPage(book, annot.getPage().getIndex())
                                    , annotContentModel, bookId,
                                    annotContentModel.temp,
                                    data.get(postion));

                            pepZalteroView.setModify();
                            addAnswerResult(answerResult1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (34 == annotContentModel.Topic.type) {
            //书写题
            if (1001 == annotContentModel.Topic.annot_area) {
                // Writing question, type 34, area 1001. The menu can only hold 查答案, and it opens
                // only when a 3001 answer exists or PepApp.isExamine is set.
                final ArrayList<String> data = new ArrayList<>();
                if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                    data.add("查答案");
                }

                if (data.size() == 0) {
                    //非审核模式下没有按钮则不弹窗
                    if (!PepApp.isExamine) {
                        return;
                    }
                }

                PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                        bookId, llZalteroGroup,
                        pdfViewCtrl,
                        annot,
                        data, annotContentModel);

                PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        if (postion == 0) {
                            //查看答案
                            showAnswerPhotoForm(annotContentModel);
                        }
                    }
                });

            } else {
                // Any other area opens DrawFragment over the topic's own annot_pos, read as
                // "left,top,right,bottom". The page is Topic.page as stored, unlike the fill-in
                // paths, which use the annotation's PDF index.
                pepZalteroView.setModify();
                FormDrawModel formDrawModel = new FormDrawModel();
                formDrawModel.name = annotContentModel.Topic.idX;
                formDrawModel.bookId = bookId;
                formDrawModel.page = (annotContentModel.Topic.page);

                try {
                    String annotPos = annotContentModel.Topic.annot_pos;
                    String[] split = annotPos.split(",");

                    formDrawModel.left = Float.parseFloat(split[0]);
                    formDrawModel.top = Float.parseFloat(split[1]);
                    formDrawModel.right = Float.parseFloat(split[2]);
                    formDrawModel.bottom = Float.parseFloat(split[3]);

                    //按作答类型选择书写框样式
                    DrawFragment drawFragment = new DrawFragment();
                    // The DrawFragment mode follows answerType: EN, RI or PY each pick their own
                    // mode, and anything else gets 10002. A null, short or non-numeric annot_pos
                    // ends in the catch with a toast.
                    if ("EN".equals(answersById.answerType)) {
                        drawFragment.setData(formDrawModel, 10003);
                    } else if ("RI".equals(answersById.answerType)) {
                        drawFragment.setData(formDrawModel, 10005);
                    } else if ("PY".equals(answersById.answerType)) {
                        drawFragment.setData(formDrawModel, 10006);
                    } else {
                        drawFragment.setData(formDrawModel, 10002);
                    }

                    drawFragment.show(fragmentActivity.getSupportFragmentManager(), "DrawFragment");
                } catch (Exception e) {
                    PEPToast.show(fragmentActivity, "书写题获取位置信息失败");
                    e.printStackTrace();
                }
            }
        } else if (5 == annotContentModel.Topic.type) {
            // Type 5, area 1001. 开始作答 is always present, so the empty check below never returns.
            // The group's marks are cleared and its 3001 form is hidden before the menu opens.
            if (1001 == annotContentModel.Topic.annot_area) {
                //作答状态
                final ArrayList<String> data = new ArrayList<>();
                data.add("开始作答");


                if (lxIsShowJudgeBtn(annotContentModel.Topic.grp_id)) {
                    data.add("提交评判");
                }

                if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                    data.add("查答案");
                }

                if (data.size() == 0) {
                    return;
                }


                //显示清空的结果标识
                showSelectResult(annotContentModel.Topic.grp_id, false, true);

                //表单是不可编辑的
                try {
                    showOrHideForm(pdfViewCtrl, annotContentModel.Topic.grp_id, "3001", false, annot.getPage().getIndex());
                } catch (PDFException e) {
                    e.printStackTrace();
                }

                PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                        bookId, llZalteroGroup,
                        pdfViewCtrl,
                        annot,
                        data, annotContentModel);

                PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        try {
                            // Entries are matched by text, because 提交评判 and 查答案 may each be
                            // absent.
                            String answerType = data.get(postion);
                            if ("开始作答".equals(answerType)) {
                                try {
                                    pepZalteroView.setModify();
                                    //1 隐藏答案表单
                                    showOrHideForm(pdfViewCtrl, annotContentModel.Topic.grp_id, "3001", false, annot.getPage().getIndex());

                                    //2 显示填空区域
                                    showTiankong(pdfViewCtrl,
                                            annotContentModel.Topic.grp_id,
                                            "2002",
                                            annot.getPage().getIndex());
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            } else if ("查答案".equals(answerType)) {
                                //查看答案
                                showAnswerPhotoForm(annotContentModel);
                            } else if ("提交评判".equals(answerType)) {
                                // 提交评判 needs at least one stored result in the group.
                                // checkTianKongAnswer then compares every stored result of the
                                // group with its related answer text, and the result picks the
                                // mark.
                                if (checkHasAnswer(annotContentModel)) {
                                    boolean hasRight = checkTianKongAnswer(annotContentModel);
                                    //显示评判结果
                                    showSelectResult(annotContentModel.Topic.grp_id, hasRight, false);
                                } else {
                                    PEPToast.show(fragmentActivity, "请先作答再提交评判");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (2002 == annotContentModel.Topic.annot_area) {
                //填空
                DrawFragment drawFragment = new DrawFragment();
                // Area 2002 opens DrawFragment over the clicked blank's own rectangle. The blank's
                // id is its name, and the starting value is empty. The third argument is passed
                // only when the group has an EmbedText 3001 answer.
                Answer answersById1 = PepApp.getBookDataBase().getAnswerDao().getAnswersById(annotContentModel.Topic.idX);
                try {
                    RectF rect = annot.getRect();
                    float top = rect.getTop();
                    float right = rect.getRight();
                    float bottom = rect.getBottom();
                    float left = rect.getLeft();

                    FormDrawModel formDrawModel = new FormDrawModel();
                    formDrawModel.bookId = bookId;
                    // Clears the group marks. A missing database row throws here, and the catch
                    // skips the dialog.
                    showSelectResult(answersById1.grpId, false, true);
                    formDrawModel.name = answersById1.id;
                    formDrawModel.value = "";
                    formDrawModel.top = top;
                    formDrawModel.bottom = bottom;
                    formDrawModel.left = left;
                    formDrawModel.right = right;
                    // The page is the annotation's PDF index, not the book page.
                    formDrawModel.page = annot.getPage().getIndex();

                    if (isShowJudgeBtn(answersById1.grpId)) {
                        drawFragment.setData(formDrawModel, 10004, true);
                    } else {
                        drawFragment.setData(formDrawModel, 10004);
                    }

                    drawFragment.show(fragmentActivity.getSupportFragmentManager(), "AnswerPhotoFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (4 == annotContentModel.Topic.type) {
            // Type 4 works like type 5 but has no 开始作答, so its menu can be empty, and an empty
            // menu opens only in examine mode.
            if (1001 == annotContentModel.Topic.annot_area) {
                //作答状态
                final ArrayList<String> data = new ArrayList<>();
                if (lxIsShowJudgeBtn(annotContentModel.Topic.grp_id)) {
                    data.add("提交评判");
                }
                if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                    data.add("查答案");
                }

                if (data.size() == 0) {
                    //非审核模式下没有按钮则不弹窗
                    if (!PepApp.isExamine) {
                        return;
                    }
                }

                //显示清空的结果标识
                showSelectResult(annotContentModel.Topic.grp_id, false, true);

                //表单是不可编辑的
                try {
                    showOrHideForm(pdfViewCtrl, annotContentModel.Topic.grp_id, "3001", false, annot.getPage().getIndex());
                } catch (PDFException e) {
                    e.printStackTrace();
                }

                PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                        bookId, llZalteroGroup,
                        pdfViewCtrl,
                        annot,
                        data, annotContentModel);

                PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        try {
                            String answerType = data.get(postion);
                            if ("查答案".equals(answerType)) {
                                //查看答案
                                showAnswerPhotoForm(annotContentModel);
                            } else if ("提交评判".equals(answerType)) {
                                if (checkHasAnswer(annotContentModel)) {
                                    boolean hasRight = checkTianKongAnswer(annotContentModel);
                                    //显示评判结果
                                    showSelectResult(annotContentModel.Topic.grp_id, hasRight, false);
                                } else {
                                    PEPToast.show(fragmentActivity, "请先作答再提交评判");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (2002 == annotContentModel.Topic.annot_area) {
                //填空
                DrawFragment drawFragment = new DrawFragment();
                // Same blank dialog as the type 5 area 2002 path: the clicked annotation's
                // rectangle and PDF page, mode 10004, and the judge flag from isShowJudgeBtn.
                Answer answersById1 = PepApp.getBookDataBase().getAnswerDao().getAnswersById(annotContentModel.Topic.idX);
                try {
                    RectF rect = annot.getRect();
                    float top = rect.getTop();
                    float right = rect.getRight();
                    float bottom = rect.getBottom();
                    float left = rect.getLeft();

                    FormDrawModel formDrawModel = new FormDrawModel();
                    formDrawModel.bookId = bookId;
                    showSelectResult(answersById1.grpId, false, true);
                    formDrawModel.name = answersById1.id;
                    formDrawModel.value = "";
                    formDrawModel.top = top;
                    formDrawModel.bottom = bottom;
                    formDrawModel.left = left;
                    formDrawModel.right = right;
                    formDrawModel.page = annot.getPage().getIndex();

                    if (isShowJudgeBtn(answersById1.grpId)) {
                        drawFragment.setData(formDrawModel, 10004, true);
                    } else {
                        drawFragment.setData(formDrawModel, 10004);
                    }

                    drawFragment.show(fragmentActivity.getSupportFragmentManager(), "AnswerPhotoFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (6 == annotContentModel.Topic.type) {
            //作答状态
            final ArrayList<String> data = new ArrayList<>();
            // Type 6 text answer. 开始作答 opens a NoteDialog. data always holds that entry, so the
            // empty check below never returns.
            data.add("开始作答");

            if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                data.add("查答案");
            }

            if (data.size() == 0) {
                return;
            }

            PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                    bookId, llZalteroGroup,
                    pdfViewCtrl,
                    annot,
                    data, annotContentModel);
            PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    try {
                        if (postion == 0) {
                            pepZalteroView.setModify();

                            // The file name comes from the local JSON's answerText for this topic,
                            // or is "<idX>.ptxt" when none is listed. The "_temp" copy is read in
                            // preference to the saved file, so edits made in this session reopen.
                            String s = getFileName(annotContentModel.Topic.idX);
                            if (TextUtils.isEmpty(s)) {
                                s = annotContentModel.Topic.idX + ".ptxt";
                            }
                            File file = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "_temp" + s);
                            String content = "";
                            if (file.exists()) {
                                content = pepPdfUtils.readFile(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "_temp" + s);
                            } else {
                                file = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + s);
                                if (file.exists()) {
                                    content = pepPdfUtils.readFile(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + s);
                                }
                            }

                            NoteDialog noteDialog = new NoteDialog();

                            // A missing or empty file opens the dialog without preset text.
                            if (null != content
                                    && !content.isEmpty()) {
                                noteDialog.setData(content, "", true);
                            }

                            noteDialog.show(fragmentActivity.getSupportFragmentManager(), "answer");

                            String finalS1 = s;
                            noteDialog.setOnAddNoteListener(new NoteDialog.OnAddNoteListener() {
                                @Override
                                public void onClick(String path, String desc, String content) {
                                    // A saved note is written only to the "_temp" file.
                                    // saveAndUpload later renames it over the final file, and
                                    // saveAnswerResult(false, ...) deletes it. The result's
                                    // answerText is the file name, and its page is Topic.page as
                                    // stored.
                                    pepPdfUtils.saveFile(desc, PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "_temp" + finalS1);
                                    AnswerResult answerResult = getAnswerResult(annotContentModel.Topic.page,
                                            annotContentModel,
                                            bookId,
                                            finalS1,
                                            null);
                                    addAnswerResult(answerResult);
                                }

                                @Override
                                public void onDelete() {
                                }
                            });
                        } else if (1 == postion) {
                            //查看答案
                            showAnswerPhotoForm(annotContentModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (25 == annotContentModel.Topic.type) {
            //绘图题
            //作答状态
            final ArrayList<String> data = new ArrayList<>();
            data.add("开始作答");

            if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
                data.add("查答案");
            }

            if (data.size() == 0) {
                return;
            }

            PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                    bookId, llZalteroGroup,
                    pdfViewCtrl,
                    annot,
                    data, annotContentModel);
            // Type 25 drawing. 开始作答 hands control to the listener, passing false when DetailType
            // is 100101 and true otherwise. No AnswerResult is recorded here.
            PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    try {
                        if (postion == 0) {
                            pepZalteroView.setModify();
                            if (null != onAnnotListener) {
                                if (100101 == annotContentModel.DetailType) {
                                    onAnnotListener.onDrawAnswer(false);
                                } else {
                                    onAnnotListener.onDrawAnswer(true);
                                }
                            }
                        } else if (1 == postion) {
                            //查看答案
                            showAnswerPhotoForm(annotContentModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showLineAnswer(ArrayList<String> linelist, Answer answer, Answer answersByid, Annot annot) throws PDFException {
        // Sets the flag first, so the next deleteLineAnswer scans the whole document for the lines
        // drawn here.
        lineAnswerIsShow = true;

        PDFPage page = pdfViewCtrl.getDoc().getPage(annot.getPage().getIndex());

        // Draws one red, locked, 5-wide reveal line between the anchors of two options, parsed the
        // same way as a user line: the text after the first ';' gives x and y.
        Annot addAnnot = page.addAnnot(Annot.e_Line, new com.zaltero.sdk.common.fxcrt.RectF(0, 1, 0, 1));
        Line dline = new Line(addAnnot);
        dline.setFlags(Annot.e_FlagLocked);
        BorderInfo borderInfo = new BorderInfo();
        borderInfo.setWidth(5.0f);
        dline.setBorderColor(Color.parseColor("#FFff0000"));
        dline.setBorderInfo(borderInfo);
        dline.setBorderColor(Color.parseColor("#FFff0000"));

        String substring = answer.annotPos.substring(answer.annotPos.indexOf(";") + 1);
        String[] split1 = substring.split(",");

        dline.setStartPoint(new PointF(Float.parseFloat(split1[0]), Float.parseFloat(split1[1])));

        substring = answersByid.annotPos.substring(answersByid.annotPos.indexOf(";") + 1);
        String[] split2 = substring.split(",");
        dline.setEndPoint(new PointF(Float.parseFloat(split2[0]), Float.parseFloat(split2[1])));

        // The content is LINE_ANSWER_TAG rather than an id pair, so checkLineExits never mistakes
        // a reveal line for a user answer, and deleteLineAnswer finds it by that marker.
        dline.setContent(LINE_ANSWER_TAG);
        // Id and title are the current time in milliseconds followed by "<first id>-<second id>".
        dline.setUniqueID(System.currentTimeMillis() + answer.id + "-" + answersByid.id);      //设置每个点线对应的id
        dline.setTitle(System.currentTimeMillis() + answer.id + "-" + answersByid.id);
        dline.resetAppearanceStream();

        // Both orders of the pair are recorded, so the caller skips the pair when it reaches it
        // again from the other option.
        linelist.add(answer.id + "-" + answersByid.id);
        linelist.add(answersByid.id + "-" + answer.id);

        reFresh();
    }

    /**
     * 根据答案数据生成作答结果
     *
     * @param answer
     * @param bookId
     * @param path
     * @param answerFlag
     * @param answerType
     * @return
     */
    public AnswerResult getAnswerResult(Answer answer,
                                        String bookId,
                                        String path,
                                        int answerFlag, String answerType) {
        // Builds a result from a database row. With answerFlag 0 the path is kept whole; any other
        // flag keeps only the text after the last '/', so "dir/sub/12.png" gives "12.png".
        // blankAnswerType is the flag as text, and pageAnswerSync, saveAndUpload and
        // loadPageAnswerResult test it against "1".
        AnswerResult answerResult1 = new AnswerResult();
        answerResult1.topicId = answer.id;
        answerResult1.topicGrpId = answer.grpId;
        answerResult1.topicType = answer.type;
        // page and annotArea are parsed from text. A non-numeric value throws
        // NumberFormatException to the caller.
        answerResult1.page = Integer.parseInt(answer.page);
        answerResult1.tbId = bookId;

        answerResult1.annotArea = Integer.parseInt(answer.annotArea);
        answerResult1.annotPos = answer.annotPos;
        answerResult1.annotName = answer.annotName;

        if (answerFlag == 0) {
            answerResult1.answerText = path;
        } else {
            answerResult1.answerText = path.substring(path.lastIndexOf("/") + 1);
        }
        answerResult1.answerType = answerType;
        // sModifyTime is the current time formatted by DateUtils. needDownload compares these
        // stamps during a sync.
        answerResult1.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());
        answerResult1.blankAnswerType = String.valueOf(answerFlag);

        return answerResult1;
    }

    /**
     * 根据注释内容生成作答结果
     */
    public AnswerResult getAnswerResult(int page, AnnotContentModel annotContentModel, String tbId,
                                        String answerText, String answerType) {
        // Builds a result from a clicked annotation's content. Unlike the Answer overload, it
        // leaves blankAnswerType unset. page is whatever the caller passes: the real page on most
        // click paths, and Topic.page for type 6.
        AnswerResult answerResult = new AnswerResult();
        AnnotContentModel.TopicBean topic = annotContentModel.Topic;
        answerResult.topicId = topic.idX;
        answerResult.topicGrpId = topic.grp_id;
        answerResult.topicType = topic.type;
        answerResult.page = page;
        answerResult.tbId = tbId;
        answerResult.annotArea = topic.annot_area;
        answerResult.annotPos = topic.annot_pos;
        answerResult.annotName = topic.annot_name;
        answerResult.answerText = answerText;
        answerResult.answerType = answerType;
        answerResult.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());
        return answerResult;
    }

    /**
     * 清除连接线
     */
    public void deleteLineAnswer() {
        // Skips the whole-document scan unless showLineAnswer has drawn lines since the last call.
        if (!lineAnswerIsShow) {
            return;
        }

        try {
            int pageCount = pdfViewCtrl.getDoc().getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PDFPage page = pdfViewCtrl.getDoc().getPage(i);
                int annotCount = page.getAnnotCount();
                if (annotCount <= 0) {
                    continue;
                }

                // On each page, the red reveal lines, found by LINE_ANSWER_TAG in their content,
                // are first collected and then removed. Removing while walking the indexes would
                // shift the annotations still to visit. The outer countdown repeats the
                // collection, and after the first pass no tagged annotation is left on the page.
                for (int j = annotCount - 1; j >= 0; j--) {
                    try {
                        if (null == pdfViewCtrl) {
                            return;
                        }

                        int count = page.getAnnotCount();
                        ArrayList<Annot> annots = new ArrayList<>();
                        for (int aa = 0; aa < count; aa++) {
                            Annot annot = page.getAnnot(aa);

                            String content = annot.getContent();
                            if (null != content
                                    && content.contains(LINE_ANSWER_TAG)) {
                                annots.add(annot);
                            }
                        }


                        try {
                            for (Annot annot :
                                    annots) {
                                // Removal on this page stops if the view, the extensions manager
                                // or the activity is gone.
                                if (null == pdfViewCtrl
                                        || null == uiExtensionsManager
                                        || null == fragmentActivity) {
                                    break;
                                }
                                page.removeAnnot(annot);
                                refreshAnnot(pdfViewCtrl, annot);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The flag is reset only after all pages are scanned. A PDFException from the document
            // leaves it set, so the next call scans again.
            lineAnswerIsShow = false;
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    //确定答案表单区域
    public void addFormAnnot(Annot annot, String name) {
        try {
            // Opens the fill-in DrawFragment for the answer row whose annotName is name, over the
            // given annotation's rectangle and page. The starting value is that answer's stored
            // text from getResultById.
            int pageIndex = annot.getPage().getIndex();
            RectF rect = annot.getRect();

            float top = rect.getTop();
            float right = rect.getRight();

            float bottom = rect.getBottom();
            float left = rect.getLeft();

            android.graphics.RectF currentRect = new android.graphics.RectF(right + 10,
                    top + 5,
                    right + 40,
                    bottom - 5);

            Field field = getField(name);

            FormDrawModel formDrawModel = new FormDrawModel();
            formDrawModel.bookId = bookId;

            // A missing row throws when grpId is read, and the catch skips the dialog.
            Answer answersByname = PepApp.getBookDataBase().getAnswerDao().getAnswersByname(name);
            showSelectResult(answersByname.grpId, false, true);
            formDrawModel.name = answersByname.id;
            formDrawModel.value = getResultById(answersByname.id);
            formDrawModel.top = top;
            formDrawModel.bottom = bottom;
            formDrawModel.left = left;
            formDrawModel.right = right;
            formDrawModel.page = pageIndex;

            DrawFragment drawFragment = new DrawFragment();
            if (isShowJudgeBtn(answersByname.grpId)) {
                drawFragment.setData(formDrawModel, 10004, true);
            } else {
                drawFragment.setData(formDrawModel, 10004);
            }

            drawFragment.show(fragmentActivity.getSupportFragmentManager(), "AnswerPhotoFragment");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加文本注释
    public void addFreeText(String freeTextName, String content,
                            String annot_pos, int page,
                            String answerType,
                            Answer answersById) throws PDFException {
        // These defaults apply when the answer's ex1 holds no style JSON. A style that fails to
        // parse throws into the catch, which only resets the alignment to centred.
        String bgColor = "#01FEFCFC";
        String fontColot = "#00000000";
        // 对齐方式：0 左，1 居中，2 右
        int alig = 1;
        if (null != answersById.ex1
                && !answersById.ex1.isEmpty()) {
            Gson gson = new Gson();
            try {
                MyTextStyle myTextStyle = gson.fromJson(answersById.ex1, MyTextStyle.class);
                bgColor = myTextStyle.getBackgroud_color();
                fontColot = myTextStyle.getFont_color();
                String text_algin = myTextStyle.getText_algin();
                // text_algin "left" maps to 0 and "right" maps to 2; anything else, including
                // null, maps to 1.
                if ("left".equals(text_algin)) {
                    alig = 0;
                } else if ("right".equals(text_algin)) {
                    alig = 2;
                } else {
                    alig = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                alig = 1;
            }
        }

        PDFDoc doc = pdfViewCtrl.getDoc();
        PDFPage page1 = doc.getPage(page);
        // annot_pos is "left,top,right,bottom". Zaltero RectF takes left, bottom, right, top, so
        // split[3] is passed as bottom and split[1] as top. Example: "50,700,150,680" gives left
        // 50, bottom 680, right 150, top 700.
        String[] split = annot_pos.split(",");
        RectF rectf = new RectF(Float.parseFloat(split[0]), Float.parseFloat(split[3]), Float.parseFloat(split[2]), Float.parseFloat(split[1]));

        // The FreeText gets the print flag, subject answerType and title freeTextName.
        // showOrHideForm removes FreeTexts with subject "3001" whose title is an id of the group,
        // and resetForm clears them by title.
        Annot annot = page1.addAnnot(Annot.e_FreeText, rectf);
        FreeText freetext = new FreeText(annot);
        freetext.setFlags(Annot.e_FlagPrint);
        Color.parseColor(bgColor);

        DefaultAppearance defaultAppearance = new DefaultAppearance();
        defaultAppearance.setFlags(7);
        defaultAppearance.setFont(new Font(4));
        defaultAppearance.setText_size(12);
        // A colour text that Color.parseColor cannot read throws IllegalArgumentException, and
        // this method lets it reach the caller.
        defaultAppearance.setText_color(Color.parseColor(fontColot));
        freetext.setDefaultAppearance(defaultAppearance);
        freetext.setIntent("FreeText");
        freetext.setContent(content);
        freetext.setSubject(answerType);
        freetext.setTitle(freeTextName);
        // The inner rect equals the outer rect, and text overflow is turned off.
        freetext.setInnerRect(rectf);
        freetext.allowTextOverflow(false);

        RichTextStyle richTextStyle = new RichTextStyle();
        richTextStyle.setFont(new Font(4));
        richTextStyle.setText_alignment(alig);
        richTextStyle.setText_size(12);
        richTextStyle.setText_color(Color.parseColor(fontColot));

        // The style's background colour is used as the border colour.
        freetext.setBorderColor(Color.parseColor(bgColor));

        // When the annotation already reports rich text, the last entry's text is replaced.
        // Otherwise a new entry is added with the centred or styled richTextStyle.
        int richTextCount = freetext.getRichTextCount();
        Log.e("TAG", "addFreeText: 富文本数量：" + richTextCount);
        if (richTextCount > 0) {
            //更新数据
            freetext.setRichTextContent(richTextCount - 1, content);
        } else {
            freetext.addRichText(content, richTextStyle);
        }
        freetext.resetAppearanceStream();
        refreshAnnot(pdfViewCtrl, freetext);
    }

    /**
     * 获取答案结果
     *
     * @param id
     * @return
     */
    private String getResultById(String id) {
        // Returns the answerText of the first entry for id. It returns "" when the list is null or
        // empty, or when no entry matches.
        String result = "";
        try {
            if (null == answerList
                    || answerList.size() <= 0) {
                return result;
            }

            for (int i = 0; i < answerList.size(); i++) {
                AnswerResult answerResult = answerList.get(i);
                if (id.equals(answerResult.topicId)) {
                    result = answerResult.answerText;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 连线题 获取回显的答案个数
     *
     * @param answersList
     * @return
     */
    private int getRelationSize(List<Answer> answersList) {
        // Sums the relation ids in each option's ex2: "B,C" counts 2 and "B" counts 1. An
        // exception, such as from a null ex2, ends the sum, and the count so far is returned.
        int relationSize = 0;
        if (null == answersList) {
            return relationSize;
        }

        try {
            if (answersList.size() <= 0) {
                return relationSize;
            }

            for (int i = 0; i < answersList.size(); i++) {
                Answer answer1 = answersList.get(i);
                String relationIds = answer1.ex2;
                if (relationIds.contains(",")) {
                    String[] strings = relationIds.split(",");
                    relationSize += strings.length;
                } else {
                    relationSize += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return relationSize;
    }

    /**
     * 获取结果个数
     *
     * @return
     */
    private int getResultSize(String gourp_id) {
        // Counts every listed entry of the group, whatever its type. For a line group these are
        // the drawn pairs. A null or empty list gives 0.
        int size = 0;
        if (null == answerList
                || answerList.isEmpty()) {
            return size;
        }

        for (int i = 0; i < answerList.size(); i++) {
            AnswerResult answerResult = answerList.get(i);
            if (gourp_id.equals(answerResult.topicGrpId)) {
                size++;
            }
        }

        return size;
    }

    private boolean checkHasAnswer(AnnotContentModel annotContentModel) {
        // True when any entry belongs to the clicked topic's group. A null or empty list gives
        // false, and so does an exception, such as an entry with a null group id.
        try {
            if (null == answerList
                    || answerList.size() == 0) {
                return false;
            }

            boolean hasResult = false;
            for (int i = 0; i < answerList.size(); i++) {
                AnswerResult answerResult = answerList.get(i);
                String topicGrpId = answerResult.topicGrpId;
                if (topicGrpId.equals(annotContentModel.Topic.grp_id)) {
                    hasResult = true;
                }
            }

            return hasResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 填空题作答是否全部与关联答案一致
     */
    private boolean checkTianKongAnswer(AnnotContentModel annotContentModel) {
        // Each stored result of the group is compared with the answerTxt of the row that its own
        // row points to through annotRelateId, and the first mismatch returns false. True needs at
        // least one result in the group, with every result equal. Example: a blank whose row
        // relates to a row with answerTxt "12" is right only if its answerText is exactly "12".
        // Any exception, such as a missing row, gives false.
        try {
            if (null == answerList
                    || answerList.size() == 0) {
                return false;
            }

            boolean isRight = false;
            for (int i = 0; i < answerList.size(); i++) {
                AnswerResult answerResult = answerList.get(i);
                if (answerResult.topicGrpId.equals(annotContentModel.Topic.grp_id)) {
                    String annotRelateId = PepApp.getBookDataBase().getAnswerDao().getAnswersById(answerResult.topicId).annotRelateId;
                    String answerTxt = PepApp.getBookDataBase().getAnswerDao().getAnswersById(annotRelateId).answerTxt;
                    if (!answerResult.answerText.equals(answerTxt)) {
                        return false;
                    }
                    isRight = true;
                }
            }

            return isRight;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean containsThis(String answerText) {
        // True when some entry's answerText equals answerText or its reverse from getReverseTxt.
        // Text without "---" has "" as its reverse.
        String reverseTxt = getReverseTxt(answerText);
        if (null != answerList && !answerList.isEmpty()) {
            for (int i = 0; i < answerList.size(); i++) {
                AnswerResult answerResult = answerList.get(i);
                if (answerText.equals(answerResult.answerText) || reverseTxt.equals(answerResult.answerText)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 连线题 所有关联的连线是否都已作答
     */
    private boolean containsThisNew(String idX, String relationIds) {
        // Every relation id of option idX needs a stored pair. Example: idX "A" with relationIds
        // "B,C" needs "A---B" or "B---A", and also "A---C" or "C---A". A null or empty list gives
        // false.
        if (null != answerList && !answerList.isEmpty()) {
            String[] ids = relationIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                String lineText = idX + "---" + ids[i];
                if (!containsThisString(lineText, getReverseTxt(lineText))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private boolean containsThisString(String lineText, String reverseTxt) {
        // Reads answerList without a null check; containsThisNew makes that check before calling
        // it.
        for (int i = 0; i < answerList.size(); i++) {
            AnswerResult answerResult = answerList.get(i);
            if (lineText.equals(answerResult.answerText) || reverseTxt.equals(answerResult.answerText)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowJudgeBtn(String grp_id) {
        // True only when the group's 3001 answer exists and its annotVal is "EmbedText". The
        // fill-in paths pass this flag to DrawFragment.
        boolean showResutl = false;

        Answer answersAera = PepApp.getBookDataBase().getAnswerDao().getAnswersAera(grp_id, 3001);

        if (null != answersAera
                && "EmbedText".equals(answersAera.annotVal)) {
            showResutl = true;
        } else {
            //没有答案结果
            Log.d("TAG", "isShowRightAnswer: 不显示提交评判");
        }

        return showResutl;
    }

    //是否显示查答按钮
    public boolean isShowRightAnswer(String grp_id) {
        // True when the group has any 3001 answer row, the kind of row that showAnswerPhotoForm
        // reveals.
        boolean showResutl = false;
        Answer answersAera = PepApp.getBookDataBase().getAnswerDao().getAnswersAera(grp_id, 3001);

        if (null != answersAera) {
            showResutl = true;
        } else {
            //没有答案结果
            Log.d("TAG", "isShowRightAnswer: 不显示查答案选项");
        }

        return showResutl;
    }

    //是否显示提交评判按钮
    public boolean lxIsShowJudgeBtn(String grp_id) {
        // True when the group has a 3002 row, the area where showSelectResult draws the right or
        // wrong mark.
        boolean showResutl = false;
        Answer answersAera = PepApp.getBookDataBase().getAnswerDao().getAnswersAera(grp_id, 3002);
        if (null != answersAera) {
            showResutl = true;
        } else {
            //没有答案结果
            Log.d("TAG", "isShowRightAnswer: 不显示提交评判");
        }

        return showResutl;
    }

    /**
     * 答案结果放入到list中
     *
     * @param answerResult
     */
    public void addAnswerResult(AnswerResult answerResult) {
        // Creates the list on first use. With an empty list, the result is appended without any
        // merge rule.
        if (null == answerList) {
            answerList = new ArrayList<>();
        }

        if (answerList.size() > 0) {
            // Type 1: every result of the same group with annotArea 2001 is removed before the new
            // one is appended. The iterator's own remove allows deletion during the walk.
            if (1 == answerResult.topicType) {
                Iterator<AnswerResult> iterator = answerList.iterator();

                //选择题同组只保留一个结果
                while (iterator.hasNext()) {
                    AnswerResult next = iterator.next();
                    if (next.topicGrpId.equals(answerResult.topicGrpId)) {
                        if (2001 == next.annotArea) {
                            iterator.remove();
                        }
                    }
                }
            } else if (2 == answerResult.topicType) {
                //已存在则移除，不再添加
                for (int i = 0; i < answerList.size(); i++) {
                    // Type 2: an existing entry for this topic is removed and the method returns
                    // without adding the new result, so a second click on a picked option unpicks
                    // it. With no existing entry, the result is appended below.
                    AnswerResult answerResult1 = answerList.get(i);
                    if (answerResult1.topicId.equals(answerResult.topicId)) {
                        answerList.remove(answerResult1);
                        return;
                    }
                }
            } else if (3 == answerResult.topicType
                    || 4 == answerResult.topicType
                    || 5 == answerResult.topicType
                    || 6 == answerResult.topicType
                    || 34 == answerResult.topicType
                    || 25 == answerResult.topicType) {
                //单题型会重复添加
                for (int i = 0; i < answerList.size(); i++) {
                    // These types keep one entry per topic: the first entry with the same topicId
                    // is removed and the new one is appended.
                    AnswerResult answerResult1 = answerList.get(i);
                    if (answerResult1.topicId.equals(answerResult.topicId)) {
                        answerList.remove(answerResult1);
                        break;
                    }
                }
            } else if (30 == answerResult.topicType) {
                //连线题
                for (int i = 0; i < answerList.size(); i++) {
                    // Type 30 keeps one entry per pair. The first entry whose text equals the new
                    // text, or whose reverse does, is removed. Example: a stored "B---A" is
                    // replaced by a new "A---B".
                    AnswerResult answerResult1 = answerList.get(i);
                    String answerText = answerResult1.answerText;
                    String str = getReverseTxt(answerText);
                    if (answerResult.answerText.equals(answerText)
                            || answerResult.answerText.equals(str)) {
                        answerList.remove(answerResult1);
                        break;
                    }
                }
            }
        }

        // Types without a rule are appended as they come, so repeated calls can list them more
        // than once.
        answerList.add(answerResult);
    }

    private String getReverseTxt(String answerText) {
        // Swaps the two ids around "---". i is the last '-', so the text before i-2 is the first
        // id and the text after i is the second. Example: "12---34" has i = 4, giving "12" and
        // "34", and returns "34---12". Text without "---" gives "".
        if (answerText.contains("---")) {
            int i = answerText.lastIndexOf("-");
            String substring0 = answerText.substring(0, i - 2);
            String substring2 = answerText.substring(i + 1);
            return substring2 + "---" + substring0;
        }

        return "";
    }

    /**
     * 清除页面所有作答数据
     *
     * @param startPage
     * @param num
     */
    public void clearDataPage(int startPage, int num) {
        try {
            // Removes every entry whose page equals startPage or num, and deletes its answer
            // files; both arguments are compared with the stored page. The walk runs backwards, so
            // a removal does not skip the next entry.
            if (null != answerList) {
                for (int i = answerList.size() - 1; i >= 0; i--) {
                    AnswerResult answerResult = answerList.get(i);
                    int page = answerResult.page;
                    if (startPage == page
                            || num == page) {
                        deleteAnswerFile(answerResult);
                        answerList.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有作答数据
     */
    public void clearDataAll() {
        try {
            // Deletes the answer files of every entry, then empties the list. The list object
            // itself is kept.
            if (null != answerList) {
                for (int i = answerList.size() - 1; i >= 0; i--) {
                    AnswerResult answerResult = answerList.get(i);
                    deleteAnswerFile(answerResult);
                }

                answerList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除答案对应临时文件
     *
     * @param answerResult
     */
    private void deleteAnswerFile(AnswerResult answerResult) {
        // Type 6 text answers live in "_temp<id>.ptxt" and "<id>.ptxt", and type 34 drawings in
        // "temp<id>.png" and "<id>.png", under the book's annotation folder; both copies are
        // deleted. These prefixes match the ones used by saveAndUpload and saveAnswerResult. Other
        // types have no file here.
        int topicType = answerResult.topicType;
        if (6 == topicType) {
            //文本
            String result = answerResult.topicId;
            String newFilePath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "_temp" + result + ".ptxt";
            File file = new File(newFilePath);
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }

            newFilePath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + result + ".ptxt";
            file = new File(newFilePath);
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }
        } else if (34 == topicType) {
            String result = answerResult.topicId;
            String newFilePath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "temp" + result + ".png";
            File file = new File(newFilePath);
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }

            newFilePath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + result + ".png";
            file = new File(newFilePath);
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }
        }
    }

    /**
     * 选择题清空选项图片
     *
     * @param context
     * @param pdfViewCtrl
     * @param grpId
     */
    public void editScreenImageChoiceQuestion(Context context,
                                              PDFViewCtrl pdfViewCtrl,
                                              String grpId,
                                              Book book) {
        try {
            // Resets the image of every 2001 option of the group to resource bitmap 15 from a
            // fresh PEPPdfUtils. Options whose annotation is not found are skipped.
            List<Answer> list = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(grpId);
            if (null == list
                    || list.size() <= 0) {
            } else {
                for (int i = 0; i < list.size(); i++) {
                    Answer answer = list.get(i);

                    if ("2001".equals(answer.annotArea)) {

                        Annot annot1 = getAnnot(pdfViewCtrl, answer.id, answer.page, book);
                        if (null != annot1) {
                            PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
                            Bitmap resBitmap = pepPdfUtils.getResBitmap(context, 15);
                            Image image = new Image();
                            image.addFrame(resBitmap);
                            Screen screen = new Screen(annot1);
                            screen.setImage(image, 0, 0);
                            screen.resetAppearanceStream();
                            refreshAnnot(pdfViewCtrl, screen);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断正误
     *
     * @param grp_id
     */
    private void editScreenImageTureOrFalse(final String grp_id, boolean showDialog) {
        try {
            // For each 2001 option, the mark goes on the annotation named by its annotRelateId,
            // not on the option itself. With showDialog set, every mark is reset to resource 15.
            // Otherwise a mark is 11 when the option's stored temp equals its annotVal, and 12
            // when it does not. Example: temp "T" with annotVal "T" gives 11; a null temp gives
            // 12.
            List<Answer> list = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(grp_id);
            if (null == list
                    || list.size() <= 0) {
            } else {
                for (int i = 0; i < list.size(); i++) {
                    Answer answer = list.get(i);

                    if ("2001".equals(answer.annotArea)) {
                        Annot annot1 = getAnnot(pdfViewCtrl, answer.id, answer.page, book);
                        if (null != annot1) {
                            String content = annot1.getContent();
                            Gson gson = new Gson();
                            AnnotContentModel annotContentModel1 = gson.fromJson(content, AnnotContentModel.class);

                            String exchange_id = answer.annotRelateId;
                            Annot announRelate = getAnnot(pdfViewCtrl, exchange_id, answer.page, book);
                            if (null == announRelate) {

                            } else {
                                Bitmap bitmap = null;
                                if (showDialog) {
                                    //操作手动判断题
                                    bitmap = pepPdfUtils.getResBitmap(fragmentActivity, 15);
                                } else {
                                    if (null != annotContentModel1.temp
                                            && annotContentModel1.temp.equals(answer.annotVal)) {
                                        //正确状态
                                        bitmap = pepPdfUtils.getResBitmap(fragmentActivity, 11);
                                    } else {
                                        //错误状态
                                        bitmap = pepPdfUtils.getResBitmap(fragmentActivity, 12);
                                    }
                                }

                                Image image = new Image();
                                image.addFrame(bitmap);
                                Screen screen = new Screen(announRelate);
                                screen.setImage(image, 0, 0);
                                screen.resetAppearanceStream();
                                refreshAnnot(pdfViewCtrl, screen);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图片选中结果
     *
     * @param annot
     * @param showTrue
     * @param answerType
     */
    public void setChooseScreenImage(Annot annot,
                                     boolean showTrue, String answerType) throws PDFException {
        // showTrue takes the picture for the answer type from getChooseBitmap; false resets to
        // resource 15. A PDFException reaches the caller.
        Bitmap chooseBitmap;
        if (showTrue) {
            chooseBitmap = getChooseBitmap(annot, answerType);
        } else {
            chooseBitmap = pepPdfUtils.getResBitmap(fragmentActivity, 15);
        }
        Image image = new Image();
        image.addFrame(chooseBitmap);
        Screen screen = new Screen(annot);
        screen.setImage(image, 0, 0);
        screen.resetAppearanceStream();
        refreshAnnot(pdfViewCtrl, screen);
    }

    /**
     * 获取选中样式
     *
     * @param annot
     * @param answerType
     * @return
     */
    private Bitmap getChooseBitmap(Annot annot, String answerType) {
        try {
            // 圆圈 loads the circle drawable scaled to the annotation's rectangle, with float sizes
            // cut to whole pixels; for example, a 40.7 by 20.2 rect gives a 40 by 20 bitmap. Any
            // other type loads the duihao drawable at its decoded size. The result is kept in the
            // bitmap field.
            BitmapFactory.Options options = new BitmapFactory.Options();
            if ("圆圈".equals(answerType)) {
                bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_yuanquan, options);
                int width = (int) annot.getRect().width();
                int height = (int) annot.getRect().height();

                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else {
                bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_duihao, options);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 判断答对答错
     *
     * @param tag
     * @param isRight
     * @param isClear
     */
    public void showSelectResult(String tag, boolean isRight, boolean isClear) {
        // tag is the group id. Only the group's 3002 parts get an image. isClear takes precedence:
        // it shows resource 15 and also hides tiankongView's results. Otherwise isRight picks 11
        // and false picks 12. The local mSelectAnot shadows the field, which is not changed.
        List<Answer> answersByGroup = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(tag);
        try {
            for (int i = 0; i < answersByGroup.size(); i++) {
                Answer answer = answersByGroup.get(i);

                if ("3002".equals(answer.annotArea)) {
                    Annot mSelectAnot = getAnnot(pdfViewCtrl, answer.id, answer.page, book);
                    if (null == mSelectAnot) {

                    } else {
                        Bitmap bitmap = null;
                        if (isClear) {
                            //重置
                            tiankongView.hideResult();
                            Log.e("TAG", "11111showSelectResult: " + answer.annotArea + answer.answerTxt);
                            bitmap = pepPdfUtils.getResBitmap(fragmentActivity, 15);
                        } else {
                            if (isRight) {
                                bitmap = pepPdfUtils.getResBitmap(fragmentActivity, 11);
                            } else {
                                bitmap = pepPdfUtils.getResBitmap(fragmentActivity, 12);
                            }
                        }

                        Image image = new Image();
                        image.addFrame(bitmap);
                        Screen screen = new Screen(mSelectAnot);
                        screen.setImage(image, 0, 0);
                        screen.resetAppearanceStream();
                        refreshAnnot(pdfViewCtrl, screen);
                    }
                }
            }

        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或隐藏答案表单
     */
    public void showOrHideForm(PDFViewCtrl pdfViewCtrl, String grp_id, String ANNOT_AREA_ISFORM, boolean visible, int pageIndex) {
        // A group with no rows changes nothing. Hiding first removes the page's FreeText
        // annotations with subject "3001" whose title is an id of the group, the kind addFreeText
        // creates. They are collected before removal, so the indexes do not shift mid-walk.
        List<Answer> answersByGroup = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(grp_id);
        if (null == answersByGroup
                || answersByGroup.size() <= 0) {
        } else {
            PDFDoc doc = pdfViewCtrl.getDoc();
            if (!visible) {
                try {
                    final PDFPage page = doc.getPage(pageIndex);
                    int annotCount = page.getAnnotCount();

                    Log.e("TAG", "showOrHideForm: " + annotCount);
                    ArrayList<FreeText> annots = new ArrayList<>();
                    for (int i = 0; i < annotCount; i++) {

                        Log.e("TAG", "showOrHideForm: aaaaaaa" + i);
                        try {
                            Annot annot = page.getAnnot(i);
                            // Only markup annotations are wrapped as FreeText to read their
                            // subject and title.
                            if (!annot.isMarkup()) {
                                Log.e("TAG", "showOrHideForm: " + i);
                                continue;
                            }

                            Log.e("TAG", "showOrHideForm FreeText: " + i);
                            Markup markup = new FreeText(annot);
                            String annotSubject = markup.getSubject();
                            String title = markup.getTitle();

                            Log.e("TAG", "showOrHideForm: " + annotSubject + "-" + title);
                            if ("3001".equals(annotSubject)) {
                                if (inGroup(answersByGroup, title)) {
                                    annots.add((FreeText) markup);
                                }
                            }

                        } catch (PDFException e) {
                            e.printStackTrace();
                        }
                    }

                    for (FreeText freeText :
                            annots) {
                        if (null == uiExtensionsManager
                                || null == fragmentActivity) {
                            break;
                        }
                        doc.getPage(pageIndex).removeAnnot(freeText);
                        refreshAnnot(pdfViewCtrl, freeText);
                    }
                } catch (PDFException e) {
                    e.printStackTrace();
                }
            }

            // Every row whose annotArea equals ANNOT_AREA_ISFORM then has its form fields, found
            // by annotName, set to e_FlagPrint when visible and e_FlagHidden otherwise. The
            // callers shown pass "3001" to hide the answer form and "2002" with true to show saved
            // blanks.
            Form form;
            final int fieldCount;
            try {
                form = new Form(doc);
                fieldCount = form.getFieldCount("");
            } catch (PDFException e) {
                e.printStackTrace();
                return;
            }

            for (int i = 0; i < answersByGroup.size(); i++) {
                Answer answer = answersByGroup.get(i);

                if (!ANNOT_AREA_ISFORM.equals(answer.annotArea)) {
                    continue;
                }

                if (fieldCount > 0) {
                    try {
                        for (int j = 0; j < fieldCount; j++) {
                            Field field = form.getField(j, "");
                            String name = field.getName();

                            if (answer.annotName.equals(name)) {
                                int controlCount = field.getControlCount();

                                for (int k = 0; k < controlCount; k++) {
                                    final Widget widget = field.getControl(k).getWidget();

                                    if (visible) {
                                        if (Annot.e_FlagPrint != widget.getFlags()) {
                                            widget.setFlags(Annot.e_FlagPrint);
                                        }
                                    } else {
                                        if (Annot.e_FlagHidden != widget.getFlags()) {
                                            widget.setFlags(Annot.e_FlagHidden);
                                        }
                                        widget.setFlags(Annot.e_FlagHidden);
                                    }

                                    // The flags change on the calling thread, while each widget's
                                    // appearance reset and repaint are posted to the activity's UI
                                    // thread.
                                    fragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                widget.resetAppearanceStream();
                                                refreshAnnot(pdfViewCtrl, widget);
                                            } catch (PDFException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 标题是否为组内答案的id
     *
     * @param answersByGroup
     * @param formName
     * @return
     */
    private boolean inGroup(List<Answer> answersByGroup, String formName) {
        // True when formName equals the id of any row in the group. This links a FreeText title to
        // its group.
        boolean hasInGroup = false;

        for (int i = 0; i < answersByGroup.size(); i++) {
            Answer answer = answersByGroup.get(i);
            if (formName.equals(answer.id)) {
                hasInGroup = true;
                break;
            }
        }

        return hasInGroup;
    }

    /**
     * Looks only on pageIndex, newest annot first, for content equal to the pair in either order,
     * with or without the "android---" suffix of user lines.
     * A null view gives false.
     */
    public static boolean checkLineExits(PDFViewCtrl pdfViewCtrl,
                                         AnnotContentModel annotContentModel, AnnotContentModel annotContentModel1,
                                         int pageIndex) {
        // Example: ids A and B give "A---B" and "B---A". A content of "B---Aandroid---" matches
        // the second form with the suffix, while a reveal line's content matches neither.
        String check = annotContentModel.Topic.idX + "---" + annotContentModel1.Topic.idX;
        String check2 = annotContentModel1.Topic.idX + "---" + annotContentModel.Topic.idX;

        boolean exit = false;
        if (null != pdfViewCtrl) {
            try {
                PDFDoc doc = pdfViewCtrl.getDoc();
                try {
                    PDFPage page = doc.getPage(pageIndex);

                    int annotCount = page.getAnnotCount();
                    if (annotCount > 0) {
                        for (int i = annotCount - 1; i >= 0; i--) {
                            try {
                                Annot annot = page.getAnnot(i);

                                String content = annot.getContent();
                                if (null != content) {
                                    if (check.equals(content)
                                            || check2.equals(content)
                                            || (check + "android---").equals(content)
                                            || (check2 + "android---").equals(content)) {
                                        exit = true;
                                        break;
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return exit;
    }

    /**
     * 选择题检查答案
     *
     * @param annotContentModel
     */
    public void checkChooseAnswer(AnnotContentModel annotContentModel, Annot annot) {
        // 提交评判 is always position 0, so data is never empty and the return below never runs. 查答案
        // is position 1 and is present only when a 3001 answer exists.
        final ArrayList<String> data = new ArrayList<>();
        data.add("提交评判");

        if (isShowRightAnswer(annotContentModel.Topic.grp_id)) {
            data.add("查答案");
        }

        if (data.size() == 0) {
            return;
        }

        PopupManagerAnswer.getInstance().showPop(fragmentActivity,
                bookId, llZalteroGroup,
                pdfViewCtrl,
                annot,
                data, annotContentModel);

        PopupManagerAnswer.getInstance().setOnItemClickListener(new PopupManagerAnswer.OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (postion == 0) {
                    //判断答案对错
                    try {
                        List<Answer> list = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(annotContentModel.Topic.grp_id);
                        if (null == list
                                || list.size() <= 0) {

                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                Answer answer = list.get(i);

                                if ("2001".equals(answer.annotArea)) {
                                    Annot annot1 = getAnnot(pdfViewCtrl, answer.id, answer.page, book);
                                    String content = annot1.getContent();
                                    Gson gson = new Gson();
                                    AnnotContentModel annotContentModel1 = gson.fromJson(content, AnnotContentModel.class);
                                    // Grading rules for each 2001 option, read from the temp in
                                    // its content. An unselected option (temp null or "F") whose
                                    // annotVal is "T" is wrong, and a selected option ("T") whose
                                    // annotVal is not "T" is wrong. The first wrong option shows
                                    // the wrong mark and ends the check. Any other temp, such as
                                    // "", is not checked. Example: A (annotVal "T", temp "T") and
                                    // B (annotVal "F", temp "F") both pass, so the right mark is
                                    // shown.
                                    if (null == annotContentModel1.temp
                                            || "F".equals(annotContentModel1.temp)) {
                                        //没有选中正确答案
                                        if ("T".equals(answer.annotVal)) {
                                            showSelectResult(annotContentModel.Topic.grp_id, false, false);
                                            return;
                                        }
                                    } else if ("T".equals(annotContentModel1.temp)) {
                                        //选中状态
                                        if (null != answer.annotVal
                                                && answer.annotVal.equals("T")) {
                                            //是正确答案
                                        } else {
                                            showSelectResult(annotContentModel.Topic.grp_id, false, false);
                                            return;
                                        }
                                    }
                                }
                            }

                            showSelectResult(annotContentModel.Topic.grp_id, true, false);
                        }
                    } catch (PDFException e) {
                        e.printStackTrace();
                    }
                } else if (1 == postion) {
                    //查看答案
                    showAnswerPhotoForm(annotContentModel);
                }
            }
        });
    }


    public synchronized void reFresh() {
        // Repaints the view's visible rectangle on the current page, and on the next page as well
        // when the layout mode is 3. Nothing happens when the view is null or not visible on
        // screen. The method is synchronized on this helper.
        try {
            Rect rect = new Rect();
            if (null == pdfViewCtrl) {
                return;
            }
            if (pdfViewCtrl.getGlobalVisibleRect(rect)) {
                pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage(), rect);
                if (pdfViewCtrl.getPageLayoutMode() == 3) {
                    pdfViewCtrl.refresh(pdfViewCtrl.getCurrentPage() + 1, rect);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过注释id 得到注解对象
     *
     * @param pdfViewCtrl
     * @param annotUid
     * @param page
     * @return
     */
    public Annot getAnnot(PDFViewCtrl pdfViewCtrl, String annotUid, String page, Book book) {
        // page is the book page as text, turned into a PDF index by getPageIndex. The page is
        // scanned from its last annotation backwards, and the first match is returned. A match has
        // flags equal to exactly 4, content JSON with restype 1001, and a Topic.idX equal to
        // annotUid. Annotations whose content is empty or not that JSON are skipped. Returns null
        // when the view is null, the page cannot be read, or nothing matches.
        int pageIndex = new PEPPdfUtils().getPageIndex(book, page);
        if (null != pdfViewCtrl) {
            try {
                PDFDoc doc = pdfViewCtrl.getDoc();
                try {
                    PDFPage page1 = doc.getPage(pageIndex);
                    int annotCount = page1.getAnnotCount();

                    if (annotCount > 0) {
                        for (int index = annotCount - 1; index >= 0; index--) {
                            try {
                                Annot annot = page1.getAnnot(index);
                                if (4 == annot.getFlags()) {
                                    String content = annot.getContent();
                                    if (null == content
                                            || content.isEmpty()) {
                                        continue;
                                    }

                                    Gson gson = new Gson();
                                    AnnotContentModel annotContentModel1 = gson.fromJson(content, AnnotContentModel.class);

                                    if (1001 == annotContentModel1.restype) {
                                        if (annotUid.equals(annotContentModel1.Topic.idX)) {
                                            return annot;
                                        }
                                    }
                                }
                            } catch (Exception err) {
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * pdf控件刷新
     *
     * @param pdfViewCtrl
     * @param annot
     */
    public void refreshAnnot(PDFViewCtrl pdfViewCtrl, Annot annot) {
        try {
            // Maps the annotation's PDF rectangle to page-view coordinates, rounds it outwards and
            // grows it by 10 pixels on every side, then repaints only that region of the
            // annotation's page. A null rectangle from PdfUtil repaints nothing.
            int pageIndex = annot.getPage().getIndex();
            android.graphics.RectF rect = PdfUtil.getRectF(annot);
            if (rect != null) {
                //convertPdfRectToPageViewRect 需要传入不为空的RectF，使用PdfUtil工具转换
                pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                Rect viewRect = new Rect();
                rect.roundOut(viewRect);
                viewRect.inset(-10, -10);
                pdfViewCtrl.refresh(pageIndex, viewRect);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(String answerText, String annotVal) {
        // Maps a label text to its drawable. A label not in the list falls back on annotVal: "T"
        // gives ic_answer_duihao and anything else gives ic_answer_cuohao. Example: "奇" always
        // gives ic_answer_ji, while an unknown "x" with "F" gives ic_answer_cuohao.
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if ("存在".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_cunzai, options);
        } else if ("不存在".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_bucunzai, options);
        } else if ("能".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_neng, options);
        } else if ("不能".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_buneng, options);
        } else if ("是".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_shi, options);
        } else if ("否".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_fou, options);
        } else if ("F".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_f, options);
        } else if ("T".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_t, options);
        } else if ("奇".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_ji, options);
        } else if ("偶".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_ou, options);
        } else if ("真".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_zhen, options);
        } else if ("假".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_jia, options);
        } else if ("正确".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_zhengque, options);
        } else if ("错误".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_cuowu, options);
        } else if ("正".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_zheng, options);
        } else if ("负".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_fu, options);
        } else if ("真命题".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_zhenmingti, options);
        } else if ("假命题".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_jiamingti, options);
        } else if ("抽样调查".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_chouyangdiaocha, options);
        } else if ("全面调查".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_quanmiandiaocha, options);
        } else if ("对号".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_duihao, options);
        } else if ("错号".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_cuohao, options);
        } else if ("圆圈".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_yuanquan, options);
        } else if ("不是".equals(answerText)) {
            bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_bushi, options);
        } else {
            if ("T".equals(annotVal)) {
                bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_duihao, options);
            } else {
                bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ic_answer_cuohao, options);
            }
        }

        return bitmap;
    }

    public void saveFormDraw(FormDrawEvent answerEvent) {
        // Adds a new Screen annotation at the model's rectangle on the model's page and fills it
        // with the image at the event path. If that file is missing, the new annotation is removed
        // again and a toast is shown. The content is "1235," followed by the model JSON. The
        // document manager is told of the addition, and only the annotation's area plus a 10-pixel
        // margin is repainted.
        try {
            FormDrawModel formDrawModel = answerEvent.formDrawModel;
            android.graphics.RectF rectF = new android.graphics.RectF(
                    formDrawModel.left,
                    formDrawModel.top,
                    formDrawModel.right,
                    formDrawModel.bottom);

            PDFPage page = pdfViewCtrl.getDoc().getPage(formDrawModel.page);

            Annot addAnnot = page.addAnnot(Annot.e_Screen, PdfUtil.getZalteroRectF(rectF));

            String path = answerEvent.path;

            File file = new File(path);
            if (!file.exists()) {
                page.removeAnnot(addAnnot);
                PEPToast.show(fragmentActivity, "保存失败");
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            Image image = new Image();
            image.addFrame(bitmap);
            Screen screen = new Screen(addAnnot);
            screen.setImage(image, 0, 0);
            screen.setContent("1235," + new Gson().toJson(formDrawModel));
            screen.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            screen.setFlags(Annot.e_FlagPrint);
            screen.setUniqueID(System.currentTimeMillis() + "");

            screen.resetAppearanceStream();
            uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).onAnnotAdded(page, screen);

            android.graphics.RectF rect1 = PdfUtil.getRectF(screen);
            pdfViewCtrl.convertPdfRectToPageViewRect(rect1, rect1, formDrawModel.page);
            Rect rect = new Rect();
            rect1.roundOut(rect);
            rect.inset(-10, -10);
            pdfViewCtrl.refresh(formDrawModel.page, rect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示答案图片
    public void showAnswerPhotoForm(AnnotContentModel annotContentModel) {
        // Reveals the group's 3001 answer rows according to answerDisplayMode. "1002" shows the
        // answer on the page, "2001" opens the image in AnswerPhotoFragment, and "3001" opens the
        // PDF in PdfResActivity titled 答案 as an annex.
        List<Answer> list1 = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(annotContentModel.Topic.grp_id);
        if (null != list1
                && list1.size() > 0) {
            for (int j = 0; j < list1.size(); j++) {
                Answer answer = list1.get(j);
                if ("3001".equals(answer.annotArea)) {
                    if ("1002".equals(answer.answerDisplayMode)) {
                        try {
                            int pageIndex = pepPdfUtils.getPageIndex(book, String.valueOf(answer.page));

                            // For choice types 1 and 2, every 2001 option with annotVal "T" is
                            // shown through mPEPEmbeddedResView. Other types place the answer text
                            // at the row's annotPos through tiankongView.
                            if (1 == annotContentModel.Topic.type
                                    || 2 == annotContentModel.Topic.type) {
                                for (int k = 0; k < list1.size(); k++) {
                                    Answer answer1 = list1.get(k);
                                    if ("2001".equals(answer1.annotArea)
                                            && "T".equals(answer1.annotVal)) {
                                        //展示选中效果
                                        Annot annot = getAnnot(pdfViewCtrl, answer1.id, answer1.page, book);
                                        mPEPEmbeddedResView.showChoiceQuestionAnswer(answer1, annot);
                                    }
                                }
                            } else {
                                tiankongView.addTianKong(
                                        answer.id,
                                        answer.answerTxt,
                                        answer.annotPos,
                                        pageIndex,
                                        answer, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("2001".equals(answer.answerDisplayMode)) {
                        String answerImg = answer.answerImg;
                        if (null != answerImg
                                && !answerImg.isEmpty()) {
                            // The answer file sits under the root path, in
                            // resource/pub_cloud/40/<bookId>/, followed by answerImg.
                            String path = PepApp.getRootPath() + "/resource/pub_cloud/" + "40" + "/" + bookId + "/" + answer.answerImg;
                            AnswerPhotoFragment answerPhotoFragment = new AnswerPhotoFragment();
                            answerPhotoFragment.setData(path);
                            answerPhotoFragment.show(fragmentActivity.getSupportFragmentManager(),
                                    "AnswerPhotoFragment");
                        }
                    } else if ("3001".equals(answer.answerDisplayMode)) {
                        String answerImg = answer.answerImg;
                        if (null != answerImg
                                && !answerImg.isEmpty()) {
                            //展示pdf答案
                            String path = PepApp.getRootPath() + "/resource/pub_cloud/" + "40" + "/" + bookId + "/" + answer.answerImg;

                            Intent intent = new Intent(fragmentActivity, PdfResActivity.class);
                            intent.putExtra("path", path);
                            intent.putExtra("bookId", bookId);
                            intent.putExtra("title", "答案");
                            intent.putExtra("isAnnex", true);
                            fragmentActivity.startActivity(intent);
                        }
                    } else if ("2002".equals(answer.answerDisplayMode)) {
                        String answerImg = answer.answerImg;
                        if (null != answerImg
                                && !answerImg.isEmpty()) {
                        }
                    }
                }
            }
        }
    }

    public void pageAnswerSync(String bookId, Callback<String> callback) {
        // Blocks on a Retrofit execute call and on a 100 ms pause per queued file, so callers run
        // it off the Android main thread. The callback's onResponse(null, null) is its only
        // signal. It is used for completion and for every early exit: no remote JSON, unreadable
        // remote JSON, a remote version that is not newer, or an exception.
        synchronized (PageAnswerHelper.class) {
            finishSize = 0;
            // One placeholder count, released after every file is queued, keeps the counts from
            // meeting while files are still being queued.
            downLoadSize = 1;
        }

        try {
            String urlDownJson = HostsConfig.getHostThreadDownload(
                    "10002",
                    "/" + AppUtils.getAnnotDirPath(bookId) + bookId + ".json");

            // The remote <bookId>.json is fetched synchronously. A failed or bodiless response
            // ends the sync at once.
            TextbookApi textbookApi = RetrofitClient.instance.retrofit.create(TextbookApi.class);
            Response<ResponseBody> execute = textbookApi.fetchRawResponse(urlDownJson).execute();

            if (null == execute
                    || !execute.isSuccessful()
                    || null == execute.body()) {
                //获取远程json失败
                callback.onResponse(null, null);
                return;
            }

            Gson gson = new Gson();
            // The body is read once as a string. Gson gives null for an empty body, which ends the
            // sync.
            AnswerBookModel answerBookModel1 = gson.fromJson(execute.body().string(), AnswerBookModel.class);
            if (null == answerBookModel1) {
                callback.onResponse(null, null);
                return;
            }

            //对比本地json
            String localJson = getLocalJson(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + bookId + ".json");
            // getLocalJson returns "" for a missing file, and Gson gives null for "", which leads
            // into the full-download branch.
            AnswerBookModel answerBookModel = gson.fromJson(localJson, AnswerBookModel.class);
            if (null == answerBookModel
                    || null == answerBookModel.data
                    || answerBookModel.data.size() <= 0) {
                //如果本地json没有
                //都下载（先下载fdf，在下载文本作答，最后下载json）
                //fdf
                String fdfName = bookId + ".fdf";
                // With no usable local JSON, everything is fetched. The book's FDF comes from the
                // annotation path first. Then come the answer files named by answerText: all of
                // types 6 and 34, and types 4 and 5 only when blankAnswerType is "1". The JSON
                // comes last.
                downloadFile(AppUtils.getAnnotPath(bookId), fdfName, callback);

                //答题
                //文本作答
                if (null != answerBookModel1.data
                        && answerBookModel1.data.size() > 0) {
                    for (int i = 0; i < answerBookModel1.data.size(); i++) {
                        AnswerResult answerResult = answerBookModel1.data.get(i);
                        if (6 == answerResult.topicType) {
                            String fileName = answerResult.answerText;
                            //下载
                            downloadFile(AppUtils.getAnnotDirPath(bookId), fileName, callback);
                        } else if (4 == answerResult.topicType && "1".equals(answerResult.blankAnswerType)) {
                            downloadFile(AppUtils.getAnnotDirPath(bookId), answerResult.answerText, callback);
                        } else if (5 == answerResult.topicType && "1".equals(answerResult.blankAnswerType)) {
                            downloadFile(AppUtils.getAnnotDirPath(bookId), answerResult.answerText, callback);
                        } else if (34 == answerResult.topicType) {
                            String fileName = answerResult.answerText;
                            //下载
                            downloadFile(AppUtils.getAnnotDirPath(bookId), fileName, callback);
                        }
                    }
                }

                //json
                String jsonName = bookId + ".json";
                downloadFile(AppUtils.getAnnotDirPath(bookId), jsonName, callback);
            } else {
                //如果本地json有
                //有就下载较新的（先下载fdf/txt-作答，最后下载对比的json,增量下载json）
                if (!DateUtils.timeNewCompare(answerBookModel.version, answerBookModel1.version)) {
                    //不下载
                    callback.onResponse(null, null);
                    return;
                }

                String fdfName = bookId + ".fdf";
                downloadFile(AppUtils.getAnnotPath(bookId), fdfName, callback);

                //答题
                //文本作答
                if (null != answerBookModel1.data
                        && answerBookModel1.data.size() > 0) {
                    for (int i = 0; i < answerBookModel1.data.size(); i++) {
                        AnswerResult answerResult = answerBookModel1.data.get(i);

                        if (6 == answerResult.topicType) {
                            String fileName = answerResult.answerText;
                            if (needDownload(answerResult, answerBookModel.data)) {
                                //下载
                                downloadFile(AppUtils.getAnnotDirPath(bookId), fileName, callback);
                            }
                        } else if (4 == answerResult.topicType && "1".equals(answerResult.blankAnswerType)) {
                            if (needDownload(answerResult, answerBookModel.data)) {
                                downloadFile(AppUtils.getAnnotDirPath(bookId), answerResult.answerText, callback);
                            }
                        } else if (5 == answerResult.topicType && "1".equals(answerResult.blankAnswerType)) {
                            if (needDownload(answerResult, answerBookModel.data)) {
                                downloadFile(AppUtils.getAnnotDirPath(bookId), answerResult.answerText, callback);
                            }
                        } else if (34 == answerResult.topicType) {
                            if (needDownload(answerResult, answerBookModel.data)) {
                                String fileName = answerResult.answerText;
                                downloadFile(AppUtils.getAnnotDirPath(bookId), fileName, callback);
                            }
                        }
                    }
                }

                //json
                String jsonName = bookId + ".json";
                downloadFile(AppUtils.getAnnotDirPath(bookId), jsonName, callback);
            }
            // Releases the placeholder count from the start. Example: FDF, two answer files and
            // JSON make downLoadSize 1 + 4 = 5. If all four downloads finish first, finishSize is
            // 4 and this call makes it 5, which fires the callback. If they are still running, the
            // last one to finish fires it instead.
            countDownloadFinished(callback);
        } catch (Exception e) {
            callback.onResponse(null, null);
            e.printStackTrace();
        }
    }

    private boolean needDownload(AnswerResult answerResult, List<AnswerResult> data) {
        // For every local entry with the same topicId, timeNewCompare(local time, remote time)
        // must hold, or false is returned. With no matching local entry, or on an exception, the
        // file is fetched.
        try {
            for (int i = 0; i < data.size(); i++) {
                AnswerResult answerResult1 = data.get(i);
                if (answerResult.topicId.equals(answerResult1.topicId)) {
                    String sModifyTime = answerResult1.sModifyTime;

                    String sModifyTime1 = answerResult.sModifyTime;
                    boolean b = DateUtils.timeNewCompare(sModifyTime, sModifyTime1);
                    if (!b) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    public static void downloadFile(String path, String Name, String e, Callback<String> callback) {
        try {
            // Same counting and checks as the three-argument overload below, except that the URL
            // comes from HostsConfig.getHostThread rather than getHostThreadDownload.
            synchronized (PageAnswerHelper.class) {
                downLoadSize++;
            }

            // Without an access token nothing is fetched, but the entry still counts as finished,
            // so the callback is not held back.
            if (null == PepApp.getAccessTokenModel()) {
                countDownloadFinished(callback);
                return;
            }

            String urlThread = HostsConfig.getHostThread("10002", "/" + path + Name);
            File file = new File(PepApp.getAppFilePath() + path);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (!isInsideDir(file, Name)) {
                countDownloadFinished(callback);
                return;
            }

            // Each download start waits 100 ms on the calling thread.
            SystemClock.sleep(100);
            // PRDownloader saves the file as Name inside the book folder. Completion and error
            // each count one finished entry, so a failed download never stalls the callback.
            PRDownloader.download(urlThread, file.getAbsolutePath(), Name)
                    .build().start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            countDownloadFinished(callback);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            countDownloadFinished(callback);
                        }
                    });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Counts one finished entry and fires the callback when the two counts meet.
     */
    private static void countDownloadFinished(Callback<String> callback) {
        boolean done;
        synchronized (PageAnswerHelper.class) {
            finishSize++;
            done = finishSize == downLoadSize;
        }
        // The callback runs outside the lock. Only the call whose increment makes the two counts
        // equal sees done as true.
        if (done) {
            callback.onResponse(null, null);
        }
    }

    /**
     * Every call counts one expected completion in downLoadSize. A finished download, a download
     * error, a rejected name and a missing access token each count one in finishSize, and the
     * callback fires when the two counts meet.
     */
    public static void downloadFile(String path, String Name, Callback<String> callback) {
        try {
            synchronized (PageAnswerHelper.class) {
                downLoadSize++;
            }

            if (null == PepApp.getAccessTokenModel()) {
                countDownloadFinished(callback);
                return;
            }

            // The URL is the download host for the given folder path and Name, and the local
            // folder is created when absent.
            String urlThread = HostsConfig.getHostThreadDownload("10002", "/" + path + Name);
            File file = new File(PepApp.getAppFilePath() + path);
            if (!file.exists()) {
                file.mkdirs();
            }

            // A name that isInsideDir rejects is not fetched but still counts as finished.
            if (!isInsideDir(file, Name)) {
                countDownloadFinished(callback);
                return;
            }

            // A 100 ms pause on the calling thread before each download starts.
            SystemClock.sleep(100);
            PRDownloader.download(urlThread, file.getAbsolutePath(), Name)
                    .build().start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            countDownloadFinished(callback);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            countDownloadFinished(callback);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDir(File dir, String name) {
        // Accepts a name only when the canonical path of dir/name lies below the canonical path of
        // dir. Example: "12.png" and "sub/12.png" pass, while "../x.json" fails, as do null, ""
        // and any IOException. Appending the separator stops a sibling folder whose name begins
        // with the same text, such as "annot2" beside "annot", from passing.
        if (null == name || name.isEmpty()) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取答案本地路径
     *
     * @param topicId
     * @return
     */
    private String getFileName(String topicId) {
        // Looks up the topic in the local <bookId>.json and returns its answerText, the stored
        // file name for text answers. Returns "" when the file is missing, holds no data, or has
        // no entry for the topic. Only JSON syntax errors are caught.
        try {
            //本地json
            String localJson = getLocalJson(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + bookId + ".json");
            Gson gson = new Gson();
            AnswerBookModel answerBookModel = gson.fromJson(localJson, AnswerBookModel.class);

            if (null != answerBookModel
                    && null != answerBookModel.data
                    && answerBookModel.data.size() > 0) {
                for (int j = 0; j < answerBookModel.data.size(); j++) {
                    AnswerResult answerResult = answerBookModel.data.get(j);

                    if (topicId.equals(answerResult.topicId)) {
                        return answerResult.answerText;
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getLocalJson(String localJsonPath) {
        // Reads the whole file line by line and joins the lines with the line breaks dropped. A
        // missing file or any read error gives "".
        StringBuilder answerTxt = new StringBuilder("");
        String line;
        try {
            File file = new File(localJsonPath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);

                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(inputStreamReader);
                while ((line = br.readLine()) != null) {
                    answerTxt.append(line);
                }
                br.close();

                return answerTxt.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public Field getField(String annotName) {
        // Linear search of all form fields for the first one with this name. Returns null when the
        // view is null, nothing matches, or the SDK throws.
        try {
            if (null != pdfViewCtrl) {
                PDFDoc doc = pdfViewCtrl.getDoc();
                Form form = new Form(doc);
                int fieldCount = form.getFieldCount("");

                if (fieldCount > 0) {
                    for (int i = 0; i < fieldCount; i++) {
                        Field field1 = form.getField(i, "");
                        if (annotName.equals(field1.getName())) {
                            return field1;
                        }
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 保存作答数据到本地并上传
     *
     * @param isReopen 是否重新打开书本
     */
    private void saveAndUpload(boolean isReopen) {
        // Runs on ThreadPools.executor, queued by saveAnswerResult, and its uploads call execute
        // synchronously. The JSON written first holds answerList, a version from
        // GetServiceTimeUtil and fdf_data true. Answer files are then promoted from their temp
        // copies and uploaded, followed by the FDF and the two JSON files.
        AnswerBookModel answerBookModel = new AnswerBookModel();
        answerBookModel.version = GetServiceTimeUtil.getSerciceTime();
        answerBookModel.fdf_data = true;
        answerBookModel.data = answerList;
        Gson gson = new Gson();
        PEPPdfUtils utils = new PEPPdfUtils();
        String jsonPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + bookId + ".json";
        utils.saveFile(gson.toJson(answerBookModel), jsonPath);

        if (null != answerList && answerList.size() > 0) {
            for (int i = 0; i < answerList.size(); i++) {
                AnswerResult answerResult = answerList.get(i);
                // Type 6: an empty file name becomes "<topicId>.ptxt". The "_temp" copy written by
                // the note dialog is renamed over the final file, which is then uploaded if it
                // exists.
                if (6 == answerResult.topicType) {
                    if (TextUtils.isEmpty(answerResult.answerText)) {
                        answerResult.answerText = answerResult.topicId + ".ptxt";
                    }
                    String filePath = AppUtils.getAnnotDirPath(bookId) + answerResult.answerText;
                    String tempPath = AppUtils.getAnnotDirPath(bookId) + "_temp" + answerResult.answerText;
                    File tempFile = new File(PepApp.getAppFilePath() + tempPath);
                    File file = new File(PepApp.getAppFilePath() + filePath);
                    if (tempFile.exists()) {
                        tempFile.renameTo(file);
                    }
                    if (file.exists()) {
                        updateFile(file, filePath);
                    }
                }
                // Type 34: "temp<topicId>.png" is copied over "<topicId>.png", and the result is
                // uploaded if it exists. The temp copy is left in place.
                if (34 == answerResult.topicType) {
                    String filePath = AppUtils.getAnnotDirPath(bookId) + answerResult.topicId + ".png";
                    String tempPath = AppUtils.getAnnotDirPath(bookId) + "temp" + answerResult.topicId + ".png";
                    File file = new File(PepApp.getAppFilePath() + filePath);
                    FileUtil.copyFile(new File(PepApp.getAppFilePath() + tempPath), file);
                    if (file.exists()) {
                        updateFile(file, filePath);
                    }
                }
                int topicType = answerResult.topicType;
                // Fill-in types 4 and 5 with blankAnswerType "1" keep their image file name as
                // answerText. "temp" plus that name is copied over it before upload.
                if ((4 == topicType || 5 == topicType) && "1".equals(answerResult.blankAnswerType)) {
                    String filePath = AppUtils.getAnnotDirPath(bookId) + answerResult.answerText;
                    String tempPath = AppUtils.getAnnotDirPath(bookId) + "temp" + answerResult.answerText;
                    File file = new File(PepApp.getAppFilePath() + filePath);
                    FileUtil.copyFile(new File(PepApp.getAppFilePath() + tempPath), file);
                    if (file.exists()) {
                        updateFile(file, filePath);
                    }
                }
            }
        }

        // The FDF is listed in TextBookAnnot.json with its name and last-modified time, and the
        // FDF is uploaded. Whether or not an FDF exists, any TextBookAnnot.json on disk is
        // uploaded further down.
        String fdfPath = AppUtils.getAnnotPath(bookId) + bookId + ".fdf";
        File fdfFile = new File(PepApp.getAppFilePath() + fdfPath);
        if (fdfFile.exists()) {
            FdfModel fdfModel = new FdfModel();
            fdfModel.fdfName = fdfFile.getName();
            fdfModel.lastModifyTime = DateUtils.getYmdhms(fdfFile.lastModified());
            ArrayList<FdfModel> fdfList = new ArrayList<>();
            fdfList.add(fdfModel);
            String annotJsonPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "TextBookAnnot.json";
            utils.saveFile(gson.toJson(fdfList), annotJsonPath);
            updateFile(fdfFile, fdfPath);
        }

        String jsonName = AppUtils.getAnnotDirPath(bookId) + bookId + ".json";
        File jsonFile = new File(PepApp.getAppFilePath() + jsonName);
        if (jsonFile.exists()) {
            updateFile(jsonFile, jsonName);
        }

        String annotJsonName = AppUtils.getAnnotDirPath(bookId) + "TextBookAnnot.json";
        File annotJsonFile = new File(PepApp.getAppFilePath() + annotJsonName);
        if (annotJsonFile.exists()) {
            updateFile(annotJsonFile, annotJsonName);
        }

        // UI work goes back to the activity thread. The loading view is hidden, and then either a
        // BookRestartEvent for this book is posted on EventBus, or the book is closed and the
        // activity finished.
        if (null != fragmentActivity) {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pepZalteroView.hintLoading();
                    if (isReopen) {
                        EventBus.getDefault().post(new BookRestartEvent(bookId));
                    } else {
                        pepZalteroView.closeBook();
                        fragmentActivity.finish();
                    }
                }
            });
        }

        // The list is dropped after the save. addAnswerResult creates a new one on the next
        // answer.
        if (null != answerList) {
            answerList.clear();
            answerList = null;
        }
    }

    /**
     * 删除连线对应的作答结果
     */
    public void deleteLine(String content) {
        // content is a user line's annotation content. Stripping "android---" leaves the id pair,
        // and every entry whose text is that pair in either order is removed and its group's marks
        // are cleared. Example: "A---Bandroid---" removes "A---B" or "B---A".
        String answerText = content.replace("android---", "");
        if (null != answerList && !answerList.isEmpty()) {
            for (int i = 0; i < answerList.size(); i++) {
                AnswerResult answerResult = answerList.get(i);
                String reverseTxt = getReverseTxt(answerText);
                if (answerResult.answerText.equals(answerText) || answerResult.answerText.equals(reverseTxt)) {
                    answerList.remove(answerResult);
                    showSelectResult(answerResult.topicGrpId, true, true);
                }
            }
        }
    }

    /**
     * 填空作答结果
     */
    public void answerFilling(FillingEvent event) {
        // Records a fill-in result from a FillingEvent. The topic comes from the event's content
        // JSON, answerText is the event's colour text, and answerType is "1".
        String content = event.getContent();
        String color = event.getColor();
        AnnotContentModel annotContentModel = new Gson().fromJson(content, AnnotContentModel.class);
        AnswerResult answerResult = new AnswerResult();
        AnnotContentModel.TopicBean topic = annotContentModel.Topic;
        answerResult.topicId = topic.idX;
        answerResult.topicGrpId = topic.grp_id;
        answerResult.topicType = topic.type;
        answerResult.page = topic.page;
        answerResult.tbId = bookId;
        answerResult.annotArea = topic.annot_area;
        answerResult.annotPos = topic.annot_pos;
        answerResult.annotName = topic.annot_name;
        answerResult.answerText = "" + color;
        answerResult.answerType = "1";
        answerResult.sModifyTime = DateUtils.getYmdhms(System.currentTimeMillis());
        // blankAnswerType is "1" only for the colour text "#01ffffff", compared case-sensitively,
        // and "0" for anything else.
        if ("#01ffffff".equals(color)) {
            answerResult.blankAnswerType = "1";
        } else {
            answerResult.blankAnswerType = "0";
        }
        addAnswerResult(answerResult);
    }

    public boolean isSinglePage() {
        // Single-page layout is mode 1 of the view; tiankongView receives this when it draws
        // results.
        return 1 == pdfViewCtrl.getPageLayoutMode();
    }

    /**
     * 加载本地作答结果并回显
     */
    public void loadPageAnswerResult() {
        // Replaces answerList with the data of the local <bookId>.json and redraws each answer on
        // the PDF. A missing or empty file returns early and leaves the list as it was.
        // tiankongView receives the same list object and draws its fill-in results on the UI
        // thread.
        if (null == pdfViewCtrl) {
            return;
        }

        String localJson = getLocalJson(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + bookId + ".json");
        if ("".equals(localJson)) {
            return;
        }

        Gson gson = new Gson();
        List<AnswerResult> data = gson.fromJson(localJson, AnswerBookModel.class).data;
        answerList = data;
        if (null != data && data.size() > 0) {
            tiankongView.setPageAnswerList(answerList);
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tiankongView.showTianKongRes(fragmentActivity, PageAnswerHelper.this, pdfViewCtrl,
                            pdfViewCtrl.getCurrentPage(), isSinglePage(), bookId);
                }
            });

            for (int i = 0; i < answerList.size(); i++) {
                if (null == pdfViewCtrl) {
                    return;
                }

                AnswerResult answerResult = answerList.get(i);
                // A result whose topic is gone from the database is not drawn. For drawing
                // questions (type 25), every annotation on its page whose content Topic.idX equals
                // the topic is removed. The result itself stays in answerList.
                if (null == PepApp.getBookDataBase().getAnswerDao().getAnswersById(answerResult.topicId)) {
                    //题目已不存在时移除绘图注释
                    if (25 == answerResult.topicType) {
                        String topicId = answerResult.topicId;
                        int pageIndex = pepPdfUtils.getPageIndex(book, String.valueOf(answerResult.page));
                        try {
                            PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(pageIndex);
                            int annotCount = pdfPage.getAnnotCount();
                            // The walk runs from the last index down, so a removal does not shift
                            // annotations still to visit. Annotations whose content is not that
                            // JSON are skipped.
                            for (int j = annotCount - 1; j >= 0; j--) {
                                try {
                                    Annot annot = pdfPage.getAnnot(j);
                                    String content = annot.getContent();
                                    if (!TextUtils.isEmpty(content)) {
                                        AnnotContentModel annotContentModel = gson.fromJson(content, AnnotContentModel.class);
                                        if (null != annotContentModel && null != annotContentModel.Topic
                                                && topicId.equals(annotContentModel.Topic.idX)) {
                                            pdfPage.removeAnnot(annot);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            reFresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    int topicType = answerResult.topicType;
                    // Types 4 and 5 are restored through their blank images and form fields in the
                    // else branch. All other types need the topic's own annotation from getAnnot.
                    if (4 != topicType && 5 != topicType) {
                        Annot annot = getAnnot(pdfViewCtrl, answerResult.topicId, "" + answerResult.page, book);
                        if (null != annot) {
                            // Type 3: answerType holds the label and answerText holds the T or F
                            // value, the order the click handler used, so getBitmap gets the label
                            // first. temp is written back into the content, so grading sees the
                            // saved choice. No per-annotation repaint is done; reFresh at the end
                            // repaints the visible page.
                            if (3 == topicType) {
                                try {
                                    AnnotContentModel annotContentModel = gson.fromJson(annot.getContent(), AnnotContentModel.class);
                                    Bitmap bitmap = getBitmap(answerResult.answerType, answerResult.answerText);
                                    annotContentModel.temp = answerResult.answerText;
                                    annot.setContent(gson.toJson(annotContentModel));
                                    Image image = new Image();
                                    image.addFrame(bitmap);
                                    Screen screen = new Screen(annot);
                                    screen.setImage(image, 0, 0);
                                    screen.resetAppearanceStream();
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            } else if (1 != topicType && 2 != topicType) {
                                // Type 34: the saved file named by answerText is copied over a
                                // fresh "temp<topicId>.png". That temp file is shown with isLoad
                                // true, so no second result is recorded, and later drawing works
                                // on the temp copy until saveAndUpload.
                                if (34 == topicType) {
                                    File file = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + answerResult.answerText);
                                    File tempFile = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "temp"
                                            + answerResult.topicId + ".png");
                                    if (tempFile.exists()) {
                                        FileUtil.deleteFile(tempFile);
                                    }
                                    if (file.exists()) {
                                        FileUtil.copyFile(file, tempFile);
                                    }
                                    showWriteAnswer(answerResult.topicId, tempFile.getPath(), answerResult.answerType, true);
                                } else if (30 == topicType) {
                                    try {
                                        String answerText = answerResult.answerText;
                                        if (answerText.contains("---")) {
                                            Annot addAnnot = pdfViewCtrl.getDoc().getPage(annot.getPage().getIndex())
                                                    .addAnnot(Annot.e_Line, new RectF(0, 1, 0, 1));
                                            Line line = new Line(addAnnot);
                                            line.setFlags(Annot.e_FlagLocked);
                                            line.setBorderColor(fragmentActivity.getResources().getColor(R.color.black_color));

                                            String startId = answerText.substring(0, answerText.indexOf("---"));
                                            Answer startAnswer = PepApp.getBookDataBase().getAnswerDao().getAnswersById(startId);
                                            String[] split1 = startAnswer.annotPos.substring(startAnswer.annotPos.indexOf(";") + 1).split(",");
                                            line.setStartPoint(new PointF(Float.parseFloat(split1[0]), Float.parseFloat(split1[1])));

                                            String endId = answerText.substring(answerText.lastIndexOf("-") + 1);
                                            Answer endAnswer = PepApp.getBookDataBase().getAnswerDao().getAnswersById(endId);
                                            String[] split2 = endAnswer.annotPos.substring(endAnswer.annotPos.indexOf(";") + 1).split(",");
                                            line.setEndPoint(new PointF(Float.parseFloat(split2[0]), Float.parseFloat(split2[1])));

                                            line.setContent(answerText + "android---");
                                            line.setUniqueID("" + System.currentTimeMillis());
                                            line.setTitle("" + System.currentTimeMillis());
                                            line.resetAppearanceStream();
                                            reFresh();
                                        }
                                    } catch (PDFException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Types 1 and 2: a listed result means the option was picked, so
                                // it gets the picture for its answer type and temp "T" in its
                                // content.
                                Bitmap chooseBitmap = getChooseBitmap(annot, answerResult.answerType);
                                try {
                                    Image image = new Image();
                                    image.addFrame(chooseBitmap);
                                    Screen screen = new Screen(annot);
                                    screen.setImage(image, 0, 0);
                                    screen.resetAppearanceStream();
                                    AnnotContentModel annotContentModel = gson.fromJson(annot.getContent(), AnnotContentModel.class);
                                    annotContentModel.temp = "T";
                                    annot.setContent(gson.toJson(annotContentModel));
                                } catch (PDFException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        try {
                            // Image answers (blankAnswerType "1") first clear the FreeText titled
                            // annotName on the page. The saved image is then drawn through
                            // saveFormDraw at annotPos, read as "left,top,right,bottom".
                            if ("1".equals(answerResult.blankAnswerType)) {
                                resetForm(answerResult.annotName, pepPdfUtils.getPageIndex(book, String.valueOf(answerResult.page)));
                                String[] split = answerResult.annotPos.split(",");
                                FormDrawModel formDrawModel = new FormDrawModel();
                                formDrawModel.left = Float.parseFloat(split[0]);
                                formDrawModel.top = Float.parseFloat(split[1]);
                                formDrawModel.right = Float.parseFloat(split[2]);
                                formDrawModel.bottom = Float.parseFloat(split[3]);
                                formDrawModel.page = pepPdfUtils.getPageIndex(book, String.valueOf(answerResult.page));
                                formDrawModel.bookId = bookId;
                                formDrawModel.name = answerResult.topicId;
                                FormDrawEvent event = new FormDrawEvent();
                                event.formDrawModel = formDrawModel;
                                event.path = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + answerResult.answerText;
                                saveFormDraw(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A type 5 answer with non-empty text turns on the group's 2002 form
                        // fields.
                        if (5 == answerResult.topicType && !"".equals(answerResult.answerText)) {
                            int pageIndex = pepPdfUtils.getPageIndex(book, String.valueOf(answerResult.page));
                            showOrHideForm(pdfViewCtrl, answerResult.topicGrpId, "2002", true, pageIndex);
                        }
                    }
                }
            }
        }
        // One repaint of the visible page covers the images set above without their own refresh.
        reFresh();
    }

    /**
     * 清空指定标题的文本注释内容
     */
    public void resetForm(String annotName, int pageIndex) {
        // Empties the content of every annotation on the page whose title is annotName, repainting
        // after each. Annotations that cannot be read as FreeText throw and are skipped.
        PDFPage page;
        int annotCount;
        try {
            page = pdfViewCtrl.getDoc().getPage(pageIndex);
            annotCount = page.getAnnotCount();
        } catch (PDFException e) {
            e.printStackTrace();
            return;
        }

        for (int i = 0; i < annotCount; i++) {
            try {
                Annot annot = page.getAnnot(i);
                FreeText freeText = new FreeText(annot);
                if (annotName.equals(freeText.getTitle())) {
                    freeText.setContent("");
                    freeText.resetAppearanceStream();
                    reFresh();
                }
            } catch (PDFException e) {
            }
        }
    }

    /**
     * 保存作答结果，不保存时删除临时文件
     */
    public void saveAnswerResult(boolean save, boolean isReopen) {
        // With save, the loading view is shown and the FDF export is started on this thread before
        // saveAndUpload is queued on ThreadPools.executor. Without save, this session's temp
        // copies are deleted: "temp" plus answerText for type 34 and "_temp" plus answerText for
        // type 6. The saved files are kept.
        if (save) {
            pepZalteroView.showLoading();
            pepZalteroView.exportFdf();
            ThreadPools.executor.execute(() -> saveAndUpload(isReopen));
        } else {
            if (null != answerList && answerList.size() > 0) {
                for (int i = 0; i < answerList.size(); i++) {
                    AnswerResult answerResult = answerList.get(i);
                    int topicType = answerResult.topicType;
                    if (34 == topicType) {
                        try {
                            File file = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "temp" + answerResult.answerText);
                            if (file.exists()) {
                                FileUtil.deleteFile(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (6 == topicType) {
                        try {
                            String filePath = AppUtils.getAnnotDirPath(bookId) + answerResult.answerText;
                            String tempPath = AppUtils.getAnnotDirPath(bookId) + "_temp" + answerResult.answerText;
                            File tempFile = new File(PepApp.getAppFilePath() + tempPath);
                            if (tempFile.exists()) {
                                FileUtil.deleteFile(tempFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示填空注释
     */
    public void showTiankong(PDFViewCtrl pdfViewCtrl, String grp_id, String annotArea, int pageIndex) {
        // Makes the group's 2002 blanks visible. On pageIndex, every annotation not already
        // flagged e_FlagPrint whose content Topic.idX is a 2002 id of the group gets e_FlagPrint,
        // and its appearance reset and repaint are posted to the UI thread. A group with no 2002
        // rows returns without touching the page.
        List<Answer> answersByGroup = PepApp.getBookDataBase().getAnswerDao().getAnswersByGroup(grp_id);
        ArrayList<String> ids = new ArrayList<>();
        if (null != answersByGroup && answersByGroup.size() > 0) {
            for (int i = 0; i < answersByGroup.size(); i++) {
                Answer answer = answersByGroup.get(i);
                if ("2002".equals(answer.annotArea)) {
                    ids.add(answer.id);
                }
            }

            if (ids.size() == 0) {
                return;
            }

            PDFDoc doc = pdfViewCtrl.getDoc();
            try {
                PDFPage page = doc.getPage(pageIndex);
                int annotCount = page.getAnnotCount();
                if (annotCount > 0) {
                    for (int i = annotCount - 1; i >= 0; i--) {
                        try {
                            final Annot annot1 = page.getAnnot(i);
                            if (Annot.e_FlagPrint != annot1.getFlags()) {
                                String content = annot1.getContent();
                                if (null != content && !content.isEmpty()
                                        && ids.contains(new Gson().fromJson(content, AnnotContentModel.class).Topic.idX)) {
                                    annot1.setFlags(Annot.e_FlagPrint);
                                    fragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                annot1.resetAppearanceStream();
                                                refreshAnnot(pdfViewCtrl, annot1);
                                            } catch (PDFException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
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
    }

    /**
     * 显示书写题作答图片
     */
    public void showWriteAnswer(String topicId, String path, String answerType, boolean isLoad) {
        try {
            // Puts the image at path on the topic's annotation. Nothing happens when the topic is
            // area 1001, the annotation is not found, or the file is missing.
            Answer answer = PepApp.getBookDataBase().getAnswerDao().getAnswer(topicId);
            if (null != answer && !"1001".equals(answer.annotArea)) {
                Annot annot = getAnnot(pdfViewCtrl, topicId, "" + answer.page, book);
                if (null != annot) {
                    File file = new File(path);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        Image image = new Image();
                        image.addFrame(bitmap);
                        Screen screen = new Screen(annot);
                        screen.setImage(image, 0, 0);
                        screen.resetAppearanceStream();
                        refreshAnnot(pdfViewCtrl, screen);
                        // With isLoad false, also records a result whose answerText is
                        // "<topicId>.png" and whose blankAnswerType is "0"; for type 34 this
                        // replaces the earlier result for the topic. loadPageAnswerResult passes
                        // true, so restoring adds no result.
                        if (!isLoad) {
                            addAnswerResult(getAnswerResult(answer, bookId, topicId + ".png", 0, answerType));
                        }
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件
     */
    public void updateFile(File file, String filePath) {
        try {
            // Uploads one file to the signed URL for filePath with a synchronous execute, so
            // callers stay off the main thread. Without an access token nothing is sent, and any
            // failure is only printed.
            AccessTokenModel accessTokenModel = PepApp.getAccessTokenModel();
            if (null == accessTokenModel) {
                return;
            }

            String urlSignature = HostsConfig.getUrlSignature(filePath);
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            AccessTokenModel.DataMapBean dataMap = accessTokenModel.dataMap;
            DeviceDataMapModel.DeviceBeanBean deviceBean = dataMap.user_bean.deviceBean;
            HashMap<String, String> headers = new HashMap<>();
            // service_type 2, 5 and 6 send a PUT of the raw file with a content type and an author
            // metadata header. Every other type sends a POST whose headers describe the file as a
            // single part, part 0 of 1, with the part size equal to the file length.
            if (2 != deviceBean.service_type && 6 != deviceBean.service_type && 5 != deviceBean.service_type) {
                // The destination is filePath with the trailing file name removed. Example:
                // "dir/sub/a.json" gives "dir/sub/".
                String destPath = filePath.endsWith(file.getName())
                        ? filePath.substring(0, filePath.length() - file.getName().length())
                        : filePath;
                headers.put("Connection", "close");
                headers.put("access_token", dataMap.access_token.access_token);
                headers.put("FileName", FileUtil.getFileNameNoEx(file.getName()));
                headers.put("FileUploadDestPath", destPath);
                headers.put("FileExt", FileUtil.getExtensionName(file.getName()));
                headers.put("FileLength", String.valueOf(file.length()));
                headers.put("FilePartCount", "1");
                headers.put("FilePartNum", "0");
                headers.put("FilePartSize", String.valueOf(file.length()));
                RetrofitClient.instance.retrofit.create(TextbookApi.class).postToUrl(headers, urlSignature, body).execute();
            } else {
                headers.put("Content-Type", "application/octet-stream");
                headers.put("x-oss-meta-author", PepApp.getCurrentUserId());
                RetrofitClient.instance.retrofit.create(TextbookApi.class).putToUrl(headers, urlSignature, body).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
