/*
 * Drives the notes page in a bare Robolectric FragmentActivity against the fake book host that
 * PepTestBooks starts in a temporary folder. Each test first downloads book b1 through
 * BookDownLoadManager and waits for its success status, then seeds Resource rows in the book
 * database. It then adds MyNoteFragment with commitNow and lays its root view out so the
 * RecyclerView makes rows. The first test clicks a book cover and checks the arguments of the
 * dialog it opens. The second posts a message to the manager's handler, then rebinds the same row
 * holder to another book to check that the row's areas show again.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.adapter.MyNoteAdapter;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.model.MessageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My notes: the downloaded books, each opening its notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyNoteFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Fake host and app wiring rooted in the rule's folder, built again in setUp so every test
     * gets its own server and files.
     */
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        // login returns a boolean, and asserting it stops the test at once if u1 could not be
        // logged in, since every row inserted below carries userId u1.
        assertTrue(PepApp.login("u1"));
    }

    @After
    public void tearDown() {
        // Stops the server PepTestBooks started; @After runs even when the test fails, so the next
        // test can start its own host.
        books.server.stop();
    }

    @Test
    public void aBookOpensItsNotes() throws Exception {
        BookDownLoadManager.getInstance().downLoadBookSection("b1");
        // The download runs asynchronously, so await polls getBookStatus until b1 reports
        // BOOK_STATUS_SUCESS and b1 is stored before the fragment reads its list.
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
        // a note written in b1
        Resource note = new Resource();
        note.resourceId = "-1";
        note.userId = "u1";
        note.bookId = "b1";
        note.sectionId = "s1";
        note.resourceName = "第一单元笔记";
        note.fileFormat = ".note";
        note.filePath = PepApp.getUploadPath() + "n1.note";
        PepApp.getBookDataBase().getResourceDao().insertResource(note);
        // The database keeps filePath relative to getAppFilePath(), so the bytes must be written
        // at that prefix plus filePath; mkdirs creates the upload directory, which a fresh
        // temporary root lacks.
        File noteFile = new File(PepApp.getAppFilePath() + note.filePath);
        noteFile.getParentFile().mkdirs();
        Files.write(noteFile.toPath(), "笔记".getBytes(StandardCharsets.UTF_8));
        // setup() takes the activity to resumed, so the fragment added below goes through its
        // whole start-up at once; the controller is kept to take the activity down at the end.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        MyNoteFragment notes = new MyNoteFragment();
        // commitNow attaches the fragment synchronously, so bookList is already filled when the
        // next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        assertEquals("b1", notes.bookList.get(0).bookId);
        // Without a measure and layout pass the RecyclerView makes no child views, and
        // findViewByPosition(0) would return null.
        layOut(notes.rootView);
        notes.rvView.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_book).performClick();
        // The click's dialog transaction may still be pending; executing it makes the dialog
        // findable by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment opened = activity.getSupportFragmentManager().findFragmentByTag("NodeListDialogFragment");
        // The dialog learns which book and which caller opened it only through its arguments:
        // bookId b1 and type MyNoteFragment.
        assertEquals("b1", opened.getArguments().getString("bookId"));
        assertEquals("MyNoteFragment", opened.getArguments().getString("type"));
        // leaving lets the page unregister from the event bus
        host.pause().stop().destroy();
    }

    @Test
    public void aRowReusedAfterAFinishedDownloadShowsItsAreasForABookNotDownloaded() throws Exception {
        BookDownLoadManager.getInstance().downLoadBookSection("b1");
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
        // b2 is written straight into the database with no download, so it is a listed book that
        // has not been downloaded.
        Book b2 = new Book();
        b2.bookId = "b2";
        b2.userId = "u1";
        PepApp.getBookDataBase().getBookDao().insertBook(b2);
        // Gives each book a note with its own resourceId, nb1 and nb2, and its own file path under
        // the upload path.
        for (String bookId : new String[]{"b1", "b2"}) {
            Resource note = new Resource();
            note.resourceId = "n" + bookId;
            note.userId = "u1";
            note.bookId = bookId;
            note.sectionId = "s1";
            note.resourceName = "笔记";
            note.fileFormat = ".note";
            note.filePath = PepApp.getUploadPath() + bookId + ".note";
            PepApp.getBookDataBase().getResourceDao().insertResource(note);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyNoteFragment notes = new MyNoteFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        layOut(notes.rootView);
        // The test does not fix the list order, so it finds b1's position: 0 if bookList starts
        // with b1, else 1; 1 - b1At is then b2's position.
        int b1At = "b1".equals(notes.bookList.get(0).bookId) ? 0 : 1;
        // Keeps the holder itself rather than a position, so the same view object can be checked
        // again after it is rebound.
        MyNoteAdapter.BookViewHolder row = (MyNoteAdapter.BookViewHolder) notes.rvView.findViewHolderForAdapterPosition(b1At);
        // b1's download reports its end: the row hides its areas
        BookDownLoadManager.getInstance().handler.obtainMessage(301, new MessageData("b1", 100, "")).sendToTarget();
        // sendToTarget only queues the message; idle() runs the main looper so the handler
        // delivers it before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.buttonLayout.getVisibility());
        // the row scrolls away and is bound again for b2
        notes.myNoteAdapter.onBindViewHolder(row, 1 - b1At);
        // Binding must reset what the earlier message changed, or a recycled row would keep b1's
        // hidden areas for a book that still needs downloading.
        assertEquals(View.VISIBLE, row.buttonLayout.getVisibility());
        assertEquals(View.VISIBLE, row.startLayout.getVisibility());
    }
}
