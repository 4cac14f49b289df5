/*
 * Shows a list popup beside a PDF annotation and turns a tap on an entry into a review event
 * posted on the default EventBus, a review-history dialog, or a call to a registered
 * OnItemClickListener. showPop maps the annotation's rectangle into display coordinates, fills a
 * ListView through myAdapter and opens a PopupWindow kept in the popupWindow field. Each row tap
 * goes to onPopupItemClick, which dismisses that window before acting. getInstance returns one
 * shared instance, and the listener sits in a static field, so the last listener set serves every
 * popup.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PepBookBaseActivity;
import com.dorlavio.core.foxitpep.fragment.ExamineRecordFragment;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.ExamineEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PopupManagerAnswer {

    /**
     * Holder class: the shared instance is created when this nested class is first initialised,
     * normally on the first getInstance call.
     */
    public static class InnerObject {
        public static PopupManagerAnswer single = new PopupManagerAnswer();
    }

    public static PopupManagerAnswer getInstance() {
        return InnerObject.single;
    }

    /**
     * The most recently opened popup; showPop dismisses it before replacing it, and
     * onPopupItemClick dismisses it on every tap.
     */
    public PopupWindow popupWindow;

    /**
     * Static, so it is shared across all instances and a later setOnItemClickListener call
     * replaces the earlier listener for every popup.
     */
    public static OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The type parameter is named String and shadows java.lang.String inside this class, which is
     * why getView spells out java.lang.String.
     */
    public class myAdapter<String> extends ArrayAdapter {

        public final int resource;

        public ArrayList<String> objects;

        public myAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            this.resource = resource;
            this.objects = objects;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every call; convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            TextView textView = view.findViewById(R.id.tv1);
            java.lang.String s = objects.get(position).toString();
            // Only these two exact entries are replaced by symbols; every other entry is shown as
            // its own text.
            if ("对号".equals(s))
                s = "√";
            else if ("错号".equals(s))
                s = "×";
            textView.setText(s);
            return view;
        }
    }

    public void showPop(final Context context, final String bookId, View view, PDFViewCtrl pdfViewCtrl, final Annot annot, final ArrayList<String> list,
                        final AnnotContentModel annotContentModel) {
        // The three review entries are appended to the caller's own list object, after its
        // existing entries, so the positions of the original entries do not change. For example,
        // ["A","B"] becomes ["A","B","通过","拒绝","审核记录"] and tapping "B" still reports position 1.
        if (PepApp.isExamine && list != null) {
            list.add("通过");
            list.add("拒绝");
            list.add("审核记录");
        }
        // A null or empty list, after any review entries have been added, shows nothing and leaves
        // any open popup as it is.
        if (list == null || list.size() <= 0) {
            return;
        }
        RectF rectF;
        try {
            rectF = annot.getRect();
            android.graphics.RectF rect = new android.graphics.RectF(rectF.getLeft(), rectF.getTop(), rectF.getRight(), rectF.getBottom());
            // Both conversions write back into the same rect, taking it from PDF page space to
            // page-view space and then to display-view space for the annotation's page.
            pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, annot.getPage().getIndex());
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, annot.getPage().getIndex());
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_answer, null);
            ListView listView = (ListView) contentView.findViewById(R.id.list_view);
            myAdapter myAdapter = new myAdapter(context, R.layout.item_pop_answer, list);
            listView.setAdapter(myAdapter);
            listView.setOnItemClickListener((parent, view1, position, id) ->
                    onPopupItemClick(list, annotContentModel, bookId, context, parent, view1, position, id));
            // Height is one 35 dp row per entry plus one pixel between each pair of rows; with 5
            // entries that is five row heights plus 4 pixels. Width 200 below is in raw pixels.
            int wh = list.size() * ScreenUtils.dip2px(context, 35f) + (list.size() - 1);
            // Dismissing here keeps at most one popup from this manager on screen. If the
            // rectangle steps above throw, this is skipped and the old popup stays open.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(contentView, 200, wh);
            // A background drawable is set so that outside touches and back presses can dismiss
            // the focusable popup on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            // The popup's top-left corner is placed 10 dp to the right of the annotation's right
            // edge, level with its top edge.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) rect.right + ScreenUtils.dip2px(context, 10), (int) rect.top);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    private void onPopupItemClick(ArrayList<String> list, final AnnotContentModel annotContentModel, final String bookId, final Context context, AdapterView<?> parent,
                                 View view1, int position, long id) {
        // Reads the tapped entry's text, which is matched by content, so an original entry whose
        // text equals a review entry triggers the review action too.
        popupWindow.dismiss();

        String s = list.get(position);
        // Mode 2002 takes the resource id, page and title from the model itself; any other mode
        // takes them from the model's Topic.
        if (2002 == annotContentModel.OpenMode) {
            String resId = annotContentModel.id;
            int page = annotContentModel.PageNum;
            String tittle = annotContentModel.title;
            if ("通过".equals(s)) {
                ExamineEvent examineEvent = new ExamineEvent(true, resId, page, tittle);
                EventBus.getDefault().post(examineEvent);
            } else if ("拒绝".equals(s)) {
                ExamineEvent examineEvent = new ExamineEvent(false, resId, page, tittle);
                EventBus.getDefault().post(examineEvent);
            } else if ("审核记录".equals(s)) {
                ExamineRecordFragment examineRecordFragment = new ExamineRecordFragment();
                examineRecordFragment.setDataRes(bookId, page, tittle, resId, true);
                // Precondition: in this branch the context must be a PepBookBaseActivity, or the
                // cast throws.
                examineRecordFragment.show(((PepBookBaseActivity) context).getSupportFragmentManager(),
                        "ExamineRecordFragment");
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        } else {
            AnnotContentModel.TopicBean topic = annotContentModel.Topic;
            // Without a Topic every tap, review entries included, goes straight to the listener
            // with its position.
            if (topic == null) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                return;
            }
            String resId = topic.idX;
            int page = topic.page;
            String tittle = topic.annot_name;
            if ("通过".equals(s)) {
                // Topic-based events use the five-argument constructor with a trailing true,
                // unlike the mode-2002 events above.
                ExamineEvent examineEvent = new ExamineEvent(true, resId, page, tittle, true);
                EventBus.getDefault().post(examineEvent);
            } else if ("拒绝".equals(s)) {
                ExamineEvent examineEvent = new ExamineEvent(false, resId, page, tittle, true);
                EventBus.getDefault().post(examineEvent);
            } else if ("审核记录".equals(s)) {
                ExamineRecordFragment examineRecordFragment = new ExamineRecordFragment();
                examineRecordFragment.setDataRes(bookId, page, tittle, resId, true);
                examineRecordFragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                        "ExamineRecordFragment");
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
