// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;

import org.apache.pdfbox.cos.COSName;

/** An annotation that a user makes: author, subject, opacity, dates. */
public class Markup extends Annot {
  public Markup(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public Markup(Annot annot) {
    super(annot);
  }

  public float getOpacity() throws PDFException {
    return dict.getFloat(COSName.CA, 1f);
  }

  public void setOpacity(float opacity) throws PDFException {
    dict.setFloat(COSName.CA, opacity);
  }

  public String getTitle() throws PDFException {
    return dict.getString(COSName.T, "");
  }

  public void setTitle(String title) throws PDFException {
    dict.setString(COSName.T, title);
  }

  public String getSubject() throws PDFException {
    return dict.getString(COSName.SUBJ, "");
  }

  public void setSubject(String subject) throws PDFException {
    dict.setString(COSName.SUBJ, subject);
  }

  public void setIntent(String intent) throws PDFException {
    dict.setName(COSName.IT, intent);
  }

  public void setCreationDateTime(DateTime date) throws PDFException {
    dict.setDate(COSName.CREATION_DATE, date.calendar);
  }

  /** Replies are annotations of the page that point at this one with /IRT. */
  public boolean removeAllReplies() throws PDFException {
    for (int i = page.getAnnotCount() - 1; i >= 0; i--) {
      Annot other = page.getAnnot(i);
      if (other.dict.getDictionaryObject(COSName.getPDFName("IRT")) == dict) page.removeAnnot(other);
    }
    return true;
  }

  public void setFillColor(long color) throws PDFException {
    setColor(COSName.IC, color);
  }
}
