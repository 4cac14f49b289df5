package app.adapter.listeners;

import android.content.Intent;
import android.view.View;

import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.adapter.MathAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.subject.MathModel;

/**
 * Opens a math resource in BookHtmlPlayerActivity. It builds the path from a fixed directory and
 * the model's file path, then resolves it through HostsConfig. The adapter's resource directory
 * and version are passed as the bookId and realPage extras.
 */
public class MathClickListener implements View.OnClickListener {
    public final MathAdapter adapter;
    public final MathModel model;

    public MathClickListener(MathAdapter adapter, MathModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // A null context leaves nothing to start the activity from, so the click is ignored.
        if (adapter.context != null) {
            String url = "/pub_cloud/110/2012" +
                    "/res" +
                    model.file_path;
            String hostThread = HostsConfig.getHostThread("10003", url);
            Intent intent = new Intent(adapter.context, BookHtmlPlayerActivity.class);
            intent.putExtra("htmlUrl", hostThread + "?showSaveBtn=1");
            intent.putExtra("isNeedCollection", false);
            // These extras come from adapter fields, not from the clicked model, so every row of
            // one adapter sends the same values.
            intent.putExtra("bookId", adapter.resourceDir);
            intent.putExtra("realPage", adapter.version);
            adapter.context.startActivity(intent);
        }
    }
}
