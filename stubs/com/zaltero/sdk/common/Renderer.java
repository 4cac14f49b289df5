// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFPage;

import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/** Draws pages into an android.graphics.Bitmap: PDFBox renders, its pixels are copied over. */
public class Renderer extends Base {
  private final Bitmap bitmap;

  public Renderer(Bitmap bitmap, boolean rgbOrder) {
    this.bitmap = bitmap;
  }

  public Progressive startRender(PDFPage page, Matrix2D matrix, Object pause) throws PDFException {
    return new Progressive(() -> {
      int w = bitmap.getWidth(), h = bitmap.getHeight();
      BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      int[] pixels = new int[w * h];
      bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
      image.setRGB(0, 0, w, h, pixels, 0, w);
      Graphics2D g = image.createGraphics();
      // PDFBox clears the page area to the background first: paper is white.
      g.setBackground(java.awt.Color.WHITE);
      // PDFBox draws in y-down space at the given scale, its origin the crop box's upper left.
      float sx = matrix.a, sy = -matrix.d;
      float top = page.getHeight();
      g.setTransform(new AffineTransform(1, 0, 0, 1, matrix.e + sx * page.page.getCropBox().getLowerLeftX(),
          matrix.f - sy * (top + page.page.getCropBox().getLowerLeftY())));
      new PDFRenderer(page.getDocument().document).renderPageToGraphics(page.getIndex(), g, sx, sy);
      g.dispose();
      image.getRGB(0, 0, w, h, pixels, 0, w);
      bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    });
  }
}
