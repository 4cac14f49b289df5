/*
 * Sends textbook messages with pressCode wys2 through the host bridge, backed by a local NsServer
 * that serves one point-reading book, and checks install, open and uninstall as the SDK carries
 * them out. setUp writes the server's app credentials, the book's info.json and config.json and a
 * zip of its resources, then writes hnszjc.properties with both servers' settings plus the
 * matching ns app id and secret, and reloads the server list. Results are read from the last event
 * posted to the page, from the saved HNSZJC_Inf status and from the SDK's download folder.
 */
package com.briderel.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briderel.HostFixture;
import com.briderel.app.Application_hnszjc;
import com.minobex.ns.ui.SimpleNoActionBarBookIndexActivity;
import com.minobex.ns.ui.study.BookIndexFragment;
import com.minobex.sdkns.R;
import com.minobex.sdk.UniNseSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nsserver.NsServer;

/** Books of pressCode "wys2" go through the point-reading SDK, as the page asks for them. */
@RunWith(RobolectricTestRunner.class)
public class PointReadingBookTest {
	// The page's id of 英语（一年级起点）一年级上册, and the SDK's
	static final String BOOK = "15011211", SDK_BOOK = "1l1_V2";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HostFixture host;
	NsServer ns;

	@Before
	public void setUp() throws Exception {
		// The host fixture and the NsServer get separate temporary folders.
		host = new HostFixture(tmp.newFolder());
		File root = tmp.newFolder();
		// This id and secret must match ns_appid and ns_appsecret, which are written to
		// hnszjc.properties below.
		write(root, "apps.properties", "app1=secret1\n".getBytes(StandardCharsets.UTF_8));
		write(root, "books/" + SDK_BOOK + "/info.json", ("{\"fileName\":\"" + SDK_BOOK + "\",\"resName\":\"r1\",\"showName\":\"一年级上册\",\"group\":\"一年级\",\"useOld\":true}").getBytes(StandardCharsets.UTF_8));
		write(root, "books/" + SDK_BOOK + "/config.json", "{\"moduleobj\":\"0,12,Unit1\",\"resmobj\":\"m1\",\"resobj\":{\"m1\":{\"path\":\"zips/m1.zip\",\"ver\":1}},\"audioresobj\":[]}".getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// page1.json is the file the install test looks for in the SDK's download folder;
		// catalog.json comes along in the same zip.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("page1.json"));
			zip.write("{}".getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("catalog.json"));
			zip.write("[]".getBytes(StandardCharsets.UTF_8));
		}
		write(root, "zips/" + SDK_BOOK + ".zip", bytes.toByteArray());
		ns = new NsServer(root);
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hnszjc.properties");
		// Both servers supply their own settings lines, and UpdateServerlist reloads the file so
		// the bridge and the SDK reach these servers.
		Files.write(settings.toPath(), (host.server.settings() + ns.settings() + "ns_appid=app1\nns_appsecret=secret1\n").getBytes(StandardCharsets.UTF_8));
		Application_hnszjc.getHelper().UpdateServerlist();
	}

	@After
	public void tearDown() {
		host.server.stop();
		ns.stop();
	}

	/**
	 * Creates the parent folders first, so nested paths such as books/1l1_V2/info.json can be
	 * written.
	 */
	static void write(File root, String path, byte[] data) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	// The SDK's manager lives for the process: a user of each test's own makes it sign in to this test's server
	final String user = "u" + System.nanoTime();

	/**
	 * bookId and action are concatenated into the JSON, so they must hold no quotes; the user is
	 * this test's own user.
	 */
	void textbook(String action, String bookId) {
		host.bridge.postMessage("{\"scene\":\"textbook\",\"args\":{\"action\":\"" + action + "\",\"bookId\":\"" + bookId + "\",\"pressCode\":\"wys2\",\"userId\":\"" + user + "\"}}");
	}

	/** The args of the last message posted to the page. */
	static JSONObject lastEvent() {
		try {
			List<JSONObject> page = HostFixture.toPage();
			// An empty object while nothing has arrived, so the optString checks in the waits
			// simply fail until a message comes.
			return page.isEmpty() ? new JSONObject() : page.get(page.size() - 1).getJSONObject("args");
		} catch (Exception e) {
			// A malformed message fails the test here instead of being read as no event yet.
			throw new AssertionError(e);
		}
	}

	@Test
	public void bookIsInstalledOpenedAndRemovedThroughTheSdk() throws Exception {
		textbook("bookInstall", BOOK);
		HostFixture.waitFor(() -> "installed".equals(lastEvent().optString("event")));
		// After installed, the status is 16 and the SDK's download folder holds page1.json from
		// SDK_BOOK's zip, even though the page asked for BOOK.
		assertEquals(16, BRIDEREL_ebook_Helper.HNSZJC_Inf.load(BOOK).bookStatus);
		File res = new File(UniNseSDK.getInstance().getDownLoadPath(host.activity), SDK_BOOK);
		assertTrue(new File(res, "page1.json").exists());

		textbook("bookOpen", BOOK);
		HostFixture.waitFor(() -> "opened".equals(lastEvent().optString("event")));
		Intent index = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(SimpleNoActionBarBookIndexActivity.class.getName(), index.getComponent().getClassName());
		// Open starts the SDK's book index screen at page 36, with SDK_BOOK in the args bundle.
		assertEquals(36, index.getIntExtra("BUNDLE_KEY_PAGE", 0));
		assertEquals(SDK_BOOK, index.getBundleExtra("BUNDLE_KEY_ARGS").getString("bookId"));
		// Building that screen must show the book index fragment with the title "点读".
		SimpleNoActionBarBookIndexActivity screen = Robolectric.buildActivity(SimpleNoActionBarBookIndexActivity.class, index).setup().get();
		assertTrue(screen.getCurrentFragment() instanceof BookIndexFragment);
		assertEquals("点读", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

		// Nothing is awaited after this message, so the bridge must remove the resources and reset
		// the status to 0 before postMessage returns.
		textbook("bookUninstall", BOOK);
		assertFalse(res.exists());
		assertEquals(0, BRIDEREL_ebook_Helper.HNSZJC_Inf.load(BOOK).bookStatus);
	}

	@Test
	public void aBookTheSdkDoesNotHaveIsRefused() throws Exception {
		// An id with no SDK book gets an error event with "没有对应的点读教材" (no matching point-reading
		// textbook).
		textbook("bookInstall", "9999");
		HostFixture.waitFor(() -> "error".equals(lastEvent().optString("event")));
		assertEquals("没有对应的点读教材", lastEvent().getString("message"));
	}
}
