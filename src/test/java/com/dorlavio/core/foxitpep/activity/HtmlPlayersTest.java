/*
 * Starts each HTML player activity the way the module starts it. Some go through a static start or
 * launch method on a host activity, with the recorded intent built afterwards, and others get a
 * hand-built intent. Each test checks what the web view loads and one side feature: token
 * injection and the page's file chooser, a video beside the page, URL parameters, scripts served
 * from local files, documents handed to another app, speech scoring, and a picture-source dialog
 * rebuilt after recreation. BookHtmlPlayerActivity.webView is a static field, and the 3D test
 * reads its URL there too. setUp logs in u1 and clears FileProvider's static root cache, because
 * each test has a new app folder.
 */
package com.dorlavio.core.foxitpep.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.SwitchDialogFragment;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTML resource players, each started as the reader or the subject tools start it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlPlayersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    /**
     * This is a plain activity that plays the caller, and started() reads the intents it records.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        assertTrue(PepApp.login("u1"));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps each authority's roots for the process; every test here has its own app folder
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    File page(String name) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each test uses every page
        // name only once.
        File html = folder.newFile(name);
        Files.write(html.toPath(), "<html><body>资源</body></html>".getBytes(StandardCharsets.UTF_8));
        return html;
    }

    <T extends Activity> T started(Class<T> type) {
        // This builds the activity from the intent the host recorded most recently, so it must be
        // called straight after the matching start.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void htmlResourceGetsTheTokenAndPicksAPictureForThePage() throws Exception {
        AnnotContentModel model = new AnnotContentModel();
        model.PageNum = 4;
        model.title = "动画";
        // The arguments here are book b1, a local page, no video, resource r5, no video id, and
        // the model.
        BookHtmlPlayerActivity.start(host, "b1", page("index.html").getAbsolutePath(), null, "r5", null, model);
        BookHtmlPlayerActivity player = started(BookHtmlPlayerActivity.class);
        ShadowWebView web = shadowOf(BookHtmlPlayerActivity.webView);
        assertEquals("file://" + new File(folder.getRoot(), "index.html").getAbsolutePath(), web.getLastLoadedUrl());
        // Robolectric loads nothing by itself, so onPageFinished is called by hand. The player
        // then loads javascript:gettoken('<access token>') with the logged-in user's token.
        web.getWebViewClient().onPageFinished(BookHtmlPlayerActivity.webView, web.getLastLoadedUrl());
        assertEquals("javascript:gettoken('" + PepApp.getAccessTokenModel().dataMap.access_token.access_token + "')", web.getLastLoadedUrl());

        // the page's file input: the camera or the album, then the picked file goes back to the page
        shadowOf(books.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri[][] chosen = new Uri[1][];
        // The callback stores the Uri array that the player hands back to the page.
        web.getWebChromeClient().onShowFileChooser(BookHtmlPlayerActivity.webView, value -> chosen[0] = value, null);
        // The source dialog is added by a fragment transaction, so pending transactions run before
        // it is looked up by tag.
        player.getSupportFragmentManager().executePendingTransactions();
        SwitchDialogFragment sources = (SwitchDialogFragment) player.getSupportFragmentManager().findFragmentByTag("SwitchDialogFragmentPhoto");
        // Choosing the album starts an ACTION_PICK request for a result.
        sources.tvAlbum.performClick();
        ShadowActivity shadow = shadowOf(player);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(books.app.getFilesDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{1});
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, chosen[0].length);
        assertEquals("content", chosen[0][0].getScheme());

        // The close control finishes the player.
        player.findViewById(R.id.ll_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void resourceVideoPlaysBesideThePageAsAStreamOrAFile() throws Exception {
        AnnotContentModel model = new AnnotContentModel();
        // This time an http .m3u8 address and the video id v1 are passed, and the player shows a
        // video fragment beside the page.
        BookHtmlPlayerActivity.start(host, "b1", page("v.html").getAbsolutePath(), "http://127.0.0.1:9/v/index.m3u8", "r5", "v1", model);
        BookHtmlPlayerActivity stream = started(BookHtmlPlayerActivity.class);
        com.dorlavio.core.foxitpep.fragment.DraggablePEPVideoFragment video = (com.dorlavio.core.foxitpep.fragment.DraggablePEPVideoFragment)
                stream.getSupportFragmentManager().findFragmentById(R.id.fl_vedio);
        assertEquals(3, video.playType);
        assertEquals(android.view.View.VISIBLE, stream.videoLayout.getVisibility());
        // closing the video leaves the page
        video.icClose.performClick();
        // The fragment removal is applied before the layout's visibility is checked.
        stream.getSupportFragmentManager().executePendingTransactions();
        assertEquals(android.view.View.GONE, stream.videoLayout.getVisibility());

        // New page and video file names are used because newFile cannot reuse names from the first
        // start.
        BookHtmlPlayerActivity.start(host, "b1", page("w.html").getAbsolutePath(), folder.newFile("v.mp4").getAbsolutePath(), "r6", "v2", model);
        BookHtmlPlayerActivity file = started(BookHtmlPlayerActivity.class);
        // Pending transactions run so the video fragment is attached before the lookup.
        file.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, ((com.dorlavio.core.foxitpep.fragment.DraggablePEPVideoFragment) file.getSupportFragmentManager().findFragmentById(R.id.fl_vedio)).playType);
    }

    @Test
    public void subjectToolPageOpensIn3D() throws Exception {
        Html3DActivity.launch(host, "http://127.0.0.1:9/3d/index.html", "r6");
        Html3DActivity player = started(Html3DActivity.class);
        Uri loaded = Uri.parse(shadowOf(BookHtmlPlayerActivity.webView).getLastLoadedUrl());
        assertEquals("/3d/index.html", loaded.getPath());
        // The loaded address keeps its path and gains user_id from the logged-in user and res_id
        // from the launch argument.
        assertEquals("u1", loaded.getQueryParameter("user_id"));
        assertEquals("r6", loaded.getQueryParameter("res_id"));
        // Over-scrolling is turned off for the 3D page.
        assertEquals(android.view.View.OVER_SCROLL_NEVER, BookHtmlPlayerActivity.webView.getOverScrollMode());
    }

    @Test
    public void hanziPageTakesItsScriptsFromTheDownloadedTools() throws Exception {
        // hanzi.js is written under the root path's resource folder, where the downloaded tools
        // live.
        File js = new File(PepApp.getRootPath() + "/resource/pub_cloud/20/hanzi.js");
        js.getParentFile().mkdirs();
        Files.write(js.toPath(), "var hanzi;".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(host, HanziPlayer.class);
        intent.putExtra("url", page("hanzi.html").getAbsolutePath());
        intent.putExtra("resId", "r7");
        HanziPlayer player = Robolectric.buildActivity(HanziPlayer.class, intent).setup().get();
        ShadowWebView web = shadowOf(player.webView);
        assertTrue(web.getLastLoadedUrl().endsWith("hanzi.html"));
        WebResourceResponse script = web.getWebViewClient().shouldInterceptRequest(player.webView, "http://127.0.0.1/pub_cloud/20/hanzi.js?v=2");
        assertEquals("var hanzi;", new String(script.getData().readAllBytes(), StandardCharsets.UTF_8));
        // The cancel control finishes the player.
        player.findViewById(R.id.cancel).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void geoGebraPageLoads() throws Exception {
        Intent intent = new Intent(host, STWebGGBActivity.class);
        intent.putExtra("url", "http://127.0.0.1:9/ggb/index.html");
        STWebGGBActivity player = Robolectric.buildActivity(STWebGGBActivity.class, intent).setup().get();
        WebView web = player.findViewById(R.id.ggb_web);
        // The url extra is loaded exactly as given.
        assertEquals("http://127.0.0.1:9/ggb/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void geoGebraPageLoadsBeforeAnalyticsIsReady() throws Exception {
        android.content.Context analytics = com.velvalix.frame.bigdata.ums.UmsAgent.mContext;
        // The static analytics context is cleared so the screen opens as if analytics had not
        // started yet. The finally block puts it back, because later tests share the field.
        com.velvalix.frame.bigdata.ums.UmsAgent.mContext = null;
        try {
            Intent intent = new Intent(host, STWebGGBActivity.class);
            intent.putExtra("url", "http://127.0.0.1:9/ggb/index.html");
            STWebGGBActivity player = Robolectric.buildActivity(STWebGGBActivity.class, intent).setup().get();
            assertEquals("http://127.0.0.1:9/ggb/index.html", shadowOf((WebView) player.findViewById(R.id.ggb_web)).getLastLoadedUrl());
        } finally {
            com.velvalix.frame.bigdata.ums.UmsAgent.mContext = analytics;
        }
    }

    @Test
    public void downloadedDocumentGoesToAnotherApp() throws Exception {
        // The document already exists at the local path that filePath resolves to.
        File doc = new File(PepApp.getRootPath() + "/resource/pub_cloud/20/r8.docx");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(host, PepTbsActivity.class);
        intent.putExtra("filePath", "pub_cloud/20/r8.docx");
        PepTbsActivity tbs = Robolectric.buildActivity(PepTbsActivity.class, intent).setup().get();
        // The player hands the file to another app with ACTION_VIEW and the .docx MIME type, then
        // finishes.
        Intent view = shadowOf(books.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        assertTrue(tbs.isFinishing());
    }

    @Test
    public void documentNotYetHereIsDownloadedThenHandedOn() throws Exception {
        // file hosts that hand out signed addresses, as the document's host does
        books.server.fileServiceType = 5;
        assertTrue(PepApp.login("u1"));
        // r9.pdf exists only on the server, so the player must download it first.
        books.write("files/pub_cloud/20/r9.pdf", "%PDF-1.4 r9");
        Intent intent = new Intent(host, PepTbsActivity.class);
        intent.putExtra("filePath", "pub_cloud/20/r9.pdf");
        PepTbsActivity tbs = Robolectric.buildActivity(PepTbsActivity.class, intent).setup().get();
        // Finishing marks the end of both the download and the hand-off.
        PepTestBooks.await(tbs::isFinishing);
        // localPath holds the downloaded copy, and its bytes match the server's file.
        assertEquals("%PDF-1.4 r9", new String(Files.readAllBytes(new File(tbs.localPath).toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(books.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void chineseEvaluationScoresTheReadText() throws Exception {
        Intent intent = new Intent(host, YuwenEvaluationActivity.class);
        intent.putExtra("url", "http://127.0.0.1:9/yuwen/index.html");
        YuwenEvaluationActivity activity = Robolectric.buildActivity(YuwenEvaluationActivity.class, intent).setup().get();
        com.dorlavio.core.foxitpep.fragment.EvaluatingFragment evaluating = (com.dorlavio.core.foxitpep.fragment.EvaluatingFragment)
                activity.getSupportFragmentManager().findFragmentByTag("EvaluatingFragment");
        ShadowWebView web = shadowOf(evaluating.webView);
        assertEquals("http://127.0.0.1:9/yuwen/index.html", web.getLastLoadedUrl());

        // the page asks to score a sentence; the pupil reads it; the page ends the recording
        // each command's prompt is answered, so the page's prompt() returns and no dialog shows
        List<Boolean> answers = new ArrayList<>();
        cn.alnora.soe.SOETestSupport.speak(4);
        // The message carries the evaluation request as JSON, and the default value "start" is the
        // command. A true return means the player handled the prompt itself, and the
        // JsPromptResult records the answer into answers.
        assertTrue(web.getWebChromeClient().onJsPrompt(evaluating.webView, web.getLastLoadedUrl(),
                "{\"ent\":\"cn_vip\",\"text\":\"[content]\\n春天来了\",\"category\":\"read_sentence\",\"resourceId\":\"r9\"}", "start",
                new JsPromptResult(r -> answers.add(r.getResult()))));
        // The 500 ms pause lets the recording run before it is stopped.
        Thread.sleep(500);
        assertTrue(web.getWebChromeClient().onJsPrompt(evaluating.webView, web.getLastLoadedUrl(), "", "StopRecording",
                new JsPromptResult(r -> answers.add(r.getResult()))));
        // Each of the two prompts was confirmed, so both recorded answers are true.
        assertEquals(Arrays.asList(true, true), answers);
        PepTestBooks.await(() -> web.getLastLoadedUrl().startsWith("javascript:xfyunEvaluatorResult("));
        // Every non-digit is removed to leave the score. For example,
        // "javascript:xfyunEvaluatorResult(87)" becomes "87".
        String score = web.getLastLoadedUrl().replaceAll("\\D", "");
        assertTrue(score, Integer.parseInt(score) > 0);
        // A canonical PCM WAV header is 44 bytes, so a longer file holds recorded samples.
        assertTrue(new File(books.app.getFilesDir(), "resAudio/r9.wav").length() > 44);
    }

    @Test
    public void pictureSourceDialogRecreatedOnRotationClosesOnATap() throws Exception {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // The title is null here, the labels are camera and album, and the third label is empty.
        SwitchDialogFragment sources = new SwitchDialogFragment(null, "相机", "相册", "");
        sources.show(screen.get().getSupportFragmentManager(), "SwitchDialogFragment");
        // The listener is set after show and is not part of the constructor's arguments.
        sources.setOnSwitchPicSourceClickListener(select -> { });
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // rotation: the system builds the dialog again with its no-arg constructor
        screen.recreate();
        androidx.fragment.app.FragmentManager fm = screen.get().getSupportFragmentManager();
        // Recreation adds the dialog back through pending transactions, which run before it is
        // looked up.
        fm.executePendingTransactions();
        SwitchDialogFragment again = (SwitchDialogFragment) fm.findFragmentByTag("SwitchDialogFragment");
        // Cancel dismisses the rebuilt dialog even though it was made without this test's
        // constructor arguments or listener.
        again.tvCancle.performClick();
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("SwitchDialogFragment") == null);
    }

    @Test
    public void pictureSourceDialogRecreatedOnRotationKeepsItsLabels() throws Exception {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // This time a title is given, so the check after recreation can see whether it survives.
        new SwitchDialogFragment("图片来源", "相机", "相册", "").show(screen.get().getSupportFragmentManager(), "SwitchDialogFragment");
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.recreate();
        androidx.fragment.app.FragmentManager fm = screen.get().getSupportFragmentManager();
        fm.executePendingTransactions();
        SwitchDialogFragment again = (SwitchDialogFragment) fm.findFragmentByTag("SwitchDialogFragment");
        // The title survives the rebuild through the no-argument constructor.
        assertEquals("图片来源", again.tvTittle.getText().toString());
        // the caller's empty third label keeps that option hidden
        assertEquals(android.view.View.GONE, again.tvThird.getVisibility());
    }
}
