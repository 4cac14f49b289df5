// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common.fxcrt;

public class PointF {
  public float x;
  public float y;

  public PointF() {
  }

  public PointF(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public void set(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
