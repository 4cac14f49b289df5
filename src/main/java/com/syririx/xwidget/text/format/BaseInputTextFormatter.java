package com.syririx.xwidget.text.format;

/**
 * Formats typed text with a mask: each '#' in textFormat takes the next allowed character of the
 * input, other mask characters are inserted as separators. Input past the mask is dropped.
 */
public abstract class BaseInputTextFormatter {

  protected String textFormat = "";

  /**
   * Characters that may be typed, separators included.
   */
  public abstract String getAllowableCharacters();

  public String format(CharSequence input) {
    StringBuilder chars = new StringBuilder();
    for (int i = 0; i < input.length(); i++) {
      char c = input.charAt(i);
      if (getAllowableCharacters().indexOf(c) >= 0 && textFormat.indexOf(c) < 0) {
        chars.append(c);
      }
    }
    StringBuilder out = new StringBuilder();
    int next = 0;
    for (int i = 0; i < textFormat.length() && next < chars.length(); i++) {
      char m = textFormat.charAt(i);
      out.append(m == '#' ? chars.charAt(next++) : m);
    }
    return out.toString();
  }
}
