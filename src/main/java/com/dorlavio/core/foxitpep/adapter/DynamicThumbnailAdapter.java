/*
 * Shows one thumbnail row per string in thumbnailUrls. Each bind tags the row's view with its
 * string and passes that string to HostsConfig.getHost under the code "10003", along with a
 * DynamicThumbnailUrlListener that holds this adapter and the holder. Because recycled rows are
 * retagged on every bind, the tag always names the string the row is bound to now.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.DynamicThumbnailUrlListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;

import java.util.List;

public class DynamicThumbnailAdapter extends RecyclerView.Adapter {

    public List<String> thumbnailUrls;
    public FragmentActivity activity;

    public DynamicThumbnailAdapter(List<String> thumbnailUrls, FragmentActivity activity) {
        this.thumbnailUrls = thumbnailUrls;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder();
    }

    public DynamicThumbnailViewHolder createViewHolder() {
        // Inflated with the activity and no parent, so the row is created without the RecyclerView
        // as its layout root.
        View view = View.inflate(activity, R.layout.item_dynamic_thumbnail, null);
        return new DynamicThumbnailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never indexes into it.
        if (thumbnailUrls == null) {
            return 0;
        }
        return thumbnailUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DynamicThumbnailViewHolder viewHolder = (DynamicThumbnailViewHolder)holder;
        // Set before the lookup starts; a later rebind of the same holder overwrites it with the
        // new string.
        viewHolder.itemView.setTag(thumbnailUrls.get(position));
        HostsConfig.getHost("10003", thumbnailUrls.get(position), new DynamicThumbnailUrlListener(this, viewHolder));
    }

    public static class DynamicThumbnailViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView thumbnail;

        public DynamicThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_dynamic);
            thumbnail = itemView.findViewById(R.id.iv_dynamic);
        }
    }
}
