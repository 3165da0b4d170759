/*
 * Lazily opens one private preferences file through a process-wide singleton and, per click, bumps
 * a per-offer counter and stamps the wall-clock time.
 */
package com.talnenix.basead.impression;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnenix.core.common.entity.BaseOffer;

/**
 * Keeps each offer's click count and last click time in the app's preferences.
 */
public class OfferClickRecorder {
    private static final String SP_NAME = "offer_click_record";
    private static OfferClickRecorder sInstance;
    private final Context mContext;
    private SharedPreferences mSp;

    private OfferClickRecorder(Context context) {
        // Keeping the application context lets the singleton outlive any activity passed in.
        mContext = context.getApplicationContext();
    }

    public static synchronized OfferClickRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OfferClickRecorder(context);
        }
        return sInstance;
    }

    /**
     * Must run before recordClick, which reads mSp without a null check.
     */
    public synchronized void init() {
        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public synchronized void recordClick(String offerId, BaseOffer offer) {
        // For offer id 42 with 2 stored clicks, writes 42_count = 3 and 42_time = now;
        // synchronized so concurrent clicks are not lost between read and write.
        int count = mSp.getInt(offerId + "_count", 0) + 1;
        mSp.edit().putInt(offerId + "_count", count).putLong(offerId + "_time", System.currentTimeMillis()).apply();
    }
}
