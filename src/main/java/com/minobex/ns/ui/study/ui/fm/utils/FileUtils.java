/*
 * Static helpers for the FM lyric folder and lyric file names. It also holds two free-content
 * checks: one by a book module's position and one by the module number in a playlist title.
 */
package com.minobex.ns.ui.study.ui.fm.utils;

import com.minobex.ns.AppContext;
import com.minobex.ns.ui.study.ui.fm.model.BookInfo;
import com.norvivel.core.utils.StringUtils;

import java.io.File;

/**
 * FM 与点读的文件和免费模块判断
 */
public class FileUtils {

    /**
     * 本地歌词目录，以分隔符结尾
     */
    public static String getLrcDir() {
        File dir = new File(AppContext.context().getFilesDir(), "Lyric");
        // mkdirs creates the folder on the first call. Its result is ignored, and the path is
        // returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 歌词文件名：“歌手 - 歌名.lrc”
     */
    public static String getLrcFileName(String artist, String title) {
        return artist + " - " + title + ".lrc";
    }

    /**
     * 模块是否超出免费范围（需要权益）：前 freeModuleNo 个模块（pos 0 起）免费；没有记录的模块按需要权益
     */
    public static boolean checkIsFreeModule(BookInfo bookInfo, int freeModuleNo) {
        return bookInfo == null || bookInfo.getPos() >= freeModuleNo;
    }

    /**
     * 播放列表第 pos 项是否可播放：名称第二段为模块序号（如 "Module 2"），不超过免费模块数则可播放；
     * 名称没有序号时按位置，前 freeModuleNo 项免费
     */
    public static boolean checkPermission(int freeModuleNo, int pos, String title) {
        String[] parts = StringUtils.split(title, " ");
        if (parts != null && parts.length > 1 && parts[1].matches("\\d+")) {
            // Example: "Module 2" with freeModuleNo 1 gives 2 <= 1, so false. A title whose second
            // word is not digits, such as "Unit A", falls back to pos < freeModuleNo.
            return Integer.parseInt(parts[1]) <= freeModuleNo;
        }
        return pos < freeModuleNo;
    }
}
