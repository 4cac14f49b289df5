/*
 * Checks deleting a downloaded periodical in edit mode, starting from the outer PeriodicalFragment
 * and its myPeriodicalFragment page. A stored p1 Book and a PDF file are set up first, and an
 * AppCompat theme is set on the activity before setup inflates anything. The right-hand button
 * turns on edit mode, after which the row's button reads as a delete and opens a confirm dialog
 * found by tag. Confirming removes the database row, the in-memory entry and the PDF; the file's
 * removal is awaited. Selecting the second tab then checks the right-hand button's new label.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The periodicals' two pages: a downloaded periodical on my page, deleted in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodicalFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        assertTrue(PepApp.login("u1"));
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    @Test
    public void aDownloadedPeriodicalIsDeletedInEditMode() throws Exception {
        // p1 on the shelf, as its download leaves it
        Book stored = new Book();
        stored.bookId = "p1";
        stored.userId = "u1";
        stored.name = "少年月刊";
        stored.isPeriodical = true;
        // The same fields a finished download would store for p1: owner u1, the periodical flag,
        // status 2, a name and a cover path.
        stored.status = 2;
        stored.coverImage = "/pub_cloud/100/10/p1/1001.JPG";
        PepApp.getBookDataBase().getBookDao().insertBook(stored);
        // The PDF is placed where deleting p1 is expected to remove it; the last check on the
        // shelf is that this file no longer exists.
        File pdf = new File(PepApp.getRootPath() + "/resource/pub_cloud/53/p1.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 periodical\n%%EOF\n".getBytes(StandardCharsets.UTF_8));

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be on the activity before setup() inflates views, so the controller is
        // built first and set up only afterwards.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        PeriodicalFragment periodicals = new PeriodicalFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, periodicals).commitNow();
        MyPeriodicalFragment mine = periodicals.myPeriodicalFragment;
        // The shelf loads asynchronously, so the test waits both for the adapter to exist and for
        // the one stored book to be listed.
        PepTestBooks.await(() -> mine.myPeriodicalAdapter != null && mine.bookList.size() == 1);

        // tvRightBtn toggles edit mode; its label turning to 取消 shows that edit mode is on.
        periodicals.tvRightBtn.performClick();
        assertEquals("取消", periodicals.tvRightBtn.getText().toString());
        // Lays the page out so the list makes its first row before the button inside it is looked
        // up.
        layOut(mine.rootView);
        TextView delete = mine.rvView.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_mybook_dimiss);
        // In edit mode the same row button is labelled 删除.
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // The confirm dialog may come on a later pass, so the test waits until its tag resolves
        // before reading its view.
        PepTestBooks.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentPeriodical") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentPeriodical").getView();
        // confirmed through DeletePeriodicalDialogListener
        dialog.findViewById(R.id.tv_confirm_common).performClick();

        // getBook returns null once the row for u1 and p1 is gone, and the page's list empties at
        // the same time.
        assertNull(PepApp.getBookDataBase().getBookDao().getBook("u1", "p1"));
        assertTrue(mine.bookList.isEmpty());
        // The file is removed later than the row, so its absence is polled.
        PepTestBooks.await(() -> !pdf.exists());

        // Moving to the second tab changes the right-hand button to 筛选, the label that page uses.
        periodicals.tabLayoutBook.getTabAt(1).select();
        assertEquals("筛选", periodicals.tvRightBtn.getText().toString());
        // leaving lets the pages unregister from the event bus
        controller.pause().stop().destroy();
    }
}
