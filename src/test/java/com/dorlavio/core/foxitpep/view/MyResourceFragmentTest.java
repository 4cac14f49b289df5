/*
 * Drives the resource panel of the dialog opened over a book page: listing the page's own
 * resources, adding one from a photo, dragging one onto the page as a stamp, deleting a synced one
 * through the test server, and rebuilding the list after the screen is recreated. setUp reuses
 * PEPZalteroViewTest to log in u1, place book b1 and open the view at page index 2, after
 * inserting section s1. Helpers insert resources, show the dialog and wait for list rows to be
 * bound; show must run before row, since show sets mine.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Application;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.adapter.MyResourceAdapter;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.fragment.CommonDialogFragment;
import com.dorlavio.core.foxitpep.fragment.MyResourceAndSubscribeDialogFragment;
import com.dorlavio.core.foxitpep.fragment.MyResourceFragment;
import com.dorlavio.core.foxitpep.fragment.PeriodicalCenterFragmentTest;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.uibase.PEPPhotoPageFragment;
import com.google.gson.JsonParser;
import com.zaltero.sdk.pdf.annots.Annot;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.util.ThreadPools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user's own resources on a page (MyResourceAndSubscribeDialogFragment over MyResourceFragment),
 * opened over PEPZalteroViewTest's book at its current page, as PEPBookActivity's resource button
 * opens them. It lives beside PEPZalteroViewTest to open the book with its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class MyResourceFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    PEPZalteroViewTest book = new PEPZalteroViewTest();
    PEPZalteroView view;
    /**
     * The resource list fragment inside the dialog; show sets it, and row and the tests read it.
     */
    MyResourceFragment mine;

    @Before
    public void setUp() throws Exception {
        // JUnit applies rules only to the class being run, so the helper object is handed this
        // test's folder before its own setUp runs.
        book.folder = folder;
        book.setUp();
        Section section = new Section();
        section.id = "s1";
        section.tbId = "b1";
        section.name = "第一单元";
        // Section s1 spans printed page 5 only, which is page index 2, the body page that
        // gotoBookPage moves to below.
        section.indexStart = 5;
        section.indexEnd = 5;
        PepApp.getBookDataBase().getSectionDao().insertSection(section);
        view = PEPZalteroViewTest.open();
        // the book sync that a first opening starts runs its tasks one after another: let it end
        ThreadPools.singleExecutor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        view.gotoBookPage(2);
    }

    @After
    public void tearDown() {
        book.tearDown();
    }

    /**
     * Inserts a WD_RES resource for u1 and book b1 in the given section; its filePath is relative
     * (the upload path plus id.png), and tests prefix it with the app file path to reach the file.
     */
    Resource resource(String id, String sectionId) {
        Resource r = new Resource();
        r.resourceId = id;
        r.userId = "u1";
        r.bookId = "b1";
        r.sectionId = sectionId;
        r.resourceType = Resource.ResourceType.WD_RES;
        r.resourceName = "我的图片" + id;
        r.fileFormat = ".png";
        r.filePath = PepApp.getUploadPath() + id + ".png";
        PepApp.getBookDataBase().getResourceDao().insertResource(r);
        return r;
    }

    /**
     * Measures and lays out the list at 600 x 1200 on each check until the holder at the position
     * is bound, then returns it; asking before layout could give null.
     */
    MyResourceAdapter.ResourceHolder row(int position) throws Exception {
        PepTestBooks.await(() -> {
            mine.rvMyresource.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            mine.rvMyresource.layout(0, 0, 600, 1200);
            return mine.rvMyresource.findViewHolderForAdapterPosition(position) != null;
        });
        return (MyResourceAdapter.ResourceHolder) mine.rvMyresource.findViewHolderForAdapterPosition(position);
    }

    /**
     * Shows the resource dialog for the view's current page and keeps its list fragment in mine.
     */
    MyResourceAndSubscribeDialogFragment show() {
        MyResourceAndSubscribeDialogFragment dialog = new MyResourceAndSubscribeDialogFragment(view, "b1", view.getCurrentPage());
        FragmentManager fm = view.fragmentActivity.getSupportFragmentManager();
        dialog.show(fm, "MyResourceAndSubscribeDialogFragment");
        // Runs the show transaction at once so the dialog's views exist before the looper is
        // idled.
        fm.executePendingTransactions();
        // the pager adds its page once its window is laid out, and the panel slides in
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        mine = dialog.myResourceFragment;
        return dialog;
    }

    @Test
    public void thePagesOwnResourcesAreListedAndOpenInThePhotoViewer() throws Exception {
        resource("m1", "s1");
        resource("m2", "s2");
        show();
        // Only m1 is listed, because m2 belongs to s2, which does not cover the current page.
        assertEquals(1, mine.myResourceAdapter.getItemCount());
        assertEquals("我的图片m1", row(0).name.getText().toString());
        row(0).openButton.performClick();
        view.fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        PEPPhotoPageFragment photo = (PEPPhotoPageFragment) view.fragmentActivity.getSupportFragmentManager().findFragmentByTag("PEPPhotoPageFragment");
        // The viewer is given the stored relative path made absolute with the app file path.
        assertEquals(PepApp.getAppFilePath() + PepApp.getUploadPath() + "m1.png", photo.urls.get(0));
    }

    @Test
    public void aPhotoTakenAndNamedBecomesAResourceOfThePage() throws Exception {
        show();
        assertEquals(View.VISIBLE, mine.tvEmpty.getVisibility());
        // outFile is set to a file holding a real 40 x 30 PNG, as if the camera had written it,
        // before the result is delivered.
        mine.outFile = folder.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(mine.outFile)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The take-photo result with RESULT_OK and no intent data leads to the naming dialog,
        // InputTextDilaog.
        mine.onActivityResult(MyResourceFragment.PHOTO_REQUEST_TAKEPHOTO, android.app.Activity.RESULT_OK, null);
        view.fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        InputTextDilaog name = (InputTextDilaog) view.fragmentActivity.getSupportFragmentManager().findFragmentByTag("InputTextDilaog");
        name.etContent.setText("黑板");
        name.tvConfrom.performClick();

        // The saved resource is found under s1, the section of the current page, with the typed
        // name and a non-empty file.
        Resource kept = PepApp.getBookDataBase().getResourceDao().getMyResourceList("u1", "b1", Resource.ResourceType.WD_RES, "s1").get(0);
        assertEquals("黑板", kept.resourceName);
        assertTrue(new File(PepApp.getAppFilePath() + kept.filePath).length() > 0);
        assertEquals("黑板", row(0).name.getText().toString());
        assertEquals(View.GONE, mine.tvEmpty.getVisibility());
    }

    @Test
    public void aResourceDraggedOntoThePageIsPlacedThereAsAStamp() throws Exception {
        Resource r = resource("m1", "s1");
        MyResourceAndSubscribeDialogFragment dialog = show();
        // The drag overlay stays hidden until a row is long-pressed; then the overlay shows and
        // the resource content hides.
        assertEquals(View.GONE, dialog.gvDragView.getVisibility());
        row(0).contentLayout.performLongClick();
        assertEquals(View.VISIBLE, dialog.gvDragView.getVisibility());
        assertEquals(View.GONE, dialog.contentRes.getVisibility());
        // dropped over the middle of page 2, wherever the overlay lies on the screen
        Rect page = view.pdfViewCtrl.getPageViewRect(2);
        // getPageViewRect is in the page control's coordinates; adding the control's screen
        // position and subtracting the overlay's turns the centre into overlay coordinates. For
        // example, a control at y 100 and an overlay at y 0 move the point down by 100.
        int[] ctrl = new int[2], overlay = new int[2];
        view.pdfViewCtrl.getLocationOnScreen(ctrl);
        dialog.gvDragView.getLocationOnScreen(overlay);
        // The drop carries the resource's filePath as plain-text clip data, and the new stamp's
        // content is then checked to contain that path.
        dialog.gvDragView.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, page.centerX() + ctrl[0] - overlay[0], page.centerY() + ctrl[1] - overlay[1], 0, 0, 0, null, null,
                ClipData.newPlainText("link", r.filePath), null, null, true));
        ShadowLooper.idleMainLooper();
        assertEquals(1, PEPZalteroViewTest.annots(view, 2, Annot.e_Stamp));
        assertTrue(view.getPage(2).getAnnot(0).getContent().contains(r.filePath));
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void deletingASyncedResourceRemovesItOnTheServerAndHere() throws Exception {
        // The server is first given m1 for u1, so the delete request finds the resource there.
        book.books.server.resources("u1").add(JsonParser.parseString("{\"id\":\"m1\",\"tb_id\":\"b1\"}").getAsJsonObject());
        Resource r = resource("m1", "s1");
        // The resource is given position 3 and saved again, the state from which both
        // synced-resource tests delete.
        r.resourcePosition = "3";
        PepApp.getBookDataBase().getResourceDao().updateResource(r);
        // A local file is created at the resource's absolute path, so its removal can be awaited
        // as the sign that the delete finished.
        File file = new File(PepApp.getAppFilePath() + r.filePath);
        file.getParentFile().mkdirs();
        file.createNewFile();
        deleteFirstRow();

        PepTestBooks.await(() -> !file.exists());
        // After the delete, the server, the database, the list and the empty hint must all agree.
        assertEquals(0, book.books.server.resources("u1").size());
        assertEquals(0, PepApp.getBookDataBase().getResourceDao().getMyResourceList("u1", "b1", Resource.ResourceType.WD_RES, "s1").size());
        assertEquals(0, mine.myResourceAdapter.getItemCount());
        assertEquals(View.VISIBLE, mine.tvEmpty.getVisibility());
    }

    @Test
    public void aSyncedResourceTheServerDoesNotRemoveStaysInTheList() throws Exception {
        // the server does not hold m1, so it answers with a code other than 110
        Resource r = resource("m1", "s1");
        r.resourcePosition = "3";
        PepApp.getBookDataBase().getResourceDao().updateResource(r);
        deleteFirstRow();

        // Nothing observable changes when the server refuses, so the test waits two seconds of
        // wall time for the answer before checking that the row is still there.
        long answered = System.currentTimeMillis() + 2000;
        PepTestBooks.await(() -> System.currentTimeMillis() > answered);
        assertEquals(1, PepApp.getBookDataBase().getResourceDao().getMyResourceList("u1", "b1", Resource.ResourceType.WD_RES, "s1").size());
        assertEquals(1, mine.myResourceAdapter.getItemCount());
        assertEquals(View.GONE, mine.tvEmpty.getVisibility());
    }

    @Test
    public void theListIsBuiltAgainWhenTheSystemRebuildsTheScreen() throws Exception {
        resource("m1", "s1");
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // The fragment is added straight to a fresh activity's content view, with the view, book
        // b1 and the current page.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyResourceFragment(view, "b1", view.getCurrentPage())).commitNow();
        // rotation or a restart after process death: the system builds the page again with its no-arg constructor
        screen.recreate();
        // After recreate, the only fragment is the one the system rebuilt, and its list must show
        // m1 again.
        mine = (MyResourceFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("我的图片m1", row(0).name.getText().toString());
    }

    /**
     * Opens the dialog, taps tvDelete and then the first row's delete button, and confirms in the
     * CommonDialogFragmentRes dialog that this brings up.
     */
    private void deleteFirstRow() throws Exception {
        PeriodicalCenterFragmentTest.answersOnMainThread();
        show();
        mine.tvDelete.performClick();
        row(0).deleteButton.performClick();
        view.fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        // lastClickTime is cleared so that the confirm click, coming right after the delete click,
        // is not dropped as a double click.
        NoDoubleClickUtils.lastClickTime = 0;
        ((CommonDialogFragment) view.fragmentActivity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragmentRes")).tvConfirm.performClick();
    }
}
