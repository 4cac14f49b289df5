/*
 * start() boots the app under Robolectric with native graphics and prints what a user would see
 * instead of asserting anything. It grants every permission the manifest requests, and can start a
 * WwwHomeServer and point the app's settings at it. It then resolves and builds the activity with
 * its extras, settles, and replays page messages through the WebView's bridge, settling after each
 * one. Next it prints the activity, the page URL and texts taken from an asset page, the visible
 * TextViews, Java-to-page messages, the latest toast and the next started activity. Last, it draws
 * the decor view into a PNG. settle(), find() and printTexts() are the looper and view-tree
 * helpers it uses.
 */
package com.briderel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import servers.WwwHomeServer;

/**
 * Starts the program as Android would (the Application from the manifest, then the launcher
 * activity, or -Dstart.activity with -Dstart.extras="key=value;..."), and shows what is on screen:
 * the activity, its visible texts and a PNG of the window (-Dstart.png). -Dstart.books=DIR serves
 * a book folder through the host's server stand-in; -Dstart.messages=FILE posts each JSON line to
 * the main screen's bridge as its page would
 * (${wwwhome_data} in a line is the served folder's address). Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		//用户被询问时允许清单所要的权限
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		WwwHomeServer server = null;
		// With -Dstart.books set, the properties are written and the server list reloaded before
		// any activity is built.
		if (System.getProperty("start.books") != null) {
			server = new WwwHomeServer(new File(System.getProperty("start.books")).getAbsoluteFile());
			Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
			Application_hnszjc.getHelper().UpdateServerlist();
			System.out.println("server: 127.0.0.1:" + server.port());
		}
		Intent intent = new Intent();
		String name = System.getProperty("start.activity");
		// Without start.activity, the launcher activity of the app's own package is resolved.
		if (name == null) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
			name = info.activityInfo.name;
		}
		String extras = System.getProperty("start.extras", "");
		// Each pair splits at its first '=': "a=1;b=x=y" gives a→"1" and b→"x=y". Pairs with no
		// '=' and an empty property add nothing, and all values are strings.
		for (String pair : extras.split(";")) {
			if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		intent.setClassName(app, name);
		// The name must be an Activity subclass, or asSubclass throws ClassCastException.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		settle();

		String messages = System.getProperty("start.messages");
		if (messages != null) {
			View web = find(activity.getWindow().getDecorView(), WebView.class);
			// The bridge is looked up by the name "briderel" and postMessage(String) is called
			// through reflection, so no bridge type is needed here.
			Object bridge = shadowOf((WebView) web).getJavascriptInterface("briderel");
			for (String line : Files.readAllLines(new File(messages).toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty()) continue;
				// The ${wwwhome_data} placeholder is only replaced when a server is running.
				if (server != null) line = line.replace("${wwwhome_data}", "http://127.0.0.1:" + server.port() + "/data/");
				System.out.println("page -> java: " + line);
				bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, line);
				// Settling after each line lets that message's work finish before the next line is
				// sent.
				settle();
			}
		}

		System.out.println("activity: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		View web = find(root, WebView.class);
		if (web != null) {
			String url = shadowOf((WebView) web).getLastLoadedUrl();
			System.out.println("page: " + url);
			if (url != null && url.startsWith("file:///android_asset/")) {
				String html = new String(app.getAssets().open(url.substring(22)).readAllBytes(), StandardCharsets.UTF_8);
				// Script and style blocks and comments are removed, each input's placeholder
				// becomes its own "[text]" line, and every other tag becomes a line break. So
				// <input placeholder="Name"> prints "text: [Name]".
				for (String text : html.replaceAll("(?s)<(script|style)>.*?</\\1>|<!--.*?-->", "")
						.replaceAll("<input[^>]*placeholder=\"([^\"]*)\"[^>]*>", "\n[$1]\n").replaceAll("<[^>]*>", "\n").split("\n"))
					if (!text.trim().isEmpty()) System.out.println("text: " + text.trim());
			}
		}
		printTexts(root);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Application_helper.m_taguzuz)) {
			if (item.msg.startsWith("postMessageToH5:")) System.out.println("java -> page: " + item.msg.substring(16));
		}
		if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		// Only the first activity this one started is printed.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) System.out.println("started: " + started + " " + started.getExtras());

		File png = new File(System.getProperty("start.png", "target/start.png"));
		// Each side is at least 1 because createBitmap rejects a zero size, which a window that
		// was never laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: " + png.getAbsolutePath());
		if (server != null) server.stop();
	}

	//主线程和后台线程都做完
	static void settle() throws InterruptedException {
		// By default start.wait is 2000 ms: 20 rounds of idle plus a 100 ms sleep, then one last
		// idle. With 0, only the last idle runs.
		long wait = Long.getLong("start.wait", 2000);
		for (long t = 0; t < wait; t += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the view itself or the first match in child order, or null.
	 */
	static View find(View view, Class<?> type) {
		if (type.isInstance(view)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
	}
}
