// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.annots;

import android.view.MotionEvent;

import com.zaltero.sdk.pdf.annots.Annot;

/** Handles taps on annotations of one type; true when it took the tap. */
public interface AnnotHandler {
  int getType();

  boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot);
}
