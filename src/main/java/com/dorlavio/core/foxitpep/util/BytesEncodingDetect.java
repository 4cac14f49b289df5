/*
 * Guesses a text encoding from at most the first 8192 bytes. It checks, in order, for a UTF-16
 * byte order mark, pure ASCII and valid UTF-8, and falls back to GBK otherwise. The result is one
 * of the Encoding constants.
 */
package com.dorlavio.core.foxitpep.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * 根据文件开头的字节判断编码，返回 Encoding 中的编号
 */
public class BytesEncodingDetect {

    public int detectEncoding(File file) {
        byte[] bytes = new byte[8192];
        int len;
        try (InputStream in = new FileInputStream(file)) {
            // read returns -1 for an empty file, and max with 0 makes len 0, which is then classed
            // as ASCII; a read error returns UTF8 instead.
            len = Math.max(in.read(bytes), 0);
        } catch (IOException e) {
            return Encoding.UTF8;
        }
        return detectEncoding(bytes, len);
    }

    public int detectEncoding(byte[] bytes, int len) {
        // Either byte order, FE FF or FF FE, maps to UNICODE; fewer than two bytes skip this
        // check.
        if (len >= 2 && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF) || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE))) {
            return Encoding.UNICODE;
        }
        boolean ascii = true;
        for (int i = 0; i < len; i++) {
            // Java bytes are signed, so any byte of 0x80 or above is negative and means the data
            // is not plain ASCII.
            if (bytes[i] < 0) {
                ascii = false;
                break;
            }
        }
        if (ascii) {
            return Encoding.ASCII;
        }
        // 末尾可能截断了一个多字节字符，去掉最多3个字节再试
        for (int cut = 0; cut < 4 && cut < len; cut++) {
            try {
                // A fresh decoder throws on malformed input; with len 100 it tries 100, 99, 98 and
                // then 97 bytes.
                StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes, 0, len - cut));
                return Encoding.UTF8;
            } catch (CharacterCodingException e) {
                // 继续
            }
        }
        // Reached only when none of the tried prefixes decodes as UTF-8.
        return Encoding.GBK;
    }
}
