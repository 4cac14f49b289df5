/*
 * Shows a list of Role entries in a RecyclerView, where each row has a name, an image loaded
 * through Glide and a highlight when the role is selected. The constructor takes the activity, the
 * list and the image base URL. A click listener set later gets the tapped row's position.
 * onCreateViewHolder inflates a row, RoleViewHolder finds its three views once, and
 * onBindViewHolder fills them from the Role at that position.
 */
package com.dorlavio.evaluation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.activity.RoleSelectActivity;
import com.dorlavio.evaluation.bean.Role;

import java.util.ArrayList;

public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> {

    public ParagraphsSelectAdapter.ItemClickListener itemClickListener;

    public RoleSelectActivity roleSelectActivity;

    public ArrayList<Role> list;

    public String baseUrl;

    public RoleAdapter(RoleSelectActivity roleSelectActivity, ArrayList<Role> list, String baseUrl) {
        this.roleSelectActivity = roleSelectActivity;
        this.list = list;
        this.baseUrl = baseUrl;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be created before any roles are set.
        return list != null ? list.size() : 0;
    }

    public void setItemClickListener(ParagraphsSelectAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull RoleViewHolder holder, final int position) {
        holder.tvRole.setText(list.get(position).getName());

        // The image URL is the base URL, then a fixed string, then the role's image value, joined
        // as they are.
        String url = baseUrl + "a" + list.get(position).getImage();
        // No image is loaded when no activity was given, because the Glide request is tied to that
        // activity.
        if (null != roleSelectActivity) {
            Glide.with(roleSelectActivity).load(url).into(holder.ivPic);
        }

        // The listener is read when the click happens, so one set after binding still gets clicks;
        // the position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        // Both branches set the highlight and the selected state, so a recycled row never keeps
        // the previous role's look.
        if (list.get(position).isSelect()) {
            holder.ivBg.setVisibility(View.VISIBLE);
            holder.tvRole.setSelected(true);
        } else {
            holder.ivBg.setVisibility(View.INVISIBLE);
            holder.tvRole.setSelected(false);
        }

    }


    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva_role, parent, false);
        return new RoleViewHolder(inflate);
    }

    /**
     * Holds the row's views so that binding does not search the layout again.
     */
    public static class RoleViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView tvRole;
        public final ImageView ivPic, ivBg;

        public RoleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvRole = itemView.findViewById(R.id.tv_role);
            ivBg = itemView.findViewById(R.id.iv_bg);
        }


    }
}
