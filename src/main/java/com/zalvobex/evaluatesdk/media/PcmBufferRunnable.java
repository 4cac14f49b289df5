/*
 * Turns mono PCM sample buffers into MP3 on a worker thread and writes the bytes to a
 * DataOutputStream. A recording thread calls add with each buffer, and run drains the shared
 * lists, passing each buffer through MP3Encoder. disableWriting ends the main loop. Whatever is
 * still queued is then encoded, bos is flushed and closed, and the listener gets
 * onPcmBufferFinish. Encoding failures close the output streams and report onPcmBufferError.
 */
package com.zalvobex.evaluatesdk.media;

import com.gumi.spokenenglish.media.MP3Encoder;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PcmBufferRunnable implements Runnable {
    public static final String TAG = "PcmBufferRunnable";
    public static final int LEAST_MP3_FLUSH_LENGTH = 7200;
    public BufferedOutputStream bos;

    //声音采样集合会话
    public List<short[]> bufferListSession = Collections.synchronizedList(new ArrayList<short[]>());
    //声音采样集合缓存
    public List<short[]> bufferListCache = Collections.synchronizedList(new ArrayList<short[]>());
    //声音采样集合完成监听器
    public OnPcmBufferFinishListener onPcmBufferFinishListener;

    //录音文件流
    public DataOutputStream mMp3File;
    //MP3编码器
    public MP3Encoder mMp3Encoder;
    /**
     * Volatile because disableWriting runs on a different thread from run, which polls this flag
     * on every loop pass.
     */
    public volatile boolean writingAbble = true;
    public boolean isRunning = false;
    public short[] leftPcm = null;
    public short[] rightPcm = null;
    public byte[] mp3Buffer = null;
    public OutputStream outStream;

    /**
     * Any buffer passed later must hold at most 80000 samples. Otherwise the copy in
     * encodPcmBuffer throws, which counts as an encoding failure.
     */
    public PcmBufferRunnable(DataOutputStream mp3File,
                             OnPcmBufferFinishListener onPcmBufferFinishListener,
                             MP3Encoder mp3Encoder, OutputStream outStream) {
        this.onPcmBufferFinishListener = onPcmBufferFinishListener;

        this.mMp3File = mp3File;
        this.mMp3Encoder = mp3Encoder;
        this.outStream = outStream;

        leftPcm = new short[80000];
        rightPcm = new short[80000];
        // Sized as 7200 plus 1.25 bytes per sample of both channels: 7200 + 80000 * 2 * 1.25 =
        // 207200 bytes.
        mp3Buffer = new byte[(int) (7200 + (leftPcm.length * 2 * 1.25))];
    }

    /**
     * 对pcm数据进行编码
     *
     * @param samples          pcm采样
     * @param bufferReadResult 采样数
     */
    private boolean encodPcmBuffer(short[] samples, int bufferReadResult) {
        try {
            // The same mono samples fill both channel arrays, so the encoder receives identical
            // left and right input.
            System.arraycopy(samples, 0, leftPcm, 0, bufferReadResult);
            System.arraycopy(samples, 0, rightPcm, 0, bufferReadResult);
            int result = mMp3Encoder.encode(leftPcm, rightPcm, bufferReadResult, mp3Buffer, mp3Buffer.length);
            if (result > 0) {
                mMp3File.write(mp3Buffer, 0, result);
                mMp3File.flush();
            }

        } catch (Exception ex) {
            // On any failure both streams are closed and mMp3File is set to null. After that, run
            // skips every remaining buffer, because it only encodes while mMp3File is non-null.
            try {
                outStream.close();
                mMp3File.close();
            } catch (Exception e) {
            }
            mMp3File = null;
            return false;
        }
        return true;
    }

    /**
     * 添加缓存对象
     *
     * @param buf
     */
    public void add(short[] buf) {
        // Buffers collect in the session list and move to the cache as a batch, but only when the
        // worker has emptied the cache. Until then the session list keeps growing.
        bufferListSession.add(buf);
        if (bufferListCache.size() < 1) {
            bufferListCache.addAll(bufferListSession);
            bufferListSession.clear();
        }
    }

    /**
     * 停止写入转换
     */
    public void disableWriting() {
        writingAbble = false;
        isRunning = false;
    }

    public boolean getRunnind() {
        return isRunning;
    }

    @Override
    public void run() {
        isRunning = true;
        short[] buffer;
        int index;
        int pcmLen;
        int pcmSize;

        // Busy-polls with no wait. The loop spins while the cache is empty and removes the head
        // buffer once one is present, so buffers are encoded in arrival order.
        while (writingAbble) {
            pcmLen = bufferListCache.size();
            if (mMp3File != null && pcmLen > 0) {
                try {
                    // 一边录入，一边转换，转完就删除
                    buffer = bufferListCache.remove(0);
                    pcmSize = buffer.length;
                    if (encodPcmBuffer(buffer, pcmSize) == false) {
                        if (onPcmBufferFinishListener != null) {
                            onPcmBufferFinishListener.onPcmBufferError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Buffers still waiting in the session list are merged in after the loop, so nothing added
        // before the stop is lost.
        if (bufferListSession.size() > 0) {
            bufferListCache.addAll(bufferListSession);
            bufferListSession.clear();
        }
        //转换剩余缓存
        pcmLen = bufferListCache.size();
        if (pcmLen > 0) {
            for (index = 0; index < pcmLen; index++) {
                buffer = bufferListCache.get(index);
                if (mMp3File != null && encodPcmBuffer(buffer, buffer.length) == false) {
                    if (onPcmBufferFinishListener != null) {
                        onPcmBufferFinishListener.onPcmBufferError();
                    }
                }
            }
        }

        if (bos != null) {
            try {
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bos = null;
        bufferListCache.clear();
        // Called at the end of every run, even after errors, so the listener can rely on it as the
        // final signal.
        if (onPcmBufferFinishListener != null) {
            onPcmBufferFinishListener.onPcmBufferFinish();
        }
    }

    /***
     * 声音采样集合完成监听器
     *
     */
    public interface OnPcmBufferFinishListener {
        /**
         * 完成
         */
        void onPcmBufferFinish();

        /**
         * 异常
         */
        void onPcmBufferError();
    }
}
