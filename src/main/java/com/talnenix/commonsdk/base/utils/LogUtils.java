/*
 * Error and info logging that does nothing unless BaseConstans.DEBUG is true. String.valueOf turns
 * a null message into the text "null" before it reaches Log.
 */
package com.talnenix.commonsdk.base.utils;

import android.util.Log;

import com.talnenix.commonsdk.base.constans.BaseConstans;

/**
 * Logs through android.util.Log while BaseConstans.DEBUG is on.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        if (BaseConstans.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BaseConstans.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
