package com.dorlavio.core.foxitpep.view;

import app.config.NetConfig;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Circle;
import com.zaltero.sdk.pdf.annots.Polygon;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.sdk.pdf.annots.Square;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.PepAnnotModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.dorlavio.core.foxitpep.util.PdfUtil;
import com.dorlavio.core.uibase.PEPToast;
import com.dorlavio.evaluation.EvaluationUtil;
import com.dorlavio.evaluation.api.EvaluationApi;
import com.dorlavio.evaluation.bean.PepJsonRootBean;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;
import java.util.ArrayList;
import java.util.List;

import reader.callback.PageStateListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PEPZalteroView extends LinearLayout {

    public Screen screen;
    public RelativeLayout llZalteroGroup;
    public FragmentActivity fragmentActivity;
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public UIExtensionsManager uiExtensionsManager = null;
    public PDFViewCtrl pdfViewCtrl = null;
    public Book book;
    public String bookId;
    public List<QuestionBookInfoModel.PageRes> examinePageList;
    public PageStateListener onPageStateListener;
    public PageAnswerHelper pageAnswerHelper;

    /**
     * Returns null when a PDFException occurs or the stamp's rect cannot be read.
     */
    private PepAnnotModel addAnnot(android.graphics.RectF rectF, String content, int resType, int pageIndex) {
        PepAnnotModel result;
        try {
            PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(pageIndex);
            Annot annot = pdfPage.addAnnot(Annot.e_Stamp, PdfUtil.getZalteroRectF(rectF));
            Stamp stamp = new Stamp(annot);
            Bitmap bitmap = pepPdfUtils.getResBitmap(getContext(), resType);
            if (bitmap != null) {
                stamp.setBitmap(bitmap);
            }
            stamp.setContent(content);
            stamp.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
            stamp.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            stamp.setFlags(Annot.e_FlagPrint);
            stamp.setUniqueID("" + System.currentTimeMillis());
            // The appearance is rebuilt after every property is set, so that the drawn stamp
            // matches them.
            stamp.resetAppearanceStream();
            uiExtensionsManager.getDocumentManager().on(pdfViewCtrl).onAnnotAdded(pdfPage, stamp);

            android.graphics.RectF rect = PdfUtil.getRectF(stamp);
            // At this point the stamp is already on the page, so a null return does not mean that
            // nothing was added.
            if (rect == null) {
                return null;
            }
            // rect is converted in place from PDF space to page view space before it is used as
            // the refresh area.
            pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            Rect dirty = new Rect();
            rect.roundOut(dirty);
            // The refresh area grows by 10 pixels on every side so the stamp's edges are redrawn
            // too.
            dirty.inset(-10, -10);
            pdfViewCtrl.refresh(pageIndex, dirty);

            result = new PepAnnotModel(stamp.getRect(), pageIndex, content, null, resType);

            return result;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * minModel indexes examinePageList, and an empty or null res_list adds nothing. Resources
     * without a parent are refreshed with -1 in place of a combined state.
     */
    private void addAnnotForExamine(int minModel, int pageIndex) {
        List<String> parentIds = new ArrayList<>();
        List<QuestionBookInfoModel.ResBean> resListTemp = examinePageList.get(minModel).res_list;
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
     * Does nothing when there is no view or document. A bitmap carried by the model is used first,
     * otherwise the one for its type. PDFException reaches the caller.
     */
    private void addAnnotInner(PepAnnotModel annotModel) throws PDFException {
        if (pdfViewCtrl == null || pdfViewCtrl.getDoc() == null) return;
        int pageIndex = annotModel.getPageIndex();
        PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
        Annot annot = page.addAnnot(Annot.e_Stamp, annotModel.getRect());

        Stamp stamp = new Stamp(annot);
        Bitmap bitmap = annotModel.getBitmap();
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
     * If a screen with the same value and key is already on the page, no second one is added.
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
            screen.setImage(image, 0, 0);
            screen.setTitle(value);

            screen.resetAppearanceStream();
            pageAnswerHelper.refreshAnnot(pdfViewCtrl, screen);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * The module is registered before it is loaded.
     */
    private void addModule(Module module) {
        uiExtensionsManager.registerModule(module);
        module.loadModule();
    }

    private void beginEva(AnnotContentModel annotContentModel, Annot annot) {
        String filepath = annotContentModel.filepath;
        filepath = filepath.toLowerCase();
        // The file path is lowercased and its backslashes turned into slashes before it is
        // appended to the book's path.
        String url = "/pub_cloud/16/" + bookId + "/" + filepath.replace("\\", "/");
        HostsConfig.getHost("10001", url, new HostsConfig.OnHostUrlListener() {
            @Override
            public void onUrl(String url) {
                EvaluationApi evaluationApi = NetConfig.INSTANCE.retrofit.create(EvaluationApi.class);
                Call<PepJsonRootBean> call = evaluationApi.getEvaJson(url);
                call.enqueue(new Callback<PepJsonRootBean>() {
                    @Override
                    public void onResponse(Call<PepJsonRootBean> call, Response<PepJsonRootBean> response) {
                        PepJsonRootBean body = response.body();
                        final String s = new Gson().toJson(body, PepJsonRootBean.class);
                        // fileUrl keeps everything up to and including the last slash, so
                        // ".../a/index1.json" gives ".../a/".
                        final String fileUrl = url.substring(0, url.lastIndexOf("/") + 1);
                        // The file name chooses the menu. index1 maps positions 0, 1 and 2 to
                        // modes 2, 1 and 3, index2 maps them to modes 2, 4 and 3, and any other
                        // name only shows a toast.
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
     * Any exception from building or sending the event is caught and printed, so it does not reach
     * the caller.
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
     * Returns the given num plus one for each annotation faded or removed. For example, num 2 with
     * one faded "Topic" polygon and two removed "---" ink marks gives 5. If an exception is
     * thrown, the count reached so far is returned.
     */
    private int clearAnnotNum(PDFPage pdfPage, int num) {
        try {
            if (pdfPage != null) {
                int annotCount = pdfPage.getAnnotCount();
                // Collect every annotation before removing any, because removeAnnot shifts the
                // page's indices and removing inside an index loop would skip the entry after each
                // removal.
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
                            // Alpha 0x01 over white, so the fill is almost invisible while the
                            // shape stays on the page.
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
                    // An annotation is removed only when its type is one of the listed markup
                    // types and its content contains "---". Null content, content without "---" or
                    // any other type means it is kept.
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
     * Only states 0, 1 and 2 are counted. Any other state adds to size alone, so states [0,1,2,3]
     * report size 4, done 1, error 1 and others 1.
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
            // With keepPageState set, only the resource counts are reported and the page-level
            // state is left as it is.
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

    private void getData(ArrayList<android.graphics.RectF> rects, int pageIndex, QuestionBookInfoModel.ResBean resBean) {
        // position is "left,top,right,bottom". With fewer than four parts nothing is added, extra
        // parts are ignored, and a non-numeric part throws NumberFormatException.
        String[] split = resBean.position.split(",");
        if (split.length < 4) return;
        int p = pepPdfUtils.getPageIndex(book, pageIndex + "");
        android.graphics.RectF annotRect = new android.graphics.RectF(Float.parseFloat(split[0]), Float.parseFloat(split[1]), Float.parseFloat(split[2]), Float.parseFloat(split[3]));
        // The rect goes from PDF space to page view space to display view space, and this order is
        // required.
        convertPdfRectToPageViewRect(annotRect, annotRect, p);
        convertPageViewRectToDisplayViewRect(annotRect, annotRect, p);
        rects.add(annotRect);
    }

    /**
     * Any child in error returns 2 at once. Otherwise it returns 1 only if every child is done,
     * else 0. For example, child states [1,1] give 1, [1,0] give 0 and [1,2] give 2.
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
     * The first subject whose appId matches wins. An empty or null list, no match or an exception
     * all give "".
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
     * Builds a square of half-size thickness 10 around the point, then shifts it rather than
     * clipping it, so its size is kept. For example, with w = h = 15 and point (5,100), the rect
     * (-10,85,20,115) becomes (0,85,30,115).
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
        // This check runs after the left shift, so a rect wider than the page ends up aligned to
        // the right edge.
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
}
