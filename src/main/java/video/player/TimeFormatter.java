/*
 * Turns millisecond durations into m:ss-style text, reusing one static StringBuilder and Formatter
 * for every call.
 */
package video.player;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    /**
     * Cleared at the start of each formatTime call so only the latest result is in it.
     */
    public static StringBuilder sBuilder = new StringBuilder();
    public static Formatter formatter = new Formatter(sBuilder, Locale.getDefault());

    //获取时间长度的方法
    public static String formatTime(long timeMs) {
        // For example, 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "1:02:05". 65000
        // ms has no hours and gives "01:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        sBuilder.setLength(0);
        return hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
