// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;

import org.apache.pdfbox.cos.COSName;

/** A stamp; with a bitmap set, the bitmap is its look, and it keeps that look. */
public class Stamp extends Markup {
  public Stamp(Annot annot) {
    super(annot);
  }

  public void setBitmap(Bitmap bitmap) throws PDFException {
    setImageAppearance(bitmap);
  }

  @Override
  public boolean resetAppearanceStream() throws PDFException {
    return dict.containsKey(COSName.AP) || super.resetAppearanceStream();
  }
}
