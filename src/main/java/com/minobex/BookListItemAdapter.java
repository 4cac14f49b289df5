/*
 * Shows each book entry of one group as a single line of text and turns a tap on a line into
 * choosing that book. A tap stores the entry's file name in the UniNseSDK singleton, highlights
 * the line, hides the RecyclerView handed in by the caller and copies the same label into the
 * caller's TextView. That RecyclerView and TextView belong to the owner, so every adapter built
 * with them acts on the same two views.
 */
package com.minobex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.NewBookListItemDetail;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

import java.util.List;

public class BookListItemAdapter extends RecyclerView.Adapter<BookListItemAdapter.MyViewHolder> implements BaseRecyclerAdapter.OnItemClickListener {

    private Context context;
    private List<NewBookListItemDetail> data;

    /**
     * Supplied by the caller and set to GONE when any row is tapped.
     */
    RecyclerView mRecyclerView;

    /**
     * Receives the tapped row's label, so it shows the current choice.
     */
    TextView tv;


    public BookListItemAdapter(Context context, List<NewBookListItemDetail> data, RecyclerView mRecyclerView, TextView tv) {
        this.context = context;
        this.data = data;
        this.mRecyclerView = mRecyclerView;
        this.tv = tv;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Holders are recycled, so the color saved at creation is put back first; otherwise a row
        // tapped earlier would keep the highlight color when reused for another entry.
        holder.textView.setTextColor(holder.defaultTextColors);
        // The label is a prefix picked by isUseOld() followed by showName:fileName, e.g. show name
        // "Unit 1" and file "u1.dat" give prefix + "Unit 1:u1.dat"; the click handler builds the
        // same string for the TextView.
        if (data.get(position).isUseOld()) {
            holder.textView.setText("旧书："+data.get(position).getShowName() + ":" + data.get(position).getFileName());
        } else {
            holder.textView.setText("新书："+data.get(position).getShowName() + ":" + data.get(position).getFileName());
        }


        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight stays until this holder is bound again, and that rebind resets it
                // at the top of onBindViewHolder.
                holder.textView.setTextColor(ContextCompat.getColor(v.getContext(), R.color.touch_top_color));
                NewBookListItemDetail detail = data.get(position);
                // The chosen file name goes to the SDK singleton; nothing in this adapter keeps
                // the selection itself.
                UniNseSDK.getInstance().setFilename(detail.getFileName());
                mRecyclerView.setVisibility(View.GONE);

                if (data.get(position).isUseOld()) {
                    tv.setText("旧书："+data.get(position).getShowName() + ":" + data.get(position).getFileName());
                } else {
                    tv.setText("新书："+data.get(position).getShowName() + ":" + data.get(position).getFileName());
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onItemClick(View view, int position, long id) {

        Log.e("xxahushau", position + "");

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ColorStateList defaultTextColors;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            // Captured before any highlight is applied, so it holds the layout's own text colors
            // that each bind restores.
            defaultTextColors = textView.getTextColors();


        }
    }

}
