/*
 * Builds a geometry page on a pool thread: it reads an HTML template, puts the .ggb file's bytes
 * into it as base64 and writes the result to the page path. The listener is called on the main
 * thread only when all three file steps succeed.
 */
package com.dorlavio.core.foxitpep.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dorlavio.core.foxitpep.manager.SubjectToolsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.ThreadPools;

/**
 * 平面几何：把资源文件（.ggb）以 base64 填进学科工具的页面模板，生成要打开的页面
 * 模板是 showPath 去掉 "_show" 的同目录文件，其中的 GGB_BASE64 换成文件内容
 */
public class GGBTools {

    public interface ReplaceMathResListener {
        void finish();
    }

    public static void replaceBase64(String showPath, String ggbPath, ReplaceMathResListener listener) {
        ThreadPools.execute(() -> {
            try {
                // Every "_show" in the path is removed, so "geo/a_show.html" reads the template
                // "geo/a.html"; both are resolved under SubjectToolsManager's path.
                File template = new File(SubjectToolsManager.getSTpath() + showPath.replace("_show", ""));
                String html = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
                // NO_WRAP keeps the base64 on one line so it can sit inside the HTML text.
                String base64 = Base64.encodeToString(Files.readAllBytes(new File(ggbPath).toPath()), Base64.NO_WRAP);
                Files.write(new File(SubjectToolsManager.getSTpath() + showPath).toPath(), html.replace("GGB_BASE64", base64).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the listener is never called, so callers waiting on it get no
                // signal.
                return;
            }
            // The callback is posted to the main looper so the listener can touch views.
            new Handler(Looper.getMainLooper()).post(listener::finish);
        });
    }
}
