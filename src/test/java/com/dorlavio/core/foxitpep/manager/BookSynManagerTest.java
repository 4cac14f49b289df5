/*
 * Tests note syncing and user file upload against the local server. In the sync test, a local note
 * row with resourceId "-1" and a note record held only by the server take part. After synBook, the
 * server must hold both notes and the uploaded bytes, the device must hold the downloaded file,
 * and the database must list two notes with none left to upload. The upload test shows
 * FileUploadUtil refusing before login and writing the file after.
 */
package com.dorlavio.core.foxitpep.manager;

import android.app.Application;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookSynManagerTest {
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
    public void syncsNotesBothWays() throws Exception {
        assertTrue(PepApp.login("u1"));
        String dir = PepApp.getUploadPath();
        // a note written here and not uploaded yet
        Resource local = new Resource();
        local.resourceId = "-1";
        local.userId = "u1";
        local.bookId = "b1";
        local.fileFormat = ".note";
        // filePath is relative: the device file is getAppFilePath() plus it, and on the server it
        // sits under "files/" plus the same path.
        local.filePath = dir + "n1.note";
        local.sModifyTime = "2024-03-01 08:00:00";
        PepApp.getBookDataBase().getResourceDao().insertResource(local);
        File localFile = new File(PepApp.getAppFilePath() + local.filePath);
        localFile.getParentFile().mkdirs();
        Files.write(localFile.toPath(), "本地笔记".getBytes(StandardCharsets.UTF_8));
        // a note written on another device
        books.write("files/" + dir + "n2.note", "另一台设备的笔记");
        // The record's file_path names the file served just above, so the download has something
        // to fetch.
        books.server.resources("u1").add(JsonParser.parseString("{\"id\":\"n2\",\"tb_id\":\"b1\",\"user_id\":\"u1\",\"pvt_biz_type\":\"1\","
                + "\"file_format\":\".note\",\"file_path\":\"" + dir + "n2.note\",\"s_modify_time\":\"2024-03-02 08:00:00\"}").getAsJsonObject());

        // done[0] marks overall success and done[1] marks failure; the sync must set the first and
        // never the second.
        boolean[] done = new boolean[2];
        BookSynManager.getInstance().addOnBookSynListeners("b1", new BookSynManager.OnBookSynListener() {
            public void onAllSucess() {
                done[0] = true;
            }

            public void onCurrentSucess(int type) {
            }

            public void onFailed() {
                done[1] = true;
            }
        });
        BookSynManager.getInstance().synBook("b1");
        PepTestBooks.await(() -> done[0] && new File(PepApp.getAppFilePath() + dir + "n2.note").exists());
        assertTrue(!done[1]);

        List<JsonObject> onServer = books.server.resources("u1");
        // Two records: the one from the other device and the one uploaded from here.
        assertEquals(2, onServer.size());
        assertEquals("本地笔记", new String(Files.readAllBytes(new File(folder.getRoot(), "files/" + dir + "n1.note").toPath()), StandardCharsets.UTF_8));
        List<Resource> notes = PepApp.getBookDataBase().getResourceDao().getMyNoteResourceList("u1", "b1");
        assertEquals(2, notes.size());
        // No note is left waiting for upload once the sync succeeds.
        assertEquals(0, PepApp.getBookDataBase().getResourceDao().getMyNoteResourceNoUploadList("u1", "b1").size());
    }

    @Test
    public void uploadsAUserFileOnlyWhenLoggedIn() throws Exception {
        File audio = folder.newFile("a1.wav");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // Before login the upload returns false.
        assertTrue(!com.dorlavio.core.foxitpep.util.FileUploadUtil.uploadFile(audio, "x/a1.wav"));
        assertTrue(PepApp.login("u1"));
        String remote = PepApp.getUploadPath() + "a1.wav";
        assertTrue(com.dorlavio.core.foxitpep.util.FileUploadUtil.uploadFile(audio, remote));
        // The three bytes land at "files/" plus the remote path on the server.
        assertEquals(3, new File(folder.getRoot(), "files/" + remote).length());
    }
}
