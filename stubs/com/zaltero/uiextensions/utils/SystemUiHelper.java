// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Full-screen state of the reader: whether the system bars may be hidden, and hiding them. */
public class SystemUiHelper {
  private static final SystemUiHelper INSTANCE = new SystemUiHelper();
  private boolean fullScreen;
  private boolean allowedHideSystemUI = true;

  public static SystemUiHelper getInstance() {
    return INSTANCE;
  }

  public boolean isFullScreen() {
    return fullScreen;
  }

  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  public boolean isAllowedHideSystemUI() {
    return allowedHideSystemUI;
  }

  public void hideSystemUI(Activity activity) {
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  public void hideStatusBar(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
}
