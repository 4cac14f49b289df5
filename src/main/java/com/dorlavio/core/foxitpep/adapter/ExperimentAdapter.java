/*
 * Lists experiment entries, each with a title and a thumbnail. The thumbnail path is built from a
 * fixed prefix, resourceDir and the model's thumb_url, turned into a URL by
 * HostsConfig.getHostThread under the code "10003", and loaded through GlideUtil. Tapping the
 * image is handled by an ExperimentClickListener built from this adapter and the model.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.ExperimentClickListener;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.subject.ExperimentModel;
import com.dorlavio.core.foxitpep.util.GlideUtil;

import java.util.ArrayList;

public class ExperimentAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ExperimentModel> experiments;
    /**
     * Inserted as one path segment between "/pub_cloud/110/" and "/res".
     */
    public String resourceDir;

    public ExperimentAdapter(Context context, ArrayList<ExperimentModel> experiments, String resourceDir) {
        this.context = context;
        this.experiments = experiments;
        this.resourceDir = resourceDir;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ExperimentViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_experiment, parent, false);
        return new ExperimentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (experiments != null) {
            return experiments.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExperimentViewHolder viewHolder = (ExperimentViewHolder) holder;
        ExperimentModel model = experiments.get(position);

        viewHolder.nameView.setText(model.title);

        //加载图片
        String path = "/pub_cloud/110/" + resourceDir + "/res" + model.thumb_url;
        String experimentUrl = HostsConfig.getHostThread("10003", path);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        GlideUtil.getInstance().load((Activity) context, viewHolder.imageView, experimentUrl);

        //点击事件
        viewHolder.imageView.setOnClickListener(new ExperimentClickListener(this, model));
    }

    public static class ExperimentViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView nameView;

        public ExperimentViewHolder(@NonNull View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
