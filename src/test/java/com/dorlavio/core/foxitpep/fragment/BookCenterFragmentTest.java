/*
 * Hosts BookCenterFragment in a Robolectric activity against the local PepTestBooks server. It
 * checks the action button each listed book shows, an activation through the adapter's dialog, the
 * detail screen a logged-out tap starts, and the list the grade filter asks for. setUp writes the
 * cascade metadata and two textbook descriptions before any fragment opens. open() then waits for
 * three books and lays the page out, and tearDown runs the host activity through to destroy before
 * stopping the server.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookDetailActivity;
import com.dorlavio.core.foxitpep.view.PopBookFilterTest;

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

/** The library page: the server's books with what each user may do with them, and the grade filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCenterFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        PopBookFilterTest.writeCascade(books);
        // b2 takes an activation code, b3 is a junior book nobody owns
        books.write("textbook/b2.json", "{\"textbook\":{\"id\":\"b2\",\"name\":\"语文一年级上册\",\"publisher\":\"1\",\"rkxd\":2,\"zxxkc\":\"11\"},"
                + "\"preview\":\"pub_cloud/10/b2/cover.jpg\",\"activationCodes\":[\"B2-2024\"]}");
        books.write("textbook/b3.json", "{\"textbook\":{\"id\":\"b3\",\"name\":\"数学七年级上册\",\"publisher\":\"1\",\"rkxd\":3,\"zxxkc\":\"12\"},"
                + "\"preview\":\"pub_cloud/10/b3/cover.jpg\"}");
    }

    @After
    public void tearDown() {
        // leaving lets the page unregister from the event bus
        host.pause().stop().destroy();
        books.server.stop();
    }

    BookCenterFragment open() throws Exception {
        // The controller is kept so tearDown can pause, stop and destroy this activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        BookCenterFragment fragment = new BookCenterFragment();
        // commitNow attaches the fragment at once, so its loading is under way before the wait
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PepTestBooks.await(() -> fragment.bookList.size() == 3);
        // Layout creates the rows that action() looks up with findViewByPosition.
        layOut(fragment.rootView);
        return fragment;
    }

    /**
     * Returns the action button of the row at the given position; the row must already be laid
     * out, or findViewByPosition returns null.
     */
    static Button action(BookCenterFragment fragment, int position) {
        return fragment.rvView.getLayoutManager().findViewByPosition(position).findViewById(R.id.btn_mybook_dimiss);
    }

    @Test
    public void listsTheLibraryWithEachBooksActionAndActivatesOne() throws Exception {
        assertTrue(PepApp.login("u1"));
        BookCenterFragment fragment = open();
        // Logged in as u1, the first row offers 下载 (download), the row at 1 (b2) asks for 激活
        // (activation), and the row at 2 offers only 查看详情 (details).
        assertEquals("下载", action(fragment, 0).getText().toString());
        assertEquals("激活", action(fragment, 1).getText().toString());
        assertEquals("查看详情", action(fragment, 2).getText().toString());

        action(fragment, 1).performClick();
        View dialog = fragment.bookCenterAdapter.activationDialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("B2-2024");
        dialog.findViewById(R.id.positiveButton).performClick();
        // Activation is done once the adapter's data for b2 reports show 1; the page is laid out
        // again so the row rebinds and its button becomes download.
        PepTestBooks.await(() -> fragment.bookList.get(1).detail.show == 1);
        layOut(fragment.rootView);
        assertEquals("下载", action(fragment, 1).getText().toString());
    }

    @Test
    public void aLoggedOutUserOnlySeesDetails() throws Exception {
        BookCenterFragment fragment = open();
        // Without a login, every row offers only the details action.
        assertEquals("查看详情", action(fragment, 0).getText().toString());
        assertEquals("查看详情", action(fragment, 1).getText().toString());
        action(fragment, 1).performClick();
        // Tapping the row at 1 starts BookDetailActivity for b2, with the book's id in the book_id
        // extra.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b2", started.getStringExtra("book_id"));
    }

    @Test
    public void theGradeFilterAsksForThatGradesBooks() throws Exception {
        assertTrue(PepApp.login("u1"));
        BookCenterFragment fragment = open();
        // The grade popup fills its list asynchronously, so the test waits for its adapter before
        // clicking.
        fragment.showLevelPop();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        PepTestBooks.await(() -> ((androidx.recyclerview.widget.RecyclerView) pop.findViewById(R.id.rv_level)).getAdapter() != null);
        PopBookFilterTest.click(pop.findViewById(R.id.rv_level), "初中");
        // Choosing 初中 reloads the page; only b3 is expected back, and the grade label shows the
        // choice.
        PepTestBooks.await(() -> fragment.bookList.size() == 1);
        assertEquals("b3", fragment.bookList.get(0).id);
        assertEquals("初中", fragment.tvGrade.getText().toString());
    }
}
