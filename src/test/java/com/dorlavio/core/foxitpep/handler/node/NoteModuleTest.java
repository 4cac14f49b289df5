/*
 * Holds two helpers that other viewer tests reuse: openViewer builds a laid-out viewer with a book
 * open, and tap sends a tap and runs the main looper. The test adds a note with the note tool,
 * where the note is a stamp annotation whose content is a JSON string. It then opens the note with
 * no tool selected, carries it through FDF export and a double import into a fresh copy, and
 * checks that it survives a save and reopen.
 */
package com.dorlavio.core.foxitpep.handler.node;

import android.app.Application;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.PepAnnotModel;
import com.dorlavio.core.foxitpep.util.PdfUtilTest;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.UIExtensionsManager;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class NoteModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The JSON's temp field is what the open listener later reads back as "我的笔记".
     */
    static final String NOTE = "{\"Topic\":{\"id\":\"t1\",\"tb_id\":\"b1\",\"type\":7,\"page\":1},\"temp\":\"我的笔记\"}";

    /** The reader's viewer as the page view builds it, 400 x 600 pixels, with a book open: a 200 x 300 page shows at 2 pixels a unit. */
    public static UIExtensionsManager openViewer(FragmentActivity activity, File book) {
        PDFViewCtrl ctrl = new PDFViewCtrl(activity);
        com.zaltero.uiextensions.config.Config config = new com.zaltero.uiextensions.config.Config(activity.getResources().openRawResource(R.raw.uiextensions_config));
        UIExtensionsManager manager = new UIExtensionsManager(activity, ctrl, config);
        manager.setAttachedActivity(activity);
        manager.onCreate(activity, ctrl, null);
        activity.setContentView(manager.getContentView(), new FrameLayout.LayoutParams(400, 600));
        // 1 << 30 is MeasureSpec.EXACTLY, so the specs demand exactly 400 and 600 pixels.
        ctrl.measure(400 | 1 << 30, 600 | 1 << 30);
        ctrl.layout(0, 0, 400, 600);
        // The view is laid out before openDocument, so the document opens into a 400 x 600 view.
        manager.openDocument(book.getPath(), null);
        return manager;
    }

    /**
     * The down and up are 50 ms apart at the same point. Idling the looper for 1000 ms then runs
     * posted and delayed work before the test checks results.
     */
    public static void tap(PDFViewCtrl ctrl, float x, float y) {
        long t = SystemClock.uptimeMillis();
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void aTapWithTheNoteToolAddsANoteThatOpensAndSurvivesFdfExportAndImport() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File book = PdfUtilTest.twoPageBook(folder.getRoot(), null);
        UIExtensionsManager manager = openViewer(activity, book);
        PDFViewCtrl ctrl = (PDFViewCtrl) manager.getContentView();
        NoteModule module = new NoteModule(activity, manager, ctrl, new FrameLayout(activity));
        module.loadModule();
        List<PepAnnotModel> added = new ArrayList<>();
        // The cast fails if "Note Tool" is registered as some other handler type.
        NoteToolHandler noteTool = (NoteToolHandler) manager.getToolHandlerByType("Note Tool");
        // The page view answers a tap of the note tool by adding the note there.
        module.setOnNodeAddListener((pageIndex, x, y) -> added.add(noteTool.addAnnot(pageIndex, new PointF(x, y), NOTE, 7)));
        List<AnnotContentModel> opened = new ArrayList<>();
        module.setOnAnnotClickListener(new internal.pdf.ui.core.annots.note.NoteAnnotHandler.OnAnnotClickListener() {
            @Override
            public void onOpenRes(AnnotContentModel model, Annot annot) {
                opened.add(model);
            }

            @Override
            public void onDeleteRes(AnnotContentModel model) {
            }

            @Override
            public void onModifyAnnot(Annot annot, int pageIndex) {
            }
        });

        // With the note tool current, the tap goes to the node add listener and adds a note.
        manager.setCurrentToolHandler(noteTool);
        tap(ctrl, 200, 300);
        assertEquals(1, added.size());
        // The display point (200, 300) is PDF point (100, 150); the note is 10 units each way.
        assertEquals(90f, added.get(0).rect.getLeft(), 0.01);
        // Left is 100 - 10 = 90, and top is 150 + 10 = 160, because PDF page coordinates rise
        // upward.
        assertEquals(160f, added.get(0).rect.getTop(), 0.01);
        PDFPage page = ctrl.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        // The note is stored as a stamp, with the exact JSON as its content.
        assertEquals(Annot.e_Stamp, page.getAnnot(0).getType());
        assertEquals(NOTE, page.getAnnot(0).getContent());

        // With no tool current, the same tap hits the existing note and reaches onOpenRes.
        manager.setCurrentToolHandler(null);
        tap(ctrl, 200, 300);
        assertEquals(1, opened.size());
        assertEquals("我的笔记", opened.get(0).temp);

        // The user's notes go to the book's FDF file and come back into a fresh copy of the book.
        File fdfFile = new File(folder.getRoot(), "b1.fdf");
        FDFDoc fdf = new FDFDoc(FDFDoc.e_FDF);
        ctrl.getDoc().exportToFDF(fdf, PDFDoc.e_Annots, null);
        fdf.saveAs(fdfFile.getPath());
        // The FDF object is deleted only after saveAs has written it.
        fdf.delete();
        PDFDoc fresh = PdfUtilTest.open(book);
        // The fresh copy starts with no annotations, so anything found below came from the FDF.
        assertEquals(0, fresh.getPage(0).getAnnotCount());
        fresh.importFromFDF(new FDFDoc(fdfFile.getAbsolutePath()), PDFDoc.e_Annots, new Range());
        Annot back = fresh.getPage(0).getAnnot(0);
        assertEquals(NOTE, back.getContent());
        // The imported note keeps the unique ID of the one drawn in the viewer.
        assertEquals(page.getAnnot(0).getUniqueID(), back.getUniqueID());
        // The import puts the note on the first page only.
        assertEquals(0, fresh.getPage(1).getAnnotCount());
        // A second import of the same file adds nothing twice.
        fresh.importFromFDF(new FDFDoc(fdfFile.getAbsolutePath()), PDFDoc.e_Annots, new Range());
        assertEquals(1, fresh.getPage(0).getAnnotCount());

        // Saved and reopened, the note keeps its JSON.
        File saved = new File(folder.getRoot(), "saved.pdf");
        // The imported copy is saved under a new name and reopened, to show that the content is
        // written into the file.
        fresh.saveAs(saved.getPath(), PDFDoc.e_SaveFlagNormal);
        assertEquals(NOTE, PdfUtilTest.open(saved).getPage(0).getAnnot(0).getContent());
    }
}
