/*
 * Wraps a stream that may begin with a header. The constructor looks for a four-byte "rjsz" marker
 * in any case, then a version byte and, for versions 11 and 12, a little-endian length followed by
 * that many header bytes, which it reads past and logs. Later reads decrypt according to the
 * version: 11 decrypts only the first 1024-byte block and 12 decrypts every full 1024-byte block,
 * while any other version or an unmarked stream is read unchanged. Decrypted bytes wait in block
 * and are handed out piecewise by takeBlock, and raw reads synchronize on lock.
 */
package app.crypto;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class DecodeInputStream extends BufferedInputStream {

    /**
     * A string literal is interned, so every instance synchronizes on this same monitor.
     */
    public String lock = "DecodeInputStream";
    public boolean headerDone = false;
    public boolean encrypted = false;
    public int version = -1;
    /**
     * Stays true while the constructor runs, so its own header reads go straight to the raw
     * buffer; it is set false before the constructor returns.
     */
    public boolean passThrough = true;
    public AesCipher decoder = new AesCipher();
    public int headerSize = 0;
    // A decoded 1024-byte block; bytes blockPos..blockLen are not yet handed to the caller.
    public byte[] block = new byte[1024];
    public int blockPos = 0;
    public int blockLen = 0;

    /**
     * Reads four bytes little-endian: {0x10, 0x01, 0, 0} gives 0x0110 = 272, and a top byte of
     * 0x80 or more makes the result negative.
     */
    public static int bytesToInt(byte[] bytes) {
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }

    public DecodeInputStream(InputStream in) {
        super(in);
        // pos is 0 on a new BufferedInputStream, so this block runs on every construction.
        if (pos == 0) {
            // 读取加密标志与版本号
            byte[] b = new byte[4];
            byte[] b2 = new byte[4];
            byte[] b3 = new byte[1];
            try {
                // read(b) goes through the overridden read, which passes bytes through unchanged
                // while passThrough is still true.
                read(b);
                if (new String(b).equalsIgnoreCase("rjsz")) {
                    encrypted = true;
                    read(b3);
                    version = b3[0];
                    if (version == 11 || version == 12) {
                        read(b2, 0, 4);
                        headerSize = bytesToInt(b2);
                        // The IOException thrown here is caught below and only printed, so
                        // construction still completes.
                        if (headerSize < 0) {
                            throw new IOException("Invalid header size: " + headerSize);
                        }
                        ByteArrayOutputStream header = new ByteArrayOutputStream();
                        byte[] chunk = new byte[1024];
                        int remaining = headerSize;
                        // Reads at most 1024 bytes per pass until headerSize bytes are consumed or
                        // a read returns nothing; for example, 2500 takes passes of 1024, 1024 and
                        // 452 when each read is full.
                        while (remaining > 0) {
                            int n = read(chunk, 0, Math.min(chunk.length, remaining));
                            if (n <= 0) {
                                break;
                            }
                            header.write(chunk, 0, n);
                            remaining -= n;
                        }
                        Log.d("ttt", header.toString("UTF-8"));
                    }
                } else {
                    // Rewinds the buffer so that later reads return the four marker bytes; this
                    // relies on those bytes still sitting in the buffer from its first fill.
                    pos = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set after the try, so even a failed header read leaves the stream in decoding mode.
            passThrough = false;
        }
    }

    @Override
    public synchronized long skip(long byteCount) throws IOException {
        return super.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        // Taken while the constructor reads the header.
        if (passThrough) {
            synchronized (lock) {
                return super.read(buffer, offset, byteCount);
            }
        } else if (version == 11) {
            int cnt = -1;
            // Leftover decrypted bytes are served before any new read.
            if (blockPos < blockLen) {
                cnt = takeBlock(buffer, offset, byteCount);
            } else if (encrypted && !headerDone && byteCount > 100) {
                synchronized (lock) {
                    cnt = super.read(block, 0, 1024);
                }
                try {
                    // All 1024 bytes are decrypted even when cnt is smaller, but only cnt of them
                    // are handed out because blockLen is set to cnt.
                    byte[] b4 = decoder.decrypt(Arrays.copyOfRange(block, 0, 1024));
                    if (b4 != null) {
                        System.arraycopy(b4, 0, block, 0, 1024);
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
                headerDone = true;
                blockPos = 0;
                // A cnt of -1 at end of stream leaves blockLen negative, so the next call finds no
                // leftover and reads again.
                blockLen = cnt;
                if (cnt > 0) {
                    cnt = takeBlock(buffer, offset, byteCount);
                }
            } else {
                synchronized (lock) {
                    cnt = super.read(buffer, offset, byteCount);
                }
            }
            return cnt;
        } else if (version == 12) {
            int ref = 0;
            if (blockPos < blockLen) {
                return takeBlock(buffer, offset, byteCount);
            }
            synchronized (lock) {
                ref = super.read(block, 0, 1024);
            }
            // Only a full 1024-byte block is decrypted; a shorter read, such as a final 300-byte
            // tail, is handed out as read.
            if (ref == 1024) {
                try {
                    byte[] b4 = decoder.decrypt(Arrays.copyOfRange(block, 0, 1024));
                    if (b4 != null) {
                        System.arraycopy(b4, 0, block, 0, 1024);
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            blockPos = 0;
            blockLen = ref;
            // Returns -1 at end of stream without touching buffer.
            return ref > 0 ? takeBlock(buffer, offset, byteCount) : ref;
        } else {
            int ref = 0;
            synchronized (lock) {
                ref = super.read(buffer, offset, byteCount);
            }
            return ref;
        }
    }

    // Hands out at most byteCount bytes of the decoded block.
    private int takeBlock(byte[] buffer, int offset, int byteCount) {
        // With blockPos 0, blockLen 1024 and byteCount 300, successive calls return 300, 300, 300
        // and then 124.
        int n = Math.min(byteCount, blockLen - blockPos);
        System.arraycopy(block, blockPos, buffer, offset, n);
        blockPos += n;
        return n;
    }

}
