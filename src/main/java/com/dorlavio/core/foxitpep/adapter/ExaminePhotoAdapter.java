/*
 * Shows a row of photo slots built from a list of strings. An empty string is an add slot: it
 * shows the ic_examine_add icon and hides the delete button. Any other string is resolved through
 * HostsConfig.getHost under the code "10002" and loaded with GlideUtil. Taps on the picture and on
 * the delete icon both go to the optional PhotoClickListener with the bound position, which leaves
 * the meaning of each tap to the listener.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.GlideUtil;

import java.util.List;

public class ExaminePhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<String> photos;
    /**
     * Optional; while it is null, both kinds of tap are ignored.
     */
    public PhotoClickListener clickListener;

    public ExaminePhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ExaminePhotoViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_photo, parent, false);
        return new ExaminePhotoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (photos == null) {
            return 0;
        }
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Delegates to the typed overload. The cast relies on every holder having come from
        // createViewHolder.
        onBindViewHolder((ExaminePhotoViewHolder) holder, position);
    }

    public void onBindViewHolder(ExaminePhotoViewHolder viewHolder, final int position) {
        // Elements must be non-null, since isEmpty is called on them; an empty string marks the
        // add slot.
        String photo = photos.get(position);
        viewHolder.itemView.setTag(photo);
        if (photo.isEmpty()) {
            viewHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_examine_add)); // 设置为添加图片
            viewHolder.deleteView.setVisibility(View.GONE); // 删除按钮不显示
        } else {
            //通过HostsConfig获取地址，加载图片
            HostsConfig.getHost("10002", photo, new HostsConfig.OnHostUrlListener() {
                @Override
                public void onUrl(String url) {
                    //调用Glide加载图片
                    if (photo.equals(viewHolder.itemView.getTag())) {
                        GlideUtil.loadPhoto(context, url, viewHolder.photoView);
                    }
                }
            });
            viewHolder.deleteView.setVisibility(View.VISIBLE); // 删除按钮显示
        }
        // Both listeners are replaced on every bind, so a recycled holder reports its new position
        // and not the previous one.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(position);//图片点击事件
                }
            }
        });

        // Also attached on the add slot, where the delete icon is GONE and therefore cannot
        // receive taps.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onDelete(position);//删除图片
                }
            }
        });
    }

    public static class ExaminePhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;
        public final ImageView deleteView;

        public ExaminePhotoViewHolder(@NonNull View view) {
            super(view);

            photoView = (ImageView) view.findViewById(R.id.iv_photo);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * 定义回调接口
     */
    public interface PhotoClickListener {
        //删除图片
        void onDelete(int position);
        //点击图片
        void onClick(int position);
    }
}
