/*
 * Holds the ad core's process-wide state in an eagerly created singleton: the application context
 * set by init, the app's IExHandler and the segment map. Each sits in a volatile field, so a write
 * on one thread is seen on others. runOnMainThread lets callers on any thread reach the main
 * looper, and isDebugMode reads the debug flag from TalnenixPropertiesUtils on every call.
 */
package com.talnenix.core.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.core.api.IExHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad core's shared state: the application context, the app's IExHandler and the segment.
 */
public class SdkContext {
    private static final SdkContext sInstance = new SdkContext();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Context mContext;
    private volatile IExHandler mExHandler;
    private volatile Map<String, String> mSegment = new HashMap<>();

    public static SdkContext getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Keeping only the application context means the singleton never holds on to an activity
        // that was passed in.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebugMode() {
        // parseBoolean is true only for "true" in any letter case. Before the properties are
        // loaded, the empty value gives false.
        return Boolean.parseBoolean(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.DEBUG_KEY));
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; on any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public IExHandler getExHandler() {
        return mExHandler;
    }

    public void setExHandler(IExHandler exHandler) {
        mExHandler = exHandler;
    }

    public Map<String, String> getSegment() {
        // The live map is returned, not a copy; setSegment swaps the whole reference rather than
        // merging into it.
        return mSegment;
    }

    public void setSegment(Map<String, String> segment) {
        mSegment = segment;
    }
}
