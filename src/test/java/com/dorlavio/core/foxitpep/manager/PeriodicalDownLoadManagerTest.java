/*
 * Checks that a periodical download, started from a periodical model while user u1 is logged in,
 * fetches the PDF and the resource zip from the test server, unpacks the zip, records the book as
 * a periodical and stores its chapter list as sections. PepTestBooks supplies the served files
 * under a temporary root and a server, which tearDown stops after each test.
 */
package com.dorlavio.core.foxitpep.manager;

import android.app.Application;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodicalDownLoadManagerTest {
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
    public void downloadsAPeriodicalWithItsResources() throws Exception {
        // The server gets three files: the PDF under 53, a zip holding p1/read.txt under 21, and
        // the chapter list, whose one entry becomes the section checked at the end.
        books.write("files/pub_cloud/100/53/p1/p1.pdf", "%PDF-1.4 periodical\n%%EOF\n");
        books.zip("files/pub_cloud/100/21/p1/p1.zip", "p1/read.txt", "读");
        books.write("files/pub_cloud/100/p1/chapters.json", "[{\"id\":\"c1\",\"tbId\":\"p1\",\"name\":\"卷首\",\"indexS\":\"1\",\"indexE\":\"2\",\"level\":1}]");
        CenterPeriodicalModel model = new CenterPeriodicalModel();
        model.id = "p1";
        model.name = "少年月刊";
        model.exBookS = "1";
        model.exBookE = "20";
        model.exPageS = "20";
        // Both sizes are read from the files just written, so the model states the lengths the
        // server will actually send.
        model.bookSize = new File(folder.getRoot(), "files/pub_cloud/100/53/p1/p1.pdf").length();
        model.resZipSize = new File(folder.getRoot(), "files/pub_cloud/100/21/p1/p1.zip").length();
        assertTrue(PepApp.login("u1"));

        PeriodicalDownLoadManager.getInstance().downLoadPeriodical(model, false);
        // The test waits until the book row reaches status 2 and the zip's text file has been
        // unpacked under resource/pub_cloud/21/p1 before checking anything.
        PepTestBooks.await(() -> {
            Book b = PepApp.getBookDataBase().getBookDao().getBook("u1", "p1");
            return b != null && b.status == 2 && new File(PepApp.getRootPath() + "/resource/pub_cloud/21/p1/p1/read.txt").exists();
        });
        assertTrue(PepApp.getBookDataBase().getBookDao().getBook("u1", "p1").isPeriodical);
        assertTrue(new File(PepApp.getRootPath() + "/resource/pub_cloud/53/p1.pdf").exists());
        assertEquals("卷首", PepApp.getBookDataBase().getSectionDao().getSections("p1").get(0).name);
    }
}
