/*
 * Writes a PCM WAV file in three calls on one RandomAccessFile. open writes a 44-byte header for
 * 16 kHz, mono, 16-bit audio with zero sizes and leaves the pointer after it. write appends raw
 * sample bytes. close fills in the two size fields from the final file length and closes the file.
 * close must run for the header sizes to be anything other than zero.
 */
package cn.alnora.record.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WAVFileUtil {

    public static RandomAccessFile open(String localPath) throws IOException {
        File file = new File(localPath);
        // An existing file is deleted so the recording starts empty. The parent directory is
        // created only when the file did not exist, and localPath must have a parent.
        if (file.exists()) {
            file.delete();
        } else {
            File dirFile = file.getParentFile();
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }

        RandomAccessFile rAccessFile = new RandomAccessFile(file, "rw");
        byte[] buffer = generateWavHeader(16000, 1, 16, 0);
        rAccessFile.write(buffer);
        // The header write already leaves the pointer at 44. The seek sets the start of the sample
        // data explicitly.
        rAccessFile.seek(44);
        return rAccessFile;
    }

    public static void write(RandomAccessFile rAccessFile, byte[] buffer, int offset, int size) throws IOException {
        rAccessFile.write(buffer, offset, size);
    }

    public static void close(RandomAccessFile rAccessFile) throws IOException {
        try {
            rAccessFile.seek(4);
            // RIFF size is the file length minus the 8-byte tag and size field, so 32044 bytes
            // gives 32036.
            rAccessFile.write(AudioUtils.int2ByteArray((int) (rAccessFile.length() - 8)));
            rAccessFile.seek(40);
            // The data size is everything after the 44-byte header, so 32044 bytes gives 32000.
            // The int cast holds lengths only up to Integer.MAX_VALUE.
            rAccessFile.write(AudioUtils.int2ByteArray((int) (rAccessFile.length() - 44)));
        } finally {
            // The file is closed even if seeking or writing the sizes throws, and that exception
            // still reaches the caller.
            RecordFileUtils.closeAll(rAccessFile);
        }

    }


    /**
     * 生成wav头部信息
     *
     * @param rate          录音文件支持的采样率
     * @param channelSize   录音文件支持的声道
     * @param psbs          录音文件支持的精度
     * @param recordDataLen 录音文件大小，如果录音结束前无法获知录音文件大小，此处data_len值可填0，后面再回写
     */
    private static byte[] generateWavHeader(int rate, int channelSize, int psbs, int recordDataLen) {
        // Only 16 or 32 bits per sample are accepted. Any other depth throws before a byte is
        // built.
        if (psbs != 16 && psbs != 32) {
            throw new IllegalArgumentException("The bitsPerSample is not 16 or 32!");
        }

        if (recordDataLen < 0) {
            throw new IllegalArgumentException("Audio data len could not be negative!");
        }

        byte[] buffer = new byte[44];

        // With recordDataLen 0, as open passes it, the RIFF size becomes 36 and the data size 0
        // until close rewrites both.
        int wavDataLen = recordDataLen + 44;
        int wavFormatLen = wavDataLen - 8;  //44-8   wave格式在wav格式中占了8byte


        // WAVE header
        // ChunkID
        buffer[0] = 'R';
        buffer[1] = 'I';
        buffer[2] = 'F';
        buffer[3] = 'F';

        // Multi-byte fields are stored little-endian, lowest byte first, as the WAV layout
        // requires.
        buffer[4] = (byte) (wavFormatLen & 0xff);  //dlen第一个字节/最低位
        buffer[5] = (byte) ((wavFormatLen >> 8) & 0xff);
        buffer[6] = (byte) ((wavFormatLen >> 16) & 0xff);
        buffer[7] = (byte) ((wavFormatLen >> 24) & 0xff);  //dlen第四个字节/最高位

        // Format
        buffer[8] = 'W';
        buffer[9] = 'A';
        buffer[10] = 'V';
        buffer[11] = 'E';

        // Subchunk1ID 内容格式
        buffer[12] = 'f';
        buffer[13] = 'm';
        buffer[14] = 't';
        buffer[15] = ' ';       // 空格

        // Subchunk1Size fmt 块大小
        buffer[16] = 16;
        buffer[17] = 0;
        buffer[18] = 0;
        buffer[19] = 0;

        // AudioFormat 音频编码
        // Linear quantization 线性量化
        buffer[20] = 1;
        buffer[21] = 0;

        // NumChannels 通道类型
        buffer[22] = (byte) (channelSize);
        buffer[23] = 0;

        // SampleRate 采样率
        buffer[24] = (byte) (rate & 0xff);
        buffer[25] = (byte) ((rate >> 8) & 0xff);
        buffer[26] = (byte) ((rate >> 16) & 0xff);
        buffer[27] = (byte) ((rate >> 24) & 0xff);


        // With open's values this is 16 / 8 × 16000 × 1 = 32000 bytes per second, and BlockAlign
        // below comes to 1 × 16 / 8 = 2.
        int byteRate = psbs / 8 * rate * channelSize;
        // ByteRate 字节率
        buffer[28] = (byte) (byteRate & 0xff);
        buffer[29] = (byte) ((byteRate >> 8) & 0xff);
        buffer[30] = (byte) ((byteRate >> 16) & 0xff);
        buffer[31] = (byte) ((byteRate >> 24) & 0xff);

        // BlockAlign 音频块
        buffer[32] = (byte) (channelSize * psbs / 8);
        buffer[33] = 0;

        // BitsPerSample 采样深度
        buffer[34] = (byte) psbs;
        buffer[35] = 0;

        // Subchunk2ID 录音内容标识
        buffer[36] = 'd';
        buffer[37] = 'a';
        buffer[38] = 't';
        buffer[39] = 'a';

        buffer[40] = (byte) (recordDataLen & 0xff);
        buffer[41] = (byte) ((recordDataLen >> 8) & 0xff);
        buffer[42] = (byte) ((recordDataLen >> 16) & 0xff);
        buffer[43] = (byte) ((recordDataLen >> 24) & 0xff);

        return buffer;

    }


}
