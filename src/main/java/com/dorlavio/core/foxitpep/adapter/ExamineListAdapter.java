/*
 * Lists review log entries, one row per QuestionLogModel.LogModel, showing time, reviewer, content
 * and result as text. Rows with a non-empty attach_file_path show the label "附件", and tapping it
 * reports the bound position to clickListener if one is set. MyViewHolder also offers
 * isTouchInside, which tells a caller whether a screen point falls on the content ScrollView. It
 * only answers true while the content text is taller than that ScrollView, so there is something
 * to scroll.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.QuestionLogModel;

import java.util.List;

public class ExamineListAdapter extends RecyclerView.Adapter<ExamineListAdapter.MyViewHolder> {

    public List<QuestionLogModel.LogModel> logs;
    /**
     * Optional; while it is null, attachment taps do nothing.
     */
    public ItemClickListener2 clickListener; // 附件按钮的监听接口

    public ExamineListAdapter(List<QuestionLogModel.LogModel> logs) {
        this.logs = logs;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public MyViewHolder createViewHolder(ViewGroup parent) {
        // 使用布局填充器inflate布局文件，并创建ViewHolder实例。
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refuse_examine_list, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (logs == null) {
            return 0;
        }
        return logs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        QuestionLogModel.LogModel model = logs.get(position);

        // 直接设置TextView的文本
        holder.examineTimeView.setText(model.s_create_time);
        holder.examineUserView.setText(model.s_creator_name);
        holder.examineContentView.setText(model.question_resume);
        holder.examineResultView.setText(model.review_result_name);

        String attach_file_path = model.attach_file_path;
        if (attach_file_path != null && !attach_file_path.isEmpty()) { // 如果有附件显示“附件”
            holder.annexView.setText("附件");
            // The lambda captures the position as it was at bind time, not the holder's current
            // adapter position.
            holder.annexView.setOnClickListener((view) -> onAttachmentClick(position, view));
        } else {
            // Rows are recycled, so the label must be cleared here or an earlier entry's "附件"
            // would remain on this row.
            holder.annexView.setText("");
        }
    }

    /**
     * Every tap goes through this null check, so taps before a listener is assigned are dropped.
     */
    private void onAttachmentClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onClick(position);
        }
    }

    // 附件按钮的监听接口的定义
    public static interface ItemClickListener2 {
        void onClick(int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView examineTimeView;
        public final TextView examineUserView;
        public final TextView examineContentView;
        public final TextView examineResultView;
        public final TextView annexView;
        public final ScrollView scrollView;

        public MyViewHolder(@NonNull View view) {
            super(view);

            // 初始化视图组件
            examineTimeView = view.findViewById(R.id.tv_examine_time); // 审核时间
            examineUserView = view.findViewById(R.id.tv_examine_user); // 审核人员
            examineContentView = view.findViewById(R.id.tv_examine_content); // 审核内容
            examineResultView = view.findViewById(R.id.tv_examine_result); // 审核结果
            annexView = view.findViewById(R.id.tv_annex); // 附件
            scrollView = view.findViewById(R.id.nst_view); // 审核内容滚动试图
        }

        /**
         * 判断触摸点是否在ScrollView内
         */
        public boolean isTouchInside(float rawX, float rawY) {
            // Screen coordinates of the ScrollView's top-left corner; they are comparable with
            // rawX and rawY, which are also screen-relative.
            int[] scrollLocation = new int[2];
            scrollView.getLocationOnScreen(scrollLocation);
            int scw = scrollView.getMeasuredWidth();
            int sch = scrollView.getMeasuredHeight();

            // Measured heights, so the check is only meaningful after layout. Example: content
            // 300px tall in a 200px ScrollView goes on to the bounds test; content 150px tall
            // returns false at once.
            int height = this.examineContentView.getMeasuredHeight();
            //当textview的高度小于等于scrollview的高度时,不进行事件拦截
            if (height <= sch) {
                return false;
            }
            //当textview的高度大于scrollview的高度时,在范围内点击时进行事件拦截
            //触摸点在ScrollView范围内
            boolean isTouchInside = rawX >= scrollLocation[0]
                    && rawX <= scrollLocation[0] + scw
                    && rawY >= scrollLocation[1]
                    && rawY <= scrollLocation[1] + sch;

            return isTouchInside;
        }
    }
}
