/*
 * Writes a message to the Android log at error, info or debug level, under "PEP_LOG # " followed
 * by a name taken from obj. A String is used as given, a Class by its simple name, and any other
 * object by its class name without the package or nested-class part. An empty tag or message is
 * replaced with fixed placeholder text.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    /**
     * For an object of class a.b.Outer$Inner, the name splits to "Outer$Inner" and then to
     * "Outer"; a null obj reaches getClass and throws NullPointerException.
     */
    public static void logError(Object obj, String msg) {
        String tag;
        if (obj instanceof String) {
            tag = (String) obj;
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            String[] tmp = obj.getClass().getName().split("\\.");
            tmp = tmp[tmp.length - 1].split("\\$");
            tag = tmp[0];
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "该Tag为空";
        }
        if (TextUtils.isEmpty(msg)) {
            Log.e("PEP_LOG # " + tag, "该log输出信息为空");
        } else {
            Log.e("PEP_LOG # " + tag, msg);
        }
    }

    /**
     * Follows the same tag rules as logError but writes with Log.i.
     */
    public static void logInfo(Object obj, String msg) {
        String tag;
        if (obj instanceof String) {
            tag = (String) obj;
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            String[] tmp = obj.getClass().getName().split("\\.");
            tmp = tmp[tmp.length - 1].split("\\$");
            tag = tmp[0];
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "该Tag为空";
        }
        if (TextUtils.isEmpty(msg)) {
            Log.i("PEP_LOG # " + tag, "该log输出信息为空");
        } else {
            Log.i("PEP_LOG # " + tag, msg);
        }
    }

    /**
     * Follows the same tag rules as logError but writes with Log.d.
     */
    public static void logDebug(Object obj, String msg) {
        String tag;
        if (obj instanceof String) {
            tag = (String) obj;
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            String[] tmp = obj.getClass().getName().split("\\.");
            tmp = tmp[tmp.length - 1].split("\\$");
            tag = tmp[0];
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "该Tag为空";
        }
        if (TextUtils.isEmpty(msg)) {
            Log.d("PEP_LOG # " + tag, "该log输出信息为空");
        } else {
            Log.d("PEP_LOG # " + tag, msg);
        }
    }

}
