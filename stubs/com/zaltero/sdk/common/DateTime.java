// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

import java.util.Calendar;

/** A date and time as PDF documents keep it. */
public class DateTime extends Base {
  public final Calendar calendar;

  public DateTime(Calendar calendar) {
    this.calendar = calendar;
  }
}
