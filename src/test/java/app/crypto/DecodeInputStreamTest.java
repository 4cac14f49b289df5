/*
 * Checks that DecodeInputStream, read in 100-byte pieces, gives back exactly the plain bytes of a
 * file built here: 1500 bytes whose first 1024 are encrypted with AES/CFB under AesCipher's key
 * and IV, followed by the 476-byte rest as is.
 */
package app.crypto;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodeInputStreamTest {

    @Test
    public void aVersion12FileReadWithASmallBufferComesOutDecoded() throws Exception {
        byte[] plain = new byte[1500];
        // The letters a to z repeat, so any misplaced or doubled byte changes the output.
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) ('a' + i % 26);
        AesCipher aes = new AesCipher();
        Cipher enc = Cipher.getInstance("AES/CFB/NoPadding");
        enc.init(Cipher.ENCRYPT_MODE, aes.getKey(), aes.getIv());
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The header is the four marker bytes, version 12, a 4-byte field and the two bytes "{}",
        // and none of it may appear in the decoded output.
        file.write("rjsz".getBytes());
        file.write(12);
        file.write(new byte[]{2, 0, 0, 0});
        file.write("{}".getBytes());
        // each whole 1024-byte block is encrypted on its own; the last, shorter one stays plain
        file.write(enc.doFinal(Arrays.copyOf(plain, 1024)));
        file.write(plain, 1024, plain.length - 1024);

        DecodeInputStream in = new DecodeInputStream(new ByteArrayInputStream(file.toByteArray()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // At 100 bytes the buffer neither matches nor divides the 1024-byte block, so the stream
        // has to keep its place across reads.
        byte[] buffer = new byte[100];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        assertArrayEquals(plain, out.toByteArray());
    }
}
