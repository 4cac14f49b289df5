/*
 * Locates, reads, decrypts and extracts the downloaded resources of a book. The three unzip entry
 * points all end in extract, which writes each zip entry under the output folder, stops at any
 * entry that would land outside it, and reports progress for each entry plus completion. The
 * getRes overloads map a type and a name to a file under the unpacked folder, and return a path,
 * bytes or text depending on the type. getNewRes reads an encrypted file and decrypts it with a
 * key derived from the resource name.
 */
package com.minobex.ns.ui.study.core.utils;

import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 书籍资源的命名与解密。资源文件在服务端与本地以 MD5(文件名 + AES 密钥) 命名
 */
public class ResUNZip {

    /**
     * 解压进度：当前文件、第几个、共几个
     */
    public interface IProgress {
        void onProgress(String msg, int currPos, int maxPos);

        void onError(String errmsg);

        void onDone();
    }

    /**
     * 资源的存储名：文件名与密钥拼接后的 MD5（小写十六进制）
     */
    public static String MD5(String name, String key) {
        // Concatenation comes before hashing, so name a.mp3 with key k hashes the string a.mp3k.
        return StringUtils.md5(name + key);
    }

    /**
     * 解压模块资源包 in 到目录 out，返回解出的字节数
     */
    public static long unzip(String in, String out, String appId, String appKey, IProgress progress) throws IOException {
        return extract(in, out, progress);
    }

    /**
     * 解压新版书的资源包
     */
    public static long newUnzip(String in, String out, IProgress progress) throws IOException {
        return extract(in, out, progress);
    }

    /**
     * 解压整书资源包
     */
    public static long newAppUnzip(String bookId, String in, String out, String appId, String appKey, IProgress progress) throws IOException {
        return extract(in, out, progress);
    }

    /**
     * 已解压资源目录 folder 中 type 类的资源 name：音频与视频给出文件路径（文件在不在由调用方查看，不在时改用网络地址），
     * 页图与图片给出字节，其余给出文本；没有时为 null
     */
    public static Object getRes(String folder, String appId, String appKey, String bookId, String pageNo, String type, String name) throws IOException {
        // The type becomes the subfolder, so type voiceaudio with name s1.mp3 gives
        // folder/voiceaudio/s1.mp3.
        File file = new File(new File(folder, type), name);
        // Any type containing "audio", such as voiceaudio, matches here, before the existence
        // check below.
        if (type.contains("audio") || "video".equals(type)) {
            return file.getAbsolutePath();
        }
        if (!file.isFile()) {
            return null;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        // page and types ending in img return raw bytes for image decoding; every other type is
        // decoded as UTF-8 text.
        if ("page".equals(type) || type.endsWith("img")) {
            return data;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 已解压资源目录 folder 中页面 pageNo 的点读配置（page/pageNo.json 的文本）；没有时为 null
     */
    public static Object getRes(String folder, String appId, String appKey, String bookId, String pageNo) throws IOException {
        // For example, pageNo 12 reads folder/page/12.json.
        File file = new File(new File(folder, "page"), pageNo + ".json");
        return file.isFile() ? getLocalData(file) : null;
    }

    /**
     * 新版书的加密资源文件 path（以 name + AES 密钥加密）：页图给出字节，其余给出文本
     */
    public static Object getNewRes(String path, String aesKey, String bookId, String pageNo, String type, String name) throws Exception {
        // The key is name + aesKey, so each resource file is decrypted with its own key.
        byte[] data = decrypt(Files.readAllBytes(new File(path).toPath()), name + aesKey);
        return "page".equals(type) ? data : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 书籍数据的加密：AES/ECB/PKCS5Padding，密钥为 key 的 MD5 摘要
     */
    public static byte[] decrypt(byte[] data, String key) throws Exception {
        // An MD5 digest is 16 bytes, so the cipher runs as AES-128.
        byte[] aes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes, "AES"));
        // A wrong key usually shows up here as a padding error, which is thrown to the caller.
        return cipher.doFinal(data);
    }

    /**
     * 已解压资源文件 path 的内容；文件还没下载时没有内容（空数组）
     */
    public static byte[] getBytes(String path) throws IOException {
        File file = new File(path);
        // A missing file yields an empty array rather than an exception, so callers should test
        // the length.
        return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    /**
     * 读取本地文本文件（如目录 catalog.json）
     */
    public static String getLocalData(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static long extract(String in, String out, IProgress progress) throws IOException {
        File base = new File(out);
        // The trailing separator matters: without it, an entry resolving to a sibling folder such
        // as out2 would pass a plain prefix test against out.
        String prefix = base.getCanonicalPath() + File.separator;
        long total = 0;
        try (ZipFile zip = new ZipFile(in)) {
            int max = zip.size();
            int pos = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(base, entry.getName());
                // Canonical paths resolve ".." segments, so an entry named ../x is caught. The
                // first such entry reports an error and returns: files already written stay in
                // place, and onDone is not called.
                if (!target.getCanonicalPath().startsWith(prefix)) {
                    progress.onError("非法的压缩包路径:" + entry.getName());
                    return total;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry can come before its directory entry, so parent folders are
                    // created for every file.
                    target.getParentFile().mkdirs();
                    try (InputStream is = zip.getInputStream(entry); OutputStream os = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, and the > 0 test also stops on
                        // a zero-length read.
                        while ((n = is.read(buf)) > 0) {
                            os.write(buf, 0, n);
                            total += n;
                        }
                    }
                }
                // pos counts entries of every kind, so the last call reports max of max, for
                // example 40 of 40.
                progress.onProgress(entry.getName(), ++pos, max);
            }
        }
        // Reached only after every entry is written; total counts uncompressed bytes.
        progress.onDone();
        return total;
    }
}
