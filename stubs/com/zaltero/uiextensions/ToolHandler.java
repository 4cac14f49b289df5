// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** The current tool of the viewer: it gets the touches on the pages while it is active. */
public interface ToolHandler {
  String getType();

  void onActivate();

  void onDeactivate();

  void onDraw(int pageIndex, Canvas canvas);

  boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

  boolean onLongPress(int pageIndex, MotionEvent motionEvent);

  boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent);

  void setContinueAddAnnot(boolean continueAddAnnot);

  boolean isContinueAddAnnot();
}
