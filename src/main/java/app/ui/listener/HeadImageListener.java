/*
 * Puts the resolved head image into both the bookOne thumbnail and the large bookShow view, and
 * records its URL in slot 0 of activity.imageUrls.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.util.GlideUtil;

public class HeadImageListener implements HostsConfig.OnHostUrlListener{

    private final BookDetailActivity activity;

    public HeadImageListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrl(String url) {
        try {
            GlideUtil.getInstance().load(activity,activity.bookOne,url);
            activity.bookOne.setBackground(null);
            // Both views load the same URL. An exception from either load skips everything after
            // it, including the slot-0 record, and is only printed.
            GlideUtil.getInstance().load(activity,activity.bookShow,url);
            activity.bookShow.setBackground(null);
            activity.imageUrls[0] = url;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
