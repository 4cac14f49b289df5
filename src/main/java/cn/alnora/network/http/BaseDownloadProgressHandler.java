/*
 * Moves download events onto the main thread: sendMessage wraps a DownloadTask in a message for a
 * Handler bound to the main looper, and that Handler hands each message back to handleMessage,
 * which maps the code to the matching callback. Subclasses override only the callbacks they need,
 * but must implement onSuccess, which has no default here.
 */
package cn.alnora.network.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.alnora.network.entity.DownloadTask;

public abstract class BaseDownloadProgressHandler implements BaseDownloadCallback {

    /**
     * download progress
     */
    public static final int DOWNLOAD_PROGRESS = 1;

    /**
     * download start
     */
    public static final int DOWNLOAD_START = 0;

    /**
     * download block success，download block has downloaded
     */
    public static final int DOWNLOAD_BLOK_SUCCESS = 2;

    /**
     * download success
     */
    public static final int DOWNLOAD_SUCCESS = 3;

    /**
     * download fail
     */
    public static final int DOWNLOAD_FAIL = 4;

    protected ResponseHandler mHandler;

    public BaseDownloadProgressHandler() {
        // Binding to the main looper lets any thread construct the handler and send messages,
        // while callbacks always run on the main thread.
        this.mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }

    /**
     * send message
     */
    public void sendMessage(int what, DownloadTask data) {
        Message message = mHandler.obtainMessage(what, data);
        message.sendToTarget();
    }

    /**
     * handler message
     */
    protected void handleMessage(Message msg) {
        DownloadTask message = (DownloadTask) msg.obj;
        switch (msg.what) {
            case DOWNLOAD_START:
                onStart(message);
                break;
            case DOWNLOAD_PROGRESS:
                // Progress is read from the task at delivery time, so two queued progress messages
                // can both show the latest value.
                onProgress(message, message.progress, message.fileSize);
                break;
            case DOWNLOAD_SUCCESS:
                onSuccess(message);
                // After success, any messages still queued for this handler are dropped.
                removeMessage();
                break;
            case DOWNLOAD_FAIL:
                onError(message);
                break;
            // Other codes, including DOWNLOAD_BLOK_SUCCESS, invoke no callback and only clear the
            // queue.
            default:
                removeMessage();
                break;
        }
    }

    /**
     * Passing null removes every pending message and callback on this handler.
     */
    private void removeMessage() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    protected static class ResponseHandler extends Handler {

        private BaseDownloadProgressHandler progressHandler;

        public ResponseHandler(BaseDownloadProgressHandler progressHandler, Looper mainLooper) {
            super(mainLooper);
            this.progressHandler = progressHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            progressHandler.handleMessage(msg);
        }
    }

    /**
     * onStart
     */
    public void onStart(DownloadTask task) {
        //no-op by default
    }

    /**
     * onBlockSuccess
     */
    public void onBlockSuccess(DownloadTask task) {
        //no-op by default
    }

    /**
     * onProgress
     */
    public void onProgress(DownloadTask task, float progress, long total) {
        //no-op by default
    }

    /**
     * onError
     */
    public void onError(DownloadTask task) {
        //no-op by default
    }
}
