/*
 * Static helpers for little-endian 16-bit PCM: loudness estimates on a logarithmic scale, duration
 * worked out from file size, and conversions between bytes, shorts and ints. No state is kept.
 * Each method works only on its arguments.
 */
package cn.alnora.record.util;

import android.text.TextUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtils {


    /**
     * Reads byte pairs as little-endian samples. The buffer length must be even, or buffer[i + 1]
     * goes past the end on the last pair.
     */
    public static double calculateVolume(byte[] buffer) {
        double sum = 0;
        for (int i = 0; i < buffer.length; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);
            // Negative samples are folded to 0xFFFF minus the value, so 0xFFFE (-2) becomes 1,
            // which is roughly its magnitude.
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sum += Math.abs(temp);
        }
        // Dividing by buffer.length and then by 2 divides the sum by four times the sample count.
        // The +1 keeps silence at 0.
        return 20 * Math.log10(sum / buffer.length / 2 + 1.0);

    }

    public static double calculateVolume(short[] shorts) {
        if (shorts == null) {
            return 0;
        }
        double sum = 0;
        for (short s : shorts) {
            sum += Math.abs(s);
        }
        double db = 0;
        if (shorts.length > 0) {
            // 20·log10 of the mean absolute amplitude. An empty array gives 0.
            db = 20 * Math.log10(sum / shorts.length + 1.0);
        }
        return db;
    }

    public static int calculateRealVolume(short[] buffer) {
        if (buffer == null) {
            return 0;
        }
        double sum = 0;
        int length = buffer.length;
        for (int i = 0; i < length; i++) {
            sum += buffer[i] * buffer[i];
        }
        int volume = 0;
        if (length > 0) {
            double amplitude = sum / length;
            // 10·log10 of the mean square. For example, every sample at 100 gives a mean of 10000,
            // so the result is 40.
            volume = (int) (10 * Math.log10(amplitude + 1));
        }
        return volume;
    }


    private static final long MP3_BIT_RATE = 32L;
    private static final long WAV_BIT_RATE = 16 * 16000;

    /**
     * 根据文件长度和码率，计算时长（毫秒）：时长=文件大小*8/码率
     *
     * @param audioType 2 为 mp3，0 为 wav，其它类型返回 0
     */
    public static long getDurationForFile(String localPath, int audioType) {

        if (TextUtils.isEmpty(localPath))
            return 0;

        try {
            long duration = 0;
            File file = new File(localPath);
            // MP3 duration is bytes × 8 / 32, at 32 bits per millisecond, so a 4000-byte file
            // gives 1000. Any other audioType returns 0.
            if (audioType == 2) {
                if (file.exists() && file.length() > 0) {
                    duration = file.length() * 8 / MP3_BIT_RATE;
                }
            } else if (audioType == 0) {
                if (file.exists() && file.length() > 42) {
                    // Subtracts 42 bytes, then divides by 256000 bits per second (16 bits ×
                    // 16000). A 32042-byte file gives 32000 × 8 × 1000 / 256000 = 1000 ms.
                    duration = (file.length() - 42) * 8 * 1000 / WAV_BIT_RATE;
                }
            }

            return duration;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static short[] byteToShort(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        // An odd trailing byte is dropped by the integer division.
        short[] shorts = new short[buffer.length / 2];

        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    public static byte[] shortToByte(short[] buffer) {
        if (buffer == null) {
            return null;
        }
        byte[] bytes = new byte[buffer.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer);
        return bytes;
    }

    /**
     * Reads only the first two bytes, so the array must hold at least two.
     */
    public static short byteArray2Short(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }


    public static byte[] int2ByteArray(int res) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(res).array();
    }

    public static int byteArray2Int(byte[] res) {
        return ByteBuffer.wrap(res).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }


}
