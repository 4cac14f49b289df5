/*
 * Opens each content player (text, image, PDF and video) with a content extra, plus content_audio
 * when given, and checks what it shows or hands on. Files go to the app's files dir: the PNG and
 * the two-page PDF are generated in place, while the mp3 and mp4 paths are never written, because
 * only the path passed to the service or VideoView is checked.
 */
package com.briderel.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.briderel.R;
import com.joanzapata.pdfview.PDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Activity_playerTest {

	/**
	 * content_audio is put only when an audio path is given, so the players see it as absent
	 * otherwise.
	 */
	static <T extends Activity> T open(Class<T> cls, String content, String audio) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("content", content);
		if (audio != null)
			intent.putExtra("content_audio", audio);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	@Test
	public void textPlayerShowsMarkupAsCharacters() {
		// The content uses the text player's tag markup; the assertion below fixes the characters
		// it must render, including the spaces it leaves.
		Activity player = open(Activity_player_text.class,
				"HBsrrsBsubBrssrB2BsrrsB/subBrssrBO, mBsrrsBsupBrssrB3BsrrsB/supBrssrB, BsrrsBiBrssrBxBsrrsB/iBrssrB", null);
		assertEquals("H₂O, m³,  x ", ((TextView) player.findViewById(R.id.player_text)).getText().toString());
		// Without content_audio the play button is hidden as INVISIBLE, so it still keeps its
		// space in the layout.
		assertEquals(View.INVISIBLE, player.findViewById(R.id.id_btn_play).getVisibility());
	}

	@Test
	public void imagePlayerShowsTheImageAndPlaysItsAudio() throws Exception {
		File image = file("page.png");
		FileOutputStream out = new FileOutputStream(image);
		// An 8x8 PNG is enough for the ImageView to end up with a drawable.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String audio = file("page.mp3").getPath();
		Activity player = open(Activity_player_image.class, image.getPath(), audio);
		assertNotNull(((ImageView) player.findViewById(R.id.player_image)).getDrawable());

		// Play starts the playback service and passes the content_audio path as its path extra.
		player.findViewById(R.id.id_btn_play).performClick();
		assertEquals(audio, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("path"));
	}

	@Test
	public void pdfPlayerTurnsPages() throws Exception {
		File pdf = file("book.pdf");
		// Two blank pages give a page turn somewhere to go; the player starts at pageNumber 1.
		PDDocument doc = new PDDocument();
		doc.addPage(new PDPage());
		doc.addPage(new PDPage());
		doc.save(pdf);
		doc.close();
		Activity_player_pdf player = open(Activity_player_pdf.class, pdf.getPath(), null);
		assertEquals(1, (int) player.pageNumber);

		PDFView view = player.findViewById(R.id.player_pdf);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at three quarters of the view's width, with no ACTION_DOWN before it,
		// must turn to page 2.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * 0.75f, 10, 0));
		assertEquals(2, (int) player.pageNumber);
	}

	@Test
	public void videoPlayerPlaysTheFile() {
		String video = file("clip.mp4").getPath();
		Activity player = open(Activity_player_video.class, video, null);
		assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
	}
}
