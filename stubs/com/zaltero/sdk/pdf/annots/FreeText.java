// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;

import java.util.ArrayList;
import java.util.List;

/** A text box; its rich text is kept as spans in /RC, its font in /DA. */
public class FreeText extends Markup {
  public FreeText(Annot annot) {
    super(annot);
  }

  public void setDefaultAppearance(DefaultAppearance appearance) throws PDFException {
    int c = appearance.text_color;
    dict.setString(COSName.DA, String.format(java.util.Locale.US, "/Helv %d Tf %.3f %.3f %.3f rg", appearance.text_size,
        ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f));
  }

  /** The text's rect inside the box, kept as the box's margins (/RD). */
  public void setInnerRect(RectF inner) throws PDFException {
    RectF outer = getRect();
    COSArray rd = new COSArray();
    rd.setFloatArray(new float[]{inner.left - outer.left, inner.bottom - outer.bottom, outer.right - inner.right, outer.top - inner.top});
    dict.setItem(COSName.RD, rd);
  }

  /** Whether text may run past the box: a box that may not has its text clipped to it. */
  public void allowTextOverflow(boolean allow) throws PDFException {
    dict.setBoolean(COSName.getPDFName("AllowOverflow"), allow);
  }

  private List<String> spans() {
    List<String> spans = new ArrayList<>();
    String rc = dict.getString(COSName.getPDFName("RC"));
    if (rc == null) return spans;
    for (String part : rc.split("<span>")) {
      int end = part.indexOf("</span>");
      if (end >= 0) spans.add(part.substring(0, end));
    }
    return spans;
  }

  private void setSpans(List<String> spans) {
    StringBuilder rc = new StringBuilder("<body><p>");
    for (String span : spans) rc.append("<span>").append(span).append("</span>");
    dict.setString(COSName.getPDFName("RC"), rc.append("</p></body>").toString());
  }

  public int getRichTextCount() throws PDFException {
    return spans().size();
  }

  public void addRichText(String content, RichTextStyle style) throws PDFException {
    List<String> spans = spans();
    spans.add(content);
    setSpans(spans);
  }

  public void setRichTextContent(int index, String content) throws PDFException {
    List<String> spans = spans();
    if (index < 0 || index >= spans.size()) throw new PDFException(PDFException.e_ErrParam);
    spans.set(index, content);
    setSpans(spans);
  }
}
