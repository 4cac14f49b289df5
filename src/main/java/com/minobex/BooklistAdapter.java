/*
 * Lists named groups of books, each row showing the group name above its own nested list of that
 * group's entries. For a group with entries, binding builds a fresh BookListItemAdapter for the
 * nested list and hands it this adapter's context plus the shared RecyclerView and TextView. As a
 * result, a tap on any entry in any group updates the same TextView and hides the same view.
 */
package com.minobex;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.model.study.NewBookListItem;
import com.minobex.sdkns.R;

import java.util.List;

public class BooklistAdapter extends RecyclerView.Adapter<BooklistAdapter.MyViewHolder>  implements BaseRecyclerAdapter.OnItemClickListener {

    private Context context;
    private List<NewBookListItem> data;

    RecyclerView mRecyclerView;

    TextView tv;


    public BooklistAdapter(Context context, List<NewBookListItem> data,RecyclerView mRecyclerView,TextView tv) {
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

    public List<NewBookListItem> getData() {
        return data;
    }

    public void setData(List<NewBookListItem> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.textView.setText(data.get(position).getName());
        if(data.get(position).getItems()!=null&&data.get(position).getItems().size()>0) {
            // A new item adapter is made on every bind, so a recycled row never keeps the entries
            // of the group it showed before.
            BookListItemAdapter adapter = new BookListItemAdapter(context, data.get(position).getItems(),mRecyclerView,tv);
            holder.recyclerView.setAdapter(adapter);
        } else {
            // Clearing the adapter when the group's item list is null or empty stops a reused row
            // from still showing another group's entries.
            holder.recyclerView.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onItemClick(View view, int position, long id) {

        Log.e("xxahushauQQQ", position + "");

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Declared as an inner class so its constructor can read the outer adapter's context field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RecyclerView recyclerView;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            recyclerView= itemView.findViewById(R.id.recycleview_item);
            // The layout manager is set once per holder at creation; binding only swaps adapters,
            // which is enough since the manager stays attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

        }
    }

}
