package com.minobex.ns.ui.study.core.utils.download;

import com.norvivel.core.utils.FileUtils;

/**
 * Formats the byte counts that the download dialogs show.
 */
public class FormatUtils {

    /**
     * A byte count in its readable form, e.g. 1536 gives "1.50KB".
     */
    public static String size2String(long size) {
        return FileUtils.formatFileSize(size);
    }
}
