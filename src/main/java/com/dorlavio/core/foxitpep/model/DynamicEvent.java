/*
 * Carries close, left, right and start flags, all false at first, plus a page starting at 0 and an
 * optional RectF.
 */
package com.dorlavio.core.foxitpep.model;

import android.graphics.RectF;

public class DynamicEvent {

    public boolean isClose = false;

    public boolean isLeft = false;
    public boolean isRight = false;

    public boolean startDynamic = false;
    public int page=0;
    public RectF rectF;

}
