// Stand-in for the picture selector (PictureSelector v3, not served): the system gallery and the camera
// through the platform's own picker and capture intents; the chosen file comes back as a LocalMedia.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(Context context) {
        this.activity = (FragmentActivity) context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public Model openSystemGallery(int mimeType) {
        return new Model(activity, mimeType, false);
    }

    public Model openCamera(int mimeType) {
        return new Model(activity, mimeType, true);
    }

    public static class Model {
        final FragmentActivity activity;
        final int mimeType;
        final boolean camera;
        int selectionMode;
        String outputDir;
        String outputName;
        CompressFileEngine compressEngine;

        Model(FragmentActivity activity, int mimeType, boolean camera) {
            this.activity = activity;
            this.mimeType = mimeType;
            this.camera = camera;
        }

        /**
         * The selectionMode is stored but never read, so at most one file comes back in any mode,
         * unlike the library, whose multiple mode can return several.
         */
        public Model setSelectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public Model setOutputCameraDir(String dir) {
            this.outputDir = dir;
            return this;
        }

        public Model setOutputCameraImageFileName(String name) {
            this.outputName = name;
            return this;
        }

        public Model setCompressEngine(CompressFileEngine engine) {
            this.compressEngine = engine;
            return this;
        }

        /**
         * All four result methods share start(), so each uses the platform picker or capture
         * intent, whereas the library's forResult variants open its own album and camera screens.
         */
        public void forSystemResult(OnResultCallbackListener<LocalMedia> listener) {
            start(listener);
        }

        public void forSystemResultActivity(OnResultCallbackListener<LocalMedia> listener) {
            start(listener);
        }

        public void forResult(OnResultCallbackListener<LocalMedia> listener) {
            start(listener);
        }

        public void forResultActivity(OnResultCallbackListener<LocalMedia> listener) {
            start(listener);
        }

        void start(OnResultCallbackListener<LocalMedia> listener) {
            ResultFragment fragment = new ResultFragment();
            fragment.model = this;
            fragment.listener = listener;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelector").commitNow();
            Intent intent;
            if (camera) {
                File dir = new File(outputDir != null ? outputDir : activity.getCacheDir().getAbsolutePath());
                dir.mkdirs();
                fragment.output = new File(dir, outputName != null ? outputName : System.currentTimeMillis() + ".jpg");
                // The mimeType is not consulted on the camera path, so the camera always takes a
                // still image, even where the library would record video for a video type.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.output));
            } else {
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType(SelectMimeType.mimeOf(mimeType));
            }
            fragment.startActivityForResult(intent, 1);
        }
    }

    /** Receives the picker's answer and turns it into the listener's result. */
    public static class ResultFragment extends Fragment {
        Model model;
        OnResultCallbackListener<LocalMedia> listener;
        File output;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            FragmentActivity activity = model.activity;
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            File file = null;
            try {
                if (resultCode == FragmentActivity.RESULT_OK) {
                    file = model.camera ? output : copyToCache(activity, data.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file == null || !file.exists()) {
                listener.onCancel();
                return;
            }
            LocalMedia media = new LocalMedia(file.getAbsolutePath());
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            if (model.compressEngine == null) {
                listener.onResult(result);
                return;
            }
            ArrayList<Uri> source = new ArrayList<>();
            source.add(Uri.fromFile(file));
            model.compressEngine.onStartCompress(activity, source, (src, compressed) -> {
                media.setCompressPath(compressed != null ? compressed : media.getRealPath());
                listener.onResult(result);
            });
        }

        static File copyToCache(Context context, Uri uri) throws Exception {
            if ("file".equals(uri.getScheme())) {
                return new File(uri.getPath());
            }
            String name = uri.getLastPathSegment();
            File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + (name == null ? "pick" : new File(name).getName()));
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return file;
        }
    }
}
