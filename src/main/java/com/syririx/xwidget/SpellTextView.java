/*
 * A text view that sets its text size to 33 scaled pixels and its colour to #333333, and shows a
 * string passed in code.
 */
package com.syririx.xwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.syririx.xutilslib.Judge;

public class SpellTextView extends AppCompatTextView {

    private String input;

    public SpellTextView(Context context, String input) {
        super(context);
        this.input = input;
        setParam();
    }

    public SpellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setParam();
    }

    public SpellTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setParam();
    }

    private void setParam() {
        setTextSize(33);
        setTextColor(Color.parseColor("#333333"));
        // Only the first constructor assigns input. The layout constructors reach this check with
        // input unset.
        if (!Judge.isEmpty(input)) {
            setText(input);
        }
    }

}
