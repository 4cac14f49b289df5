/*
 * Lists resources, one row per entry in datas. Each row shows a generic file icon, name, size,
 * one-based index and type. Open, delete and long-press drag are forwarded to
 * OnItemActionListener. A long press also starts a drag carrying the resource's local path, or its
 * filePath when no local path is set.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.content.ClipData;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Resource;

import java.util.List;

public class MyResourceAdapter extends RecyclerView.Adapter {
    public List<Resource> datas;
    public FragmentActivity activity;
    /**
     * 编辑模式下每行显示删除
     */
    public boolean editMode = false;
    /**
     * Optional. Every action is skipped while it is null, though a long press still starts the
     * drag.
     */
    public OnItemActionListener onItemActionListener;

    public MyResourceAdapter(List<Resource> datas, FragmentActivity activity) {
        this.datas = datas;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createResourceHolder(parent);
    }

    /**
     * Inflated against the parent without attaching, so RecyclerView adds the row itself while the
     * parent's layout params still apply.
     */
    public ResourceHolder createResourceHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inner_res, parent, false);
        return new ResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ResourceHolder) holder, position);
    }

    public void bindItem(ResourceHolder holder, int position) {
        holder.image.setImageResource(R.drawable.ic_res_formart_file);
        Resource resource = datas.get(position);
        holder.name.setText(resource.resourceName);
        holder.size.setText(resource.fileSize);
        // The index is one-based: position 0 shows 1.
        holder.position.setText(String.valueOf(position + 1));
        holder.type.setText(resource.zylxName);
        // editMode is read only here, so a change appears only after the rows are bound again.
        holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.openButton.setOnClickListener(v -> {
            // Uses the holder's position at click time rather than the bound one; RecyclerView
            // reports NO_POSITION (-1) while the row is being removed.
            if (onItemActionListener != null) onItemActionListener.onClick(holder.getAdapterPosition());
        });
        holder.deleteButton.setOnClickListener(v -> {
            // Passes the Resource captured at bind time, so the callback gets the object shown
            // even if indexes shift.
            if (onItemActionListener != null) onItemActionListener.onDelete(resource);
        });
        // 长按拖到页面上，拖的是资源文件的地址
        holder.contentLayout.setOnLongClickListener(v -> {
            // A null or empty local path falls back to filePath.
            String path = resource.loaclPath == null || resource.loaclPath.isEmpty() ? resource.filePath : resource.loaclPath;
            // Flags 0 keep the drag inside this app's window. The clip is plain text labelled
            // "link", with the row as its shadow and no local state.
            v.startDragAndDrop(ClipData.newPlainText("link", path), new View.DragShadowBuilder(v), null, 0);
            if (onItemActionListener != null) onItemActionListener.onDrag();
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemActionListener {
        void onClick(int position);

        void onDelete(Resource resource);

        void onDrag();
    }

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
