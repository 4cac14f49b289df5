/*
 * Puts the resolved body3 image into the detail screen's bookFore view and records its URL in slot
 * 3 of activity.imageUrls.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.GlideUtil;

public class Body3ImageListener implements HostsConfig.OnHostUrlListener{

    private final BookDetailActivity activity;

    public Body3ImageListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        try {
            GlideUtil.getInstance().load(activity,activity.bookFore,url);
            // The background is cleared only after load returns; an exception from load skips this
            // and the slot-3 record, and is only printed.
            activity.bookFore.setBackground(null);
            activity.imageUrls[3] = url;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
