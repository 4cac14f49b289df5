// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk;

/** An SDK error; getLastError() gives its code (see the e_Err constants). */
public class PDFException extends Exception {
  public static final int e_ErrSuccess = 0;
  public static final int e_ErrFile = 1;
  public static final int e_ErrFormat = 2;
  public static final int e_ErrPassword = 3;
  public static final int e_ErrHandle = 4;
  public static final int e_ErrUnknown = 6;
  public static final int e_ErrInvalidLicense = 7;
  public static final int e_ErrParam = 8;
  public static final int e_ErrUnsupported = 9;
  public static final int e_ErrOutOfMemory = 10;

  private final int errorCode;

  public PDFException(int errorCode) {
    this(errorCode, "PDF error " + errorCode);
  }

  public PDFException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getLastError() {
    return errorCode;
  }
}
