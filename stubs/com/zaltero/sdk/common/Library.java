// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

/**
 * The SDK's licence check. The serial number and key that the app ships are placeholders and no
 * licence can be had here, so every key is refused with the licence error code.
 */
public class Library extends Base {
  public static final int e_ErrInvalidLicense = 7;

  public static int initialize(String sn, String key) {
    return e_ErrInvalidLicense;
  }

  public static String getVersion() {
    return "stand-in";
  }
}
