/*
 * Binds dialogue sentences into chat-style rows. A sentence whose role equals the adapter's role
 * goes in the right bubble, other roles go in the left bubble, and role-less lines go in a left
 * title bubble with a hidden avatar. Each bind styles the text with the regular typeface and
 * italic fragments, looks up the matching Role's image name, and loads the avatar with Glide from
 * baseUrl plus a side prefix. Bubble backgrounds switch between talking and not-talking drawables
 * depending on whether the sentence is current.
 */
package com.dorlavio.evaluation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.bean.Role;
import com.dorlavio.evaluation.bean.Sentences;
import com.dorlavio.evaluation.util.MyTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDuihuaAdapter extends RecyclerView.Adapter<EvaluationDuihuaAdapter.MyViewHolder> {
    public ArrayList<Sentences> list;
    public Context activity;
    public String role;
    public ItemClickListener itemClickListener;
    public String baseUrl;
    public List<Role> roles;

    /**
     * role must be non-null whenever a sentence has a role, because it is compared with each one.
     * roles must be non-null because every bind iterates it to find avatar image names.
     */
    public EvaluationDuihuaAdapter(Context activity, ArrayList<Sentences> list, String role, String baseUrl, List<Role> roles) {
        this.activity = activity;
        this.list = list;
        this.role = role;
        this.baseUrl = baseUrl;
        this.roles = roles;
    }

    @Override
    public EvaluationDuihuaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva_duihua, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(EvaluationDuihuaAdapter.MyViewHolder holder, final int position) {
        final Sentences sentences = list.get(position);
        String content = sentences.getContent();
        // Italic offsets here are measured on the content as given, not on a trimmed or padded
        // copy.
        String[] str_italic = sentences.getItalic().split(",");
        SpannableString spannableString = new SpannableString(content);
        Typeface mtypeface = Typeface.createFromAsset(activity.getAssets(), "pepfonts/times.ttf");
        spannableString.setSpan(new MyTypefaceSpan(mtypeface), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getItalic(content, str_italic, spannableString);

        String myrole = sentences.getRole();
        // The first Role whose name matches wins; with no match the name stays empty and the URL
        // ends at the side prefix.
        String image = "";
        for (int j = 0; j < roles.size(); j++) {
            Role role = roles.get(j);
            if (myrole != null && myrole.equals(role.getName())) {
                image = role.getImage();
                break;
            }
        }
        if (myrole != null && !"".equals(myrole)) {
            // Holders here are reused, so every branch sets the visibility of both sides instead
            // of relying on the inflated state.
            if (this.role.equals(myrole)) {
                if (sentences.isCurrent()) {
                    holder.tvRight.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_right_talking));
                } else {
                    holder.tvRight.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_right_not_talk));
                }
                holder.rlRight.setVisibility(View.VISIBLE);
                holder.rlLeft.setVisibility(View.GONE);
                holder.tvRight.setText(spannableString);
                // Right avatars use the "b1" prefix; e.g. image "x.png" loads baseUrl + "b1x.png".
                String url = baseUrl + "b1" + image;
                if (activity != null)
                    Glide.with(activity).load(url).into(holder.ivRight);

            } else {
                if (sentences.isCurrent()) {
                    holder.tvLeft.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_left_talking));
                } else {
                    holder.tvLeft.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_left_not_talk));
                }
                holder.rlLeft.setVisibility(View.VISIBLE);
                holder.rlRight.setVisibility(View.GONE);
                // Made visible again because a role-less bind of a reused holder leaves it
                // invisible.
                holder.ivLeft.setVisibility(View.VISIBLE);
                holder.tvLeft.setText(spannableString);
                String url = baseUrl + "b2" + image;

                if (activity != null)
                    Glide.with(activity).load(url).into(holder.ivLeft);
            }
        } else {
            if (sentences.isCurrent()) {
                holder.tvLeft.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_tittle_talking));
            } else {
                holder.tvLeft.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_tittle_not_talk));
            }
            holder.rlLeft.setVisibility(View.VISIBLE);
            holder.rlRight.setVisibility(View.GONE);
            holder.tvLeft.setText(spannableString);
            // INVISIBLE hides the avatar but keeps its space in the layout; no image is loaded for
            // title lines.
            holder.ivLeft.setVisibility(View.INVISIBLE);

        }

        // The click reports the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

    }

    /**
     * Each fragment is searched from the start of content, so a repeated fragment always hits its
     * first occurrence. A fragment that is not found is skipped.
     */
    private void getItalic(String content, String[] str_italic, SpannableString spannableString) {
        for (int j = 0; j < str_italic.length; j++) {
            String italic = str_italic[j];
            int startindex = content.indexOf(italic);
            if (startindex < 0)
                continue;
            Typeface mtypeface = Typeface.createFromAsset(activity.getAssets(), "pepfonts/timesi.ttf");
            MyTypefaceSpan myTypefaceSpan = new MyTypefaceSpan(mtypeface);
            // The span covers the first match only; e.g. "a" in "a b a" is italic at 0..1 only.
            spannableString.setSpan(myTypefaceSpan, startindex > 0 ? startindex : 0, startindex + italic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivLeft;
        public final ImageView ivRight;
        public final RelativeLayout rlLeft;
        public final RelativeLayout rlRight;
        public final TextView tvLeft;
        public final TextView tvRight;
        public View itemView;

        public MyViewHolder(View v) {
            super(v);
            rlLeft = (RelativeLayout) v.findViewById(R.id.rl_left);
            rlRight = (RelativeLayout) v.findViewById(R.id.rl_right);
            ivLeft = (ImageView) v.findViewById(R.id.iv_left);
            ivRight = (ImageView) v.findViewById(R.id.iv_right);
            tvLeft = (TextView) v.findViewById(R.id.tv_left);
            tvRight = (TextView) v.findViewById(R.id.tv_right);
            itemView = v;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
