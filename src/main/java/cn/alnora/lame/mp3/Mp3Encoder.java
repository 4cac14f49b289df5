/*
 * Wraps one static LameEncoder shared by all callers. init replaces it, encode interleaves the
 * short samples into little-endian 16-bit PCM and encodes them, flush drains the remaining frames,
 * and close releases it. Every method is synchronized on the class, so calls from different
 * threads do not interleave.
 */
package cn.alnora.lame.mp3;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * MP3 编码器：16 位 PCM 编码为 MP3，由 jump3r（Java 版 LAME）完成编码
 */
public class Mp3Encoder {

    private static LameEncoder encoder;
    /**
     * Set by init; encode uses it to decide how many buffers to read for each sample.
     */
    private static int channels = 1;

    /**
     * @param inSampleRate  输入采样率
     * @param outChannel    声道数
     * @param outSampleRate 输出采样率
     * @param outBitrate    码率 kbps
     * @param quality       质量 0（最好）~ 9（最差）
     */
    public static synchronized void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        // Any earlier encoder is closed first, so a repeated init releases the old one.
        close();
        channels = outChannel;
        // Signed, little-endian 16-bit input, matching the byte order that encode writes.
        AudioFormat source = new AudioFormat(inSampleRate, 16, outChannel, true, false);
        encoder = new LameEncoder(source, outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                quality, false);
    }

    /**
     * 编码 samples 个采样，左右声道相同时只取左声道
     *
     * @return 写入 mp3buf 的字节数
     */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (encoder == null) {
            // Returns -1 when init has not run or close was called.
            return -1;
        }
        // Two bytes per sample per channel: 1024 stereo samples make 4096 bytes.
        byte[] pcm = new byte[samples * 2 * channels];
        for (int i = 0, p = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                // With one channel only bufferLeft is read, so bufferRight may be the same array
                // or unused.
                short s = c == 0 ? bufferLeft[i] : bufferRight[i];
                pcm[p++] = (byte) (s & 0xff);
                pcm[p++] = (byte) ((s >> 8) & 0xff);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /**
     * 输出编码器缓存的剩余帧
     */
    public static synchronized int flush(byte[] mp3buf) {
        if (encoder == null) {
            return 0;
        }
        return encoder.encodeFinish(mp3buf);
    }

    public static synchronized void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
