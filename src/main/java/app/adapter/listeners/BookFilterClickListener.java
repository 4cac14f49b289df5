/*
 * Makes the clicked filter item the only selected one in its adapter and redraws the list. It then
 * passes the choice, with the adapter's filter mode, to the adapter's listener if one is set.
 */
package app.adapter.listeners;

import android.view.View;

import com.dorlavio.core.foxitpep.adapter.BookFilterAdapter;
import com.dorlavio.core.foxitpep.model.ContentBean;

public class BookFilterClickListener implements View.OnClickListener {

    public final BookFilterAdapter filterAdapter;
    public final ContentBean bean;

    public BookFilterClickListener(BookFilterAdapter filterAdapter, ContentBean bean) {
        this.filterAdapter = filterAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        bean.isSelect = true;
        for (ContentBean b : filterAdapter.items) {
            // The comparison is by reference, so only the clicked instance keeps isSelect true.
            if (b != bean) {
                b.isSelect = false;
            }
        }
        filterAdapter.notifyDataSetChanged();
        if (filterAdapter.listener != null) {
            filterAdapter.listener.onItemClick(filterAdapter.filterMode, bean, true);
        }
    }
}
