/*
 * Puts the resolved body2 image into the detail screen's bookThree view and records its URL in
 * slot 2 of activity.imageUrls.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.GlideUtil;

public class Body2ImageListener implements HostsConfig.OnHostUrlListener{

    private final BookDetailActivity activity;

    public Body2ImageListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        try {
            GlideUtil.getInstance().load(activity,activity.bookThree,url);
            // The background is cleared only after load returns; an exception from load skips this
            // and the slot-2 record, and is only printed.
            activity.bookThree.setBackground(null);
            activity.imageUrls[2] = url;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
