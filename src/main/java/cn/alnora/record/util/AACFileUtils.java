/*
 * Writes AAC output as a sequence of ADTS frames. Opening, writing and closing reuse MP3FileUtil
 * and RecordFileUtils, so an existing file is replaced in the same way.
 */
package cn.alnora.record.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * AAC 文件写入：编码器输出的 ADTS 帧顺序写入
 */
public class AACFileUtils {

    public static RandomAccessFile open(String localPath) throws IOException {
        return MP3FileUtil.open(localPath);
    }

    public static void write(RandomAccessFile rAccessFile, byte[] buffer, int offset, int size) throws IOException {
        MP3FileUtil.write(rAccessFile, buffer, offset, size);
    }

    /**
     * The position of a rate in this table is the value written into the header's frequency bits.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    /**
     * 在 packet 前 7 个字节写入 ADTS 头，packetLen 为含头的帧长
     */
    public static void addADTStoPacket(int profile, int sampleRate, int channelCount, byte[] packet, int packetLen) {
        // A rate not in the table falls back to index 8, which holds 16000 in SAMPLE_RATES.
        int freqIdx = 8;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                freqIdx = i;
                break;
            }
        }
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channelCount >> 2));
        // The frame length is split over bytes 3 to 5. For example, packetLen 207 puts 0 in byte
        // 3's low bits, (207 & 0x7FF) >> 3 = 25 in byte 4, and (7 << 5) + 0x1F = 255 in byte 5.
        packet[3] = (byte) (((channelCount & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public static void close(RandomAccessFile rAccessFile) {
        RecordFileUtils.closeAll(rAccessFile);
    }
}
