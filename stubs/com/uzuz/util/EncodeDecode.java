// Stand-in for the com.uzuz library (not served by any registry): hex text <-> bytes, handed on to com.briderel.util.Helper.
package com.uzuz.util;

import com.briderel.util.Helper;

public class EncodeDecode {
	public static String bytesToHexString(byte[] data) {
		if (data == null)
			return null;
		return Helper.bytesToHexString(data);
	}

	public static byte[] hexStringToBytes(String strHex) {
		return Helper.hexStringToBytes(strHex);
	}
}
