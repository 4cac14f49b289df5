/*
 * ViewPager transformer that shrinks and fades each page by its offset from the centre and pivots
 * it toward the current page.
 */
package com.norvivel.core.widget.pagetransformerhelp.cardtransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 卡片式翻页：两侧的页缩小并变淡
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {

    private static final float SCALE_MAX = 0.8f;
    private static final float ALPHA_MAX = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Scale falls linearly from 1 at position 0 to SCALE_MAX at -1 or 1, for example 0.9 at
        // ±0.5; alpha falls the same way to ALPHA_MAX, for example 0.75 at ±0.5.
        float scale = (position < 0)
                ? ((1 - SCALE_MAX) * position + 1)
                : ((SCALE_MAX - 1) * position + 1);
        float alpha = (position < 0)
                ? ((1 - ALPHA_MAX) * position + 1)
                : ((ALPHA_MAX - 1) * position + 1);
        // Left pages pivot on their right edge and right pages on their left edge, so each shrinks
        // toward the centre page.
        if (position < 0) {
            page.setPivotX(page.getWidth());
        } else {
            page.setPivotX(0);
        }
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.abs(alpha));
    }
}
