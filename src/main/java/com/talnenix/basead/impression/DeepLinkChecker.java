/*
 * Asks the package manager whether any activity handles an ACTION_VIEW intent for the link,
 * without starting it.
 */
package com.talnenix.basead.impression;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkChecker {

    /**
     * Whether an activity resolves the deep link.
     */
    public static boolean canOpen(Context context, String deepLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            return context.getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Throwable e) {
            // Any throw while parsing the link or resolving it counts as not openable.
            return false;
        }
    }
}
