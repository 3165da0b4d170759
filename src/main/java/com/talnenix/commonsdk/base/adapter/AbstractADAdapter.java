/*
 * Abstract contract an ad network adapter fulfils for four formats: rewarded video, interstitial,
 * banner and native. Each format has a listener setter, an init, a load, a readiness check and a
 * show, and the display formats also have hide or close and destroy.
 */
package com.talnenix.commonsdk.base.adapter;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;

/**
 * What every ad network adapter offers.
 */
public abstract class AbstractADAdapter {

    public abstract void initAd(Activity activity, String adUnitId);

    /**
     * Readiness here is asked per ad unit id, unlike the per-format isReady checks below, which
     * take no id.
     */
    public abstract boolean isReady(String adUnitId);

    public abstract void setRewardListener(MyRewardListener listener);

    public abstract void initReward(Activity activity, String from);

    public abstract void loadReward(Activity activity, String from);

    public abstract void showReward(Activity activity, String from);

    public abstract void setInterstitialListener(MyAdListener listener);

    public abstract void initInterstitial(Activity activity, String unitId);

    public abstract void loadInterstitial(String from);

    public abstract boolean isReadyInterstitial();

    public abstract void showInterstitial(Activity activity);

    public abstract void closeInterstitial();

    public abstract void destroyInterstitial();

    public abstract void setBannerListener(MyAdListener listener);

    public abstract void setBannerAlign(int gravity);

    public abstract void initBanner(Activity activity, String unitId, int gravity);

    /**
     * Banner placement is given as a gravity int, the same kind set by setBannerAlign and
     * initBanner.
     */
    public abstract void loadBanner(Activity activity, int gravity, String text, String from);

    public abstract boolean isReadyBanner();

    public abstract void showBanner();

    public abstract void hideBanner(Activity activity);

    public abstract void destroyBanner();

    public abstract void setNativeListener(MyAdListener listener);

    public abstract void initNative(Activity activity, String unitId);

    public abstract void loadNative(String from);

    public abstract boolean isReadyNative();

    /**
     * Native ads are placed with float values instead of a view or a gravity int.
     */
    public abstract void showNative(float gravity, float x, float y, float padding);

    public abstract void hideNative();

    public abstract void destroyNative();

    public abstract void onDestory();
}
