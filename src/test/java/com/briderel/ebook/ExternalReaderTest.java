/*
 * Opens a wys book through the host bridge while no external reader app is installed, then plays
 * the reader's part by broadcasting ACTION_EBOOK_READER data built with Helper.DataE. The page
 * must get the not-installed message, then the progress and installed events the host derives from
 * those broadcasts, and the book's saved HNSZJC_Inf status must end at 16.
 */
package com.briderel.ebook;

import static com.briderel.HostFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.briderel.HostFixture;
import com.briderel.util.Helper;
import com.briderel.web.Activity_WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Books read in another app: the reader app is asked first, and its broadcasts come back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ExternalReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	HostFixture host;

	@Before
	public void setUp() throws Exception {
		host = new HostFixture(tmp.getRoot());
	}

	@After
	public void tearDown() {
		host.server.stop();
	}

	static JSONObject lastToPage() throws Exception {
		java.util.List<JSONObject> list = HostFixture.toPage();
		// Returns null rather than throwing while nothing has been posted, so lastIs can simply
		// report no match.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	static boolean lastIs(String key, String value) {
		try {
			JSONObject m = lastToPage();
			// Looks for the key both at the top level and inside args; any JSON failure counts as
			// no match, so the polls keep going.
			return m != null && (value.equals(m.optString(key)) || value.equals(m.getJSONObject("args").optString(key)));
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void readerNotInstalledIsReported_andItsBroadcastsReachThePage() throws Exception {
		host.bridge.postMessage("{\"scene\":\"textbook\",\"args\":{\"action\":\"bookOpen\",\"bookId\":\"1500001\",\"pressCode\":\"wys\"}}");
		waitFor(() -> lastIs("message", "阅读器未安装"));

		// Saves a record for the book with dump() before the list request and the reader
		// broadcasts.
		BRIDEREL_ebook_Helper.HNSZJC_Inf inf = new BRIDEREL_ebook_Helper.HNSZJC_Inf();
		inf.bookID = "1500001";
		inf.pressCode = "wys";
		inf.dump();
		host.bridge.postMessage("{\"scene\":\"textbook\",\"args\":{\"action\":\"bookList\"}}");
		waitFor(() -> lastIs("action", "bookList"));

		// Code 101 with 40 reaches the page as a progress event with transferred 40, and code 107
		// reaches it as installed.
		host.activity.sendBroadcast(new Intent(Activity_WebView.ACTION_EBOOK_READER).putExtra("data", Helper.DataE(101, "u1", "1500001", 40, 0, "", "")));
		waitFor(() -> lastIs("event", "progress"));
		assertEquals("40", lastToPage().getJSONObject("args").getString("transferred"));
		host.activity.sendBroadcast(new Intent(Activity_WebView.ACTION_EBOOK_READER).putExtra("data", Helper.DataE(107, "u1", "1500001", 0, 0, "", "")));
		waitFor(() -> lastIs("event", "installed"));
		assertEquals(16, BRIDEREL_ebook_Helper.HNSZJC_Inf.load("1500001").bookStatus);
	}
}
