/*
 * A VideoView whose size toggles between filling its parent and a centred 320x240 box, with the
 * flag fullscreen recording which state the last call set.
 */
package com.briderel.ebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class VideoView_FullScreen extends VideoView {
    /**
     * Starts false, so the first setFullScreen call fills the parent.
     */
    boolean fullscreen = false;

    public VideoView_FullScreen(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoView_FullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView_FullScreen(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 在全屏与居中 320x240 之间切换
    void setFullScreen()
    {
        if(fullscreen == false)
        {
            // These are RelativeLayout params, so the rules take effect only inside a
            // RelativeLayout parent; filling the parent plus all four parent alignments stretches
            // the view edge to edge.
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setLayoutParams(layout);
            fullscreen = true;
        }
        else
        {
            // The size is in raw pixels, not scaled for screen density, and the box is centred in
            // the parent.
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(320,240);
            layout.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(layout);
            fullscreen = false;
        }
    }
}
