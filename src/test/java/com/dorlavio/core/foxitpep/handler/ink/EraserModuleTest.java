/*
 * Draws real ink and square annotations through touch events on a viewer opened by
 * NoteModuleTest.openViewer, then removes them in two ways. The first test loads an EraserModule,
 * makes its handler current and drags across one ink stroke. The second calls
 * DefaultAnnotEvent.delete directly with undo items of two types.
 */
package com.dorlavio.core.foxitpep.handler.ink;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.handler.node.NoteModuleTest;
import com.dorlavio.core.foxitpep.util.PdfUtilTest;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.DefaultAnnotEvent;
import com.zaltero.uiextensions.annots.DefaultAnnotUndoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EraserModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each stroke is a down, a move at the midpoint and an up, 20 ms apart and sharing one down
     * time. For (20,20) to (100,40), the move lands at (60,30).
     */
    static void stroke(PDFViewCtrl ctrl, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void theEraserRemovesTheStrokeItPassesOverAndLeavesTheOther() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIExtensionsManager manager = NoteModuleTest.openViewer(activity, PdfUtilTest.twoPageBook(folder.getRoot(), null));
        PDFViewCtrl ctrl = (PDFViewCtrl) manager.getContentView();
        manager.setCurrentToolHandler(manager.getToolHandlerByType("Ink Tool"));
        stroke(ctrl, 20, 20, 100, 40);
        // The second stroke lies far from the first, so erasing one cannot touch the other.
        stroke(ctrl, 200, 400, 300, 420);
        PDFPage page = ctrl.getDoc().getPage(0);
        assertEquals(2, page.getAnnotCount());
        assertEquals(Annot.e_Ink, page.getAnnot(0).getType());
        // The unique ID is kept rather than the index, because the index shifts once the first
        // annotation is deleted.
        String kept = page.getAnnot(1).getUniqueID();

        EraserModule eraser = new EraserModule(activity, ctrl, manager);
        eraser.loadModule();
        // The eraser handler is made current only after loadModule. After unloadModule, the lookup
        // by type no longer finds it.
        manager.setCurrentToolHandler(eraser.getToolHandler());
        // The eraser stroke runs from (60,30) to (62,32), starting on the first stroke's midpoint.
        stroke(ctrl, 60, 30, 62, 32);
        assertEquals(1, page.getAnnotCount());
        assertEquals(kept, page.getAnnot(0).getUniqueID());
        eraser.unloadModule();
        assertEquals(null, manager.getToolHandlerByType("Eraser Tool"));
    }

    @Test
    public void deletingAnAnnotationRemovesOnlyThatOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UIExtensionsManager manager = NoteModuleTest.openViewer(activity, PdfUtilTest.twoPageBook(folder.getRoot(), null));
        PDFViewCtrl ctrl = (PDFViewCtrl) manager.getContentView();
        // With the square tool, each drag draws one square annotation spanning its end points.
        manager.setCurrentToolHandler(manager.getToolHandlerByType("Square Tool"));
        stroke(ctrl, 20, 20, 100, 100);
        stroke(ctrl, 200, 300, 300, 400);
        PDFPage page = ctrl.getDoc().getPage(0);
        Annot first = page.getAnnot(0);
        String second = page.getAnnot(1).getUniqueID();

        DefaultAnnotUndoItem undo = new DefaultAnnotUndoItem();
        undo.mType = Annot.e_Ink;
        // The undo item's type must match the annotation's type: e_Ink on a square gives false and
        // deletes nothing, while e_Square gives true and deletes it.
        assertFalse(new DefaultAnnotEvent(3, undo, first, ctrl).delete());
        undo.mType = Annot.e_Square;
        assertTrue(new DefaultAnnotEvent(3, undo, first, ctrl).delete());
        assertEquals(1, page.getAnnotCount());
        assertEquals(second, page.getAnnot(0).getUniqueID());
    }
}
