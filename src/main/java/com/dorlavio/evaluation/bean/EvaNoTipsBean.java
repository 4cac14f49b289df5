/*
 * Pairs two styled text spans: one for a role and one more.
 */
package com.dorlavio.evaluation.bean;

import android.text.SpannableString;

public class EvaNoTipsBean {
    public SpannableString role;
    public SpannableString spannableString;
}
