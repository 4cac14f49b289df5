// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

/** One of the PDF standard fonts, by its id. */
public class Font extends Base {
  public final int id;

  /** The handle of a standard font is its id plus one, so that 0 stays "no font". */
  public Font(int id) {
    super(id + 1, false);
    this.id = id;
  }

  public Font(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    this.id = (int) cPtr - 1;
  }
}
