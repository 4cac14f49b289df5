/*
 * Launches each resource player through its start helper from a plain host activity, builds it
 * from the intent the host recorded, and checks what it shows and that its close control finishes
 * it. The video player is checked with a local file and a stream, the photo player with paging,
 * and the PDF viewer with a generated two-page file. PepApp.isExamine, set by the video test, is
 * static and so cleared in tearDown.
 */
package com.dorlavio.core.foxitpep.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;


import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.fragment.PEPPhotoPageFragmentNoClose;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** the reader's screen, which starts the players */
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        PepApp.isExamine = false;
    }

    AnnotContentModel model(String id) {
        AnnotContentModel model = new AnnotContentModel();
        model.id = id;
        // Each model shares page 3 and the title; only the id varies.
        model.PageNum = 3;
        model.title = "视频";
        return model;
    }

    PEPVideoActivity startVideo(int type, String path) {
        // start() only records the intent on the host. getNextStartedActivity removes it from the
        // queue, so a second call in one test gets the second player.
        PEPVideoActivity.start(host, "b1", type, path, model("r1"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PEPVideoActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysAFileOrAStreamAsItsTypeSays() throws Exception {
        File video = folder.newFile("r1.mp4");
        PEPVideoActivity file = startVideo(1, video.getAbsolutePath());
        // Type 1 plays the path as a file with no MIME type set, leaving the format to the player;
        // type 3 marks the item as an M3U8 stream.
        assertEquals(video.getAbsolutePath(), file.videoFragment.videoPlayer.getCurrentMediaItem().playbackProperties.uri.getPath());
        assertNull(file.videoFragment.videoPlayer.getCurrentMediaItem().playbackProperties.mimeType);
        // not in review: the review buttons stay hidden
        assertEquals(View.GONE, file.findViewById(R.id.res_examine_view).getVisibility());

        // Set before the second player is built, since the first, built with the flag off, keeps
        // the review buttons hidden.
        PepApp.isExamine = true;
        PEPVideoActivity stream = startVideo(3, "http://127.0.0.1:9/live/index.m3u8");
        assertEquals(MimeTypes.APPLICATION_M3U8, stream.videoFragment.videoPlayer.getCurrentMediaItem().playbackProperties.mimeType);
        assertEquals(View.VISIBLE, stream.findViewById(R.id.res_examine_view).getVisibility());

        stream.findViewById(R.id.iv_close).performClick();
        assertEquals(true, stream.isFinishing());
    }

    @Test
    public void photoPagesThroughTheImages() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File png = folder.newFile("p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Small valid PNGs give the pager real images to load; only their count matters.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            urls.add(png.getAbsolutePath());
        }
        PEPPhotoActivity.launchResource(host, "b1", urls, "r2", model("r2"));
        PEPPhotoActivity activity = Robolectric.buildActivity(PEPPhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PEPPhotoPageFragmentNoClose pager = (PEPPhotoPageFragmentNoClose) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container_image);
        // The counter is one-based, so item index 2 shows 3/3.
        assertEquals("1/3", ((TextView) pager.getView().findViewById(R.id.tv_page_num)).getText().toString());
        pager.viewPager.setCurrentItem(2);
        assertEquals("3/3", pager.tvPageNum.getText().toString());
        // This fragment variant hides its own close icon, leaving the activity's close row to
        // finish it.
        assertEquals(View.GONE, pager.getView().findViewById(R.id.iv_close).getVisibility());

        activity.findViewById(R.id.ll_close_image).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void pdfResourceOpensInItsOwnView() throws Exception {
        File pdf = folder.newFile("answer.pdf");
        // PDFBox writes a real two-page file, so the viewer's count of 2 comes from the document
        // itself.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            doc.addPage(new org.apache.pdfbox.pdmodel.PDPage());
            doc.addPage(new org.apache.pdfbox.pdmodel.PDPage());
            doc.save(pdf);
        }
        // as the page answers open their PDF
        Intent intent = new Intent(host, PdfResActivity.class);
        intent.putExtra("path", pdf.getAbsolutePath());
        intent.putExtra("bookId", "b1");
        intent.putExtra("title", "答案");
        intent.putExtra("isAnnex", true);
        PdfResActivity activity = Robolectric.buildActivity(PdfResActivity.class, intent).setup().get();
        assertEquals(2, activity.pdfViewCtrl.getPageCount());
        assertEquals("答案", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        // With isAnnex set, the collection control is expected hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_collection_image).getVisibility());
        activity.findViewById(R.id.title_back).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
