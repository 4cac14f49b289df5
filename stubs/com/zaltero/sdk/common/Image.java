// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** An image of one or more frames, built from bitmaps. */
public class Image extends Base {
  public final List<Bitmap> frames = new ArrayList<>();

  public Image() {
  }

  public boolean addFrame(Bitmap bitmap) {
    if (bitmap == null) return false;
    frames.add(bitmap);
    return true;
  }

  public Bitmap getFrameBitmap(int index) {
    return frames.get(index);
  }
}
