// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.controls.propertybar;

/** The bar where a tool's properties (colour, thickness, opacity) are chosen. */
public interface PropertyBar {
  interface PropertyChangeListener {
    void onValueChanged(long property, int value);

    void onValueChanged(long property, float value);

    void onValueChanged(long property, String value);
  }

  boolean isShowing();

  void dismiss();
}
