// Stand-in for the stkouyu speech SDK's LogCat (vendor SDK, not served): the vendor's log push has no server here.
package com.stkouyu.util;

import android.content.Context;
import android.util.Log;

public class LogCat {
    public static void pushLogManually(Context context) {
        Log.i("LogCat", "push logcat log: no vendor log server");
    }
}
