/*
 * An Activity whose static initQYZ stores the given flag through SpUtils under the key
 * permission_qyz, overwriting any earlier value.
 */
package com.talnenix.coresdk.activity;

import android.app.Activity;
import android.content.Context;

import com.talnenix.commonsdk.base.utils.SpUtils;

public class PermissionActivity extends Activity {
    /**
     * Keeps the flag it is given.
     */
    public static void initQYZ(Context context, String flag) {
        SpUtils.setParam(context, "permission_qyz", flag);
    }
}
