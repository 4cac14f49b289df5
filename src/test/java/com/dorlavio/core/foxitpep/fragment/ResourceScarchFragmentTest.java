/*
 * Tests resource search in ResourceScarchFragment, shown as a dialog for book b6. The fake host
 * serves b6's two embedded resources and a constants table. The constants entry lists two resource
 * types, and with 全部 first that makes three type tabs; each resource's dzwjlx is one of those
 * types. The test filters by a tab, goes back to 全部 and searches by title, then taps a result row,
 * which reaches the listener as an OnlineResFileModel.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceScarchFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // Answers must reach the main thread so the adapter changes happen on the looper the test
        // polls.
        PeriodicalCenterFragmentTest.answersOnMainThread();
        books.write("constants.json", "{\"1014\":{\"name\":\"资源类型\",\"content\":\"[1-视频|2-图片]\"}}");
        books.write("textbook/b6.json", "{\"textbook\":{\"id\":\"b6\",\"name\":\"数学二年级上册\",\"rkxd\":2},"
                + "\"embedded\":[{\"id\":\"e1\",\"title\":\"认识图形\",\"dzwjlx\":\"1\",\"ori_tree_code\":\"s1\",\"thumb_url\":\"pub_cloud/10/e1.png\"},"
                + "{\"id\":\"e2\",\"title\":\"数一数\",\"dzwjlx\":\"2\",\"ori_tree_code\":\"s2\",\"thumb_url\":\"pub_cloud/10/e2.png\"}]}");
        assertTrue(PepApp.login("u1"));
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    @Test
    public void searchesByTypeAndTitleAndOpensAResource() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResourceScarchFragment fragment = new ResourceScarchFragment();
        Bundle args = new Bundle();
        args.putString("bookId", "b6");
        fragment.setArguments(args);
        List<OnlineResFileModel> opened = new ArrayList<>();
        // opened::add as the listener records every resource the fragment hands out, in order.
        fragment.setOnResourceSearchListener(opened::add);
        fragment.show(activity.getSupportFragmentManager(), "ResourceScarchFragment");
        activity.getSupportFragmentManager().executePendingTransactions();
        // The resources and the constants come in separate asynchronous answers, so the test waits
        // for both: two rows and three tabs.
        PepTestBooks.await(() -> fragment.resourceSearchAdapter.getItemCount() == 2 && fragment.tabModels.size() == 3);
        assertEquals("全部", fragment.tabModels.get(0).content);

        // the 图片 tab
        layOut(fragment.contentView);
        // Position 2 is the 图片 tab, type 2, so only e2 (数一数), whose dzwjlx is 2, stays in the
        // list.
        fragment.rvViewTab.getLayoutManager().findViewByPosition(2).performClick();
        PepTestBooks.await(() -> fragment.resourceSearchAdapter.getItemCount() == 1);
        assertEquals("数一数", fragment.embeddedResourceModel.resList.get(0).title);

        // Back to 全部 at position 0, which lists both resources again before the title search.
        fragment.rvViewTab.getLayoutManager().findViewByPosition(0).performClick();
        PepTestBooks.await(() -> fragment.resourceSearchAdapter.getItemCount() == 2);
        fragment.etSearch.setText("图形");
        // The button starts the search with the text just set; 图形 appears only in e1's title,
        // 认识图形.
        fragment.btnSearch.performClick();
        PepTestBooks.await(() -> fragment.resourceSearchAdapter.getItemCount() == 1 && "认识图形".equals(fragment.embeddedResourceModel.resList.get(0).title));

        // The results changed, so the list is laid out again to make the new first row.
        layOut(fragment.contentView);
        View row = fragment.rvView.getLayoutManager().findViewByPosition(0);
        row.performClick();
        // The listener is reached asynchronously after the tap, so the test waits for one recorded
        // resource and then checks its res_info title.
        PepTestBooks.await(() -> opened.size() == 1);
        assertEquals("认识图形", opened.get(0).res_info.title);
    }
}
