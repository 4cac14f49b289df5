/*
 * Drives MyBookAdapter inside a real RecyclerView under Robolectric. It checks that a shelf row's
 * continue and update icons follow each book's status and renew flag, and that a tap reports the
 * row's current position after the list shrinks. Each test builds Book objects for user u1 and
 * hands the list to a new adapter. It then reads views from the first laid-out row. The local
 * server started by PepTestBooks serves the download and is stopped after each test.
 */
package com.dorlavio.core.foxitpep.adapter;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.view.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A row of my books: its download and update buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyBookAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        // The books below all carry userId u1, so the session is opened for that user first; the
        // assert ends the test early if login fails.
        assertTrue(PepApp.login("u1"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /**
     * Mounts the adapter in a fresh two-column grid that becomes the activity's whole content,
     * lays it out so rows are created and bound, and returns the view at adapter position 0, or
     * null if none was laid out. Each call replaces the earlier list, so a second call in one test
     * reads a newly bound row.
     */
    View row(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layOut(list);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void aBookRowOffersContinueUntilDownloadedThenUpdateWhenRenewed() throws Exception {
        Book book = new Book();
        book.bookId = "b1";
        book.userId = "u1";
        book.name = "数学一年级上册";
        // With status 1 and renew unset, the first row must show the continue icon and hide the
        // update icon.
        book.status = 1;
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        List<Book> shelf = new ArrayList<>();
        shelf.add(book);
        View row = row(new MyBookAdapter(shelf, activity, null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_book_continue).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_book_update).getVisibility());

        // Status 2 together with renew flips both icons. The changed book is inserted again before
        // a new adapter is built on the same shelf list.
        book.status = 2;
        book.renew = true;
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        row = row(new MyBookAdapter(shelf, activity, null));
        assertEquals(View.GONE, row.findViewById(R.id.iv_book_continue).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_book_update).getVisibility());
        // the update fetches the book again, and its row shows the progress meanwhile
        row.findViewById(R.id.iv_book_update).performClick();
        // The update counts as finished once the manager no longer tracks progress for b1 and the
        // PDF exists under the app root at resource/pub_cloud/53/b1.pdf.
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookProgress("b1") == null
                && new File(PepApp.getRootPath() + "/resource/pub_cloud/53/b1.pdf").exists());
    }

    @Test
    public void aTapAfterAnEarlierBookIsDeletedOpensTheTappedBook() throws Exception {
        List<Book> shelf = new ArrayList<>();
        // Both books get status 2 so both rows are the same kind; only their ids and names differ.
        for (String id : new String[]{"b1", "b2"}) {
            Book book = new Book();
            book.bookId = id;
            book.userId = "u1";
            book.name = id;
            book.status = 2;
            shelf.add(book);
        }
        MyBookAdapter adapter = new MyBookAdapter(shelf, activity, null);
        List<Integer> opened = new ArrayList<>();
        // Only onClick matters here: it records the position the adapter reports, which is used
        // below as an index into the shrunken shelf.
        adapter.listener = new MyBookAdapter.OnBookActionListener() {
            public void onClick(int position) { opened.add(position); }
            public void showNoData() { }
            public void onAddBookClick() { }
            public void onUpdateFinish() { }
        };
        // The returned row's parent is the RecyclerView that row() created, so the same list can
        // be laid out again after the delete.
        RecyclerView list = (RecyclerView) row(adapter).getParent();
        // the first book deleted; the second book's row moves up without being bound again
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        layOut(list);
        // The confirm removes b1 from the same list object the adapter was given, leaving one
        // entry.
        assertEquals(1, shelf.size());
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_book).performClick();
        // The recorded position must be 0 after the deletion; a stale 1 from the row's earlier
        // binding would throw IndexOutOfBoundsException on the one-element shelf.
        assertEquals("b2", shelf.get(opened.get(0)).bookId);
    }
}
