// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common.fxcrt;

/** A source of bytes that the SDK reads a document from. */
public abstract class FileReaderCallback {
  public abstract int getSize();

  public abstract boolean readBlock(byte[] buffer, int offset, long size);

  public abstract void release();
}
