/*
 * Toggles a section's check state in the section list dialog. On a pool thread it copies that
 * state to each section whose cascadeIds contain this section's id. Back on the UI thread it fires
 * the adapter's click listener and redraws the list.
 */
package app.adapter.listeners;

import android.view.View;

import com.dorlavio.core.foxitpep.adapter.SectionListDialogAdapter;
import com.dorlavio.core.foxitpep.db.model.Section;

import app.util.ThreadPools;

public class SectionCheckClickListener implements View.OnClickListener {

    public final SectionListDialogAdapter adapter;
    public final Section section;
    public final SectionListDialogAdapter.SectionDialogViewHolder holder;

    public SectionCheckClickListener(SectionListDialogAdapter adapter, Section section, SectionListDialogAdapter.SectionDialogViewHolder holder) {
        this.adapter = adapter;
        this.section = section;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (section.isSelect) {
            section.isSelect = false;
        } else {
            section.isSelect = true;
        }
        // The clicked box updates at once. The other rows change only after the full refresh
        // posted below.
        holder.checkBox.setChecked(section.isSelect);
        // cascade the selection to the sections that list this one, off the UI thread
        ThreadPools.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.sections.size(); i++) {
                    // Sections with null cascadeIds are skipped and keep their state.
                    if (adapter.sections.get(i).cascadeIds != null && adapter.sections.get(i).cascadeIds.contains(section.id)) {
                        adapter.sections.get(i).isSelect = section.isSelect;
                    }
                }
                // The listener callback and notifyDataSetChanged act on views, so they are posted
                // to the activity's UI thread.
                adapter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.clickListener != null) {
                            adapter.clickListener.onClick();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
