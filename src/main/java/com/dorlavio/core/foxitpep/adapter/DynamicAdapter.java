/*
 * Binds DynamicBean.DynamicItem entries to tiles inflated from item_dynamic, each showing a
 * thumbnail and sending taps on its container to the DynamicItemClickListener. The framework's
 * onBindViewHolder casts the holder and forwards to the typed overload. That overload picks a
 * fixed icon from the file path suffix or resolves a path through HostsConfig.getHost. Each item
 * is stored as its itemView's tag so a late URL callback can tell whether the holder still shows
 * that item.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.util.GlideUtil;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter {

    public DynamicItemClickListener listener;
    public List<DynamicBean.DynamicItem> items;
    public FragmentActivity activity;

    public DynamicAdapter(List<DynamicBean.DynamicItem> items, FragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    public DynamicViewHolder createItemViewHolder() {
        // Inflated with a null parent, so the root's layout_ attributes from XML are not applied
        // inside the RecyclerView.
        View mView = View.inflate(activity, R.layout.item_dynamic, null);
        return new DynamicViewHolder(mView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((DynamicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        DynamicBean.DynamicItem item = items.get(position);
        // The tag is the identity the URL callback compares against, so it must be set before the
        // lookup starts.
        holder.itemView.setTag(item);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        // The .mp3 and .pptx endings get fixed icons and skip the lookup. The test is
        // case-sensitive, and getFilePath must not return null or endsWith throws.
        if (item.getFilePath().endsWith(".mp3")) {
            Glide.with(activity).load(R.drawable.ic_pep_res_music).into(holder.thumbnail);
        } else if (item.getFilePath().endsWith(".pptx")) {
            Glide.with(activity).load(R.drawable.ic_pep_res_ppt).into(holder.thumbnail);
        } else {
            String thumbPath;
            String netType;
            // Type 15 resolves the file path itself under key "10001"; every other type resolves
            // the thumb path under "10003".
            if (15 == item.getType()) {
                thumbPath = item.getFilePath();
                netType = "10001";
            } else {
                thumbPath = item.getThumbPath();
                netType = "10003";
            }
            // An empty or null path clears the thumbnail.
            if (!TextUtils.isEmpty(thumbPath)) {
                HostsConfig.getHost(netType, thumbPath, new HostsConfig.OnHostUrlListener() {
                    @Override
                    public void onUrl(String url) {
                        // Compares by identity with the tag. If the holder was rebound to another
                        // item before the URL arrived, the load is skipped.
                        if (holder.itemView.getTag() == item) {
                            GlideUtil.getInstance().loadSubjectImage(activity, holder.thumbnail, url);
                        }
                    }
                });
            } else {
                Glide.with(activity).clear(holder.thumbnail);
            }
        }
    }

    /**
     * Set on the public listener field; taps are ignored while it is null.
     */
    public interface DynamicItemClickListener {
        void onItemClick(DynamicBean.DynamicItem item);
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout container;

        public DynamicViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_dynamic);
            thumbnail = view.findViewById(R.id.iv_dynamic);
        }
    }

}
