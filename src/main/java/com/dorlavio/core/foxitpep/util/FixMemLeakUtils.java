/*
 * Clears the input method manager's reference to its last served view through reflection, so that
 * view can be released.
 */
package com.dorlavio.core.foxitpep.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class FixMemLeakUtils {


    /**
     * When false, the method returns at once without trying again.
     */
    public static boolean hasField = true;

    /**
     * Cached after the first successful lookup and shared by all callers.
     */
    public static Field field;

    public static void fixLeak(Context context) {
        if (!hasField) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] filedNames = new String[]{
                "mLastSrvView"
        };

        for (int i = 0; i < filedNames.length; i++) {
            String filedName = filedNames[i];
            try {
                if (null == field) {
                    // If the field is absent, this throws; the catch logs it, and the field stays
                    // null for the next call.
                    field = imm.getClass().getDeclaredField(filedName);
                }
                if (field == null) {
                    hasField = false;
                }
                if (field != null) {
                    field.setAccessible(true);
                    // Writing null drops the manager's hold on the view.
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }
}
