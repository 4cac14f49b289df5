/*
 * Picks the duration reader mode from the file extension.
 */
package cn.alnora.soe.core.util;

import cn.alnora.record.util.AudioUtils;

/**
 * 录音文件时长（毫秒），按扩展名区分 mp3 与 wav
 */
public class SOEAudioDurationUtils extends AudioUtils {

    public static long getDurationForFile(String localPath) {
        if (localPath == null) {
            return 0;
        }
        // The check ignores case, so "a.MP3" gives 2; any other name, wav included, gives 0. A
        // null path returns 0 without reading.
        return getDurationForFile(localPath, localPath.toLowerCase().endsWith(".mp3") ? 2 : 0);
    }
}
