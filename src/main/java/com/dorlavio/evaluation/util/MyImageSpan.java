/*
 * An ImageSpan that draws its drawable vertically centered on the text line, between the font's
 * ascent and descent.
 */
package com.dorlavio.evaluation.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
      public MyImageSpan(Drawable drawable) {
        super(drawable);
      }

      @Override
      public void draw(Canvas canvas, CharSequence text, int start, int end, float x,  int top, int y, int bottom, Paint paint) {
          Drawable b = getDrawable();
         Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
          // The line center is y plus the average of ascent (negative) and descent; subtracting
          // half the drawable height gives its top. With y = 40, ascent = -20, descent = 6 and a
          // 24 px drawable this is 33 - 12 = 21.
          int  transY = ((fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - b.getBounds().bottom / 2); //算出居中显示的y坐标
          canvas.save();
          canvas.translate(x, transY);//绘制图片位置
          b.draw(canvas);
          canvas.restore();
      }
  }
