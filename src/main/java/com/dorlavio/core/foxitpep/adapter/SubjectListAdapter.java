/*
 * Shows subject tools in a RecyclerView as icons only, picking each icon from a fixed table keyed
 * by the tool's appId string. onCreateViewHolder inflates subject_list_item against the parent
 * through createViewHolder, and the framework's onBindViewHolder casts the holder and forwards it
 * to the typed overload. A tap on an icon passes that row's SubjectToolsModel to clickListener
 * when one is set. The subjects list is read directly, so after the caller changes it, it must
 * notify the adapter before the rows reflect it.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter {
    /**
     * Read on every count and bind with no null check, so it must be non-null before the
     * RecyclerView asks for the item count.
     */
    public ArrayList<SubjectToolsModel> subjects;
    public FragmentActivity activity;

    public SubjectListAdapter(FragmentActivity activity, ArrayList<SubjectToolsModel> subjects) {
        this.activity = activity;
        this.subjects = subjects;
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item);
        }
    }

    /**
     * The handler receives the model captured at bind time rather than a position.
     */
    public static interface OnSubjectClickListener {
        void onItemClick(SubjectToolsModel model);
    }

    /**
     * Read when a tap happens, so it may be set before or after binding; while null, taps do
     * nothing.
     */
    public OnSubjectClickListener clickListener;

    public SubjectViewHolder createViewHolder(ViewGroup parent) {
        // Uses the parent's context and attachToRoot false, giving the row the parent's layout
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_list_item, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (subjects.size() > 0) {
            return subjects.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SubjectViewHolder instances.
        onBindViewHolder((SubjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createViewHolder(parent);
    }

    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        // Final so the click listener below can capture this row's model.
        final SubjectToolsModel subject = subjects.get(position);
        // pick the icon by the tool's app id
        if ("2006".equals(subject.appId)) {
            // The literal is compared first, so a null appId matches nothing and reaches the else
            // branch; the ids are all distinct, so the order of the tests does not change which
            // icon is chosen.
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_wuli));
        } else if ("2007".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_shengwu));
        } else if ("2008".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_huaxue));
        } else if ("2009".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_fenzi));
        } else if ("2010".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_yuyin));
        } else if ("3001".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_ggb));
        } else if ("1003".equals(subject.appId)) {
            // 1003 here and 2019 further down both use ic_pep_subject_hanzi, so those two tools
            // show the same icon.
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_hanzi));
        } else if ("2011".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_shengqu));
        } else if ("2012".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_xiaoshu));
        } else if ("2013".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_gushi));
        } else if ("1008".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_pinyin));
        } else if ("2001".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_piano));
        } else if ("2014".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_dianlu));
        } else if ("2016".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_yuansu));
        } else if ("2020".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_jianshang));
        } else if ("2018".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_shijianzhou));
        } else if ("2019".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_hanzi));
        } else if ("2021".equals(subject.appId)) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pep_subject_3d));
        } else {
            // An unknown id clears the image, which also stops a recycled holder from showing the
            // icon of the row it held before.
            holder.iconView.setImageDrawable(null);
        }
        // The listener sits on the icon, not the whole row, so only taps on the image reach
        // clickListener; a new listener on every bind keeps it tied to the current model.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onItemClick(subject);
                }
            }
        });
    }

}
