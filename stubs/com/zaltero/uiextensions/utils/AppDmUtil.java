// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.uiextensions.utils;

import com.zaltero.sdk.common.DateTime;

import java.util.Calendar;

public class AppDmUtil {
  public static DateTime currentDateToDocumentDate() {
    return new DateTime(Calendar.getInstance());
  }

  public static boolean isValidDateTime(DateTime dateTime) {
    return dateTime != null && dateTime.calendar != null && dateTime.calendar.get(Calendar.YEAR) > 0;
  }
}
