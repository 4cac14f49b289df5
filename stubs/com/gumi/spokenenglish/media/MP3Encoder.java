// Stand-in for com.gumi.spokenenglish.media.MP3Encoder (a LAME wrapper over a native library, not served): the same calls, encoded by de.sciss:jump3r.
package com.gumi.spokenenglish.media;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class MP3Encoder {
    public LameEncoder mEncoder;
    public int mChannels;
    public byte[] mPcmBytes = new byte[0];

    /**
     * @param sampleRate samples per second of the PCM given to encode
     * @param channels   1: encode uses the left samples only; 2: left and right
     * @param bitrate    MP3 bit rate in kbit/s
     */
    public MP3Encoder(int sampleRate, int channels, int bitrate) {
        mChannels = channels;
        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
        mEncoder = new LameEncoder(format, bitrate,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
    }

    /**
     * Encodes the first samples of left (and right) into mp3buf; returns the number of MP3 bytes
     * written, which may be 0 while the encoder collects a full frame.
     */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf, int mp3bufSize) {
        int length = samples * mChannels * 2;
        if (mPcmBytes.length < length) {
            mPcmBytes = new byte[length];
        }
        int pos = 0;
        for (int i = 0; i < samples; i++) {
            pos = put(left[i], pos);
            if (mChannels == 2) {
                pos = put(right[i], pos);
            }
        }
        return mEncoder.encodeBuffer(mPcmBytes, 0, length, mp3buf);
    }

    private int put(short sample, int pos) {
        mPcmBytes[pos] = (byte) sample;
        mPcmBytes[pos + 1] = (byte) (sample >> 8);
        return pos + 2;
    }

    /**
     * Writes the last frames into mp3buf and returns their size.
     */
    public int flush(byte[] mp3buf) {
        return mEncoder.encodeFinish(mp3buf);
    }

    public void close() {
        mEncoder.close();
    }
}
