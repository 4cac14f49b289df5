// Stands in for the PDF SDK (its native engine and viewer can't be had here): only the members the project calls.
package com.zaltero.sdk.common.fxcrt;

/** The affine matrix [a b c d e f]: x' = a*x + c*y + e, y' = b*x + d*y + f. */
public class Matrix2D {
  public float a, b, c, d, e, f;

  public Matrix2D(float a, float b, float c, float d, float e, float f) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
  }

  public PointF transform(PointF p) {
    return new PointF(a * p.x + c * p.y + e, b * p.x + d * p.y + f);
  }
}
