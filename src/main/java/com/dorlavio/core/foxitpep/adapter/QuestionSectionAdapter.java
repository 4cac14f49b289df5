/*
 * Shows Section rows in a RecyclerView, each with the section name, indented by its level and
 * given a green background when isSelect is set. onCreateViewHolder builds rows through
 * createViewHolder, and the framework's onBindViewHolder casts the holder and hands it to the
 * typed overload that fills it. A tap on a row passes that row's position to clickListener, if one
 * is assigned. The adapter never changes isSelect itself, so a caller that changes selection must
 * update the list and notify the adapter before rows repaint.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Section;

import java.util.List;

public class QuestionSectionAdapter extends RecyclerView.Adapter {
    /**
     * Row tap callback; the int is the adapter position of the tapped row, which indexes into
     * sections.
     */
    public interface OnSectionClickListener {
        public void onClick(int position);
    }

    public FragmentActivity activity;
    /**
     * Backing list read by getItemCount and the binder; null is shown as an empty list.
     */
    public List<Section> sections;
    public QuestionSectionAdapter.OnSectionClickListener clickListener;

    public QuestionSectionAdapter(List<Section> sections, FragmentActivity activity) {
        this.sections = sections;
        this.activity = activity;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout chapterLayout;
        public TextView nameView;
        public FrameLayout backgroundLayout;

        public SectionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            chapterLayout = (LinearLayout) itemView.findViewById(R.id.ll_chapater);
            backgroundLayout = (FrameLayout) itemView.findViewById(R.id.fl_bg);
        }
    }

    /**
     * Inflates without a parent view, and is used by onCreateViewHolder, which ignores its
     * view-type argument.
     */
    public SectionViewHolder createViewHolder() {
        View itemView = View.inflate(activity, R.layout.item_section_list_question, null);
        return new SectionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (sections == null) {
            return 0;
        } else {
            return sections.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SectionViewHolder instances.
        onBindViewHolder((SectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createViewHolder();
    }

    public void onBindViewHolder(QuestionSectionAdapter.SectionViewHolder holder, final int position) {
        Section item = sections.get(position);
        holder.nameView.setText(item.name);

        // In the padding below, level 1 gets no left indent and each deeper level adds 100 px, so
        // level 3 gets 200 px, with 10 px fixed on the right.
        holder.chapterLayout.setClickable(true);

        // indent the row according to the section level
        holder.chapterLayout.setPadding((item.level - 1) * 100, 0, 10, 0);
        // Both branches set a colour because holders are recycled; without the else, a selected
        // row's green would carry over into an unselected one.
        if (item.isSelect) {
            holder.nameView.setBackgroundColor(activity.getResources().getColor(R.color.login_green_pressed));
        }else {
            holder.nameView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        holder.chapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is read at tap time, so one assigned after binding still gets
                // clicks; the position passed is the one captured when this row was bound.
                if (null != clickListener) {
                    clickListener.onClick(position);
                }
            }
        });
    }

}
