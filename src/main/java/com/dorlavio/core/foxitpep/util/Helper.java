/*
 * View lookup shortcuts and a helper that sets partly bold text.
 */
package com.dorlavio.core.foxitpep.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class Helper {

    /**
     * The cast to T happens at the caller, so a wrong view type fails with ClassCastException
     * where the result is assigned.
     */
    public static <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T $(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * 文字的前 boldLength 个字加粗，如 "编著：某某" 的 "编著："
     */
    public static void setTextBold(TextView view, String text, int boldLength) {
        SpannableString span = new SpannableString(text);
        // Math.min keeps the span inside the text, so "Author: X" with a length of 20 bolds all of
        // it; boldLength must not be negative or setSpan throws.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(boldLength, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
