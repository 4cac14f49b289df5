/*
 * Drives the older reader activity end to end under Robolectric. setUp prepares a signed-in user
 * and a downloaded four-page book, start() launches the reader the way the app does, and open()
 * also sets the static PDF-initialised flag and waits for all four pages. Each test then acts
 * through the reader's own views (bookmark, search dialog, taps, swipes, a video hotspot, the pen
 * bar). It checks the resulting page, database row, started intent or drawn pixels. Static state
 * in PepApp and NoDoubleClickUtils outlives each test, so tearDown and the helpers reset it.
 */
package com.dorlavio.core.foxitpep.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.foxitpep.view.InputTextDilaog;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older reader, started by its invoke for user u1's book b1 (four pages, the third holding "Spring").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PEPBookActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        assertTrue(PepApp.login("u1"));
        PepTestBooks.downloadedBook("Cover", "Contents", "Lesson one: Spring", "Notes");
    }

    @After
    public void tearDown() {
        // The flag is static and open() sets it, so it is cleared here; otherwise a later start()
        // would skip the licence refusal that the first test expects.
        PepApp.zalteroInit = false;
        books.server.stop();
    }

    PEPBookActivity start() {
        // invoke only asks the caller to start the reader. Robolectric records that request rather
        // than launching, so the recorded intent is read, its target checked, and the reader built
        // from it with setup(), which runs create through resume.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PEPBookActivity.invoke(caller, "b1");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PEPBookActivity.class.getName(), started.getComponent().getClassName());
        PEPBookActivity reader = Robolectric.buildActivity(PEPBookActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    /** Begins behind the PDF licence check, which the SDK stand-in refuses. */
    PEPBookActivity open() throws Exception {
        PepApp.zalteroInit = true;
        PEPBookActivity reader = start();
        // The page count is polled, not read once, as it reaches four only after loading ends;
        // PepTestBooks.settle() is then called before any test touches the views.
        PepTestBooks.await(() -> reader.viewPepZaltero.getPageCount() == 4);
        PepTestBooks.settle();
        return reader;
    }

    static void type(PEPBookActivity reader, String text) {
        // The dialog is found by fragment tag, so this assumes one text dialog is showing; the
        // main looper is idled after confirming so the confirm's effects have run when the caller
        // checks.
        InputTextDilaog dialog = (InputTextDilaog) reader.getSupportFragmentManager().findFragmentByTag("InputTextDilaog");
        dialog.etContent.setText(text);
        // The static last-click time is zeroed so this click is not dropped as a repeat of an
        // earlier one.
        NoDoubleClickUtils.lastClickTime = 0;
        dialog.tvConfrom.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invokeOpensTheOlderReaderWhichRefusesWithoutThePdfLicence() {
        PEPBookActivity reader = start();
        assertEquals("书籍打开失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theBookmarkItemMarksThePageAndUnmarksItOnTheNextTap() throws Exception {
        PEPBookActivity reader = open();
        NoDoubleClickUtils.lastClickTime = 0;
        // The first tap opens the name dialog. The mark is then looked up as "b10", the book id b1
        // joined with page index 0, the page the reader opens on.
        reader.viewBookBottom.bottomMark.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(reader, "封面");
        Mark mark = PepApp.getBookDataBase().getMarkDao().getMark(PepApp.getCurrentUserId(), "b10");
        assertEquals("封面", mark.markName);
        assertTrue(reader.viewPepZaltero.isCurrentPageMark(reader.book));

        // A second tap on a marked page unmarks it without a dialog. The row is kept: getMark
        // still returns it, with delFlag "1".
        NoDoubleClickUtils.lastClickTime = 0;
        reader.viewBookBottom.bottomMark.performClick();
        assertFalse(reader.viewPepZaltero.isCurrentPageMark(reader.book));
        assertEquals("1", PepApp.getBookDataBase().getMarkDao().getMark(PepApp.getCurrentUserId(), "b10").delFlag);
    }

    @Test
    public void theMenusSearchGoesToThePageHoldingTheWords() throws Exception {
        PEPBookActivity reader = open();
        NoDoubleClickUtils.lastClickTime = 0;
        reader.viewBookTitle.titleMore.performClick();
        // Opening the more-menu builds the popup. Its adapter's click listener is called directly
        // with position 1, which opens the text dialog that type() fills.
        RecyclerView items = reader.readPdfMoreMenuPopup.getContentView().findViewById(R.id.recycler_view);
        ((com.dorlavio.core.foxitpep.view.ReadPdfMoreMenuPopup.MenuItemAdapter) items.getAdapter()).mItemClickListener.onClick(items, 1);
        shadowOf(Looper.getMainLooper()).idle();
        type(reader, "Spring");
        // Page indexes are zero-based, so 2 is the third page, whose text holds the word.
        assertEquals(2, reader.viewPepZaltero.getCurrentPage());

        // Reopened directly on the page view; a word found nowhere shows the not-found toast and
        // leaves the page unchanged.
        reader.viewPepZaltero.openPdfSearch();
        shadowOf(Looper.getMainLooper()).idle();
        type(reader, "Autumn");
        assertEquals("未找到", ShadowToast.getTextOfLatestToast());
        assertEquals(2, reader.viewPepZaltero.getCurrentPage());
    }

    @Test
    public void aTapOnThePageHidesTheBarsAndTheNextBringsThemBack() throws Exception {
        PEPBookActivity reader = open();
        tap(reader);
        // A negative translation means the title bar has slid up out of view; the second tap
        // returns it to zero.
        assertTrue(reader.viewBookTitle.getTranslationY() < 0);
        tap(reader);
        assertEquals(0f, reader.viewBookTitle.getTranslationY(), 0f);
    }

    static void tap(PEPBookActivity reader) {
        // Down and up share one down time, 50 ms apart at the control's centre, so they read as a
        // tap, not a drag.
        long t = SystemClock.uptimeMillis();
        View ctrl = reader.viewPepZaltero.pdfViewCtrl;
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ctrl.getWidth() / 2f, ctrl.getHeight() / 2f, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, ctrl.getWidth() / 2f, ctrl.getHeight() / 2f, 0));
        // Advances the main looper a second so delayed tasks posted for the tap, animation
        // included, have run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theWindowShowsThePagesTextAndASwipeOverThePageTurnsIt() throws Exception {
        PEPBookActivity reader = open();
        PDFViewCtrl ctrl = reader.viewPepZaltero.pdfViewCtrl;
        // The page image that the page view draws and where; the window shows it within the view's bounds.
        Bitmap[] image = new Bitmap[1];
        Rect drawn = new Rect();
        // This Canvas subclass captures the drawBitmap overload with source and destination
        // rectangles, keeping the last bitmap and where it went instead of drawing.
        ctrl.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                image[0] = bitmap;
                drawn.set(dst);
            }
        });
        // The first page's "Cover", set at 100,700 in 12 pt.
        android.graphics.RectF text = new android.graphics.RectF(100, 710, 130, 700);
        // PDF y grows upward, hence top 710 above bottom 700; the two conversions map the page-0
        // rectangle into page-view and then display-view pixels.
        reader.viewPepZaltero.convertPdfRectToPageViewRect(text, text, 0);
        reader.viewPepZaltero.convertPageViewRectToDisplayViewRect(text, text, 0);
        Rect shown = new Rect();
        ctrl.getGlobalVisibleRect(shown);
        int[] at = new int[2];
        ctrl.getLocationInWindow(at);
        int dark = 0;
        // Each pixel of the text box is mapped into the bitmap by scaling its offset from the
        // drawn rectangle. With a destination 1000 wide starting at 0 and a 500-wide bitmap, x =
        // 200 reads column 100. Pixels outside the control's visible area, tested in window
        // coordinates, are skipped, and red under 128 counts as dark.
        for (int x = (int) text.left; x <= text.right; x++)
            for (int y = (int) text.top; y <= text.bottom; y++)
                if (shown.contains(at[0] + x, at[1] + y) && Color.red(image[0].getPixel((x - drawn.left) * image[0].getWidth() / drawn.width(),
                        (y - drawn.top) * image[0].getHeight() / drawn.height())) < 128) dark++;
        assertTrue(dark > 0);

        // Sent to the decor view so the swipe passes through the whole view tree. It moves right
        // to left, from 90% to 10% of the width within 40 ms, and turns page 0 to page 1.
        View window = reader.getWindow().getDecorView();
        float y = window.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, window.getWidth() * 0.9f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, window.getWidth() * 0.5f, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, window.getWidth() * 0.1f, y, 0));
        assertEquals(1, reader.viewPepZaltero.getCurrentPage());
    }

    @Test
    public void aVideoHotSpotOpensThePlayerWithItsResource() throws Exception {
        PEPBookActivity reader = open();
        // Placed under the reader's root path where the hotspot's relative filepath is looked up;
        // three bytes suffice as only the length is checked.
        File res = new File(reader.viewPepZaltero.getRootPath() + "/resource/pub_cloud/21/b1/v1.mp4");
        res.getParentFile().mkdirs();
        Files.write(res.toPath(), new byte[]{1, 2, 3});
        Annot annot = reader.viewPepZaltero.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 500, 300, 700));
        annot.setContent("{\"id\":\"r1\",\"restype\":3,\"filepath\":\"v1.mp4\",\"title\":\"视频\",\"PageNum\":5}");
        // Calling the listener directly skips hit-testing the screen annotation on page 0.
        reader.viewPepZaltero.onAnnotClickListener.onOpenRes(annot);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent video = shadowOf(reader).getNextStartedActivity();
        assertEquals(PEPVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("b1", video.getStringExtra("bookId"));
        assertEquals("r1", video.getStringExtra("resId"));
        // Type 1 is the local-file type, as PlayersTest plays it; length 3 shows the path names a
        // file of the written size.
        assertEquals(1, video.getIntExtra("type", 0));
        assertEquals(3, new File(video.getStringExtra("path")).length());
    }

    @Test
    public void thePenBarsLineDrawsALineAndItsCloseItemBringsBackTheBottomBar() throws Exception {
        PEPBookActivity reader = open();
        reader.dragFloatActionButton.performClick();
        reader.popWindow.pepFloatPenFun.performClick();
        assertTrue(reader.viewBookBottomPenWriter.isShown());
        // Pen bar items are found by view tag. The stroke helper from the view test then drags
        // across the visible page.
        reader.viewBookBottomPenWriter.llItems.findViewWithTag("33").performClick();
        android.graphics.Rect page = new android.graphics.Rect();
        reader.viewPepZaltero.pdfViewCtrl.getGlobalVisibleRect(page);
        com.dorlavio.core.foxitpep.view.PEPZalteroViewTest.stroke(reader.viewPepZaltero.pdfViewCtrl, page);
        assertEquals(Annot.e_Line, reader.viewPepZaltero.getPage(0).getAnnot(0).getType());

        // The item tagged "12" closes the pen bar, and the bottom bar returns.
        reader.viewBookBottomPenWriter.llItems.findViewWithTag("12").performClick();
        assertFalse(reader.viewBookBottomPenWriter.isShown());
        assertTrue(reader.viewBookBottom.isShown());
    }
}
