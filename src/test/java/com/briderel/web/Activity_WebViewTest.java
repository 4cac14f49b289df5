/*
 * Drives the app's web-view activity under Robolectric and checks its JavaScript bridge end to
 * end. A page posts a JSON message to the object registered under
 * Activity_WebView.strJSObjectName, and the reply comes back as a BRIDEREL_onMessage(...) call
 * evaluated in the web view. start builds a fully set-up activity and bridge reads the registered
 * interface from the shadow web view. lastMessageToPage drains the main looper before it parses
 * the last evaluated script, because replies reach the page through that looper. The tests cover
 * the launcher entry and home page, refusal of bad messages, and settings overridden by a
 * properties file and then by the page.
 */
package com.briderel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.briderel.app.Application_hnszjc;
import com.briderel.app.BRIDEREL_System_Helper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Activity_WebViewTest {

	static Activity_WebView start() {
		// setup() runs the whole create-to-resume sequence, so mWebView exists and has been asked
		// to load its page before any test reads it.
		return Robolectric.buildActivity(Activity_WebView.class).setup().get();
	}

	//页面收到的最后一条消息
	static JSONObject lastMessageToPage(Activity_WebView activity) throws Exception {
		// Replies are posted to the main looper, so idling it first makes the last evaluated
		// script the reply to the message just sent rather than an earlier one.
		shadowOf(Looper.getMainLooper()).idle();
		String js = shadowOf(activity.mWebView).getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith("BRIDEREL_onMessage("));
		// substring(19, length - 1) drops the 19-character prefix "BRIDEREL_onMessage(" and the
		// closing parenthesis. What remains is a quoted JS string literal, so it is wrapped as
		// {"m":...} and parsed once to unquote it, and then the unquoted text is parsed as the
		// message. For example, BRIDEREL_onMessage("{\"scene\":\"system\"}") becomes
		// {"m":"{\"scene\":\"system\"}"}, and getString("m") yields {"scene":"system"}.
		return new JSONObject(new JSONObject("{\"m\":" + js.substring(19, js.length() - 1) + "}").getString("m"));
	}

	static Object bridge(Activity_WebView activity) {
		// The shadow keeps interfaces untyped, so this returns Object and callers cast it to
		// Activity_WebView_CallJava_briderel.
		return shadowOf(activity.mWebView).getJavascriptInterface(Activity_WebView.strJSObjectName);
	}

	@Test
	public void launcherShowsHomePageWithBridge_andPageMessageIsAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Restricting the launcher query to the app's own package means only this app's entry
		// activity can resolve.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(Activity_WebView.class.getName(), launcher.activityInfo.name);
		assertTrue(app instanceof Application_hnszjc);

		Activity_WebView activity = start();
		assertEquals("file:///android_asset/www/index.html", shadowOf(activity.mWebView).getLastLoadedUrl());
		Activity_WebView_CallJava_briderel bridge = (Activity_WebView_CallJava_briderel) bridge(activity);
		assertNotNull(bridge);

		// The expected path is the first entry of the dirlist reply, so this subdirectory must be
		// the first item listed under the download home in a fresh environment.
		File dir = new File(BRIDEREL_System_Helper.get_home_download(), "sub");
		dir.mkdirs();
		// The context "c1" is echoed back unchanged, which lets a page match a reply to its
		// request.
		bridge.postMessage("{\"scene\":\"system\",\"context\":\"c1\",\"args\":{\"action\":\"dirlist\"}}");
		JSONObject reply = lastMessageToPage(activity);
		assertEquals("system", reply.getString("scene"));
		assertEquals("c1", reply.getString("context"));
		assertEquals(dir.getAbsolutePath(), reply.getJSONObject("args").getJSONArray("data").getJSONObject(0).getString("path"));
	}

	@Test
	public void badMessagesAreRefused() throws Exception {
		Activity_WebView activity = start();
		Activity_WebView_CallJava_briderel bridge = (Activity_WebView_CallJava_briderel) bridge(activity);

		// Text that does not parse gets no reply to the page, only a toast, so the looper is idled
		// here instead of calling lastMessageToPage.
		bridge.postMessage("not json");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消息格式有误", ShadowToast.getTextOfLatestToast());

		// Valid JSON with an unknown scene is answered with status ERR.
		bridge.postMessage("{\"scene\":\"unknown\",\"args\":{}}");
		JSONObject reply = lastMessageToPage(activity);
		assertEquals("ERR", reply.getString("status"));
		assertEquals("未实现的场景", reply.getString("error"));

		// A known scene with an unknown action gets a different error text.
		bridge.postMessage("{\"scene\":\"system\",\"args\":{\"action\":\"nothing\"}}");
		assertEquals("未实现的方法", lastMessageToPage(activity).getString("error"));
	}

	@Test
	public void settingsFileOverridesShippedSettings_andPageSetsConfig() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		start();
		// Before any properties file exists, the shipped settings give port 8765.
		assertEquals("127.0.0.1:8765", Application_hnszjc.getHelper().config_ef.GetServer_Data());
		Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), "server_data=127.0.0.1:9\n".getBytes(StandardCharsets.UTF_8));
		// UpdateServerlist rereads the file just written into the files directory, and its
		// server_data replaces the shipped one.
		Application_hnszjc.getHelper().UpdateServerlist();
		assertEquals("127.0.0.1:9", Application_hnszjc.getHelper().config_ef.GetServer_Data());
		// After the reload, the derived data home still carries the shipped port 8765.
		assertEquals("http://127.0.0.1:8765/data/", Application_hnszjc.getHelper().getString_config_ef("wwwhome_data"));

		// start()'s return value was not kept, so the static sInstance supplies the running
		// activity.
		Activity_WebView_CallJava_briderel bridge = (Activity_WebView_CallJava_briderel) bridge(Activity_WebView.sInstance);
		// A key prefixed _CONFIG_EF_ writes the config_ef entry that has the prefix removed:
		// _CONFIG_EF_UpgradeURL sets UpgradeURL.
		bridge.SetGlobalPara("_CONFIG_EF_UpgradeURL", "http://127.0.0.1:9/app.apk");
		assertEquals("http://127.0.0.1:9/app.apk", Application_hnszjc.getHelper().getString_config_ef("UpgradeURL"));
		assertEquals("http://127.0.0.1:9/app.apk", bridge.GetGlobalPara("_CONFIG_EF_UpgradeURL"));
		// Setting the upgrade URL also pushes an "upgrade" event to the page.
		JSONObject upgrade = lastMessageToPage(Activity_WebView.sInstance);
		assertEquals("upgrade", upgrade.getJSONObject("args").getString("event"));
	}
}
