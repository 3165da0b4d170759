package com.talnenix.commonsdk.base.listener;

/**
 * The game's listener for interstitial, banner and native ads.
 */
public interface MyAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String errorMsg);

    void onClick(String sdkErrMsg);

    void onAdOpened();

    void onShowSuccess();

    void onShowFailed(String sdkErrMsg);

    void onAdClosed();

    void onAdLeftApplication();

    void onRequestAd();

    void onReadyAd();
}
