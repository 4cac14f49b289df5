/*
 * Opens BookCenterActivity through its static start method from a plain caller activity.
 * Robolectric only records the intent, so the test builds the activity from that intent itself. It
 * then reads the BookFragment shelf from the layout. A logged-out user is held on the library
 * page, index 1. A logged-in user with b1 downloaded opens on My Books, index 0, where tapping the
 * cover starts the reader with the book id.
 */
package com.dorlavio.core.foxitpep.activity;

import android.app.Application;
import android.content.Intent;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.BookFragment;
import com.dorlavio.core.foxitpep.fragment.MyBookFragment;
import com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book centre as BookCenterActivity.start opens it: the shelf's two pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCenterActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    /**
     * start() sets this field, and tearDown relies on it, so every test must call start().
     */
    ActivityController<BookCenterActivity> centre;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // This is called in setUp so that it is in place before the first screen is built.
        PeriodicalCenterFragmentTest.answersOnMainThread();
    }

    @After
    public void tearDown() {
        // leaving lets the pages unregister from the event bus
        centre.pause().stop().destroy();
        // The server is stopped after the activity has gone, so the pages stop talking to it
        // first.
        books.server.stop();
    }

    BookFragment start() {
        // started from a screen of the module, as MyNoteFragment starts it
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BookCenterActivity.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        centre = Robolectric.buildActivity(BookCenterActivity.class, started).setup();
        BookCenterActivity activity = centre.get();
        // The shelf is the fragment declared under R.id.fragment_book in the activity's layout.
        return (BookFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_book);
    }

    @Test
    public void aLoggedOutUserStaysOnTheLibrary() throws Exception {
        BookFragment shelf = start();
        assertEquals(1, shelf.viewPagerBook.getCurrentItem());
        // A logged-out user's attempt to move to page 0 is undone, and the pager stays on 1.
        shelf.viewPagerBook.setCurrentItem(0);
        assertEquals(1, shelf.viewPagerBook.getCurrentItem());
    }

    @Test
    public void myBooksListsADownloadedBookAndOpensIt() throws Exception {
        assertTrue(PepApp.login("u1"));
        // b1 is downloaded before the centre opens, so My Books has something to list.
        BookDownLoadManager.getInstance().downLoadBookSection("b1");
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS);
        BookFragment shelf = start();
        assertEquals(0, shelf.viewPagerBook.getCurrentItem());
        MyBookFragment myBooks = shelf.myBookFragment;
        // The list fills in the background, so the test polls until the one book is present.
        PepTestBooks.await(() -> myBooks.bookList.size() == 1);
        // A RecyclerView has no item views until it is measured and laid out, so
        // findViewByPosition would otherwise find nothing.
        layOut(myBooks.rootView);
        myBooks.rvView.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_book).performClick();
        // The reader is started from the application rather than the caller, so its intent is read
        // from the application's shadow.
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // startsWith accepts any class whose name begins with PEPBookReadActivity's name.
        assertTrue(reader.getComponent().getClassName().startsWith(PEPBookReadActivity.class.getName()));
        assertEquals("b1", reader.getStringExtra("bookId"));
    }
}
