// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Widget;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;

/** One widget of a field. */
public class Control {
  private final PDFDoc doc;
  private final PDAnnotationWidget widget;

  Control(PDFDoc doc, PDAnnotationWidget widget) {
    this.doc = doc;
    this.widget = widget;
  }

  /** The widget annotation, found on the page that holds it. */
  public Widget getWidget() throws PDFException {
    for (int p = 0; p < doc.getPageCount(); p++) {
      PDFPage page = doc.getPage(p);
      for (int i = 0; i < page.getAnnotCount(); i++) {
        Annot annot = page.getAnnot(i);
        if (annot.dict == widget.getCOSObject()) return (Widget) annot;
      }
    }
    throw new PDFException(PDFException.e_ErrParam, "widget on no page");
  }
}
