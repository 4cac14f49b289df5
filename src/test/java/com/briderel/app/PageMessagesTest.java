/*
 * Drives the host's JavaScript bridge with JSON messages for the textbook, system and update
 * scenes, and checks what it posts back to the page, the files it leaves on disk and the
 * activities it starts; it also calls the web view's chrome client directly for the file chooser
 * and camera capture. Each test gets a fresh HostFixture over its own temporary folder, whose
 * local server hands out the books and files the messages point at. The bridge answers
 * asynchronously, so replies are read from HostFixture.toPage() inside waitFor polls, and any
 * exception in a poll counts as not ready yet. tearDown stops the fixture's server and empties
 * FileProvider's static root cache.
 */
package com.briderel.app;

import static com.briderel.HostFixture.toPage;
import static com.briderel.HostFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.briderel.HostFixture;
import com.briderel.ebook.BRIDEREL_Activity_ebook;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The page's scenes "textbook", "system" and "update", and its file chooser. */
@RunWith(RobolectricTestRunner.class)
public class PageMessagesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HostFixture host;

	@Before
	public void setUp() throws Exception {
		// The TemporaryFolder rule creates a new root before @Before runs, so each test's fixture,
		// served files and app folder start empty.
		host = new HostFixture(tmp.getRoot());
	}

	@After
	public void tearDown() {
		host.server.stop();
		// FileProvider keeps each authority's roots for the process; every test here has its own app folder
		((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
	}

	/**
	 * Scans every message posted so far, not only the last one, so an earlier "progress" event
	 * still counts after "installed" has arrived.
	 */
	static boolean pageGot(String event) throws Exception {
		for (JSONObject m : toPage()) if (event.equals(m.getJSONObject("args").optString("event"))) return true;
		return false;
	}

	/**
	 * Throws IndexOutOfBoundsException while nothing has been posted; the waitFor lambdas catch it
	 * and keep polling.
	 */
	static JSONObject last() throws Exception {
		List<JSONObject> list = toPage();
		return list.get(list.size() - 1);
	}

	/**
	 * Builds the JSON by concatenation for book b1 of pressCode hnszjc, so the arguments must hold
	 * no quotes or backslashes; a null bookUrl or md5 leaves that key out instead of sending null.
	 */
	void textbook(String action, String bookUrl, String md5) {
		host.bridge.postMessage("{\"scene\":\"textbook\",\"context\":\"t\",\"args\":{\"action\":\"" + action + "\",\"bookId\":\"b1\",\"pressCode\":\"hnszjc\""
				+ (bookUrl == null ? "" : ",\"bookUrl\":\"" + bookUrl + "\"") + (md5 == null ? "" : ",\"bookMd5\":\"" + md5 + "\"") + "}}");
	}

	@Test
	public void textbookIsInstalledListedOpenedAndUninstalled() throws Exception {
		// The zip's MD5 is computed from the local file the server hands out, so the install's
		// checksum check passes.
		File zip = host.book("b1", 2);
		textbook("bookInstall", host.url("books/b1/b1.zip"), com.uzuz.util.FileMD5.MD5(zip.getPath()));
		waitFor(() -> {
			try { return pageGot("installed"); } catch (Exception e) { return false; }
		});
		// pageGot looks at all messages, so this only requires that progress was reported at some
		// point during the install.
		assertTrue(pageGot("progress"));

		textbook("bookList", null, null);
		// Waits for the list reply, which carries args.data; status 16 in its first entry is the
		// value an installed book reports throughout these tests.
		waitFor(() -> {
			try { return last().getJSONObject("args").has("data"); } catch (Exception e) { return false; }
		});
		assertEquals(16, last().getJSONObject("args").getJSONArray("data").getJSONObject(0).getInt("status"));

		textbook("bookOpen", null, null);
		// peek waits without consuming the start; get then consumes it, so later shadow checks see
		// only newer starts.
		waitFor(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(BRIDEREL_Activity_ebook.class.getName(), started.getComponent().getClassName());
		assertEquals("b1", started.getStringExtra("bookid"));

		textbook("bookUninstall", null, null);
		waitFor(() -> {
			try { return pageGot("uninstalled"); } catch (Exception e) { return false; }
		});
		// Uninstall has to remove the book's install folder itself, not just its contents.
		assertFalse(new File(Application_hnszjc.getHelper().BookData_dir_install("b1")).exists());
	}

	@Test
	public void textbookRules_md5MismatchMissingArgumentNotInstalled() throws Exception {
		host.book("b1", 1);
		// A bookMd5 that does not match the zip: the error must start with the code asserted
		// below, and no book.json may be left in the install folder.
		textbook("bookInstall", host.url("books/b1/b1.zip"), "00000000000000000000000000000000");
		waitFor(() -> {
			try { return pageGot("error"); } catch (Exception e) { return false; }
		});
		assertTrue(last().getString("error").startsWith("1002026"));
		assertFalse(new File(Application_hnszjc.getHelper().BookData_dir_install("b1"), "book.json").exists());

		// Written by hand so that bookUrl is missing; the bridge replies with "缺少参数 bookUrl"
		// (missing parameter bookUrl).
		host.bridge.postMessage("{\"scene\":\"textbook\",\"args\":{\"action\":\"bookInstall\",\"bookId\":\"b2\"}}");
		waitFor(() -> {
			try { return last().getString("error").equals("缺少参数 bookUrl"); } catch (Exception e) { return false; }
		});
		// b1 never finished installing, so opening it is refused with "书未安装" (book not installed).
		textbook("bookOpen", null, null);
		waitFor(() -> {
			try { return last().getString("error").equals("书未安装"); } catch (Exception e) { return false; }
		});
		// A textbook message with no action at all gets "参数错误" (parameter error).
		host.bridge.postMessage("{\"scene\":\"textbook\",\"args\":{\"bookId\":\"b1\"}}");
		waitFor(() -> {
			try { return last().getString("error").equals("参数错误"); } catch (Exception e) { return false; }
		});
	}

	@Test
	public void systemDownloadReportsProgressAndRefusesPathsOutsideItsFolder() throws Exception {
		host.book("b1", 1);
		// The system scene downloads the cover; the file must land in the home download folder
		// under the given fileName.
		host.bridge.postMessage("{\"scene\":\"system\",\"args\":{\"action\":\"download\",\"url\":\"" + host.url("books/b1/cover.jpg") + "\",\"fileName\":\"c.jpg\"}}");
		waitFor(() -> {
			try { return pageGot("downloaded"); } catch (Exception e) { return false; }
		});
		assertTrue(new File(BRIDEREL_System_Helper.get_home_download(), "c.jpg").exists());

		// A fileName that climbs out with ../ is answered with "文件名无效！" (invalid file name)
		// instead of being written.
		host.bridge.postMessage("{\"scene\":\"system\",\"args\":{\"action\":\"download\",\"url\":\"" + host.url("books/b1/cover.jpg") + "\",\"fileName\":\"../../x.jpg\"}}");
		waitFor(() -> {
			try { return last().getJSONObject("args").optString("message").equals("文件名无效！"); } catch (Exception e) { return false; }
		});
	}

	@Test
	public void updateDownloadsTheApkAndStartsItsInstall() throws Exception {
		// Three arbitrary bytes serve as the APK, since only the download reply and the install
		// intent are checked, never the package itself.
		new File(tmp.getRoot(), "app").mkdirs();
		Files.write(new File(tmp.getRoot(), "app/new.apk").toPath(), new byte[]{9, 9, 9});
		host.bridge.postMessage("{\"scene\":\"update\",\"args\":{\"action\":\"download\",\"name\":\"update\",\"url\":\"" + host.url("app/new.apk") + "\"}}");
		waitFor(() -> {
			try { return last().getJSONObject("args").has("file"); } catch (Exception e) { return false; }
		});
		// The download reply names the saved file, and the install message passes that same path
		// back.
		String file = last().getJSONObject("args").getString("file");
		host.bridge.postMessage("{\"scene\":\"update\",\"args\":{\"action\":\"install\",\"file\":\"" + file + "\"}}");
		waitFor(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(host.activity).getNextStartedActivity();
		// The install intent must reach the APK through a content URI under the app's FileProvider
		// authority, not through a file URI.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertEquals("com.hnszjc.provider", install.getData().getAuthority());
	}

	@Test
	public void fileChooserAnswersThePageWithTheChosenFile() throws Exception {
		// A one-slot holder, because the callback lambda cannot assign to a local variable.
		final Uri[][] got = new Uri[1][];
		// The page asks to open one image with no capture; createIntent returns null, so the
		// chooser intent checked below is built by the host's own code.
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[]{"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return null; }
		};
		ValueCallback<Uri[]> callback = uris -> got[0] = uris;
		// Calls the chrome client that the activity installed on its web view, just as the WebView
		// would when the page opens a file input.
		shadowOf(host.activity.mWebView).getWebChromeClient().onShowFileChooser(host.activity.mWebView, callback, params);
		Intent chooser = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		Uri picked = Uri.parse("content://media/external/images/1");
		// Feeding the result back to the activity must pass the picked URI to the page's callback
		// unchanged.
		shadowOf(host.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, got[0][0]);
	}

	@Test
	public void captureKeepsAPhotoSavedOutsideTheSaveFolderAndAnswersWithItsCopy() throws Exception {
		final Uri[][] got = new Uri[1][];
		// Same request with capture enabled: the host starts a capture whose EXTRA_OUTPUT holds
		// the URI that the page will get.
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[]{"image/*"}; }
			public boolean isCaptureEnabled() { return true; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return null; }
		};
		shadowOf(host.activity.mWebView).getWebChromeClient().onShowFileChooser(host.activity.mWebView, uris -> got[0] = uris, params);
		Intent capture = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		File photo = tmp.newFile("photo.jpg");
		Files.write(photo.toPath(), new byte[]{7, 8, 9});
		// The camera returns a photo outside the save folder; the host keeps that file, copies its
		// 3 bytes into the temp save folder under the output URI's last segment, and answers with
		// the output URI.
		shadowOf(host.activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(photo.exists());
		assertEquals(output, got[0][0]);
		File saved = new File(Application_hnszjc.getHelper().getHome_tmp_save(), output.getLastPathSegment());
		assertEquals(3, saved.length());
	}
}
