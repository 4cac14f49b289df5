// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.graphics.RectF;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;

/** Keeps whether the menu shows and where (display view space); no menu items are drawn. */
public class AnnotMenuImpl implements AnnotMenu {
  public final RectF rect = new RectF();
  private boolean showing;

  public AnnotMenuImpl(Context context, PDFViewCtrl pdfViewCtrl) {
  }

  @Override
  public void show(RectF rectF) {
    rect.set(rectF);
    showing = true;
  }

  @Override
  public void update(RectF rectF) {
    rect.set(rectF);
  }

  @Override
  public boolean isShowing() {
    return showing;
  }

  @Override
  public void dismiss() {
    showing = false;
  }
}
