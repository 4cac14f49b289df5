// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.annots.Annot;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A PDF document, held by PDFBox. */
public class PDFDoc extends Base {
  /** Kinds of data that FDF export and import take. */
  public static final int e_Forms = 0x0001;
  public static final int e_Annots = 0x0002;

  public static final int e_SaveFlagNormal = 0;

  public String path;
  public PDDocument document;
  private final List<PDFPage> pages = new ArrayList<>();

  public PDFDoc(String path) {
    this.path = path;
  }

  public PDFDoc(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public static long getCPtr(PDFDoc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /** Opens the file; a wrong password gives e_ErrPassword, an unreadable file e_ErrFile or e_ErrFormat. */
  public void load(byte[] password) throws PDFException {
    File file = new File(path);
    if (!file.isFile()) throw new PDFException(PDFException.e_ErrFile, "no file " + path);
    try {
      document = PDDocument.load(file, password == null ? "" : new String(password, "UTF-8"));
      document.setAllSecurityToBeRemoved(true);
    } catch (InvalidPasswordException e) {
      throw new PDFException(PDFException.e_ErrPassword, e.getMessage());
    } catch (IOException e) {
      throw new PDFException(PDFException.e_ErrFormat, e.getMessage());
    }
    pages.clear();
    for (int i = 0; i < document.getNumberOfPages(); i++) pages.add(new PDFPage(this, document.getPage(i), i));
  }

  @Override
  public boolean isEmpty() {
    return document == null;
  }

  public int getPageCount() throws PDFException {
    return pages.size();
  }

  public PDFPage getPage(int index) throws PDFException {
    if (index < 0 || index >= pages.size()) throw new PDFException(PDFException.e_ErrParam, "no page " + index);
    return pages.get(index);
  }

  public boolean saveAs(String filePath, int saveFlags) throws PDFException {
    try {
      document.save(new File(filePath));
      return true;
    } catch (IOException e) {
      throw new PDFException(PDFException.e_ErrFile, e.getMessage());
    }
  }

  /** Copies the annotations of the pages in range (all when range is null or empty) into fdf. */
  public boolean exportToFDF(FDFDoc fdf, int types, Range range) throws PDFException {
    if ((types & e_Annots) == 0) return true;
    for (PDFPage page : pages) {
      if (range != null && !range.contains(page.getIndex())) continue;
      for (int i = 0; i < page.getAnnotCount(); i++) {
        Annot annot = page.getAnnot(i);
        if (annot.getType() != Annot.e_Widget && annot.getType() != Annot.e_Popup && annot.getType() != Annot.e_Link)
          exportAnnotToFDF(annot, fdf);
      }
    }
    return true;
  }

  /** Adds one annotation to fdf, with its page index and without its links into this document. */
  public boolean exportAnnotToFDF(Annot annot, FDFDoc fdf) throws PDFException {
    COSDictionary copy = new COSDictionary(annot.dict);
    copy.removeItem(COSName.P);
    copy.removeItem(COSName.POPUP);
    copy.removeItem(COSName.PARENT);
    copy.removeItem(COSName.getPDFName("IRT"));
    copy.setInt(COSName.PAGE, annot.getPage().getIndex());
    fdf.annots().add(copy);
    return true;
  }

  /** Adds the annotations of fdf to their pages; one whose unique id a page already holds is left out. */
  public boolean importFromFDF(FDFDoc fdf, int types, Range range) throws PDFException {
    if ((types & e_Annots) == 0) return true;
    COSArray annots = fdf.annots();
    for (int i = 0; i < annots.size(); i++) {
      COSBase item = annots.getObject(i);
      if (!(item instanceof COSDictionary)) continue;
      COSDictionary dict = new COSDictionary((COSDictionary) item);
      int index = dict.getInt(COSName.PAGE, 0);
      if (index < 0 || index >= pages.size() || (range != null && !range.contains(index))) continue;
      dict.removeItem(COSName.PAGE);
      PDFPage page = pages.get(index);
      String id = dict.getString(COSName.NM);
      if (id != null && page.findAnnotByUniqueID(id) != null) continue;
      page.insertAnnot(dict);
    }
    return true;
  }
}
