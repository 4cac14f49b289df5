/*
 * Shows a list of URL strings as banner images. Each item view is inflated from
 * R.layout.banner_image and cast to an ImageView, and Glide fills it with a local loading drawable
 * as a thumbnail until the URL image arrives.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlavio.core.foxitpep.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerImageNetAdapter extends BannerAdapter<String, BannerImageNetAdapter.ImageHolder> {

    public BannerImageNetAdapter(List<String> datas) {
        super(datas);
    }

    public ImageHolder createHolder(ViewGroup parent) {
        // The root of R.layout.banner_image must itself be an ImageView, or this cast throws.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        bindImage(holder, data);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public void bindImage(ImageHolder holder, String imageUrl) {
        // Glide is tied to the item view, and the thumbnail request shows the loading drawable
        // until the full image for imageUrl has loaded.
        Glide.with(holder.itemView)
                .load(imageUrl)
                .thumbnail(Glide.with(holder.itemView).load(R.drawable.ic_pep_banner_loading))
                .into(holder.image);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
