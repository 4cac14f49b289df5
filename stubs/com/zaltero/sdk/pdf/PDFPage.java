// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.util.IdentityHashMap;
import java.util.Map;

/** One page of a PDFDoc; its annotations are the page's /Annots entries. */
public class PDFPage extends Base {
  public static final int e_ParsePageNormal = 0;

  public final PDFDoc doc;
  public final PDPage page;
  public final int index;
  private boolean parsed;
  private final Map<COSDictionary, Annot> wrappers = new IdentityHashMap<>();

  PDFPage(PDFDoc doc, PDPage page, int index) {
    this.doc = doc;
    this.page = page;
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public PDFDoc getDocument() {
    return doc;
  }

  @Override
  public boolean isEmpty() {
    return page == null;
  }

  public boolean isParsed() {
    return parsed;
  }

  public Progressive startParse(int flags, Object pause, boolean isReparse) throws PDFException {
    return new Progressive(() -> parsed = true);
  }

  /** 0 to 3: the page's rotation in quarter turns. */
  public int getRotation() throws PDFException {
    return ((page.getRotation() % 360 + 360) % 360) / 90;
  }

  public float getWidth() throws PDFException {
    PDRectangle box = page.getCropBox();
    return getRotation() % 2 == 0 ? box.getWidth() : box.getHeight();
  }

  public float getHeight() throws PDFException {
    PDRectangle box = page.getCropBox();
    return getRotation() % 2 == 0 ? box.getHeight() : box.getWidth();
  }

  /** Maps page space onto the device rectangle (startX, startY, sizeX, sizeY), y pointing down. */
  public Matrix2D getDisplayMatrix(int startX, int startY, int sizeX, int sizeY, int rotate) throws PDFException {
    PDRectangle box = page.getCropBox();
    float sx = sizeX / getWidth(), sy = sizeY / getHeight();
    return new Matrix2D(sx, 0, 0, -sy, startX - sx * box.getLowerLeftX(), startY + sizeY + sy * box.getLowerLeftY());
  }

  private COSArray annots() {
    COSBase base = page.getCOSObject().getDictionaryObject(COSName.ANNOTS);
    if (base instanceof COSArray) return (COSArray) base;
    COSArray array = new COSArray();
    page.getCOSObject().setItem(COSName.ANNOTS, array);
    return array;
  }

  public int getAnnotCount() throws PDFException {
    return annots().size();
  }

  public Annot getAnnot(int index) throws PDFException {
    COSArray array = annots();
    if (index < 0 || index >= array.size()) throw new PDFException(PDFException.e_ErrParam, "no annotation " + index);
    COSBase base = array.getObject(index);
    if (!(base instanceof COSDictionary)) throw new PDFException(PDFException.e_ErrFormat);
    Annot annot = wrappers.get(base);
    if (annot == null) {
      annot = Annot.wrap(this, (COSDictionary) base);
      wrappers.put((COSDictionary) base, annot);
    }
    return annot;
  }

  public Annot addAnnot(int type, RectF rect) throws PDFException {
    String subtype = Annot.subtypeName(type);
    if (subtype == null) throw new PDFException(PDFException.e_ErrUnsupported, "annotation type " + type);
    COSDictionary dict = new COSDictionary();
    dict.setItem(COSName.TYPE, COSName.ANNOT);
    dict.setName(COSName.SUBTYPE, subtype);
    dict.setItem(COSName.RECT, new PDRectangle(Math.min(rect.left, rect.right), Math.min(rect.bottom, rect.top),
        Math.abs(rect.right - rect.left), Math.abs(rect.top - rect.bottom)).getCOSArray());
    return insertAnnot(dict);
  }

  /** Adds an annotation dictionary to the page and gives its wrapper. */
  public Annot insertAnnot(COSDictionary dict) {
    dict.setItem(COSName.P, page.getCOSObject());
    annots().add(dict);
    Annot annot = Annot.wrap(this, dict);
    wrappers.put(dict, annot);
    return annot;
  }

  public boolean removeAnnot(Annot annot) throws PDFException {
    if (annot == null || annot.dict == null) return false;
    COSArray array = annots();
    for (int i = 0; i < array.size(); i++) {
      if (array.getObject(i) == annot.dict) {
        array.remove(i);
        wrappers.remove(annot.dict);
        return true;
      }
    }
    return false;
  }

  public Annot findAnnotByUniqueID(String id) throws PDFException {
    for (int i = 0; i < getAnnotCount(); i++) {
      Annot annot = getAnnot(i);
      if (id.equals(annot.getUniqueID())) return annot;
    }
    return null;
  }
}
