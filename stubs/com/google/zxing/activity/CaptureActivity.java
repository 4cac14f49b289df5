// Stand-in for the zxing scanner screen (com.google.zxing.activity.CaptureActivity), a camera device
// that is not served: a plain screen that says no camera is available and returns RESULT_CANCELED,
// so its caller gets no "qr_scan_result".
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(getApplicationContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
