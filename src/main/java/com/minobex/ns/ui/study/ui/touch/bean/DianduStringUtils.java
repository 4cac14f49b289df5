package com.minobex.ns.ui.study.ui.touch.bean;

/**
 * Holds the JH1 book's JSON (read as JhExataRespBook). The embedded book text is not part of the
 * project, so it stays empty until the server's JH1 response is stored here.
 */
public class DianduStringUtils {

    public static String data;
}
