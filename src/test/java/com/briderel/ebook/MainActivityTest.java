/*
 * Taps an item in the demo grid, follows the started intent into the ImageShower gallery, and
 * checks that the gallery has one page per grid item and opens at the tapped position. It then
 * double-taps the current TouchImageView and checks that the zoomed image, not the pager, now
 * takes horizontal drags. Network downloads in the shared ImageLoader are denied before each test
 * and allowed again after it.
 */
package com.briderel.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.briderel.R;
import com.briderel.touch_image.GalleryViewPager;
import com.briderel.touch_image.ImageShower;
import com.briderel.touch_image.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// 演示网格的图片是公网地址: 测试不下载
	@Before
	public void denyNetwork() {
		ImageLoader.getInstance().denyNetworkDownloads(true);
	}

	@After
	public void allowNetwork() {
		// ImageLoader is a process-wide singleton, so the flag is reset here and does not carry
		// into other tests.
		ImageLoader.getInstance().denyNetworkDownloads(false);
	}

	static void doubleTap(View v) {
		// Two down/up pairs at the view's centre, 150 ms apart by event time, form a double tap;
		// the events are dispatched directly, so no real delay is needed.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void demoGridOpensTheGalleryAtTheTappedImage() {
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = demo.findViewById(R.id.gridview);
		// Tapping position 3 must open the gallery at item 3.
		grid.performItemClick(null, 3, 3);
		Intent intent = shadowOf(demo).getNextStartedActivity();
		assertEquals(ImageShower.class.getName(), intent.getComponent().getClassName());

		ImageShower gallery = Robolectric.buildActivity(ImageShower.class, intent).setup().get();
		// Runs the work the gallery posted during setup before the pager and its current view are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		GalleryViewPager pager = gallery.findViewById(R.id.viewpager);
		assertEquals(grid.getAdapter().getCount(), pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());

		// 双击放大当前页; 放大的页左右拖动的是图片, 不翻页
		TouchImageView page = pager.mCurrentView;
		// Unzoomed, the image cannot scroll to the right, so a horizontal drag turns the page
		// instead.
		assertFalse(page.canScrollHorizontally(1));
		doubleTap(page);
		assertTrue(page.isZoomed());
		assertTrue(page.canScrollHorizontally(1));
		assertTrue(page.canScrollHorizontally(-1));
	}
}
