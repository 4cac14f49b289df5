/*
 * Exercises CollectionGroupFragment, the dialog that shows a chapter's saved resources as named
 * groups, under Robolectric against the PepTestBooks server. setUp writes the folder file for
 * b1/s1 on the server side and shows the dialog in a plain activity. It then waits until the data
 * list holds two group headers and three items. Tests drive the dialog through touches, popup
 * menus and confirm dialogs, then read the outcome from the fragment's flat datas list via
 * groups(), from the saved file, or from started intents.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.google.gson.JsonParser;

import app.adapter.util.AppUtils;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chapter's resource folder: its groups are added, renamed and deleted, and each resource opens in its player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionGroupTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    FragmentActivity reader;
    CollectionGroupFragment collection;
    File saved;

    /**
     * Builds one folder entry as JSON; the id also serves as its title and thumbnail name, and
     * IsAutoAddToCollection is always true.
     */
    static String item(String id, String group, String name, int groupOrder, String order, int type) {
        return "{\"Id\":\"" + id + "\",\"Title\":\"" + id + "\",\"GroupId\":\"" + group + "\",\"GroupName\":\"" + name + "\",\"GroupOrder\":" + groupOrder
                + ",\"Order\":\"" + order + "\",\"PreviewResourceType\":" + type + ",\"Thumbnail\":\"pub_cloud/20/" + id + ".png\",\"IsAutoAddToCollection\":true}";
    }

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        assertTrue(PepApp.login("u1"));
        // the chapter's folder as the user's cloud holds it: two groups, three pictures
        saved = new File(folder.getRoot(), "files/" + AppUtils.getLessonCcPath("b1", "s1"));
        books.write("files/" + AppUtils.getLessonCcPath("b1", "s1"), "[" + item("a", "g1", "第一组", 1000, "10001000", 64) + ","
                + item("b", "g1", "第一组", 1000, "10001001", 64) + "," + item("c", "g2", "第二组", 1001, "10011000", 64) + "]");
        reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        collection = new CollectionGroupFragment();
        collection.setData("b1", "s1", 3, new Book());
        collection.show(reader.getSupportFragmentManager(), "CollectionGroupFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        // Five entries: a header for each of the two groups plus the three items.
        PepTestBooks.await(() -> collection.datas.size() == 5);
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /**
     * Scrolls the position into view, runs pending main-thread work, then lays out the list so a
     * bound holder exists; returns null if that position was not laid out.
     */
    RecyclerView.ViewHolder row(int position) {
        // laid out at a phone's size, as the dialog's window would
        collection.mRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        PeriodicalCenterFragmentTest.layOut(collection.mRecyclerView);
        return collection.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /** the header's menu (a long press on its name) */
    View headerMenu(int position, int item) {
        row(position).itemView.findViewById(R.id.id_text).performLongClick();
        return collection.popupWindow.getContentView().findViewById(item);
    }

    /**
     * Flattens datas into one string: each header becomes |name: and each item its id, so the
     * setup data gives |第一组:ab|第二组:c.
     */
    String groups() {
        StringBuilder names = new StringBuilder();
        for (PagesBean bean : collection.datas) {
            names.append(bean.isHeader ? "|" + bean.GroupName + ":" : bean.Id);
        }
        return names.toString();
    }

    @Test
    public void groupsAreAddedRenamedAndDeleted() throws Exception {
        assertEquals("|第一组:ab|第二组:c", groups());

        // a press on b offers a new group starting at b
        View b = row(2).itemView;
        long now = SystemClock.uptimeMillis();
        int[] at = {b.getLeft() + 5, b.getTop() + 5};
        // ACTION_DOWN followed by 200 ms of idle time shows the item's popup. The gesture is then
        // cancelled so that no click lands on the row after the menu action.
        collection.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        collection.popupWindow.getContentView().findViewById(R.id.tv_new_group).performClick();
        collection.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        assertEquals("|第一组:a|新建分组:b|第二组:c", groups());

        // the last group renamed; a name in use is refused
        headerMenu(4, R.id.tv_rename).performClick();
        reader.getSupportFragmentManager().executePendingTransactions();
        CommonEditDialogFragment rename = (CommonEditDialogFragment) reader.getSupportFragmentManager().findFragmentByTag("CommonEditDialogFragment");
        rename.etContent.setText("第一组");
        rename.tvConfirm.performClick();
        // The duplicate name leaves every group unchanged.
        assertEquals("|第一组:a|新建分组:b|第二组:c", groups());
        Thread.sleep(700); // the button takes no second tap within 600 ms
        rename.etContent.setText("复习");
        rename.tvConfirm.performClick();
        assertEquals("|第一组:a|新建分组:b|复习:c", groups());

        // the new group deleted: its resources join the group before it
        headerMenu(2, R.id.tv_delete_group).performClick();
        reader.getSupportFragmentManager().executePendingTransactions();
        CommonDialogFragment delete = (CommonDialogFragment) reader.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentBook");
        // The same wait clears the 600 ms guard before the delete is confirmed.
        Thread.sleep(700);
        delete.tvConfirm.performClick();
        assertEquals("|第一组:ab|复习:c", groups());

        // leaving saves the folder to the user's cloud
        collection.ivCollectionBack.performClick();
        // The save runs in the background, so the file is polled until it holds the new name.
        PepTestBooks.await(() -> new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("复习"));
    }

    @Test
    public void pictureOpensInThePhotoPlayer() throws Exception {
        // Row 1 is item a, whose thumbnail path must appear in the photo intent's first url.
        row(1).itemView.findViewById(R.id.iv_preview).performClick();
        // The activity is started asynchronously, so the test waits until an intent is queued.
        PepTestBooks.await(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent photo = shadowOf(reader).getNextStartedActivity();
        assertEquals(PEPPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringArrayListExtra("urls").get(0).contains("pub_cloud/20/a.png"));
    }

    @Test
    public void historyIsImportedIntoAnEmptyFolder() throws Exception {
        // Two history resources for b1 are placed in u1's server-side list for the import to pick
        // up.
        books.server.resources("u1").add(JsonParser.parseString("{\"id\":\"h1\",\"tb_id\":\"b1\",\"file_path\":\"pub_cloud/20/h1.png\"}").getAsJsonObject());
        books.server.resources("u1").add(JsonParser.parseString("{\"id\":\"h2\",\"tb_id\":\"b1\",\"file_path\":\"pub_cloud/20/h2.png\"}").getAsJsonObject());
        PeriodicalCenterFragmentTest.answersOnMainThread();
        // a tablet's folder (it has the import button) of a chapter with nothing saved yet
        RuntimeEnvironment.setQualifiers("+large");
        CollectionGroupFragment empty = new CollectionGroupFragment();
        // No folder file exists for s2, so the dialog starts empty.
        empty.setData("b1", "s2", 3, new Book());
        empty.show(reader.getSupportFragmentManager(), "CollectionGroupFragmentS2");
        reader.getSupportFragmentManager().executePendingTransactions();
        // The select button turning unclickable is taken as the sign that the empty folder has
        // loaded.
        PepTestBooks.await(() -> !empty.tvSelect.isClickable());
        empty.ivImport.performClick();
        reader.getSupportFragmentManager().executePendingTransactions();
        // Resetting the shared double-tap guard lets the confirm tap count although it follows the
        // import tap at once.
        NoDoubleClickUtils.lastClickTime = 0;
        ((CommonDialogFragment) reader.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentRes")).tvConfirm.performClick();
        // Three entries: one header and the two imported items, in the order the server listed
        // them.
        PepTestBooks.await(() -> empty.datas.size() == 3);
        assertEquals("h1", empty.datas.get(1).ResId);
        assertEquals("h2", empty.datas.get(2).ResId);
    }

    @Test
    public void aReusedRowLeavesTheEarlierSelectionAlone() throws Exception {
        // Turns on selection mode so the rows show their delete check boxes.
        collection.tvSelect.performClick();
        RecyclerView.ViewHolder a = row(1);
        a.itemView.findViewById(R.id.cb_delete).performClick();
        assertTrue(collection.datas.get(1).isSelected);
        // the row scrolls away and is bound again for b, which is not selected
        collection.simpleAdapter.bindViewHolder(a, 2);
        assertTrue(collection.datas.get(1).isSelected);
        assertFalse(collection.datas.get(2).isSelected);
    }
}
