/*
 * Shows a toast with the application context, so callers need no Activity.
 */
package com.dorlavio.core.foxitpep.util;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.uibase.PEPToast;

public class ToastPEP {

    public static void show(String msg) {
        PEPToast.show(PepApp.getApplication(), msg);
    }
}
