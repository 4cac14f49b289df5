// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

/** Root of the SDK's object types; the SDK's own wrappers keep their native handle here. */
public class Base {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public Base(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  public Base() {
  }

  public static long getCPtr(Base obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    swigCPtr = 0;
    swigCMemOwn = false;
  }

  public boolean isEmpty() throws PDFException {
    return false;
  }
}
