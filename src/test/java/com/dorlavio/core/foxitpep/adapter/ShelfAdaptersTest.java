package com.dorlavio.core.foxitpep.adapter;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;
import com.dorlavio.core.foxitpep.model.CenterPeriodicalModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shelf's rows: a book's download and update buttons, a periodical deleted from the shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShelfAdaptersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        assertTrue(PepApp.login("u1"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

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
        book.status = 1;
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        List<Book> shelf = new ArrayList<>();
        shelf.add(book);
        View row = row(new MyBookAdapter(shelf, activity, null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_book_continue).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_book_update).getVisibility());

        book.status = 2;
        book.renew = true;
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        row = row(new MyBookAdapter(shelf, activity, null));
        assertEquals(View.GONE, row.findViewById(R.id.iv_book_continue).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_book_update).getVisibility());
        // the update fetches the book again, and its row shows the progress meanwhile
        row.findViewById(R.id.iv_book_update).performClick();
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookProgress("b1") == null
                && new File(PepApp.getRootPath() + "/resource/pub_cloud/53/b1.pdf").exists());
    }

    @Test
    public void aPeriodicalIsDeletedFromTheShelf() throws Exception {
        books.write("files/pub_cloud/100/53/p1/p1.pdf", "%PDF-1.4 periodical\n%%EOF\n");
        books.zip("files/pub_cloud/100/21/p1/p1.zip", "p1/read.txt", "读");
        books.write("files/pub_cloud/100/p1/chapters.json", "[{\"id\":\"c1\",\"tbId\":\"p1\",\"name\":\"卷首\",\"indexS\":\"1\",\"indexE\":\"2\",\"level\":1}]");
        CenterPeriodicalModel model = new CenterPeriodicalModel();
        model.id = "p1";
        model.name = "少年月刊";
        model.exBookS = "1";
        model.exBookE = "20";
        model.exPageS = "20";
        PeriodicalDownLoadManager.getInstance().downLoadPeriodical(model, false);
        File pdf = new File(PepApp.getRootPath() + "/resource/pub_cloud/53/p1.pdf");
        PepTestBooks.await(() -> {
            Book b = PepApp.getBookDataBase().getBookDao().getBook("u1", "p1");
            return b != null && b.status == 2 && pdf.exists();
        });

        List<Book> shelf = new ArrayList<>();
        shelf.add(PepApp.getBookDataBase().getBookDao().getBook("u1", "p1"));
        MyPeriodicalAdapter adapter = new MyPeriodicalAdapter(shelf, activity);
        adapter.deleteMode = true;
        View row = row(adapter);
        TextView delete = row.findViewById(R.id.btn_mybook_dimiss);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        PepTestBooks.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentPeriodical") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentPeriodical").getView();
        dialog.findViewById(R.id.tv_confirm_common).performClick();

        assertNull(PepApp.getBookDataBase().getBookDao().getBook("u1", "p1"));
        assertTrue(shelf.isEmpty());
        PepTestBooks.await(() -> !pdf.exists());
        assertFalse(new File(PepApp.getRootPath() + "/resource/pub_cloud/21/p1/p1/read.txt").exists());
    }
}
