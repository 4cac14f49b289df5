/*
 * Runs HostsConfig and StaticCascadeConfig against the local PepTestBooks server under
 * Robolectric. The first test clears the cached device table, both in memory and in MMKV, so that
 * host lookups must fetch it. It then checks the resolved URLs before and after login, and the
 * fallback for unknown ids. The second test drops the cached cascade metadata, fetches it and a
 * book's sections, and checks the parsed results. The server is stopped after each test.
 */
package com.dorlavio.core.foxitpep.config;

import android.app.Activity;
import android.app.Application;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.StaticCascadeModel;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTest {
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
    public void fileHostsComeFromTheDeviceTable() throws Exception {
        // Both caches are emptied so the first lookup has to go to the server; a table left in
        // either would skip the fetch this test is about.
        HostsConfig.data.clear();
        MMKV.defaultMMKV().remove("DEVICE_DEF");
        // Expected URL: the test server's loopback host and port, then /files, then the requested
        // path.
        String files = "http://127.0.0.1:" + books.server.port() + "/files/pub_cloud/53/b1/b1.pdf";
        // not logged in: the default device table is fetched first
        assertEquals(files, HostsConfig.getHostThread(HostsConfig.HOST_BOOK, "/pub_cloud/53/b1/b1.pdf"));
        assertTrue(PepApp.login("u1"));
        // After login the user host resolves to the same files address as the book host, and the
        // download variant gives the same URL from a path without a leading slash.
        assertEquals(files, HostsConfig.getHostThreadDownload(HostsConfig.HOST_USER, "pub_cloud/53/b1/b1.pdf"));
        assertEquals("http://127.0.0.1:" + books.server.port() + "/upload", HostsConfig.getUrlSignature("x.png"));
        // an id the table lacks: fetched again once, then the bare id
        assertEquals("10009", HostsConfig.getHostThread("10009", "b1.pdf"));
        assertEquals("10009", HostsConfig.getHostThreadDownload("10009", "b1.pdf"));
        // the same through the listener: it is called, with the bare id
        String[] url = new String[1];
        // The listener form answers asynchronously, so its result is written into a one-element
        // array and polled.
        HostsConfig.getHost("10009", "b1.pdf", u -> url[0] = u);
        PepTestBooks.await(() -> url[0] != null);
        assertEquals("10009", url[0]);
    }

    @Test
    public void filterMetadataAndSections() throws Exception {
        // Cascade fixture with four static entries and one cascade under key 1007-1009, whose only
        // subject is 语文.
        books.write("static_cascade.json", "{\"data\":{\"static_metadata\":{"
                + "\"1007\":{\"id\":1007,\"name\":\"学段\",\"code_key\":\"rkxd\",\"pid\":0,\"acronym\":\"xd\",\"content\":{\"2\":\"小学\",\"3\":\"初中\"}},"
                + "\"1008\":{\"id\":1008,\"name\":\"年级\",\"code_key\":\"nj\",\"pid\":0,\"acronym\":\"nj\",\"content\":{\"1\":\"一年级\"}},"
                + "\"1009\":{\"id\":1009,\"name\":\"学科\",\"code_key\":\"zxxkc\",\"pid\":0,\"acronym\":\"xk\",\"content\":{\"11\":\"语文\"}},"
                + "\"1012\":{\"id\":1012,\"name\":\"出版社\",\"code_key\":\"cbs\",\"pid\":0,\"acronym\":\"cbs\",\"content\":{\"1\":\"人教\"}}},"
                + "\"cascade_metadata\":{\"1007-1009\":{\"2\":{\"name\":\"小学\",\"cascadeContent\":{\"11\":{\"name\":\"语文\"}}}}}}}");
        // The stored and the in-memory model are both dropped so getStaticMetadataBean must read
        // the file just written.
        MMKV.defaultMMKV().remove("STATIC_CASCADE");
        StaticCascadeConfig.staticCascadeModel = null;
        assertTrue(PepApp.login("u1"));
        StaticCascadeModel[] got = new StaticCascadeModel[1];
        StaticCascadeConfig.getStaticMetadataBean(model -> got[0] = model);
        PepTestBooks.await(() -> got[0] != null);
        // Only entry 1007 has two content values, so the phase field is the one parsed from it.
        assertEquals(2, got[0].static_metadata.phase.content.size());
        assertEquals("语文", got[0].cascade_metadata.primary.content.get(0).name);

        // Sections are read only after the section download for b1 reports success.
        BookDownLoadManager.getInstance().downLoadBookSection("b1");
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<Section>> sections = new java.util.ArrayList<>();
        StaticCascadeConfig.getSections(activity, "b1", new StaticCascadeConfig.OnSectionDataListener() {
            public void onSucess(List<Section> sectionList) {
                sections.add(sectionList);
            }

            public void onError() {
            }
        });
        PepTestBooks.await(() -> sections.size() > 0);
        Section s1 = sections.get(0).get(0);
        assertEquals(2, s1.status);
        // zipSize must equal the length of the zip the server holds for section s1, so the
        // expected value is taken from that file rather than a constant.
        assertEquals(new java.io.File(folder.getRoot(), "files/pub_cloud/30/b1/s1.zip").length(), s1.zipSize);
    }
}
