/*
 * Checks that, in review mode, the page view draws a review mark for each listed resource and
 * reports the left page's counts. It also checks that passing a resource from its popup updates
 * the server's stored state, the counts, the mark's image and the per-state highlight lists. setUp
 * borrows PEPZalteroViewTest's fixture to write a book whose only resource sits on page index 2,
 * and places that resource's tap spot. Each test opens the view, moves to that page and drives
 * taps through PageAnswerTest's helpers. tearDown undoes the static review flag and the fragment's
 * EventBus registration so neither reaches later tests.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.PEPBookReadFragment;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import reader.callback.PageStateListener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Review marks in the page view (PepApp.isExamine) as the reading screen builds it behind its
 * licence check: book b1's page index 2 (printed page 5) holds picture r1, which the review server
 * lists with its position; its mark and the page's counts follow its review state.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ReviewMarksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final PEPZalteroViewTest book = new PEPZalteroViewTest();
    /** the page's counts as the view reports them for the left page: all, passed, refused, not reviewed */
    int[] counts;
    /**
     * Fragment that PageAnswerTest.listen returns and registers with the default EventBus; it
     * stays null in tests that never call listen, which tearDown checks before unregistering.
     */
    PEPBookReadFragment reader;

    @Before
    public void setUp() throws Exception {
        // A @Rule field takes effect only on the running test class, so the fixture's folder is
        // set to this class's live TemporaryFolder before the fixture's setUp runs.
        book.folder = folder;
        book.setUp();
        book.books.write("textbook/b1.json", "{\"textbook\":{\"id\":\"b1\",\"name\":\"数学一年级上册\"},\"chapterList\":[],"
                + "\"resList\":[{\"id\":\"r1\",\"title\":\"插图\",\"page\":5,\"position\":\"100,700,300,500\"}]}");
        // Gives the resource a tap spot on page index 2 from the same four coordinates the book's
        // position lists, in the order this helper takes them; the first test taps these bounds.
        PageAnswerTest.spot(2, "{\"id\":\"r1\",\"restype\":8,\"filepath\":\"r1.png\",\"title\":\"插图\",\"PageNum\":5}", 100, 500, 300, 700);
        // A static, process-wide flag, hence the reset in tearDown.
        PepApp.isExamine = true;
    }

    @After
    public void tearDown() {
        PepApp.isExamine = false;
        // Unregistering keeps a fragment built in this test from receiving events that later tests
        // post.
        if (reader != null) EventBus.getDefault().unregister(reader);
        book.tearDown();
    }

    /** The centre pixel of the look of page 2's review mark for a resource. */
    static int mark(PEPZalteroView view, String resId) throws Exception {
        // Scans every annotation of page index 2 and returns at the first Screen titled with the
        // resource id; an AssertionError means no mark was drawn for it.
        for (int i = 0; i < view.getPage(2).getAnnotCount(); i++) {
            Annot annot = view.getPage(2).getAnnot(i);
            if (annot instanceof Screen && resId.equals(((Screen) annot).getTitle())) return look(annot);
        }
        throw new AssertionError("no mark for " + resId);
    }

    /** The centre pixel of the image that an annotation shows. */
    static int look(Annot annot) throws Exception {
        // Reads the normal appearance (/N) stream from the annotation's AP dictionary and takes
        // the first XObject in its resources, which must be an image or the cast fails.
        PDAppearanceStream look = new PDAppearanceStream(annot.dict.getCOSDictionary(COSName.AP).getCOSStream(COSName.N));
        COSName name = look.getResources().getXObjectNames().iterator().next();
        BufferedImage image = ((PDImageXObject) look.getResources().getXObject(name)).getImage();
        // The centre pixel, e.g. (20, 15) for a 40×30 image, is enough to tell two differently
        // drawn marks apart.
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    }

    static int art(PEPZalteroView view, int resType) {
        // Centre pixel of the bitmap the view's PDF helper supplies for a resource type, used as
        // the expected look of a mark.
        Bitmap bitmap = view.pepPdfUtils.getResBitmap(view.getContext(), resType);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aPicturePassedFromItsPopupShowsThePassMarkAndCount() throws Exception {
        // Writes a 40×30 PNG named after the resource's filepath, r1.png, under the app root's
        // resource folder for book b1.
        File picture = new File(PepApp.getRootPath() + "/resource/pub_cloud/21/b1/r1.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        PEPZalteroView view = PEPZalteroViewTest.open();
        view.setOnPageStateListener(new PageStateListener() {
            @Override
            public void onLeftPageState(int state) {
            }

            @Override
            public void onRightPageState(int state) {
            }

            @Override
            public void onLeftResInfo(int all, int passed, int refused, int unread) {
                counts = new int[]{all, passed, refused, unread};
            }

            @Override
            public void onRightResInfo(int all, int passed, int refused, int unread) {
            }
        });
        // The review list arrives asynchronously, and a refresh before it loads would have no
        // resources to count.
        PepTestBooks.await(() -> view.examinePageList != null);
        view.gotoBookPage(2);
        // as the reading screen does on a page change in review mode
        view.refreshExamineData(2, false);
        // One resource on the page, none passed or refused, one not reviewed.
        assertArrayEquals(new int[]{1, 0, 0, 1}, counts);
        assertEquals(art(view, 15), mark(view, "r1"));

        reader = PageAnswerTest.listen(view);
        PageAnswerTest.tap(view, 2, 100, 500, 300, 700);
        View examine = PopupManager.getInstance().currentPopup.getContentView().findViewById(R.id.ll_examine);
        assertEquals(View.VISIBLE, examine.getVisibility());
        examine.performClick();
        ListView rows = PopupManagerPopPic.getInstance().popupWindow.getContentView().findViewById(R.id.list_view);
        assertEquals("通过", rows.getAdapter().getItem(0));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Passing goes through the server, so the counts change only after its answer; counts[1]
        // is the passed count.
        PepTestBooks.await(() -> counts[1] == 1);
        // The server keys the state by book id, page index and resource id joined by bars; 1 is
        // the state the popup's first row sets.
        assertEquals(Integer.valueOf(1), book.books.server.reviewStates.get("b1|2|r1"));
        assertArrayEquals(new int[]{1, 1, 0, 0}, counts);
        assertEquals(art(view, 17), mark(view, "r1"));
        // Without this check the two mark assertions could both hold even if the mark image never
        // changed.
        assertNotEquals(art(view, 15), art(view, 17));
        // the counters' taps (ExamineResInfoView: 0 not reviewed, 1 passed, 3 all) light up the resources in that state
        assertEquals(0, view.getExamineRectFList(true, 0).size());
        // After the pass the list for state 0 is empty, while the lists for states 1 and 3 each
        // hold the one resource.
        assertEquals(1, view.getExamineRectFList(true, 1).size());
        assertEquals(1, view.getExamineRectFList(true, 3).size());
    }

    @Test
    public void anAnswerStemOffersItsReviewEvenWithoutButtonsAndPassesTheTopic() throws Exception {
        // The two nulls leave the answer stem without buttons; its rectangle on page index 2 is
        // the one tapped below.
        PageAnswerTest.topic("w0", "g4", 34, "1001", null, null, 300, 600, 340, 640);
        PEPZalteroView view = PEPZalteroViewTest.open();
        view.gotoBookPage(2);
        reader = PageAnswerTest.listen(view);
        PageAnswerTest.tap(view, 2, 300, 600, 340, 640);
        ListView rows = PopupManagerAnswer.getInstance().popupWindow.getContentView().findViewById(R.id.list_view);
        // Even without buttons the popup lists three rows, the third being the review-record
        // entry.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("审核记录", rows.getAdapter().getItem(2));
        // Choosing the first row passes the topic, and the server stores state 1 under the topic
        // id w0.
        PageAnswerTest.choose(0);
        PepTestBooks.await(() -> book.books.server.reviewStates.containsKey("b1|2|w0"));
        assertEquals(Integer.valueOf(1), book.books.server.reviewStates.get("b1|2|w0"));
    }
}
