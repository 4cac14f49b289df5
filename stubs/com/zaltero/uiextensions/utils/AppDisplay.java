// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen sizes; a pad is a screen of the large size class or more. */
public class AppDisplay {
  private final DisplayMetrics metrics;

  private AppDisplay(Context context) {
    metrics = context.getResources().getDisplayMetrics();
  }

  public static AppDisplay Instance(Context context) {
    return new AppDisplay(context);
  }

  public int getRawScreenWidth() {
    return metrics.widthPixels;
  }

  public static boolean isPad() {
    int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static int getUITextEditDialogWidth() {
    DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
    return isPad() ? Math.min(m.widthPixels, m.heightPixels) / 2 : Math.min(m.widthPixels, m.heightPixels) * 4 / 5;
  }
}
