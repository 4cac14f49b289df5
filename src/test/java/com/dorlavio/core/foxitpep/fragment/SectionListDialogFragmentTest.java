/*
 * Opens the chapter picker for book b1 against the local test book server, selects the first row
 * and confirms, then waits until that chapter's page file is on disk. It ends by checking that the
 * section table holds the chapter's name. The setup step edits the served catalogue and logs in as
 * u1 before each test, and the teardown step stops the server.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionListDialogFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // the chapter is a root of the book's catalogue
        File b1 = new File(folder.getRoot(), "textbook/b1.json");
        // The served catalogue is read back and rewritten with a pid of "0" added after each exact
        // "level":1} match. If the JSON were spaced differently, replace would match nothing and
        // the file would be rewritten unchanged.
        books.write("textbook/b1.json", new String(Files.readAllBytes(b1.toPath()), StandardCharsets.UTF_8).replace("\"level\":1}", "\"level\":1,\"pid\":\"0\"}"));
        PeriodicalCenterFragmentTest.answersOnMainThread();
        assertTrue(PepApp.login("u1"));
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    @Test
    public void downloadsTheChosenChapter() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SectionListDialogFragment fragment = new SectionListDialogFragment();
        Bundle args = new Bundle();
        args.putString("bookId", "b1");
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "SectionListDialogFragment");
        // The adapter is set only once the chapter list has loaded, so the test waits for it
        // before touching the rows.
        PepTestBooks.await(() -> fragment.sectionListDialogAdapter != null);
        // Without a layout pass the recycler has no child views, and findViewByPosition(0) would
        // return null.
        layOut(fragment.contentView);
        View row = fragment.recyclerView.getLayoutManager().findViewByPosition(0);
        row.performClick();
        // The count label is matched with startsWith, so any text after "已选 1 个章节" does not
        // matter.
        PepTestBooks.await(() -> fragment.tvSelectSize.getText().toString().startsWith("已选 1 个章节"));

        fragment.tvConfrom.performClick();
        // Confirming starts the chapter download, and the chapter's files land under
        // resource/pub_cloud/21/b1/s1.
        PepTestBooks.await(() -> new File(PepApp.getRootPath() + "/resource/pub_cloud/21/b1/s1/page1.txt").exists());
        // "第一单元" is the name the first section row takes from the served catalogue.
        assertEquals("第一单元", PepApp.getBookDataBase().getSectionDao().getSections("b1").get(0).name);
    }
}
