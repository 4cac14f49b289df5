/*
 * Runs after HostUrlListener's delay and opens the resolved URL in BookHtmlPlayerActivity,
 * describing the current dynamic item through an AnnotContentModel filled from the callback's
 * DynamicItem.
 */
package com.dorlavio.core.foxitpep.view;

import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;

public class OpenVideoRunnable implements Runnable {
    public final HostUrlListener listener;
    public final String url;

    public OpenVideoRunnable(HostUrlListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        AnnotContentModel annotContentModel = new AnnotContentModel();
        annotContentModel.id = listener.callback.currentDynamic.getId();
        annotContentModel.PageNum = listener.callback.currentDynamic.getExPage();
        annotContentModel.title = listener.callback.currentDynamic.getTitle();
        annotContentModel.fromCollection = false;
        // The activity, book id, item id and isFirst/isLast flags all come from the
        // ResourceCallback reached through the listener, and the two empty strings are passed as
        // given.
        BookHtmlPlayerActivity.startDynamic(listener.callback.view.fragmentActivity,
                listener.callback.view.bookId,
                url,
                "",
                listener.callback.currentDynamic.getId(),
                "",
                annotContentModel,
                listener.callback.isFirst,listener.callback.isLast);

    }
}
