/*
 * Encodes 16-bit PCM chunks to AAC-LC with the platform MediaCodec encoder. Each encoded frame
 * gets a 7-byte ADTS header in front and is handed to a listener. The constructor configures and
 * starts the codec. encode queues one chunk and then drains every output buffer that is ready
 * within the timeout. close stops and releases the codec. If codec creation throws IOException,
 * the codec stays null and encode and close return at once.
 */
package cn.alnora.record.util;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AACEncoderForAndroid {

    private static final String TAG = "AACEncoderForAndroid";


    private static final int AAC_HEADER_SIZE = 7;
    /**
     * Both dequeue calls take microseconds, so 200 means 0.2 ms of waiting for each attempt.
     */
    private static final int DEQUEUE_TIME_OUT = 200;//微妙 1 毫秒=1000微妙
    private int bufferSize;

    private MediaCodec mediaCodec;
    private int channelCount;

    private int sampleRate;
    private int bitRate;

    private EncoderListener encoderListener;

    private MediaCodec.BufferInfo encodeBufferInfo;

    public AACEncoderForAndroid(int sampleRate, int channelCount, int bitRate, int bufferSize) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.channelCount = channelCount;

        init();
    }

    private void init() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            // encode puts each whole chunk into one input buffer, so a chunk must fit in that
            // buffer, whose size this key requests.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);

            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            encodeBufferInfo = new MediaCodec.BufferInfo();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setEncoderListener(EncoderListener encoderListener) {
        this.encoderListener = encoderListener;
    }

    public void encode(byte[] data) {
        if (mediaCodec == null) {
            return;
        }
        // If no input buffer frees up within the timeout, this chunk is not queued, but pending
        // output is still drained below.
        int inputIndex = mediaCodec.dequeueInputBuffer(DEQUEUE_TIME_OUT);

        //把pcm数据放到InputBuffer里面
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
            inputBuffer.clear();
            inputBuffer.put(data);
            inputBuffer.limit(data.length);

            // Every chunk is queued at offset 0 with presentation time 0 and no flags.
            mediaCodec.queueInputBuffer(inputIndex, 0, data.length, 0, 0);
        }

        //每次放数据进去后就会尝试尽可能的去编码
        int outputIndex = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, DEQUEUE_TIME_OUT);

        while (outputIndex >= 0) {
            int outBufferSize = encodeBufferInfo.size;

            // Example: a 300-byte encoded frame becomes a 307-byte packet, with the header first.
            int outPacketSize = AAC_HEADER_SIZE + outBufferSize;
            ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputIndex);
            // Position and limit restrict the read to the valid region reported in
            // encodeBufferInfo.
            outputBuffer.position(encodeBufferInfo.offset);
            outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size);
            byte[] outData = new byte[outPacketSize];
            //音频裸数据前需要加的表示声音特征的七个字节
            AACFileUtils.addADTStoPacket(MediaCodecInfo.CodecProfileLevel.AACObjectLC, sampleRate, channelCount, outData, outPacketSize);


            // Copies the raw frame after the 7-byte slot that addADTStoPacket has already filled.
            outputBuffer.get(outData, AAC_HEADER_SIZE, outBufferSize);
            outputBuffer.position(encodeBufferInfo.offset);

            // Codec-config buffers carry setup data, not an audio frame, so they are released
            // without reaching the listener.
            if (encoderListener != null
                    && (encodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                encoderListener.encodeData(outData);
            }

            mediaCodec.releaseOutputBuffer(outputIndex, false);

            // The loop ends when dequeueOutputBuffer returns a negative code, which covers
            // try-again and format-changed results as well as an empty queue.
            outputIndex = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, DEQUEUE_TIME_OUT);
        }
    }

    public void close() {
        if (mediaCodec == null) {
            return;
        }
        mediaCodec.stop();
        mediaCodec.release();
        // Cleared so that later encode or close calls return early.
        mediaCodec = null;
    }

    public interface EncoderListener {
        void encodeData(byte[] data);
    }

}
