// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;

import java.util.List;

/** A form field; its controls are its widgets on the pages. */
public class Field {
  private final PDFDoc doc;
  private final PDTerminalField field;

  Field(PDFDoc doc, PDTerminalField field) {
    this.doc = doc;
    this.field = field;
  }

  public String getName() throws PDFException {
    return field.getFullyQualifiedName();
  }

  public int getControlCount() throws PDFException {
    return field.getWidgets().size();
  }

  public Control getControl(int index) throws PDFException {
    List<PDAnnotationWidget> widgets = field.getWidgets();
    if (index < 0 || index >= widgets.size()) throw new PDFException(PDFException.e_ErrParam);
    return new Control(doc, widgets.get(index));
  }
}
