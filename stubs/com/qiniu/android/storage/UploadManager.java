// Stand-in for the Qiniu Android SDK's UploadManager (cloud storage SDK, not served): stores the file in a local bucket folder.
package com.qiniu.android.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Copies the upload into the bucket folder under its key, reporting progress in 64 KB steps.
 * An empty token is refused with 401; the answer carries the key and the file's SHA-1 hash.
 */
public final class UploadManager {
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * The Qiniu SDK's put uploads in the background and answers on the main thread; this stub
     * reads and stores the file on the calling thread and calls the handler before put returns.
     */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        File file = new File(filePath);
        try (InputStream in = new FileInputStream(file)) {
            store(in, file.length(), key, token, handler, options);
        } catch (Exception e) {
            handler.complete(key, new ResponseInfo(-3, e.getMessage()), null);
        }
    }

    public void put(Uri uri, ContentResolver resolver, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        try (InputStream in = resolver.openInputStream(uri)) {
            store(in, -1, key, token, handler, options);
        } catch (Exception e) {
            handler.complete(key, new ResponseInfo(-3, e.getMessage()), null);
        }
    }

    /**
     * Unlike the Qiniu SDK, nothing goes over the network: the bytes land in a local folder, and
     * the token is only checked for being present, never verified.
     */
    private void store(InputStream in, long total, String key, String token, UpCompletionHandler handler, UploadOptions options) throws Exception {
        if (token == null || token.isEmpty()) {
            handler.complete(key, new ResponseInfo(401, "invalid upload token"), null);
            return;
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        File bucketDir = config.bucketDir();
        File tmp = new File(bucketDir, ".upload-" + System.nanoTime());
        bucketDir.mkdirs();
        long done = 0;
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    out.close();
                    tmp.delete();
                    handler.complete(key, new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user"), null);
                    return;
                }
                out.write(buffer, 0, len);
                sha1.update(buffer, 0, len);
                done += len;
                if (options != null && options.progressHandler != null && total > 0) {
                    options.progressHandler.progress(key, (double) done / total);
                }
            }
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : sha1.digest()) {
            hash.append(String.format("%02x", b & 0xff));
        }
        String storedKey = key == null ? hash.toString() : key;
        File target = new File(bucketDir, storedKey);
        target.getParentFile().mkdirs();
        target.delete();
        if (!tmp.renameTo(target)) {
            handler.complete(key, new ResponseInfo(-3, "store failed"), null);
            return;
        }
        JSONObject response = new JSONObject();
        response.put("key", storedKey);
        response.put("hash", hash.toString());
        handler.complete(storedKey, new ResponseInfo(200, null), response);
    }
}
