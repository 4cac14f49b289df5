// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

/** One of the PDF standard fonts, by its id. */
public class Font extends Base {
  public static final int e_StdIDCourier = 0;
  public static final int e_StdIDHelvetica = 4;
  public static final int e_StdIDTimes = 8;

  public final int id;

  public Font(int id) {
    this.id = id;
  }

  public Font(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    this.id = e_StdIDHelvetica;
  }
}
