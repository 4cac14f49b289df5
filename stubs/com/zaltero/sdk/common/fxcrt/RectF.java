// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common.fxcrt;

/** A rectangle in PDF space: left, bottom, right, top, with y growing upwards. */
public class RectF {
  public float left;
  public float bottom;
  public float right;
  public float top;

  public RectF() {
  }

  public RectF(float left, float bottom, float right, float top) {
    this.left = left;
    this.bottom = bottom;
    this.right = right;
    this.top = top;
  }

  public float getLeft() {
    return left;
  }

  public float getBottom() {
    return bottom;
  }

  public float getRight() {
    return right;
  }

  public float getTop() {
    return top;
  }

  public void setLeft(float left) {
    this.left = left;
  }

  public void setBottom(float bottom) {
    this.bottom = bottom;
  }

  public void setRight(float right) {
    this.right = right;
  }

  public void setTop(float top) {
    this.top = top;
  }

  public float width() {
    return right - left;
  }

  public float height() {
    return top - bottom;
  }
}
