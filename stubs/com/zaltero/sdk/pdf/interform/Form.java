// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;

import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;

import java.util.ArrayList;
import java.util.List;

/** The document's form: its fields whose full names begin with a filter ("" takes all). */
public class Form {
  private final PDFDoc doc;
  private final PDAcroForm acroForm;

  public Form(PDFDoc doc) throws PDFException {
    if (doc == null || doc.document == null) throw new PDFException(PDFException.e_ErrHandle);
    this.doc = doc;
    this.acroForm = doc.document.getDocumentCatalog().getAcroForm();
  }

  private List<PDTerminalField> fields(String filter) {
    List<PDTerminalField> list = new ArrayList<>();
    if (acroForm == null) return list;
    for (PDField field : acroForm.getFieldTree()) {
      if (field instanceof PDTerminalField && (filter == null || field.getFullyQualifiedName().startsWith(filter)))
        list.add((PDTerminalField) field);
    }
    return list;
  }

  public int getFieldCount(String filter) throws PDFException {
    return fields(filter).size();
  }

  public Field getField(int index, String filter) throws PDFException {
    List<PDTerminalField> list = fields(filter);
    if (index < 0 || index >= list.size()) throw new PDFException(PDFException.e_ErrParam);
    return new Field(doc, list.get(index));
  }
}
