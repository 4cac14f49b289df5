/*
 * Lists Section rows with a check box for a selection dialog. A row whose status equals
 * Section.SECTION_STATUS_DOWNLOAD_SUCESS is drawn in green, checked and locked. Every other row is
 * grey, takes its check state from isSelect, and gets a new SectionCheckClickListener built from
 * this adapter, the section and the holder to handle taps on the row. Binding happens directly in
 * the framework's onBindViewHolder, and onCreateViewHolder inflates rows through createViewHolder.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.SectionCheckClickListener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Section;

import java.util.List;

public class SectionListDialogAdapter extends RecyclerView.Adapter {
    /**
     * A no-argument callback: it carries no position or section, so it can only signal that a
     * check happened.
     */
    public interface OnSectionCheckListener {
        public void onClick();
    }

    public FragmentActivity activity;
    /**
     * Shared with SectionCheckClickListener through this adapter; each Section's isSelect is the
     * state its check box mirrors when not locked.
     */
    public List<Section> sections;
    public OnSectionCheckListener clickListener;

    public SectionListDialogAdapter(List<Section> sections, FragmentActivity activity) {
        this.sections = sections;
        this.activity = activity;
    }

    public static class SectionDialogViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout chapterLayout;
        public CheckBox checkBox;
        public TextView nameView;

        public SectionDialogViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.iv_choose);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            chapterLayout = (LinearLayout) itemView.findViewById(R.id.ll_chapater);
        }
    }

    /**
     * Inflates without a parent view; onCreateViewHolder calls this whatever the view type.
     */
    public SectionDialogViewHolder createViewHolder() {
        View itemView = View.inflate(activity, R.layout.item_section_list_dialog, null);
        return new SectionDialogViewHolder(itemView);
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
        // The cast holds because onCreateViewHolder only returns SectionDialogViewHolder.
        SectionDialogViewHolder realHolder = (SectionDialogViewHolder) holder;
        Section item = sections.get(position);
        realHolder.nameView.setText(item.name);
        // status 2: section is fixed as checked and cannot be toggled
        if (item.status == Section.SECTION_STATUS_DOWNLOAD_SUCESS) {
            // Green text marks a locked row, and the row is made unclickable; this branch attaches
            // no new click listener.
            realHolder.nameView.setTextColor(Color.parseColor("#2ead89"));
            realHolder.chapterLayout.setClickable(false);
        } else {
            realHolder.checkBox.setVisibility(View.VISIBLE);
            realHolder.nameView.setTextColor(Color.parseColor("#888888"));
            realHolder.chapterLayout.setClickable(true);
        }
        // Same indent rule as the section list: (level - 1) * 100 px on the left, so a level-2 row
        // shifts by 100 px and level 1 by none.
        realHolder.chapterLayout.setPadding((item.level - 1) * 100, 0, 10, 0);
        // Status is tested again, apart from the colour branch, to drive the check box; a locked
        // row is forced checked whatever its isSelect, and disabled so it also looks inactive.
        if (item.status == Section.SECTION_STATUS_DOWNLOAD_SUCESS) {
            realHolder.checkBox.setChecked(true);
            realHolder.checkBox.setClickable(false);
            realHolder.checkBox.setEnabled(false);
        } else {
            // Checked state is set both ways because holders are reused across rows.
            // Enabled again after a status-2 row; it stays unclickable, as in the layout, so taps
            // reach the row's listener, which keeps isSelect in step.
            realHolder.checkBox.setEnabled(true);
            if (item.isSelect) {
                realHolder.checkBox.setChecked(true);
            } else {
                realHolder.checkBox.setChecked(false);
            }
            // A new listener on every bind keeps a recycled holder's listener tied to the section
            // it now shows.
            realHolder.chapterLayout.setOnClickListener(new SectionCheckClickListener(SectionListDialogAdapter.this, item, realHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createViewHolder();
    }

}
