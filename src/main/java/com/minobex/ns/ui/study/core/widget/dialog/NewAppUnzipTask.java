/*
 * Unzips a book's resource package on an AsyncTask background thread through ResUNZip.newAppUnzip,
 * passing it the SDK resource app id and key from UniNseSDK. Progress from the unzipper is packed
 * into strings, published, and unpacked into ints on the UI thread for the callback. Failures set
 * a shared failed flag and call the callback's error method, and onPostExecute reports success
 * with the byte total only when that flag is unset and the task was not cancelled.
 */
package com.minobex.ns.ui.study.core.widget.dialog;

import android.content.Context;
import android.os.AsyncTask;

import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.UnzipTask;
import com.minobex.sdk.UniNseSDK;

public class NewAppUnzipTask extends AsyncTask<Void, String, Long> {

    private final String TAG = "UnzipTask";
    private final Context mContext;
    private String in;
    private String out;
    private String bookid;
    /**
     * Holds the byte count returned by newAppUnzip; this, not the task's result value, is what
     * success receives.
     */
    private long totalBytes;
    /**
     * Written from the background side and read in onPostExecute, so any error reported earlier
     * suppresses success.
     */
    private boolean failed;
    private UnzipTask.UnzipCallback unzipCallback;

    /**
     * The first string is the source path to unzip and the second is the output path.
     */
    public NewAppUnzipTask(String bookid , Context context, String string, String string2, UnzipTask.UnzipCallback unzipCallback) {
        mContext = context;
        this.in=string;
        this.out=string2;
        this.bookid=bookid;
        this.unzipCallback = unzipCallback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Long doInBackground(Void... p) {
        try {
            String sdkAppId=  UniNseSDK.getInstance().getSdkAppIdRes();
            String sdkKey=UniNseSDK.getInstance().getSdkAppKeyRes();
            totalBytes = ResUNZip.newAppUnzip(bookid, in, out,sdkAppId,sdkKey, new ResUNZip.IProgress() {
                @Override
                public void onProgress(String file, int progress, int max) {
                    // The progress type is String, so all three values travel as strings. For
                    // example, file "a.mp3" with progress 3 and max 10 becomes {"a.mp3","3","10"},
                    // and onProgressUpdate turns that back into progress("a.mp3", 3, 10).
                    publishProgress(new String[]{file, progress + "", max + ""});
                }

                @Override
                public void onDone() {

                }

                @Override
                public void onError(String message) {
                    // Marks the run as failed so onPostExecute will not also call success.
                    failed = true;
                    if(unzipCallback!=null){
                        unzipCallback.error(message);
                    }
                }
            });
        } catch (Exception ex) {
            // An exception thrown out of newAppUnzip is handled the same way as an onError report.
            failed = true;
            ex.printStackTrace();
            if(unzipCallback!=null){
                unzipCallback.error(ex.getMessage());
            }
        }
        // Always returns 0; the real total travels through the totalBytes field.
        return 0L;
    }


    @Override
    protected void onProgressUpdate(String... pg) {
        super.onProgressUpdate(pg);
        //根据监听把当前的进度暴露出去
        if (unzipCallback != null) {
            // The strings published in doInBackground are parsed back to ints here on the UI
            // thread.
            unzipCallback.progress(pg[0], Integer.valueOf(pg[1]), Integer.valueOf(pg[2]));
        }
    }


    @Override
    protected void onPostExecute(Long p) {
        // Cancellation or an earlier error suppresses success.
        if (isCancelled() || failed) {
          return;
        }
        if(unzipCallback!=null){
            unzipCallback.success(totalBytes);
        }

    }


    public interface UnzipCallback {
        void progress(String file, int progress, int max);

        void error(String message);

        void success(long totalBytes);
    }
}
