/*
 * Stores serializable objects as files under the app's cache directory, one file per key named by
 * the SHA-256 hex of the key. put writes an 8-byte expiry time followed by the serialized object;
 * getAsObject reads that time, deletes the file once it has passed, and otherwise deserializes the
 * rest. Errors are printed and swallowed, so callers see only a missing value.
 */
package com.norvivel.core.services.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件缓存：每个 key 一个文件，内容为到期时间（毫秒）加序列化后的对象；过期的读取时删除
 */
public class ACache {

    private static final String CACHE_DIR = "ACache";

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Runs each time a cache is obtained; it has no effect when the directory already exists.
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), CACHE_DIR));
    }

    private File fileOf(String key) {
        try {
            // Hashing keeps file names fixed-length and free of path characters whatever the key
            // holds; each byte becomes two lowercase hex digits, giving 64 characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 保存对象，saveTime 秒后过期
     */
    public void put(String key, Serializable value, int saveTime) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
                oos.writeObject(value);
            }
            // Expiry is absolute milliseconds: saveTime 60 at time T gives T + 60000; the 1000L
            // keeps the product in long.
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象；没有、已过期或读不出时为 null
     */
    public Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            if (System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            // The payload length is the file size minus the 8-byte expiry header.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
                return ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
