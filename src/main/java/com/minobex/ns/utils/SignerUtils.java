/*
 * Builds request signatures: sign joins the HTTP method, resource and timestamp with no separator,
 * computes HMAC-SHA1 over the UTF-8 bytes with the secret key given to the constructor, and
 * returns the digest as single-line Base64.
 */
package com.minobex.ns.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignerUtils {
    private String secretKey;


    public SignerUtils(String secretKey) {
        this.secretKey = secretKey;
    }


    public String sign(String httpMethod, String resource, long timestamp) {
        // For example "GET", "/a" and 100 give the string "GET/a100".
        String stringToSign = httpMethod + resource + timestamp;
        return encryptSignature(secretKey, stringToSign);
    }


    // HmacSHA1 签名，Base64 编码
    private String encryptSignature(String secretKey, String stringToSign) {
        String signature = null;
        byte[] signData = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            signData = mac.doFinal(stringToSign.getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure while hashing is rethrown unchecked, so callers never receive a null
            // signature.
            throw new RuntimeException(e);
        }
        signature = new String(Base64.encode(signData, Base64.NO_WRAP));
        return signature;
    }
}
