/*
 * Lists filter options as selectable text items. Each ContentBean supplies the text and the
 * selected state, and taps go to a BookFilterClickListener built with this adapter and the tapped
 * bean. The adapter keeps filterMode and an OnItemClickListener whose callback takes the mode
 * together with the value and a selection flag.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.BookFilterClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.ContentBean;

import java.util.List;

public class BookFilterAdapter extends
        RecyclerView.Adapter<BookFilterAdapter.Hodler> {

    public Context context;
    public List<ContentBean> items;
    public OnItemClickListener listener;
    public int filterMode;

    public interface OnItemClickListener {

        /**
         * Receives the adapter's filter mode along with the option and whether it is selected.
         */
        void onItemClick(int filterMode, ContentBean value, boolean isSelect);
    }

    public BookFilterAdapter(Context context, int filterMode, List<ContentBean> items) {
        super();
        this.context = context;
        this.filterMode = filterMode;
        this.items = items;
    }

    @Override
    public Hodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder();
    }

    @Override
    public void onBindViewHolder(Hodler holder, final int position) {
        final ContentBean bean = items.get(position);
        holder.textView.setText(bean.value);
        // Selection is reapplied on every bind, because a recycled holder still shows the previous
        // item's state.
        holder.textView.setSelected(bean.isSelect);
        holder.textView.setOnClickListener(new BookFilterClickListener(this, bean));

    }

    public Hodler createHolder() {
        // The row is inflated without a parent view.
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.item_book_filter_select, null);
        return new Hodler(convertView);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public static class Hodler extends RecyclerView.ViewHolder {

        public TextView textView;

        public Hodler(View convertView) {
            super(convertView);
            textView = (TextView) convertView.findViewById(R.id.tv);
        }
    }
}
