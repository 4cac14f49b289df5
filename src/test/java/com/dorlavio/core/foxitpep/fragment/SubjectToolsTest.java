/*
 * Checks that each entry in the reader's tool dialogs reacts to a click with the right screen or
 * list. The setup step logs in, builds a host activity, works out the file host from the server's
 * port and serves two tool lists. One list holds experiments with string ids, and the other holds
 * math items with numeric ids and a type. Started screens are read from Robolectric's record of
 * started intents, and each getNextStartedActivity call takes the next intent in order.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.foxitpep.util.SubjectUpdateTools;
import com.dorlavio.evaluation.activity.EvaListActivity;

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
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's subject tools: each tool opens its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubjectToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    FragmentActivity reader;
    String host;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        assertTrue(PepApp.login("u1"));
        reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host = "http://127.0.0.1:" + books.server.port() + "/files";
        books.write("files/pub_cloud/110/2006/list.json", "[{\"id\":\"e1\",\"title\":\"凸透镜成像\",\"file_path\":\"/e1/index.html\",\"thumb_url\":\"/e1.png\"},"
                + "{\"id\":\"e2\",\"title\":\"自由落体\",\"file_path\":\"/e2/index.html\",\"thumb_url\":\"/e2.png\"}]");
        // The type values 1 and 3 are what the area filter in mathToolsFilterByArea selects on.
        books.write("files/pub_cloud/110/2012/list.json", "[{\"id\":1,\"title\":\"小数加法\",\"file_path\":\"/m1/index.html\",\"type\":1},"
                + "{\"id\":2,\"title\":\"面积\",\"file_path\":\"/m2/index.html\",\"type\":3}]");
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /**
     * Gson fills the model straight from JSON, as it is filled from the server's list. The two
     * values are pasted in unescaped, so they must not contain quotes.
     */
    static SubjectToolsModel tool(String appId, String pubpath) {
        // as the subject tools list from the server is read
        return new com.google.gson.Gson().fromJson("{\"appId\":\"" + appId + "\",\"pubpath\":\"" + pubpath + "\"}", SubjectToolsModel.class);
    }

    /**
     * Measuring with spec 0 (unspecified) and laying out 2000 x 200 makes the rows bind.
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out.
     */
    RecyclerView.ViewHolder item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void eachToolOpensItsScreen() throws Exception {
        ArrayList<SubjectToolsModel> tools = new ArrayList<>();
        // An appId of "2010" with an empty pubpath is the evaluation tool, at position 0.
        tools.add(tool("2010", ""));
        tools.add(tool("3001", "pub_cloud/110/3001/index.html"));
        tools.add(tool("2006", "pub_cloud/110/2006/list.json"));
        SubjectListFragment subjects = new SubjectListFragment();
        subjects.setData("b1", 5, tools);
        subjects.show(reader.getSupportFragmentManager(), "SubjectListFragment");
        // Running the pending transactions now makes the dialog's views exist before any click.
        reader.getSupportFragmentManager().executePendingTransactions();

        // speech evaluation: the evaluation screens with the book, the token and the file host
        item(subjects.subjectRecyclerView, 0).itemView.performClick();
        Intent eva = shadowOf(reader).getNextStartedActivity();
        assertEquals(EvaListActivity.class.getName(), eva.getComponent().getClassName());
        assertEquals("b1", eva.getStringExtra("bookId"));
        assertEquals(PepApp.getAccessTokenModel().dataMap.access_token.access_token, eva.getStringExtra("token"));
        // The file host is passed with a trailing "/".
        assertEquals(host + "/", eva.getStringExtra("baseUrl"));

        // GeoGebra: its page in the HTML player
        item(subjects.subjectRecyclerView, 1).itemView.performClick();
        Intent ggb = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookHtmlPlayerActivity.class.getName(), ggb.getComponent().getClassName());
        // The page URL is the host, then "/", then the tool's pubpath.
        assertEquals(host + "/pub_cloud/110/3001/index.html", ggb.getStringExtra("htmlUrl"));
        assertEquals("1001", ggb.getStringExtra("subjectId"));

        // physics experiments: the list from the file host, searched by title, each opening its page
        item(subjects.subjectRecyclerView, 2).itemView.performClick();
        // The click adds the experiment list under the tag "ExperimentFragment", so the
        // transaction is run before looking it up.
        reader.getSupportFragmentManager().executePendingTransactions();
        ExperimentFragment experiments = (ExperimentFragment) reader.getSupportFragmentManager().findFragmentByTag("ExperimentFragment");
        // Both entries of the 2006 list.json must have arrived before searching.
        PepTestBooks.await(() -> experiments.experimentList.size() == 2);
        experiments.editText.setText("落体");
        // The search keeps titles containing "落体", so of the two experiments only 自由落体 remains.
        experiments.ivSearch.performClick();
        assertEquals(1, experiments.experimentList.size());
        RecyclerView.ViewHolder e2 = item(experiments.recyclerView, 0);
        assertEquals("自由落体", ((TextView) e2.itemView.findViewById(R.id.tv_name)).getText().toString());
        e2.itemView.findViewById(R.id.iv_image).performClick();
        // The page is the folder of list.json plus "res" plus file_path: pub_cloud/110/2006 + /res
        // + /e2/index.html.
        assertEquals(host + "/pub_cloud/110/2006/res/e2/index.html", shadowOf(reader).getNextStartedActivity().getStringExtra("htmlUrl"));
    }

    @Test
    public void mathToolsFilterByArea() throws Exception {
        ArrayList<SubjectToolsModel> tools = new ArrayList<>();
        tools.add(tool("2012", "pub_cloud/110/2012/list.json"));
        SubjectFragment subject = new SubjectFragment();
        subject.setData("b1", 5, tools);
        subject.show(reader.getSupportFragmentManager(), "SubjectFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        // With only the math tool in the list, the physics button is hidden.
        assertEquals(android.view.View.GONE, subject.ivWuli.getVisibility());
        subject.ivXiaoshu.performClick();
        reader.getSupportFragmentManager().executePendingTransactions();
        ExperimentFragment math = (ExperimentFragment) reader.getSupportFragmentManager().findFragmentByTag("ExperimentFragment");
        // Both math items must have loaded before the filter is applied.
        PepTestBooks.await(() -> math.mathList.size() == 2);
        // 图形与几何 (type 3)
        math.mathSpinner.onItemSelectedListener.onItemSelected(null, null, 3, 3);
        // The listener is called directly, with position and id 3 and a null parent and view. Of
        // the two served items, only 面积 has type 3.
        assertEquals(1, math.mathList.size());
        assertEquals("面积", math.mathList.get(0).title);
    }

    @Test
    public void aVoiceToolUpdateWithoutItsBookListStillShowsTheUpdate() {
        // no booklist.json in the tool's folder: no book to update, the dialog shows
        SubjectUpdateTools.getVoiceResTool(reader, Collections.singletonList("b1"), "1004");
        // The dialog is read from a static field on SubjectUpdateTools after the call.
        assertTrue(SubjectUpdateTools.dialog.isShowing());
    }
}
