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

    public PeriodicalImageUrlListener(PeriodicalCenterAdapter adapter, PeriodicalCenterAdapter.CenterHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUrl(String url) {
        PEPImageManager.getInstance().loadRoundedCrop(adapter.activity, holder.cover, url);
        // The background is cleared after the load is requested, leaving only the rounded crop on
        // the cover.
        holder.cover.setBackground(null);
    }
}
