/*
 * Maps each text-encoding number to a Java charset name by array index.
 */
package com.dorlavio.core.foxitpep.util;

/**
 * 编码编号与Java编码名
 */
public class Encoding {
    public static final int UTF8 = 0;
    public static final int UNICODE = 1;
    public static final int GBK = 2;
    public static final int ASCII = 3;

    /**
     * Indexed by the constants above, so the order must match them: javaname[GBK] is "GBK" and
     * javaname[UNICODE] is "UTF-16".
     */
    public static final String[] javaname = {"UTF8", "UTF-16", "GBK", "ASCII"};
}
