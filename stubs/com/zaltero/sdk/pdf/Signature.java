// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Base;

public class Signature extends Base {
  public Signature(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public static long getCPtr(Signature obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
