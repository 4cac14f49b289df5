// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

import org.apache.pdfbox.text.PDFTextStripper;

import java.io.IOException;

/** The text of one page, read by PDFBox. */
public class TextPage {
  private final String text;

  public TextPage(PDFPage page, int flags) throws PDFException {
    try {
      PDFTextStripper stripper = new PDFTextStripper();
      stripper.setStartPage(page.index + 1);
      stripper.setEndPage(page.index + 1);
      text = stripper.getText(page.doc.document);
    } catch (IOException e) {
      throw new PDFException(PDFException.e_ErrFormat);
    }
  }

  /** count -1: to the end of the page. */
  public String getChars(int start, int count) {
    return text.substring(start, count < 0 ? text.length() : start + count);
  }
}
