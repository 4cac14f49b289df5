/*
 * Lists math entries, each with a title and a thumbnail, and reuses the item_experiment layout.
 * The thumbnail path joins a fixed prefix with the model's thumb_url, is resolved by
 * HostsConfig.getHostThread under the code "10003", and is loaded with PEPImageManager. Taps on
 * the image go to a MathClickListener built from this adapter and the model.
 */
package com.dorlavio.core.foxitpep.adapter;

import app.adapter.listeners.MathClickListener;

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
import com.dorlavio.core.foxitpep.model.subject.MathModel;
import com.dorlavio.core.libimage.PEPImageManager;

import java.util.ArrayList;

public class MathAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MathModel> models;
    public String resourceDir;
    public int version;

    public MathAdapter(Context context, ArrayList<MathModel> models, String resourceDir, int version) {
        this.context = context;
        this.models = models;
        this.resourceDir = resourceDir;
        this.version = version;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public MathViewHolder createViewHolder(ViewGroup parent) {
        // Reuses item_experiment, so MathViewHolder looks up the same tv_name and iv_image ids as
        // ExperimentViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_experiment, parent, false);
        return new MathViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (models != null) {
            return models.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MathViewHolder viewHolder = (MathViewHolder) holder;
        MathModel model = models.get(position);

        viewHolder.nameView.setText(model.title);

        //加载图片
        String path = "/pub_cloud/110/2012/res" + model.thumb_url;
        String mathUrl = HostsConfig.getHostThread("10003", path);
        // The cast requires an Activity context; any other Context type throws ClassCastException.
        PEPImageManager.getInstance().load((Activity) context, viewHolder.imageView, mathUrl);

        //点击事件
        viewHolder.imageView.setOnClickListener(new MathClickListener(this, model));
    }

    public static class MathViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView nameView;

        public MathViewHolder(@NonNull View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
