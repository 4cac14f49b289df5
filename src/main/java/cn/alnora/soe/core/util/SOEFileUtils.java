/*
 * Builds a per-engine recording directory under the shared disk file directory and creates it when
 * missing.
 */
package cn.alnora.soe.core.util;

import android.content.Context;

import cn.alnora.record.util.RecordFileUtils;

import java.io.File;

/**
 * 评测文件工具，文件名与关闭流沿用 RecordFileUtils
 */
public class SOEFileUtils extends RecordFileUtils {

    /**
     * 引擎录音目录：文件存储目录/soe/engineName/，以分隔符结尾
     */
    public static String getRecordDir(Context context, String engineName) {
        File dir = new File(getDiskFileDir(context) + File.separator + "soe" + File.separator + engineName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly; for example, engine "x"
        // yields ".../soe/x/".
        return dir.getAbsolutePath() + File.separator;
    }
}
