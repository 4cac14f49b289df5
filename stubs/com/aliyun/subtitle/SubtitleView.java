// Stand-in for the Aliyun player SDK's subtitle view (not served): shows the subtitles it is given, removes them by id.
package com.aliyun.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubtitleView extends LinearLayout {

    public static class Subtitle {
        public String id;
        public String content;
    }

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void show(Subtitle subtitle) {
        dismiss(subtitle.id);
        TextView line = new TextView(getContext());
        line.setTag(subtitle.id);
        line.setText(subtitle.content);
        addView(line);
    }

    public void dismiss(String id) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (id != null && id.equals(getChildAt(i).getTag())) {
                removeViewAt(i);
            }
        }
    }
}
