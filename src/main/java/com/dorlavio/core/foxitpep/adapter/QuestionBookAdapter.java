/*
 * Lists textbook entries by name. Each row is painted green-pressed or white from its isSelected
 * flag, and taps are reported as positions to ItemSelectListener. The adapter never changes
 * isSelected itself, so the highlight moves only after the listener updates the items and the rows
 * are bound again.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.TextBookModel;

import java.util.List;

public class QuestionBookAdapter extends RecyclerView.Adapter{
    public final List<TextBookModel.DataBean.ListBean> items;
    public final Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    public  ItemSelectListener listener;

    public QuestionBookAdapter(Context context, List<TextBookModel.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBookHolder(parent);
    }

    public ItemHolder createBookHolder(ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_screen_book,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount(){
        // A null list shows no rows.
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casts and forwards to the typed overload below, which does all the binding.
        onBindViewHolder((ItemHolder)holder,position);
    }



    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.nameView.setText(items.get(position).name);
        // Both branches set a color, so a recycled row never keeps the previous item's highlight.
        if(items.get(position).isSelected){
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.login_green_pressed));
        }else{
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Passes the position captured at bind time.
                    listener.onSelect(position);
                }
            }
        });
    }

    public interface ItemSelectListener {
        void onSelect(int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            // The name view is looked up by id inside the inflated item layout.
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
