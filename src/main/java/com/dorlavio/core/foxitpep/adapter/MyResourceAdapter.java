package com.dorlavio.core.foxitpep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;

/**
 * Shows resource rows using the item_inner_res layout.
 */
public class MyResourceAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createResourceHolder(parent);
    }

    public ResourceHolder createResourceHolder(ViewGroup parent) {
        View view = LayoutInflater.from(null).inflate(R.layout.item_inner_res, parent, false);
        ResourceHolder holder = new ResourceHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ResourceHolder) holder, position);
        throw null;
    }

    /**
     * Every resource row gets the generic file-format icon.
     */
    public void bindItem(ResourceHolder holder, int position) {
        holder.image.setImageResource(R.drawable.ic_res_formart_file);
        throw null;
    }

    /**
     * With zero items, RecyclerView has nothing to create or bind for this adapter.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Views are looked up by id from item_inner_res, and each must match the type it is cast to.
     */
    public static class ResourceHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout contentLayout;
        public TextView name;
        public TextView size;
        public TextView position;
        public TextView type;
        public View line;
        public TextView openButton;
        public TextView deleteButton;

        public ResourceHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_center_resource_img);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            name = (TextView) itemView.findViewById(R.id.item_center_resource_name);
            size = (TextView) itemView.findViewById(R.id.item_center_resource_size);
            position = (TextView) itemView.findViewById(R.id.item_position);
            type = (TextView) itemView.findViewById(R.id.item_center_resource_type);
            line = itemView.findViewById(R.id.tv_line);
            openButton = (TextView) itemView.findViewById(R.id.tv_open_res);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete_res);
        }
    }
}
