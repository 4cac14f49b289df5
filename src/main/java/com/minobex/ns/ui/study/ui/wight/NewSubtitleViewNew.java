/*
 * Subtitle view that lets SubtitleView lay out each subtitle, then restyles the newest line.
 */
package com.minobex.ns.ui.study.ui.wight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aliyun.subtitle.SubtitleView;

/**
 * 视频上的字幕：白字黑影，画面深浅都看得清
 */
public class NewSubtitleViewNew extends SubtitleView {

    public NewSubtitleViewNew(Context context) {
        super(context);
    }

    public NewSubtitleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show(Subtitle subtitle) {
        super.show(subtitle);
        // The last child is taken as the line that super.show just added. It gets white text and a
        // black shadow (radius 2, offset 1,1) so it stays readable on any frame.
        TextView line = (TextView) getChildAt(getChildCount() - 1);
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
    }
}
