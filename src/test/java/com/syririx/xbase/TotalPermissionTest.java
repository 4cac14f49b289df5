/*
 * Drives the permission helper's singleton through two requests on one Robolectric activity and
 * records each listener call in a shared list, so the order of outcomes can be checked. The first
 * request runs with no permissions granted and must show the explanation dialog, which the test
 * cancels. The second runs after the shadow application grants both storage permissions and must
 * report success without any click. Because both requests share one listener and list, the final
 * assertion expects the earlier "cancel" to stay in front of "granted".
 */
package com.syririx.xbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.syririx.xbase.mvp.utils.TotalPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A missing permission is first explained in the common dialog; cancelling tells the caller, and a
 * granted permission goes straight through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TotalPermissionTest {

    @Test
    public void explainsMissingPermissionAndPassesGrantedOne() {
        // setup() takes the activity through create, start and resume, so a dialog has a window to
        // show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        TotalPermission.OnPermissionGranted listener = new TotalPermission.OnPermissionGranted() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onUserCancel() {
                results.add("cancel");
            }
        };

        TotalPermission.getInstance().requestAudioRecordPermission(activity, listener);
        // ShadowDialog records the most recently shown dialog, which is how the test reaches the
        // one the helper built without holding a reference to it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(com.syririx.xbase.R.id.tv_message);
        assertEquals("使用跟读、朗读、背诵、配音等功能，需要开启麦克风/存储权限", message.getText().toString());
        // One click on the negative button is expected both to dismiss the dialog and to call
        // onUserCancel, as the next two assertions check.
        dialog.findViewById(com.syririx.xbase.R.id.tv_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), results);

        // Granting through the shadow application changes what permission checks return for the
        // rest of this test; nothing is idled or clicked afterwards, so "granted" must be recorded
        // by the time requestStoragePermission returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TotalPermission.getInstance().requestStoragePermission(activity, listener);
        assertEquals(List.of("cancel", "granted"), results);
    }
}
