/*
 * Overlays fill-in answer boxes on a PDF view, placing one TiankongView over each answer area of
 * the shown page or two-page spread. showTianKongRes clears the layer and walks the list from
 * setPageAnswerList, and addTianKong converts each PDF rectangle to display coordinates, styles
 * the box from the answer's stored JSON and records it in map under its topic id. refresh
 * repositions every recorded box, while reSetValue, removeView and hideResult update or drop
 * entries. init has to run before boxes are added, since sizing and taps use the activity and
 * helper it stores.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.zaltero.sdk.PDFViewCtrl;
import com.google.gson.Gson;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.DrawFragment;
import com.dorlavio.core.foxitpep.model.AnswerResult;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.MyTextStyle;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.PageAnswerHelper;
import com.dorlavio.core.uibase.PEPToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TiankongViewGroup extends RelativeLayout implements LifecycleObserver {

    /**
     * One box per topic id; this key is what reSetValue and removeView(Answer) look up by answer
     * id.
     */
    public Map<String, TiankongView> map = new HashMap<>();
    public FragmentActivity fragmentActivity;
    public PDFViewCtrl pdfViewCtrl;
    public PageAnswerHelper pageAnswerHelper;
    public List<AnswerResult> answerList;
    public Context context;


    public TiankongViewGroup(Context context) {
        this(context, null);
    }

    public TiankongViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiankongViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void showPageTiankong(FragmentActivity fragmentActivity, PageAnswerHelper pageAnswerHelper, int pageIndex, String tempPage) {
        // The PDF page index is mapped through tempPage to the page number that is compared with
        // result.page.
        int realPage = new PEPPdfUtils().getRealPage(tempPage, pageIndex);
        if (!(null == answerList || 0 >= answerList.size())) {
            for (int i = 0; i < answerList.size(); i++) {
                // Stops at once if no PDF view has been set, since addTianKong converts
                // coordinates through it.
                if (pdfViewCtrl == null) return;
                AnswerResult result = answerList.get(i);
                if (realPage == result.page) {
                    Answer answer = PepApp.getBookDataBase().getAnswerDao().getAnswersById(result.topicId);
                    // Only topic types 4 and 5 get boxes, and among those a blankAnswerType of "1"
                    // is skipped; a failure on one answer is logged and the loop moves on.
                    if (4 == result.topicType || 5 == result.topicType) {
                        try {
                            if (!"1".equals(result.blankAnswerType)) {
                                addTianKong(result.topicId, result.answerText, result.annotPos, pageIndex, answer, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    private void tiankongClick(boolean isResult, String answerText, String topicId, Answer answer, TiankongView tiankongView, String[] res, int pageIndex) {
        // Result boxes only show their answer text as a toast; other boxes open a DrawFragment for
        // the answer, filled with the unconverted PDF coordinates from res.
        if (isResult) {
            PEPToast.show(fragmentActivity,answerText);
        } else {
            DrawFragment drawFragment = new DrawFragment();
            Answer dbAnswer = PepApp.getBookDataBase().getAnswerDao().getAnswersById(topicId);
            try {
                FormDrawModel formDrawModel = new FormDrawModel();
                formDrawModel.bookId = answer.tbId;
                pageAnswerHelper.showSelectResult(dbAnswer.grpId, false, true);
                formDrawModel.name = dbAnswer.id;
                formDrawModel.value = tiankongView.getTxt();
                formDrawModel.left = Float.parseFloat(res[0]);
                formDrawModel.top = Float.parseFloat(res[1]);
                formDrawModel.right = Float.parseFloat(res[2]);
                formDrawModel.bottom = Float.parseFloat(res[3]);
                formDrawModel.page = pageIndex;
                // The extra true argument is passed only when the helper reports a judge button
                // for the answer's group.
                if (pageAnswerHelper.isShowJudgeBtn(dbAnswer.grpId)) {
                    drawFragment.setData(formDrawModel, 10004, true);
                } else {
                    drawFragment.setData(formDrawModel, 10004);
                }
                drawFragment.show(fragmentActivity.getSupportFragmentManager(), "AnswerPhotoFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addTianKong(String topicId, String answerText, String pos, int pageIndex, Answer answer, boolean isResult) {
        try {
            // pos holds four comma-separated PDF numbers; fewer parts or a non-number throws, and
            // the outer catch logs it so no box is added.
            String[] res = pos.split(",");
            new com.zaltero.sdk.common.fxcrt.RectF(Float.parseFloat(res[0]), Float.parseFloat(res[3]), Float.parseFloat(res[2]), Float.parseFloat(res[1]));
            RectF rectF = new RectF((int) Float.parseFloat(res[0]), (int) Float.parseFloat(res[1]), (int) Float.parseFloat(res[2]), (int) Float.parseFloat(res[3]));
            // Converts in place from PDF space to page view space and then to display space.
            pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, pageIndex);
            // Defaults used when ex1 is empty or cannot be parsed; a parse failure keeps them and
            // is only logged.
            String bgColor = "#01FEFCFC";
            String txtColor = "#ff000000";
            String  alignment="left";
            try {
                String ex1 = answer.ex1;
                if (!TextUtils.isEmpty(ex1)) {
                    Gson gson = new Gson();
                    MyTextStyle myTextStyle = gson.fromJson(ex1, MyTextStyle.class);
                    bgColor = myTextStyle.getBackgroud_color();
                    txtColor = myTextStyle.getFont_color();
                    alignment=myTextStyle.getText_algin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            TiankongView tiankongView = new TiankongView(context);
            int w = (int) (rectF.right - rectF.left);
            int h = (int) (rectF.bottom - rectF.top);

            tiankongView.setTxt(answerText);
            tiankongView.setAlignment(alignment);
            tiankongView.setFontColor(txtColor);
            tiankongView.setBackColor(bgColor);
            tiankongView.setLayoutParams(new LayoutParams(w, h));
            tiankongView.setX((int) rectF.left);
            tiankongView.setY((int) rectF.top);
            tiankongView.setPos(pos, pageIndex);

            // ph is the page's height after converting its display rectangle back to page view
            // space, and it feeds the text size below.
            Rect rect = pdfViewCtrl.getPageViewRect(pageIndex);
            RectF rectF2 = new RectF(rect.left, rect.top, rect.right, rect.bottom);
            pdfViewCtrl.convertDisplayViewRectToPageViewRect(rectF2, rectF2, pageIndex);
            float ph = Math.abs(rectF2.bottom - rectF2.top);

            int pHeight = (int) (rectF.bottom - rectF.top);
            if (ScreenUtils.isTabletDevice(fragmentActivity)) {
                // Text size is the smaller of a page-based value and a quarter of the box height,
                // in dp: a phone page 1600 high with a 40-high box gives min(10, 10) = 10, and a
                // tablet page 2400 high with a 60-high box gives min(20, 15) = 15.
                tiankongView.setTextSize(Math.min((int) ph / 120, pHeight / 4));
            } else {
                tiankongView.setTextSize(Math.min((int) ph / 160, pHeight / 4));
            }

            tiankongView.setIsResult(isResult);
            // The map entry is made now but the view is attached later through post on the UI
            // thread's queue, so a lookup can find a box that is not yet in the layout.
            map.put(topicId, tiankongView);
            post(new Runnable() {
                @Override
                public void run() {
                    addView(tiankongView);
                }
            });

            // Both listeners call tiankongClick with the values captured here, so later setTxt
            // calls change the value the editor receives but not the toast text.
            tiankongView.onTiankongClickListener(new TiankongView.OnTiankongClickListener() {
                @Override
                public void onClick() {
                    tiankongClick(isResult, answerText, topicId, answer, tiankongView, res, pageIndex);

                }
            });
            tiankongView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tiankongClick(isResult, answerText, topicId, answer, tiankongView, res, pageIndex);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideResult() {
        // Removes only boxes flagged as results; deleting through the iterator keeps the walk
        // valid, where map.remove inside the loop would throw ConcurrentModificationException.
        if (map.isEmpty()) return;
        Iterator<Map.Entry<String, TiankongView>> it = map.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, TiankongView> entry = it.next();
            TiankongView value = entry.getValue();
            if (value.getIsResult()) {
                removeView(value);
                it.remove();
            }
        }
    }

    /**
     * Stores the activity, helper and PDF view that addTianKong, tiankongClick and refresh read.
     */
    public void init(FragmentActivity fragmentActivity, PageAnswerHelper pageAnswerHelper, PDFViewCtrl pdfViewCtrl) {
        this.fragmentActivity = fragmentActivity;
        this.pageAnswerHelper = pageAnswerHelper;
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public void reSetValue(Answer answer, String value) {
        // Updates the text of an existing box, or when none is recorded for answer.id, looks up
        // the book to turn answer.page into a PDF page index and creates one.
        TiankongView tiankongView = map.get(answer.id);
        if (null != tiankongView) {
            tiankongView.setTxt(value);
        } else {
            Book book = PepApp.getBookDataBase().getBookDao().getBook(answer.tbId);
            int pageIndex = new PEPPdfUtils().getPageIndex(book, answer.page);
            addTianKong(answer.id, value, answer.annotPos, pageIndex, answer, false);
        }
    }

    public void refresh() {
        if (map.isEmpty()) return;
        Iterator<String> it = map.keySet().iterator();
        TiankongView tiankongView;
        while (it.hasNext()) {
            String key = it.next();
            tiankongView = map.get(key);
            // Recomputes each box's size, position, alignment and text size from its stored
            // position string and page index by the same steps as addTianKong; a malformed string
            // here is not caught and throws to the caller.
            String[] res = tiankongView.getAnnotPos().split(",");
            new com.zaltero.sdk.common.fxcrt.RectF(Float.parseFloat(res[0]), Float.parseFloat(res[3]), Float.parseFloat(res[2]), Float.parseFloat(res[1]));
            RectF rectF = new RectF((int) Float.parseFloat(res[0]), (int) Float.parseFloat(res[1]), (int) Float.parseFloat(res[2]), (int) Float.parseFloat(res[3]));
            pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, tiankongView.getPageIndex());
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, tiankongView.getPageIndex());

            Rect rect = pdfViewCtrl.getPageViewRect(tiankongView.getPageIndex());
            RectF rectF2 = new RectF(rect.left, rect.top, rect.right, rect.bottom);
            pdfViewCtrl.convertDisplayViewRectToPageViewRect(rectF2, rectF2, tiankongView.getPageIndex());
            float ph = Math.abs(rectF2.bottom - rectF2.top);

            int pHeight = (int) (rectF.bottom - rectF.top);

            ViewGroup.LayoutParams lp = tiankongView.getLayoutParams();
            lp.width = (int) (rectF.right - rectF.left);
            lp.height = pHeight;
            tiankongView.setLayoutParams(lp);
            tiankongView.setX((int) rectF.left);
            tiankongView.setY((int) rectF.top);
            // Calling setAlignment again rebuilds the text's layout params from the stored
            // alignment name.
            tiankongView.setAlignment(tiankongView.getAlignment());
            if (ScreenUtils.isTabletDevice(fragmentActivity)) {
                tiankongView.setTextSize(Math.min((int) ph / 120, pHeight / 4));
            } else {
                tiankongView.setTextSize(Math.min((int) ph / 160, pHeight / 4));
            }

        }
    }

    public void removeView(Answer answer) {
        TiankongView tiankongView = map.get(answer.id);
        // Resolves to ViewGroup.removeView(View), since the argument is a view and not an Answer.
        removeView(tiankongView);
        map.remove(answer.id);
    }

    public void setPageAnswerList(List<AnswerResult> list) {
        this.answerList = list;
    }

    public void showTianKongRes(FragmentActivity fragmentActivity, PageAnswerHelper pageAnswerHelper, PDFViewCtrl pdfViewCtrl, int pageIndex, boolean isStudy, String tempPage) {
        this.pdfViewCtrl = pdfViewCtrl;
        // Clears the layer and the map at the start, so boxes from previously shown pages are
        // dropped.
        removeAllViews();
        map.clear();
        if (isStudy) {
            showPageTiankong(fragmentActivity, pageAnswerHelper, pageIndex, tempPage);
        } else {
            int minIndex = pageIndex;
            // Spread pages pair as even then odd: index 5 gives pages 4 and 5, and index 4 gives
            // the same pair.
            if (pageIndex % 2 == 1) {
                minIndex = pageIndex - 1;
            }
            showPageTiankong(fragmentActivity, pageAnswerHelper, minIndex, tempPage);
            showPageTiankong(fragmentActivity, pageAnswerHelper, minIndex + 1, tempPage);
        }
    }


}
