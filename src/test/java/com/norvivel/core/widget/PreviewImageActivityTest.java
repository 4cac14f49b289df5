/*
 * Starts PreviewImageActivity with three image paths under the "dataList" extra and 1 under
 * "selid", then works the pager and the delete and confirm buttons as a user would. The result
 * code and returned list are read from Robolectric's ShadowActivity after the activity finishes.
 */
package com.norvivel.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.norvivel.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview screen pages through the given images; deleting the shown one and confirming
 * returns the remaining list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewImageActivityTest {

    @Test
    public void deletesShownImageAndReturnsRest() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> images = new ArrayList<>(List.of("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        Intent intent = new Intent(app, PreviewImageActivity.class)
                .putStringArrayListExtra("dataList", images)
                .putExtra("selid", 1);
        PreviewImageActivity activity = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // selid 1 opens the pager on the second path, b.jpg.
        assertEquals(1, pager.getCurrentItem());

        // Deleting drops the shown item, b.jpg, so the adapter count goes from 3 to 2.
        activity.findViewById(R.id.photo_bt_del).performClick();
        assertEquals(2, pager.getAdapter().getCount());
        activity.findViewById(R.id.photo_bt_enter).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result uses the same "dataList" key and keeps the remaining paths in their original
        // order.
        assertEquals(List.of("/sdcard/a.jpg", "/sdcard/c.jpg"), shadow.getResultIntent().getStringArrayListExtra("dataList"));
    }
}
