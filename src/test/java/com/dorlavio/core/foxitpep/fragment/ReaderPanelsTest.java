/*
 * Exercises the reader's dialog panels in one bare activity: the dynamic-resource list, the
 * catalogue's bookmark tab, the writing card's WebView, the drawing board and the answer photo.
 * The test instance registers on the default EventBus in setUp and unregisters in tearDown, so the
 * WriteAnswerEvent posted when a picture is saved lands in events, where the save tests read it.
 * Each panel is shown with show() and then executePendingTransactions, so its views exist before
 * they are touched. The content comes from the fake host, the book database or a file in the
 * temporary folder.
 */
package com.dorlavio.core.foxitpep.fragment;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.WriteAnswerEvent;

import app.adapter.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's side panels: the book's dynamic resources and the writing card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderPanelsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;
    FragmentActivity reader;
    /**
     * Holds every posted WriteAnswerEvent in order; the save tests read events.get(0), the first
     * post of the test.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(WriteAnswerEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        assertTrue(PepApp.login("u1"));
        // One resumed activity per test hosts whichever panel that test shows.
        reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters before stopping the server so this instance leaves the shared default bus
        // before the next test's instance registers.
        EventBus.getDefault().unregister(this);
        books.server.stop();
    }

    @Test
    public void dynamicResourcesFollowThePage() throws Exception {
        // Three type-16 entries: d1 on ex_page 2, d2 on ex_page 3 at ex_txt_line 1, and d3 on
        // ex_page 3 at ex_txt_line 2 with no file_path.
        books.write("textbook/b9.json", "{\"textbook\":{\"id\":\"b9\",\"name\":\"物理\"},\"screenshots\":["
                + "{\"id\":\"d1\",\"title\":\"实验一\",\"type\":16,\"ex_page\":2,\"ex_txt_line\":1,\"file_path\":\"pub_cloud/20/d1.png\"},"
                + "{\"id\":\"d2\",\"title\":\"实验二\",\"type\":16,\"ex_page\":3,\"ex_txt_line\":1,\"file_path\":\"pub_cloud/20/d2.png\"},"
                + "{\"id\":\"d3\",\"title\":\"划线\",\"type\":16,\"ex_page\":3,\"ex_txt_line\":2}]}");
        // the book as the reader stored it: printed page 1 is the PDF's third page
        Book book = new Book();
        book.bookId = "b9";
        book.userId = "u1";
        book.exBooks = 2;
        book.exPages = 1;
        book.exBooke = 10;
        PepApp.getBookDataBase().getBookDao().insertBook(book);

        DynamicFragment dynamics = new DynamicFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("bookId", "b9");
        // With these offsets, page 3 lists only the ex_page 2 entry, d1, and one step right lists
        // only the ex_page 3 entry, d2.
        bundle.putInt("page", 3);
        bundle.putInt("pageCount", 6);
        bundle.putBoolean("isSinglePage", true);
        dynamics.setArguments(bundle);
        // A one-element array lets the anonymous listener record the clicked item, since it can
        // only capture effectively final locals.
        DynamicBean.DynamicItem[] clicked = new DynamicBean.DynamicItem[1];
        dynamics.setOnItemClickListener(new DynamicFragment.OnItemClickListener() {
            @Override
            public void onItemClick(DynamicBean.DynamicItem item) {
                clicked[0] = item;
            }

            @Override
            public void onPageChanged(int page) {
            }

            @Override
            public void onGetData(List<DynamicBean.DynamicItem> dataList) {
            }
        });
        // its list is filled from the answer: on the main thread, as on Android
        PeriodicalCenterFragmentTest.answersOnMainThread();
        dynamics.show(reader.getSupportFragmentManager(), "DynamicFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        // dataList stays null until the textbook answer arrives; datas then holds only the current
        // page's items, here the single d1.
        PepTestBooks.await(() -> dynamics.dataList != null);
        assertEquals(1, dynamics.datas.size());
        assertEquals("d1", dynamics.datas.get(0).id);

        // the next page: its resources, the underline (ex_txt_line 2) left out
        dynamics.ivRight.performClick();
        assertEquals(1, dynamics.datas.size());
        assertEquals("d2", dynamics.datas.get(0).id);

        RecyclerView list = dynamics.recyclerView;
        // measure(0, 0) passes UNSPECIFIED for both sides, and a fixed 600 by 1000 layout then
        // gives the list room to make its first row.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        // The click goes to ll_dynamic inside the row, and the listener receives that row's item.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_dynamic).performClick();
        assertEquals("d2", clicked[0].id);
    }

    @Test
    public void theCataloguesBookmarkTabListsTheBooksBookmarks() throws Exception {
        Book book = new Book();
        book.bookId = "b9";
        book.userId = "u1";
        book.exBooks = 2;
        book.exBooke = 10;
        PepApp.getBookDataBase().getBookDao().insertBook(book);
        // One live bookmark for u1 in b9, with delFlag 0, PDF page 4 and printed page 2, so the
        // bookmark list has exactly one row.
        Mark mark = new Mark();
        mark.markId = "m1";
        mark.userId = "u1";
        mark.bookId = "b9";
        mark.delFlag = "0";
        mark.pdfNum = 4;
        mark.pageNum = 2;
        mark.markName = "第一课";
        PepApp.getBookDataBase().getMarkDao().insertMark(mark);

        MarkSectionListDialogFragment catalogue = new MarkSectionListDialogFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("bookId", "b9");
        catalogue.setArguments(bundle);
        catalogue.show(reader.getSupportFragmentManager(), "MarkSectionListDialogFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        Mark[] chosen = new Mark[1];
        // The listener is set after show(); it is only read when an item is clicked, so setting it
        // late still reaches the bookmark row.
        catalogue.setOnMarkSectionItemClickListener(new MarkSectionListDialogFragment.OnMarkSectionItemClickListener() {
            @Override
            public void onMarkItem(Mark item) {
                chosen[0] = item;
            }

            @Override
            public void onSectionItem(com.dorlavio.core.foxitpep.db.model.Section item) {
            }
        });

        // the bookmark tab turns to the bookmark page and marks its tab
        catalogue.llMark.performClick();
        // Idling the main looper runs the page switch and visibility changes queued by the tab
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, catalogue.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, catalogue.line1.getVisibility());
        assertEquals(View.VISIBLE, catalogue.line2.getVisibility());
        // Index 1 of fragments is the bookmark page, the same index the pager now shows.
        BookMarkFragment marks = (BookMarkFragment) catalogue.fragments.get(1);
        RecyclerView list = marks.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_mark).performClick();
        assertEquals("m1", chosen[0].markId);
    }

    @Test
    public void writingCardSavesTheAnswerPicture() throws Exception {
        WriteCardFragment card = new WriteCardFragment();
        // Book b1 and answer id a1 decide where the picture is saved, as the path check below
        // shows.
        card.setData("b1", "a1", 2);
        card.show(reader.getSupportFragmentManager(), "WriteCardFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        ShadowWebView web = shadowOf(card.webView);
        assertEquals("file:android_asset/writeCard/index.html", web.getLastLoadedUrl());
        // Opening the asset proves the page the card loads ships with the app.
        assertNotNull(books.app.getAssets().open("writeCard/index.html"));
        // Robolectric does not run the page, so onPageFinished is called by hand; the card answers
        // by loading javascript:genWriteCard().
        web.getWebViewClient().onPageFinished(card.webView, web.getLastLoadedUrl());
        assertEquals("javascript:genWriteCard()", web.getLastLoadedUrl());

        // the page saves: the app answers its prompt, reads the drawing back and stores it as the answer's picture
        boolean[] answered = new boolean[1];
        // The JsPromptResult's receiver records that the card confirmed the prompt.
        JsPromptResult prompt = new JsPromptResult(r -> answered[0] = true);
        // onJsPrompt returns true when the card handles the saveWrittenWords message; it then asks
        // the page for the drawing through evaluateJavascript, whose callback is used next.
        assertTrue(web.getWebChromeClient().onJsPrompt(card.webView, web.getLastLoadedUrl(), "", "saveWrittenWords", prompt));
        assertTrue(answered[0]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 by 8 PNG, so decoding the data URL and saving it gives a file that is not
        // empty.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        WriteAnswerEvent saved = (WriteAnswerEvent) events.get(0);
        assertEquals("a1", saved.id);
        // Worked path: getAppFilePath() + getAnnotDirPath("b1") + "temp" + "a1" + ".png", the
        // answer id taken from setData.
        assertEquals(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1") + "tempa1.png", saved.path);
        assertTrue(new File(saved.path).length() > 0);
    }

    @Test
    public void drawingBoardSavesItsPicture() throws Exception {
        FormDrawModel blank = new FormDrawModel();
        blank.bookId = "b1";
        blank.name = "q7";
        blank.right = 200;
        blank.bottom = 100;
        DrawFragment board = new DrawFragment();
        // The blank is 200 wide and 100 high, and it is drawn in the DRAW_TYPE_CN mode.
        board.setData(blank, DrawFragment.DRAW_TYPE_CN);
        board.show(reader.getSupportFragmentManager(), "DrawFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        // Picks the red pen before drawing, so the stroke is drawn with it.
        board.ivRed.performClick();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0, ACTION_MOVE 2 and ACTION_UP 1, so the stroke runs from (10,10) to
            // (50,30) and ends at (30,20).
            board.drawView.onTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 10, 0));
        }
        // Saving writes the picture to a file and posts a WriteAnswerEvent carrying the blank's
        // name, q7, and the file's path.
        board.tvSave.performClick();
        WriteAnswerEvent saved = (WriteAnswerEvent) events.get(0);
        assertEquals("q7", saved.id);
        // the board's picture, at the board's size
        Bitmap image = android.graphics.BitmapFactory.decodeFile(saved.path);
        // The saved bitmap is sized by drawView's layout params, not by the blank's right and
        // bottom values.
        assertEquals(board.drawView.getLayoutParams().width, image.getWidth());
        assertEquals(board.drawView.getLayoutParams().height, image.getHeight());
    }

    @Test
    public void answerPhotoClosesOnATap() throws Exception {
        // A real 6 by 6 PNG in the temporary folder is given to the photo page as its file path.
        File png = folder.newFile("answer.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AnswerPhotoFragment answer = new AnswerPhotoFragment();
        answer.setData(png.getAbsolutePath());
        answer.show(reader.getSupportFragmentManager(), "AnswerPhotoFragment");
        reader.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, answer.photoView.getVisibility());
        // A tap on the photo dismisses the dialog; executing pending transactions finishes the
        // removal, so the tag no longer resolves.
        answer.photoView.performClick();
        reader.getSupportFragmentManager().executePendingTransactions();
        assertEquals(null, reader.getSupportFragmentManager().findFragmentByTag("AnswerPhotoFragment"));
    }
}
