/*
 * Pairs an index and a header with a nested annotation content record.
 */
package com.dorlavio.core.foxitpep.model;

public class AnnotResMenuModel {

    public int Index;
    public String Header;
    public AnnotContentModel AnnotContent;
}
