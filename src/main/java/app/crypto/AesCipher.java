/*
 * Decrypts byte arrays with AES in CFB mode without padding, using a key built lazily from a fixed
 * string and a fixed 16-byte IV. One Cipher is created on first use and kept, and the public mode
 * field records how it was last initialized so decrypt can re-initialize it when needed.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final public class AesCipher {

    public SecretKeySpec key = null;
    public IvParameterSpec iv = null;

    public int mode = Cipher.DECRYPT_MODE;
    public volatile Cipher cipher = null;

    /**
     * If UTF-8 encoding failed, key would stay null and the build would be retried on the next
     * call.
     */
    public final SecretKeySpec getKey() {
        if (key == null) {
            try {
                key = new SecretKeySpec("YOUR_16BYTE_KEY_".getBytes("utf-8"), "AES");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    public final IvParameterSpec getIv() {
        if (iv == null) {
            // 建立一个128位的iv对象
            iv = new IvParameterSpec(
                    new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        }
        return iv;
    }

    /**
     * Because doFinal resets the cipher to its initialized state, each call decrypts from the same
     * IV, as the start of a new stream. In CFB without padding the output is as long as the input,
     * so 1024 bytes in give 1024 bytes out.
     */
    public byte[] decrypt(byte[] input) throws GeneralSecurityException {
        if (cipher == null) {
            // 使用CFB模式并且不补全位数,
            // iv是固定的128位向量,所以加密或解密必须使用相同的iv
            cipher = Cipher.getInstance("AES/CFB/NoPadding");
            mode = Cipher.DECRYPT_MODE;
            cipher.init(mode, getKey(), getIv());
        }
        // Re-initializes when another caller has set mode to something else, so doFinal runs with
        // the cipher in decrypt mode.
        if (mode != Cipher.DECRYPT_MODE) {
            mode = Cipher.DECRYPT_MODE;
            cipher.init(mode, getKey(), getIv());
        }
        return cipher.doFinal(input);
    }

}
