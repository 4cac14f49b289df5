/*
 * Text style values kept as strings (size, color, background color, alignment) with read-only
 * getters; there are no setters, so values are written to the public fields directly.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 功能：文本样式
 */

public class MyTextStyle {

    public String font_size;
    public String font_color;
    public String backgroud_color;
    public String text_algin;


    public String getFont_size() {
        return font_size;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getBackgroud_color() {
        return backgroud_color;
    }

    public String getText_algin() {
        return text_algin;
    }


}
