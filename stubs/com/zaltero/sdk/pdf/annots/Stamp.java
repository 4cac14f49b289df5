// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;

/** A stamp; with a bitmap set, the bitmap is its look. */
public class Stamp extends Markup {
  private Bitmap bitmap;

  public Stamp(Annot annot) {
    super(annot);
  }

  public void setBitmap(Bitmap bitmap) throws PDFException {
    this.bitmap = bitmap;
    setImageAppearance(bitmap);
  }

  @Override
  public boolean resetAppearanceStream() throws PDFException {
    return bitmap != null ? setImageAppearance(bitmap) : super.resetAppearanceStream();
  }
}
