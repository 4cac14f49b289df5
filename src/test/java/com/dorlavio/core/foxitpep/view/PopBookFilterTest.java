/*
 * Checks the library's grade and subject filter popups against a cascade file served by the test
 * server. setUp writes that file, clears any cascade cached in MMKV and in the static config
 * field, and logs in before building the activity that hosts the popups. Each test builds a popup,
 * waits for its adapter to be filled, clicks rows by their label and records every call of the
 * filter listener in picked. The cascade holds three grades, 2, 3 and 4; only grade 2 offers
 * subject 11 as well as 12.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest;
import com.dorlavio.core.foxitpep.config.StaticCascadeConfig;
import com.dorlavio.core.foxitpep.model.ContentBean;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The grade and subject filters of the library: a grade that lacks the chosen subject drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopBookFilterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    Activity activity;
    /**
     * One entry per listener call, in order: {type, bean.id, isSelect}.
     */
    final List<Object[]> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        writeCascade(books);
        assertTrue(PepApp.login("u1"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /** Grades 小学 and 初中 (the cascade also holds 高中); 小学 offers 语文 and 数学, the others 数学 alone; one publisher. */
    public static void writeCascade(PepTestBooks books) throws Exception {
        books.write("static_cascade.json", "{\"data\":{\"static_metadata\":{"
                + "\"1007\":{\"id\":1007,\"name\":\"学段\",\"code_key\":\"rkxd\",\"pid\":0,\"acronym\":\"xd\",\"content\":{\"2\":\"小学\",\"3\":\"初中\"}},"
                + "\"1008\":{\"id\":1008,\"name\":\"年级\",\"code_key\":\"nj\",\"pid\":0,\"acronym\":\"nj\",\"content\":{\"1\":\"一年级\"}},"
                + "\"1009\":{\"id\":1009,\"name\":\"学科\",\"code_key\":\"zxxkc\",\"pid\":0,\"acronym\":\"xk\",\"content\":{\"11\":\"语文\",\"12\":\"数学\"}},"
                + "\"1012\":{\"id\":1012,\"name\":\"出版社\",\"code_key\":\"cbs\",\"pid\":0,\"acronym\":\"cbs\",\"content\":{\"1\":\"人教\"}}},"
                + "\"cascade_metadata\":{\"1007-1009\":{\"2\":{\"name\":\"小学\",\"cascadeContent\":{\"11\":{\"name\":\"语文\"},\"12\":{\"name\":\"数学\"}}},"
                + "\"3\":{\"name\":\"初中\",\"cascadeContent\":{\"12\":{\"name\":\"数学\"}}},"
                + "\"4\":{\"name\":\"高中\",\"cascadeContent\":{\"12\":{\"name\":\"数学\"}}}}}}}");
        // Both caches are cleared, so the popups cannot reuse a cascade that an earlier test left
        // behind.
        MMKV.defaultMMKV().remove("STATIC_CASCADE");
        StaticCascadeConfig.staticCascadeModel = null;
    }

    public static void click(RecyclerView list, String text) {
        // The root view is laid out first so the RecyclerView has child rows. Only rows that are
        // laid out are searched, and the first one whose tv text matches is clicked.
        layOut(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv);
            if (text.equals(row.getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Fails with the wanted label when no visible row shows it.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aGradeWithoutTheChosenSubjectDropsIt() throws Exception {
        PopBookFilterLevel level = new PopBookFilterLevel(activity, "", "2", "11");
        level.setOnBookFilterItemClickListener((type, bean, isSelect) -> picked.add(new Object[]{type, bean.id, isSelect}));
        // The adapter is filled in the background, so it is polled before any row is clicked.
        PepTestBooks.await(() -> level.itemAdapterLevel != null);

        // 小学 offers 语文: the subject holds
        click(level.rvLevel, "小学");
        // 1007 is the grade metadata id from the cascade, and "2" is 小学's id.
        assertEquals(1007, picked.get(0)[0]);
        assertEquals("2", picked.get(0)[1]);
        assertTrue((Boolean) picked.get(0)[2]);
        // 初中 has no 语文: the listener is told the subject no longer holds
        click(level.rvLevel, "初中");
        assertEquals("3", picked.get(1)[1]);
        assertFalse((Boolean) picked.get(1)[2]);
        // The selection moves to row 2 (初中) and off row 1 (小学).
        assertTrue(level.itemAdapterLevel.items.get(2).isSelect);
        assertFalse(level.itemAdapterLevel.items.get(1).isSelect);
    }

    @Test
    public void subjectsFollowTheGrade() throws Exception {
        PopBookFilterSubject subject = new PopBookFilterSubject(activity, "", "3", "");
        subject.setOnBookFilterItemClickListener((type, bean, isSelect) -> picked.add(new Object[]{type, bean.id, isSelect}));
        PepTestBooks.await(() -> subject.itemAdapterSubject != null);
        List<ContentBean> offered = subject.itemAdapterSubject.items;
        // 初中 offers 数学 alone, after 全部, which is chosen
        assertEquals(2, offered.size());
        assertTrue(offered.get(0).isSelect);
        click(subject.rvSubject, "数学");
        // 1009 is the subject metadata id, and "12" is 数学's id.
        assertEquals(1009, picked.get(0)[0]);
        assertEquals("12", picked.get(0)[1]);
        assertTrue(offered.get(1).isSelect);
        // Choosing 数学 clears 全部, so only one row stays selected.
        assertFalse(offered.get(0).isSelect);
    }
}
