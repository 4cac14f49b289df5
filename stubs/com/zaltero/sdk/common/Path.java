// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

public class Path extends Base {
  public Path(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
}
