/*
 * String helpers for HTML snippets: removing img tags and forcing left alignment before rendering,
 * reading the first img src, and masking a phone number.
 */
package com.syririx.xwidget.text.colorful;

import android.text.Html;
import android.text.Spanned;

import com.syririx.xutilslib.Judge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    public static Spanned parseHtml(String text) {
        if (Judge.isEmpty(text)) {
            return Html.fromHtml("");
        }
        return Html.fromHtml(removeImgTag(text));
    }

    public static String removeImgTag(String text) {
        String restr = text;
        // Each match removes every copy of that exact tag. Afterwards right and center alignment
        // become left, and only the first '<br />' is dropped.
        Pattern p = Pattern.compile("<img.*?/>");
        Matcher m = p.matcher(restr);
        while (m.find()) {
            restr = restr.replace(m.group(), "");
        }
        restr = restr.replace("text-align:right", "text-align:left").replace("text-align:center", "text-align:left").replaceFirst("<br />", "");
        return restr;
    }

    public static String getImgUrl(String text) {
        // Finds the src only when written exactly as <img src="..." with double quotes; otherwise
        // returns ''.
        Pattern p = Pattern.compile("<img src=\"(.*?)\"");
        Matcher m = p.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    public static String getHidePhoneNum(String phone) {
        // Characters 3 to 6 become '****', so an 11-digit number keeps its first three and last
        // four digits.
        if (Judge.isMobileValid(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }
}
