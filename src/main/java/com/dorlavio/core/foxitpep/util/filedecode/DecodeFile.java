/*
 * File helpers for resources: decodeFile copies through AppUtils, and getFileBuffer reads a whole
 * file into memory through DecodeInputStream.
 */
package com.dorlavio.core.foxitpep.util.filedecode;

import app.adapter.util.AppUtils;
import app.crypto.DecodeInputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 资源文件解密：加密文件（rjsz 头）解密，未加密文件原样读出
 */
public class DecodeFile {
    public static DecodeFile instance = new DecodeFile();

    public static DecodeFile getInstance() {
        return instance;
    }

    public boolean decodeFile(File source, File target) {
        // The result is whatever AppUtils.copyFile reports; this method adds no step of its own.
        return AppUtils.copyFile(source, target);
    }

    /**
     * 解密后的文件内容；读不出时为空
     */
    public static byte[] getFileBuffer(String path) {
        // The whole content is held in memory, so the caller needs room for the full file.
        try (DecodeInputStream in = new DecodeInputStream(new FileInputStream(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file also gives an empty array, so an empty result cannot be
            // told apart from an empty file.
            return new byte[0];
        }
    }
}
