/*
 * Writes a message at error level only when the caller passes debug as true.
 */
package com.talnenix.core.common.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg, boolean debug) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
