/*
 * Runs one background copy of the download root's "minobex-nse" folder and logs how long it took.
 * The destination is built by substituting "nsefile" for "cache" in the source path, for example
 * ".../cache/minobex-nse" becomes ".../nsefile/minobex-nse".
 */
package com.minobex.ns.ui.study.core.utils.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.norvivel.core.utils.StringUtils;

import java.io.File;

/**
 * Copies the downloader's "minobex-nse" folder to a second path. The callback interface is declared
 * here, but this class never calls it.
 */
public class CopyRemoveDataTask extends AsyncTask<Void, String, Long> {
    private CopyRemoveDataCallback copyRemoveDataCallback;
    private Context context;

    public CopyRemoveDataTask( Context context) {
        this.context = context;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        String target = FileDownloadUtils.getDefaultSaveRootPath() +
                File.separator + "minobex-nse";
        String newTarget = StringUtils.replace(target,"cache","nsefile");
        try {
            long starttime = System.currentTimeMillis();
            Log.e("time_sss","starttime:"+starttime);
            // A DlManager instance is obtained with this task's context before the static copyFile
            // call runs.
            DlManager.getInstance(this.context);
            DlManager.copyFile(target,
                    newTarget);
            long endtime = System.currentTimeMillis();
            // Integer division logs whole seconds, so 2500 ms is shown as 2.
            Log.e("time_sss","endtime:"+(endtime-starttime)/1000);

        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed copy is not reported to the
            // caller.
            e.printStackTrace();
        }

        // The result is null on both success and failure, so onPostExecute cannot tell the two
        // apart.
        return null;
    }


    public interface CopyRemoveDataCallback {
        void success(long msg);

        void progress(String currentTaskName, int finishedCount, int totalCount);

        void error(String msg);
    }
}
