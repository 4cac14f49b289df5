package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodicalCenterFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        books.write("files/pub_cloud/100/periodical_list.json", "["
                + "{\"id\":\"p1\",\"name\":\"少年月刊\",\"perYear\":\"2023\",\"exBookS\":\"1\",\"exBookE\":\"20\",\"exPageS\":\"20\",\"sModifyTime\":\"2023-05-01 08:00:00\"},"
                + "{\"id\":\"p2\",\"name\":\"科学画报\",\"perYear\":\"2024\",\"exBookS\":\"1\",\"exBookE\":\"20\",\"exPageS\":\"20\",\"sModifyTime\":\"2024-03-01 08:00:00\"}]");
        books.write("files/pub_cloud/100/53/p1/p1.pdf", "%PDF-1.4 periodical\n%%EOF\n");
        books.zip("files/pub_cloud/100/21/p1/p1.zip", "p1/read.txt", "读");
        books.write("files/pub_cloud/100/p1/chapters.json", "[{\"id\":\"c1\",\"tbId\":\"p1\",\"name\":\"卷首\",\"indexS\":\"1\",\"indexE\":\"2\",\"level\":1}]");
        assertTrue(PepApp.login("u1"));
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /** Lays a view tree out at a phone's size, so its lists make their rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void listsTheYearsPeriodicalsDownloadsOneAndFiltersByYear() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PeriodicalCenterFragment fragment = new PeriodicalCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PepTestBooks.await(() -> fragment.periodicalList.size() == 2);
        // newest year first
        assertEquals("p2", fragment.periodicalList.get(0).id);
        layOut(fragment.rootView);
        RecyclerView list = fragment.rvPeriodicalCenter;
        View p1Row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("少年月刊", ((TextView) p1Row.findViewById(R.id.tv_name)).getText().toString());

        p1Row.findViewById(R.id.btn_mybook_dimiss).performClick();
        PepTestBooks.await(() -> {
            Book b = PepApp.getBookDataBase().getBookDao().getBook("u1", "p1");
            return b != null && b.status == 2;
        });

        fragment.showPop();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(pop);
        RecyclerView years = pop.findViewById(R.id.rv_publish);
        // 全部, 2024, 2023
        assertEquals(3, years.getAdapter().getItemCount());
        years.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(1, fragment.periodicalList.size());
        assertEquals("p1", fragment.periodicalList.get(0).id);
    }
}
