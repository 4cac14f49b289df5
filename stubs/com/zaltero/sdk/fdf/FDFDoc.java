// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.fdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;

import java.io.File;
import java.io.IOException;

/** An FDF file of annotations (PDFBox's FDF support). */
public class FDFDoc extends Base {
  public static final int e_FDF = 0;
  public static final int e_XFDF = 1;

  public FDFDocument document;

  /** A new, empty document of the given kind. */
  public FDFDoc(int type) {
    document = new FDFDocument();
  }

  public FDFDoc(String path) throws PDFException {
    try {
      document = FDFDocument.load(new File(path));
    } catch (IOException e) {
      throw new PDFException(PDFException.e_ErrFormat, e.getMessage());
    }
  }

  /** The /Annots array of the document's FDF dictionary. */
  public COSArray annots() {
    COSDictionary fdf = document.getCatalog().getFDF().getCOSObject();
    COSBase annots = fdf.getDictionaryObject(COSName.ANNOTS);
    if (annots instanceof COSArray) return (COSArray) annots;
    COSArray array = new COSArray();
    fdf.setItem(COSName.ANNOTS, array);
    return array;
  }

  public boolean saveAs(String path) throws PDFException {
    try {
      document.save(new File(path));
      return true;
    } catch (IOException e) {
      throw new PDFException(PDFException.e_ErrFile, e.getMessage());
    }
  }

  @Override
  public synchronized void delete() {
    try {
      document.close();
    } catch (IOException ignored) {
    }
    super.delete();
  }
}
