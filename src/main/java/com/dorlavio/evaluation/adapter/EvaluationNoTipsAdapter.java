/*
 * Shows prebuilt rows whose text is already a span-styled string, adding a role label only when
 * the row has a role. No styling is computed and no click handling is set up in this adapter.
 */
package com.dorlavio.evaluation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.evaluation.bean.EvaNoTipsBean;

import java.util.ArrayList;

public class EvaluationNoTipsAdapter extends RecyclerView.Adapter<EvaluationNoTipsAdapter.MyViewHolder> {
    public ArrayList<EvaNoTipsBean> list;

    public EvaluationNoTipsAdapter(ArrayList<EvaNoTipsBean> list) {
        this.list = list;
    }


    @Override
    public EvaluationNoTipsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eva_no_tips, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(EvaluationNoTipsAdapter.MyViewHolder holder, final int position) {
        EvaNoTipsBean evaNoTipsBean = list.get(position);
        // The bean's spannable string is displayed as it is, so all coloring and fonts must
        // already be applied when the list is built.
        holder.textView.setText(evaNoTipsBean.spannableString);
        // Only null hides the role row; an empty role string still shows the row with an empty
        // label.
        if (evaNoTipsBean.role != null) {
            holder.rlRole.setVisibility(View.VISIBLE);
            holder.tvRole.setText(evaNoTipsBean.role);
        } else {
            holder.rlRole.setVisibility(View.GONE);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView tvRole;
        public final RelativeLayout rlRole;
        public View itemView;

        public MyViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.tv);
            tvRole = v.findViewById(R.id.tv_role);
            rlRole = v.findViewById(R.id.rl_role);
            itemView = v;
        }
    }
}
