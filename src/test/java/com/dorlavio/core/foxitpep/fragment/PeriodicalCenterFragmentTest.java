/*
 * Tests the periodical center against a periodical_list.json served by the fake host, and holds
 * two static helpers that the other fragment tests import. The test adds PeriodicalCenterFragment
 * to a resumed activity, waits for both entries, and checks their order and a row's name. It then
 * stores p1 as a book and clicks that row's button to see the download manager refuse it with a
 * toast. Last, it opens the year popup and picks a year to filter the list. Retrofit callbacks are
 * moved to the main thread so answers arrive where Robolectric's looper runs them.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config.NetConfig;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.manager.PeriodicalDownLoadManager;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * answersOnMainThread and layOut are static so other tests can import them without creating this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodicalCenterFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // the list of periodicals on the file host: p1 (2023) and p2 (2024)
        books.write("files/pub_cloud/100/periodical_list.json", "["
                + "{\"id\":\"p1\",\"name\":\"少年月刊\",\"perYear\":\"2023\",\"exBookS\":\"1\",\"exBookE\":\"20\",\"exPageS\":\"20\",\"sModifyTime\":\"2023-05-01 08:00:00\"},"
                + "{\"id\":\"p2\",\"name\":\"科学画报\",\"perYear\":\"2024\",\"exBookS\":\"1\",\"exBookE\":\"20\",\"exPageS\":\"20\",\"sModifyTime\":\"2024-03-01 08:00:00\"}]");
        assertTrue(PepApp.login("u1"));
        // Runs after login and after the list file is written, and before any fragment is added,
        // so the fragment's first call uses the rebuilt Retrofit.
        answersOnMainThread();
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /** On Android, Retrofit hands its answers to the main thread: so do the tests. */
    public static void answersOnMainThread() {
        // newBuilder copies the existing Retrofit settings and only swaps in a callback executor
        // that posts to a main-looper Handler; the static field is replaced, so every test that
        // calls this rebuilds it again.
        NetConfig.retrofit = NetConfig.retrofit.newBuilder().callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    /** Lays a view tree out at a phone's size, so its lists make their rows. */
    public static void layOut(View view) {
        // Width is EXACTLY 1080 and height AT_MOST 1920, so lists fill the full width but may end
        // shorter than the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // layout uses the size measured on the line above, so measure must come first.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void listsTheYearsPeriodicalsKeepsAStoredOneAndFiltersByYear() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PeriodicalCenterFragment fragment = new PeriodicalCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list comes through an asynchronous call, so await polls until both entries are in.
        PepTestBooks.await(() -> fragment.periodicalList.size() == 2);
        // newest year first
        assertEquals("p2", fragment.periodicalList.get(0).id);
        layOut(fragment.rootView);
        RecyclerView list = fragment.rvPeriodicalCenter;
        // Position 1 is p1 because p2, the 2024 entry, sorts first.
        View p1Row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("少年月刊", ((TextView) p1Row.findViewById(R.id.tv_name)).getText().toString());

        // the row hands the periodical to the download manager, which keeps a stored one as it is
        // (the manager's own test downloads p1: the downloader's queue runs once a process here)
        Book stored = new Book();
        // A p1 row for u1, marked as a periodical and with status 2, is stored before the click so
        // the manager finds p1 already present.
        stored.bookId = "p1";
        stored.userId = "u1";
        stored.isPeriodical = true;
        stored.status = 2;
        PepApp.getBookDataBase().getBookDao().insertBook(stored);
        p1Row.findViewById(R.id.btn_mybook_dimiss).performClick();
        // The refusal shows only as a toast, so the test waits for the latest toast to carry that
        // text.
        PepTestBooks.await(() -> "当前教材已存在,请删除后从新下载".equals(ShadowToast.getTextOfLatestToast()));
        // No progress entry for p1 shows that no download was started for it.
        assertNull(PeriodicalDownLoadManager.getInstance().getPeriodicalProgress("p1"));

        fragment.showPop();
        // showPop opens a PopupWindow; the application's shadow keeps the latest one, which is how
        // the test reaches its content.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content needs its own layout pass before its year list makes rows.
        layOut(pop);
        RecyclerView years = pop.findViewById(R.id.rv_publish);
        // 全部, 2024, 2023
        assertEquals(3, years.getAdapter().getItemCount());
        // With 全部, 2024, 2023 in that order, position 2 is 2023, so only p1, from 2023, stays in
        // the list.
        years.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(1, fragment.periodicalList.size());
        assertEquals("p1", fragment.periodicalList.get(0).id);
    }
}
