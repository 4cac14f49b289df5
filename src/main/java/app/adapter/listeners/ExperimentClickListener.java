/*
 * Opens an experiment resource in BookHtmlPlayerActivity. On click it builds the resource path
 * from the adapter's resource directory and the model's file path. It resolves that path to a full
 * url through HostsConfig and starts the player with collection turned off.
 */
package app.adapter.listeners;

import android.content.Intent;
import android.view.View;

import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.adapter.ExperimentAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.model.subject.ExperimentModel;

public class ExperimentClickListener implements View.OnClickListener {
    public final ExperimentAdapter adapter;
    public final ExperimentModel model;

    public ExperimentClickListener(ExperimentAdapter adapter, ExperimentModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Without a context no activity can be started, so the click does nothing.
        if (adapter.context != null) {
            String url = "/pub_cloud/110/" + adapter.resourceDir +
                    "/res" +
                    model.file_path;
            String hostThreadSubject = HostsConfig.getHostThreadSubject("10003", url);
            Intent intent = new Intent(adapter.context, BookHtmlPlayerActivity.class);
            intent.putExtra("htmlUrl", hostThreadSubject);
            intent.putExtra("isNeedCollection", false);
            adapter.context.startActivity(intent);
        }
    }
}
