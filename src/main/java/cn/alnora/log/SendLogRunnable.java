/*
 * Runs an upload only when a file has been set. finish() clears that file, so running again does
 * nothing until setSendFile is called again.
 */
package cn.alnora.log;

import java.io.File;

/**
 * 发送一个日志文件；子类在 sendLog 里上传，完成后调用 finish
 */
public abstract class SendLogRunnable implements Runnable {
    private File mFile;

    void setSendFile(File file) {
        mFile = file;
    }

    @Override
    public void run() {
        if (mFile != null) {
            sendLog(mFile);
        }
    }

    public abstract void sendLog(File file);

    /**
     * 本次发送结束
     */
    protected void finish() {
        mFile = null;
    }
}
