// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.utils;

public class AppTheme {
  public static int getDialogTheme() {
    return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
  }
}
