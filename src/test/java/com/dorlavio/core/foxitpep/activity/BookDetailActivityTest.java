/*
 * Opens BookDetailActivity for a book id with isDownloaded false and waits until its detail field
 * is loaded from the textbook server. setUp adds b2, which u1 does not own and which opens with
 * the code B2-2024. The tests follow the single download/activate button through three cases. An
 * owned book shows "下载" and downloads once, and a second tap only produces a toast. A logged-out
 * user sees no button. For an unowned book, a wrong code shows the server's error and the right
 * code turns the button into "下载" and closes the dialog.
 */
package com.dorlavio.core.foxitpep.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDetailActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        // This is called right after PepTestBooks is built and before any screen is opened.
        PeriodicalCenterFragmentTest.answersOnMainThread();
        // b2 is not u1's and opens with an activation code
        books.write("textbook/b2.json", "{\"textbook\":{\"id\":\"b2\",\"name\":\"语文一年级上册\",\"publisher\":\"1\",\"rkxd\":2,\"zxxkc\":\"11\","
                + "\"edition\":\"人教版\",\"pub_time\":\"2024-02-01 00:00:00\",\"tb_version\":1,"
                + "\"urls\":{\"head\":\"pub_cloud/10/b2/head.png\",\"body1\":\"pub_cloud/10/b2/1.png\",\"body2\":\"pub_cloud/10/b2/2.png\",\"body3\":\"pub_cloud/10/b2/3.png\"}},"
                + "\"preview\":\"pub_cloud/10/b2/cover.jpg\",\"activationCodes\":[\"B2-2024\"]}");
        // b2's PDF sits in the same pub_cloud/53/<book id>/ layout that b1's uses.
        books.write("files/pub_cloud/53/b2/b2.pdf", "%PDF-1.4 textbook b2\n%%EOF\n");
    }

    @After
    public void tearDown() {
        // isMobileDevice is static, and one test sets it to true, so it is reset here for the
        // tests that follow.
        PepApp.isMobileDevice = false;
        books.server.stop();
    }

    BookDetailActivity open(String bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("book_id", bookId);
        // isDownloaded false tells the screen that the book is not yet local.
        intent.putExtra("isDownloaded", false);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The detail arrives from the server in the background, and await runs the main looper
        // until it is set.
        PepTestBooks.await(() -> activity.detail != null);
        return activity;
    }

    @Test
    public void showsAnOwnedBookAndAddsItToTheShelf() throws Exception {
        // This is set before the activity is built.
        PepApp.isMobileDevice = true;
        assertTrue(PepApp.login("u1"));
        BookDetailActivity activity = open("b1");
        assertEquals("数学一年级上册", activity.bookTitle.getText().toString());
        // An owned book that is not yet downloaded shows the "下载" label.
        assertEquals("下载", activity.downloadButton.getText().toString());
        assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());

        // The server's files/pub_cloud/53/b1/b1.pdf is stored locally as
        // resource/pub_cloud/53/b1.pdf, without the book folder. The awaited status is
        // BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL because chapter resources are left out.
        activity.downloadButton.performClick();
        // the book, without its chapters' resources, which the chapter list downloads
        PepTestBooks.await(() -> BookDownLoadManager.getInstance().getBookStatus(null, "b1") == BookDownLoadManager.BOOK_STATUS_SUCESS_UN_DOWNLOAD_ALL
                && new File(PepApp.getRootPath() + "/resource/pub_cloud/53/b1.pdf").exists());
        // A second tap on a book already downloaded only shows the "already exists" toast.
        activity.downloadButton.performClick();
        PepTestBooks.await(() -> "当前教材已存在,请删除后从新下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoggedOutUserSeesNoDownload() throws Exception {
        // No login is done here, so the button is hidden even though b2 opens.
        BookDetailActivity activity = open("b2");
        assertEquals("语文一年级上册", activity.bookTitle.getText().toString());
        assertEquals(View.GONE, activity.downloadButton.getVisibility());
    }

    @Test
    public void aWrongActivationCodeShowsTheServersErrorAndTheRightOneActivates() throws Exception {
        assertTrue(PepApp.login("u1"));
        BookDetailActivity activity = open("b2");
        // b2 is not among u1's books, so the button offers activation.
        assertEquals("激活", activity.downloadButton.getText().toString());

        activity.downloadButton.performClick();
        // The dialog is reached through the activity's activationDialog field, and its views are
        // found through the window's decor view.
        View dialog = activity.activationDialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("B2-0000");
        dialog.findViewById(R.id.positiveButton).performClick();
        // The toast joins a prefix with the server's message for a bad code.
        PepTestBooks.await(() -> "激活失败:激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        // A failed activation leaves the label unchanged.
        assertEquals("激活", activity.downloadButton.getText().toString());

        activity.downloadButton.performClick();
        // The field is read again after the second tap rather than reusing the first dialog's
        // view.
        dialog = activity.activationDialog.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("B2-2024");
        dialog.findViewById(R.id.positiveButton).performClick();
        // On success, the label turns into "下载" and the dialog no longer shows.
        PepTestBooks.await(() -> "下载".equals(activity.downloadButton.getText().toString()));
        assertTrue(!activity.activationDialog.isShowing());
    }
}
