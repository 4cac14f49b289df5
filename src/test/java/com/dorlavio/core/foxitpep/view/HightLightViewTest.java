/*
 * Checks that rectangles handed to HightLightView's show are painted when the whole book_pages
 * layout is drawn into a bitmap, using Robolectric's native graphics mode so real pixels can be
 * read back.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlavio.core.foxitpep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class HightLightViewTest {

    @Test
    public void shownRectanglesAreDrawnWhenThePageIsDrawn() {
        // the pages' layout of the reading screens, with the views drawn over the pages
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.book_pages, null);
        HightLightView hightLight = page.findViewById(R.id.hight_light);
        // The layout is measured and placed at exactly 200 x 200, the same size as the bitmap
        // drawn into below.
        page.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 200, 200);
        hightLight.show(new ArrayList<>(Collections.singletonList(new RectF(20, 20, 120, 120))));

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // Pixel (20, 70) is on the rectangle's left edge at x 20, halfway down its height of
        // 20..120, and must carry the colour #ED7000.
        assertEquals(Color.parseColor("#ED7000"), bitmap.getPixel(20, 70));
    }
}
