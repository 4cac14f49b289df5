/*
 * File-extension strings used to tell resource file kinds apart by suffix; each includes the
 * leading dot.
 */
package com.dorlavio.core.foxitpep.model;

public class PepConstants {

    /**
     * PDF文件
     */
    public static final String PDF = ".pdf";
    /**
     * All values are lower case, so a case-sensitive String.endsWith check on "FILE.PDF" would not
     * match PDF.
     */
    public static final String HTML = ".html";
    public static final String TXT = ".txt";
    public static final String JSON = ".json";
    public static final String IMAGES = ".images";
    public static final String NOTE = ".note";
    public static final String GGB = ".ggb";
    public static final String PNG = ".png";
    public static final String JPG = ".jpg";
    public static final String JEPG = ".jepg";
    public static final String GIF = ".gif";
    public static final String MP3 = ".mp3";
    public static final String WAV = ".wav";
    public static final String MP4 = ".mp4";
    public static final String WMV = ".wmv";
    public static final String ZIP = ".zip";
}
