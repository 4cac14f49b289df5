/*
 * Drives the batch download page against the fixture's local book server. The first test builds a
 * two-module book and starts the page in a bare activity. It then runs each FileDownLoadService
 * start the page asks for until both rows show the unpacked status, and checks the unpacked files
 * on disk. The second test counts the app's registered receivers around adding and removing the
 * page for a new-style book, and the third checks that the adapter's item setter replaces its
 * rows. The SDK's database singleton is reset before and after each test so module records do not
 * carry over.
 */
package com.minobex.ns.ui;

import static com.minobex.sdk.UniNseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.ns.model.study.StudyTypeEnum;
import com.minobex.ns.service.FileDownLoadService;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.adapter.touch.NewBatchDownloadAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.minobex.ns.ui.study.ui.touch.NewBatchDownloadFragment;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The batch download page downloads the book's modules through FileDownLoadService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewBatchDownloadScreenTest {
    /**
     * Built anew for each test: its constructor starts a new server and signs a user of its own in
     * to it.
     */
    NsScreensFixture ns;

    @Before
    public void setUp() throws Exception {
        // Cleared before the fixture is built, so the module records this test writes go into a
        // database of its own.
        NsScreensFixture.freshDatabase();
        ns = new NsScreensFixture();
        // The book is installed (its folder, where the modules unpack, is there)
        ns.install();
        // OkDownload's content provider is set up under this authority before the page can start
        // any download.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again so this test's module records do not reach the next test.
        NsScreensFixture.freshDatabase();
        ns.server.stop();
    }

    @Test
    public void downloadAllDownloadsAndUnpacksEachModule() throws Exception {
        String zips = "http://127.0.0.1:" + ns.server.port() + "/zips/" + NsScreensFixture.BOOK + "/";
        // Two modules, Unit1 and Unit2, whose resource keys u1 and u2 point in resobj at full
        // addresses on the server, each at version 1, with no audio packages.
        String config = "{\"bookid\":\"" + NsScreensFixture.BOOK + "\",\"moduleobj\":\"1,1,Unit1|2,2,Unit2\",\"resmobj\":\"u1|u2\","
                + "\"resobj\":{\"u1\":{\"path\":\"" + zips + "u1.zip\",\"ver\":1},\"u2\":{\"path\":\"" + zips + "u2.zip\",\"ver\":1}},\"audioresobj\":[]}";
        // Overwrites the config the fixture wrote, so the server now serves this two-module book.
        ns.write("books/" + NsScreensFixture.BOOK + "/config.json", config);
        // Each package holds one page file under its module's folder, and the final assertions
        // look for exactly these files.
        ns.write("zips/" + NsScreensFixture.BOOK + "/u1.zip", NsScreensFixture.zip("u1/page/page001.json", "{}"));
        ns.write("zips/" + NsScreensFixture.BOOK + "/u2.zip", NsScreensFixture.zip("u2/page/page002.json", "{}"));
        // An old-style book, with its module records as opening the book makes them
        UniNseSDK.getInstance().setNewKbBook(false);
        NsData.initBookInfoTable(NsScreensFixture.BOOK, null, config);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewBatchDownloadFragment page = new NewBatchDownloadFragment();
        Bundle args = new Bundle();
        args.putString("bookid", NsScreensFixture.BOOK);
        args.putSerializable("studyTypeEnum", StudyTypeEnum.POINT);
        page.setArguments(args);
        // commitNow runs the fragment's lifecycle at once, so its view exists for the lookup on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView modules = page.getView().findViewById(R.id.recyclerView);
        // the page asks the service to download each module; the platform runs the service
        await(() -> {
            // Idling first lets the page post its service starts before they are drained.
            shadowOf(Looper.getMainLooper()).idle();
            Intent start;
            // Drains every service start recorded since the last round, and a start for any other
            // service fails the test.
            while ((start = shadowOf(ns.app).getNextStartedService()) != null) {
                assertEquals(FileDownLoadService.class.getName(), start.getComponent().getClassName());
                // Robolectric does not run started services by itself, so each intent is handed to
                // a FileDownLoadService built from it, with flags 0 and start id 1.
                Robolectric.buildService(FileDownLoadService.class, start).create().startCommand(0, 1);
            }
            // Done only when the list has both rows and each row's status reads 解压完成.
            return modules.getAdapter().getItemCount() == 2 && status(modules, 0).equals("解压完成") && status(modules, 1).equals("解压完成");
        });
        File book = new File(DlManager.getInstance().getDownLoadLocPathByBookId(NsScreensFixture.BOOK));
        assertTrue(new File(book, "u1/page/page001.json").exists());
        assertTrue(new File(book, "u2/page/page002.json").exists());
    }

    @Test
    public void leavingANewKbBooksPageUnregistersItsDownloadReceivers() throws Exception {
        String config = "{\"bookid\":\"" + NsScreensFixture.BOOK + "\",\"moduleobj\":\"1,1,Unit1|2,2,Unit2\",\"resmobj\":\"u1|u2\","
                + "\"resobj\":{\"u1\":{\"path\":\"u1.zip\",\"ver\":1},\"u2\":{\"path\":\"u2.zip\",\"ver\":1}},\"audioresobj\":[]}";
        NsData.initBookInfoTable(NsScreensFixture.BOOK, null, config);
        UniNseSDK.getInstance().setNewKbBook(true);
        try {
            // Counted before the page exists, so the checks measure only what the page itself
            // registers.
            int before = shadowOf(ns.app).getRegisteredReceivers().size();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NewBatchDownloadFragment page = new NewBatchDownloadFragment();
            Bundle args = new Bundle();
            args.putString("bookid", NsScreensFixture.BOOK);
            page.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Adding the page for a new-style book registers two receivers on the app.
            assertEquals(before + 2, shadowOf(ns.app).getRegisteredReceivers().size());
            host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            // Removing the page must unregister both; otherwise the count would stay at before +
            // 2.
            assertEquals(before, shadowOf(ns.app).getRegisteredReceivers().size());
        } finally {
            // The SDK singleton outlives the test, so the old-style flag is restored even when an
            // assertion fails.
            UniNseSDK.getInstance().setNewKbBook(false);
        }
    }

    /**
     * Runs 100 ms of main-looper time first, so updates posted by the downloads land before the
     * row is laid out and read.
     */
    static String status(RecyclerView modules, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) NsScreensFixture.row(modules, position).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void settingTheModulesAgainReplacesTheRows() {
        List<BookInfo> modules = Arrays.asList(new BookInfo(), new BookInfo());
        NewBatchDownloadAdapter adapter = new NewBatchDownloadAdapter(ns.app, null, 0);
        adapter.setItemsx(modules);
        // Setting the same two-item list a second time must leave two rows, not four.
        adapter.setItemsx(modules);
        assertEquals(2, adapter.getItemCount());
    }
}
