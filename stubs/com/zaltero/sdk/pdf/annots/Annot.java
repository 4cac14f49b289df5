// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.IOException;

/** An annotation: a dictionary in its page's /Annots, read and written through PDFBox. */
public class Annot extends Base {
  /**
   * Reads and writes an annotation as a PDFBox COSDictionary and its PDFPage, not through a native
   * handle. wrap reads /Subtype through getType, numbers it by its position in SUBTYPES and
   * returns the matching subclass view. That view shares the same dict and page, so writes through
   * any view change the one dictionary. Getters and setters work on keys of that dictionary
   * directly and fall back to defaults when a key is absent, such as empty text, flags 0 and
   * border width 1. An instance built from a handle alone has no dict, so isEmpty reports it
   * empty. resetAppearanceStream turns any IOException or runtime failure into false.
   */
  public static final int e_UnknownType = 0;
  public static final int e_Note = 1;
  public static final int e_Link = 2;
  public static final int e_FreeText = 3;
  public static final int e_Line = 4;
  public static final int e_Square = 5;
  public static final int e_Circle = 6;
  public static final int e_Polygon = 7;
  public static final int e_PolyLine = 8;
  public static final int e_Highlight = 9;
  public static final int e_Underline = 10;
  public static final int e_Squiggly = 11;
  public static final int e_StrikeOut = 12;
  public static final int e_Stamp = 13;
  public static final int e_Caret = 14;
  public static final int e_Ink = 15;
  public static final int e_Widget = 20;
  public static final int e_Screen = 21;
  public static final int e_Popup = 26;

  public static final int e_FlagInvisible = 1;
  public static final int e_FlagHidden = 2;
  public static final int e_FlagPrint = 4;
  public static final int e_FlagNoZoom = 8;
  public static final int e_FlagNoRotate = 16;
  public static final int e_FlagNoView = 32;
  public static final int e_FlagReadOnly = 64;
  public static final int e_FlagLocked = 128;

  /** PDF subtype names by type number (the PDF specification's order). */
  private static final String[] SUBTYPES = {null, "Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon",
      "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "PSInk",
      "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark", "3D", "Popup"};

  public COSDictionary dict;
  public PDFPage page;

  public Annot(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  /** A view of the same annotation as another type (e.g. new Stamp(annot)). */
  public Annot(Annot annot) {
    this.dict = annot.dict;
    this.page = annot.page;
  }

  Annot(PDFPage page, COSDictionary dict) {
    this.page = page;
    this.dict = dict;
  }

  public static long getCPtr(Annot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static String subtypeName(int type) {
    return type > 0 && type < SUBTYPES.length ? SUBTYPES[type] : null;
  }

  /** The wrapper of the annotation's own type. */
  public static Annot wrap(PDFPage page, COSDictionary dict) {
    Annot annot = new Annot(page, dict);
    switch (annot.getType()) {
      case e_Stamp: return new Stamp(annot);
      case e_Screen: return new Screen(annot);
      case e_Square: return new Square(annot);
      case e_Circle: return new Circle(annot);
      case e_Line: return new Line(annot);
      case e_Polygon: return new Polygon(annot);
      case e_FreeText: return new FreeText(annot);
      case e_Widget: return new Widget(annot);
      case e_Link: case e_Popup: case e_UnknownType: return annot;
      default: return new Markup(annot);
    }
  }

  @Override
  public boolean isEmpty() {
    return dict == null;
  }

  public int getType() {
    String name = dict.getNameAsString(COSName.SUBTYPE);
    for (int i = 1; i < SUBTYPES.length; i++) if (SUBTYPES[i].equals(name)) return i;
    return e_UnknownType;
  }

  public boolean isMarkup() {
    return this instanceof Markup;
  }

  public PDFPage getPage() throws PDFException {
    return page;
  }

  public int getIndex() throws PDFException {
    for (int i = 0; i < page.getAnnotCount(); i++) if (page.getAnnot(i).dict == dict) return i;
    return -1;
  }

  public String getContent() throws PDFException {
    return dict.getString(COSName.CONTENTS, "");
  }

  public void setContent(String content) throws PDFException {
    dict.setString(COSName.CONTENTS, content);
  }

  public String getUniqueID() throws PDFException {
    return dict.getString(COSName.NM, "");
  }

  public void setUniqueID(String id) throws PDFException {
    dict.setString(COSName.NM, id);
  }

  public int getFlags() throws PDFException {
    return dict.getInt(COSName.F, 0);
  }

  public void setFlags(int flags) throws PDFException {
    dict.setInt(COSName.F, flags);
  }

  public RectF getRect() throws PDFException {
    PDRectangle r = new PDRectangle((COSArray) dict.getDictionaryObject(COSName.RECT));
    return new RectF(r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
  }

  public boolean move(RectF rect) throws PDFException {
    dict.setItem(COSName.RECT, new PDRectangle(Math.min(rect.left, rect.right), Math.min(rect.bottom, rect.top),
        Math.abs(rect.right - rect.left), Math.abs(rect.top - rect.bottom)).getCOSArray());
    return true;
  }

  public void setBorderColor(long color) throws PDFException {
    setColor(COSName.C, color);
  }

  public BorderInfo getBorderInfo() throws PDFException {
    BorderInfo info = new BorderInfo();
    COSDictionary bs = (COSDictionary) dict.getDictionaryObject(COSName.BS);
    info.setWidth(bs == null ? 1 : bs.getFloat(COSName.W, 1));
    return info;
  }

  public void setBorderInfo(BorderInfo borderInfo) throws PDFException {
    COSDictionary bs = new COSDictionary();
    bs.setFloat(COSName.W, borderInfo.getWidth());
    dict.setItem(COSName.BS, bs);
  }

  public void setModifiedDateTime(DateTime date) throws PDFException {
    dict.setDate(COSName.M, date.calendar);
  }

  /** Builds the annotation's look from its properties, where PDFBox knows how to draw its type. */
  public boolean resetAppearanceStream() throws PDFException {
    try {
      PDAnnotation.createAnnotation(dict).constructAppearances(page.getDocument().document);
      return true;
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  void setColor(COSName key, long argb) {
    COSArray c = new COSArray();
    c.add(new COSFloat(((argb >> 16) & 0xFF) / 255f));
    c.add(new COSFloat(((argb >> 8) & 0xFF) / 255f));
    c.add(new COSFloat((argb & 0xFF) / 255f));
    dict.setItem(key, c);
  }

  /** Makes the look of the annotation the bitmap, stretched over its rect. */
  boolean setImageAppearance(Bitmap bitmap) throws PDFException {
    try {
      int w = bitmap.getWidth(), h = bitmap.getHeight();
      int[] pixels = new int[w * h];
      bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
      BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      image.setRGB(0, 0, w, h, pixels, 0, w);
      PDImageXObject xObject = LosslessFactory.createFromImage(page.getDocument().document, image);
      RectF rect = getRect();
      PDAppearanceStream stream = new PDAppearanceStream(page.getDocument().document);
      stream.setBBox(new PDRectangle(rect.width(), rect.height()));
      stream.setResources(new org.apache.pdfbox.pdmodel.PDResources());
      try (PDPageContentStream content = new PDPageContentStream(page.getDocument().document, stream)) {
        content.drawImage(xObject, 0, 0, rect.width(), rect.height());
      }
      PDAppearanceDictionary appearance = new PDAppearanceDictionary();
      appearance.setNormalAppearance(stream);
      dict.setItem(COSName.AP, appearance);
      return true;
    } catch (IOException e) {
      throw new PDFException(PDFException.e_ErrUnknown, e.getMessage());
    }
  }
}
