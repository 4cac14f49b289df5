// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;

import org.apache.pdfbox.cos.COSName;

/** A screen annotation (the reader's resource hot spots); a frame of its image is its look, and it keeps that look. */
public class Screen extends Annot {
  public Screen(Annot annot) {
    super(annot);
  }

  public void setImage(Image image, int frameIndex, int compress) throws PDFException {
    setImageAppearance(image.getFrameBitmap(frameIndex));
  }

  public String getTitle() throws PDFException {
    return dict.getString(COSName.T, "");
  }

  public void setTitle(String title) throws PDFException {
    dict.setString(COSName.T, title);
  }

  public void setOpacity(float opacity) throws PDFException {
    dict.setFloat(COSName.CA, opacity);
  }

  @Override
  public boolean resetAppearanceStream() throws PDFException {
    return dict.containsKey(COSName.AP) || super.resetAppearanceStream();
  }
}
