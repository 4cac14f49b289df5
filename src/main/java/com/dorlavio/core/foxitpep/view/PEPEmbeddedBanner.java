/*
 * Puts an image carousel that fills a FrameLayout over a page annotation's area. The constructor
 * stores the content model and book id and adds the Banner. addBanner supplies the images later,
 * and onStart and onStop forward to the carousel's start and stop, so callers tie them to the
 * host's lifecycle.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 嵌在页面注解区域里的图片轮播
 */
public class PEPEmbeddedBanner extends FrameLayout {

    /**
     * The page annotation this view sits on, set through setAnnot rather than by the constructor.
     */
    public Annot annot;
    public Banner banner;
    public AnnotContentModel contentModel;
    public String bookId;

    public PEPEmbeddedBanner(Context context, AnnotContentModel contentModel, String bookId) {
        super(context);
        this.contentModel = contentModel;
        this.bookId = bookId;
        banner = new Banner(context);
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Annot getAnnot() {
        return annot;
    }

    public void setAnnot(Annot annot) {
        this.annot = annot;
    }

    public void addBanner(List<String> paths) {
        // Each call installs a new adapter, replacing any earlier image list. Glide loads each
        // path or URL into the holder's ImageView, tied to that item view.
        banner.setAdapter(new BannerImageAdapter<String>(paths) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(holder.itemView).load(data).into(holder.imageView);
            }
        });
    }

    public void onStart() {
        banner.start();
    }

    public void onStop() {
        banner.stop();
    }
}
