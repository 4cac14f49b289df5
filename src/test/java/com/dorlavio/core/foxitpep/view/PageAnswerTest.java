/*
 * Drives the book view's page-answer features end to end under Robolectric. Each test puts topic
 * rows into the book database and matching annotations into the encrypted PDF, then opens the book
 * at page index 2. It taps hot spots through the view's real touch path and checks the annotations
 * drawn, the helper's answerList and the dialogs opened. The book fixture and its server come from
 * a PEPZalteroViewTest object that shares this class's temporary folder. The PDF helpers rewrite
 * the file on disk, so they run before the view is opened. reopen saves the answers, waits for the
 * answer JSON and opens a fresh view to prove the answers come back.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.PepTestBooks;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.fragment.AnswerPhotoFragment;
import com.dorlavio.core.foxitpep.fragment.DrawFragment;
import com.dorlavio.core.foxitpep.fragment.PEPBookReadFragment;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.AnswerResult;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.google.gson.Gson;
import com.zaltero.sdk.pdf.annots.Annot;

import app.adapter.util.AppUtils;
import reader.callback.BookViewListener;

import org.greenrobot.eventbus.EventBus;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Page-answer exercises in the page view as the reading screen builds it behind its licence check
 * (PEPZalteroViewTest's book b1; page index 2 is printed page 5): the book's answer hot spots are
 * Screen annotations carrying Topic JSON, the topics are rows of the book's answer table.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class PageAnswerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final PEPZalteroViewTest book = new PEPZalteroViewTest();
    /**
     * Set by openAtPage2; tearDown checks for null because a test can fail before that call.
     */
    PEPBookReadFragment reader;

    @Before
    public void setUp() throws Exception {
        book.folder = folder;
        book.setUp();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is one bus for the whole process, so a reader left registered
        // would keep handling dialog events in the tests that follow.
        if (reader != null) EventBus.getDefault().unregister(reader);
        book.tearDown();
    }

    /** The reading screen's own handlers of the events of the view's dialogs, registered as it does once it has built the view. */
    static PEPBookReadFragment listen(PEPZalteroView view) {
        // The fragment is never added to an activity; it reaches the view only through the field
        // set below, so its subscriber methods have something to act on.
        PEPBookReadFragment reader = new PEPBookReadFragment();
        reader.viewPepZaltero = view;
        EventBus.getDefault().register(reader);
        return reader;
    }

    /** The book opened as the reading screen opens it, at page index 2 (printed page 5), the screen listening to its dialogs. */
    PEPZalteroView openAtPage2() throws Exception {
        PEPZalteroView view = PEPZalteroViewTest.open();
        view.gotoBookPage(2);
        reader = listen(view);
        return view;
    }

    /** The dialog that the last tap opened. */
    @SuppressWarnings("unchecked")
    static <T> T dialog(PEPZalteroView view, String tag) {
        // A tap commits its dialog transaction later; running pending transactions first lets
        // findFragmentByTag see a dialog that was just shown. The unchecked cast is resolved at
        // the caller's assignment, so a wrong type fails there with a ClassCastException.
        view.fragmentActivity.getSupportFragmentManager().executePendingTransactions();
        return (T) view.fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Leaves the book as the reading screen does, answers saved, and opens it again with them read back. */
    static PEPZalteroView reopen(PEPZalteroView view, int answers) throws Exception {
        // The test polls for the JSON file rather than reading it at once, because it may appear
        // only after this call returns.
        view.saveAnswerResult(true);
        File json = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1") + "b1.json");
        PepTestBooks.await(json::exists);
        PEPZalteroView reopened = PEPZalteroViewTest.open();
        // The list is checked for null before its size, since the new view fills it in the
        // background; for example, reopen(view, 1) waits until one result has been read back.
        PepTestBooks.await(() -> reopened.pageAnswerHelper.answerList != null && reopened.pageAnswerHelper.answerList.size() == answers);
        return reopened;
    }

    /** A topic row of a group on printed page 5, and its hot spot on page index 2 at left,bottom,right,top. */
    static Answer topic(String id, String group, int type, String area, String linegroup, String relation, float... rect) throws Exception {
        // Each field set here is repeated in the annotation's Topic JSON below, so the database
        // row and the hot spot agree on id, group, type, area and position.
        Answer answer = new Answer();
        answer.id = id;
        answer.grpId = group;
        answer.type = type;
        answer.tbId = "b1";
        answer.page = "5";
        answer.annotArea = area;
        // The "f" prefix gives a form field name: topic k1 is paired with the PDF text field named
        // "fk1" in the form test.
        answer.annotName = "f" + id;
        answer.annotLinegroup = linegroup;
        answer.ex2 = relation;
        // left,top,right,bottom; a line's endpoint adds ";x,y"
        answer.annotPos = rect[0] + "," + rect[3] + "," + rect[2] + "," + rect[1] + (linegroup == null ? "" : ";" + (rect[0] + rect[2]) / 2 + "," + (rect[1] + rect[3]) / 2);
        // For a1's rect 100,600,140,640, annotPos becomes "100.0,640.0,140.0,600.0;120.0,620.0".
        // Float concatenation adds ".0", and the endpoint is the centre of the rect.
        PepApp.getBookDataBase().getAnswerDao().insertAnswer(answer);
        // The annotation always goes on page index 2, while the JSON says printed page 5. The area
        // is written without quotes, so it must be numeric text such as "2001". A null relation is
        // written as the quoted text "null".
        spot(2, "{\"restype\":1001,\"Topic\":{\"id\":\"" + id + "\",\"grp_id\":\"" + group + "\",\"type\":" + type + ",\"annot_area\":" + area
                + ",\"page\":5,\"annot_pos\":\"" + answer.annotPos + "\",\"relation_id\":\"" + relation + "\"}}", rect);
        return answer;
    }

    /** The key (area 3001) of a group, shown in place ("1002": its text) or as a photo ("2001": its image file). */
    static void key(String id, String group, int type, String displayMode, String answer, float... rect) throws Exception {
        // topic has already stored the row; the display fields set below reach the database only
        // through the second insertAnswer call.
        Answer key = topic(id, group, type, "3001", null, null, rect);
        key.answerDisplayMode = displayMode;
        // Any other mode stores the answer as an image name, for example "w9.png" with mode
        // "2001".
        if ("1002".equals(displayMode)) key.answerTxt = answer;
        else key.answerImg = answer;
        PepApp.getBookDataBase().getAnswerDao().insertAnswer(key);
    }

    /**
     * A functional type of its own, so that the PDFBox calls inside the lambdas can throw checked
     * exceptions, which java.util.function.Consumer would not allow.
     */
    interface Edit {
        void on(PDDocument doc) throws Exception;
    }

    /** Changes the book's PDF, kept encrypted with the code's own password. */
    static void edit(Edit edit) throws Exception {
        // Opens the PDF with the book's own password and removes its security so the document can
        // be changed. It then runs the edit and protects the document again, using that password
        // as both owner and user password, so the view can still open it.
        File pdf = new File(new PEPPdfUtils().getBookPath("b1"));
        String password = new PEPPdfUtils().getBookPassword("b1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = PDDocument.load(pdf, password)) {
            // Drops the loaded encryption so the new protection policy set after the edit is the
            // only one applied on save.
            doc.setAllSecurityToBeRemoved(true);
            edit.on(doc);
            StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
            doc.save(out);
        }
        // The document is written to memory and the file is overwritten only after the try block
        // has closed the document, so the source file is never replaced while PDFBox may still
        // read from it.
        Files.write(pdf.toPath(), out.toByteArray());
    }

    /**
     * Turns left,bottom,right,top into origin plus size: 100,600,140,640 gives x 100, y 600, width
     * 40, height 40.
     */
    static PDRectangle box(float... rect) {
        return new PDRectangle(rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
    }

    /** Adds a printable Screen annotation to a page of the book's PDF. */
    static void spot(int page, String content, float... rect) throws Exception {
        annot(page, "Screen", content, rect);
    }

    /**
     * Builds the raw COS dictionary so that any subtype name can be used, such as the Screen hot
     * spots or the Square shape. createAnnotation wraps it in the matching PDFBox class, and the
     * annotation is appended after the page's existing ones.
     */
    static void annot(int page, String subtype, String content, float... rect) throws Exception {
        edit(doc -> {
            COSDictionary dict = new COSDictionary();
            dict.setName(COSName.TYPE, "Annot");
            dict.setName(COSName.SUBTYPE, subtype);
            dict.setItem(COSName.RECT, box(rect).getCOSArray());
            dict.setString(COSName.CONTENTS, content);
            dict.setInt(COSName.F, Annot.e_FlagPrint);
            doc.getPage(page).getAnnotations().add(PDAnnotation.createAnnotation(dict));
        });
    }

    /** A finger's tap on the centre of a PDF rect (left,bottom,right,top) of a page. */
    static void tap(PEPZalteroView view, int page, float... rect) {
        // Android's RectF takes left, top, right, bottom, so the PDF top, rect[3], fills the top
        // slot. The two conversions then map PDF points to page-view pixels and then to display
        // pixels.
        android.graphics.RectF spot = new android.graphics.RectF(rect[0], rect[3], rect[2], rect[1]);
        view.convertPdfRectToPageViewRect(spot, spot, page);
        view.convertPageViewRectToDisplayViewRect(spot, spot, page);
        long t = SystemClock.uptimeMillis();
        // Down and up are 50 ms apart at the same point, so the view sees a plain tap rather than
        // a drag.
        view.pdfViewCtrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, spot.centerX(), spot.centerY(), 0));
        view.pdfViewCtrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, spot.centerX(), spot.centerY(), 0));
        // Runs the main looper's queued work for up to one second, so the tap handlers and any
        // dialog or popup they post have run before the caller asserts.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    static int lines(PEPZalteroView view, int page, String content) throws Exception {
        int n = 0;
        // The page is fetched again on each pass. Only Line annotations whose content equals the
        // given text exactly are counted.
        for (int i = 0; i < view.getPage(page).getAnnotCount(); i++) {
            Annot annot = view.getPage(page).getAnnot(i);
            if (annot.getType() == Annot.e_Line && content.equals(annot.getContent())) n++;
        }
        return n;
    }

    /** Line endpoints a1 and a2 of group g1, each the other's partner. */
    static void endpoints() throws Exception {
        // The two endpoints share group g1 and type 30, and each names the other as its relation.
        // Their rects are 300 points apart on the same row, with centres at 120,620 and 420,620.
        topic("a1", "g1", 30, "2001", "L1", "a2", 100, 600, 140, 640);
        topic("a2", "g1", 30, "2001", "L2", "a1", 400, 600, 440, 640);
    }

    /** Joins a1 to a2: one tap on each. */
    static void join(PEPZalteroView view) {
        tap(view, 2, 100, 600, 140, 640);
        tap(view, 2, 400, 600, 440, 640);
    }

    @Test
    public void aLineJoiningTwoEndpointsIsSavedToTheAnswerJsonAndDrawnAgainOnReopening() throws Exception {
        endpoints();
        PEPZalteroView view = openAtPage2();
        join(view);

        // The drawn line's content is the answer text plus a suffix. The result records type 30,
        // printed page 5 and lineIsRight 1.
        assertEquals(1, lines(view, 2, "a1---a2android---"));
        AnswerResult line = view.pageAnswerHelper.answerList.get(0);
        assertEquals("a1---a2", line.answerText);
        assertEquals(30, line.topicType);
        assertEquals(5, line.page);
        assertEquals(1, line.lineIsRight);
        // A joined line marks the book as changed, which is what makes reopen's save worth
        // checking.
        assertTrue(view.isModify());

        PEPZalteroView reopened = reopen(view, 1);
        assertEquals("a1---a2", reopened.pageAnswerHelper.answerList.get(0).answerText);
        assertEquals(1, lines(reopened, 2, "a1---a2android---"));
    }

    @Test
    public void joiningAPairThatIsAlreadyJoinedDrawsNoSecondLine() throws Exception {
        endpoints();
        PEPZalteroView view = openAtPage2();
        join(view);
        // again, on the endpoints' corners, off the line drawn between their centres
        tap(view, 2, 100, 630, 110, 640);
        tap(view, 2, 400, 630, 410, 640);
        // Counting every Line annotation, not just the matching ones, shows that the second pair
        // of taps added no line with other content either.
        assertEquals(1, PEPZalteroViewTest.annots(view, 2, Annot.e_Line));
        assertEquals(1, lines(view, 2, "a1---a2android---"));
    }

    static String temp(PEPZalteroView view, String topicId) throws Exception {
        // Finds the hot spot by topic id on printed page "5" and parses its content as
        // AnnotContentModel. temp is the per-annotation state the tests check: "T", "F", or null
        // when it was never set.
        return new Gson().fromJson(view.pageAnswerHelper.getAnnot(view.pdfViewCtrl, topicId, "5", view.book).getContent(), AnnotContentModel.class).temp;
    }

    /** Picks a row of the answer popup that the last tap opened. */
    static void choose(int row) {
        // Reads the list from the shared popup instance, so it must be called right after the tap
        // that opened the popup. The row view comes from the adapter so that the item click
        // listener gets a real view.
        ListView list = PopupManagerAnswer.getInstance().popupWindow.getContentView().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void choiceAndTrueFalseAnswersComeBackFromTheAnswerJsonInTheirOwnForm() throws Exception {
        topic("c1", "g1", 1, "2001", null, null, 100, 600, 140, 640);
        topic("c2", "g1", 1, "2001", null, null, 200, 600, 240, 640);
        Answer judge = topic("t1", "g2", 3, "2001", null, null, 300, 600, 340, 640);
        // Two labels separated by a comma; choosing row 1 records the second label, "否", as the
        // answer type.
        judge.answerType = "是,否";
        PepApp.getBookDataBase().getAnswerDao().insertAnswer(judge);
        PEPZalteroView view = openAtPage2();
        // one choice per group: the second option replaces the first
        tap(view, 2, 100, 600, 140, 640);
        tap(view, 2, 200, 600, 240, 640);
        assertEquals("F", temp(view, "c1"));
        assertEquals("T", temp(view, "c2"));
        // a true/false mark offers the topic's two labels; the second one is "F"
        tap(view, 2, 300, 600, 340, 640);
        choose(1);
        assertEquals("F", temp(view, "t1"));
        List<AnswerResult> answers = view.pageAnswerHelper.answerList;
        // Only two results remain: c2's choice replaced c1's in group g1, and t1 adds the second.
        assertEquals(2, answers.size());
        assertEquals("c2", answers.get(0).topicId);
        assertEquals("T", answers.get(0).answerText);
        assertEquals("F", answers.get(1).answerText);
        assertEquals("否", answers.get(1).answerType);

        PEPZalteroView reopened = reopen(view, 2);
        assertEquals("F", temp(reopened, "t1"));
        assertEquals("T", temp(reopened, "c2"));
        // c1 showed "F" before saving, yet holds no temp after reopening; the saved list had only
        // c2 and t1.
        assertEquals(null, temp(reopened, "c1"));
    }

    @Test
    public void aMultipleChoiceOptionTappedAgainDropsItsAnswer() throws Exception {
        topic("m1", "g1", 2, "2001", null, null, 100, 600, 140, 640);
        PEPZalteroView view = openAtPage2();
        tap(view, 2, 100, 600, 140, 640);
        assertEquals("T", temp(view, "m1"));
        assertEquals(1, view.pageAnswerHelper.answerList.size());
        // Tapping the same type-2 option again sets it to "F" and removes its result, leaving the
        // list empty.
        tap(view, 2, 100, 600, 140, 640);
        assertEquals("F", temp(view, "m1"));
        assertEquals(0, view.pageAnswerHelper.answerList.size());
    }

    @Test
    public void aFormFieldFilledInItsEditorShowsItsTextAndKeepsItInTheAnswerJson() throws Exception {
        topic("k1", "g3", 4, "2002", null, null, 100, 600, 200, 630);
        edit(doc -> {
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDTextField field = new PDTextField(form);
            field.setPartialName("fk1");
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(box(100, 600, 200, 630));
            widget.setPage(doc.getPage(2));
            // The widget starts out hidden; the assertions after the tap check that its hidden
            // flag has been cleared.
            widget.setAnnotationFlags(Annot.e_FlagHidden);
            doc.getPage(2).getAnnotations().add(widget);
            form.getFields().add(field);
        });
        PEPZalteroView view = openAtPage2();
        tap(view, 2, 100, 600, 200, 630);
        // the tap reached the field, whose widget the form filler shows
        Annot widget = view.getPage(2).getAnnot(view.getPage(2).getAnnotCount() - 1);
        assertEquals(Annot.e_Widget, widget.getType());
        assertEquals(0, widget.getFlags() & Annot.e_FlagHidden);
        // The text editor is a DrawFragment, yet it is registered under the tag
        // "AnswerPhotoFragment".
        DrawFragment editor = dialog(view, "AnswerPhotoFragment");
        editor.etContent.setText("12");
        editor.tvSave.performClick();
        assertEquals("12", view.tiankongView.map.get("k1").getTxt());
        assertEquals("12", view.pageAnswerHelper.answerList.get(0).answerText);

        PEPZalteroView reopened = reopen(view, 1);
        // the reading screen's page listener, with which the view shows the page's blanks
        reopened.setOnPageChangleListener(new BookViewListener() {
            @Override
            public void onBookOpened() {
            }

            @Override
            public void onPageChanged(int oldPage, int page) {
            }
        });
        reopened.gotoBookPage(2);
        // Lets the page change and the listener's work run before the blank's text is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("12", reopened.tiankongView.map.get("k1").getTxt());
        // and the field's editor opens on it
        tap(reopened, 2, 100, 600, 200, 630);
        assertEquals("12", ((DrawFragment) dialog(reopened, "AnswerPhotoFragment")).etContent.getText().toString());
    }

    @Test
    public void aWrittenAnswerIsKeptAsItsPictureAndItsStemShowsTheAnswerPhoto() throws Exception {
        topic("w1", "g4", 34, "2001", null, null, 100, 600, 200, 640);
        // One group with three parts: w1 is the answer area, w0 is the stem whose popup offers the
        // answer, and w9 is the key, shown as a photo.
        topic("w0", "g4", 34, "1001", null, null, 300, 600, 340, 640);
        key("w9", "g4", 34, "2001", "w9.png", 400, 600, 440, 640);
        PEPZalteroView view = openAtPage2();
        // the writing pad opens on the answer area; what is written is saved with the topic
        tap(view, 2, 100, 600, 200, 640);
        DrawFragment pad = dialog(view, "DrawFragment");
        // Saving the pad without drawing anything still records the topic's picture name,
        // "w1.png", with answer type "CN".
        pad.tvSave.performClick();
        AnswerResult written = view.pageAnswerHelper.answerList.get(0);
        assertEquals("w1.png", written.answerText);
        assertEquals("CN", written.answerType);

        // the stem's "查答案" shows the answer photo
        tap(view, 2, 300, 600, 340, 640);
        choose(0);
        AnswerPhotoFragment photo = dialog(view, "AnswerPhotoFragment");
        // The photo path is the root path, then "/resource/pub_cloud/40/b1/", then the key's image
        // name.
        assertEquals(PepApp.getRootPath() + "/resource/pub_cloud/40/b1/w9.png", photo.getArguments().getString("path"));

        view.saveAnswerResult(true);
        File saved = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1") + "w1.png");
        PepTestBooks.await(saved::exists);
        // reopening draws the saved picture again from a fresh working copy
        File copy = new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1") + "tempw1.png");
        // The working copy is deleted before reopening, so its reappearance shows the reopened
        // view rebuilt it from the saved w1.png.
        assertTrue(copy.delete());
        PEPZalteroView reopened = PEPZalteroViewTest.open();
        PepTestBooks.await(copy::exists);
        assertEquals("w1.png", reopened.pageAnswerHelper.answerList.get(0).answerText);
    }

    @Test
    public void answersSavedOnOneDeviceAreFetchedFromTheServerOnAnother() throws Exception {
        topic("m1", "g1", 2, "2001", null, null, 100, 600, 140, 640);
        PEPZalteroView view = openAtPage2();
        tap(view, 2, 100, 600, 140, 640);
        view.saveAnswerResult(true);
        // The server's files directory mirrors the app's annotation path, so the uploaded JSON is
        // awaited there.
        File uploaded = new File(book.books.root, "files/" + AppUtils.getAnnotDirPath("b1") + "b1.json");
        PepTestBooks.await(uploaded::exists);
        // Deleting the local annotation folder leaves the server copy as the only source for the
        // reopened view.
        FileUtil.deleteFile(new File(PepApp.getAppFilePath() + AppUtils.getAnnotDirPath("b1")));

        PEPZalteroView reopened = PEPZalteroViewTest.open();
        PepTestBooks.await(() -> reopened.pageAnswerHelper.answerList != null && reopened.pageAnswerHelper.answerList.size() == 1);
        // the list is in place before its results are drawn back on their annots
        PepTestBooks.await(() -> temp(reopened, "m1") != null);
        assertEquals("T", temp(reopened, "m1"));
    }

    /** The look of a group's result mark. */
    static int judged(PEPZalteroView view, String markId) throws Exception {
        // Returns the look of the group's result mark, which tests compare with
        // ReviewMarksTest.art(view, 11) for right and art(view, 12) for wrong.
        return ReviewMarksTest.look(view.pageAnswerHelper.getAnnot(view.pdfViewCtrl, markId, "5", view.book));
    }

    @Test
    public void aGroupIsJudgedRightOnlyWhenItsAnswersMatchTheKey() throws Exception {
        endpoints();
        topic("a0", "g1", 30, "1001", null, null, 100, 700, 140, 740);
        topic("a9", "g1", 30, "3002", null, null, 400, 700, 440, 740);
        // Only c1 carries the key value "T", so choosing c2 must be judged wrong and choosing c1
        // right. The row is stored a second time so annotVal reaches the database.
        Answer key = topic("c1", "g2", 1, "2001", null, null, 100, 400, 140, 440);
        key.annotVal = "T";
        PepApp.getBookDataBase().getAnswerDao().insertAnswer(key);
        topic("c2", "g2", 1, "2001", null, null, 200, 400, 240, 440);
        topic("c0", "g2", 1, "1001", null, null, 100, 300, 140, 340);
        topic("c9", "g2", 1, "3002", null, null, 400, 300, 440, 340);
        PEPZalteroView view = openAtPage2();
        int right = ReviewMarksTest.art(view, 11), wrong = ReviewMarksTest.art(view, 12);
        // lines: judged before any line is drawn, then with the key's line
        tap(view, 2, 100, 700, 140, 740);
        choose(0);
        assertEquals(wrong, judged(view, "a9"));
        join(view);
        tap(view, 2, 100, 700, 140, 740);
        choose(0);
        assertEquals(right, judged(view, "a9"));
        // choice: the wrong option, then the key's; the line drawn above covers no more than its own span
        tap(view, 2, 200, 400, 240, 440);
        // c0 is the group's stem; row 0 of its popup submits the group for judging, and the mark
        // is c9.
        tap(view, 2, 100, 300, 140, 340);
        choose(0);
        assertEquals(wrong, judged(view, "c9"));
        tap(view, 2, 100, 400, 140, 440);
        tap(view, 2, 100, 300, 140, 340);
        choose(0);
        assertEquals(right, judged(view, "c9"));
    }

    @Test
    public void aShapeFilledInFillingModeIsAnsweredWithItsColour() throws Exception {
        // A Square shape whose JSON has no restype, unlike the Screen hot spots that topic writes.
        annot(2, "Square", "{\"Topic\":{\"id\":\"s1\",\"grp_id\":\"g5\",\"type\":4,\"annot_area\":2001,\"page\":5}}", 100, 600, 200, 640);
        PEPZalteroView view = openAtPage2();
        // Switches the view to filling mode with red; the last argument is passed through as
        // given.
        view.graphicalSelect("filling", "#FF0000", 3);
        tap(view, 2, 100, 600, 200, 640);
        AnswerResult filled = view.pageAnswerHelper.answerList.get(0);
        assertEquals("s1", filled.topicId);
        assertEquals("#FF0000", filled.answerText);
        // A filled shape records its colour as the answer text and "0" as its blank answer type.
        assertEquals("0", filled.blankAnswerType);
        // filling selects the shape, which marks the book changed, so leaving saves the answer
        assertTrue(view.isModify());
    }

    @Test
    public void anErasedLineDropsItsAnswer() throws Exception {
        endpoints();
        PEPZalteroView view = openAtPage2();
        join(view);
        assertEquals(1, view.pageAnswerHelper.answerList.size());
        view.graphicalSelect("Eraser Tool", "#0000FF", 3);
        // The line runs between the endpoint centres, x 120 to 420 at y 620. This 20 by 20 box,
        // from x 260 to 280 and y 610 to 630, sits across its middle, and its top comes before its
        // bottom as RectF expects.
        android.graphics.RectF middle = new android.graphics.RectF(260, 630, 280, 610);
        view.convertPdfRectToPageViewRect(middle, middle, 2);
        view.convertPageViewRectToDisplayViewRect(middle, middle, 2);
        Rect across = new Rect();
        middle.round(across);
        PEPZalteroViewTest.stroke(view.pdfViewCtrl, across);
        assertEquals(0, lines(view, 2, "a1---a2android---"));
        assertEquals(0, view.pageAnswerHelper.answerList.size());
    }

    @Test
    public void aStartedBlankTakesItsAnswerAndIsJudgedAndShownAgainstItsKey() throws Exception {
        Answer blank = topic("f1", "g6", 5, "2002", null, null, 100, 600, 200, 630);
        // Links the blank to its key f9; the row is stored again so the link reaches the database.
        blank.annotRelateId = "f9";
        PepApp.getBookDataBase().getAnswerDao().insertAnswer(blank);
        topic("f0", "g6", 5, "1001", null, null, 100, 700, 140, 740);
        topic("f8", "g6", 5, "3002", null, null, 400, 700, 440, 740);
        // The key is shown in place, as the text "12", which the blank's answer below matches.
        key("f9", "g6", 5, "1002", "12", 300, 600, 400, 630);
        PEPZalteroView view = openAtPage2();
        // 开始作答 shows the blank, which opens its editor
        tap(view, 2, 100, 700, 140, 740);
        choose(0);
        tap(view, 2, 100, 600, 200, 630);
        DrawFragment editor = dialog(view, "AnswerPhotoFragment");
        editor.etContent.setText("12");
        editor.tvSave.performClick();
        assertEquals(5, view.pageAnswerHelper.answerList.get(0).topicType);
        // 提交评判, then 查答案
        tap(view, 2, 100, 700, 140, 740);
        choose(1);
        // art 11 is the look of a right mark, so "12" in the blank matched the key.
        assertEquals(ReviewMarksTest.art(view, 11), judged(view, "f8"));
        tap(view, 2, 100, 700, 140, 740);
        choose(2);
        // After 查答案, the key's blank is flagged as a result and shows the key text.
        assertTrue(view.tiankongView.map.get("f9").getIsResult());
        assertEquals("12", view.tiankongView.map.get("f9").getTxt());
    }
}
