/*
 * Formats bank card input with a pattern of six space-separated groups of four '#', allowing only
 * digits and spaces.
 */
package com.syririx.xwidget.text.format;

/**
 * Formatter for Bank card numbers.
 */
public class BankCardFormatter extends BaseInputTextFormatter {

  BankCardFormatter() {
    this.textFormat = "#### #### #### #### #### ####";
  }

  @Override
  public String getAllowableCharacters() {
    return "0123456789 ";
  }
}
