/*
 * Renders QuestionListModel.Question records as rows, copying the question's text fields and a
 * type label into the row's text views. onCreateViewHolder inflates the row against the
 * RecyclerView parent through createViewHolder, and the framework's onBindViewHolder casts the
 * holder and forwards it to the typed overload. Rows alternate between a shaded and a white
 * background by position. Both fields are final and there is no click handling, so what is shown
 * changes only when the caller changes the list it passed in and notifies the adapter.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.QuestionListModel;

import java.util.List;

/**
 * 问题列表 item
 */
public class QuestionsAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and to resolve background colours.
     */
    public final Context context;
    /**
     * The caller's list is read directly on every count and bind; null shows no rows.
     */
    public final List<QuestionListModel.Question> questions;

    public QuestionsAdapter(Context context, List<QuestionListModel.Question> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        if (questions == null) {
            return 0;
        } else {
            return questions.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns QuestionViewHolder instances.
        onBindViewHolder((QuestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createViewHolder(parent);
    }

    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        QuestionListModel.Question question = questions.get(position);
        holder.titleView.setText(question.title);
        // about_type picks the label: 1 gives a page question, 2 a resource question, and any
        // other value, including 0 or a negative one, falls to the textbook-details label.
        if (question.about_type == 1) {
            holder.typeView.setText("页面问题");
        } else if (question.about_type == 2) {
            holder.typeView.setText("资源问题");
        } else {
            holder.typeView.setText("教材详情信息问题");
        }
        holder.resIdView.setText(question.res_id);
        holder.resNameView.setText(question.res_title);
        // String.valueOf makes the page value display as text whatever its type, instead of an int
        // being taken as a string resource id by setText.
        holder.pageView.setText(String.valueOf(question.page));
        holder.stateView.setText(question.state_name);
        holder.agentNameView.setText(question.agent_name);
        holder.detailView.setText(question.resume);
        holder.bookNameView.setText(question.tb_name);
        holder.examineNameView.setText(question.s_creator_name);
        // alternate row background
        if (position % 2 == 0) {
            // Positions 0, 2 and 4 take the shaded colour and 1, 3 and 5 white; both branches set
            // a colour so a recycled holder does not keep its previous row's shade.
            holder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.examine_item_bg));
        } else {
            holder.backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public QuestionViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_questions_list, parent, false);
        return new QuestionViewHolder(view);
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView typeView;
        public final TextView resIdView;
        public final TextView resNameView;
        public final TextView pageView;
        public final TextView stateView;
        public final TextView agentNameView;
        public final TextView detailView;
        public final TextView bookNameView;
        public final TextView examineNameView;
        public final LinearLayout backgroundLayout;
        public final ScrollView scrollView;

        /**
         * Each view is looked up once per holder, so binding only sets values; an id missing from
         * item_questions_list would leave its field null and fail at bind time.
         */
        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            typeView = itemView.findViewById(R.id.tv_restype);
            bookNameView = itemView.findViewById(R.id.tv_book_name);
            resIdView = itemView.findViewById(R.id.tv_res_id);
            resNameView = itemView.findViewById(R.id.tv_res_name);
            pageView = itemView.findViewById(R.id.tv_page);
            stateView = itemView.findViewById(R.id.tv_state);
            agentNameView = itemView.findViewById(R.id.tv_agent_name);
            detailView = itemView.findViewById(R.id.tv_detail);
            examineNameView = itemView.findViewById(R.id.tv_examine_name);
            backgroundLayout = itemView.findViewById(R.id.ll_bg);
            scrollView = itemView.findViewById(R.id.scroll_view);
        }
    }
}
