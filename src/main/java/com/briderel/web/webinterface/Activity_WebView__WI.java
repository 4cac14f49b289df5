package com.briderel.web.webinterface;

import android.content.Intent;
import android.net.Uri;

/**
 * What the file chooser helper needs of the web screen: start the chooser, and answer the page's
 * pending file request once.
 */
public interface Activity_WebView__WI {
	void startFileChooserForResult(Intent intent, int requestCode);

	boolean mUploadMessageForAndroid5_isNull();

	void mUploadMessageForAndroid5_onReceiveValue(Uri[] uris);

	void mUploadMessageForAndroid5_setNull();
}
