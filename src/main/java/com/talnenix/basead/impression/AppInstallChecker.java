package com.talnenix.basead.impression;

import android.content.Context;

public class AppInstallChecker {

    /**
     * Whether the package is installed; with launchable, only when it can also be launched.
     */
    public static boolean isInstalled(Context context, String packageName, boolean launchable) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return !launchable || context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
