/*
 * Exercises the PDF viewer under Robolectric: the licence check result, opening an encrypted
 * two-page book with a wrong password and then the right one, point and rectangle conversions
 * between PDF, page-view and display coordinates at two zooms, and page turning by taps near the
 * view's borders. Books come from PdfUtilTest.twoPageBook in a temporary folder.
 * NoteModuleTest.openViewer and tap drive the viewer as the app would. Opening results reach the
 * test only through IDocEventListener.onDocOpened, read after the main looper has been idled.
 */
package com.zaltero.sdk;

import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.handler.node.NoteModuleTest;
import com.dorlavio.core.foxitpep.util.PdfUtilTest;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.UIExtensionsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PDFViewCtrlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theLicenceCheckRefusesTheShippedKey() {
        // The test pins the exact code that initialize returns for these placeholder serial and
        // key strings.
        assertEquals(7, Library.initialize("YOUR_ZALTERO_SN", "YOUR_ZALTERO_KEY"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpens() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File book = PdfUtilTest.twoPageBook(folder.getRoot(), "secret");
        // A one-element array lets the anonymous listener store the last error code; -1 shows that
        // onDocOpened has not run yet.
        int[] opened = {-1};
        PDFViewCtrl ctrl = new PDFViewCtrl(activity);
        UIExtensionsManager manager = new UIExtensionsManager(activity, ctrl);
        ctrl.registerDocEventListener(new PDFViewCtrl.IDocEventListener() {
            public void onDocWillOpen() {
            }

            public void onDocLoading(PDFDoc pdfDoc, int percent) {
            }

            public void onDocOpened(PDFDoc pdfDoc, int errCode) {
                opened[0] = errCode;
            }

            public void onDocWillClose(PDFDoc pdfDoc) {
            }

            public void onDocClosed(PDFDoc pdfDoc, int errCode) {
            }

            public void onDocWillSave(PDFDoc pdfDoc) {
            }

            public void onDocSaved(PDFDoc pdfDoc, int errCode) {
            }
        });
        manager.openDocument(book.getPath(), "wrong".getBytes());
        // The assertions rely on onDocOpened having fired once the tasks pending on the main
        // looper have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDFException.e_ErrPassword, opened[0]);
        // A refused password must leave the control with no document at all, not a half-open one.
        assertNull(ctrl.getDoc());
        manager.openDocument(book.getPath(), "secret".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDFException.e_ErrSuccess, opened[0]);
        assertEquals(2, ctrl.getDoc().getPageCount());
    }

    @Test
    public void pointsConvertBothWaysAtTwoZooms() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIExtensionsManager manager = NoteModuleTest.openViewer(activity, PdfUtilTest.twoPageBook(folder.getRoot(), null));
        PDFViewCtrl ctrl = (PDFViewCtrl) manager.getContentView();
        assertNotNull(ctrl.getDoc());
        for (float zoom : new float[]{1f, 2f}) {
            ctrl.setZoom(zoom);
            // The 200 x 300 page fits the 400 x 600 view at 2 pixels a unit, times the zoom.
            float s = 2 * zoom;
            PointF pv = new PointF();
            ctrl.convertPdfPtToPageViewPt(new PointF(50, 100), pv, 0);
            assertEquals(50 * s, pv.x, 0.01);
            // PDF y grows upward and view y grows downward, so y is flipped against the page
            // height of 300: at zoom 1, (50, 100) maps to (100, 400); at zoom 2, to (200, 800).
            assertEquals((300 - 100) * s, pv.y, 0.01);
            PointF pdf = new PointF();
            ctrl.convertPageViewPtToPdfPt(pv, pdf, 0);
            assertEquals(50, pdf.x, 0.01);
            assertEquals(100, pdf.y, 0.01);

            // Top 40 lies above bottom 20 here, in PDF order; the flip gives top (300 - 40) * s =
            // 260 * s and bottom (300 - 20) * s = 280 * s.
            RectF rect = new RectF(10, 40, 30, 20);
            ctrl.convertPdfRectToPageViewRect(rect, rect, 0);
            assertEquals(new RectF(10 * s, 260 * s, 30 * s, 280 * s), rect);
            // The round trip through display-view coordinates and back to PDF must return the
            // starting rectangle unchanged.
            ctrl.convertPageViewRectToDisplayViewRect(rect, rect, 0);
            ctrl.convertDisplayViewRectToPageViewRect(rect, rect, 0);
            ctrl.convertPageViewRectToPdfRect(rect, rect, 0);
            assertEquals(new RectF(10, 40, 30, 20), rect);
        }
        // Zoom stays at 2 after the loop, so page 0 is 200 * 2 * 2 = 800 pixels wide.
        assertEquals(800, ctrl.getPageViewWidth(0));
    }

    @Test
    public void aTapAtTheBorderTurnsThePageUnlessSwitchedOff() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIExtensionsManager manager = NoteModuleTest.openViewer(activity, PdfUtilTest.twoPageBook(folder.getRoot(), null));
        PDFViewCtrl ctrl = (PDFViewCtrl) manager.getContentView();
        java.util.List<String> changes = new java.util.ArrayList<>();
        // A dynamic proxy implements IPageEventListener so that only onPageChanged is handled,
        // whatever other methods the interface declares; each change is logged as "old>new", and
        // null is returned for every call.
        ctrl.registerPageEventListener((PDFViewCtrl.IPageEventListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{PDFViewCtrl.IPageEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPageChanged")) changes.add(args[0] + ">" + args[1]);
                    return null;
                }));
        // A tap at x 395 lies near the right edge of the 400-wide view and turns page 0 to page 1.
        NoteModuleTest.tap(ctrl, 395, 300);
        assertEquals(java.util.Arrays.asList("0>1"), changes);
        assertEquals(1, ctrl.getCurrentPage());
        // A tap in the middle must not turn the page; the final list shows no change from it.
        NoteModuleTest.tap(ctrl, 200, 300);
        ctrl.enablePageFlippingByTouchBorder(false);
        // With border flipping off, a tap at the left edge leaves page 1 current; once it is
        // switched back on, the same tap turns back to page 0.
        NoteModuleTest.tap(ctrl, 5, 300);
        assertEquals(1, ctrl.getCurrentPage());
        ctrl.enablePageFlippingByTouchBorder(true);
        NoteModuleTest.tap(ctrl, 5, 300);
        assertEquals(java.util.Arrays.asList("0>1", "1>0"), changes);
    }
}
