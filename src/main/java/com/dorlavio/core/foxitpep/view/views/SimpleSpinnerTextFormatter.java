/*
 * Default text for a spinner item is String.valueOf, so null shows as "null". Subclasses override
 * format.
 */
package com.dorlavio.core.foxitpep.view.views;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * 下拉框里一项的显示文字，默认是它的 toString
 */
public class SimpleSpinnerTextFormatter {

    public Spannable format(Object item) {
        return new SpannableString(String.valueOf(item));
    }
}
