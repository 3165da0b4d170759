/*
 * Keeps per ad type and unit a show counter and last show time as strings in preferences, under
 * keys like ad_show_count_reward_home for type reward and unit home.
 */
package com.talnenix.commonsdk.base.show;

import android.content.Context;

import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;

/**
 * Keeps the last show time and the number of shows of each ad type and unit.
 */
public class ShowADController {
    private static final String TAG = "ShowADController";

    /**
     * synchronized so two shows cannot both read the same count and store one increment.
     */
    public static synchronized void updateAdShowTime(Context context, String adType, String unitName) {
        String key = adType + "_" + unitName;
        int count = getAdOrderNum(context, adType, unitName) + 1;
        SpUtils.setParam(context, "ad_show_time_" + key, System.currentTimeMillis() + "");
        SpUtils.setParam(context, "ad_show_count_" + key, count + "");
        LogUtils.e(TAG, "ShowADController updateAdShowTime " + key + " count:" + count);
    }

    public static int getAdOrderNum(Context context, String adType, String placementID) {
        try {
            return Integer.parseInt(SpUtils.getStrValueFromSP(context, "ad_show_count_" + adType + "_" + placementID));
        } catch (NumberFormatException e) {
            // A missing, empty or non-numeric stored count reads as 0, so the first show stores 1.
            return 0;
        }
    }
}
