/*
 * Extracts the archive at the in path into the out path with ResUNZip.unzip on an AsyncTask worker
 * thread, and reports to the nested UnzipCallback. It passes the app id and key resources read
 * from the UniNseSDK singleton. Progress from the IProgress listener is sent through
 * publishProgress as message, current and max strings, and is turned back into ints on the main
 * thread. A failure, whether reported by onError or thrown, sets the failed flag and calls error
 * from the worker thread. Success is sent from onPostExecute with the stored totalBytes only if
 * the task was not cancelled and did not fail.
 */
package com.minobex.ns.ui.study.core.utils.download;

import android.content.Context;
import android.os.AsyncTask;

import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.sdk.UniNseSDK;

/**
 * 解压
 *
 * AsyncTask<A,B,C>
 * A： 表示在执行AsyncTask的时候需要传入的参数，可用于再后台任务中使用
 * B:  后台任务执行的时候，如果需要在界面上显示当前的进度，则使用这里指定的泛型作为进度单位
 * C： 当任务执行完毕后，如果需要对结果进行返回，则使用这里指定的泛型作为返回值的类型
 * */

public class UnzipTask extends AsyncTask<Void, String, Long> {

    private final Context mContext;
    private final String TAG = UnzipTask.class.getSimpleName();
    private UnzipCallback unzipCallback;
    private long totalBytes;
    private volatile boolean failed;
    private String in;
    private String out;

    public UnzipTask(Context context, String in, String out, UnzipCallback unzipCallback){
        this.mContext = context;
        this.in = in;
        this.out = out;
        this.unzipCallback = unzipCallback;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            // If unzip throws, totalBytes keeps its initial value of 0 and the catch block marks
            // the task failed.
            totalBytes = ResUNZip.unzip(
                    in,
                    out,
                    UniNseSDK.getInstance().getSdkAppIdRes(),
                    UniNseSDK.getInstance().getSdkAppKeyRes(),
                    new ResUNZip.IProgress() {
                        @Override
                        public void onProgress(String msg, int currPos, int maxPos) {
                            publishProgress(msg, ""+currPos, ""+maxPos);
                        }

                        @Override
                        public void onError(String errmsg) {
                            failed = true;
                            if (unzipCallback != null){
                                unzipCallback.error(errmsg);
                            }
                        }

                        @Override
                        public void onDone() {

                        }
                    }
            );

        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
            if (unzipCallback != null){
                unzipCallback.error(e.getMessage());
            }
        }

        return 0L;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (unzipCallback!=null){
            // The strings come from the publishProgress call in doInBackground, so Integer.valueOf
            // parses plain decimal numbers; for example "42" becomes 42.
            unzipCallback.progress(values[0], Integer.valueOf(values[1]), Integer.valueOf(values[2]));
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        // On failure, error has already been called, so returning here keeps success from
        // following it.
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
