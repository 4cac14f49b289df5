/*
 * Builds the host side for the book tests. A WwwHomeServer serves a folder, the app's
 * hnszjc.properties gets that server's settings and the helper reloads its server list, and then
 * Activity_WebView is built and its JavaScript bridge object fetched. book() and shelf() fill the
 * folder, url() gives addresses under the server's /data/ path, toPage() reads back what Java
 * posted to the page, and waitFor() drives the main looper until a condition holds. The settings
 * must be written before the activity is built.
 */
package com.briderel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.web.Activity_WebView;
import com.briderel.web.Activity_WebView_CallJava_briderel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import servers.WwwHomeServer;

/** A book folder served by the host's server stand-in, the app pointed at it, the main screen open. */
public class HostFixture {
	public final File root;
	public final WwwHomeServer server;
	public final Activity_WebView activity;
	public final Activity_WebView_CallJava_briderel bridge;

	public HostFixture(File root) throws Exception {
		this.root = root;
		server = new WwwHomeServer(root);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The settings file is written first and UpdateServerlist is called after it, so the
		// reloaded server list comes from this server.
		Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
		Application_hnszjc.getHelper().UpdateServerlist();
		activity = Robolectric.buildActivity(Activity_WebView.class).setup().get();
		// This is the object the activity registered under strJSObjectName, cast to the app's
		// bridge class so tests can call it directly.
		bridge = (Activity_WebView_CallJava_briderel) shadowOf(activity.mWebView).getJavascriptInterface(Activity_WebView.strJSObjectName);
	}

	/** A page-image book of n pages: book.json and Media/i.jpg, zipped under books/<id>/<id>.zip. */
	public File book(String id, int pages) throws Exception {
		File dir = new File(root, "books/" + id);
		dir.mkdirs();
		// A three-byte cover.jpg sits next to the package in the book's folder.
		Files.write(new File(dir, "cover.jpg").toPath(), new byte[]{1, 2, 3});
		File zip = new File(dir, id + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			StringBuilder json = new StringBuilder("{\"contents\":1,\"pages\":[");
			for (int i = 0; i < pages; i++) {
				// For pages = 2 the JSON ends up as
				// {"contents":1,"pages":[{"name":"第1页"},{"name":"第2页"}]}, with one one-byte
				// Media/i.jpg entry per page; book.json is the last zip entry.
				json.append(i == 0 ? "" : ",").append("{\"name\":\"第").append(i + 1).append("页\"}");
				out.putNextEntry(new ZipEntry("Media/" + i + ".jpg"));
				out.write(new byte[]{(byte) i});
			}
			out.putNextEntry(new ZipEntry("book.json"));
			out.write((json + "]}").getBytes(StandardCharsets.UTF_8));
		}
		return zip;
	}

	public void shelf(String uid, String... ids) throws Exception {
		new File(root, "users").mkdirs();
		// The shelf file users/<uid>.lst lists one book id per line.
		Files.write(new File(root, "users/" + uid + ".lst").toPath(), String.join("\n", ids).getBytes(StandardCharsets.UTF_8));
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.port() + "/data/" + path;
	}

	/** The messages Java posted to the page, oldest first. */
	public static List<JSONObject> toPage() throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Application_helper.m_taguzuz))
			if (item.msg.startsWith("postMessageToH5:")) list.add(new JSONObject(item.msg.substring(16)));
		return list;
	}

	/** Runs the main looper until the condition holds (background threads go on meanwhile). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// This runs at most 200 rounds of idle plus 25 ms, roughly 5 s. A final idle and check
		// after the loop still count a callback posted during the last sleep.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}
}
