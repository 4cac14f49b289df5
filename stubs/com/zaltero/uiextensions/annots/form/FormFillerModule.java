// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots.form;

import android.content.Context;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.Module;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;

/** Form fields on the pages: a tap on a field's widget shows or hides it, and the listener hears of it. */
public class FormFillerModule implements Module {
  public static final String NAME = "FormFiller Module";

  public interface OnAnnotShowHideListener {
    void show(Annot annot, String fieldName);

    void hide(Annot annot);
  }

  private final PDFViewCtrl pdfViewCtrl;
  private OnAnnotShowHideListener listener;

  public FormFillerModule(Context context, PDFViewCtrl pdfViewCtrl) {
    this.pdfViewCtrl = pdfViewCtrl;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public boolean loadModule() {
    return true;
  }

  @Override
  public boolean unloadModule() {
    return true;
  }

  public void setOnAnnotShowHideListener(OnAnnotShowHideListener listener) {
    this.listener = listener;
  }

  /** Toggles the widget's hidden flag; true when a listener took the change. */
  public boolean onWidgetTap(Annot widget) throws PDFException {
    if (listener == null) return false;
    int flags = widget.getFlags();
    if ((flags & Annot.e_FlagHidden) != 0) {
      widget.setFlags(flags & ~Annot.e_FlagHidden);
      COSDictionary field = widget.dict.getCOSDictionary(COSName.PARENT);
      String name = widget.dict.getString(COSName.T, field == null ? "" : field.getString(COSName.T, ""));
      listener.show(widget, name);
    } else {
      widget.setFlags(flags | Annot.e_FlagHidden);
      listener.hide(widget);
    }
    pdfViewCtrl.refresh(widget.getPage().getIndex(), null);
    return true;
  }
}
