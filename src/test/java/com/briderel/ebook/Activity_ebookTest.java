/*
 * Tests the two ebook reader activities, the page list and voice playback against a three-page
 * book for id 2001, written straight into the install folder and loaded with book_load. turnsPages
 * runs the same paging checks on Activity_ebook and BRIDEREL_Activity_ebook, so both readers must
 * keep the same view ids, the same bookid extra and the same page-jump broadcast handling. Readers
 * are built with Robolectric; broadcasts reach them only after the main looper is idled. Results
 * of started activities are fed back by hand through the activity shadows.
 */
package com.briderel.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.briderel.Activity_AudioPlayer;
import com.briderel.R;
import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.app.ebook;
import com.briderel.touch_image.GalleryViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Activity_ebookTest {
	/**
	 * Used for the install folder, the bookid extra and the audio path suffix checked in
	 * voiceReadsTheCurrentPage.
	 */
	static final String BOOKID = "2001";

	// 安装并装载一本三页的书 (封面, 目录, 第1页), 同 book_launch; withAudio 的页有语音文件
	static ebook installBook(int... withAudio) throws Exception {
		Application_helper helper = Application_hnszjc.getHelper();
		File dir = new File(helper.BookData_dir_install(BOOKID));
		new File(dir, "Media").mkdirs();
		// contents is 1, so the contents button jumps to page index 1; the images 0.jpg to 2.jpg
		// follow the page order.
		write(new File(dir, "book.json"), "{\"pages\":[{\"name\":\"封面\"},{\"name\":\"目录\"},{\"name\":\"第1页\"}],\"contents\":1}");
		for (int i = 0; i < 3; i++)
			write(new File(dir, "Media/" + i + ".jpg"), "jpg");
		// Only the given indices get an mp3: installBook(1) gives audio to page 1 and to no other
		// page.
		for (int i : withAudio)
			write(new File(dir, "Media/" + i + ".mp3"), "mp3");
		// book_load returns 0 on success and leaves the loaded book in ebook_current, the object
		// whose current_page the readers update.
		assertEquals(0, helper.application_helper_ext.book_load(BOOKID));
		return helper.application_helper_ext.ebook_current;
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static Activity openReader(Class<? extends Activity> cls) {
		// setup() takes the activity through create, start and resume, so the views can be queried
		// at once.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bookid", BOOKID);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	// 翻页、目录、跳页广播; 当前页记入课本
	void turnsPages(Class<? extends Activity> cls) throws Exception {
		ebook book = installBook();
		Activity reader = openReader(cls);
		GalleryViewPager pager = reader.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());

		// Two clicks move from page 0 to page 2, and the reader writes that to book.current_page;
		// a third click on the last page stays at 2.
		reader.findViewById(R.id.id_ebook_nextpage).performClick();
		reader.findViewById(R.id.id_ebook_nextpage).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, book.current_page);
		reader.findViewById(R.id.id_ebook_nextpage).performClick();
		assertEquals(2, pager.getCurrentItem());

		// Jumps to the contents index 1 taken from book.json.
		reader.findViewById(R.id.id_ebook_contents).performClick();
		assertEquals(1, pager.getCurrentItem());

		// The page-jump broadcast reaches the reader only once the main looper idles.
		reader.sendBroadcast(new Intent("ACTION_EBOOK_GOTOPAGE").putExtra("pagenumber", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, book.current_page);
	}

	@Test
	public void readerTurnsPages() throws Exception {
		turnsPages(Activity_ebook.class);
	}

	@Test
	public void nearCopyReaderTurnsPages() throws Exception {
		turnsPages(BRIDEREL_Activity_ebook.class);
	}

	@Test
	public void startOrPageJumpWithoutExtrasChangesNothing() throws Exception {
		// With no bookid extra, the reader finishes at once and shows the toast asserted below.
		Activity bare = Robolectric.buildActivity(BRIDEREL_Activity_ebook.class,
				new Intent(RuntimeEnvironment.getApplication(), BRIDEREL_Activity_ebook.class)).setup().get();
		assertTrue(bare.isFinishing());
		assertEquals("启动参数有错误，没有课本id号, 检查是否已经登录", ShadowToast.getTextOfLatestToast());

		installBook();
		for (Class<? extends Activity> cls : new Class[]{Activity_ebook.class, BRIDEREL_Activity_ebook.class}) {
			Activity reader = openReader(cls);
			GalleryViewPager pager = reader.findViewById(R.id.viewpager);
			reader.findViewById(R.id.id_ebook_nextpage).performClick();
			// After next has moved to page 1, a jump broadcast without pagenumber must leave both
			// readers on page 1.
			reader.sendBroadcast(new Intent("ACTION_EBOOK_GOTOPAGE"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, pager.getCurrentItem());
		}
	}

	@Test
	public void pageListChoosesThePage() throws Exception {
		installBook();
		Activity reader = openReader(Activity_ebook.class);
		// gotopage starts the page list for a result, and the list is then built from that same
		// intent.
		reader.findViewById(R.id.id_ebook_gotopage).performClick();
		ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
		assertEquals(Activity_ebook_pagelist.class.getName(), request.intent.getComponent().getClassName());

		Activity list = Robolectric.buildActivity(Activity_ebook_pagelist.class, request.intent).setup().get();
		GridView grid = list.findViewById(R.id.gridview_answersheet);
		assertEquals(3, grid.getAdapter().getCount());
		// Item 2 shows the name of the third page in book.json.
		assertEquals("第1页", ((android.widget.TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.ItemText)).getText().toString());
		grid.performItemClick(null, 2, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// The list's result intent is handed back to the reader, which must move to the chosen
		// page 2.
		shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals(2, ((GalleryViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void voiceReadsTheCurrentPage() throws Exception {
		installBook(1);
		Activity reader = openReader(Activity_ebook.class);
		// Next moves to page 1, the page that installBook(1) gave audio; voice then starts the
		// audio player activity.
		reader.findViewById(R.id.id_ebook_nextpage).performClick();
		reader.findViewById(R.id.id_ebook_voice).performClick();
		Intent started = shadowOf(reader).getNextStartedActivity();
		assertEquals(Activity_AudioPlayer.class.getName(), started.getComponent().getClassName());

		// create() alone is enough: the player starts the playback service with the page's mp3
		// path and then finishes.
		Activity player = Robolectric.buildActivity(Activity_AudioPlayer.class, started).create().get();
		assertTrue(player.isFinishing());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue(service.getStringExtra("path").endsWith(BOOKID + "/Media/1.mp3"));
	}

	@Test
	public void pageWithoutAudioIsOnlyTold() throws Exception {
		installBook(1);
		// Built with no intent of its own, the player starts no service and only shows "本页没有语音"
		// (this page has no audio).
		Robolectric.buildActivity(Activity_AudioPlayer.class).create();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals("本页没有语音", ShadowToast.getTextOfLatestToast());
	}
}
