/*
 * Stores sample rate, channel count, bit rate and quality. The init and close bodies are empty,
 * and encode returns null for any input.
 */
package cn.alnora.record.util;

public class AACEncoderForFaac {

    private static final String TAG = "AACEncoderForFaac";

    private int encoderHandle;

    private int sampleRate;
    private int bitRate;

    private int quality;

    private int channelCount;

    public AACEncoderForFaac(int sampleRate, int channelCount, int bitRate, int quality) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.quality = quality;
        this.channelCount = channelCount;

        init();
    }

    private void init() {
    }

    public void close() {
    }

    public byte[] encode(byte[] data, int length) {
        return null;
    }

}
