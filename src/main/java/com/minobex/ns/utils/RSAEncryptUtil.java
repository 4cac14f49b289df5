/*
 * Decrypts Base64 RSA ciphertext with a Base64 PKCS#8 private key and returns the plaintext as
 * UTF-8.
 */
package com.minobex.ns.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 解密：书籍密钥（Base64 密文）用 PKCS#8 私钥（Base64）解出；解不出时为空串
 */
public class RSAEncryptUtil {

    public static String getDecrypt(String data, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding must match the padding used to encrypt. A single doFinal limits
            // the ciphertext to one block of the key size.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("RSAEncryptUtil", "解密失败:" + e);
            return "";
        }
    }
}
