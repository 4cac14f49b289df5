/*
 * Renders one row per chapter entry of a review progress report. Each row shows a title indented
 * by level, a page range, counts of unreviewed and failed items, and three clickable lists built
 * by TextClickUtil. Tapping a failed item name or a page number posts an ExamineJumpEvent carrying
 * that page on the default EventBus and then finishes the owning ExamineStateActivity. The page
 * itself travels only inside the event. Row backgrounds alternate by position. The holder's
 * isTouchInside lets a caller detect touches on a text view that is taller than the ScrollView it
 * sits in.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.ExamineStateActivity;
import com.dorlavio.core.foxitpep.model.ExamineJumpEvent;
import com.dorlavio.core.foxitpep.model.QuestionExamineProgress;
import com.dorlavio.core.foxitpep.util.TextClickUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamineStateAdapter extends RecyclerView.Adapter {

    public ArrayList<QuestionExamineProgress.CapterQuestion> capters;
    /**
     * Used for colour lookups and to close the screen after a jump.
     */
    public ExamineStateActivity activity;

    public ExamineStateAdapter(ExamineStateActivity activity, ArrayList<QuestionExamineProgress.CapterQuestion> capters) {
        this.activity = activity;
        this.capters = capters;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ExamineStateViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_state, parent, false);
        return new ExamineStateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (capters == null) {
            return 0;
        }
        return capters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ExamineStateViewHolder) holder, position);
    }

    public void onBindViewHolder(ExamineStateViewHolder viewHolder, int position) {
        QuestionExamineProgress.CapterQuestion model = capters.get(position);

        viewHolder.titleView.setText(model.name);
        // Any exception while building or setting the range text is printed, and binding continues
        // with the remaining fields.
        try {
            viewHolder.pageNumView.setText(model.index_s + " - " + model.index_e);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counts get the suffix "个"; for example, 3 is shown as "3个".
        viewHolder.unexaminedView.setText(model.not_res_count + "个");
        viewHolder.ngResCountView.setText(model.ng_res_count + "个");

        //展示内容根据行position设置背景颜色
        if (position % 2 == 0) {
            viewHolder.containerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.examine_item_bg)); // 根据偶数行或奇数行设置背景颜色
        } else {
            viewHolder.containerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        //根据目录等级处理title的样式
        int level = model.level;
        // Levels from 1 up get left padding of 10 + (level-1)*100 px: level 1 gives 10 and level 3
        // gives 210. A level below 1 leaves the padding as it was.
        if (level - 1 >= 0) {
            viewHolder.titleView.setPadding(10 + (level - 1) * 100, 0, 10, 0);
        }

        List<QuestionExamineProgress.NnRes> ng_res = model.ng_res;
        // Only entries with a non-empty title are kept, and the click handler indexes clickItems,
        // not ng_res. For example, ng_res of [A, untitled, B] gives clickItems [A, B], so pos 1
        // means B.
        List<QuestionExamineProgress.NnRes> clickItems = new ArrayList<>();
        if (ng_res != null && ng_res.size() > 0) {
            for (int i = 0; i < ng_res.size(); i++) {
                QuestionExamineProgress.NnRes nnRes = ng_res.get(i);
                String title = nnRes.title;
                if (title != null && !title.isEmpty()) {
                    clickItems.add(nnRes);
                }
            }

            TextClickUtil.setText(viewHolder.resNameView, clickItems, new TextClickUtil.ClickListener() {
                @Override
                public void click(int pos) {
                    int page = clickItems.get(pos).page;
                    ExamineJumpEvent jumpEvent = new ExamineJumpEvent(page);
                    // Posted first and then the activity is finished; nothing else carries the
                    // page back.
                    EventBus.getDefault().post(jumpEvent);
                    activity.finish();
                }
            });
        } else {
            viewHolder.resNameView.setText("");
        }

        String not_page = model.not_page;
        //只有有数据的时候才进行处理
        if (not_page != null && !not_page.isEmpty()) {
            // not_page is a comma-separated page list. Only the outer whitespace is trimmed before
            // splitting, so " 3,7,12 " becomes ["3", "7", "12"].
            List<String> notPageList = Arrays.asList(model.not_page.trim().split(","));
            TextClickUtil.setPageText(viewHolder.notPageView, notPageList, new TextClickUtil.ClickListener() {
                @Override
                public void click(int pos) {
                    try {
                        // A piece that is not a plain integer, such as " 7" from "3, 7", throws
                        // NumberFormatException here. The exception is printed and no event is
                        // posted, so the screen stays open.
                        int page = Integer.parseInt(notPageList.get(pos));
                        ExamineJumpEvent jumpEvent = new ExamineJumpEvent(page);
                        EventBus.getDefault().post(jumpEvent);
                        activity.finish();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            viewHolder.notPageView.setText("");
        }


        String ng_page = model.ng_page;
        if (ng_page != null && !ng_page.isEmpty()) {
            // Handled the same way as not_page, but for the list of failed pages.
            List<String> ngPageList = Arrays.asList(model.ng_page.trim().split(","));
            TextClickUtil.setPageText(viewHolder.ngPageView, ngPageList, new TextClickUtil.ClickListener() {
                @Override
                public void click(int pos) {
                    try {
                        int page = Integer.parseInt(ngPageList.get(pos));
                        ExamineJumpEvent jumpEvent = new ExamineJumpEvent(page);
                        EventBus.getDefault().post(jumpEvent);
                        activity.finish();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            viewHolder.ngPageView.setText("");
        }
    }

    public static class ExamineStateViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout containerView;
        public TextView titleView;
        public TextView pageNumView;
        public TextView unexaminedView;
        public TextView ngResCountView;
        public TextView notPageView;
        public TextView ngPageView;
        public TextView resNameView;
        public ScrollView pageScrollView;
        public ScrollView resScrollView;

        public ExamineStateViewHolder(@NonNull View view) {
            super(view);

            containerView = (LinearLayout) view.findViewById(R.id.ll_bg);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            pageNumView = (TextView) view.findViewById(R.id.tv_page_num);
            unexaminedView = (TextView) view.findViewById(R.id.tv_res_unexamine);
            notPageView = (TextView) view.findViewById(R.id.tv_not_page);
            ngPageView = (TextView) view.findViewById(R.id.tv_ng_page);
            ngResCountView = (TextView) view.findViewById(R.id.tv_ng_res_count);
            resNameView = (TextView) view.findViewById(R.id.tv_res_name);
            pageScrollView = (ScrollView) view.findViewById(R.id.page_scroll_view);
            resScrollView = (ScrollView) view.findViewById(R.id.res_scroll_view);
        }

        /**
         * Measures the text view itself against the given ScrollView's height. It answers true
         * only when the text is taller than the ScrollView and the screen point lies within the
         * text's bounds, edges included.
         */
        public final boolean isTouchInside(float x, float y, ScrollView sv, TextView textView) {
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            int width = textView.getMeasuredWidth();
            int height = textView.getMeasuredHeight();
            if (height <= sv.getMeasuredHeight()) {
                return false;
            }
            // 检查触摸点是否在 TextView 的范围内
            return x >= location[0] && x <= location[0] + width && y >= location[1] &&
                    y <= location[1] + height;
        }
    }
}
