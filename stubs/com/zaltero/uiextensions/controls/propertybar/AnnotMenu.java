// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.controls.propertybar;

import android.graphics.RectF;

/** The menu shown beside a selected annotation. */
public interface AnnotMenu {
  void show(RectF rectF);

  void update(RectF rectF);

  boolean isShowing();

  void dismiss();
}
