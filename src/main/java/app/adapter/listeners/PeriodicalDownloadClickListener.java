/*
 * Starts downloading a periodical when its row is clicked. Before the download it logs an
 * analytics event with the periodical's id through UmsAgent.
 */
package app.adapter.listeners;

import android.view.View;

import com.dorlavio.core.foxitpep.adapter.PeriodicalCenterAdapter;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;
import com.velvalix.frame.bigdata.ums.UmsAgent;

public class PeriodicalDownloadClickListener implements View.OnClickListener {
    public final CenterPeriodicalModel model;

    public PeriodicalDownloadClickListener(PeriodicalCenterAdapter adapter, CenterPeriodicalModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // An exception from logging or from starting the download is printed and caught, so it
        // does not propagate out of the click handler.
        try {
            UmsAgent.onEvent("jx200218", model.id);
            PeriodicalDownLoadManager.getInstance().downLoadPeriodical(model, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
