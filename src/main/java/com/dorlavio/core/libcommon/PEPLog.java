/*
 * Forwards debug messages with their tag to Logger2.logDebug.
 */
package com.dorlavio.core.libcommon;

import app.util.Logger2;

/**
 * 与 app.util.Logger2 相同
 */
public class PEPLog {

    public static void d(Object tag, String msg) {
        Logger2.logDebug(tag, msg);
    }
}
