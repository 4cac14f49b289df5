/*
 * Formats ID card input with '#' groups of six, four, four and four, allowing digits, spaces and x
 * or X.
 */
package com.syririx.xwidget.text.format;

/**
 * Formatter for ID card numbers.
 */
public class IdCardFormatter extends BaseInputTextFormatter {

  IdCardFormatter() {
    this.textFormat = "###### #### #### ####";
  }

  @Override
  public String getAllowableCharacters() {
    return "0123456789 xX";
  }
}
