/*
 * Plain holder for a byte array with an offset and a length.
 */
package com.zaltero.sdk.file;

public class DataSlice {
    public byte[] data;
    public int offset;
    public int length;
}
