/*
 * Small text helpers for counting spaces and stripping a leading byte order mark.
 */
package com.minobex.ns.utils;

/**
 * 文本工具：空格数（按词数估算朗读时长）、去掉 UTF-8 BOM
 */
public class XmlUtils {

    public static int getSpaceCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Only the ASCII space counts; tabs and newlines do not.
            if (text.charAt(i) == ' ') {
                count++;
            }
        }
        return count;
    }

    public static String removeBOM(String text) {
        // null passes through unchanged, and only one leading U+FEFF is removed.
        if (text != null && text.startsWith("\uFEFF")) {
            return text.substring(1);
        }
        return text;
    }
}
