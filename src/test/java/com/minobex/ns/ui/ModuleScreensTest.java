/*
 * Checks the module pages reached from a book. Batch download fetches a module zip from the
 * fixture's local server, unpacks it into the book's folder and marks it unzipped in the database.
 * The cache page lists the installed book and deletes it. Both tests poll the shared database and
 * files on disk with await until the download or delete has finished. setUp registers the
 * downloader's provider that the download relies on.
 */
package com.minobex.ns.ui;

import static com.minobex.sdk.UniNseSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.BookModuleStateEnum;
import com.minobex.ns.ui.study.adapter.CacheAdapter;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.ui.CacheFragment;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.touch.BatchDownloadFragment;
import com.minobex.sdkns.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The book's module pages: batch download and the cache of downloaded books. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleScreensTest {
    NsScreensFixture ns;

    @Before
    public void setUp() throws Exception {
        ns = new NsScreensFixture();
        ns.install();
        // The platform starts the manifest's providers with the app; Robolectric does so on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.hnszjc.com.liulishuo.okdownload");
    }

    @After
    public void tearDown() {
        ns.server.stop();
    }

    @Test
    public void batchDownloadListsDownloadsAndUnpacksTheBookModulesAndKeepsTheDownloadAllChoice() throws Exception {
        // The served module zip holds one page file, which the test later expects unpacked at
        // m1/page/2.json.
        ns.write("zips/" + NsScreensFixture.BOOK + "/m1.zip", NsScreensFixture.zip("m1/page/2.json", "{}"));
        ns.buy();
        SimpleNoActionBarActivity index = ns.open((m, l) -> m.openAniBook(ns.host, NsScreensFixture.BOOK, l));
        // Waits until the purchase is reported to the server before the download page is opened.
        await(() -> ns.server.logs.stream().anyMatch(log -> "pay".equals(log.get("type"))));
        index.findViewById(R.id.tit_download).performClick();
        SimpleNoActionBarActivity batch = NsScreensFixture.next(index);
        assertTrue(batch.getCurrentFragment() instanceof BatchDownloadFragment);
        RecyclerView modules = batch.findViewById(R.id.recyclerView);
        // A single module, Unit1, from the fixture's book config.
        await(() -> modules.getAdapter().getItemCount() == 1);
        // Clicking the row starts that module's download.
        NsScreensFixture.click(modules, 0);
        assertEquals("Unit1", ((TextView) modules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_module)).getText().toString());
        // The page downloads its modules into the book's folder and marks them unpacked
        File book = new File(DlManager.getInstance().getDownLoadLocPathByBookId(NsScreensFixture.BOOK));
        await(() -> new File(book, "m1/page/2.json").exists());
        // The book's first record moves to unzipped once the zip has been unpacked.
        await(() -> DBManager.get().getBookInfoDao().queryBookInfoByBookId(NsScreensFixture.BOOK).get(0).getState() == BookModuleStateEnum.UNZIPPED.getCode());

        // The page's download-all button needs a dialog confirmation before the choice is kept.
        batch.findViewById(R.id.tit_download).performClick();
        NsScreensFixture.clickInDialog("继续下载");
        assertTrue(((BatchDownloadFragment) batch.getCurrentFragment()).getAllDownload());
    }

    @Test
    public void cacheListsTheInstalledBookAndDeletesItsFiles() throws Exception {
        // The host installed the book (setUp): its package is recorded
        File book = new File(DlManager.getInstance().getDownLoadLocPathByBookId(NsScreensFixture.BOOK));

        UIHelper.showSimpleNoActonBar(ns.host, SimpleBackPage.CACHE);
        SimpleNoActionBarActivity cache = NsScreensFixture.next(ns.host);
        assertTrue(cache.getCurrentFragment() instanceof CacheFragment);
        RecyclerView books = cache.findViewById(R.id.recyclerView);
        CacheAdapter adapter = (CacheAdapter) books.getAdapter();
        // The list fills asynchronously; wait until the book's row appears.
        await(() -> position(adapter) >= 0);

        // Edit mode, select the book's row, delete, then confirm.
        cache.findViewById(R.id.tit_edit).performClick();
        NsScreensFixture.click(books, position(adapter));
        cache.findViewById(R.id.rl_bottom).performClick();
        NsScreensFixture.clickInDialog("确定");
        // the files go first, then the book's modules are marked not downloaded
        await(() -> DBManager.get().getBookInfoDao().queryCacheList().stream().noneMatch(cached -> NsScreensFixture.BOOK.equals(cached.getBookId())));
        // The book's catalogue file no longer exists in its folder.
        assertFalse(new File(book, "catalog.json").exists());
    }

    /**
     * Linear search for the fixture book's row, returning -1 while it is not listed, which the
     * await above relies on.
     */
    static int position(CacheAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (NsScreensFixture.BOOK.equals(adapter.getItem(i).getBookId())) {
                return i;
            }
        }
        return -1;
    }
}
