/*
 * Hashing and decryption helpers. md5 gives a lowercase hex digest, and decryptByAES decrypts
 * Base64 text with an AES key made from the secret's MD5 digest.
 */
package cn.alnora.soe.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 引擎配置的解密与签名：AES/ECB/PKCS5Padding，密钥为 md5(appSecret) 的 16 字节，密文 Base64
 */
public class SOEEncryptUtil {

    public static String decryptByAES(String secret, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The 16-byte digest gives an AES-128 key whatever the secret's length.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5Bytes(secret), "AES"));
        // Bad Base64 text, a wrong key or bad padding throws, and decryptByAES passes the
        // exception on to the caller.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5Bytes(text)) {
            // Masking keeps negative bytes positive. Each byte becomes two hex digits, so the
            // result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure to get the digest surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
