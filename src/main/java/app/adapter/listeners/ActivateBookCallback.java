/*
 * Reacts to the result of activating the book named by the event. On success it sets show to 1 on
 * each matching row in the book center list and refreshes the list. On error it shows the message
 * as a toast. Both paths post an ActivationBookStateEvent on the default EventBus so subscribers
 * learn the outcome.
 */
package app.adapter.listeners;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.adapter.BookCenterAdapter;
import com.dorlavio.core.foxitpep.model.ActivationBookEvent;
import com.dorlavio.core.foxitpep.model.ActivationBookStateEvent;
import com.dorlavio.core.foxitpep.model.TextBookModel;
import com.dorlavio.core.uibase.PEPToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivateBookCallback implements PepApp.OnActiveBookBackListener {

    public final BookCenterAdapter adapter;
    public final ActivationBookEvent event;

    public ActivateBookCallback(BookCenterAdapter adapter, ActivationBookEvent event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onSuccess() {
        List<TextBookModel.DataBean.ListBean> books = adapter.books;
        // A missing or empty list leaves nothing to mark, and no success event is posted in that
        // case.
        if (books != null && books.size() > 0) {
            for (int i = 0; i < adapter.books.size(); i++) {
                TextBookModel.DataBean.ListBean bean = adapter.books.get(i);
                // Each matching row posts its own event and triggers its own full refresh.
                if (bean.id.equals(event.bookId)) {
                    bean.detail.show = 1;//激活
                    EventBus.getDefault().post(new ActivationBookStateEvent(true, "激活成功"));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        PEPToast.show(adapter.activity, msg);
        EventBus.getDefault().post(new ActivationBookStateEvent(false, msg));
    }
}
