/*
 * Runs UploadHelper end to end, storing files in a temporary directory that the qiniu.bucket.dir
 * property names. The property is set before init and upload in each test. One test checks that a
 * large image is scaled down before it is stored under its file key. The other cancels the upload
 * at the first progress report and checks the error that comes back. The upload() helper turns the
 * callbacks into a blocking call: a latch waits for onSuccess or onError, and the error, if any,
 * is returned.
 */
package cn.alnora.upload;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.alnora.upload.config.UploadCallback;
import cn.alnora.upload.config.UploadConfig;
import cn.alnora.upload.entity.UpToken;
import cn.alnora.upload.entity.UploadParam;
import cn.alnora.upload.http.UploadException;
import cn.alnora.upload.manager.UploadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An image upload is compressed first and stored under its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadHelperTest {

    @Test
    public void compressesImageAndStoresItUnderItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File bucket = Files.createTempDirectory("bucket").toFile();
        // The property is set before init and upload so the stored file ends up under bucket,
        // where the test reads it back.
        System.setProperty("qiniu.bucket.dir", bucket.getAbsolutePath());
        UploadHelper.init(new UploadConfig.Builder().setApplication(app).build());
        File image = new File(app.getCacheDir(), "photo.png");
        // A 3000×2000 image is expected to be stored at 750×500, a quarter of each side, which
        // keeps the 3:2 ratio.
        Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        UploadParam param = new UploadParam();
        param.filePath = image.getAbsolutePath();
        param.fileType = "image";
        // isCompress asks for compression, and the file key ends in .jpg although the source file
        // is a PNG.
        param.isCompress = true;
        param.upToken = new UpToken();
        param.upToken.upToken = "token";
        param.upToken.fileKey = "images/photo.jpg";
        // There is no progress action and a 10 s limit; null means onSuccess was reached.
        assertNull(upload(param, () -> { }, 10));
        File stored = new File(bucket, "images/photo.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the stored file's size into outWidth and outHeight,
        // without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getAbsolutePath(), options);
        assertEquals(750, options.outWidth);
        assertEquals(500, options.outHeight);
    }

    @Test
    public void cancelledUploadReportsCancelToTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("qiniu.bucket.dir", Files.createTempDirectory("bucket").toString());
        UploadHelper.init(new UploadConfig.Builder().setApplication(app).build());
        File audio = new File(app.getCacheDir(), "answer.mp3");
        // The file is 200 KB of zero bytes; the test depends on at least one progress report
        // arriving, since that is where cancel is called.
        Files.write(audio.toPath(), new byte[200 * 1024]);

        UploadParam param = new UploadParam();
        param.filePath = audio.getAbsolutePath();
        param.fileType = "audio";
        param.upToken = new UpToken();
        param.upToken.upToken = "token";
        param.upToken.fileKey = "audio/answer.mp3";
        // UploadHelper::cancel runs on the first progress report, and the failure is expected to
        // come back through onError with code 99401.
        assertEquals(99401, upload(param, UploadHelper::cancel, 5).getErrorCode());
    }

    /** Uploads, running onProgress at each progress report; the error it ends with, or null. */
    private static UploadException upload(UploadParam param, Runnable onProgress, int seconds) throws Exception {
        // A latch of one is released by either callback, whichever comes first.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<UploadException> error = new AtomicReference<>();
        UploadHelper.upload(param, new UploadCallback() {
            @Override
            public void onSuccess(UpToken upToken) {
                done.countDown();
            }

            @Override
            public void onError(UploadException exception) {
                error.set(exception);
                done.countDown();
            }

            @Override
            public void onProgress(int progress) {
                onProgress.run();
            }
        });
        // The test fails if neither callback arrives within the time limit; otherwise it returns
        // the recorded error, or null after a success.
        assertTrue(done.await(seconds, TimeUnit.SECONDS));
        return error.get();
    }
}
