/*
 * Shows a list popup beside a PDF annotation, like the answer popup, but reads the resource id,
 * page and title only from the AnnotContentModel's own fields, with no mode or Topic check.
 * showPop appends the review entries when review mode is on, converts the annotation's rectangle
 * to display coordinates and opens a PopupWindow held in the popupWindow field. A row tap
 * dismisses that window, then posts a review event on the default EventBus, opens a review-history
 * dialog or calls the static OnItemClickListener.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class PopupManagerPopPic {

    /**
     * Holder class: the shared instance is created when this nested class is first initialised,
     * normally on the first getInstance call.
     */
    public static class InnerObject {
        public static PopupManagerPopPic single = new PopupManagerPopPic();
    }

    public static PopupManagerPopPic getInstance() {
        return InnerObject.single;
    }

    public PopupWindow popupWindow;

    /**
     * Static, so the last listener set is the one every popup from this class calls.
     */
    public static OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The type parameter is named String and shadows java.lang.String inside this class, hence
     * java.lang.String in getView.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            TextView textView = view.findViewById(R.id.tv1);
            java.lang.String s = objects.get(position).toString();
            // Only these two exact entries become symbols; other entries keep their text.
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
        // The entries are added to the caller's list after its own entries, so original positions
        // stay the same when passed to the listener.
        if (PepApp.isExamine && list != null) {
            list.add("通过");
            list.add("拒绝");
            list.add("审核记录");
        }
        // A null or empty list shows nothing and leaves any open popup as it is.
        if (list == null || list.size() <= 0) {
            return;
        }
        RectF rectF;
        try {
            rectF = annot.getRect();
            android.graphics.RectF rect = new android.graphics.RectF(rectF.getLeft(), rectF.getTop(), rectF.getRight(), rectF.getBottom());
            // Both conversions reuse rect as source and target, moving it from PDF page space
            // through page-view space to display-view space.
            pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, annot.getPage().getIndex());
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, annot.getPage().getIndex());
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_answer, null);
            ListView listView = (ListView) contentView.findViewById(R.id.list_view);
            myAdapter myAdapter = new myAdapter(context, R.layout.item_pop_answer, list);
            listView.setAdapter(myAdapter);

            listView.setOnItemClickListener((parent, view1, position, id) -> {
                // Dismissal happens before any action, so the popup is closed even when no
                // listener is set.
                popupWindow.dismiss();
                String s = list.get(position);

                String resId = annotContentModel.id;
                int page = annotContentModel.PageNum;
                String tittle = annotContentModel.title;
                if ("通过".equals(s)) {
                    ExamineEvent examineEvent = new ExamineEvent(true, resId, page, tittle);
                    EventBus.getDefault().post(examineEvent);
                } else if ("拒绝".equals(s)) {
                    ExamineEvent examineEvent = new ExamineEvent(false, resId, page, tittle);
                    // Only the reject event is flagged as coming from this popup; the pass event
                    // above leaves isPopPic untouched.
                    examineEvent.isPopPic = true;
                    EventBus.getDefault().post(examineEvent);
                } else if ("审核记录".equals(s)) {
                    ExamineRecordFragment examineRecordFragment = new ExamineRecordFragment();
                    // Unlike the answer popup, the last argument here is false.
                    examineRecordFragment.setDataRes(bookId, page, tittle, resId, false);
                    // Precondition: the context must be a PepBookBaseActivity, or the cast throws.
                    examineRecordFragment.show(((PepBookBaseActivity) context).getSupportFragmentManager(),
                            "ExamineRecordFragment");
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            // One 35 dp row per entry plus one pixel between each pair of rows; for 3 entries,
            // three row heights plus 2 pixels.
            int wh = list.size() * ScreenUtils.dip2px(context, 35f) + (list.size() - 1);
            // Keeps at most one popup from this manager open; skipped if the rectangle steps
            // throw.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(contentView, 200, wh);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            // Places the popup's top-left corner 10 dp right of the annotation's right edge, level
            // with its top.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) rect.right + ScreenUtils.dip2px(context, 10), (int) rect.top);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
