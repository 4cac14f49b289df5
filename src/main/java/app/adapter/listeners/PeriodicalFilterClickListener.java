package app.adapter.listeners;

import android.view.View;

import com.dorlavio.core.foxitpep.adapter.PeriodicalFilterAdapter;

/**
 * Makes the item at the bound position the filter adapter's selection and redraws the list. It
 * then reports that item to the adapter's listener if one is set.
 */
public class PeriodicalFilterClickListener implements View.OnClickListener {
    public final PeriodicalFilterAdapter adapter;
    public final int position;

    public PeriodicalFilterClickListener(PeriodicalFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position is the one captured when the listener was built. It is not re-read at click
        // time.
        adapter.selected = adapter.items.get(position);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onItemClick(adapter.selected);
        }
    }
}
