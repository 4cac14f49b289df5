package app.adapter.listeners;

import com.dorlavio.core.foxitpep.adapter.PeriodicalCenterAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.libimage.PEPImageManager;

/**
 * Loads a periodical cover once HostsConfig resolves its url.
 */
public class PeriodicalImageUrlListener implements HostsConfig.OnHostUrlListener {

    public final PeriodicalCenterAdapter adapter;
    public final PeriodicalCenterAdapter.CenterHolder holder;
    // The row's tag at bind time; a late url for a row since bound to another model is dropped.
    private final Object item;

    public PeriodicalImageUrlListener(PeriodicalCenterAdapter adapter, PeriodicalCenterAdapter.CenterHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = holder.itemView.getTag();
    }

    @Override
    public void onUrl(String url) {
        if (holder.itemView.getTag() != item) {
            return;
        }
        PEPImageManager.getInstance().loadRoundedCrop(adapter.activity, holder.cover, url);
        // The background is cleared after the load is requested, leaving only the rounded crop on
        // the cover.
        holder.cover.setBackground(null);
    }
}
