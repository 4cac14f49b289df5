/*
 * Tests the bookshelf through the JavaScript bridge against a HostFixture. setUp serves book
 * 1100001 (3 pages) and book 1500001 (1 page) on user u1's shelf, sets UID, and waits until the
 * shelf maps bs1500001. Tests then call AppInterface and watch the BookInf status as it changes in
 * the background. The status numbers used are 0, 2, 4, 8 and 16; the toasts show that 8 counts as
 * installing and 2|16 as downloading. Each test gets a new temp folder and server, and tearDown
 * stops the server.
 */
package com.briderel.app;

import static com.briderel.HostFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briderel.HostFixture;
import com.briderel.ebook.Activity_ebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HostFixture host;
	Application_helper helper;

	@Before
	public void setUp() throws Exception {
		host = new HostFixture(tmp.getRoot());
		helper = Application_hnszjc.getHelper();
		host.book("1100001", 3);
		host.book("1500001", 1);
		host.shelf("u1", "1100001", "1500001");
		host.bridge.SetGlobalPara("UID", "u1");
		// Shelf ids take a "bs" prefix; waiting for the second book's id means both have been
		// parsed.
		waitFor(() -> helper.application_helper_ext.m_BookShelf.Bookshelf_BSID2BookID_get("bs1500001") != null);
	}

	@After
	public void tearDown() {
		host.server.stop();
	}

	String operate(String type) {
		// For "download" this sends
		// {"Function":"bookOperate","Para":{"Type":"download","bsid":"bs1100001"}}.
		return host.bridge.AppInterface("{\"Function\":\"bookOperate\",\"Para\":{\"Type\":\"" + type + "\",\"bsid\":\"bs1100001\"}}");
	}

	@Test
	public void shelfIsDownloaded_bookInstalledAndOpenedThroughAppInterface() throws Exception {
		// the shelf is cached to its file after it is parsed, and setUp waits only for the parse
		waitFor(() -> new File(helper.Path_User_Bookshelf_File("u1")).exists());
		assertTrue(new File(helper.BookImage_path("books/1100001/cover.jpg")).exists());
		BookInf inf = helper.application_helper_ext.BookInf_BookID2BookInf_get("1100001");

		// The call returns {"Return":"0"} at once while download and install go on in the
		// background, so the test waits for status 16.
		assertEquals("{\"Return\":\"0\"}", operate("download"));
		waitFor(() -> inf.getBookStatus() == 16);
		assertTrue(new File(helper.BookData_dir_install("1100001"), "Media/2.jpg").exists());
		// After installing, the package file is no longer at BookData_path.
		assertTrue(!new File(helper.BookData_path("1100001")).exists());

		host.bridge.AppInterface("{\"Function\":\"BookshelfSelection\",\"Para\":{\"bsid\":\"bs1100001\"}}");
		Intent started = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Activity_ebook.class.getName(), started.getComponent().getClassName());
		assertEquals("1100001", started.getStringExtra("bookid"));
		// The reader loads one page for each of the 3 entries in book.json.
		assertEquals(3, helper.application_helper_ext.ebook_current.m_arrayPage.size());
	}

	@Test
	public void busyBooksRefuseOtherOperations_andDeleteRemovesTheBook() throws Exception {
		BookInf inf = helper.application_helper_ext.BookInf_BookID2BookInf_get("1100001");
		// While the book is busy, delete only shows a toast, and the status stays as it was.
		inf.setBookStatus(8);
		operate("delete");
		assertEquals("正在安装，请稍候再操作", ShadowToast.getTextOfLatestToast());
		inf.setBookStatus(2 | 16);
		operate("delete");
		assertEquals("正在下载，请稍候再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(2 | 16, inf.getBookStatus());

		// Status 16 with an install folder present lets delete run; it ends at status 0 with
		// m_bIsDeleting false.
		inf.setBookStatus(16);
		new File(helper.BookData_dir_install("1100001")).mkdirs();
		operate("delete");
		waitFor(() -> inf.getBookStatus() == 0 && !inf.m_bIsDeleting);
		assertTrue(!new File(helper.BookData_dir_install("1100001")).exists());
	}

	@Test
	public void booksOfAReaderAppAskForTheReaderFirst() throws Exception {
		host.bridge.AppInterface("{\"Function\":\"BookshelfSelection\",\"Para\":{\"bsid\":\"bs1500001\"}}");
		// The toast names the book id, and the status stays 0, so nothing is downloaded.
		waitFor(() -> "请先安装阅读器：1500001".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, helper.application_helper_ext.BookInf_BookID2BookInf_get("1500001").getBookStatus());
	}

	@Test
	public void damagedPackageFailsWith1002026_andTheBookMustBeDownloadedAgain() throws Exception {
		BookInf inf = helper.application_helper_ext.BookInf_BookID2BookInf_get("1100001");
		File pkg = new File(helper.BookData_path("1100001"));
		pkg.getParentFile().mkdirs();
		// A file that is not a zip is placed where the package belongs, and status 4 is set before
		// Book_Install.
		Files.write(pkg.toPath(), "not a zip package".getBytes());
		inf.setBookStatus(4);

		inf.Book_Install();
		waitFor(() -> inf.getBookStatus() == 0);
		// A failed check resets the status to 0 and removes the package later, but bookURL is kept
		// so the book can be downloaded again.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("数据包MD5不匹配"));
		waitFor(() -> !pkg.exists());
		assertNotNull(inf.getString("bookURL", null));
	}
}
