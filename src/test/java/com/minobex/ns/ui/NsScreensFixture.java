package com.minobex.ns.ui;

import static com.minobex.sdk.UniNseSDKTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.sdk.listener.DownLoadListener;
import com.minobex.sdk.listener.InitAndOpenBookListener;
import com.minobex.sdk.listener.OpenBookCallBackListenter;
import com.minobex.sdk.manager.NewStandantSdkForThirdManager;
import com.norvivel.core.utils.SimpleToast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nsserver.NsServer;

/** An old-style book on the SDK server stand-in, opened the way the host's manager opens it. */
public class NsScreensFixture {
    /** A book of the SDK's own book list (NsData.bookDefaultJson). */
    public static final String BOOK = "1l1_V2";
    /** One unit whose lesson serves every study type: a video with a role-play script, and audio with its test xml. */
    static final String CATALOG = "[{\"cname\":\"Unit 1\",\"title\":\"Unit 1\",\"pNumber\":1},"
            + "{\"title\":\"Let's talk\",\"video\":\"v1.mp4\",\"ct2\":\"t1.xml\",\"isRolePlay\":1,\"audio\":\"a1.mp3\",\"duration\":\"10\",\"pNumber\":2}]";

    /** The lesson's script: two roles, a sentence each. */
    static final String WORDS = "{\"cid\":\"u1/data.xml\",\"RoleList\":[{\"Image\":\"amy.png\",\"Name\":\"Amy\"},{\"Image\":\"sam.png\",\"Name\":\"Sam\"}],"
            + "\"SentenceList\":[{\"RoleId\":\"amy\",\"NetText\":\"Good morning.\",\"Trans\":\"早上好。\",\"lrc\":\"[00:00:01.00,00:00:02.00]\"},"
            + "{\"RoleId\":\"sam\",\"NetText\":\"Hello, Amy.\",\"Trans\":\"你好，艾米。\",\"lrc\":\"[00:00:03.00,00:00:04.00]\"}]}";

    public final File root;
    public final NsServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    // The manager lives for the process: a user of each test's own signs in to this test's server
    public final String user = "u" + System.nanoTime();
    public final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    public NsScreensFixture() throws Exception {
        root = Files.createTempDirectory("nsscreens").toFile();
        write("apps.properties", "app1=secret1\n");
        write("books/" + BOOK + "/info.json", "{\"fileName\":\"" + BOOK + "\",\"resName\":\"" + BOOK + "\",\"showName\":\"一年级上册\",\"group\":\"一年级\",\"useOld\":true}");
        write("books/" + BOOK + "/catalog.json", CATALOG);
        write("books/" + BOOK + "/video/t1.json", WORDS);
        server = new NsServer(root);
        // The packages' paths are their addresses, as the fm and batch download pages download them
        write("books/" + BOOK + "/config.json", "{\"moduleobj\":\"0,12,Unit1\",\"resmobj\":\"m1\",\"resobj\":{\"m1\":{\"path\":\"http://127.0.0.1:" + server.port() + "/zips/" + BOOK + "/m1.zip\",\"ver\":1}},"
                + "\"audioresobj\":[{\"path\":\"http://127.0.0.1:" + server.port() + "/zips/" + BOOK + "/audiolrc.zip\",\"ver\":1}]}");
        Files.write(new File(app.getFilesDir(), "hnszjc.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
        newAppFolders();
        // SimpleToast makes its one Toast with null text, which Robolectric's Toast can't take: give it one with text
        Field toast = SimpleToast.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, Toast.makeText(app, "", Toast.LENGTH_SHORT));
        // The host's sign-in to the SDK
        NewStandantSdkForThirdManager.getInstance().initData(app, user, "app1", "secret1", "", false, 2);
        await(NewStandantSdkForThirdManager.getInstance()::isHasInit);
    }

    /** The download manager and the SDK's database keep the first app's folders for the process; each test has an app of its own. */
    public static void newAppFolders() throws Exception {
        Field manager = DlManager.class.getDeclaredField("dlManager");
        manager.setAccessible(true);
        manager.set(null, null);
        Field db = DBManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Installs the book as the host does: its package, with the catalogue, unzipped into the download folder. */
    public void install() throws Exception {
        // module m1 of the config, as the batch download unpacks it
        write("zips/" + BOOK + ".zip", zip("catalog.json", CATALOG, "m1/voicexml/t1.xml", WORDS, "m1/video/v1.mp4", "mp4"));
        AtomicReference<String> result = new AtomicReference<>();
        NewStandantSdkForThirdManager.getInstance().downloadBookRes(app, BOOK, 0, new DownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess(String path) {
                result.set(path);
            }

            @Override
            public void onFailure(String code, String description) {
                result.set(code);
            }
        });
        await(() -> result.get() != null);
    }

    public void write(String path, String text) throws Exception {
        write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public void write(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** A zip of the given entry names and texts. */
    public static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** The SDK's database stays open for the process: a test that records modules opens its own, and leaves none behind. */
    public static void freshDatabase() throws Exception {
        Field manager = DBManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    public void buy() {
        server.buy(user, BOOK, new Date(System.currentTimeMillis() + 86400000L));
    }

    /** The page that the book's index of a study type opens for its lesson. */
    public <T extends Activity> T lesson(BiConsumer<NewStandantSdkForThirdManager, Opened> openIndex) throws Exception {
        buy();
        Activity index = open(openIndex);
        // row 0 is the unit's heading, row 1 its lesson
        // the row takes its click once the book's module records are stored, which the index may bind before
        await(() -> {
            click(index.findViewById(com.minobex.sdkns.R.id.recyclerView), 1);
            return shadowOf(index).peekNextStartedActivity() != null;
        });
        return next(index);
    }

    /** Opens the book through one of the manager's open calls; returns the screen it started. */
    public <T extends Activity> T open(BiConsumer<NewStandantSdkForThirdManager, Opened> call) throws Exception {
        call.accept(NewStandantSdkForThirdManager.getInstance(), new Opened());
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return next(host);
    }

    /** The manager's open calls take either kind of listener; a failure fails the test. */
    public static class Opened implements InitAndOpenBookListener, OpenBookCallBackListenter {
        @Override
        public void onSuccess(String code, String message) {
        }

        @Override
        public void onFailure(String code, String message) {
            throw new AssertionError(code + " " + message);
        }
    }

    /** Taps the last view that shows the text (a button comes after the message), in the latest dialog. */
    public static void clickInDialog(String text) {
        // the dialog sets its texts once its window is attached
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that the given one started last, from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the list out; returns the row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list's row. */
    public static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
