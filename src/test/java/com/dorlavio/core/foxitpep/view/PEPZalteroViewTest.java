/*
 * Exercises PEPZalteroView over a real SDK page control on a four-page encrypted book. It covers
 * opening and page navigation, ink and tool annotations, saving and reloading the FDF and the
 * answer JSON, syncing annotations through the test server, printed page numbers, facing pages,
 * resource hot spots and the notes dialog. setUp logs in u1 and places the downloaded book. open
 * builds the control, its UI extensions and the view the way the reading fragment does, then waits
 * for all four pages and for the background load to settle. MyResourceFragmentTest also uses the
 * static helpers open and annots.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PdfResActivity;
import com.dorlavio.core.foxitpep.fragment.NodeListDialogFragment;
import com.dorlavio.core.foxitpep.fragment.NoteDialog;
import com.dorlavio.core.foxitpep.model.AnswerResult;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.config.Config;

import reader.callback.AnnotContentListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.adapter.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page view as the reading screen builds it once the PDF licence check has passed (the test
 * begins behind that check): a four-page book of user u1, encrypted with the code's own password
 * formula; pages 0 and 1 are front matter, page 2 the body (printed 5), page 3 back matter.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class PEPZalteroViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Temporary books root and test server; tearDown stops the server.
     */
    PepTestBooks books;

    @Before
    public void setUp() throws Exception {
        books = new PepTestBooks(folder.getRoot());
        assertTrue(PepApp.login("u1"));
        // Sets up the downloaded book that each test opens.
        PepTestBooks.downloadedBook("", "", "", "");
    }

    @After
    public void tearDown() {
        books.server.stop();
    }

    /** What PEPBookReadFragment does after its licence check: the SDK's control and extensions, then the view. */
    static PEPZalteroView open() throws Exception {
        // Robolectric's setup drives the bare activity through create, start and resume before the
        // view is built on it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PDFViewCtrl pdfViewCtrl = new PDFViewCtrl(activity.getApplicationContext());
        UIExtensionsManager manager = new UIExtensionsManager(activity.getApplicationContext(), pdfViewCtrl,
                new Config(activity.getResources().openRawResource(R.raw.uiextensions_config)));
        // The manager is linked to the control and attached to the activity before its onCreate
        // runs.
        pdfViewCtrl.setUIExtensionsManager(manager);
        manager.setAttachedActivity(activity);
        manager.onCreate(activity, pdfViewCtrl, null);
        RelativeLayout container = new RelativeLayout(activity);
        container.addView(manager.getContentView(), 0);
        activity.setContentView(container);
        // The container is laid out at 1080 x 1920 so the page control has a size before any page
        // is placed; the tests later derive touch positions from page rects in this layout.
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 1920);
        PEPZalteroView view = new PEPZalteroView(activity);
        // init must succeed with the given overlay views and an empty saved-state Bundle.
        assertTrue(view.init(activity, pdfViewCtrl, manager, container, new PEPEmbeddedResView(activity), new TiankongViewGroup(activity),
                new MenuView(activity), new HollowRectView(activity, null), new HollowCircleView(activity, null), new RelativeLayout(activity), new Bundle()));
        view.openPDF("b1", view.getBookPath("b1"));
        // The book counts as open only once all four pages are reported.
        PepTestBooks.await(() -> view.getPageCount() == 4);
        // The view's background load clears the page's drawn annotations before importing the FDF: wait for it.
        PepTestBooks.settle();
        return view;
    }

    /**
     * Counts the annotations of one type on a page by checking each index; used where tools add
     * several kinds to one page.
     */
    static int annots(PEPZalteroView view, int page, int type) throws Exception {
        int n = 0;
        for (int i = 0; i < view.getPage(page).getAnnotCount(); i++) {
            if (view.getPage(page).getAnnot(i).getType() == type) n++;
        }
        return n;
    }

    /**
     * Drags from the centre of the page rect to a point 40 right and 30 down, in three steps 20 ms
     * apart; the tests use this one path to draw ink, lines and shapes, and to sweep the eraser
     * over them.
     */
    public static void stroke(PDFViewCtrl ctrl, Rect page) {
        long t = SystemClock.uptimeMillis();
        float x = page.centerX(), y = page.centerY();
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 20, y + 10, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 40, y + 30, 0));
    }

    @Test
    public void theBookOpensWithTheCodesPasswordAndGoesToAPage() throws Exception {
        PEPZalteroView view = open();
        view.gotoBookPage(2);
        assertEquals(2, view.getCurrentPage());
        // Index 4 is past the last page (0..3), so the view stays on page 2.
        view.gotoBookPage(4);
        assertEquals(2, view.getCurrentPage());
    }

    @Test
    public void anInkStrokeIsExportedToTheFdfOnLeavingImportedOnReopeningAndFetchedOnAnotherDevice() throws Exception {
        PEPZalteroView view = open();
        // Red ink of width 3, drawn on page 0, must leave one Ink annotation and mark the view as
        // modified.
        view.graphicalSelect("Ink Tool", "#FF0000", 3);
        stroke(view.pdfViewCtrl, view.pdfViewCtrl.getPageViewRect(0));
        assertEquals(1, annots(view, 0, Annot.e_Ink));
        assertTrue(view.isModify());

        // Leaving with saveAnswerResult(true) exports the page's annotations to b1.fdf under the
        // book's annotation path.
        view.saveAnswerResult(true);
        File fdf = new File(PepApp.getAppFilePath() + AppUtils.getAnnotPath("b1") + "b1.fdf");
        assertTrue(fdf.exists());

        PEPZalteroView reopened = open();
        PepTestBooks.await(() -> annots(reopened, 0, Annot.e_Ink) == 1);

        // Leaving also uploaded it: another device, with no local annotations, fetches it on opening.
        PepTestBooks.await(() -> new File(books.root, "files/" + AppUtils.getAnnotPath("b1") + "b1.fdf").exists());
        // Deleting the whole local annotation folder makes the next open behave like a device that
        // never had the annotations, so the ink can only come from the server copy.
        FileUtil.deleteFile(new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1")));
        PEPZalteroView elsewhere = open();
        PepTestBooks.await(() -> annots(elsewhere, 0, Annot.e_Ink) == 1);
    }

    @Test
    public void aFillInAnswerIsSavedToTheBooksAnswerJsonOnLeavingAndReadBackOnReopening() throws Exception {
        PEPZalteroView view = open();
        AnswerResult blank = new AnswerResult();
        blank.tbId = "b1";
        blank.topicId = "t1";
        blank.topicGrpId = "g1";
        // An answer with text 12 for topic t1 on page 5 is added through the helper before
        // leaving.
        blank.topicType = 5;
        blank.page = 5;
        blank.answerText = "12";
        view.pageAnswerHelper.addAnswerResult(blank);
        view.saveAnswerResult(true);
        File json = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1") + "b1.json");
        PepTestBooks.await(json::exists);

        PEPZalteroView reopened = open();
        // The wait checks answerList for null before its size, since it may not be set yet.
        PepTestBooks.await(() -> reopened.pageAnswerHelper.answerList != null && reopened.pageAnswerHelper.answerList.size() == 1);
        assertEquals("t1", reopened.pageAnswerHelper.answerList.get(0).topicId);
        assertEquals("12", reopened.pageAnswerHelper.answerList.get(0).answerText);
    }

    @Test
    public void printedPagesCountFromTheBodyWithFrontAndBackMatterApart() throws Exception {
        PEPZalteroView view = open();
        view.gotoBookPage(1);
        // Front-matter page index 1 reports 1001, body page index 2 its printed number 5, and
        // back-matter index 3 reports 3001.
        assertEquals(1001, view.getRealCurrentPage(true));
        view.gotoBookPage(2);
        assertEquals(5, view.getRealCurrentPage(true));
        view.gotoBookPage(3);
        assertEquals(3001, view.getRealCurrentPage(true));
    }

    @Test
    public void facingPagesPairTheLeftPageWithTheOneAfterIt() throws Exception {
        PEPZalteroView view = open();
        view.setPageTwo();
        assertFalse(view.isSinglePage());
        // Going to index 3 lands on the pair 2 and 3, whose left page 2 becomes current; true
        // reads the left page's number 5, and false reads the right page's 3001.
        view.gotoBookPage(3);
        assertEquals(2, view.getCurrentPage());
        assertEquals(5, view.getRealCurrentPage(true));
        assertEquals(3001, view.getRealCurrentPage(false));
        view.setPageOne();
        assertTrue(view.isSinglePage());
    }

    @Test
    public void aTappedResourceHotSpotOpensThePdfItNames() throws Exception {
        PEPZalteroView view = open();
        // A three-byte file is enough, since the test only checks that the started activity is
        // given a path that exists.
        File res = new File(view.getRootPath() + "/resource/pub_cloud/21/b1/r1.pdf");
        res.getParentFile().mkdirs();
        Files.write(res.toPath(), new byte[]{1, 2, 3});
        tapResourceHotSpot(view, "{\"id\":\"r1\",\"restype\":2,\"filepath\":\"r1.pdf\",\"title\":\"练习\",\"PageNum\":5}");

        // The tap must start PdfResActivity with the resource id, the hot spot's PageNum as page,
        // and a path to an existing file.
        Intent started = shadowOf(view.fragmentActivity).getNextStartedActivity();
        assertEquals(PdfResActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("r1", started.getStringExtra("resId"));
        assertEquals(5, started.getIntExtra("page", 0));
        assertTrue(new File(started.getStringExtra("path")).exists());
    }

    @Test
    public void anAudioHotSpotNotYetDownloadedPlaysFromItsUrl() throws Exception {
        PEPZalteroView view = open();
        // the book's resource folder exists (another resource is downloaded), r3.mp3 is not in it
        File res = new File(view.getRootPath() + "/resource/pub_cloud/21/b1/r3.mp3");
        res.getParentFile().mkdirs();
        String[] voice = new String[2];
        // A dynamic proxy implements the listener and keeps only the two arguments of onVoice;
        // every other call returns null.
        view.setOnAnnotListener((AnnotContentListener) Proxy.newProxyInstance(AnnotContentListener.class.getClassLoader(),
                new Class<?>[]{AnnotContentListener.class}, (o, m, a) -> {
                    if (m.getName().equals("onVoice")) {
                        voice[0] = (String) a[0];
                        voice[1] = (String) a[1];
                    }
                    return null;
                }));
        tapResourceHotSpot(view, "{\"id\":\"r3\",\"restype\":2,\"filepath\":\"r3.mp3\",\"title\":\"朗读\",\"PageNum\":5}");

        // no local file: the player gets only the online url, and no empty file takes the file's place
        assertEquals("", voice[0]);
        assertTrue(voice[1].contains("resId=r3"));
        assertFalse(res.exists());
    }

    /** A resource hot spot with this content on page 1, tapped once. */
    private static void tapResourceHotSpot(PEPZalteroView view, String content) throws Exception {
        // A Screen annotation at PDF rect (100, 500)-(300, 700) on page index 0 holds the JSON
        // content the tap is meant to act on.
        view.getPage(0).addAnnot(Annot.e_Screen, new RectF(100, 500, 300, 700)).setContent(content);
        // The Android rect is given top 700 and bottom 500 because PDF y grows upward; it is
        // converted in place to page-view and then display coordinates, and its centre, PDF (200,
        // 600), is tapped.
        android.graphics.RectF spot = new android.graphics.RectF(100, 700, 300, 500);
        view.convertPdfRectToPageViewRect(spot, spot, 0);
        view.convertPageViewRectToDisplayViewRect(spot, spot, 0);
        long t = SystemClock.uptimeMillis();
        view.pdfViewCtrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, spot.centerX(), spot.centerY(), 0));
        view.pdfViewCtrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, spot.centerX(), spot.centerY(), 0));
        // Idling the main looper for a second lets the tap's handling and any posted work run
        // before the test checks.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void eachMenuToolAddsItsAnnotationAndTheEraserRemovesThem() throws Exception {
        PEPZalteroView view = open();
        // Tools and expected annotation types pair by index; the Arrow Tool makes a Line as well.
        String[] tools = {"Highlight Tool", "Underline Tool", "Strikeout Tool", "Squiggly Tool", "Line Tool", "Arrow Tool", "Circle Tool", "Square Tool"};
        int[] types = {Annot.e_Highlight, Annot.e_Underline, Annot.e_StrikeOut, Annot.e_Squiggly, Annot.e_Line, Annot.e_Line, Annot.e_Circle, Annot.e_Square};
        for (int i = 0; i < tools.length; i++) {
            view.graphicalSelect(tools[i], "#0000FF", 3);
            stroke(view.pdfViewCtrl, view.pdfViewCtrl.getPageViewRect(0));
            // At i 5 the Line from the previous step and the Arrow's Line are both on the page, so
            // two are expected.
            assertEquals(tools[i], i == 5 ? 2 : 1, annots(view, 0, types[i]));
        }
        // Each of the eight tools left one annotation, so page 0 holds eight.
        assertEquals(8, view.getPage(0).getAnnotCount());
        assertTrue(view.isModify());

        view.graphicalSelect("Eraser Tool", "#0000FF", 3);
        // One eraser sweep along the same path removes all eight.
        stroke(view.pdfViewCtrl, view.pdfViewCtrl.getPageViewRect(0));
        assertEquals(0, view.getPage(0).getAnnotCount());
    }

    @Test
    public void aNoteWrittenInTheNotesDialogIsListedForItsPage() throws Exception {
        PEPZalteroView view = open();
        NodeListDialogFragment list = new NodeListDialogFragment();
        Bundle args = new Bundle();
        args.putString("bookId", "b1");
        // The dialog lists the notes for book b1 on the page that the view reports as touched.
        args.putInt("pageIndex", view.getTouchPageIndex());
        list.setArguments(args);
        list.show(view.fragmentActivity.getSupportFragmentManager(), "NodeListDialogFragment");
        view.fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, list.myNoteList.size());
        list.findViewById(R.id.rl_add).performClick();
        list.getChildFragmentManager().executePendingTransactions();
        NoteDialog note = (NoteDialog) list.getChildFragmentManager().findFragmentByTag("NoteDialog");
        WebView page = note.noteWebView;
        // Closing the note editor asks its web page to save through saveHandle.
        note.ivClose.performClick();
        // The notesEditor page, asked to save, keeps the note in its storage and prompts its name.
        assertEquals("javascript:saveHandle()", shadowOf(page).getLastLoadedUrl());
        // JsResult$ResultReceiver is a hidden interface, so it is reached by reflection and
        // implemented with a no-op proxy to build the JsPromptResult that the chrome client needs.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (o, m, a) -> null);
        // The page's getNotesContent prompt is answered with 第一课, then the evaluated script
        // returns the note's HTML as a JSON string; together these add the note.
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "getNotesContent", "第一课", JsPromptResult.class.getConstructor(receiver).newInstance(done));
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"第一课<br>加法\"");

        assertEquals(1, list.myNoteList.size());
        assertEquals("第一课", list.myNoteList.get(0).resourceName);
        // Its row shows the note's colour, which the dialog chose.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.recyclerView.getChildAt(0);
        // The row's background must equal the colour held in the note dialog's backgroundColor,
        // read as hex after a #.
        assertEquals(Color.parseColor("#" + note.backgroundColor), ((ColorDrawable) row.getBackground()).getColor());
    }
}
