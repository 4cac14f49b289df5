// Stand-in for JZUtils of the jiaozivideoplayer fork the project was built with (not served): the
// served 6.4.1 class lacks stringTimeToLong. It replaces that class, so it also holds the members
// the served player calls.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import java.util.Locale;

public class JZUtils {
    public static final String TAG = "JZVD";

    /** "[mm:]ss[.xx]" or "hh:mm:ss[.xx]" (a lyric's time) in milliseconds. */
    public static long stringTimeToLong(String time) {
        double seconds = 0;
        for (String part : time.trim().split(":")) seconds = seconds * 60 + Double.parseDouble(part.trim());
        return Math.round(seconds * 1000);
    }

    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) return "00:00";
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60, minutes = (totalSeconds / 60) % 60, hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = scanForActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) activity.setRequestedOrientation(orientation);
    }

    public static Window getWindow(Context context) {
        Activity activity = scanForActivity(context);
        return activity != null ? activity.getWindow() : null;
    }

    static SharedPreferences progress(Context context) {
        return context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
    }

    /**
     * This stub always saves the position under the plain URL text. In JiaoZiVideoPlayer, JZUtils
     * saves only when Jzvd.SAVE_PROGRESS is set, and stores 0 for a position under 5000 ms.
     */
    public static void saveProgress(Context context, Object url, long progress) {
        progress(context).edit().putLong(String.valueOf(url), progress).apply();
    }

    public static long getSavedProgress(Context context, Object url) {
        return progress(context).getLong(String.valueOf(url), 0);
    }

    public static void clearSavedProgress(Context context, Object url) {
        if (url == null) progress(context).edit().clear().apply();
        else progress(context).edit().putLong(String.valueOf(url), 0).apply();
    }
}
