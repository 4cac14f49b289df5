/*
 * Looks up the book's publisher id in the static metadata's publisher list and writes the matching
 * display name into the detail screen. BookDetailLoadTask starts this lookup with the detail
 * record it has just loaded.
 */
package app.ui.listener;

import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.model.BookDetailInfoModel;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.dorlavio.core.foxitpep.model.StaticCascadeModel;
import com.dorlavio.core.foxitpep.util.Helper;

import java.util.List;

import app.util.Logger2;

//获取出版社
public class PublisherCascadeListener implements StaticCascadeConfig.OnStaticCascadeListener {

    private final BookDetailActivity activity;
    private final BookDetailInfoModel.DetailBean bean;

    public PublisherCascadeListener(BookDetailActivity activity, BookDetailInfoModel.DetailBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onData(StaticCascadeModel model) {
        // Assumes static_metadata and publisher are present; only a null content list is guarded,
        // and it leaves the publisher field unset.
        List<ContentBean> content = model.static_metadata.publisher.content;
        if (content == null) {
            return;
        }
        // Every entry is scanned with no early exit, so if ids repeat, the last match sets the
        // text. If none match, the field is never written.
        for (int i = 0; i < content.size(); i++) {
            ContentBean element = content.get(i);
            // Entries with a null element or null id are skipped; the comparison is an exact
            // string match against bean.getPublisher().
            if (element != null && element.id != null && element.id.equals(bean.getPublisher())) {
                Logger2.logDebug(BookDetailActivity.TAG, "publisher : " + element);
                Helper.setTextBold(activity.publisher, "出版社：" + element.value, 4);
            }
        }
    }
}
