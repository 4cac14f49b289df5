/*
 * Holds a view holder for graphical items that looks up a name text, a container and an image in
 * item_graphical. getItemCount always returns 0, so a RecyclerView using this adapter shows no
 * rows and never asks it to create or bind one.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;

public class GraphicalAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder();
    }

    public GraphicalViewHolder createViewHolder() {
        View view = LayoutInflater.from(null).inflate(R.layout.item_graphical, null);

        return new GraphicalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GraphicalViewHolder viewHolder = (GraphicalViewHolder) holder;
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * The fields are set once in the constructor. An id that is missing from the inflated layout
     * leaves its field null, because findViewById returns null when nothing matches.
     */
    public static class GraphicalViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public LinearLayout container;
        public ImageView imageView;

        public GraphicalViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_name);
            container = itemView.findViewById(R.id.ll_item_bg);
            imageView = itemView.findViewById(R.id.iv_graphical);
        }
    }
}
