/*
 * Checks the scan round trip of MainActivity_qrcode. Camera and storage permissions are granted,
 * then pressing btn_qrcode must start CaptureActivity for a result with request code 11002. A
 * RESULT_OK reply carrying the qr_scan_result extra must then show that text in txt_result.
 */
package com.bridador.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.activity.CaptureActivity;
import com.hnszjc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_qrcodeTest {

	@Test
	public void scanResultIsShown() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		MainActivity_qrcode screen = Robolectric.buildActivity(MainActivity_qrcode.class).setup().get();
		screen.findViewById(R.id.btn_qrcode).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(11002, scan.requestCode);

		// receiveResult hands the reply back to the activity as its own onActivityResult would
		// receive it, with the same intent that was started for the scan.
		shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "9787107000001"));
		assertEquals("9787107000001", ((TextView) screen.findViewById(R.id.txt_result)).getText().toString());
	}
}
