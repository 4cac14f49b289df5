/*
 * Shows filter labels as selectable text items and highlights the one held in selected. Clicks are
 * handled by a PeriodicalFilterClickListener built with this adapter and the row position.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.PeriodicalFilterClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;

import java.util.List;

public class PeriodicalFilterAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> items;
    public OnItemClickListener listener;
    /**
     * Compared by reference in onBindViewHolder, so a label is highlighted only when this is the
     * very same String object held in items.
     */
    public String selected;

    public PeriodicalFilterAdapter(Context context, String init, List<String> items) {
        this.context = context;
        this.selected = init;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterHolder();
    }

    //创建viewHolder
    public Hodler createFilterHolder() {
        // Inflated with no parent view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_filter_select, null);
        return new Hodler(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Hodler hodler = (Hodler) holder;
        hodler.textView.setText(items.get(position).toString());
        // Both branches set the state, so a recycled row never keeps another label's highlight.
        if (selected == items.get(position)) {
            hodler.textView.setSelected(true);
        } else {
            hodler.textView.setSelected(false);
        }
        //配置其他View的绑定
        hodler.textView.setOnClickListener(new PeriodicalFilterClickListener(this,position));
    }


    public interface OnItemClickListener {
        void onItemClick(String filter);
    }

    /**
     * The item layout's root must itself be a TextView, since the holder casts itemView directly.
     */
    public static class Hodler extends RecyclerView.ViewHolder {
        public TextView textView;

        public Hodler(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

}
