package app.adapter.listeners;

import com.dorlavio.core.foxitpep.adapter.DynamicThumbnailAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.GlideUtil;

/**
 * Runs once HostsConfig has resolved the full thumbnail url.
 */
public class DynamicThumbnailUrlListener implements HostsConfig.OnHostUrlListener {

    public final DynamicThumbnailAdapter adapter;
    public final DynamicThumbnailAdapter.DynamicThumbnailViewHolder holder;
    // The row's tag at bind time; a late url for a row since bound to another thumbnail is dropped.
    private final Object item;

    public DynamicThumbnailUrlListener(DynamicThumbnailAdapter adapter, DynamicThumbnailAdapter.DynamicThumbnailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = holder.itemView.getTag();
    }

    @Override
    public void onUrl(String url) {
        if (holder.itemView.getTag() != item) {
            return;
        }
        // The image goes into the thumbnail of the holder captured when this listener was created.
        GlideUtil.getInstance().loadSubjectImage(adapter.activity, holder.thumbnail, url);
    }
}
