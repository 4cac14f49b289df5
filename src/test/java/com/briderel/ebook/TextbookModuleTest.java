/*
 * Sends textbook messages with pressCode rj through the host bridge against the reader module's
 * local book server, and checks the module's download manager, the book's PDF file and the saved
 * HNSZJC_Inf status. setUp writes hnszjc.properties with the host server's settings, the module's
 * server URL and its client id, then reloads the server list. User u1 can install b1, while u3's
 * install is refused and leaves status 0. The module works on its own threads, so the tests poll
 * with PepTestBooks.await instead of reading the bridge's replies.
 */
package com.briderel.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briderel.HostFixture;
import com.briderel.app.Application_hnszjc;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.activity.PEPBookReadActivityPhone;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Books of pressCode "rj" go through the textbook reader module, as the page asks for them. */
@RunWith(RobolectricTestRunner.class)
public class TextbookModuleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HostFixture host;
	PepTestBooks books;

	@Before
	public void setUp() throws Exception {
		host = new HostFixture(tmp.newFolder());
		books = new PepTestBooks(tmp.newFolder());
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hnszjc.properties");
		Files.write(settings.toPath(), (host.server.settings() + "pep_url_server=" + books.server.baseUrl()
				+ "\npep_clientid=" + PepTestBooks.CLIENT_ID + "\n").getBytes(StandardCharsets.UTF_8));
		Application_hnszjc.getHelper().UpdateServerlist();
	}

	@After
	public void tearDown() {
		host.server.stop();
		books.server.stop();
	}

	/**
	 * textbook() always uses book b1; only the action and the user change.
	 */
	void textbook(String action, String userId) {
		host.bridge.postMessage("{\"scene\":\"textbook\",\"args\":{\"action\":\"" + action + "\",\"bookId\":\"b1\",\"pressCode\":\"rj\",\"userId\":\"" + userId + "\"}}");
	}

	@Test
	public void textbookIsInstalledAndRemovedThroughTheModule() throws Exception {
		textbook("bookInstall", "u1");
		// Status 16 marks the install as done; the manager must then stop reporting b1 as
		// undownloaded, and the PDF sits under the module's root path.
		PepTestBooks.await(() -> BRIDEREL_ebook_Helper.HNSZJC_Inf.load("b1").bookStatus == 16);
		assertTrue(BookDownLoadManager.getInstance().getBookStatus(null, "b1") != BookDownLoadManager.BOOK_STATUS_UN_DOWNLOAD);
		File pdf = new File(PepApp.getRootPath() + "/resource/pub_cloud/53/b1.pdf");
		assertTrue(pdf.exists());

		textbook("bookUninstall", "u1");
		// Removal happens off the calling thread, so the test waits for the PDF to go before
		// checking that the status is back to 0.
		PepTestBooks.await(() -> !pdf.exists());
		assertEquals(0, BRIDEREL_ebook_Helper.HNSZJC_Inf.load("b1").bookStatus);
	}

	static long watchers() {
		// Counts live Thread_downloadstatus threads across the whole process, not just those
		// started by this test.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof BRIDEREL_ebook_thread_rj.Thread_downloadstatus).count();
	}

	@Test
	public void stopDownloadEndsTheDownloadWatcher() throws Exception {
		// the watcher of a refused install leaves nothing to remove, so a stop ends it at once
		long before = watchers();
		textbook("bookInstall", "u3");
		// Counting against before keeps the check independent of watcher threads already alive;
		// the refused install adds exactly one watcher and leaves status 0.
		PepTestBooks.await(() -> watchers() == before + 1 && BRIDEREL_ebook_Helper.HNSZJC_Inf.load("b1").bookStatus == 0);
		textbook("stopDownload", "u3");
		PepTestBooks.await(() -> watchers() == before);
	}

	@Test
	public void aBookTheUserDoesNotOwnIsRefused() throws Exception {
		// u3 does not own b1, so the install ends with status 0 and the manager still reports b1
		// as undownloaded.
		textbook("bookInstall", "u3");
		PepTestBooks.await(() -> BRIDEREL_ebook_Helper.HNSZJC_Inf.load("b1").bookStatus == 0);
		assertEquals(BookDownLoadManager.BOOK_STATUS_UN_DOWNLOAD, BookDownLoadManager.getInstance().getBookStatus(null, "b1"));
	}

	@Test
	public void anInstalledTextbookOpensTheReadingScreenWhichRefusesWithoutThePdfLicence() throws Exception {
		textbook("bookInstall", "u1");
		PepTestBooks.await(() -> BRIDEREL_ebook_Helper.HNSZJC_Inf.load("b1").bookStatus == 16);
		// The reading screen is started from the module's side, so its start is polled rather than
		// read once.
		textbook("bookOpen", "u1");
		Intent[] started = new Intent[1];
		PepTestBooks.await(() -> (started[0] = shadowOf(host.activity).getNextStartedActivity()) != null);
		assertEquals(PEPBookReadActivityPhone.class.getName(), started[0].getComponent().getClassName());
		assertEquals("b1", started[0].getStringExtra("bookId"));

		// Without the PDF licence, the screen shows "认证失败,请稍后再试" (authentication failed, try again
		// later) and finishes once the main looper has idled.
		PEPBookReadActivityPhone reader = Robolectric.buildActivity(PEPBookReadActivityPhone.class, started[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("认证失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(reader.isFinishing());
	}
}
