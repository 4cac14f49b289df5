// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common.fxcrt;

/** A sink that the SDK writes a document to. */
public abstract class FileWriterCallback {
  public abstract int getSize();

  public abstract boolean flush();

  public abstract void release();

  public abstract boolean writeBlock(byte[] buffer, int offset, long size);
}
