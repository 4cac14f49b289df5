/*
 * Shows one star image per StarBean in the list. The number of stars comes only from the list
 * size, and binding makes each star visible without reading the bean at that position.
 */
package com.minobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.base.recycler.adapter.BaseRecyclerAdapter;
import com.minobex.ns.bean.StarBean;
import com.minobex.sdkns.R;

import java.util.List;

public class GenduStarAdapter extends RecyclerView.Adapter<GenduStarAdapter.ViewHolder> implements BaseRecyclerAdapter.OnItemClickListener {

    private Context context;

    public GenduStarAdapter(Context context, List<StarBean> starBeans) {
        this.context = context;
        this.starBeans=starBeans;
    }
    /**
     * Its size alone sets the row count; getItemCount() reads it, so it must not be null once the
     * adapter is attached.
     */
    private List<StarBean>starBeans;

    public List<StarBean> getStarBeans() {
        return starBeans;
    }

    public void setStarBeans(List<StarBean> starBeans) {
        this.starBeans = starBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ll_star, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // Every bound row gets a visible star regardless of its StarBean, e.g. a list of three
        // beans shows three stars.
        holder.starImage.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return starBeans.size();
    }

    @Override
    public void onItemClick(View view, int position, long id) {

    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache the star view looked up
     * once at creation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView starImage;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            starImage = itemView.findViewById(R.id.star_image);

        }
    }

}
