/*
 * Compresses one image, from a File or a content Uri, into a new JPEG in the app cache directory.
 * It reports start, success with the output file, or an error through OnCompressListener. launch
 * first decodes the bounds only, picks a power-of-two sample size, decodes again and writes the
 * file, all on the calling thread.
 */
package cn.alnora.upload.util.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片压缩：按长边把图片缩到 1280 像素以内，存为 JPEG（质量 60）到缓存目录
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private Uri uri;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder load(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A listener must be set before launch, because onStart runs outside the try block.
         */
        public void launch() {
            listener.onStart();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decode(options);
                // When the bounds can't be read, the sizes are negative, the loop is skipped, and
                // the null bitmap below ends in onError.
                int side = Math.max(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Doubles the sample size until the long side fits. For example, 4000x3000 goes
                // 4000, 2000, 1000 and stops at sample size 4, giving about 1000x750. A long side
                // of exactly 1280 keeps size 1.
                while (side / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = decode(options);
                if (bitmap == null) {
                    throw new IllegalArgumentException("image decode failed");
                }
                // The millisecond timestamp names each output file.
                File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                }
                bitmap.recycle();
                listener.onSuccess(out);
            } catch (Exception e) {
                listener.onError(e);
            }
        }

        private Bitmap decode(BitmapFactory.Options options) throws Exception {
            // A Uri wins over a File when both are loaded. The stream is reopened on each decode
            // because a consumed stream can't be read twice.
            if (uri != null) {
                try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(is, null, options);
                }
            }
            // If neither source was loaded, file is null, and the resulting exception reaches
            // onError.
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
    }
}
