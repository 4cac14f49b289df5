/*
 * Shrinks images in two stages. getBitmapFormUri first reads only the image bounds, then decodes
 * again with an integer sample size aimed at 720 wide or 1200 high, and passes the bitmap to
 * compressImage. compressImage re-encodes it as JPEG at falling quality until the encoded bytes
 * drop below 3 MiB or quality reaches 10. It then decodes those bytes into a new Bitmap with the
 * same dimensions.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CompressionUtils {
    /**
     * 压缩图片
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division makes the real limit 3 MiB. A 2.9 MiB result gives 2 and stops the
        // loop, while 3.1 MiB gives 3 and triggers another pass 10 points lower, down to quality
        // 10 at most nine passes later.
        while (baos.toByteArray().length / 1024 / 1024 > 2 && options > 10) {
            baos.reset();
            options -= 10;// 每次都减少10
            //这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);

    }

    /**
     * uri 转 Bitmap 防止 oom
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws FileNotFoundException, IOException {
        // The first decode sets inJustDecodeBounds, so it only fills outWidth and outHeight
        // without allocating pixels. A value of -1 means the stream could not be decoded, and null
        // is returned.
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以720*1200为标准
        int hh = 1200;//这里设置高度为1200f
        int ww = 720;//这里设置宽度720f
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Only the longer side is compared with its limit. 3000x2000 gives 3000/720 = 4.16,
        // truncated to 4; 1000x3000 gives 3000/1200 = 2.5, truncated to 2. Square images, or a
        // longer side within its limit, keep be at 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / (float) ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / (float) hh);
        }
        if (be <= 0)
            be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The stream is reopened because the bounds pass consumed and closed the first one.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }
}
