/*
 * Holds one file download: where to fetch from, where to write, who to notify, and the running
 * figures that the download observer overwrites as bytes arrive. A task is made through its
 * Builder, whose build copies every field once, so later builder changes do not reach an existing
 * task. The task's own public fields stay writable and are shared with the handler that reports
 * them.
 */
package cn.alnora.network.entity;

import cn.alnora.network.http.BaseDownloadProgressHandler;

import io.reactivex.disposables.CompositeDisposable;

public class DownloadTask {

    /**
     * Receives start, progress, success and fail messages; when null the download still runs but
     * reports nothing.
     */
    public BaseDownloadProgressHandler progressHandler;
    /**
     * When set, the observer adds its subscription here so the caller can cancel the download.
     */
    public CompositeDisposable compositeDisposable;
    public String destFileDir;
    public String destFileName;
    public String url;
    /**
     * Holds the Throwable that ended the download, set just before a fail message is sent.
     */
    public Throwable errorMsg;
    /**
     * Taken from the response's content length; the progress fraction is currentSize divided by
     * this.
     */
    public long fileSize;
    public long currentSize;
    /**
     * Bytes per whole elapsed second, e.g. 3,000,000 bytes after 2.5 s counts as 2 s and gives
     * 1,500,000.
     */
    public long speed;
    /**
     * Fraction of fileSize downloaded so far, e.g. 1024 of 4096 bytes gives 0.25.
     */
    public float progress;
    /**
     * Caller-defined value carried along with the task.
     */
    public Object tag;


    public DownloadTask(Builder builder) {
        this.progressHandler = builder.progressHandler;
        this.compositeDisposable = builder.compositeDisposable;
        this.destFileDir = builder.destFileDir;
        this.destFileName = builder.destFileName;
        this.url = builder.url;
        this.errorMsg = builder.errorMsg;
        this.fileSize = builder.fileSize;
        this.currentSize = builder.currentSize;
        this.speed = builder.speed;
        this.progress = builder.progress;
        this.tag = builder.tag;
    }

    /**
     * Entry point of the fluent chain: DownloadTask.build() returns an empty Builder, and
     * Builder.build() returns the task.
     */
    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private BaseDownloadProgressHandler progressHandler;
        private CompositeDisposable compositeDisposable;
        private String destFileDir;
        private String destFileName;
        private String url;
        private Throwable errorMsg;
        private long fileSize;
        private long currentSize;
        private long speed;
        private float progress;
        private Object tag;

        public BaseDownloadProgressHandler getProgressHandler() {
            return progressHandler;
        }

        public Builder setProgressHandler(BaseDownloadProgressHandler progressHandler) {
            this.progressHandler = progressHandler;
            return this;
        }

        public CompositeDisposable getCompositeDisposable() {
            return compositeDisposable;
        }

        public Builder setCompositeDisposable(CompositeDisposable compositeDisposable) {
            this.compositeDisposable = compositeDisposable;
            return this;
        }

        public String getDestFileDir() {
            return destFileDir;
        }

        public Builder setDestFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public String getDestFileName() {
            return destFileName;
        }

        public Builder setDestFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Throwable getErrorMsg() {
            return errorMsg;
        }

        public Builder setErrorMsg(Throwable errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public long getFileSize() {
            return fileSize;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public Builder setCurrentSize(long currentSize) {
            this.currentSize = currentSize;
            return this;
        }

        public long getSpeed() {
            return speed;
        }

        public Builder setSpeed(long speed) {
            this.speed = speed;
            return this;
        }

        public float getProgress() {
            return progress;
        }

        public Builder setProgress(float progress) {
            this.progress = progress;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Creates a new task from the current builder values; calling it twice yields two separate
         * tasks that share the same handler and disposable references.
         */
        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }

}
