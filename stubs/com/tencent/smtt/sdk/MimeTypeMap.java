// Stand-in for the Tencent X5 web SDK's MimeTypeMap (com.tencent.smtt.sdk), which is not served:
// hands on to android.webkit.MimeTypeMap, which has the same calls.
package com.tencent.smtt.sdk;

public class MimeTypeMap {
	private static final MimeTypeMap singleton = new MimeTypeMap();

	public static MimeTypeMap getSingleton() {
		return singleton;
	}

	public String getMimeTypeFromExtension(String extension) {
		return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	public String getExtensionFromMimeType(String mimeType) {
		return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
	}
}
