/*
 * Static network settings: a base URL that stays null until assigned, and a debug flag.
 */
package com.dorlavio.core.libnet;

public class PEPHttpCoinfig {

    public static String BASE_URL;
    public static boolean IS_DEBUG = true;
}
