// Stand-in for Luban (top.zibin:Luban, not served): a picture no larger than ignoreBy KB is handed back as it
// is; a larger one is compressed through Bitmap by the project's own Luban (cn.alnora.upload.util.luban).
package top.zibin.luban;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.alnora.upload.util.luban.OnCompressListener;

import java.io.File;

public class Luban {
    private final Context context;
    private Uri source;
    private int ignoreBy = 100;
    private OnNewCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(Uri uri) {
        this.source = uri;
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreBy = kb;
        return this;
    }

    public Luban setCompressListener(OnNewCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        String src = source.toString();
        // A null listener throws a NullPointerException here in this stub, unlike Luban, which
        // skips its callbacks when no listener is set.
        listener.onStart();
        File file = "file".equals(source.getScheme()) ? new File(source.getPath()) : null;
        if (file != null && file.length() <= ignoreBy * 1024L) {
            main.post(() -> listener.onSuccess(src, file));
            return;
        }
        new Thread(() -> cn.alnora.upload.util.luban.Luban.with(context).load(source).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File out) {
                main.post(() -> listener.onSuccess(src, out));
            }

            @Override
            public void onError(Throwable e) {
                main.post(() -> listener.onError(src, e));
            }
        }).launch()).start();
    }
}
