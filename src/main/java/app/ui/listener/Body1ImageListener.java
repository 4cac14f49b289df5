/*
 * Puts the resolved body1 image into the detail screen's bookTwo view and records its URL in slot
 * 1 of activity.imageUrls.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.GlideUtil;

public class Body1ImageListener implements HostsConfig.OnHostUrlListener{

    private final BookDetailActivity activity;

    public Body1ImageListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        try {
            GlideUtil.getInstance().load(activity,activity.bookTwo,url);
            // The background is cleared only after load returns; an exception from load skips this
            // and the slot-1 record, and is only printed.
            activity.bookTwo.setBackground(null);
            activity.imageUrls[1] = url;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
