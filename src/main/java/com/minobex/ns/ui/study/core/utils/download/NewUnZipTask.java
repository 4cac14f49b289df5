/*
 * Extracts the archive at the in path into the out path with ResUNZip.newUnzip on an AsyncTask
 * worker thread, and reports progress, failure and completion to an UnzipTask.UnzipCallback. The
 * IProgress listener runs on the worker thread. Its progress is packed into three strings by
 * publishProgress and parsed back into ints in onProgressUpdate on the main thread. A thrown
 * exception or an onError report sets the failed flag and calls error directly from the worker
 * thread. onPostExecute reports success with the stored totalBytes only when the task was neither
 * cancelled nor failed.
 */
package com.minobex.ns.ui.study.core.utils.download;

import android.content.Context;
import android.os.AsyncTask;

import com.minobex.ns.ui.study.core.utils.ResUNZip;

/**
 * 解压
 *
 * */

public class NewUnZipTask extends AsyncTask<Void, String, Long> {

    private final Context mContext;
    private final String TAG = UnzipTask.class.getSimpleName();
    private UnzipTask.UnzipCallback unzipCallback;
    private long totalBytes;
    /**
     * Volatile because it is written on the worker thread and read in onPostExecute on the main
     * thread.
     */
    private volatile boolean failed;
    private String in;
    private String out;

    public NewUnZipTask(Context context, String in, String out, UnzipTask.UnzipCallback unzipCallback){
        this.mContext = context;
        this.in = in;
        this.out = out;
        this.unzipCallback = unzipCallback;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            totalBytes = ResUNZip.newUnzip(
                    in,
                    out,
                    new ResUNZip.IProgress() {
                        @Override
                        public void onProgress(String msg, int currPos, int maxPos) {
                            publishProgress(msg, ""+currPos, ""+maxPos);
                        }

                        @Override
                        public void onError(String errmsg) {
                            failed = true;
                            if (unzipCallback != null){
                                // This runs on the worker thread, so a callback that touches views
                                // must switch threads itself.
                                unzipCallback.error(errmsg);
                            }
                        }

                        @Override
                        public void onDone() {

                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            if (unzipCallback != null){
                unzipCallback.error(e.getMessage());
            }
        }

        // The task result is always 0L and onPostExecute ignores it; the extracted size travels in
        // totalBytes instead.
        return 0L;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (unzipCallback!=null){
            unzipCallback.progress(values[0], Integer.valueOf(values[1]), Integer.valueOf(values[2]));
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        if (isCancelled() || failed){
            return;
        }

        if (unzipCallback!=null){
            unzipCallback.success(totalBytes);
        }
    }

    public interface UnzipCallback{
        void progress(String tag, int currPos, int maxPos);
        void success(long totalBytes);
        void error(String msg);
    }
}
