// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common.fxcrt;

public class Int32Array extends BasicArray {
  public Int32Array(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public static long getCPtr(Int32Array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
