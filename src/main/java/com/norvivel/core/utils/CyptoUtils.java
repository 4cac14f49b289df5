/*
 * Generates distinct random digits, hashes text to SHA-1 hex, and encrypts or decrypts strings
 * with DES in CBC mode. encode encrypts and hex-encodes through byte2hex, and decode reverses this
 * through hex2byte with the same key, IV and transformation. Both return null instead of throwing
 * on any failure.
 */
package com.norvivel.core.utils;

import java.security.Key;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 密码加密
 * 
 */
public class CyptoUtils {
	/**
	 * 根据传入的位数变量随机生成指定位数的不重复数字
	 * @param wei
	 * @return
	 */
	public static String getRandom(int wei){
		// A digit is appended only if it is not already present, so a returned string holds wei
		// distinct digits and may start with 0, e.g. "0724".
		Random random = new SecureRandom();
		String str = "";
		while(str.length() < wei)
		{
			int tmp = random.nextInt(10);
			if(str.indexOf(""+tmp) == -1)
			{
				str += tmp;
			}
		}
		return str;
	}
	
	/**
	 *SHA1加密算法
	 * @param inputString
	 * @return
	 */
	public static String shaEncode(String inputString) {
		StringBuffer strbuflow = new StringBuffer();
		try {
			byte[] tmpByte = MessageDigest.getInstance("SHA").digest(
					inputString.getBytes("UTF-8"));
			for (int i = 0; i < tmpByte.length; i++) {
				// Masking maps a negative byte into 0–255, and values below 16 get a leading "0",
				// so the 20-byte digest always gives 40 characters.
				int currByte = tmpByte[i] & 0xFF;
				if (currByte < 16) {
					strbuflow.append("0");
				}
				strbuflow.append(Integer.toHexString(currByte));
			}
		} catch (Exception e) {
			// Any failure yields an empty string, not an exception.
			TLog.error("shaEncode error");
			return "";
		}
		return strbuflow.toString();
	}
	
	
	 public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding"; 
	    
	 public static String encode(String key, String data) 
     { 
            if (data == null) return null; 
            try 
           { 
                // DESKeySpec uses the first 8 key bytes; a shorter key throws, which ends in a
                // null result.
                DESKeySpec dks = new DESKeySpec (key.getBytes()); 
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance ("DES"); 
                //key 的长度不能够小于8位字节 
                Key secretKey = keyFactory.generateSecret (dks); 
                Cipher cipher = Cipher.getInstance (ALGORITHM_DES); 
                // decode must use the same IV bytes, or CBC decryption corrupts the first block.
                IvParameterSpec iv = new IvParameterSpec ("12345678".getBytes ()); 
                AlgorithmParameterSpec paramSpec = iv; 
                cipher.init (Cipher.ENCRYPT_MODE, secretKey, paramSpec); 
                // getBytes() here and new String in decode both use the default charset, so both
                // sides need the same one.
                return byte2hex (cipher.doFinal (data.getBytes ())); 
          } 
          catch (Exception e) 
          { 
                e.printStackTrace (); 
          } 
            return null; 
   } 
    public static String decode(String key, String data) 
    { 
           if (data == null) return null; 
           try 
           { 
                DESKeySpec dks = new DESKeySpec (key.getBytes ()); 
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance ("DES"); 
                //key 的长度不能够小于8位字节 
                Key secretKey = keyFactory.generateSecret (dks); 
                Cipher cipher = Cipher.getInstance (ALGORITHM_DES); 
                IvParameterSpec iv = new IvParameterSpec ("12345678".getBytes ()); 
                AlgorithmParameterSpec paramSpec = iv; 
                cipher.init (Cipher.DECRYPT_MODE, secretKey, paramSpec); 
                return new String (cipher.doFinal (hex2byte (data.getBytes ()))); 
            } catch (Exception e) 
           { 
                e.printStackTrace (); 
          } 
           return null; 
   } 

   /**
    * Each byte becomes two uppercase hex digits, e.g. -1 gives "FF"; a null array gives "".
    */
   private static String byte2hex(byte[] b) 
   {
       StringBuilder sb = new StringBuilder ();
       String tmp = null;
       for (int i = 0; b != null && i < b.length; i++) { 
               // 将每个字节与0xFF进行与运算，这样每个字节就转换成为了0～255之间的数字
               tmp = Integer.toHexString (b [i] & 0xFF);
              if (tmp.length () == 1) 
              { 
                      // 每个字节8为，转为16进制标志，2个16进制位 
                      sb.append ("0"); 
             } 
             sb.append (tmp); 
       } 
        return sb.toString ().toUpperCase (); 
  } 
    
  private static byte[] hex2byte(byte[] b) 
	{ 
		if ( (b.length % 2) != 0)
				throw new IllegalArgumentException (); 
		byte[] b2 = new byte[b.length / 2]; 
		for ( int n = 0; n < b.length; n += 2) 
		{ 
			// Each two-character pair is parsed base 16, so "FF" gives 255, which is stored as
			// byte -1; an odd length was already rejected above.
			String item = new String (b, n, 2); 
			// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节 
			b2[n / 2] = ( byte) Integer.parseInt (item, 16); 
		} 
		return b2; 
	} 
    
    
}
