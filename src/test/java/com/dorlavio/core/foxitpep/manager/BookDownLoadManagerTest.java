/*
 * Drives the BookDownLoadManager singleton against a fresh local book server per test. The tests
 * cover a full install and delete, a repeated tap, a truncated chapter archive and refusal without
 * login or without the book. They also cover a missing PDF, a book whose version the server
 * raised, and the tool-archive callable with a broken or missing archive. Progress is observed
 * through the loading and download listeners, polling status with PepTestBooks.await.
 */
package com.dorlavio.core.foxitpep.manager;

import android.app.Application;
import android.os.Looper;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookJsCallable;
import com.dorlavio.core.foxitpep.manager.downloadcallable.BookUnZipCallable;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDownLoadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    @Test
    public void installsAndRemovesAnOwnedBook() throws Exception {
        BookDownLoadManager manager = BookDownLoadManager.getInstance();
        assertTrue(PepApp.login("u1"));
        manager.downLoadBookSection("b1");
        // Both conditions are needed: the status reaching success, and the chapter archive being
        // marked unzipped.
        PepTestBooks.await(() -> manager.getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS
                && manager.getBookunZipStatus("b1"));
        File pdf = new File(PepApp.getRootPath() + "/resource/pub_cloud/53/b1.pdf");
        // "%PDF" is the PDF file header, so the served book was written whole, not as an error
        // page.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        assertTrue(new File(PepApp.getRootPath() + "/resource/pub_cloud/21/b1/s1/page1.txt").exists());
        assertEquals(1, PepApp.getBookDataBase().getSectionDao().getSections("b1").size());
        // The book's math tool archive is fetched too and unpacks under the JS path, so it gets
        // its own wait.
        PepTestBooks.await(() -> new File(SubjectToolsManager.getJsPath() + "mathjs/index.js").exists());

        manager.deleteBooks("b1");
        // Deletion removes the PDF and returns the status to not downloaded.
        PepTestBooks.await(() -> !pdf.exists());
        assertEquals(BookDownLoadManager.BOOK_STATUS_UN_DOWNLOAD, manager.getBookStatus(null, "b1"));
    }

    @Test
    public void aSecondTapWhileTheBookIsVerifiedStartsNoSecondDownload() throws Exception {
        BookDownLoadManager manager = BookDownLoadManager.getInstance();
        assertTrue(PepApp.login("u1"));
        // A one-element array lets the anonymous listener count calls.
        int[] shown = new int[1];
        BookDownLoadManager.OnBookLoadingListener loading = new BookDownLoadManager.OnBookLoadingListener() {
            public void onShow() {
                shown[0]++;
            }

            public void onDismiss() {
            }

            public void onNoPermission() {
            }
        };
        manager.downLoadBookSection("b1", null, true, loading);
        manager.downLoadBookSection("b1", null, true, loading);
        PepTestBooks.await(() -> manager.getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
        // onShow fires once for two back-to-back requests, so the second request started nothing
        // new.
        assertEquals(1, shown[0]);
    }

    @Test
    public void aChapterThatFailsToExtractIsNotReportedUnzipped() throws Exception {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("s1/page1.txt"));
            // Seeded random bytes barely compress, so the 4000-byte entry keeps the archive well
            // over 1000 bytes and the cut falls inside the entry's data.
            byte[] page = new byte[4000];
            new java.util.Random(1).nextBytes(page);
            out.write(page);
        }
        // The truncated archive is placed at resource/pub_cloud/30/b1/s1.zip, the chapter archive
        // path for book b1.
        File chapter = new File(PepApp.getRootPath() + "/resource/pub_cloud/30/b1/s1.zip");
        chapter.getParentFile().mkdirs();
        java.nio.file.Files.write(chapter.toPath(), java.util.Arrays.copyOf(zip.toByteArray(), 1000)); // cut off mid-download
        java.util.List<Integer> statuses = new java.util.ArrayList<>();
        BookDownLoadManager.getInstance().addOnDownloadListener("b1", (bookId, progress, speed, status) -> statuses.add(status), "test");

        // call() runs on the test thread, and idling the main looper then delivers the statuses
        // posted to the listener.
        new BookUnZipCallable("b1").call();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(statuses.contains(BookUnZipCallable.BOOK_DOWN_UNZIP_LOAD));
        // Extraction is reported as started but never as complete.
        assertFalse(statuses.contains(BookUnZipCallable.BOOK_DOWN_UNZIP_COMPLETE));
    }

    @Test
    public void refusesWithoutLoginOrOwnership() throws Exception {
        BookDownLoadManager manager = BookDownLoadManager.getInstance();
        manager.downLoadBook("b1", null);
        // Without a login, downLoadBook leaves no progress entry for the book.
        assertEquals(null, manager.getBookProgress("b1"));

        assertTrue(PepApp.login("u1"));
        boolean[] refused = new boolean[2];
        manager.downLoadBookSection("b2", null, new BookDownLoadManager.OnBookLoadingListener() {
            public void onShow() {
            }

            public void onDismiss() {
                refused[1] = true;
            }

            public void onNoPermission() {
                refused[0] = true;
            }
        });
        // The test waits for the dismissal, then checks that the refusal was reported as well.
        PepTestBooks.await(() -> refused[1]);
        assertTrue(refused[0]);
        assertEquals(BookDownLoadManager.BOOK_STATUS_UN_DOWNLOAD, manager.getBookStatus(null, "b2"));
    }

    @Test
    public void missingFileReportsAnErrorAndKeepsTheBookDownloading() throws Exception {
        // Removing the served PDF makes the download fail.
        new File(folder.getRoot(), "files/pub_cloud/53/b1/b1.pdf").delete();
        BookDownLoadManager manager = BookDownLoadManager.getInstance();
        int[] last = {0};
        manager.addOnDownloadListener("b1", (bookId, progress, speed, status) -> last[0] = status, "test");
        assertTrue(PepApp.login("u1"));
        manager.downLoadBook("b1", null);
        PepTestBooks.await(() -> last[0] == com.dorlavio.core.foxitpep.manager.downloadcallable.BookDownloadCallable.BOOK_DOWN_ERROR);
        // After the error the book keeps its downloading status rather than falling back.
        assertEquals(BookDownLoadManager.BOOK_STATUS_DOWNLOAD, manager.getBookStatus(null, "b1"));
        manager.removeBookDownload("b1");
        assertEquals(1, PepApp.getBookDataBase().getBookDao().getBook("u1", "b1").status);
    }

    @Test
    public void updatesABookTheServerRenewed() throws Exception {
        BookDownLoadManager manager = BookDownLoadManager.getInstance();
        assertTrue(PepApp.login("u1"));
        manager.downLoadBookSection("b1");
        PepTestBooks.await(() -> manager.getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
        assertFalse(PepApp.bookNeedUpdate("b1"));

        // Raising tb_version from 2 to 3 in the served catalogue is what the update check detects.
        // The replace matches only the unspaced "tb_version":2.
        books.write("textbook/b1.json", new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "textbook/b1.json").toPath()), "UTF-8")
                .replace("\"tb_version\":2", "\"tb_version\":3"));
        boolean[] checked = new boolean[1];
        manager.bookUpdateCheck(() -> checked[0] = true);
        PepTestBooks.await(() -> checked[0]);
        assertTrue(PepApp.bookNeedUpdate("b1"));

        manager.updateBook("b1", null);
        // The update is done when the need-update flag clears and the progress entry is gone; the
        // stored version is then 3.
        PepTestBooks.await(() -> !PepApp.bookNeedUpdate("b1") && manager.getBookProgress("b1") == null);
        assertEquals(3, PepApp.getBookDataBase().getBookDao().getBook("u1", "b1").tbVersion);
        assertEquals(BookDownLoadManager.BOOK_STATUS_SUCESS, manager.getBookStatus(null, "b1"));
    }

    @Test
    public void aBrokenToolArchiveIsNotMarkedInstalled() throws Exception {
        // The served tool archive is replaced with text that is not a zip.
        books.write("files/pub_cloud/20/mathjs.zip", "not a zip");
        assertTrue(PepApp.login("u1"));
        Book book = new Book();
        book.bookId = "b1";
        book.userId = "u1";
        book.exRely = "mathjs.zip";
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        // Clearing the marker keeps a value left from earlier from making the check below pass.
        MMKV.defaultMMKV().removeValueForKey("b1" + SubjectToolsManager.JS_VERSION);

        BookJsCallable js = new BookJsCallable("b1");
        js.call();
        // The name list empties once the callable has handled every archive it named.
        PepTestBooks.await(() -> js.jsNameLists.isEmpty());
        // unmarked, so the reader fetches the tool again next time
        assertFalse(MMKV.defaultMMKV().decodeBool("b1" + SubjectToolsManager.JS_VERSION, false));
    }

    @Test
    public void aMissingToolArchiveStillFinishes() throws Exception {
        // With the archive gone from the server, onFinish must still be called, or the wait below
        // never ends.
        new File(folder.getRoot(), "files/pub_cloud/20/mathjs.zip").delete();
        assertTrue(PepApp.login("u1"));
        BookJsCallable js = new BookJsCallable(java.util.Collections.singletonList("mathjs.zip"), null, true);
        boolean[] finished = new boolean[1];
        js.setJsDownloadProgressListener(new BookJsCallable.JsDownloadProgressListener() {
            public void onProgress(long finishedCount, long totalCount, float percent, String speedStr) {
            }

            public void onFinish() {
                finished[0] = true;
            }
        });
        js.call();
        PepTestBooks.await(() -> finished[0]);
    }
}
