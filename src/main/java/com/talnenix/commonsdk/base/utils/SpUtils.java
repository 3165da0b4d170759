/*
 * Stores and reads strings in one private SharedPreferences file. Every call fetches that file
 * through getSp, so callers need only a Context.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnenix.commonsdk.base.constans.BaseConstans;

/**
 * String values kept in the SharedPreferences file BaseConstans.SP_FILE_NAME.
 */
public class SpUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(BaseConstans.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, String value) {
        // apply writes to disk in the background, so the value can be read back from memory at
        // once but may not yet be on disk.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStrValueFromSP(Context context, String key) {
        // A missing key reads as an empty string, the same as a stored empty value.
        return getSp(context).getString(key, "");
    }
}
