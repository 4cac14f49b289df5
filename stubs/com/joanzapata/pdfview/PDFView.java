// Stand-in for the PDFView library (com.joanzapata.pdfview), which is not served: a plain view that
// hands the document to PDFBox, shows one page fitted to the view, and turns pages on a tap
// (right half: next, left half: previous).
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

/**
 * Shows one page fitted to the view and turns pages by a tap on either half, where the library
 * swipes between pages and zooms by pinch.
 */
public class PDFView extends View {
	PDDocument document;
	OnPageChangeListener listener;
	int currentPage;
	Bitmap pageBitmap;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file, null);
	}

	public Configurator fromAsset(String assetName) {
		return new Configurator(null, assetName);
	}

	public class Configurator {
		final File file;
		final String assetName;
		int defaultPage = 1;
		OnPageChangeListener onPageChangeListener;

		Configurator(File file, String assetName) {
			this.file = file;
			this.assetName = assetName;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
			this.onPageChangeListener = onPageChangeListener;
			return this;
		}

		/**
		 * Opens and renders on the calling thread, where the library decodes in a background task.
		 */
		public void load() {
			recycle();
			listener = onPageChangeListener;
			try {
				if (file != null) {
					document = PDDocument.load(file);
				} else {
					InputStream in = getContext().getAssets().open(assetName);
					try {
						document = PDDocument.load(in);
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				Log.e("PDFView", "load: " + e);
				return;
			}
			showPage(defaultPage);
		}
	}

	void showPage(int page) {
		int pageCount = document.getNumberOfPages();
		if (pageCount == 0)
			return;
		page = Math.max(1, Math.min(pageCount, page));
		try {
			BufferedImage image = new PDFRenderer(document).renderImageWithDPI(page - 1, 72);
			int w = image.getWidth(), h = image.getHeight();
			pageBitmap = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			Log.e("PDFView", "render page " + page + ": " + e);
			pageBitmap = null;
		}
		currentPage = page;
		invalidate();
		if (listener != null)
			listener.onPageChanged(page, pageCount);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && document != null)
			showPage(event.getX() > getWidth() / 2 ? currentPage + 1 : currentPage - 1);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pageBitmap == null)
			return;
		float scale = Math.min((float) getWidth() / pageBitmap.getWidth(), (float) getHeight() / pageBitmap.getHeight());
		int w = (int) (pageBitmap.getWidth() * scale), h = (int) (pageBitmap.getHeight() * scale);
		int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
		canvas.drawBitmap(pageBitmap, null, new Rect(left, top, left + w, top + h), null);
	}

	void recycle() {
		if (document != null) {
			try {
				document.close();
			} catch (Exception e) {
			}
			document = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		recycle();
		super.onDetachedFromWindow();
	}
}
