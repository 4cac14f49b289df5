/*
 * Writes a named resource into the app's internal files directory, either from given bytes or
 * copied from assets. It returns the absolute path, or null if any step throws.
 */
package cn.alnora.soe.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 引擎资源文件（如 provision）解出到应用文件目录，返回路径；失败返回 null
 */
public class SOELanvaTiaHelper {

    /**
     * 把给定内容写为 name 文件
     */
    public static String extractResourceOnce(Context context, String name, byte[] data) {
        File file = new File(context.getFilesDir(), name);
        // FileOutputStream truncates an existing file, so this overload always replaces the file's
        // contents.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Unlike the assets overload, failures here are printed before null is returned.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 assets 复制 name 文件，已存在且不强制覆盖时直接返回
     */
    public static String extractResourceOnce(Context context, String name, boolean overwrite) {
        File file = new File(context.getFilesDir(), name);
        // An existing file is reused as is, without comparing it to the asset.
        if (file.exists() && !overwrite) {
            return file.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks, so the asset never has to fit in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Missing assets and write errors both end here without output.
            return null;
        }
    }
}
